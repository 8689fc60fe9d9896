package com.tortafen.wasla.koora;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.tortafen.wasla.koora";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 26;
    public static final String VERSION_NAME = "1.5.8";
}
