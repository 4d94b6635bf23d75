package app.ui.ripple;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Px;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

/**
 * Utility methods for managing {@link android.graphics.drawable.RippleDrawable}s.
 */
public abstract class RippleUtils {

    /**
     * Create ripple drawable.
     */
    public static Drawable createRipple(Context context, int rippleInsetPixels) {
        // The inset is applied equally on all four sides of the oval mask.
        return createInsetRipple(context, rippleInsetPixels);
    }

    /**
     * Creates a ripple masked by a white oval inset by the given pixels on every side.
     * The ripple color is the theme's colorControlHighlight, or transparent if unset.
     */
    @DoNotInline
    private static Drawable createInsetRipple(@NonNull Context context, @Px int rippleInsetPixels) {
        GradientDrawable rippleMask = new GradientDrawable();
        rippleMask.setColor(Color.WHITE);
        rippleMask.setShape(GradientDrawable.OVAL);
        // The mask only limits where the ripple draws, so its white color never shows. Insetting
        // it keeps the ripple that many pixels inside the bounds on every side.
        InsetDrawable insetRippleMask = new InsetDrawable(rippleMask,
                rippleInsetPixels, rippleInsetPixels, rippleInsetPixels,
                rippleInsetPixels);
        // Null content means nothing is drawn until the ripple runs. Without colorControlHighlight
        // in the theme, the transparent fallback leaves the ripple invisible.
        return new RippleDrawable(
                MaterialColors.getColorStateList(
                        context,
                        R.attr.colorControlHighlight,
                        ColorStateList.valueOf(Color.TRANSPARENT)),
                null,
                insetRippleMask);
    }
}
