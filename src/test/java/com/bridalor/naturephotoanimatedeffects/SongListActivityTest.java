/*
 * Checks SongListActivity's track list and the CustomDialogClass cutter it opens, against a
 * 95-second MP3 made with ffmpeg before each test. DeviceMediaStore is registered under the media
 * store authority and answers every query with two rows: the made song and a "/music/rain" entry
 * with no file made for it. ShadowMediaPlayer and ShadowMediaMetadataRetriever report 95000 ms for
 * both, so the list and the cutter see the same length. The cutter tests tap a row, tap its use
 * button, take the latest dialog, press cut, and measure the written MP3 with ffmpeg's
 * volumedetect; silence in the first 60 s shows where the cut began.
 */
package com.bridalor.naturephotoanimatedeffects;

import static com.bridalor.naturephotoanimatedeffects.TestSupport.external;
import static com.bridalor.naturephotoanimatedeffects.TestSupport.ffmpeg;
import static com.bridalor.naturephotoanimatedeffects.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SongListActivityTest {
    /**
     * 95 s, matching duration=95 in makeSong; the cutter shows it as 01:35.
     */
    static final int LENGTH_MS = 95_000;
    /**
     * Static so DeviceMediaStore, which Robolectric creates, can reach it; makeSong sets it again
     * before each test.
     */
    static File song;

    /** The device's media store: the audio files the test made. */
    public static class DeviceMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows are filled by position, whatever projection or selection is asked for, so the
            // activity's projection needs four columns in the matching order; any other count
            // makes addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, song.getPath(), song.getName(), song.length()});
            // A name without a dot and a path with no file made for it; the no-dot and
            // cannot-be-opened tests use this row.
            cursor.addRow(new Object[]{2, "/music/rain", "rain", 10});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void makeSong() throws Exception {
        // 60 s of silence, then a tone: where a cut starts shows in its loudness
        song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "A Very Long Summer Evening Song.mp3");
        // The volume expression is 0 before t = 60 s and 1 after, so only the last 35 s carry the
        // 440 Hz tone.
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=95", "-af", "volume='if(lt(t,60),0,1)':eval=frame",
                "-c:a", "libmp3lame", song.getPath());
        // Registers the provider so queries to MediaStore.AUTHORITY reach DeviceMediaStore.
        Robolectric.buildContentProvider(DeviceMediaStore.class).create(MediaStore.AUTHORITY);
        // Every MediaPlayer data source reports 95000 ms with a preparation delay of 0.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(LENGTH_MS, 0));
        // Duration metadata is keyed by data source, built here from each path parsed as a Uri;
        // both rows get 95000 ms.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(song.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(LENGTH_MS));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse("/music/rain")),
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(LENGTH_MS));
        // maxVolumeOfCut looks for Vidster/Outputnew.mp3, whose name starts with this value.
        Constant.Mainfilename = "Output";
    }

    private static View row(SongListActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.songrecycler);
        // findViewHolderForAdapterPosition returns null for a row not laid out, and this line
        // would then throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the next frame lays out a changed list
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static CustomDialogClass openCutter(int position) {
        SongListActivity activity = Robolectric.buildActivity(SongListActivity.class).setup().get();
        row(activity, position).performClick();
        // The row is looked up again after the tap because the list may have rebound its views.
        row(activity, position).findViewById(R.id.usebtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The cast fails if the latest dialog is not the cutter.
        return (CustomDialogClass) ShadowDialog.getLatestDialog();
    }

    private static double maxVolumeOfCut() throws Exception {
        File cut = external("Vidster/Outputnew.mp3");
        // The wait ends only when the file has bytes, the dialog is closed, and the latest toast
        // is "filecopy".
        waitUntil("the cut", 30, () -> cut.length() > 0 && !ShadowDialog.getLatestDialog().isShowing()
                && "filecopy".equals(ShadowToast.getTextOfLatestToast()));
        // "-f null -" decodes without writing a file; volumedetect adds max_volume to the report.
        String report = ffmpeg("-v", "info", "-i", cut.getPath(), "-af", "volumedetect", "-f", "null", "-");
        // Captures whole seconds of a duration under one minute, for example "Duration:
        // 00:00:30.05" gives 30; the check allows 29 to 31.
        Matcher seconds = Pattern.compile("Duration: 00:00:(\\d+)\\.").matcher(report);
        assertTrue(report, seconds.find());
        assertEquals(30, Integer.parseInt(seconds.group(1)), 1);
        // Captures a signed decimal level, for example "max_volume: -91.0 dB" gives -91.0.
        Matcher max = Pattern.compile("max_volume: (-?[\\d.]+) dB").matcher(report);
        assertTrue(report, max.find());
        return Double.parseDouble(max.group(1));
    }

    @Test
    public void listsTracksByShortNameAndTapPlaysThenStops() {
        SongListActivity activity = Robolectric.buildActivity(SongListActivity.class).setup().get();
        // The first 20 characters, "A Very Long Summer E", then "..."; the short name "rain" also
        // gets "...".
        assertEquals("A Very Long Summer E...", ((TextView) row(activity, 0).findViewById(R.id.sname)).getText().toString());
        assertEquals("rain...", ((TextView) row(activity, 1).findViewById(R.id.sname)).getText().toString());

        // The first tap plays: the use button shows and the icon turns to pause.
        row(activity, 0).performClick();
        Button use = row(activity, 0).findViewById(R.id.usebtn);
        assertEquals(View.VISIBLE, use.getVisibility());
        ImageView icon = row(activity, 0).findViewById(R.id.imaplay);
        assertEquals(R.drawable.ic_custom_pause, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ((RecyclerView) activity.findViewById(R.id.songrecycler)).getAdapter().notifyDataSetChanged(); // a refresh is no tap
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.usebtn).getVisibility());

        // A second tap on the same row stops: the button hides and the icon is play again.
        row(activity, 0).performClick();
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.usebtn).getVisibility());
        assertEquals(R.drawable.ic_custom_play,
                shadowOf(((ImageView) row(activity, 0).findViewById(R.id.imaplay)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void useOpensTheCutterAndItsButtonCutsThirtySecondsFromTheStart() throws Exception {
        CustomDialogClass cutter = openCutter(0);
        assertEquals(song.getPath(), cutter.sound);
        assertEquals("00:00", cutter.startText.getText().toString());
        // 01:35 comes from LENGTH_MS; the range starts at 00:00 and spans 30 s by default.
        assertEquals("01:35", cutter.endText.getText().toString());
        assertEquals("00:00", cutter.rangeStartText.getText().toString());
        assertEquals("00:30", cutter.rangeEndText.getText().toString());

        cutter.cutbutton.performClick();
        // 0 to 30 s lies within the silent first 60 s, so the peak is below -60 dB.
        assertTrue("the start is silent", maxVolumeOfCut() < -60);
        // After the cut, the dialog's player is released, which the shadow reports as END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(cutter.player).getState());
    }

    @Test
    public void backClosesTheCutterAndFreesItsPlayer() {
        CustomDialogClass cutter = openCutter(0);
        // Back must release the player just as cutting does.
        cutter.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(cutter.player).getState());
    }

    @Test
    public void useOnANameWithoutADotKeepsTheWholeName() {
        CustomDialogClass cutter = openCutter(1);
        assertEquals("/music/rain", cutter.sound);
        // For a name with no dot, Constant.music holds the whole name.
        assertEquals("rain", Constant.music);
    }

    @Test
    public void aTrackThatCannotBeOpenedSaysSo() {
        // Setting this data source on any MediaPlayer throws the IOException, so the tap cannot
        // start playback.
        ShadowMediaPlayer.addException(DataSource.toDataSource("/music/rain"), new java.io.IOException("unsupported"));
        SongListActivity activity = Robolectric.buildActivity(SongListActivity.class).setup().get();
        row(activity, 1).performClick();
        assertEquals(View.GONE, row(activity, 1).findViewById(R.id.usebtn).getVisibility());
        assertEquals("Can not play this file", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void movingTheWindowMovesTheCutsStart() throws Exception {
        CustomDialogClass cutter = openCutter(0);
        View bar = cutter.rangebar;
        // The bar must be laid out; both touches are at its right edge, x = width, y = 1.
        assertTrue(bar.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // A tap at the far right pushes the 30 s window to the end: 95 − 30 = 65 s, shown as 01:05
        // to 01:35.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth(), 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth(), 1, 0));
        assertEquals("01:05", cutter.rangeStartText.getText().toString());
        assertEquals("01:35", cutter.rangeEndText.getText().toString());

        cutter.cutbutton.performClick();
        // 65 to 95 s lies inside the tone after 60 s, so the peak is above -20 dB.
        assertTrue("the end is the tone", maxVolumeOfCut() > -20);
    }
}
