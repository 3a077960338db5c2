/*
 * Robolectric tests that drive FxCamera through a faked camera and check its fields directly.
 * addCameras runs before each test and registers a back and a front camera. start() builds the
 * activity and fires surfaceCreated, frame() pushes a synthetic NV21 preview frame, and JpegCamera
 * answers every takePicture with a fixed JPEG. click() idles the main looper so posted work has
 * run before assertions; tapInvert() does not.
 */
package com.appspot.swisscodemonkeys.fxbooth;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FxCameraTest.JpegCamera.class)
public class FxCameraTest {
    /** Takes a 320x240 JPEG: red left half, blue right half. */
    @Implements(android.hardware.Camera.class)
    public static class JpegCamera extends ShadowCamera {
        /**
         * Ignores the shutter and raw callbacks and calls the jpeg callback at once, passing null
         * for the Camera. Scaling the 2x1 bitmap to 320x240 without filtering makes columns 0–159
         * red and 160–319 blue.
         */
        @Implementation
        protected void takePicture(ShutterCallback s, PictureCallback raw, PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap redBlue = Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888);
            Bitmap.createScaledBitmap(redBlue, 320, 240, false).compress(Bitmap.CompressFormat.JPEG, 95, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Before
    public void addCameras() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Ids 0 and 1 get facing 0 (back) and 1 (front), so each id equals its facing; orientation
        // is 0 for the back camera and 1 * 270 = 270 for the front.
        for (int facing = 0; facing < 2; facing++) {
            CameraInfo info = new CameraInfo();
            info.facing = facing;
            info.orientation = facing * 270;
            ShadowCamera.addCameraInfo(facing, info);
        }
    }

    private static FxCamera start() {
        // The fake holder never reports a surface by itself, so each registered callback gets
        // surfaceCreated by hand before the looper is idled.
        FxCamera cam = Robolectric.buildActivity(FxCamera.class).setup().get();
        FakeSurfaceHolder holder = shadowOf((SurfaceView) cam.findViewById(R.id.preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
            cb.surfaceCreated(holder);
        }
        idle();
        return cam;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 640x480 NV21 grey: white left half, right half near black at the top. */
    private static void frame(FxCamera cam) {
        // NV21 layout: 640x480 luma bytes, then 640x480/2 interleaved V/U bytes; filling with 128
        // leaves the chroma neutral.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < 640 * 480; i++) {
            // Columns below 320 get luma 255; the right half gets row / 2, so row 10 has 5 and row
            // 479 has 239.
            nv21[i] = (byte) (i % 640 < 320 ? 255 : i / 640 / 2);
        }
        shadowOf(cam.cameraDevice).invokePreviewCallback(nv21);
    }

    private static void click(FxCamera cam, int id) {
        cam.findViewById(id).performClick();
        idle();
    }

    /** Taps cell 3 of the page at 4: INVERT. */
    private static void tapInvert(FxCamera cam) {
        // Offset 4 plus cell 3 gives effect 7, which the tap test reads back as selectedIndex.
        cam.gridOffset = 4;
        ((ViewGroup) cam.gridView.getChildAt(3)).getChildAt(0).performClick();
    }

    /** Pixels at x,y pairs, each channel 0 or 1 ("100" red). */
    private static String tones(Bitmap b, int... xy) {
        String s = "";
        for (int i = 0; i < xy.length; i += 2) {
            int c = b.getPixel(xy[i], xy[i + 1]);
            // Dividing by 128 maps 0–127 to 0 and 128–255 to 1, so yellow (255, 255, 0) reads
            // "110"; coordinates are read in pairs, so an odd count throws.
            s += " " + Color.red(c) / 128 + Color.green(c) / 128 + Color.blue(c) / 128;
        }
        return s.trim();
    }

    /** Shoots (JPEG quality set, as on devices); returns stored picture n. */
    private static Bitmap shoot(FxCamera cam, int n) throws Exception {
        cam.cameraDevice.getParameters().setJpegQuality(95);
        click(cam, R.id.shutter);
        // Relies on the pictures of one test getting ids 1, 2, … in the order they are shot.
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + n);
        return BitmapFactory.decodeStream(cam.getContentResolver().openInputStream(uri));
    }

