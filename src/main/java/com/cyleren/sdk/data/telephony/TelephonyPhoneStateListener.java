/*
 * Registers a PhoneStateListener, built lazily, with TelephonyManager and unregisters it by
 * listening with mask 0. The event mask is chosen from the current call state, a config switch,
 * the READ_PHONE_STATE permission and the SDK level. dispatchEvent forwards phone events to the
 * executor wrapped in a CallbackRunnable, and swallows any failure to post them.
 */
package com.cyleren.sdk.data.telephony;

import listener.ListenerFactory;

import permission.PermissionChecker;

import device.TelephonyState;

import runnable.CallbackRunnable;

import events.PhoneEvent;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.facebook.o_2;
import com.cyleren.ListenerConfig;
import com.cyleren.PhoneStateCallback;

import java.util.concurrent.Executor;

import lazy.Lazy;

public final class TelephonyPhoneStateListener extends PhoneStateCallback {

    public final TelephonyManager telephonyManager;

    public final TelephonyState telephonyState;

    public final PermissionChecker permissionChecker;

    public final ListenerConfig config;

    public final Executor executor;

    public final Lazy listener;

    public TelephonyPhoneStateListener(TelephonyManager telephonyManager,
            TelephonyState telephonyState, PermissionChecker permissionChecker, o_2 sessionConfig, ListenerConfig listenerConfig, Executor executor) {
        this.telephonyManager = telephonyManager;
        this.telephonyState = telephonyState;
        this.permissionChecker = permissionChecker;
        this.config = listenerConfig;
        this.executor = executor;

        // The listener is wrapped in Lazy and built through a ListenerFactory that holds this
        // object; start and stop both pass listener.getValue() to TelephonyManager.
        listener = new Lazy(new ListenerFactory(this, 6));
    }

    @Override
    public final void startListening() {
        // 1048833 adds display info changes to the service state and signal strength events of 257
        int flags;
        TelephonyState state = telephonyState;

        boolean hasActiveCall = state.hasActiveCall();

        PermissionChecker checker = permissionChecker;

        // With an active call, the wider mask is used if the config is enabled or READ_PHONE_STATE
        // is granted. When idle, only the permission decides. In any other state the SDK level
        // decides. Every remaining case falls back to 257.
        if (hasActiveCall) {
            ListenerConfig config = this.config;

            if (config.enabled) {
                flags = 1048833;
            } else if (checker.hasPermission(
                    "android.permission.READ_PHONE_STATE")) {
                flags = 1048833;
            } else {
                flags = 257;
            }
        } else if (state.isIdle()) {
            if (checker.hasPermission(
                    "android.permission.READ_PHONE_STATE")) {
                flags = 1048833;
            } else {
                flags = 257;
            }
        } else {
            int sdkInt = state.sdkInt;
            // For example, sdkInt 29 passes 28 <= 29 < 30 and gets 1048833, while 30 fails the
            // upper bound and gets 257.
            if (28 <= sdkInt && sdkInt < 30) {
                flags = 1048833;
            } else {
                flags = 257;
            }
        }

        if (checker.hasPermission(
                "android.permission.ACCESS_FINE_LOCATION")) {
            checker.hasPermission("android.permission.READ_PHONE_STATE");
        }

        TelephonyManager manager = telephonyManager;

        // Without a TelephonyManager, both start and stop do nothing.
        if (manager != null) {
            manager.listen((PhoneStateListener) listener.getValue(), flags);
        }
    }

    @Override
    public final void stopListening() {
        TelephonyManager manager = telephonyManager;

        if (manager != null) {
            // Mask 0 is PhoneStateListener.LISTEN_NONE, which stops all updates for this listener.
            manager.listen((PhoneStateListener) listener.getValue(), 0);
        }
    }

    public final void dispatchEvent(PhoneEvent phoneEvent) {
        try {
            // Posting may throw, for example RejectedExecutionException from a shut-down executor;
            // the throwable is caught, so the event is dropped instead of propagating to the
            // caller.
            executor.execute(new CallbackRunnable(phoneEvent, 2));
        } catch (Throwable symptom) {
        }
    }
}
