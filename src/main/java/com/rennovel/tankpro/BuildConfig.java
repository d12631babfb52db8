package com.rennovel.tankpro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
