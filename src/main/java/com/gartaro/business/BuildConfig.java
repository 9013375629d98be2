package com.gartaro.business;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
