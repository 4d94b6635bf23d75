/*
 * Binds the vod_media_item layout: a ConstraintLayout root, a logo image, genre, title and year
 * text views, a progress bar and an inner LinearLayout. The inflate overloads create the layout
 * and hand it to bind. bind resolves the children by ID in order and throws on the first one that
 * is missing. bind can also be used on a view that was inflated elsewhere.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

/** A view binding class that provides direct reference to views in the corresponding layout.*/
public final class VodMediaItemBinding implements ViewBinding {
  /**
   * rootLayout and mediaItem always refer to the same ConstraintLayout object, because bind fills
   * both from rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout mediaItem;

  @NonNull
  public final TextView moviePosterGenre;

  @NonNull
  public final TextView moviePosterTitle;

  @NonNull
  public final TextView moviePosterYear;

  @NonNull
  public final ProgressBar programProgress;

  @NonNull
  public final LinearLayout vodMediaItem;

  /**
   * Takes the views without checks; bind passes the root view for both rootLayout and mediaItem.
   */
  public VodMediaItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView logo,
      @NonNull ConstraintLayout mediaItem, @NonNull TextView moviePosterGenre,
      @NonNull TextView moviePosterTitle, @NonNull TextView moviePosterYear,
      @NonNull ProgressBar programProgress, @NonNull LinearLayout vodMediaItem) {
    this.rootLayout = rootLayout;
    this.logo = logo;
    this.mediaItem = mediaItem;
    this.moviePosterGenre = moviePosterGenre;
    this.moviePosterTitle = moviePosterTitle;
    this.moviePosterYear = moviePosterYear;
    this.programProgress = programProgress;
    this.vodMediaItem = vodMediaItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VodMediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VodMediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done separately below, so inflate
    // returns the item view itself.
    View root = inflater.inflate(R.layout.vod_media_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VodMediaItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID currently being searched, so after a break it names the first missing
    // view. If both logo and program_progress are absent, logo is reported because it is checked
    // first.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The root view itself is the media item container.
      ConstraintLayout mediaItem = (ConstraintLayout) rootView;

      // mediaItem needs no lookup because findChildViewById only searches beneath the root, and
      // the root is the media item itself.
      id = R.id.movie_poster_genre;
      TextView moviePosterGenre = ViewBindings.findChildViewById(rootView, id);
      if (moviePosterGenre == null) {
        break missingId;
      }

      id = R.id.movie_poster_title;
      TextView moviePosterTitle = ViewBindings.findChildViewById(rootView, id);
      if (moviePosterTitle == null) {
        break missingId;
      }

      id = R.id.movie_poster_year;
      TextView moviePosterYear = ViewBindings.findChildViewById(rootView, id);
      if (moviePosterYear == null) {
        break missingId;
      }

      id = R.id.program_progress;
      ProgressBar programProgress = ViewBindings.findChildViewById(rootView, id);
      if (programProgress == null) {
        break missingId;
      }

      id = R.id.vod_media_item;
      // Found among the root's children, so this LinearLayout is a different view from the root.
      LinearLayout vodMediaItem = ViewBindings.findChildViewById(rootView, id);
      if (vodMediaItem == null) {
        break missingId;
      }

      // Reached only after all six ID lookups succeed; rootView is cast to ConstraintLayout again,
      // so both fields get the same instance.
      return new VodMediaItemBinding((ConstraintLayout) rootView, logo, mediaItem, moviePosterGenre,
          moviePosterTitle, moviePosterYear, programProgress, vodMediaItem);
    }
    // The numeric ID is turned into its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
