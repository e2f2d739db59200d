package com.renvavel.mipi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
