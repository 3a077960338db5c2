/*
 * Opens PhotoEffects on a generated all-red 640x480 picture and checks it through its views.
 * Covered are the tabs, the scaled preview held by ImageOverlayManager, effect and border picks,
 * placed texts on the saved full-size JPEG, the quality preference, save and share failures, and
 * the share intent and chooser. The @After method tears the activity down and resets the static
 * config.
 */
package com.appspot.swisscodemonkeys.camerafx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import chooser.ShareActivity;

import com.appspot.swisscodemonkeys.libcamera.R;
import com.appspot.swisscodemonkeys.image.ImageIoHelper;
import com.apptornado.image.ImageOverlayManager;

import java.io.InputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

// Under FxCameraApplication (borders and text tabs); a 640x480 picture on the 320x470 screen
// gives a preview scale of 0.5.
@RunWith(RobolectricTestRunner.class)
public class PhotoEffectsTest {
    private ActivityController<PhotoEffects> controller;
    private PhotoEffects activity;

    private void open(String action) throws Exception {
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // Saving the picture at quality 100 yields the content Uri that the intent carries.
        Uri uri = ImageIoHelper.saveImage(RuntimeEnvironment.getApplication(), picture, 100, "in");
        // ACTION_SEND carries the picture in EXTRA_STREAM, while ACTION_EDIT carries it as the
        // intent data.
        Intent intent = action.equals(Intent.ACTION_SEND)
                ? new Intent(action).putExtra(Intent.EXTRA_STREAM, uri) : new Intent(action, uri);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(PhotoEffects.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        // CONFIG is static and outlives the activity, so a test that enables the effects tab would
        // otherwise leak that setting into the next test.
        PhotoEffects.CONFIG.effectsTabEnabled = false;
    }

    private static Bitmap preview() {
        return ImageOverlayManager.getInstance().getBitmap();
    }

    private EffectsFragment pick(int page, int position) {
        EffectsFragment fragment = (EffectsFragment) activity.pagerAdapter.getItem(page);
        GridView grid = (GridView) fragment.getView().findViewById(R.id.effectsGrid);
        grid.performItemClick(null, position, position);
        return fragment;
    }

    private byte[] bytes(Uri uri) throws Exception {
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    private SharedPreferences.Editor preferences() {
        return PreferenceManager.getDefaultSharedPreferences(activity).edit();
    }

    // The chooser intent started by the share button, or null.
    private Intent share() {
        activity.findViewById(R.id.shareButton).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private Uri sharedPicture() {
        // The chooser wraps the actual send intent in EXTRA_INTENT, and that intent's EXTRA_STREAM
        // is the saved JPEG's Uri.
        Intent send = share().getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    // Whether the 80x50 box at (x, y) has the green of white text (the red picture has none).
    private static boolean hasText(Bitmap b, int x, int y) {
        int[] pixels = new int[80 * 50];
        b.getPixels(pixels, 0, 80, x, y, 80, 50);
        // The picture is pure red with green 0 and the text is white with green 255, so green
        // above 128 can only come from text.
        return Arrays.stream(pixels).anyMatch(p -> Color.green(p) > 128);
    }

    @Test
    public void opensSentAndEditedPicturesWithConfiguredTabs() throws Exception {
        for (String action : new String[] {Intent.ACTION_SEND, Intent.ACTION_EDIT}) {
            open(action);
            assertEquals(320, preview().getWidth());
            ImageView image = (ImageView) activity.findViewById(R.id.previewImage);
            // assertSame shows the ImageView displays the manager's bitmap object itself.
            assertSame(preview(), ((BitmapDrawable) image.getDrawable()).getBitmap());
        }
        // effectsTabEnabled is false here, so the effects tab is absent and only two tabs remain.
        assertNull(activity.findViewById(R.id.effectsTab));
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertFalse(tabs.getChildAt(0).isSelected());
        assertTrue(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void pickedEffectAndBorderUpdatePreviewAndNoneRestoresIt() throws Exception {
        // Set before open so the activity builds its tabs with the effects tab included.
        PhotoEffects.CONFIG.effectsTabEnabled = true;
        open(Intent.ACTION_SEND);
        Bitmap original = preview();
        assertEquals(21, pick(0, 1).listAdapter.getCount());
        Bitmap grey = preview();
        // Effect 1 of 21 must desaturate the red picture: at the preview's center (160, 120), red
        // and green end within 2 of each other, where the original has 255 and 0.
        int pixel = grey.getPixel(160, 120);
        assertEquals(Color.red(pixel), Color.green(pixel), 2);
        // Page 1 is now the borders grid, and picking border 1 changes the greyed preview.
        pick(1, 1);
        assertFalse(grey.sameAs(preview()));
        // Position 0 on both grids restores the original pixel for pixel, since sameAs compares
        // pixels.
        pick(0, 0);
        pick(1, 0);
        assertTrue(original.sameAs(preview()));
    }

    @Test
    public void savesFullSizeJpegWithTextsAtPreferenceQualityOrToastsFailure() throws Exception {
        open(Intent.ACTION_SEND);
        activity.findViewById(R.id.overlayTab).performClick();
        ((EditText) activity.findViewById(R.id.overlayText)).setText("MMMM");
        // A lift at (40, 100) in preview coordinates places "MMMM" there.
        activity.findViewById(R.id.overlayView).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 40, 100, 0));
        // The shared JPEG is the full-size picture with the placed texts applied.
        Uri best = sharedPicture();
        byte[] jpeg = bytes(best);
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(640, saved.getWidth());
        // The text tapped at (40, 100) on the preview lands at (80, 200), twice as big.
        assertTrue(hasText(saved, 40, 150));
        // The box at (0, 50) covers where the text would sit if left unscaled (x 0 to 80, y 50 to
        // 100, above baseline 100), and it must stay red.
        assertFalse(hasText(saved, 0, 50));
        // Quality 10 must yield a smaller file than the first share produced.
        preferences().putString("jpeg_quality", "10").commit();
        assertTrue(bytes(sharedPicture()).length < jpeg.length);
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());

        // Without the media provider the picture can't be stored (null Uri): both buttons say so.
        ShadowContentResolver.registerProviderInternal("media", null);
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals("Saving the picture failed", ShadowToast.getTextOfLatestToast());
        // Reset so the toast checked next can only come from the share button.
        ShadowToast.reset();
        assertNull(share());
        assertEquals("Saving the picture failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsPictureWithSignatureBlockAndChooserStartsPickedApp() throws Exception {
        open(Intent.ACTION_SEND);
        Intent chooser = share();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The send intent is typed image/jpeg and carries the default subject and a signature
        // block.
        assertEquals("image/jpeg", send.getType());
        assertEquals("My FX Camera picture", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("\n\n\n-- \nTaken with FX Camera\n", send.getStringExtra(Intent.EXTRA_TEXT));

        // The editor itself takes image/* sends.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, chooser).setup().get();
        assertEquals("Share with", share.getTitle());
        shadowOf(share.getListView()).performItemClick(0);
        Intent picked = shadowOf(share).getNextStartedActivity();
        // The editor, listed first, is started with the same image/jpeg type.
        assertEquals(PhotoEffects.class.getName(), picked.getComponent().getClassName());
        assertEquals("image/jpeg", picked.getType());

        // An empty signature is sent as is.
        preferences().putString("email_text", "").commit();
        send = share().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
