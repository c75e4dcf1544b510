/*
 * Stand-in for the native banner SDK's settings.
 */
package com.facebook.ads;

public class AdSettings {
    /** Adds a test device; every ad here is a test ad already. */
    public static void addTestDevice(String deviceId) {
    }
}
