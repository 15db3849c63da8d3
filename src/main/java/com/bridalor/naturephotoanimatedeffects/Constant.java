/*
 * Holds shared app state as public, non-final static fields with no accessors or locking, so any
 * class can read or overwrite these flags, paths and JSON data at any time.
 */
package com.bridalor.naturephotoanimatedeffects;

import android.net.Uri;

import com.airbnb.lottie.LottieDrawable;

import org.json.JSONArray;
import org.json.JSONObject;

public class Constant {
    /**
     * These boxed flags start as false, while the object fields below start as null and noofpage
     * as 0.
     */
    public static Boolean filestate = false;
    public static Boolean videostate = false;
    public static Boolean brth = false;
    public static Boolean layoutstate = false;

    public  static LottieDrawable lottieDrawableconstant;

    public static JSONArray imagesarray;
    public static int noofpage;
    /**
     * Defaults to "Output", but it is not final, so it can be reassigned at runtime.
     */
    public static String Mainfilename = "Output";

    public static String imagepath;
    public static Uri IMAGE;
    public static String UrlViddeo;
    public static String datanew;

    public static JSONObject JsonData;
    public static JSONObject JsonDatanew;
    public static JSONArray Jsondataimage;
    public  static  String music;


    public static int Click = 2;
}
