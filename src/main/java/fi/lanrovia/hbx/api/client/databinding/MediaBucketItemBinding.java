/*
 * View binding for media_bucket_item, a ConstraintLayout root holding a logo ImageView and a title
 * TextView. The inflate overloads end in bind, which finds the two children by ID and throws
 * NullPointerException naming the first one missing. The root is exposed as both rootView and
 * mediaItem.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class MediaBucketItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout mediaItem;

  @NonNull
  public final TextView moviePosterTitle;

  public MediaBucketItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
      @NonNull ConstraintLayout mediaItem, @NonNull TextView moviePosterTitle) {
    this.rootView = rootView;
    this.logo = logo;
    this.mediaItem = mediaItem;
    this.moviePosterTitle = moviePosterTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaBucketItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaBucketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout parameters apply, then added manually.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.media_bucket_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaBucketItemBinding bind(@NonNull View rootView) {
    // breaking out of the block reports the missing view's ID
    int id;
    // Checks run logo first, then title, so when both are missing the message names logo.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The cast comes between the two lookups. A root that is not a ConstraintLayout throws
      // ClassCastException after the logo is found but before the title is checked.
      ConstraintLayout mediaItem = (ConstraintLayout) rootView;

      id = R.id.movie_poster_title;
      TextView moviePosterTitle = ViewBindings.findChildViewById(rootView, id);
      if (moviePosterTitle == null) {
        break missingId;
      }

      return new MediaBucketItemBinding((ConstraintLayout) rootView, logo, mediaItem,
          moviePosterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
