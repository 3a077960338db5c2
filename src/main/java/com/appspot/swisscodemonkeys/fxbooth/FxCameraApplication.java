/*
 * Application start-up: after the base initialisation it fills in the shared photo-effects
 * settings for this app's email subject, signature and share title, hides the effects tab, enables
 * the overlay tab, and then initialises the helper libraries.
 */
package com.appspot.swisscodemonkeys.fxbooth;

import appbrain.internal.et;

import cmn.AppSetup;
import cmn.MailSettings;

import com.appspot.swisscodemonkeys.camerafx.PhotoEffects;
import com.appspot.swisscodemonkeys.libcamera.CameraApplication;

public class FxCameraApplication extends CameraApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        MailSettings.setExtraLine(getString(R.string.extraEmailLine));
        PhotoEffects.CONFIG.emailSubjectRes = R.string.cameraSubjectDefaultFx;
        PhotoEffects.CONFIG.emailTextRes = R.string.cameraSignatureDefaultFx;
        PhotoEffects.CONFIG.shareTitleRes = R.string.fxbooth_app_name;
        PhotoEffects.CONFIG.effectsTabEnabled = false;
        PhotoEffects.CONFIG.overlayTabEnabled = true;

        AppSetup.init(this);
        com.appbrain.g.b(this);
        et.b(this);
    }
}
