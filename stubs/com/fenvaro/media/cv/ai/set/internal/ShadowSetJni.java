// Stand-in for the native library "set" (libset.so, not in the tree), as a Robolectric shadow of
// SetJni: it gives each cloud supplier the key pair that the local AI server (aiserver) takes.
package com.fenvaro.media.cv.ai.set.internal;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SetJni.class)
public class ShadowSetJni {
    @Implementation
    protected static String getSecretId(int index) {
        return "local-id-" + index;
    }

    @Implementation
    protected static String getSecretKey(int index) {
        return "local-secret-" + index;
    }
}
