/*
 * Copies string resource ids from R into public constants. Names ending in Key sit beside texts
 * for the email subject and body, the share title, and the save and memory messages.
 */
package com.appspot.swisscodemonkeys.libcamera;

public final class CameraStrings {
    public static final int jpegQualityKey = R.string.jpegQualityKey;
    public static final int emailSubjectKey = R.string.emailSubjectKey;
    public static final int emailTextKey = R.string.emailTextKey;
    public static final int emailSubject = R.string.emailSubject;
    public static final int emailText = R.string.emailText;
    public static final int shareTitle = R.string.shareTitle;
    public static final int saveFailed = R.string.saveFailed;
    public static final int imageSaved = R.string.imageSaved;
    public static final int outOfMemory = R.string.outOfMemory;
}
