// Stand-in for the AppBrain ad SDK, which is not rebuilt: it shows no ads; its quit path only
// finishes the activity.
package appbrain.internal;

import android.app.Activity;
import android.content.Context;

import com.apptornado.ads.InterstitialAd;

public final class et {
    private et() {
    }

    public static void a(Activity activity) {
    }

    public static void a(Activity activity, InterstitialAd exitAd) {
        activity.finish();
    }

    public static void b(Context context) {
    }
}
