package com.torvinix.android.butterflycrushcrush;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
