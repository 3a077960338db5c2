/*
 * Drives the android.hardware.Camera API for a camera screen that subclasses complete. onCreate
 * wires the buttons, onResume opens the camera once CAMERA permission is granted, and onPause
 * closes it. The preview starts once both the open camera and the surface exist, whichever arrives
 * second. The shutter focuses, takes a JPEG, passes it through processJpeg, stores it in the
 * MediaStore and restarts the preview. Hooks around these steps let the subclass choose the
 * camera, the picture sizes and the JPEG processing.
 */
package com.android.camera;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.libcamera.R;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Camera activity: runs the preview on the surface, takes pictures and stores them; the
 * subclass fills in the hooks.
 */
public abstract class Camera extends Activity
        implements SurfaceHolder.Callback, android.hardware.Camera.PictureCallback {
    public SharedPreferences preferences;
    /**
     * Null while the camera is closed; openCamera sets it and closeCamera clears it.
     */
    public android.hardware.Camera cameraDevice;
    /**
     * The preview surface; it is null between surfaceDestroyed and the next surfaceCreated.
     */
    public SurfaceHolder surfaceHolder;
    public boolean firstTimeInitialized;
    public Handler handler;
    public SettingsPopup settingsPopup;
    public int cameraId;
    /**
     * Read only in onCreate, before the layout is set, so a later change does not reach the
     * window.
     */
    public boolean fullScreen = true;
    /**
     * True from a shutter press until onPreviewReady clears it; isIdle reads it, so further
     * presses do not start a second capture.
     */
    private boolean capturing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Message 2: first-time setup.
        handler = new Handler(Looper.getMainLooper(), msg -> {
            // Any message runs this, whatever its what field. It marks first-time setup as done
            // and calls onPreviewReady, which lets the shutter work again.
            firstTimeInitialized = true;
            onPreviewReady();
            return true;
        });
        cameraId = chooseCameraId();
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.camera);
        ((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
        findViewById(R.id.shutter).setOnClickListener(v -> capture());
        findViewById(R.id.settings).setOnClickListener(v -> {
            if (settingsPopup == null) {
                // Built on the first press and reused afterwards, so getPictureSizes is read for
                // the popup only once.
                settingsPopup = new SettingsPopup(this, getPictureSizes(this));
            }
            settingsPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        });
        View switchButton = findViewById(R.id.switch_camera);
        // Hidden on single-camera devices, where a switch would only reopen the same camera.
        switchButton.setVisibility(CameraHolder.getInstance().numberOfCameras > 1 ? View.VISIBLE : View.GONE);
        switchButton.setOnClickListener(v -> {
            closeCamera();
            // Cycles through the ids: with two cameras, id 1 becomes (1 + 1) % 2 = 0. The id is
            // saved under CameraSettings.KEY, so readCameraId can read it back.
            cameraId = (cameraId + 1) % CameraHolder.getInstance().numberOfCameras;
            preferences.edit().putInt(CameraSettings.KEY, cameraId).apply();
            openCamera();
        });
        onContentViewSet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission, the request's dialog pauses the activity and resumes it after;
        // the update notification's permission is asked for with it.
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.POST_NOTIFICATIONS}, 0);
            return;
        }
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // No camera is open when onResume returned early to ask for permission.
        if (cameraDevice != null) {
            closeCamera();
        }
    }

    /**
     * Opens the chosen camera with the widest preview up to getMaxPreviewWidth() and the first
     * offered picture size it supports.
     */
    private void openCamera() {
        cameraDevice = android.hardware.Camera.open(cameraId);
        Parameters params = cameraDevice.getParameters();
        Size preview = null;
        // Example: on a 1080 x 1920 screen the limit is 1920, so from 1280x720, 1920x1080 and
        // 3840x2160 this keeps 1920x1080. When none fit, the camera's own preview size stays.
        for (Size s : params.getSupportedPreviewSizes()) {
            if (s.width <= getMaxPreviewWidth() && (preview == null || s.width > preview.width)) {
                preview = s;
            }
        }
        if (preview != null) {
            params.setPreviewSize(preview.width, preview.height);
        }
        // Sizes are compared as "WxH" strings, the form getPictureSizes returns. The first offered
        // size that the camera lists wins; with no match, the default size stays.
        List<String> supported = new ArrayList<String>();
        for (Size s : params.getSupportedPictureSizes()) {
            supported.add(s.width + "x" + s.height);
        }
        for (String size : getPictureSizes(this)) {
            if (supported.contains(size)) {
                setPictureSize(params, size);
                break;
            }
        }
        cameraDevice.setParameters(params);
        // Without a surface yet, surfaceCreated starts the preview instead.
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    private void closeCamera() {
        // The subclass hook runs while frames still flow. Releasing the device lets openCamera
        // open it, or another id, again.
        onPreviewStopping();
        cameraDevice.stopPreview();
        cameraDevice.release();
        cameraDevice = null;
    }

    private void startPreview() {
        try {
            cameraDevice.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            // Wraps the checked exception so the surface callbacks need not declare it.
            throw new RuntimeException(e);
        }
        cameraDevice.startPreview();
        onPreviewStarted();
    }

    /**
     * Package-visible so SettingsPopup can use it; "1600x1200" sets width 1600 and height 1200.
     */
    static void setPictureSize(Parameters params, String size) {
        String[] wh = size.split("x");
        params.setPictureSize(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
    }

    private void capture() {
        // Presses made while a capture is running are ignored.
        if (isIdle()) {
            capturing = true;
            if (focusBeforeCapture()) {
                // takePicture runs whether or not focusing succeeded; this activity receives the
                // JPEG through the third callback argument.
                cameraDevice.autoFocus((success, camera) -> camera.takePicture(null, null, this));
            } else {
                cameraDevice.takePicture(null, null, this);
            }
        }
    }

    @Override
    public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
        // processJpeg gets the open camera's sensor orientation in degrees, looked up in
        // CameraHolder by cameraId.
        data = processJpeg(data, CameraHolder.getInstance().cameraInfo[cameraId].orientation);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The insert creates the MediaStore row first; the bytes are then written through the
        // returned Uri.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            out.write(data);
        } catch (IOException e) {
            // After a failed write, onPictureStored still runs, so the preview restarts either
            // way.
            Toast.makeText(this, R.string.saveFailed, Toast.LENGTH_SHORT).show();
        }
        onPictureStored();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // Starts the preview only if openCamera has already run; otherwise openCamera starts it.
        if (cameraDevice != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next openCamera then leaves the preview to surfaceCreated.
        surfaceHolder = null;
    }

    /** The camera id to open. */
    protected abstract int chooseCameraId();

    /** After the layout is set. */
    protected abstract void onContentViewSet();

    /** After a picture is stored. */
    protected void onPictureStored() {
        // The camera stops its preview after takePicture, so an override that skips this call
        // leaves the preview frozen.
        startPreview();
    }

    /** After the preview starts. */
    protected abstract void onPreviewStarted();

    /** Before the preview stops. */
    protected abstract void onPreviewStopping();

    /** The widest preview: the screen's longer side. */
    protected int getMaxPreviewWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // A 1080 x 2340 screen gives 2340, so preview widths are compared with the long side.
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /** No capture running. */
    protected boolean isIdle() {
        return !capturing;
    }

    /** Focus before a capture. */
    protected boolean focusBeforeCapture() {
        return true;
    }

    /** Setup on each later preview start: captures are possible again. */
    protected void onPreviewReady() {
        capturing = false;
    }

    /** The JPEG to store. */
    protected abstract byte[] processJpeg(byte[] jpeg, int orientation);

    /** The picture sizes offered, "WxH". */
    protected abstract String[] getPictureSizes(Context context);
}
