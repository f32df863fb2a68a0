/*
 * Keeps an in-memory copy of consent settings: five IAB values from the app's default preferences
 * go into a JSON object, and SDK-specific consent fields come from a private "io.display.sdk"
 * preferences file. The constructor fills consentData first, then registers a listener that
 * rewrites single entries as those keys change, and last loads the SDK state. consentData is
 * updated in place by both, so holders of this manager see later changes without rebuilding it.
 */
package io.display.sdk.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import io.display.sdk.consent.iab.CMPStorage;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConsentIManager {
  public ConsentState consentState;
  public String consentWording;
  public long lastChangeTime;
  public boolean consentChanged;
  public SharedPreferences sdkPrefs;
  /**
   * Built at declaration so the constructor's puts and the listener's updates always have an
   * object to write into.
   */
  public JSONObject consentData = new JSONObject();
  /**
   * The listener compares incoming preferences against this instance with equals before touching
   * consentData.
   */
  public SharedPreferences defaultPrefs;
  // SharedPreferences holds its listeners weakly, so this field keeps the sync listener alive.
  private SharedPreferences.OnSharedPreferenceChangeListener defaultPrefsListener;

  public ConsentIManager(Context context) {
    defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    try {
      // Missing keys still yield entries, with false or empty-string defaults; if any put throws,
      // the puts after it are skipped and the error is only logged.
      consentData.put("IABConsent_CMPPresent", PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
          "IABConsent_CMPPresent", false));
      // A null SubjectToGdpr makes org.json's put remove the key, so consentData then has no GDPR
      // entry at all.
      consentData.put("IABConsent_SubjectToGDPR", CMPStorage.getSubjectToGdpr(context));
      consentData.put("IABConsent_ConsentString", PreferenceManager.getDefaultSharedPreferences(context).getString(
          "IABConsent_ConsentString", ""));
      consentData.put("IABConsent_ParsedPurposeConsents", PreferenceManager.getDefaultSharedPreferences(context)
          .getString("IABConsent_ParsedPurposeConsents", ""));
      consentData.put("IABConsent_ParsedVendorConsents", PreferenceManager.getDefaultSharedPreferences(context)
          .getString("IABConsent_ParsedVendorConsents", ""));
    } catch (JSONException e) {
      Log.e("io.display.sdk.consent", e.getLocalizedMessage());
    }

    // Keep the cached IAB consent values in sync with the default preferences
    defaultPrefs.registerOnSharedPreferenceChangeListener(defaultPrefsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
      @SuppressWarnings("UnnecessaryDefault")
      public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only changes to the default preferences refresh consentData. Each case re-reads one IAB
        // key, and any other key, or the null key of clear(), is ignored.
        if (key != null && sharedPreferences.equals(defaultPrefs)) {
          try {
            // The null check above is required, since a switch on a null String throws
            // NullPointerException.
            switch (key) {
            case "IABConsent_CMPPresent":
              consentData.put("IABConsent_CMPPresent", PreferenceManager.getDefaultSharedPreferences(context)
                  .getBoolean("IABConsent_CMPPresent", false));
              break;
            case "IABConsent_SubjectToGDPR":
              consentData.put("IABConsent_SubjectToGDPR", CMPStorage.getSubjectToGdpr(context));
              break;
            case "IABConsent_ConsentString":
              consentData.put("IABConsent_ConsentString", PreferenceManager.getDefaultSharedPreferences(context)
                  .getString("IABConsent_ConsentString", ""));
              break;
            case "IABConsent_ParsedPurposeConsents":
              consentData.put("IABConsent_ParsedPurposeConsents", PreferenceManager.getDefaultSharedPreferences(context)
                  .getString("IABConsent_ParsedPurposeConsents", ""));
              break;
            case "IABConsent_ParsedVendorConsents":
              consentData.put("IABConsent_ParsedVendorConsents", PreferenceManager.getDefaultSharedPreferences(context)
                  .getString("IABConsent_ParsedVendorConsents", ""));
              break;
            default:
              break;
            }
          } catch (JSONException e) {
            Log.e("io.display.sdk.consent", e.getLocalizedMessage());
          }
        }
      }
    });

    // Mode 0 is Context.MODE_PRIVATE.
    sdkPrefs = context.getSharedPreferences("io.display.sdk", 0);
    // The state is stored by enum constant name, with "UNKNOWN" assumed when the key is absent.
    String oldState = sdkPrefs.getString("consentState", "UNKNOWN");
    ConsentState newState;
    try {
      // valueOf matches names exactly, so a stored "unknown" in lowercase throws and falls back to
      // UNKNOWN.
      newState = ConsentState.valueOf(oldState);
    } catch (IllegalArgumentException e) {
      newState = ConsentState.UNKNOWN;
    }
    consentState = newState;

    // Unwritten keys give empty wording, time 0 and false.
    consentWording = sdkPrefs.getString("consentWordingChanged", "");
    lastChangeTime = sdkPrefs.getLong("consentLastChangeTs", 0);
    consentChanged = sdkPrefs.getBoolean("consentChanged", false);
  }
}
