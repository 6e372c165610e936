package com.syrarex.smslite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
