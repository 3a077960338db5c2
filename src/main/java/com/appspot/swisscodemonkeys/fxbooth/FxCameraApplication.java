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
        MailSettings.a(getString(R.string.extraEmailLine));
        PhotoEffects.CONFIG.a = R.string.cameraSubjectDefaultFx;
        PhotoEffects.CONFIG.b = R.string.cameraSignatureDefaultFx;
        PhotoEffects.CONFIG.c = R.string.fxbooth_app_name;
        PhotoEffects.CONFIG.d = false;
        PhotoEffects.CONFIG.e = true;

        AppSetup.a(this);
        com.appbrain.g.b(this);
        et.b(this);
    }
}
