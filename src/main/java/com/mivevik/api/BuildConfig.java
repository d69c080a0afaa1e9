package com.mivevik.api;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
