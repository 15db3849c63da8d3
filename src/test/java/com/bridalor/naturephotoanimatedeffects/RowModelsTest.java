/*
 * Builds each generated Epoxy row model's view outside any RecyclerView, binds it, and checks the
 * shown texts, the selected tab and the click callbacks. bound calls EpoxyModel.buildView through
 * reflection and then bind. shownTexts walks the view tree, collecting the text of each visible
 * TextView. Each listener made by click appends its name to clicks, a list shared by the whole
 * test, so one final assertion checks both which clicks fired and in what order. The second test
 * runs a model through an EpoxyController build to see that a missing required value is rejected.
 */
package com.bridalor.naturephotoanimatedeffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.bridalor.naturephotoanimatedeffects.model.ShowcaseItem;
import com.bridalor.naturephotoanimatedeffects.views.BottomSheetItemViewModel_;
import com.bridalor.naturephotoanimatedeffects.views.ListingCardModel_;
import com.bridalor.naturephotoanimatedeffects.views.LoadingViewModel_;
import com.bridalor.naturephotoanimatedeffects.views.LottiefilesTabBarModel_;
import com.bridalor.naturephotoanimatedeffects.views.MarqueeModel_;
import com.bridalor.naturephotoanimatedeffects.views.SearchInputItemView;
import com.bridalor.naturephotoanimatedeffects.views.SearchInputItemViewModel_;
import com.bridalor.naturephotoanimatedeffects.views.SectionHeaderViewModel_;
import com.bridalor.naturephotoanimatedeffects.views.ShowcaseAnimationItemViewModel_;
import com.bridalor.naturephotoanimatedeffects.views.ShowcaseCarousel;
import com.bridalor.naturephotoanimatedeffects.views.ShowcaseCarouselModel_;
import com.bridalor.naturephotoanimatedeffects.views.ShowcaseDemoItemViewModel_;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RowModelsTest {
    /**
     * Parent handed to buildView; bound never adds the built views to it.
     */
    private final ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
    /**
     * Filled by every listener from click; JUnit makes a new instance of the test class per test,
     * so each test starts with an empty list.
     */
    private final List<String> clicks = new ArrayList<>();

    /** buildView is protected in Epoxy 3; the generated override builds the row's view. */
    @SuppressWarnings("unchecked")
    private <V extends View> V bound(EpoxyModel<V> model) throws Exception {
        // getDeclaredMethod finds the base declaration on EpoxyModel, yet invoke still dispatches
        // to the generated model's override.
        Method buildView = EpoxyModel.class.getDeclaredMethod("buildView", ViewGroup.class);
        buildView.setAccessible(true);
        V view = (V) buildView.invoke(model, parent);
        // bind applies the values set on the model; without it the view keeps its layout defaults.
        model.bind(view);
        return view;
    }

    private View.OnClickListener click(String name) {
        return v -> clicks.add(name);
    }

    /**
     * Pre-order, so a group's own text comes before its children's, and children appear in index
     * order. A hidden TextView is skipped, but ViewGroup children are walked whatever the parent's
     * visibility.
     */
    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void eachModelBindsItsValuesToItsView() throws Exception {
        ViewGroup preview = bound(new PreviewItemViewModel_().title("Butterfly").icon(R.drawable.logo).clickListener(click("preview")));
        assertEquals(List.of("Butterfly"), shownTexts(preview));
        // getCreatedFromResId reports which resource the drawable came from, proving the icon
        // reached the ImageView at child 0.
        assertEquals(R.drawable.logo, shadowOf(((ImageView) preview.getChildAt(0)).getDrawable()).getCreatedFromResId());
        preview.performClick();

        assertEquals(List.of("Share"), shownTexts(bound(new BottomSheetItemViewModel_().text("Share"))));
        bound(new ListingCardModel_().clickListener(click("card"))).performClick();
        assertTrue(bound(new LoadingViewModel_()) instanceof ProgressBar);

        ViewGroup tabs = bound(new LottiefilesTabBarModel_().mode(LottiefilesMode.Recent)
                .popularClickListener(click("popular")).recentClickListener(click("recent")).searchClickListener(click("search")));
        assertEquals(List.of("Popular", "Recent", "Search"), shownTexts(tabs));
        // Mode Recent must select only the second of the three tab children.
        assertEquals(List.of(false, true, false),
                List.of(tabs.getChildAt(0).isSelected(), tabs.getChildAt(1).isSelected(), tabs.getChildAt(2).isSelected()));
        // The third child is clicked, so "search" is recorded, not "recent".
        tabs.getChildAt(2).performClick();

        // With a null subtitle no second visible text may remain; shownTexts skips hidden
        // TextViews.
        assertEquals(List.of("Lottie"), shownTexts(bound(new MarqueeModel_().title("Lottie").subtitle(null))));
        assertEquals(List.of("Lottie", "Animations"), shownTexts(bound(new MarqueeModel_().title("Lottie").subtitle("Animations"))));

        AtomicReference<String> searched = new AtomicReference<>();
        // The listener is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        SearchInputItemView search = bound(new SearchInputItemViewModel_().searchClickListener(text -> {
            searched.set(text);
            return Unit.INSTANCE;
        }));
        search.setText("rain");
        // The editor action is driven directly; the listener must then receive the text set just
        // before.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("rain", searched.get());

        View header = bound(new SectionHeaderViewModel_().title("Recent").onClickListener(click("header")));
        assertEquals(List.of("Recent"), shownTexts(header));
        header.performClick();

        // Only the title and the click are checked; the preview URL points at a local address.
        View animation = bound(new ShowcaseAnimationItemViewModel_().title("Waves").previewUrl("http://127.0.0.1:1/w.png").onClickListener(click("animation")));
        assertEquals(List.of("Waves"), shownTexts(animation));
        animation.performClick();

        ShowcaseItem forest = new ShowcaseItem("Forest", null);
        assertEquals(List.of("Forest"), shownTexts(bound(new ShowcaseDemoItemViewModel_().showcaseItem(forest))));
        ShowcaseCarousel carousel = bound(new ShowcaseCarouselModel_().showcaseItems(List.of(forest, new ShowcaseItem("Snow", null))));
        // Idling the main looper runs posted work, so the carousel's adapter is read only after
        // that.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(carousel.getAdapter());
        assertEquals(2, carousel.getAdapter().getItemCount());

        // The order is the order of performClick calls above; the tab bar contributes only
        // "search".
        assertEquals(List.of("preview", "card", "search", "header", "animation"), clicks);
    }

    @Test
    public void aModelWithoutItsRequiredValueIsRefused() {
        AtomicReference<RuntimeException> refused = new AtomicReference<>();
        EpoxyController controller = new EpoxyController() {
            @Override
            protected void buildModels() {
                try {
                    // Building without a title throws IllegalStateException inside buildModels;
                    // catching it here keeps the controller's build itself from failing.
                    new MarqueeModel_().id("marquee").addTo(this);
                } catch (IllegalStateException e) {
                    refused.set(e);
                }
            }
        };
        controller.requestModelBuild();
        // The build runs when the main looper is idled, so buildModels has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        // If nothing was thrown, refused.get() is null and this line fails with a
        // NullPointerException instead of an assertion message.
        assertEquals("A value is required for setTitle", refused.get().getMessage());
    }
}
