/*
 * Holds typed references to the views of the media_list_item layout so callers need not look up
 * ids again. Either inflate overload builds the layout and passes its root to bind. bind can also
 * be called directly on a view that was inflated elsewhere. bind finds every required child in a
 * fixed order and builds the immutable holder. If any child is absent, bind throws before an
 * instance exists, so it never returns a partly filled binding.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

/**
 * @noinspection ALL
 */
public final class MediaListItemBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; when bind builds the binding, this is the same object as
   * mediaItem.
   */
  public final LinearLayout root;

  @NonNull
  public final TextView generalItemCount;

  @NonNull
  public final RelativeLayout imageHolder;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout mediaItem;

  @NonNull
  public final TextView moviePosterDescription;

  @NonNull
  public final TextView moviePosterTitle;

  @NonNull
  public final ProgressBar programProgress;

  public MediaListItemBinding(@NonNull LinearLayout root, @NonNull TextView generalItemCount,
      @NonNull RelativeLayout imageHolder, @NonNull ImageView logo, @NonNull LinearLayout mediaItem,
      @NonNull TextView moviePosterDescription, @NonNull TextView moviePosterTitle,
      @NonNull ProgressBar programProgress) {
    this.root = root;
    this.generalItemCount = generalItemCount;
    this.imageHolder = imageHolder;
    this.logo = logo;
    this.mediaItem = mediaItem;
    this.moviePosterDescription = moviePosterDescription;
    this.moviePosterTitle = moviePosterTitle;
    this.programProgress = programProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MediaListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can generate matching layout params; attaching is
    // always done separately below. parent must be non-null when attachToParent is true, because
    // addView is then called on it.
    View root = inflater.inflate(R.layout.media_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaListItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null and breaks out, id names
    // exactly that view. For example, with general_item_count present but image_holder absent, the
    // block exits with id equal to R.id.image_holder and the later lookups never run.
    missingId: {
      id = R.id.general_item_count;
      TextView generalItemCount = ViewBindings.findChildViewById(rootView, id);
      if (generalItemCount == null) {
        break missingId;
      }

      id = R.id.image_holder;
      RelativeLayout imageHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageHolder == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // mediaItem is the root view itself, so it needs no lookup and leaves id unchanged; the cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout mediaItem = (LinearLayout) rootView;

      id = R.id.movie_poster_description;
      TextView moviePosterDescription = ViewBindings.findChildViewById(rootView, id);
      if (moviePosterDescription == null) {
        break missingId;
      }

      id = R.id.movie_poster_title;
      TextView moviePosterTitle = ViewBindings.findChildViewById(rootView, id);
      if (moviePosterTitle == null) {
        break missingId;
      }

      id = R.id.program_progress;
      ProgressBar programProgress = ViewBindings.findChildViewById(rootView, id);
      if (programProgress == null) {
        break missingId;
      }

      return new MediaListItemBinding((LinearLayout) rootView, generalItemCount, imageHolder, logo,
          mediaItem, moviePosterDescription, moviePosterTitle, programProgress);
    }
    // Reached only after a break; getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
