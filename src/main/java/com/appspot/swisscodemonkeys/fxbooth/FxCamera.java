/*
 * Camera activity that previews photo effects live, either as a page of gridSize x gridSize cells
 * or as one full-screen effect, and applies the same choice to the captured JPEG. onContentViewSet
 * builds the effect list and adds the grid and single-preview views. onPreviewStarted sizes the
 * callback buffer, builds the cells and installs a PreviewFrameListener, which renders every
 * frame. The listeners and this class share selectedIndex, gridOffset, the scaling fields and
 * gridBitmaps. onCreate sets gridSize before anything else, because the code that places effects
 * into cells divides by it.
 */
package com.appspot.swisscodemonkeys.fxbooth;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import appbrain.internal.et;

import com.android.camera.Camera;
import com.android.camera.CameraHolder;
import com.android.camera.CameraSettings;
import com.appspot.swisscodemonkeys.image.ImageUtils;
import com.appspot.swisscodemonkeys.image.effects.DecodeYUV;
import com.appspot.swisscodemonkeys.image.effects.ImageEffect;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.apptornado.ads.AdHelper;
import com.apptornado.ads.AdType;
import com.apptornado.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import analytics.Analytics;

public class FxCamera extends Camera {
    ImageEffects imageEffects;
    /**
     * Grid cell i on the current page shows effects[(gridOffset + i) % effects.length], both in
     * the preview and in the saved photo.
     */
    ImageEffect[] effects;
    EffectView previewView;
    GridFrameLayout gridView;
    /**
     * -1 means grid mode; a non-negative value is the index of the single effect being shown.
     */
    int selectedIndex = -1;
    int gridSize;
    /**
     * Each assignment in this code keeps it a multiple of gridSize * gridSize, so it always points
     * at the start of a page.
     */
    int gridOffset = 0;
    private ImageEffect mirrorEffect;
    private View moreEffectsButton;
    /**
     * Downscaled copy of the preview frame that grid mode feeds to every cell's effect; it is
     * rebuilt when sizeDirty is set.
     */
    Bitmap scaledBitmap;
    DecodeYUV yuvDecoder = new DecodeYUV();
    final Paint paint = new Paint();
    /**
     * Set by onPreviewStarted and by every grid layout pass, and cleared by the frame listener
     * after it has resized scaledBitmap to the cell size.
     */
    volatile boolean sizeDirty = false;
    /**
     * scaleX and scaleY are the size ratios of scaledBitmap to the full preview frame; they start
     * at one half and are recomputed from the cell size.
     */
    float scaleY = 0.5f;
    float scaleX = 0.5f;
    /**
     * Cleared by onPreviewStopping; the frame listener returns its buffer to the camera only while
     * this is true.
     */
    boolean previewing = true;
    long lastFrameTime = 0;
    Matrix scaleMatrix = new Matrix();
    long lastPreviewTime = 0;
    InterstitialAd exitAd;
    /**
     * Bitmaps made for the last preview frame, which the listener releases at the start of the
     * next frame.
     */
    Bitmap[] gridBitmaps;

