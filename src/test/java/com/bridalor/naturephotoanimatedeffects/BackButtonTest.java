/*
 * Robolectric tests of the BackButton screen, fed by shared preferences written before each
 * activity is built: the sheet under "list", the "ads" flag and the liked themes under "like".
 * They check the category grid's cells and tapped index, the preview Intent and interstitial count
 * from tapping a liked theme, and that pull-to-refresh rereads the likes.
 */
package com.bridalor.naturephotoanimatedeffects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.InterstitialAd;
import com.syvovo.liquid.LiquidRefreshLayout;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackButtonTest {

    /**
     * Builds a liked theme whose video, zip and photo URLs are derived from its name, as
     * River.mp4, River.zip and River.png for "River".
     */
    static JSONObject theme(String name) throws Exception {
        return new JSONObject().put("name", name).put("video", "http://127.0.0.1:1/" + name + ".mp4")
                .put("zip", "http://127.0.0.1:1/" + name + ".zip").put("photo", "http://127.0.0.1:1/" + name + ".png");
    }

    /**
     * Replaces the whole liked array; commit writes synchronously, so the activity built next
     * reads it.
     */
    static void storeLikes(JSONObject... themes) {
        RuntimeEnvironment.getApplication().getSharedPreferences("like", 0).edit()
                .putString("like", new JSONArray(java.util.List.of(themes)).toString()).commit();
    }

    /**
     * Writes a sheet with the given number of rows, each with the same nature_photo_animated value
     * and a single-space banner, and its own image URL by index.
     */
    static void storeSheet(int rows, boolean ads) throws Exception {
        JSONArray sheet = new JSONArray();
        for (int i = 0; i < rows; i++) {
            sheet.put(new JSONObject().put("nature_photo_animated", "1").put("banner", " ").put("image", "http://127.0.0.1:1/" + i + ".png"));
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("list", 0).edit()
                .putString("list", new JSONObject().put("Sheet1", sheet).toString()).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("ads", 0).edit().putBoolean("ads", ads).commit();
    }

    /**
     * Counts show calls instead of displaying anything.
     */
    static class CountingAd extends InterstitialAd {
        int shown;

        CountingAd() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void show() {
            shown++;
        }
    }

    private static RecyclerView list(BackButton activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void categoryGridHasACellPerSheetRowAndRecordsTheTap() throws Exception {
        storeSheet(5, false);
        // setup runs the activity through create, start and resume, so the lists are filled and
        // laid out.
        BackButton activity = Robolectric.buildActivity(BackButton.class).setup().get();
        RecyclerView grid = list(activity, R.id.recyclerViewcategory);
        CategoryShow adapter = (CategoryShow) grid.getAdapter();

        assertEquals(5, adapter.getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.spin_kit).getVisibility());
        // Taps the third cell; getSelected then reports its index, 2.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, adapter.getSelected());
    }

    @Test
    public void likedThemesOpenThePreviewAndEverySecondTapShowsTheInterstitial() throws Exception {
        storeSheet(1, true);
        storeLikes(theme("Forest"), theme("River"));
        BackButton activity = Robolectric.buildActivity(BackButton.class).setup().get();
        RecyclerView liked = list(activity, R.id.recyclerView);
        PopulerRecycle adapter = (PopulerRecycle) liked.getAdapter();
        assertEquals(2, adapter.getItemCount());
        CountingAd ad = new CountingAd();
        // Swaps in the counting ad after setup, so every show is seen.
        adapter.setAds(ad);

        View river = liked.findViewHolderForAdapterPosition(1).itemView;
        river.performClick();
        // Pops the Intent that the first tap started; its extras carry the second theme's fields
        // under name, url, urlzip and imageyurl.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(DemoVideoView.class.getName(), preview.getComponent().getClassName());
        assertEquals("River", preview.getStringExtra("name"));
        assertEquals("http://127.0.0.1:1/River.mp4", preview.getStringExtra("url"));
        assertEquals("http://127.0.0.1:1/River.zip", preview.getStringExtra("urlzip"));
        assertEquals("http://127.0.0.1:1/River.png", preview.getStringExtra("imageyurl"));
        // Taps one, two and three give counts 0, 1 and 1: only the second tap shows the ad.
        assertEquals(0, ad.shown);
        river.performClick();
        assertEquals(1, ad.shown);
        river.performClick();
        assertEquals(1, ad.shown);
    }

    @Test
    public void pullToRefreshRereadsTheLikes() throws Exception {
        storeSheet(1, false);
        storeLikes(theme("Forest"));
        BackButton activity = Robolectric.buildActivity(BackButton.class).setup().get();
        assertEquals(1, list(activity, R.id.recyclerView).getAdapter().getItemCount());

        storeLikes(theme("Forest"), theme("River"), theme("Snow"));
        LiquidRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        refresh.setRefreshing(true);
        // The refresh listener sits in SwipeRefreshLayout's private mListener; reading it by
        // reflection and calling onRefresh runs what a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();

        // The adapter now counts the three stored themes, not the one read at setup.
        assertEquals(3, list(activity, R.id.recyclerView).getAdapter().getItemCount());
        assertEquals(false, refresh.isRefreshing());
    }
}
