/*
 * Reads a picture from an intent's content Uri, and writes a bitmap as a JPEG into the pictures
 * collection through the MediaStore.
 */
package com.appspot.swisscodemonkeys.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cmn.BitmapCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ImageIoHelper {
    private ImageIoHelper() {
    }

    /** Hands the picture of the intent's data or EXTRA_STREAM to the callback, or null. */
    public static void loadImage(Activity activity, Intent intent, BitmapCallback callback) {
        // The data Uri wins; EXTRA_STREAM is only the fallback.
        Uri uri = intent.getData();
        if (uri == null) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }
        Bitmap bitmap = null;
        if (uri != null) {
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                // decodeStream also yields null for data it cannot decode.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                // unreadable: null
            }
        }
        // The callback runs exactly once, on the calling thread, before loadImage returns.
        callback.onResult(bitmap);
    }

    /** Stores a JPEG in Pictures/title; returns its Uri, or null when it fails. */
    public static Uri saveImage(Context context, Bitmap bitmap, int jpegQuality, String title) {
        ContentValues values = new ContentValues();
        // The time in milliseconds keeps repeated saves under one title apart; the title "FX" puts
        // the file under Pictures/FX.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + title);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // A failed insert leaves nothing to clean up.
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out)) {
                return uri;
            }
        } catch (IOException e) {
            // removed below
        }
        // Reached when compress returns false or writing throws; deleting the row keeps an empty
        // entry out of the collection.
        resolver.delete(uri, null, null);
        return null;
    }
}
