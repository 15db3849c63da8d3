/*
 * Declares a chaining builder for a model of the Marquee view: each setter returns the builder, so
 * listeners, title, subtitle, identity and span size can be set in one expression.
 */
package com.bridalor.naturephotoanimatedeffects.views;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;

import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

public interface MarqueeModelBuilder {

    /**
     * The listener receives both the model and the bound Marquee view.
     */
    MarqueeModelBuilder onBind(OnModelBoundListener<MarqueeModel_, Marquee> listener);

    MarqueeModelBuilder onUnbind(OnModelUnboundListener<MarqueeModel_, Marquee> listener);

    MarqueeModelBuilder title(@StringRes int textRes);

    MarqueeModelBuilder title(@StringRes int textRes, Object... formatArgs);

    /**
     * Title text is marked non-null, unlike the subtitle text overload, which accepts null.
     */
    MarqueeModelBuilder title(@NonNull CharSequence text);

    /**
     * The quantity selects the plural form of the resource, and formatArgs fill its placeholders.
     */
    MarqueeModelBuilder titleQuantityRes(@PluralsRes int pluralRes, int quantity,
            Object... formatArgs);

    MarqueeModelBuilder subtitle(@StringRes int textRes);

    MarqueeModelBuilder subtitle(@StringRes int textRes, Object... formatArgs);

    MarqueeModelBuilder subtitle(@Nullable CharSequence text);

    MarqueeModelBuilder subtitleQuantityRes(@PluralsRes int pluralRes, int quantity,
            Object... formatArgs);

    /**
     * These overloads set the model's identity from numbers, strings, or a string paired with a
     * number.
     */
    MarqueeModelBuilder id(@Nullable Number... ids);

    MarqueeModelBuilder id(long id);

    MarqueeModelBuilder id(long key1, long key2);

    MarqueeModelBuilder id(@Nullable CharSequence key);

    MarqueeModelBuilder id(@Nullable CharSequence key1, @Nullable CharSequence... others);

    MarqueeModelBuilder id(@Nullable CharSequence key, long id);

    MarqueeModelBuilder spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback);
}
