/*
 * Queries the device's external audio store for every track, collects each track's file path and
 * display name into two parallel lists, and shows them in a vertical RecyclerView through
 * SliatAdpter.
 */
package com.bridalor.naturephotoanimatedeffects;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SongListActivity extends AppCompatActivity {
    private Cursor musiccursor;
    private SliatAdpter adapter;
    private RecyclerView recyclerView;

    private ArrayList<String> paths = new ArrayList<>();
    private ArrayList<String> displayNames = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.songlist);

        // _ID and SIZE are requested, but only DATA and DISPLAY_NAME are read below.
        String[] proj = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE};

        Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // With no selection and no sort order, every audio row is returned in the provider's
        // default order.
        musiccursor = getContentResolver().query(audioUri, proj, null, null, null);

        // On an empty result the cursor is already past the end, so the loop does nothing and both
        // lists stay empty.
        musiccursor.moveToFirst();
        while (!musiccursor.isAfterLast()){
            // Both lists grow in the same iteration, which keeps path i and display name i on the
            // same track.
            paths.add(musiccursor.getString(musiccursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
            displayNames.add(musiccursor.getString(musiccursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
            musiccursor.moveToNext();
        }
        musiccursor.close();
        Log.d("List", paths.toString());
        Log.d("List1", displayNames.toString());

        recyclerView = (RecyclerView) findViewById(R.id.songrecycler);
        // The activity itself is passed as the context, which the adapter's cast to Activity
        // needs.
        adapter = new SliatAdpter(SongListActivity.this, paths, displayNames);
        recyclerView.setLayoutManager(new LinearLayoutManager(SongListActivity.this));

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
