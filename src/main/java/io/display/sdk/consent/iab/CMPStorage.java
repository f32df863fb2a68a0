/*
 * Turns the IAB GDPR flag, stored as a string, into a SubjectToGdpr constant by matching each
 * constant's value.
 */
package io.display.sdk.consent.iab;

import android.content.Context;
import android.preference.PreferenceManager;

public final class CMPStorage {
  public static SubjectToGdpr getSubjectToGdpr(Context context) {
    // Unset keys read as "-1"; with no matching value the method returns null.
    String str = PreferenceManager.getDefaultSharedPreferences(context).getString("IABConsent_SubjectToGDPR", "-1");
    SubjectToGdpr result = null;
    for (int i = 0; i < SubjectToGdpr.values().length; i++) {
      SubjectToGdpr candidate = SubjectToGdpr.values()[i];
      if (candidate.value.equals(str)) {
        result = candidate;
        break;
      }
    }
    return result;
  }
}
