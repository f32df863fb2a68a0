// Stand-in for the Google Mobile Ads API (play-services-ads is not usable here, see LIBS.md): the full-screen
// ad activity; no ad ever fills, so it closes at once.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;

public final class AdActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
