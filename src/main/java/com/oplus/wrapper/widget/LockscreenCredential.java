/*
 * Every member here, the constructor and all five methods alike, throws RuntimeException("stub").
 * The class gives callers the factory signatures for none, password, pattern and pin credentials,
 * plus a Parcelable getter, but any call at runtime fails.
 */
package com.oplus.wrapper.widget;

import android.os.Parcelable;

public class LockscreenCredential {

    public LockscreenCredential() {
        throw new RuntimeException("stub");
    }

    public Parcelable getLockscreenCredential() {
        throw new RuntimeException("stub");
    }

    public static LockscreenCredential createNone() {
        throw new RuntimeException("stub");
    }

    public static LockscreenCredential createPassword(CharSequence charSequence) {
        throw new RuntimeException("stub");
    }

    public static LockscreenCredential createPattern(byte[] pattern) {
        throw new RuntimeException("stub");
    }

    public static LockscreenCredential createPin(CharSequence charSequence) {
        throw new RuntimeException("stub");
    }
}