    public FxCamera() {
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        paint.setDither(false);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    @Override
    protected final byte[] processJpeg(byte[] data, int orientation) {
        try {
            // In grid mode the event records the page offset instead of an effect name.
            if (selectedIndex >= 0) {
                Analytics.trackEvent("fxbooth", "effect", effects[selectedIndex].getName(), 0L);
            } else {
                Analytics.trackEvent("fxbooth", "effect", "2x2-offset" + gridOffset, 0L);
            }

            android.hardware.Camera.Parameters parameters = cameraDevice.getParameters();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);

            // The decoded bitmap is copied into an ImageUtils bitmap and then recycled at once, so
            // only the copy takes part in the steps below.
            Bitmap bitmap = ImageUtils.getInstance().copy(decoded);
            decoded.recycle();

            boolean frontCamera = CameraHolder.getInstance().cameraInfo[cameraId].facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;

            // the htc_supersonic build is handled separately
            boolean isSupersonic = Build.PRODUCT.equals("htc_supersonic");

            // Front-camera shots are mirrored to match the mirrored preview. The one device build
            // named by Build.PRODUCT instead gets a quarter turn when the shot is not at 0 or 180
            // degrees.
            if (frontCamera && !isSupersonic) {
                bitmap = mirrorEffect.apply(bitmap, true);
            } else if (isSupersonic && orientation != 0 && orientation != 180) {
                if (frontCamera) {
                    bitmap = rotateBitmap(bitmap, 90);
                } else {
                    bitmap = rotateBitmap(bitmap, -90);
                }
            }

            // The picture is turned to the on-screen orientation before the effects run, so the
            // grid cells line up as they did in the preview; the matching rotation at 291 turns it
            // back. For example, a back-camera shot at 90 degrees is turned by -90 here and by +90
            // afterwards.
            if (frontCamera) {
                bitmap = rotateBitmap(bitmap, orientation);
            } else {
                bitmap = rotateBitmap(bitmap, -orientation);
            }

            if (selectedIndex < 0) {
                ImageUtils iu = ImageUtils.getInstance();
                // Each cell is a 1/gridSize downscale. With gridSize 2 and a 2048x1536 picture,
                // each cell is 1024x768, and cell i is drawn at column i % 2, row i / 2, so cell 3
                // lands at (1024, 768).
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / gridSize, bitmap.getHeight() / gridSize, true);
                Canvas target = iu.createCanvas(bitmap);

                for (int i = 0; i < gridSize * gridSize; i++) {
                    Bitmap gridB = effects[(i + gridOffset) % effects.length].apply(scaledBitmap, false);
                    target.drawBitmap(gridB, bitmap.getWidth() / gridSize * (i % gridSize),
                            bitmap.getHeight() / gridSize * (i / gridSize),
                            paint);
                    // Each cell bitmap is released as soon as it is drawn onto the full picture.
                    iu.release(gridB);
                }
                iu.release(scaledBitmap);
            } else {
                bitmap = effects[selectedIndex].apply(bitmap, true);
            }

            if (frontCamera) {
                bitmap = rotateBitmap(bitmap, -orientation);
            } else {
                bitmap = rotateBitmap(bitmap, orientation);
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            // The result is re-encoded with the camera's own JPEG quality setting.
            bitmap.compress(Bitmap.CompressFormat.JPEG, parameters.getJpegQuality(), bos);
            bos.close();
            data = bos.toByteArray();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Rotates by whole quarter turns into a new bitmap and releases the input; angles that are
     * multiples of 360 return the input as it is.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        if (orientation % 360 != 0) {
            // Negative angles are moved into 0..359 and then counted in quarter turns; -90 gives
            // -90 + 360 = 270, which is 3 turns, and an angle of 100 rounds down to 1 turn.
            int orientationDelta = (orientation % 360 +
                    (orientation < 0 ? 360 : 0));
            int orientationNorm = orientationDelta /
                    90;

            BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Paint paint = imageEffects.createPaint();
            paint.setShader(shader);
            paint.setStyle(Paint.Style.FILL);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

            // One or three quarter turns swap the width and the height of the output.
            boolean reverseSize = (orientationNorm == 1 || orientationNorm == 3);

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            Bitmap b = imageEffects.imageUtils.createBitmap(reverseSize ? h : w, reverseSize ? w : h);
            Canvas c2 = imageEffects.createCanvas(b);
            Matrix m = new Matrix();
            // The shader is rotated about the origin; REPEAT tiling wraps the rotated image back
            // into the rectangle that starts at (0, 0), so drawRect fills the output with the
            // turned picture.
            m.postRotate(orientationNorm * 90);

            shader.setLocalMatrix(m);
            c2.drawRect(0, 0, b.getWidth(), b.getHeight(),
                    paint);
            ImageUtils.getInstance().release(bitmap);
            bitmap = b;
        }
        return bitmap;
    }

    @Override
    protected final String[] getPictureSizes(Context c) {
        String[] entries =  c.getResources().getStringArray(
                R.array.pref_camera_picturesize_entryvalues_fx);
        // Returns an empty array rather than null if the resource gives no entries.
        return (entries == null) ? new String[0] : entries;
    }

    /**
     * -1 shows the grid and hides the single preview; any other index does the opposite.
     */
    protected final void selectEffect(int index) {
        selectedIndex = index;

        gridView.setVisibility(index >= 0 ? View.GONE : View.VISIBLE);
        previewView.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);

        // The single preview gets a 1x1 placeholder, so it has a bitmap to draw until the next
        // preview frame replaces it.
        Bitmap dummyBitmap = ImageUtils.getInstance().createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        previewView.setBitmap(dummyBitmap);
    }

