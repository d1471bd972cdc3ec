package com.android.uniplugin_lysdk_common.utils;

public class Utils {

    /**
     * Reads the device serial number from the system property ro.serialno (a hidden API, hence
     * reflection); null when it cannot be read.
     */
    public static String getDeviceSN() {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            return (String) systemProperties.getMethod("get", String.class).invoke(null, "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
