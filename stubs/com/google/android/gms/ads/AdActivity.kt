// Stand-in for the Google Mobile Ads API, which is not served here: ads never fill, so this activity never opens.
package com.google.android.gms.ads

import android.app.Activity

class AdActivity : Activity()
