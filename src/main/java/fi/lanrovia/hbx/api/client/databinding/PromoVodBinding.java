/*
 * Binds the promo card layout for video-on-demand items. The card has a FrameLayout root with a
 * promo image and its container, a poster title and description, layout and info containers, and a
 * recommended label with its triangle. It differs from the program promo card only in carrying a
 * description text instead of a channel logo. Both inflate overloads end in bind, which resolves
 * the eight children in a fixed order and throws at the first one missing. The result keeps those
 * references so callers can fill the card without further lookups.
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

public final class PromoVodBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivPromoImage;

  @NonNull
  public final RelativeLayout ivPromoImageContainer;

  @NonNull
  public final TextView moviePosterDescription;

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

  public PromoVodBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPromoImage,
      @NonNull RelativeLayout ivPromoImageContainer, @NonNull TextView moviePosterDescription,
      @NonNull TextView moviePosterTitle, @NonNull RelativeLayout promoLayoutContainer,
      @NonNull LinearLayout promoPosterInfoContainer, @NonNull TextView recommendedText,
      @NonNull FrameLayout recommendedTriangle) {
    this.rootView = rootView;
    this.ivPromoImage = ivPromoImage;
    this.ivPromoImageContainer = ivPromoImageContainer;
    this.moviePosterDescription = moviePosterDescription;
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
  public static PromoVodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromoVodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the flag below so the view
    // is never added twice.
    View root = inflater.inflate(R.layout.promo_vod, parent, false);
    // With attachToParent true a non-null parent is required, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromoVodBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it identifies the child that was not
    // found; for example, a layout lacking movie_poster_description stops on that ID after the two
    // image lookups succeed.
    missingId: {
      id = R.id.iv_promo_image;
      ImageView ivPromoImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoImage == null) {
        break missingId;
      }

      id = R.id.iv_promo_image_container;
      RelativeLayout ivPromoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (ivPromoImageContainer == null) {
        break missingId;
      }

      id = R.id.movie_poster_description;
      // A view with this ID but of another class does not give null; the typed assignment throws
      // ClassCastException instead.
      TextView moviePosterDescription = ViewBindings.findChildViewById(rootView, id);
      if (moviePosterDescription == null) {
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

      // The root is cast to FrameLayout unchecked, and the children are passed in constructor
      // order, description before title.
      return new PromoVodBinding((FrameLayout) rootView, ivPromoImage, ivPromoImageContainer,
          moviePosterDescription, moviePosterTitle, promoLayoutContainer, promoPosterInfoContainer,
          recommendedText, recommendedTriangle);
    }
    // Only reached through a break; the resource entry name of the missing ID becomes part of the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
