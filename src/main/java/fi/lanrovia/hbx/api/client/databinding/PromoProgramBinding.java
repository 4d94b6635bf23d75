/*
 * Binds the promo card layout for a program. The card has a FrameLayout root holding a channel
 * logo, a promo image and its container, a poster title, layout and info containers, and a
 * recommended label with its triangle. Both inflate overloads end in bind, which resolves the
 * eight children in a fixed order and stops at the first absent one. The resulting object keeps
 * direct references to those views, so callers set text, images and visibility through its fields
 * instead of searching the tree again.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class PromoProgramBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final ImageView ivPromoImage;

  @NonNull
  public final RelativeLayout ivPromoImageContainer;

  @NonNull
  public final TextView moviePosterTitle;

  @NonNull
  public final RelativeLayout promoLayoutContainer;

  @NonNull
  public final LinearLayout promoPosterInfoContainer;

  @NonNull
  public final TextView recommendedText;

  @NonNull
  public final FrameLayout recommendedTriangle;

  public PromoProgramBinding(@NonNull FrameLayout rootView, @NonNull ImageView channelLogo,
      @NonNull ImageView ivPromoImage, @NonNull RelativeLayout ivPromoImageContainer,
      @NonNull TextView moviePosterTitle, @NonNull RelativeLayout promoLayoutContainer,
      @NonNull LinearLayout promoPosterInfoContainer, @NonNull TextView recommendedText,
      @NonNull FrameLayout recommendedTriangle) {
    this.rootView = rootView;
    this.channelLogo = channelLogo;
    this.ivPromoImage = ivPromoImage;
    this.ivPromoImageContainer = ivPromoImageContainer;
    this.moviePosterTitle = moviePosterTitle;
    this.promoLayoutContainer = promoLayoutContainer;
    this.promoPosterInfoContainer = promoPosterInfoContainer;
    this.recommendedText = recommendedText;
    this.recommendedTriangle = recommendedTriangle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromoProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view by itself; passing parent only lets the inflater create
    // layout params suited to that parent's type.
    View root = inflater.inflate(R.layout.promo_program, parent, false);
    // With attachToParent true a parent must be supplied, since it is used directly to add the
    // view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoProgramBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a null result breaks out with id naming
    // exactly that view; for example, if channel_logo is found but iv_promo_image is not, the
    // exception names iv_promo_image and the remaining six lookups never run.
    missingId: {
      id = R.id.channel_logo;
      ImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.iv_promo_image;
      ImageView ivPromoImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoImage == null) {
        break missingId;
      }

      id = R.id.iv_promo_image_container;
      // The found view is typed to the declared variable, so a view with this ID but of another
      // class fails with ClassCastException rather than returning null.
      RelativeLayout ivPromoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoImageContainer == null) {
        break missingId;
      }

      id = R.id.movie_poster_title;
      TextView moviePosterTitle = ViewBindings.findChildViewById(rootView, id);
      if (moviePosterTitle == null) {
        break missingId;
      }

      id = R.id.promo_layout_container;
      RelativeLayout promoLayoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoLayoutContainer == null) {
        break missingId;
      }

      id = R.id.promo_poster_info_container;
      LinearLayout promoPosterInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (promoPosterInfoContainer == null) {
        break missingId;
      }

      id = R.id.recommended_text;
      TextView recommendedText = ViewBindings.findChildViewById(rootView, id);
      if (recommendedText == null) {
        break missingId;
      }

      id = R.id.recommended_triangle;
      FrameLayout recommendedTriangle = ViewBindings.findChildViewById(rootView, id);
      if (recommendedTriangle == null) {
        break missingId;
      }

      // The root is cast to FrameLayout without a check; the eight children are stored in the same
      // order as the constructor parameters.
      return new PromoProgramBinding((FrameLayout) rootView, channelLogo, ivPromoImage,
          ivPromoImageContainer, moviePosterTitle, promoLayoutContainer, promoPosterInfoContainer,
          recommendedText, recommendedTriangle);
    }
    // getResourceName turns the numeric ID back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
