/*
 * Saves a blue JPEG through ImageIoHelper and loads it back both from the intent data and from
 * EXTRA_STREAM. It also checks that a missing or unreadable URI loads as null.
 */
package com.appspot.swisscodemonkeys.image;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageIoHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    private Bitmap load(Intent intent) {
        // The result starts as a 1x1 bitmap, so a null result proves the callback ran with null;
        // load reads the result right after the call, so it sees only a callback made
        // synchronously.
        Bitmap[] result = {Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)};
        ImageIoHelper.loadImage(activity, intent, b -> result[0] = (Bitmap) b);
        return result[0];
    }

    @Test
    public void savedJpegLoadsBackFromDataOrStream() {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Uri uri = ImageIoHelper.saveImage(activity, picture, 90, "FxBooth");
        assertNotNull(uri);

        Bitmap fromData = load(new Intent(Intent.ACTION_EDIT, uri));
        assertEquals(40, fromData.getWidth());
        // JPEG is lossy, so blue is checked for being above 240 rather than exactly 255.
        assertTrue(Color.blue(fromData.getPixel(20, 15)) > 240);
        Bitmap fromStream = load(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri));
        assertTrue(fromStream.sameAs(fromData));
    }

    @Test
    public void noOrUnreadableUriGivesNull() {
        assertNull(load(new Intent(Intent.ACTION_SEND)));
        assertNull(load(new Intent(Intent.ACTION_EDIT, Uri.parse("file:///nothing/here.jpg"))));
    }
}
