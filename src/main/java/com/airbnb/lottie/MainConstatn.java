package com.airbnb.lottie;

/**
 * The extracted theme's folder, set when a theme is unzipped: filename is the folder's path and
 * Filename its name behind ".theme/".
 */
public class MainConstatn {
    public static String filename, Filename;
}
