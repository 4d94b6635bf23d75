/*
 * Binds the category_item layout: a ConstraintLayout root holding a LinearLayout card, an
 * AppCompatTextView poster title and an ImageView logo. inflate creates the view tree and gives
 * its root to bind. bind finds the three children in order and throws a NullPointerException
 * naming the first id it cannot find. mediaItem is the root itself, so it and rootView are one
 * object.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class CategoryItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cardTextView;

  @NonNull
  public final AppCompatTextView categoryPosterTitle;

  @NonNull
  public final ImageView logo;

  /**
   * Same view as rootView; bind casts the root instead of searching for this id.
   */
  @NonNull
  public final ConstraintLayout mediaItem;

  /**
   * Stores the references with no checks; only bind ensures each one was found.
   */
  public CategoryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cardTextView, @NonNull AppCompatTextView categoryPosterTitle,
      @NonNull ImageView logo, @NonNull ConstraintLayout mediaItem) {
    this.rootView = rootView;
    this.cardTextView = cardTextView;
    this.categoryPosterTitle = categoryPosterTitle;
    this.logo = logo;
    this.mediaItem = mediaItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only provides layout parameters; attachToParent true
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoryItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // If card_text_view is found but category_poster_title is not, id holds
    // R.id.category_poster_title at the break, and logo is never looked up.
    missingId: {
      id = R.id.card_text_view;
      LinearLayout cardTextView = ViewBindings.findChildViewById(rootView, id);
      if (cardTextView == null) {
        break missingId;
      }

      id = R.id.category_poster_title;
      AppCompatTextView categoryPosterTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryPosterTitle == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Cast only after all three lookups succeed; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout mediaItem = (ConstraintLayout) rootView;

      return new CategoryItemBinding((ConstraintLayout) rootView, cardTextView, categoryPosterTitle,
          logo, mediaItem);
    }
    // getResourceName turns the failed id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
