/*
 * Main editing activity. onCreate builds the tabs (effects and text overlay according to CONFIG,
 * borders unconditionally), connects them to a ViewPager and to the save and share buttons, and on
 * a fresh start resets EffectState and loads the image from the launching intent. exportImage is
 * the shared path for both buttons: it shows an interstitial ad and lets an open text overlay tab
 * apply its text. It then renders the full-size result, logs the chosen effect and border, and
 * saves it with the configured quality before showing a toast or opening the share chooser.
 */
package com.appspot.swisscodemonkeys.camerafx;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import analytics.Analytics;

import appbrain.internal.et;

import chooser.ShareActivity;

import cmn.ActivityUtils;
import cmn.SCMAppCompatActivity;
import cmn.TabLayout;

import com.appspot.swisscodemonkeys.effects.view.FragmentPagerAdapterBase;
import com.appspot.swisscodemonkeys.image.ImageIoHelper;
import com.appspot.swisscodemonkeys.libcamera.CameraIds;
import com.appspot.swisscodemonkeys.libcamera.CameraLayouts;
import com.appspot.swisscodemonkeys.libcamera.CameraStrings;
import com.apptornado.ads.AdHelper;
import com.apptornado.ads.AdType;
import com.apptornado.ads.InterstitialAd;
import com.apptornado.image.ImageOverlayManager;
import com.apptornado.image.textoverlay.TextOverlayFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PhotoEffects extends SCMAppCompatActivity {
    /**
     * Shared static configuration read by onCreate and exportImage; changes only affect tabs of
     * activities created afterwards.
     */
    public static final PhotoEffectsConfig CONFIG = new PhotoEffectsConfig();

    FragmentPagerAdapterBase pagerAdapter;
    ViewPager viewPager;
    InterstitialAd interstitialAd;

    /** Saves the rendered image and, if {@code share} is set, offers to share it. */
    static void exportImage(PhotoEffects activity, boolean share) {
        AdHelper.showInterstitial(activity, activity.interstitialAd);

        // Copy the current fragment state into the EffectState before rendering.
        int position = activity.viewPager.getCurrentItem();
        // fragmentRefs holds weak references by page position; a missing entry or a collected
        // fragment gives null and skips applying overlays.
        WeakReference<Fragment> reference = activity.pagerAdapter.fragmentRefs.get(position);
        Fragment activeFragment;
        if (reference == null) {
            activeFragment = null;
        } else {
            activeFragment = reference.get();
        }
        // Pending text is only burned into the source when the overlay tab is the current page.
        if (activeFragment instanceof TextOverlayFragment) {
            ((TextOverlayFragment) activeFragment).applyOverlays();
        }

        // false requests a full-size render, unlike the small previews; the result is null when no
        // image is loaded, in which case nothing is saved or shown.
        Bitmap bitmap = EffectState.getInstance().render(false);
        if (bitmap != null) {
            EffectState state = EffectState.getInstance();

            String effectName = state.selectedEffects[0] == null ? "no effect" : state.selectedEffects[0].getName();
            String borderName = state.selectedEffects[1] == null ? "no border" : state.selectedEffects[1].getName();

            // The same names are reported once as a combined event and again as separate effect
            // and border events.
            Analytics.trackEvent("combined", effectName + " / " + borderName, "", 0L);
            Analytics.trackEvent("effect", effectName, "", 0L);
            Analytics.trackEvent("border", borderName, "", 0L);

            // Quality comes from a preference string parsed as an int, defaulting to "95"; a
            // non-numeric stored value makes parseInt throw NumberFormatException.
            Uri uri = ImageIoHelper.saveImage(
                    activity,
                    bitmap,
                    Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(activity)
                            .getString(activity.getString(CameraStrings.jpegQualityKey), "95")),
                    activity.getResources().getString(CONFIG.shareTitleRes));
            int textRes;
            if (share) {
                if (uri != null) {
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
                    String subject = settings.getString(activity.getString(CameraStrings.emailSubjectKey),
                            activity.getString(CONFIG.emailSubjectRes));
                    String body = settings.getString(activity.getString(CameraStrings.emailTextKey),
                            activity.getString(CONFIG.emailTextRes));
                    // A non-empty signature is set off below blank lines by the "-- " separator;
                    // e.g. "Hi" becomes three blank lines, "-- ", then "Hi".
                    if (body.length() > 0) {
                        body = "\n\n\n-- \n" + body + "\n";
                    }
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, body);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    sendIntent.setType("image/jpeg");

                    // Show the share chooser
                    Intent intent = new Intent(activity, ShareActivity.class);
                    ShareActivity.initIntent(intent);
                    intent.putExtra(Intent.EXTRA_INTENT, sendIntent);
                    activity.startActivity(intent);
                    // Returning here skips the toast, since the chooser takes its place.
                    return;
                }
                // Sharing when no file was saved falls through to the failure toast.
                textRes = CameraStrings.saveFailed;
            } else if (uri != null) {
                textRes = CameraStrings.imageSaved;
            } else {
                textRes = CameraStrings.saveFailed;
            }
            ActivityUtils.showToast(activity, textRes);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      et.a(this);
      Analytics.init(this);

      interstitialAd = AdHelper.createInterstitial(this, AdType.IN_APP);
      interstitialAd.preload = true;
      showHomeAsUp = false;
      
      setContentView(CameraLayouts.photoEffects);

      TabLayout tabLayout = (TabLayout) findViewById(CameraIds.tabLayout);

      List<Fragment> fragments = new ArrayList<Fragment>();

      if (CONFIG.effectsTabEnabled) {
          fragments.add(EffectsFragment.newInstance(EffectType.EFFECTS));
      } else {
          // A disabled tab also has its header removed, so headers and pages stay matched one to
          // one.
          tabLayout.removeView(findViewById(CameraIds.effectsTab));
      }

      fragments.add(EffectsFragment.newInstance(EffectType.BORDERS));
      if (CONFIG.overlayTabEnabled) {
          fragments.add(new CameraTextOverlayFragment());
      } else {
          tabLayout.removeView(findViewById(CameraIds.overlayTab));
      }

      pagerAdapter = new EffectsPagerAdapter(this, getSupportFragmentManager(), fragments);

      viewPager = (ViewPager) findViewById(CameraIds.pager);
      viewPager.setAdapter(pagerAdapter);
      tabLayout.setViewPager(viewPager);
      // The save button uses BackClickListener (no sharing) and the share button uses
      // ApplyClickListener.
      findViewById(CameraIds.saveButton).setOnClickListener(new BackClickListener(this));
      findViewById(CameraIds.shareButton).setOnClickListener(new ApplyClickListener(this));

      // When the activity is recreated while ImageOverlayManager still holds an image, the
      // existing EffectState is kept; otherwise the state is reset before loading, so maxSize is
      // set when BitmapReadyCallback calls setSourceBitmap.
      if (savedInstanceState == null || ImageOverlayManager.getInstance().getBitmap() == null) {
          EffectState.getInstance().reset(this);
          ImageIoHelper.loadImage(this, getIntent(), new BitmapReadyCallback(this));
      }
    }
}
