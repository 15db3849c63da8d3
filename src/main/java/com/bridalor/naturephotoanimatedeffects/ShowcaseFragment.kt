/*
 * Shows a two-column grid of categories read from JSON saved in the "list" shared preferences, and
 * starts loading an interstitial ad when the view is built. onCreateView inflates the layout and
 * requests the ad. It then copies each object of the stored "Sheet1" array into Mainarray, passes
 * that array and this fragment to CategoryShow, and hides the spinner.
 */
package com.bridalor.naturephotoanimatedeffects

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

import kotlinx.android.synthetic.main.categorylist.view.*

import org.json.JSONArray
import org.json.JSONObject

class ShowcaseFragment : Fragment() {
    lateinit var mainIdcategory: String
    lateinit var rootView: View
    var stringid: String? = null
    lateinit var categorylist: SharedPreferences
    lateinit var Mainarray: JSONArray

    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.categorylist, container, false)

        // The ad uses the inflated view's context, so rootView must be assigned before this line.
        mInterstitialAd = InterstitialAd(rootView.context)

        val adRequest = AdRequest.Builder().build()
        mInterstitialAd.adUnitId = (getString(R.string.interstial_ads))
        mInterstitialAd.loadAd(adRequest)

        // With two columns, five categories fill three rows and leave one cell empty.
        rootView.recyclerViewcategory.layoutManager = GridLayoutManager(rootView.context, 2)


        categorylist = rootView.context.getSharedPreferences("list", Context.MODE_PRIVATE)
        var txt = categorylist.getString("list", "{}")

        val list = JSONObject(txt)

        Mainarray = JSONArray()
        // The loop copies the objects in their stored order, so the adapter lists the items
        // exactly as the saved "Sheet1" array orders them.
        for (i in 0 until list.getJSONArray("Sheet1").length()) {
            val row = list.getJSONArray("Sheet1").getJSONObject(i)
            Mainarray.put(row)
        }

        rootView.recyclerViewcategory.adapter = CategoryShow(Mainarray, this)
        // The data is read synchronously above, so the spinner is hidden only after the adapter
        // already holds every item.
        rootView.spin_kit.visibility = View.GONE
        return rootView
    }


}
