/*
 * Exposes the build's version label as one mutable static string.
 */
package com.veldadex.kixmixtv.version;

public class AppVersion {
    public static String version = "1.0.8_KIXMIXTV_Release";
}
