/*
 * Builds the FxCamera activity as FxCameraTest does, but with one default camera, feeds it two
 * synthetic preview frames and saves a PNG of its window. It then writes a gradient JPEG, hands it
 * to PhotoEffects through an ACTION_SEND intent with EXTRA_STREAM, and saves a PNG of that screen.
 * All files go to target/ relative to the working directory, which must already exist, because
 * FileOutputStream does not create folders.
 */
package com.appspot.swisscodemonkeys.fxbooth;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.Camera.CameraInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.appspot.swisscodemonkeys.camerafx.PhotoEffects;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

/**
 * Not a test: starts the app in its host here, Robolectric, and saves a screenshot of each screen
 * under target/. Run it with the start command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void launch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A fresh CameraInfo leaves facing and orientation at 0, so id 0 is a back camera with no
        // rotation.
        ShadowCamera.addCameraInfo(0, new CameraInfo());
        FxCamera camera = Robolectric.buildActivity(FxCamera.class).setup().get();
        FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Two NV21 frames: a grey ramp from left to right, with a blue-green tint.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int i = 0; i < 640 * 480; i++) {
            // Luma x * 255 / 640 rises from 0 at column 0 to 254 at column 639.
            frame[i] = (byte) (i % 640 * 255 / 640);
        }
        // Every V and U byte is 96, below the neutral 128.
        Arrays.fill(frame, 640 * 480, frame.length, (byte) 96);
        shadowOf(camera.cameraDevice).invokePreviewCallback(frame);
        shadowOf(camera.cameraDevice).invokePreviewCallback(frame);
        screenshot(camera, "fxcamera.png");

        File picture = new File("target/launch-picture.jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // The gradient runs diagonally, from yellow at the top-left corner to blue at the
        // bottom-right, and is clamped beyond.
        paint.setShader(new LinearGradient(0, 0, 640, 480, Color.YELLOW, Color.BLUE, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawPaint(paint);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture.getAbsoluteFile()));
        PhotoEffects editor = Robolectric.buildActivity(PhotoEffects.class, send).setup().get();
        // Runs anything posted to the main looper before the screenshot.
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(editor, "photoeffects.png");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; a zero width or height makes
        // createBitmap throw IllegalArgumentException. PNG ignores the quality value of 100.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/" + name)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
