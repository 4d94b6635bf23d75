/*
 * Binds the fragment_series_listing layout: a ConstraintLayout root, kept also as clContainer,
 * with a ServerTextView and a RecyclerView inside it. bind casts the root first. It then checks
 * the view under the platform id empty and afterwards gridView, throwing with the name of the
 * first one missing.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.view.ServerTextView;

public final class FragmentSeriesListingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * Found under the platform id android.R.id.empty, not under an id from the app's R class.
   */
  @NonNull
  public final ServerTextView empty;

  @NonNull
  public final RecyclerView gridView;

  /**
   * Stores the views without checks; bind is the path that makes sure they exist.
   */
  public FragmentSeriesListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ServerTextView empty,
      @NonNull RecyclerView gridView) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.empty = empty;
    this.gridView = gridView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSeriesListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it after an
   * unattached inflate.
   */
  @NonNull
  public static FragmentSeriesListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_series_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSeriesListingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Root cast comes first, so a root that is not a ConstraintLayout throws ClassCastException
      // before any lookup.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      // If this lookup fails, getResourceName yields a name in the android package,
      // android:id/empty, not one in the app's package.
      id = android.R.id.empty;
      ServerTextView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      // Checked only after the empty view was found, so with both absent only the empty view is
      // reported.
      id = R.id.gridView;
      RecyclerView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      return new FragmentSeriesListingBinding((ConstraintLayout) rootView, clContainer, empty,
          gridView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
