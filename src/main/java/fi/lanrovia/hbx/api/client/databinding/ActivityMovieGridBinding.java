/*
 * Gives typed access to the views of the activity_movie_grid layout, whose ConstraintLayout root
 * is also exposed as activityMovieGrid. The inflate overloads create the view tree and delegate to
 * bind. bind looks up fragmentDropTargets and then movieGridContainer by id, and throws a
 * NullPointerException naming the first one it cannot find.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class ActivityMovieGridBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityMovieGrid;

  @NonNull
  public final FrameLayout fragmentDropTargets;

  @NonNull
  public final FrameLayout movieGridContainer;

  public ActivityMovieGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMovieGrid, @NonNull FrameLayout fragmentDropTargets,
      @NonNull FrameLayout movieGridContainer) {
    this.rootView = rootView;
    this.activityMovieGrid = activityMovieGrid;
    this.fragmentDropTargets = fragmentDropTargets;
    this.movieGridContainer = movieGridContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMovieGridBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes no parent and no attach, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMovieGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached even when attaching is requested. The manual addView below
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_movie_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMovieGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // before the id checks run.
      ConstraintLayout activityMovieGrid = (ConstraintLayout) rootView;

      // The lookups run in this order, so if both children are absent the message names
      // fragmentDropTargets.
      id = R.id.fragmentDropTargets;
      FrameLayout fragmentDropTargets = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDropTargets == null) {
        break missingId;
      }

      id = R.id.movie_grid_container;
      FrameLayout movieGridContainer = ViewBindings.findChildViewById(rootView, id);
      if (movieGridContainer == null) {
        break missingId;
      }

      return new ActivityMovieGridBinding((ConstraintLayout) rootView, activityMovieGrid,
          fragmentDropTargets, movieGridContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
