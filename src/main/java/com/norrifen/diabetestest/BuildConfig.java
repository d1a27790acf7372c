package com.norrifen.diabetestest;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
