// Stand-in for the analytics service, which is not rebuilt: each event is only logged.
package analytics;

import android.content.Context;
import android.util.Log;

public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void trackEvent(String category, String action, String label, long value) {
        Log.i(TAG, category + " / " + action + " / " + label + " / " + value);
    }
}
