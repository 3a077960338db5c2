// Stand-in for the AppBrain SDK's start-up call; the SDK is not rebuilt, so it does nothing.
package com.appbrain;

import android.content.Context;

public final class g {
    private g() {
    }

    public static void b(Context context) {
    }
}
