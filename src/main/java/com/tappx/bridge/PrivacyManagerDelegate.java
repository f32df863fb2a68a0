/*
 * Drives the privacy consent flow from stored preferences. requestConsent drops consent that is
 * too old and queues a flow on the dispatcher; the flow uses the stored answer, the renew flag and
 * cached HTML to tell its listener that the user has answered, to show HTML, or to fetch from the
 * server first. A grant or deny stores a numeric code and a timestamp, marks a sync as required
 * and calls syncIfNeeded, which uploads the status one request at a time behind the syncing flag.
 * The static accessors expose private state and steps to the helper classes that carry the
 * asynchronous callbacks.
 */
package com.tappx.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tappx.sdk.android.PrivacyConsentActivity;
import de.pellatec.truth.ObjectAdapter;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class PrivacyManagerDelegate {

    private final PrivacyPreferences preferences;
    private final PrivacySyncer syncer;
    private final ConsentRequester requester;
    private final CallbackDispatcher dispatcher;

    /**
     * 365 days is 31,536,000 seconds; expireOldConsent removes a stored answer older than this.
     */
    private static final long MAX_CONSENT_AGE_SECONDS = TimeUnit.DAYS.toSeconds(365);

    /**
     * True while a consent upload is outstanding; syncIfNeeded sets it and the upload callback
     * clears it through setSyncing.
     */
    private boolean syncing;

    public PrivacyManagerDelegate(
            PrivacyPreferences preferences,
            PrivacySyncer syncer,
            CallbackDispatcher dispatcher,
            ConsentRequester requester
    ) {
        this.preferences = preferences;
        this.syncer = syncer;
        this.dispatcher = dispatcher;
        this.requester = requester;
    }

    // region Accessors for helper classes

    public static void startConsentFlow(PrivacyManagerDelegate delegate, WeakReference<Context> weakContext) {
        delegate.runConsentFlow(weakContext);
    }

    public static PrivacyPreferences preferencesOf(PrivacyManagerDelegate delegate) {
        return delegate.preferences;
    }

    public static CallbackDispatcher dispatcherOf(PrivacyManagerDelegate delegate) {
        return delegate.dispatcher;
    }

    public static void showConsentActivity(PrivacyManagerDelegate delegate, Context context, String html, String extra) {
        delegate.openPrivacyActivity(context, html, extra);
    }

    public static boolean setSyncing(PrivacyManagerDelegate delegate, boolean syncing) {
        delegate.syncing = syncing;
        return syncing;
    }

    // endregion

    public void requestConsent(Context context, Runnable onReady){

        // Only a weak reference goes into the queued task, so a waiting flow does not keep an
        // Activity alive, and the context may already be gone when the flow runs.
        WeakReference<Context> weakContext = new WeakReference<Context>(context);

        // Runs before the flow is queued, so the flow already sees the removed keys when it reads
        // the stored answer.
        expireOldConsent();

        dispatcher.submit(
                new InstreamAdHolder(
                        PrivacyManagerDelegate.this,
                        false,
                        weakContext,
                        onReady,
                        15
                )
        );
    }

    private void expireOldConsent() {
        long timestamp = preferences.sharedPreferences.getLong("tappx_consent_timestamp", -1);
        // -1 is the default when no timestamp is stored, so nothing expires until a decision has
        // been saved.
        if (timestamp <= 0) return;

        // abs also expires consent when the clock is set back more than a year. Example: timestamp
        // 1,000 and now 31,537,001 give 31,536,001, which is above 31,536,000, so the answer and
        // the sync flag are removed; the timestamp itself stays.
        if (Math.abs(currentTimeSeconds() - timestamp) > MAX_CONSENT_AGE_SECONDS) {
            preferences.sharedPreferences.edit()
                    .remove("tappx_privacy_accepted")
                    .remove("tappx_sync_required")
                    .apply();
        }
    }

    // region Renew + HTML resolution

    private void runConsentFlow(WeakReference<Context> weakContext) {

        // Marks the start of the flow on the shared dispatcher before any branch can call back
        // into the listener.
        dispatcher.beginFlow();

        resolveRenew(new ConsentFlowListener(this, weakContext));
    }

    /**
     * FALSE without renew ends the flow as answered, and TRUE without renew falls through to the
     * stored status and HTML. A null value or a pending renew always goes to the server.
     */
    private void resolveRenew(ConsentListener callback) {
        boolean renew = preferences.sharedPreferences.getBoolean("tappx_privacy_renew", false);
        Boolean accepted = preferences.getConsentRequired();

        if (Boolean.FALSE.equals(accepted) && !renew) {
            callback.onAnswered();
            return;
        }

        if (Boolean.TRUE.equals(accepted) && !renew) {
            resolveStored(callback);
            return;
        }

        requestFromServer(callback);
    }

    /**
     * HTML is shown only for MISSING_ANSWER. Cached HTML is passed with no encrypted variant;
     * without a cache the server is asked.
     */
    private void resolveStored(ConsentListener callback) {
        ConsentStatus status = preferences.getStatus();
        String html = preferences.sharedPreferences.getString("tappx_privacy_consent_html", null);

        if (status != ConsentStatus.MISSING_ANSWER) {
            callback.onAnswered();
            return;
        }

        if (html == null) {
            requestFromServer(callback);
            return;
        }

        callback.onHtml(html, null);
    }

    // endregion

    // region Sync lifecycle

    public void syncIfNeeded() {

        // Each guard returns early: an upload is already running, no sync is pending, or there is
        // no answer yet to send.
        if (syncing) return;

        boolean needed = preferences.sharedPreferences.getBoolean("tappx_sync_required", false);
        if (!needed) return;

        ConsentStatus status = preferences.getStatus();
        if (status == ConsentStatus.MISSING_ANSWER) return;

        syncing = true;

        long timestamp = preferences.sharedPreferences.getLong("tappx_consent_timestamp", -1);
        // Seconds since the decision, floored at 0. Timestamp 500 and now 800 give 300; a clock
        // moved back to 400 gives 0.
        long delta = Math.max(currentTimeSeconds() - timestamp, 0);

        // The onComplete of this adapter clears tappx_sync_required on success and resets syncing
        // in every case; until it runs, later calls stop at the first guard.
        ObjectAdapter adapter = new ObjectAdapter(PrivacyManagerDelegate.this);
        requester.client.sendConsent(delta, status, new DelegatingAdapter(adapter, 2), new ConfigFactory(adapter, 4));
    }

    private long currentTimeSeconds() {
        // Whole seconds, truncated: 1,999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    // endregion

    // region UI

    public void showPrivacyConsent(Context context) {

        Boolean accepted = preferences.getConsentRequired();
        boolean granted = Boolean.TRUE.equals(accepted);
        String html = preferences.sharedPreferences.getString("tappx_privacy_consent_html", null);

        // A TRUE answer with cached HTML opens the screen at once, and FALSE shows nothing. Any
        // other case fetches from the server first and hands the cached HTML, possibly null, to
        // the listener.
        if (granted && html != null) {
            openPrivacyActivity(context, html, null);
            return;
        }

        if (Boolean.FALSE.equals(accepted)) return;

        requestFromServer(new ShowConsentListener(this, context, html));
    }

    private void openPrivacyActivity(Context context, String html, String extra) {

        Intent intent = CloseButtonController.createIntent(
                context,
                html,
                extra
        );

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // A failed launch, such as the activity missing from the manifest, is logged with the
        // activity class name and does not reach the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Object[] params = {PrivacyConsentActivity.class.getName(), "PrivacyConsentActivity"};
            Logger.log(StringDecoder.decode("dfKcWOaG8KPoMfm5zts08Qlu05+R8BIzO3YcOMbimy7M7b66oYD1J20myZSpOoOWRYcUsjDmTjtwSPWh2TgTXA"), params);
        }
    }

    // endregion

    // region Internal networking

    private void requestFromServer(ConsentListener callback) {

        // The ListenerCallback ties the server reply back to this delegate and to the given
        // listener.
        ListenerCallback listener = new ListenerCallback(
                PrivacyManagerDelegate.this,
                callback
        );

        SyncRequest request = new SyncRequest(0, syncer, listener, false);

        syncer.client.enqueue(request, new ListenerAdapter(listener, 29));
    }

    // endregion

    // region Consent persistence

    private void saveStatus(ConsentStatus status) {

        // An unchanged status returns before any write, so repeating a decision neither sets a new
        // timestamp nor starts another upload.
        if (preferences.getStatus() == status) return;

        int code;
        // User decisions store 1 or -1 and developer decisions 2 or -2, positive meaning granted;
        // any other status stores 0.
        switch (status) {
            case DENIED_DEVELOPER:
                code = -2;
                break;
            case DENIED_USER:
                code = -1;
                break;
            case GRANTED_DEVELOPER:
                code = 2;
                break;
            case GRANTED_USER:
                code = 1;
                break;
            default:
                code = 0;
                break;
        }
        // apply updates the in-memory preferences at once, so syncIfNeeded below already sees the
        // new flag and timestamp while the disk write is still pending.
        preferences.sharedPreferences.edit().putInt("tappx_privacy_accepted", code).apply();
        preferences.sharedPreferences.edit().remove("tappx_privacy_renew").apply();
        preferences.sharedPreferences.edit().putBoolean("tappx_sync_required", true).apply();
        preferences.sharedPreferences.edit().putLong("tappx_consent_timestamp", currentTimeSeconds()).apply();

        syncIfNeeded();
    }

    // endregion

    // region Public state access

    public String markChoice() {

        String value = preferences.sharedPreferences.getString("tappx_mark_choice", null);

        // Values of five characters or fewer count as absent and give null.
        if (value != null && value.length() > 5) {
            return value;
        }

        return null;
    }

    // endregion

    // region Setters & actions

    public void setConsentSource(String source) {
        // This value is kept only on the preferences object; unlike the setters below, it is not
        // written to shared preferences.
        preferences.consentSource = source;
    }

    public void setGdprConsent(String consent) {
        preferences.sharedPreferences.edit().putString("tappx_privacy_gdpr_consent", consent).apply();
    }

    public void setAutoDisclaimer(boolean enabled) {
        preferences.sharedPreferences.edit().putBoolean("tappx_privacy_autoDisclaimer", enabled).apply();
    }

    public void setUsPrivacyString(String value) {
        preferences.sharedPreferences.edit().putString("tappx_usprivacy_string", value).apply();
    }

    public void grantUser() {
        saveStatus(ConsentStatus.GRANTED_USER);
    }

    public void denyUser() {
        saveStatus(ConsentStatus.DENIED_USER);
    }

    public void grantDeveloper() {
        // prepareDeveloperDecision runs first, so its effect is in place when saveStatus compares
        // and stores the status.
        preferences.prepareDeveloperDecision();
        saveStatus(ConsentStatus.GRANTED_DEVELOPER);
    }

    public void denyDeveloper() {
        preferences.prepareDeveloperDecision();
        saveStatus(ConsentStatus.DENIED_DEVELOPER);
    }

    // endregion

    // region Snapshot

    public ConsentSnapshot snapshot() {

        Boolean accepted = preferences.getConsentRequired();
        ConsentStatus status = preferences.getStatus();
        String gdpr = preferences.sharedPreferences.getString("tappx_privacy_gdpr_consent", null);
        String source = preferences.consentSource;
        String usPrivacy = preferences.sharedPreferences.getString("tappx_usprivacy_string", null);
        // -1 when no decision has been stored.
        long timestamp = preferences.sharedPreferences.getLong("tappx_consent_timestamp", -1);

        return new ConsentSnapshot(accepted, status, gdpr, source, usPrivacy, timestamp);
    }

    // endregion

    // region Callback interface

    public interface ConsentListener {

        void onReady();

        /**
         * encryptedHtml is null when the HTML comes from the local cache.
         */
        void onHtml(String html, String encryptedHtml);

        /**
         * Called when the flow ends without showing anything.
         */
        void onAnswered();
    }

    // endregion
}
