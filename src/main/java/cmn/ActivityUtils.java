/*
 * Shows a short toast from a string resource, for any context.
 */
package cmn;

import android.content.Context;
import android.widget.Toast;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
