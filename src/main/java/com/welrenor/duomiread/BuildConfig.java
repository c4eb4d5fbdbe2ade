package com.welrenor.duomiread;

/** The build's configuration, written by hand as a Gradle build would generate it. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.welrenor.duomiread";
}
