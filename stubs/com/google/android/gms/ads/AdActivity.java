// Stand-in for Google Mobile Ads' AdActivity (the SDK is not served): the activity that shows a
// full-screen ad. No ad ever loads here, so nothing starts it; callers only compare its name.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
