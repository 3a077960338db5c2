/*
 * Provides a static init entry point taking a Context; its body is empty.
 */
package cmn;

import android.content.Context;

/** The app's start-up hook for the common code; nothing here needs setting up. */
public final class AppSetup {
    private AppSetup() {
    }

    public static void init(Context context) {
    }
}
