/*
 * Callback with one method, handed an untyped result that receivers cast.
 */
package cmn;

/** Receives the result of a background job, such as a loaded Bitmap (or null). */
public interface BitmapCallback {
    void onResult(Object result);
}
