/*
 * Shows a chooser for the intent carried in EXTRA_INTENT. onCreate asks the package manager which
 * activities accept that intent and lists their labels. A tap on row i aims the intent at resolver
 * i and starts it. The labels are built in the same order as resolvers, which is what lets a row
 * position index that list.
 */
package chooser;

import android.app.ListActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.appspot.swisscodemonkeys.libcamera.R;

import java.util.ArrayList;
import java.util.List;

/** Lists the apps that take the intent in EXTRA_INTENT and starts the one picked. */
public class ShareActivity extends ListActivity {
    private static final String EXTRA_TITLE_RES = "chooser.titleRes";

    private Intent sendIntent;
    private List<ResolveInfo> resolvers;

    public static void initIntent(Intent intent) {
        intent.putExtra(EXTRA_TITLE_RES, R.string.shareWith);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When initIntent was not used, the extra is absent and 0 is passed as the title resource.
        setTitle(getIntent().getIntExtra(EXTRA_TITLE_RES, 0));
        sendIntent = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        PackageManager pm = getPackageManager();
        resolvers = pm.queryIntentActivities(sendIntent, 0);
        List<CharSequence> labels = new ArrayList<CharSequence>();
        for (ResolveInfo info : resolvers) {
            labels.add(info.loadLabel(pm));
        }
        setListAdapter(new ArrayAdapter<CharSequence>(this,
                android.R.layout.simple_list_item_1, labels));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        ActivityInfo activity = resolvers.get(position).activityInfo;
        // Setting the component makes the intent explicit, so only the picked activity receives
        // it. The read grant lets that activity open content URIs the intent carries.
        sendIntent.setComponent(new ComponentName(activity.packageName, activity.name));
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(sendIntent);
        finish();
    }
}
