package org.obnenex;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "org.obnenex";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "fast";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "5.0.217.0";
}
