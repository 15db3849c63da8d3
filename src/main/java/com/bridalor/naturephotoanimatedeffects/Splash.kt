/*
 * Shows a splash screen with a zoom animation, empties the app's cache directory, then after a
 * one-second delay checks connectivity and fetches a remote JSON sheet with Volley. The whole
 * response is saved in the "list" preferences, and values from the sheet's first three rows become
 * the "ads", "Publish", "NewApp" and "version" entries in the "ads" preferences. MainActivity is
 * started only after all of these writes succeed. With no connection, a failed request or a
 * parsing error, only a toast is shown and the splash stays on screen.
 */
package com.bridalor.naturephotoanimatedeffects

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley

import org.jetbrains.anko.toast
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.io.File

class Splash : AppCompatActivity() {



    lateinit var mainIdcategory : String


    /**
     * These three preference handles are assigned in onCreate; reading them before that throws
     * because they are lateinit.
     */
    lateinit var sharedads : SharedPreferences
    lateinit var dataforfrag : SharedPreferences
    lateinit var categorylist : SharedPreferences
    /**
     * Delay in milliseconds between onCreate and the connectivity check.
     */
    private val SPLASH_TIME_OUT = 1000


    private var Mainarray : JSONArray? = null


    private var Mainarray1 : JSONArray? = null

    internal var list: ArrayList<String> = java.util.ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Runs before the preferences and the request are set up; deleteCache catches any failure
        // and only prints it.
        deleteCache(this)

        sharedads = getSharedPreferences("ads", MODE_PRIVATE)
        dataforfrag = getSharedPreferences("dataf", MODE_PRIVATE)
        categorylist = getSharedPreferences("list", MODE_PRIVATE)



        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        val animation = AnimationUtils.loadAnimation(this@Splash, R.anim.zoomout)
        // restrictDuration caps the animation at 2000 ms.
        animation.restrictDuration(2000)
        val Splashimage = findViewById<ImageView>(R.id.splashlogo)
        Splashimage.startAnimation(animation)

        // Handler() binds to the current thread's looper, so the runnable runs on the main thread
        // after SPLASH_TIME_OUT.
        Handler().postDelayed({
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo =
                connectivityManager.activeNetworkInfo
            // activeNetworkInfo is null when there is no default network, so that case skips the
            // request and shows a toast.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
                try
                {
                    val sheetURL = System.getProperty("sheet.api", BuildConfig.API_TEXT) + BuildConfig.Main_Sheet
                    val requestQueue: RequestQueue = Volley.newRequestQueue(this@Splash)
                    val jsonObjectRequest = JsonObjectRequest(
                        Request.Method.GET,
                        sheetURL,
                        null,
                        object : Response.Listener<JSONObject> {
                            public override fun onResponse(response: JSONObject) {
                                // Sheet1 rows: 0 = ads flag, 1 = latest version, 2 = published package name
                                try {
                                    // Stores the response's string form under "list". commit
                                    // writes synchronously, so the value is saved before
                                    // MainActivity is started below.
                                    var editor = categorylist.edit()
                                    editor.putString("list", "" + response)
                                    editor.commit()
                                    // The row 0 value must equal "1" exactly for ads to be true.
                                    // Any other value, such as "0" or "true", gives false. A
                                    // missing key throws JSONException, which shows the toast and
                                    // skips navigation.
                                    if (response.getJSONArray("Sheet1").getJSONObject(0)
                                            .getString("nature_photo_animated").equals("1")
                                    ) {
                                        var editor = sharedads.edit()
                                        editor.putBoolean("ads", true)
                                        editor.commit()
                                    } else {
                                        var editor = sharedads.edit()
                                        editor.putBoolean("ads", false)
                                        editor.commit()
                                    }
                                    // Publish is true when row 2 names a package other than this
                                    // app's packageName. NewApp gets row 2's value in both
                                    // branches.
                                    if (!response.getJSONArray("Sheet1").getJSONObject(2)
                                            .getString("nature_photo_animated")
                                            .equals(packageName)
                                    ) {
                                        var editor = sharedads.edit()
                                        editor.putBoolean("Publish", true)
                                        editor.putString("NewApp",response.getJSONArray("Sheet1").getJSONObject(2)
                                            .getString("nature_photo_animated"))
                                        editor.commit()
                                    } else {
                                        var editor = sharedads.edit()
                                        editor.putBoolean("Publish", false)
                                        editor.putString("NewApp",response.getJSONArray("Sheet1").getJSONObject(2)
                                            .getString("nature_photo_animated"))
                                        editor.commit()
                                    }
                                    // Row 1 must parse as an integer. "5" sets version true and
                                    // "4" sets it false. A value like "5.0" or a blank throws
                                    // NumberFormatException, which the generic catch below
                                    // answers with the toast and no navigation.
                                    if (Integer.parseInt(
                                            response.getJSONArray("Sheet1").getJSONObject(1)
                                                .getString("nature_photo_animated")
                                        ) > 4
                                    ) {
                                        var editor = sharedads.edit()
                                        editor.putBoolean("version", true)
                                        editor.commit()
                                    } else {
                                        var editor = sharedads.edit()
                                        editor.putBoolean("version", false)
                                        editor.commit()
                                    }
                                    // This is reached only when every read and write above
                                    // succeeded, because any exception jumps past it.
                                    val intent = Intent(this@Splash, MainActivity::class.java)
                                    startActivity(intent)
                                    finish()

                                } catch (e: JSONException) {
                                    toast("Exception check yout network")
                                } catch (e: NullPointerException) {
                                    toast("Exception check yout network")
                                } catch (e: Exception) {
                                    toast("Exception check yout network")
                                }
                                return
                            }
                        },
                        object : Response.ErrorListener {
                            // Connection failures, timeouts and error status codes end here. The
                            // toast is the only action taken.
                            public override fun onErrorResponse(error: VolleyError) {
                                toast("Exception check yout network")
                            }
                        })
                    // Turns off Volley's response cache for this request, so each launch reads the
                    // sheet from the server.
                    jsonObjectRequest.setShouldCache(false)
                    // The request runs asynchronously, and Volley delivers both listeners back on
                    // the main thread.
                    requestQueue.add(jsonObjectRequest)
                } catch (e: NullPointerException) {
                    toast("Exception check yout network")
                } catch (e: IllegalArgumentException) {
                    toast("Exception check yout network")
                } catch (e: Exception) {
                    toast("Exception check yout network")
                }
            } else {
                toast("Check Your Network Connection")
            }
        }, SPLASH_TIME_OUT.toLong())


    }





    fun deleteCache(context: Context) {
        try {
            val dir = context.cacheDir
            deleteDir(dir)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Deletes recursively, children before their directory. For cache/a/b.txt it deletes b.txt,
     * then a, then cache itself. It returns false at the first failed delete and leaves the
     * remaining entries in place.
     */
    fun deleteDir(dir: File?): Boolean {
        return if (dir != null && dir.isDirectory) {
            val children = dir.list()
            for (i in children.indices) {
                val success = deleteDir(File(dir, children[i]))
                if (!success) {
                    return false
                }
            }
            dir.delete()
        } else if (dir != null && dir.isFile) {
            dir.delete()
        } else {
            // A null or nonexistent path returns false.
            false
        }
    }

}
