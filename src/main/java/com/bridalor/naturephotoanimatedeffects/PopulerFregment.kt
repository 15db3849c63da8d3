/*
 * Shows the liked items, stored as a JSON array string under key "like" in the "like"
 * SharedPreferences file, in a two-column grid. The grid reloads on pull-to-refresh and on every
 * resume. onCreateView inflates the layout, starts loading one interstitial ad and builds the
 * first adapter. refreshing() and onResume re-read the same preference and replace the adapter,
 * passing the same ad object each time. onResume relies on rootView having been set by
 * onCreateView.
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
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.syvovo.liquid.LiquidRefreshLayout
import org.json.JSONArray

class PopulerFregment : Fragment() {
    /**
     * Holds the last parsed list; each reload replaces it with a new array instead of changing it
     * in place.
     */
    lateinit  var Mainarray: JSONArray
    var stringid:String? = null
    lateinit var likeshared:SharedPreferences
    private lateinit var mInterstitialAd: InterstitialAd
    lateinit var rootView:View
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.videolist, container, false)
       likeshared = this.rootView.context.getSharedPreferences("like", Context.MODE_PRIVATE)
        Mainarray= JSONArray()
        mInterstitialAd = InterstitialAd(rootView.context)
        var adrequest = AdRequest.Builder().build()
        mInterstitialAd.adUnitId = this.getString(R.string.interstial_ads)
        mInterstitialAd.loadAd(adrequest)
rootView.findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(GridLayoutManager(rootView.context, 2))
        // A single space is the default when the key is absent, so it means nothing has been liked
        // yet; here no adapter is set in that case, while refreshing() and onResume set an empty
        // one. Any other stored value is parsed as JSON, and a malformed string makes the
        // JSONArray constructor throw JSONException.
        if (likeshared.getString("like", " ") !=" ") {
            Mainarray = JSONArray(likeshared.getString("like", " "))
            rootView.findViewById<RecyclerView>(R.id.recyclerView).setAdapter(PopulerRecycle(Mainarray,mInterstitialAd))
        }
        rootView.findViewById<LiquidRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : LiquidRefreshLayout.OnRefreshListener{
            override fun completeRefresh() {
            }

            override fun refreshing() {
                if (likeshared.getString("like", " ") !=" ") {
                    Mainarray = JSONArray(likeshared.getString("like", " "))
                    rootView.findViewById<RecyclerView>(R.id.recyclerView).setAdapter(PopulerRecycle(Mainarray,mInterstitialAd))
                }
                else
                {
                    // An empty array makes the grid clear when the stored list is absent.
                    Mainarray = JSONArray()
                    rootView.findViewById<RecyclerView>(R.id.recyclerView).setAdapter(PopulerRecycle(Mainarray,mInterstitialAd))
                }
                // Stops the refresh animation only after the new adapter is in place.
                rootView.findViewById<LiquidRefreshLayout>(R.id.refreshLayout).finishRefreshing()
            }

        })
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Re-reading on resume picks up likes changed while another screen was in front.
        likeshared = this.rootView.context.getSharedPreferences("like", Context.MODE_PRIVATE)
        rootView.findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(GridLayoutManager(rootView.context, 2))
        if (likeshared.getString("like", " ") !=" ") {
            Mainarray = JSONArray(likeshared.getString("like", " "))
            rootView.findViewById<RecyclerView>(R.id.recyclerView).setAdapter(PopulerRecycle(Mainarray,mInterstitialAd))
        } else
        {
            Mainarray = JSONArray()
            rootView.findViewById<RecyclerView>(R.id.recyclerView).setAdapter(PopulerRecycle(Mainarray,mInterstitialAd))
        }
    }
}
