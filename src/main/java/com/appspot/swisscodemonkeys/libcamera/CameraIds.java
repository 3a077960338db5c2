/*
 * Copies view ids from R into public constants for the tabs, pager, save and share buttons,
 * preview image and effects grid.
 */
package com.appspot.swisscodemonkeys.libcamera;

public final class CameraIds {
    public static final int tabLayout = R.id.tabLayout;
    public static final int effectsTab = R.id.effectsTab;
    public static final int overlayTab = R.id.overlayTab;
    public static final int pager = R.id.pager;
    public static final int saveButton = R.id.saveButton;
    public static final int shareButton = R.id.shareButton;
    public static final int previewImage = R.id.previewImage;
    public static final int effectsGrid = R.id.effectsGrid;
}
