/*
 * Robolectric tests for the Lottie demo screens: the timing buttons of SimpleAnimationActivity,
 * the labels of SnapshotTestActivity, typed letters in LottieFontViewGroup, the colour filter
 * screen and FontFragment's text layer. Lottie loads compositions asynchronously, so the tests
 * that need one poll with waitUntil before they act. Checks go through toasts, child views, pixels
 * drawn to a bitmap and the drawable's text delegate.
 */
package com.bridalor.naturephotoanimatedeffects;

import static com.bridalor.naturephotoanimatedeffects.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LottieScreensTest {

    /**
     * Starts the timing screen on the asset named in the "animation" extra.
     */
    private static SimpleAnimationActivity timing(String animation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleAnimationActivity.class).putExtra("animation", animation);
        return Robolectric.buildActivity(SimpleAnimationActivity.class, intent).setup().get();
    }

    @Test
    public void parseSetAndPlayEachReportTheirTime() {
        SimpleAnimationActivity activity = timing("butterfly.json");
        activity.findViewById(R.id.parse).performClick();
        // Each button toasts "Done" followed by a number. The reset makes the next check see the
        // second toast rather than this one.
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Done \\d+"));
        ShadowToast.reset();
        activity.findViewById(R.id.setComposition).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().matches("Done \\d+"));

        activity.findViewById(R.id.play).performClick();
        LottieAnimationView view = activity.findViewById(R.id.animationView);
        assertNotNull(view.getComposition());
        // Play attaches the composition and starts the animation.
        assertTrue(view.isAnimating());
        // the first frame draws the composition's image layer from the bundled images folder
        view.getDrawable().draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void parsingAnUnknownAssetThrows() {
        SimpleAnimationActivity activity = timing("nope.json");
        // The asset name is unknown, so the click itself throws, with a message that names the
        // asset.
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> activity.findViewById(R.id.parse).performClick());
        assertEquals("Invalid composition nope.json", error.getMessage());
    }

    @Test
    public void snapshotsShowTheirNameAndCountUp() {
        SnapshotTestActivity activity = Robolectric.buildActivity(SnapshotTestActivity.class).setup().get();
        activity.recordSnapshot("Home", "default");
        // Idling runs the posted label updates before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        // With the "default" variant only the name is shown. Any other variant is appended after "
        // - ", as the second snapshot shows.
        assertEquals("Home", ((TextView) activity.findViewById(R.id.statusTextView)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.counterTextView)).getText().toString());

        activity.recordSnapshot("Player", "dark");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Player - dark", ((TextView) activity.findViewById(R.id.statusTextView)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.counterTextView)).getText().toString());
    }

    private static void type(View view, int keyCode, int meta) {
        // A full key press is sent as a down event then an up event, each carrying the meta state,
        // so shift makes the letters upper case.
        view.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, meta));
        view.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, keyCode, 0, meta));
    }

    @Test
    public void typingAddsALetterViewPerCharacterAndBackspaceRemovesOne() throws Exception {
        TypographyDemoActivity activity = Robolectric.buildActivity(TypographyDemoActivity.class).setup().get();
        LottieFontViewGroup font = activity.findViewById(R.id.fontView);
        // the group's own load of text.json is this task, or done before it: its listener ran first
        AtomicBoolean loaded = new AtomicBoolean();
        LottieCompositionFactory.fromAsset(activity, "text.json").addListener(composition -> loaded.set(true));
        // Typing before the composition is loaded would leave the letter views empty.
        waitUntil("the text composition", 20, loaded::get);
        type(font, KeyEvent.KEYCODE_A, KeyEvent.META_SHIFT_ON);
        type(font, KeyEvent.KEYCODE_B, KeyEvent.META_SHIFT_ON);
        type(font, KeyEvent.KEYCODE_SPACE, 0);
        type(font, KeyEvent.KEYCODE_C, KeyEvent.META_SHIFT_ON);
        // A, B, space and C give four children. The space, at index 2, is a plain view rather than
        // an animation view.
        assertEquals(4, font.getChildCount());
        assertNotNull("a typed letter shows the text composition", ((LottieAnimationView) font.getChildAt(0)).getComposition());
        assertTrue(!(font.getChildAt(2) instanceof LottieAnimationView));

        // Backspace removes the last child, the C.
        type(font, KeyEvent.KEYCODE_DEL, 0);
        assertEquals(3, font.getChildCount());

        type(font, KeyEvent.KEYCODE_ENTER, 0);
        type(font, KeyEvent.KEYCODE_7, 0);
        // Idling lets layout run, so the child positions below are set.
        shadowOf(Looper.getMainLooper()).idle();
        View last = font.getChildAt(font.getChildCount() - 1);
        assertTrue("Enter starts a new line", last.getTop() > font.getChildAt(0).getTop());
        // The 7 after Enter starts at the left edge, lower than the first line.
        assertEquals(0, last.getLeft());
    }

    @Test
    public void colourFilterScreenDrawsTheButterflyInRed() throws Exception {
        TestColorFilterActivity activity = Robolectric.buildActivity(TestColorFilterActivity.class).setup().get();
        LottieAnimationView view = activity.findViewById(R.id.animationView);
        waitUntil("the composition", 20, () -> view.getComposition() != null);
        // Pausing at progress 0 fixes the frame, so the drawn pixel does not depend on timing.
        view.pauseAnimation();
        view.setProgress(0f);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.getDrawable().draw(new Canvas(frame));

        // The pixel at (60, 150) must carry the red colour resource.
        assertEquals(activity.getResources().getColor(R.color.red), frame.getPixel(60, 150));
    }

    @Test
    public void fontFragmentPutsTheTypedNameIntoTheTextLayer() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FontFragment fragment = new FontFragment();
        // commitNow makes the fragment's view exist before the wait starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        waitUntil("the composition", 20, () -> fragment.nameAnimationView.getComposition() != null);

        ((EditText) host.findViewById(R.id.name_edit_text)).setText("Ada");
        LottieDrawable drawable = (LottieDrawable) fragment.nameAnimationView.getDrawable();
        // The animation view the fragment holds is the one with the dynamic_text id.
        assertSame(fragment.nameAnimationView, host.findViewById(R.id.dynamic_text));
        assertEquals("Ada", drawable.getTextDelegate().getTextInternal(FontFragment.TEXT_LAYER_TEXT));
    }
}