    @Test
    public void startShowsFourDifferentEffectsOnTheFrontCamera() {
        FxCamera cam = start();
        assertEquals(1, cam.cameraId);
        assertEquals(0, cam.gridOffset % 4);
        frame(cam);
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < i; j++) {
                assertFalse(cam.gridBitmaps[i].sameAs(cam.gridBitmaps[j]));
            }
        }
    }

    @Test
    public void tapCellShowsItsEffectMirroredBackReturnsToGrid() {
        FxCamera cam = start();
        tapInvert(cam);
        assertEquals(7, cam.selectedIndex);
        assertEquals(View.VISIBLE, cam.previewView.getVisibility());
        frame(cam);
        // front camera: the dark right half shows on the left, inverted to white
        assertEquals("111", tones(cam.gridBitmaps[3], 10, 10));
        cam.onBackPressed();
        assertEquals(View.VISIBLE, cam.gridView.getVisibility());
    }

    @Test
    public void moreEffectsPagesGridAndSingleEffectWrapping() {
        FxCamera cam = start();
        assertEquals(View.VISIBLE, cam.findViewById(R.id.more_effects).getVisibility());
        // With 16 effects in pages of four, 12 is the last page, so the next page wraps to 0.
        cam.gridOffset = 12;
        click(cam, R.id.more_effects);
        assertEquals(0, cam.gridOffset);
        // In single-effect mode the button steps the selection, 7 to 8, and moves the grid to the
        // page holding it.
        tapInvert(cam);
        click(cam, R.id.more_effects);
        assertEquals(8, cam.selectedIndex);
        assertEquals(8, cam.gridOffset);
        cam.selectedIndex = 15;
        click(cam, R.id.more_effects);
        assertEquals(0, cam.selectedIndex);
        // In grid mode with only 14 effects, the partial last page 12–13 still wraps to 0.
        cam.selectedIndex = -1;
        cam.effects = Arrays.copyOf(cam.effects, 14);
        cam.gridOffset = 12;
        click(cam, R.id.more_effects);
        assertEquals(0, cam.gridOffset);
    }

    @Test
    public void shutterStoresEffectThenGridCompositeMirrored() throws Exception {
        FxCamera cam = start();
        tapInvert(cam);
        // front: mirrored (blue left, inverted to yellow); its quarter turns cancel
        assertEquals("110 011", tones(shoot(cam, 1), 5, 5, 315, 235));
        assertEquals(-1, cam.selectedIndex);
        // preview restarted, grid: tiles laid out upright (turned anticlockwise):
        // POSTERIZE top right, PIXELATE bottom right, INVERT bottom left
        cam.gridOffset = 4;
        // The probes imply 160x120 tiles in the 320x240 picture: x from 160 is the right column
        // and y from 120 the bottom row; the last two probes fall in the INVERT tile, one on each
        // colour half.
        assertEquals("001 100 001 110 011", tones(shoot(cam, 2), 165, 5, 315, 5, 165, 125, 5, 125, 155, 235));
    }

    @Test
    public void switchCameraOpensTheOtherAndKeepsIt() {
        FxCamera cam = start();
        click(cam, R.id.switch_camera);
        assertEquals(0, cam.cameraId);
        tapInvert(cam);
        frame(cam);
        // back camera: not mirrored
        assertEquals("000", tones(cam.gridBitmaps[3], 10, 10));
        // A fresh activity opens camera 0 too, so the choice outlasts the activity instance.
        assertEquals(0, start().cameraId);
    }

    @Test
    public void settingsPopupSetsPictureSizeAndBackClosesIt() {
        FxCamera cam = start();
        // the first offered size supported
        assertEquals(640, cam.cameraDevice.getParameters().getPictureSize().width);
        click(cam, R.id.settings);
        ListView list = (ListView) cam.settingsPopup.getContentView();
        assertEquals(3, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(1280, cam.cameraDevice.getParameters().getPictureSize().width);
        // With the popup open, back closes it without showing the quit dialog.
        click(cam, R.id.settings);
        cam.onBackPressed();
        assertFalse(cam.settingsPopup.isShowing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backInGridAsksToQuit() {
        FxCamera cam = start();
        cam.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit application?", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(cam.isFinishing());
        cam.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(cam.isFinishing());
    }
}
