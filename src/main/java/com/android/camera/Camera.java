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
    public SharedPreferences a;
    public android.hardware.Camera b_3;
    public SurfaceHolder c_2;
    public boolean g_2;
    public Handler n;
    public SettingsPopup o;
    public int p;
    public boolean r = true;
    private boolean capturing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a = PreferenceManager.getDefaultSharedPreferences(this);
        // Message 2: first-time setup.
        n = new Handler(Looper.getMainLooper(), msg -> {
            g_2 = true;
            e();
            return true;
        });
        p = f();
        if (r) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.camera);
        ((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
        findViewById(R.id.shutter).setOnClickListener(v -> capture());
        findViewById(R.id.settings).setOnClickListener(v -> {
            if (o == null) {
                o = new SettingsPopup(this, a(this));
            }
            o.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        });
        View switchButton = findViewById(R.id.switch_camera);
        switchButton.setVisibility(CameraHolder.getInstance().numberOfCameras > 1 ? View.VISIBLE : View.GONE);
        switchButton.setOnClickListener(v -> {
            closeCamera();
            p = (p + 1) % CameraHolder.getInstance().numberOfCameras;
            a.edit().putInt(CameraSettings.KEY, p).apply();
            openCamera();
        });
        g();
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
        if (b_3 != null) {
            closeCamera();
        }
    }

    /** Opens camera p with the widest preview up to k() and the first offered picture size it supports. */
    private void openCamera() {
        b_3 = android.hardware.Camera.open(p);
        Parameters params = b_3.getParameters();
        Size preview = null;
        for (Size s : params.getSupportedPreviewSizes()) {
            if (s.width <= k() && (preview == null || s.width > preview.width)) {
                preview = s;
            }
        }
        if (preview != null) {
            params.setPreviewSize(preview.width, preview.height);
        }
        List<String> supported = new ArrayList<String>();
        for (Size s : params.getSupportedPictureSizes()) {
            supported.add(s.width + "x" + s.height);
        }
        for (String size : a(this)) {
            if (supported.contains(size)) {
                setPictureSize(params, size);
                break;
            }
        }
        b_3.setParameters(params);
        if (c_2 != null) {
            startPreview();
        }
    }

    private void closeCamera() {
        j();
        b_3.stopPreview();
        b_3.release();
        b_3 = null;
    }

    private void startPreview() {
        try {
            b_3.setPreviewDisplay(c_2);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        b_3.startPreview();
        i();
    }

    static void setPictureSize(Parameters params, String size) {
        String[] wh = size.split("x");
        params.setPictureSize(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]));
    }

    private void capture() {
        if (l()) {
            capturing = true;
            if (m()) {
                b_3.autoFocus((success, camera) -> camera.takePicture(null, null, this));
            } else {
                b_3.takePicture(null, null, this);
            }
        }
    }

    @Override
    public void onPictureTaken(byte[] data, android.hardware.Camera camera) {
        data = a(data, CameraHolder.getInstance().cameraInfo[p].orientation);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = getContentResolver().openOutputStream(uri)) {
            out.write(data);
        } catch (IOException e) {
            Toast.makeText(this, R.string.saveFailed, Toast.LENGTH_SHORT).show();
        }
        h();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        c_2 = holder;
        if (b_3 != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        c_2 = null;
    }

    /** The camera id to open. */
    protected abstract int f();

    /** After the layout is set. */
    protected abstract void g();

    /** After a picture is stored. */
    protected void h() {
        startPreview();
    }

    /** After the preview starts. */
    protected abstract void i();

    /** Before the preview stops. */
    protected abstract void j();

    /** The widest preview: the screen's longer side. */
    protected int k() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    /** No capture running. */
    protected boolean l() {
        return !capturing;
    }

    /** Focus before a capture. */
    protected boolean m() {
        return true;
    }

    /** Setup on each later preview start: captures are possible again. */
    protected void e() {
        capturing = false;
    }

    /** The JPEG to store. */
    protected abstract byte[] a(byte[] jpeg, int orientation);

    /** The picture sizes offered, "WxH". */
    protected abstract String[] a(Context context);
}
