package net.pubnative.wrappers.feedad;

final public class BuildConfig {

    final public static boolean DEBUG = false;
    final public static String LIBRARY_PACKAGE_NAME = "net.pubnative.wrappers.feedad";
    final public static String BUILD_TYPE = "release";
    final public static String ADSBASE_VERSION = "adsbase-1.2.13-develop.297";
    final public static String WRAPPER_LIB_VERSION = "feedad-1.4.2";
}
