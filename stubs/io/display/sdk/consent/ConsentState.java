// Stand-in for the display.io SDK's consent state enum, which is not served here (only the names its
// bundled consent classes use).
package io.display.sdk.consent;

public enum ConsentState {
  UNKNOWN
}
