package com.appspot.swisscodemonkeys.camerafx;

import com.appspot.swisscodemonkeys.libcamera.CameraStrings;

/**
 * Configurable options for the {@link PhotoEffects} UI.
 */
public final class PhotoEffectsConfig {
    /**
     * Resource ids for the share email defaults. shareTitleRes is passed to saveImage.
     */
    public int emailSubjectRes;
    public int emailTextRes;
    public int shareTitleRes;

    /** If false, omits the effects tab. */
    public boolean effectsTabEnabled;

    /** If true, shows the overlay text tab. */
    public boolean overlayTabEnabled;

    /**
     * By default the effects tab is shown and the overlay tab hidden. The borders tab has no
     * switch.
     */
    public PhotoEffectsConfig() {
        emailSubjectRes = CameraStrings.emailSubject;
        emailTextRes = CameraStrings.emailText;
        shareTitleRes = CameraStrings.shareTitle;
        effectsTabEnabled = true;
        overlayTabEnabled = false;
    }
}