    @Override
    protected final int chooseCameraId() {
        // The fallback camera id is 1 when more than one camera exists and 0 otherwise;
        // readCameraId receives it along with the stored preferences.
        return CameraSettings.readCameraId(preferences, (CameraHolder.getInstance().numberOfCameras > 1) ? 1 : 0);
    }

    @Override
    protected final void onContentViewSet() {
        imageEffects = new ImageEffects(this);

        // The four WARP variants below differ only in the values of their first two parameters.
        ImageEffect turn = ImageEffects.WARP.createEffect(imageEffects);
        turn.getParameters().get(0).setValue(70f);

        ImageEffect turn2 = ImageEffects.WARP.createEffect(imageEffects);
        turn2.getParameters().get(0).setValue(-70f);

        ImageEffect soften1 = ImageEffects.WARP.createEffect(imageEffects);
        soften1.getParameters().get(0).setValue(0f);
        soften1.getParameters().get(1).setValue(0.8f);

        ImageEffect soften2 = ImageEffects.WARP.createEffect(imageEffects);
        soften2.getParameters().get(0).setValue(0f);
        soften2.getParameters().get(1).setValue(-0.4f);


        // used to mirror pictures of the front camera
        mirrorEffect = ImageEffects.MIRROR.createEffect(imageEffects);
        ImageEffects.KALEIDOSCOPE.createEffect(imageEffects);

        ImageEffect largeBlocks = ImageEffects.PIXELATE.createEffect(imageEffects);
        largeBlocks.getParameters().get(0).setValue(8f);

        FishEyeEffect fishEye = new FishEyeEffect(this, "fish2", imageEffects);
        ColorRotateEffect colorRot = new ColorRotateEffect(this, "color_rot", imageEffects);

        // The order here sets both which cells appear on each grid page and the order in which the
        // switch button steps through effects.
        effects = new ImageEffect[]{
                ImageEffects.SEPIA.createEffect(imageEffects),
                ImageEffects.VINTAGE.createEffect(imageEffects),
                ImageEffects.CROSS_PROCESS.createEffect(imageEffects),
                ImageEffects.LOMO.createEffect(imageEffects),
                ImageEffects.POSTERIZE.createEffect(imageEffects),
                largeBlocks,
                ImageEffects.CARTOON.createEffect(imageEffects),
                ImageEffects.INVERT.createEffect(imageEffects),

                imageEffects.nameWithParameters(soften1),
                imageEffects.nameWithParameters(soften2),
                imageEffects.nameWithParameters(turn),
                imageEffects.nameWithParameters(turn2),

                ImageEffects.NEON.createEffect(imageEffects),
                ImageEffects.HALFTONE.createEffect(imageEffects),

                fishEye,
                colorRot
        };

        // Picks a random starting page, rounded down to a page boundary; with gridSize 2, a random
        // value of 13 gives 13 / 4 * 4 = 12.
        gridOffset = new Random().nextInt(effects.length) / (gridSize * gridSize) * (gridSize * gridSize);

        moreEffectsButton = findViewById(R.id.more_effects);
        moreEffectsButton.setOnClickListener(new EffectSwitchListener(this));

        gridView = new GridFrameLayout(this, this, gridSize, gridSize);
        ((ViewGroup) findViewById(R.id.frame)).addView(gridView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        previewView = new EffectView(this, this);
        ((ViewGroup) findViewById(R.id.frame)).addView(previewView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The activity starts in grid mode.
        selectEffect(-1);
    }

    @Override
    protected final void onPictureStored() {
        super.onPictureStored();
    }

    @Override
    protected final void onPreviewStarted() {
        previewing = true;

        if (surfaceHolder != null) {
            if (!firstTimeInitialized) {
                handler.sendEmptyMessage(2);
            } else {
                onPreviewReady();
            }
        }

        android.hardware.Camera.Parameters parameters = cameraDevice.getParameters();
        PixelFormat format = new PixelFormat();

        PixelFormat.getPixelFormatInfo(parameters.getPreviewFormat(), format);

        // The callback buffer is sized from the preview dimensions and bits per pixel, with a
        // floor of 500 KB; for example, 640x480 NV21 at 12 bits per pixel needs 460800 bytes,
        // which is raised to 512000.
        int bufSize = parameters.getPreviewSize().width * parameters.getPreviewSize().height * format.bitsPerPixel / 8;
        bufSize = Math.max(bufSize, 500 * 1024);

        byte[] previewCallbackBuffer = new byte[bufSize];

        // Only one buffer is queued; PreviewFrameListener queues it again after each frame.
        cameraDevice.addCallbackBuffer(previewCallbackBuffer);

        int width = cameraDevice.getParameters().getPreviewSize().width;
        int height = cameraDevice.getParameters().getPreviewSize().height;

        // Full-size bitmap that every raw preview frame is decoded into.
        Bitmap bitmap = ImageUtils.getInstance().createBitmap(width, height, Bitmap.Config.ARGB_8888);

        scaledBitmap = ImageUtils.getInstance().createBitmap((int) (width * scaleX), (int) (height * scaleY), Bitmap.Config.ARGB_8888);
        // Setting sizeDirty makes the first grid frame resize scaledBitmap to the real cell size.
        sizeDirty = true;

        // Restarting the preview always returns to grid mode.
        selectedIndex = -1;
        EffectView cells[] = new EffectView[gridSize * gridSize];
        TextView texts[] = new TextView[gridSize * gridSize];

        gridView.setVisibility(View.VISIBLE);
        gridView.removeAllViews();

        for (int x = 0; x < gridSize; x++) {
            for (int y = 0; y < gridSize; y++) {
                EffectView cell = new EffectView(this, this);

                // The index is x * gridSize + y, with y in the inner loop, so it equals the order
                // in which the cells are added. GridFrameLayout places child i at row i / columns,
                // which keeps each click index matched to its on-screen cell.
                int index = x * gridSize + y;

                cells[index] = cell;

                FrameLayout f = new FrameLayout(this);
                gridView.addView(f);

                TextView text = new TextView(this);
                texts[index] = text;

                cell.setBitmap(bitmap);

                f.addView(cell);
                f.addView(text);

                cell.setOnClickListener(new EffectButtonListener(this, index));
            }
        }

        gridView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        previewView.setVisibility(View.GONE);
        previewView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The decoded preview is mirrored for the front camera, except on the one device build
        // checked below.
        boolean mirror = CameraHolder.getInstance().cameraInfo[cameraId].facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        // the preview is not mirrored on htc_supersonic
        if (Build.PRODUCT.equals("htc_supersonic")) {
            mirror = false;
        }

        cameraDevice.setPreviewCallbackWithBuffer(
                new PreviewFrameListener(this, width, height, bitmap, cells, texts, mirror));
    }

    @Override
    protected final void onPreviewStopping() {
        previewing = false;
        // Both kinds of preview callback are cleared, so no further frames reach the listener.
        cameraDevice.setPreviewCallbackWithBuffer(null);
        cameraDevice.setPreviewCallback(null);
    }

    @Override
    protected final int getMaxPreviewWidth() {
        // The preview is capped at half of the base class's maximum width, which limits the
        // per-frame effect work.
        return super.getMaxPreviewWidth() / 2;
    }

    @Override
    protected final boolean focusBeforeCapture() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back in single-effect mode returns to the grid; in grid mode it asks before quitting,
        // unless the settings popup was open and is closed by the press.
        if (isIdle()) {
            if (selectedIndex >= 0) {
                selectEffect(-1);
            } else {
                if (settingsPopup != null && settingsPopup.dismissIfShowing()) {
                    return;
                }
                AlertDialog.Builder b = new AlertDialog.Builder(FxCamera.this);
                b.setIcon(android.R.drawable.ic_dialog_info);
                b.setTitle("Quit application?");
                // Confirming passes the activity and its exit interstitial to QuitDialogListener.
                b.setPositiveButton(R.string.yes, new QuitDialogListener(this));
                b.setNegativeButton(R.string.cancel, null);
                b.show();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        fullScreen = false;
        // gridSize and fullScreen must be set before super.onCreate, since the later setup reads
        // them.
        gridSize = 2;
        super.onCreate(savedInstanceState);

        // The layout may not contain the button, so it is shown only if it is found.
        moreEffectsButton = findViewById(R.id.more_effects);
        if (moreEffectsButton != null) {
            moreEffectsButton.setVisibility(View.VISIBLE);
        }
        et.a(this);
        Analytics.init(this);
        exitAd = AdHelper.createInterstitial(this, AdType.EXIT);
    }
}
