/*
 * Binds the movie grid layout: a ConstraintLayout root with a filter Flow and RecyclerViews for
 * the grid, the media providers and the filter categories. It has the same structure and child ids
 * as the media group grid binding but inflates fragment_movie_grid. bind resolves the views in
 * order and throws naming the first absent id.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class FragmentMovieGridBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Flow filterFlow;

  /**
   * Same object as rootView, obtained by casting the root rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout fragmentMovieGrid;

  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final RecyclerView hlvMediaProviders;

  @NonNull
  public final RecyclerView mssFilterCategories;

  public FragmentMovieGridBinding(@NonNull ConstraintLayout rootView, @NonNull Flow filterFlow,
      @NonNull ConstraintLayout fragmentMovieGrid, @NonNull RecyclerView gridView,
      @NonNull RecyclerView hlvMediaProviders, @NonNull RecyclerView mssFilterCategories) {
    this.rootView = rootView;
    this.filterFlow = filterFlow;
    this.fragmentMovieGrid = fragmentMovieGrid;
    this.gridView = gridView;
    this.hlvMediaProviders = hlvMediaProviders;
    this.mssFilterCategories = mssFilterCategories;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMovieGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMovieGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so parent only supplies layout params. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_movie_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMovieGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filter_flow;
      Flow filterFlow = ViewBindings.findChildViewById(rootView, id);
      if (filterFlow == null) {
        break missingId;
      }

      // Because this cast follows the filter_flow lookup, a wrong root type surfaces as
      // ClassCastException only once filter_flow has been found.
      ConstraintLayout fragmentMovieGrid = (ConstraintLayout) rootView;

      id = R.id.gridView;
      RecyclerView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.hlv_media_providers;
      RecyclerView hlvMediaProviders = ViewBindings.findChildViewById(rootView, id);
      if (hlvMediaProviders == null) {
        break missingId;
      }

      id = R.id.mss_filter_categories;
      RecyclerView mssFilterCategories = ViewBindings.findChildViewById(rootView, id);
      if (mssFilterCategories == null) {
        break missingId;
      }

      // Reached only when the Flow and all three RecyclerViews were found. The root appears twice
      // in the arguments.
      return new FragmentMovieGridBinding((ConstraintLayout) rootView, filterFlow,
          fragmentMovieGrid, gridView, hlvMediaProviders, mssFilterCategories);
    }
    // The id left by the failed lookup is turned into its package:type/entry resource name for the
    // message, for example the mss_filter_categories entry when only that list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
