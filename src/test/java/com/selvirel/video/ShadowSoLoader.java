package com.selvirel.video;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric the application has no native library folder, so SoLoader.init (called by
 * Fresco.initialize in VideoApp) would throw; it switches SoLoader to its test mode instead.
 * Installed for every test by robolectric.properties.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
        SoLoader.setInTestMode();
    }
}
