/*
 * Drives one configured fetch. canLoad decides whether a network request is needed, load issues it
 * through RequestExecutor, and handleResponse routes the outcome. Successful data is parsed,
 * validated and saved in LocalStore under the config's keys, then delivered to the subclass; when
 * three stored flags are all set, the waiting LoadCallback is also notified. On failure, null is
 * delivered when caching is allowed; otherwise the task moves to FAILURE_AND_STOP, which load
 * returns. Subclasses supply parsing, validation, delivery and the onReady and onSaved hooks.
 */
package sdk.engine.core;

import com.mibefen.sdk.engine.MibeFen;

import java.io.UnsupportedEncodingException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.Dispatchers;

import org.json.JSONException;

public abstract class AdLoadTask implements AdLoadListener {

    /**
     * Set by load only when a request goes out, and cleared by release, which checkReadyAndNotify
     * calls.
     */
    public LoadCallback callback;
    public final FetchConfig config;
    /**
     * Returned by load. It starts as SUCCESS and can only move to FAILURE_AND_STOP.
     */
    public AuthenticationDecorator state;

    public AdLoadTask(FetchConfig config) {
        this.config = config;
        this.state = AuthenticationDecorator.SUCCESS;
    }

    public abstract String parseResponse(String response) throws UnsupportedEncodingException, JSONException;

    public abstract void deliver(String response);

    public abstract boolean hasValidData();

    public void markFailedAndStop() {
        this.state = AuthenticationDecorator.FAILURE_AND_STOP;
    }

    /**
     * Reads a boolean flag from LocalStore and defaults to false when the key is absent.
     */
    public final boolean isFlagEnabled(String flagName) {
        return LocalStore.getInstance().getBoolean(flagName, false);
    }

    public final boolean isCacheAllowed() {
        return LocalStore.getInstance().getBoolean(config.getFlagKey(), false);
    }

    /**
     * Returns true when a request should go out. The feature check must pass first, and it also
     * records SDK readiness in AdsManager. A request is then needed if caching is not allowed, a
     * reload is forced, or isNetworkEnabled is false. Example: caching allowed, no forced reload
     * and network enabled gives false.
     */
    public final boolean canLoad() {
        boolean premiumCore = SdkUtils.isAvailable(MibeFen.getContext(), SdkSettings.INSTANCE.getFeatureKey());
        if (premiumCore) {
            AdsManager.INSTANCE.getSdkReady().set(true);
            return !isCacheAllowed() || SdkSettings.INSTANCE.isForceReload() || !isNetworkEnabled();
        }
        AdsManager.INSTANCE.getSdkReady().set(false);
        return false;
    }

    /**
     * Lets a subclass reset to its empty state; if deliver throws, the task stops instead of
     * propagating the exception.
     */
    public final void deliverNull() {
        try {
            deliver(null);
        } catch (Exception exception) {
            markFailedAndStop();
        }
    }


    /**
     * With caching allowed, a failure still delivers null and leaves state unchanged; without it,
     * the task stops.
     */
    public final void fallback() {
        if (isCacheAllowed()) {
            deliverNull();
        } else {
            markFailedAndStop();
        }
    }


    public abstract boolean isNetworkEnabled();

    /**
     * A SUCCESS with null data takes the same fallback as FAILURE, because returnValue stays null
     * only in that case.
     */
    public final void handleResponse(ResponseStatus responseStatus, String responseData, Object configWrapper) {
        switch (responseStatus) {
            case SUCCESS: {
                Unit returnValue = null;
                if (responseData != null) {
                    processAndNotifySuccess(responseData);
                    returnValue = Unit.INSTANCE;
                }
                if (returnValue == null) {
                    fallback();
                }
                return;
            }
            case FAILURE:
                fallback();
                return;
            case FAILURE_AND_STOP:
                markFailedAndStop();
                return;
        }
    }

    /**
     * Order matters: deliver receives the processed and possibly null result before onReady runs,
     * and checkReadyAndNotify runs last, which also clears the callback.
     */
    public final void processAndNotifySuccess(String rawResponse) {
        String processedResponse = processResponse(rawResponse);
        deliver(processedResponse);
        onReady();
        checkReadyAndNotify();
    }

    public abstract void onReady();

    /**
     * Empty input yields null without calling the parser. A non-empty parse result that passes
     * isValidResponse is saved under the data, flag and meta keys, and then onSaved fires. An
     * empty or invalid result is still returned but not stored. Parse errors are reported and
     * yield null, and an encoding error also removes the flag and meta keys.
     */
    public final String processResponse(String rawResponse) {
        if (rawResponse.length() == 0) {
            return null;
        }
        try {
            String parsedResponse = parseResponse(rawResponse);
            if (parsedResponse.length() > 0 && isValidResponse(parsedResponse)) {
                LocalStore.getInstance().save(config.getDataKey(), parsedResponse, config.getFlagKey(), config.getMetaKey());
                onSaved();
            }
            return parsedResponse;
        } catch (JSONException | UnsupportedEncodingException exception) {
            if (exception instanceof JSONException exc) {
                ErrorReporter.report(exc);
            } else if (exception instanceof UnsupportedEncodingException exc) {
                LocalStore.getInstance().remove(config.getFlagKey());
                LocalStore.getInstance().remove(config.getMetaKey());
                ErrorReporter.report(exc);
            }
        }
        return null;
    }

    public abstract boolean isValidResponse(String rawResponse);

    public abstract void onSaved();

    public final void checkReadyAndNotify() {
        // Returns early, keeping the callback, when the request has ready notifications turned
        // off.
        if (!config.getRequest().isReadyNotificationEnabled()) return;

        // All three flags are read before they are combined.
        boolean shouldNotify =
                isFlagEnabled("ge_sdk_c_exist") &
                        isFlagEnabled("ge_bl_exist") &
                        isFlagEnabled("ge_sdk_w_exist");

        // The field is copied to a local so the null check and the dispatch use the same
        // reference.
        LoadCallback currentCallback = this.callback;
        if (shouldNotify && currentCallback != null) {
            DownloadCoordinator.runAndNotify(Dispatchers.getMain(), currentCallback, AuthenticationDecorator.SUCCESS, this);
        }

        // Cleared whether or not a notification was sent, so a callback is notified at most once
        // per load.
        release();
    }

    @Override
    public void release() {
        this.callback = null;
    }

    @Override
    public Object load(LoadCallback callback, Continuation<? super AuthenticationDecorator> continuation) {
        // If no request is needed, a subclass without valid data gets a null delivery. The
        // returned state is whatever it holds when execute returns.
        if (canLoad()) {
            this.callback = callback;
            try {
                // If starting the request throws, the exception is reported and handled like a
                // failed response.
                RequestExecutor.execute(config.getRequest(), (state, data, error) -> handleResponse(state, data, error));
            } catch (Exception exception) {
                ErrorReporter.report(exception);
                fallback();
            }
        } else if (!hasValidData()) {
            deliverNull();
        }

        return state;
    }

}
