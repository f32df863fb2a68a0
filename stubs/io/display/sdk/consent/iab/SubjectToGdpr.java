// Stand-in for the display.io SDK's IAB "subject to GDPR" enum, which is not served here; the values
// are the IAB consent framework's stored strings ("1" yes, "0" no, "-1" unknown).
package io.display.sdk.consent.iab;

public enum SubjectToGdpr {
  CMPGDPRUnknown("-1"),
  CMPGDPRDisabled("0"),
  CMPGDPREnabled("1");

  public final String value;

  SubjectToGdpr(String value) {
    this.value = value;
  }
}
