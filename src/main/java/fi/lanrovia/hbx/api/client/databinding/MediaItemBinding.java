/*
 * View binding for media_item, a ConstraintLayout root with a play ImageView, a logo ImageView and
 * a ProgressBar. bind finds the three children in that order and throws NullPointerException with
 * the resource name of the first one missing. rootView and mediaItem are the same root object,
 * obtained by casting.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class MediaItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageButtonPlay;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout mediaItem;

  @NonNull
  public final ProgressBar programProgress;

  public MediaItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageButtonPlay,
      @NonNull ImageView logo, @NonNull ConstraintLayout mediaItem,
      @NonNull ProgressBar programProgress) {
    this.rootView = rootView;
    this.imageButtonPlay = imageButtonPlay;
    this.logo = logo;
    this.mediaItem = mediaItem;
    this.programProgress = programProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent still decides layout parameters. attachToParent
    // true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.media_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemBinding bind(@NonNull View rootView) {
    // breaking out of the block reports the missing view's ID
    int id;
    // Example: if image_button_play exists but logo and program_progress do not, id holds the logo
    // ID when the block is left, so only logo is named.
    missingId: {
      id = R.id.image_button_play;
      ImageView imageButtonPlay = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonPlay == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // A root of another class throws ClassCastException here, after the first two lookups
      // succeed and before program_progress is checked.
      ConstraintLayout mediaItem = (ConstraintLayout) rootView;

      id = R.id.program_progress;
      ProgressBar programProgress = ViewBindings.findChildViewById(rootView, id);
      if (programProgress == null) {
        break missingId;
      }

      return new MediaItemBinding((ConstraintLayout) rootView, imageButtonPlay, logo, mediaItem,
          programProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
