/*
 * Applies showHomeAsUp to the action bar once creation has finished.
 */
package cmn;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** A FragmentActivity whose action bar shows the "up" arrow unless showHomeAsUp is cleared. */
public class SCMAppCompatActivity extends FragmentActivity {
    protected boolean showHomeAsUp = true;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // onPostCreate runs after onCreate, so a subclass can clear showHomeAsUp there;
        // getActionBar is null when the theme has no action bar.
        super.onPostCreate(savedInstanceState);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
        }
    }
}
