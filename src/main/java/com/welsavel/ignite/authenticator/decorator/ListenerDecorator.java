/*
 * Routes each overridden call of the authentication decorator by the classId fixed at
 * construction: a per-method switch either returns at once or hands the call to the superclass,
 * which holds the context and delegate. Only three getters test for 0, reading the authenticator
 * context directly, while every other override tests only for 1, where void calls do nothing and
 * queries yield false or null. Because each switch checks a single value, classId 0 still reaches
 * the superclass for all other calls, and classId 1 still reaches it for those three getters.
 */
package com.welsavel.ignite.authenticator.decorator;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.welsavel.ignite.authenticator.listeners.api.AuthenticationServiceListener;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

/**
 * Decorator whose behaviour depends on {@code classId}: variant 0 answers session token, user
 * name and credential state from the authenticator context, variant 1 turns every callback into
 * a no-op, any other value defers to the superclass.
 */
public final class ListenerDecorator extends AuthenticationDecorator {
  /**
   * Read by every switch below; being final, the variant cannot change after construction, and
   * being public, callers can see which variant they hold.
   */
  public final int classId;

  private final void onServiceBound(ComponentName name, IBinder service) {}

  @Override
  public void notifyServiceBound(ComponentName name, IBinder service) {
    // With classId 1 the bind notification is dropped, so the superclass never learns of the
    // binding.
    switch (classId) {
      case 1:
        break;
      default:
        super.notifyServiceBound(name, service);
        break;
    }
  }

  @Override
  public void clearCredentials(String user) {
    switch (classId) {
      case 1:
        break;
      default:
        super.clearCredentials(user);
        break;
    }
  }

  private final void storeCredentials(String user) {}

  @Override
  public void saveCredentials(String user) {
    switch (classId) {
      case 1:
        break;
      default:
        super.saveCredentials(user);
        break;
    }
  }

  @Override
  public boolean isServiceBound() {
    // Variant 1 answers false without consulting any superclass state.
    switch (classId) {
      case 1:
        return false;
      default:
        return super.isServiceBound();
    }
  }

  @Override
  public boolean isServiceConnected() {
    switch (classId) {
      case 1:
        return false;
      default:
        return super.isServiceConnected();
    }
  }

  public ListenerDecorator(
      AuthenticatorContext authenticatorContext,
      AuthenticationServiceListener delegate,
      int classId) {
    // The superclass is built before classId is assigned, so any override the superclass
    // constructor calls would see classId still 0.
    super(authenticatorContext, delegate);
    this.classId = classId;
  }

  private final void removeCredentials(String user) {}

  private final void reportError(String error) {}

  private final void releaseService() {}

  private final void resetState() {}

  private final void handleCredentialsRequestFailed(String error) {}

  private final void handleCredentialsRequestSuccess(
      String credentialsSharedUser, String sessionToken) {}

  private final void handleServiceConnected(ComponentName name, IBinder service) {}

  private final void handleServiceDisconnected(ComponentName name) {}

  @Override
  public void notifyError(String error) {
    switch (classId) {
      case 1:
        break;
      default:
        super.notifyError(error);
        break;
    }
  }

  @Override
  public boolean isLoading() {
    switch (classId) {
      case 1:
        return false;
      default:
        return super.isLoading();
    }
  }

  @Override
  public String getSessionToken() {
    switch (classId) {
      case 0:
        // For example, classId 0 reads the token from the context, while 1 or 2 falls through to
        // super.getSessionToken().
        return authenticatorContext.getSessionToken();
      default:
        return super.getSessionToken();
    }
  }

  @Override
  public void unbind() {
    switch (classId) {
      case 1:
        break;
      default:
        super.unbind();
        break;
    }
  }

  @Override
  public void reset() {
    switch (classId) {
      case 1:
        break;
      default:
        super.reset();
        break;
    }
  }

  @Override
  public String getUserName() {
    switch (classId) {
      case 0:
        return authenticatorContext.getUserName();
      default:
        return super.getUserName();
    }
  }

  @Override
  public Context getContext() {
    switch (classId) {
      case 1:
        // Callers holding variant 1 must handle a null Context.
        return null;
      default:
        return super.getContext();
    }
  }

  @Override
  public boolean isAuthenticated() {
    switch (classId) {
      case 1:
        return false;
      default:
        return super.isAuthenticated();
    }
  }

  @Override
  public boolean hasCredentials() {
    switch (classId) {
      case 0:
        // Only classId 0 reports credentials from the context; every other value, 1 included, asks
        // the superclass.
        return authenticatorContext.hasCredentials();
      default:
        return super.hasCredentials();
    }
  }

  @Override
  public IIgniteServiceAPI getServiceApi() {
    switch (classId) {
      case 1:
        // A null API here means variant 1 callers must null-check before issuing any service call.
        return null;
      default:
        return super.getServiceApi();
    }
  }

  @Override
  public void onCredentialsRequestFailed(String error) {
    switch (classId) {
      case 1:
        break;
      default:
        super.onCredentialsRequestFailed(error);
        break;
    }
  }

  @Override
  public void onCredentialsRequestSuccess(String credentialsSharedUser, String sessionToken) {
    switch (classId) {
      case 1:
        break;
      default:
        // For classId 1 the success result, including the session token, is discarded rather than
        // forwarded.
        super.onCredentialsRequestSuccess(credentialsSharedUser, sessionToken);
        break;
    }
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    switch (classId) {
      case 1:
        break;
      default:
        super.onServiceConnected(name, service);
        break;
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    switch (classId) {
      case 1:
        break;
      default:
        // Disconnection follows the same rule as connection, so the superclass sees both events or
        // neither.
        super.onServiceDisconnected(name);
        break;
    }
  }
}
