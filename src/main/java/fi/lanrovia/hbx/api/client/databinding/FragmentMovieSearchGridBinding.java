/*
 * Holds typed references to the three RecyclerView children of the fragment_movie_search_grid
 * layout, so callers avoid repeated id lookups. Either inflate overload builds the view tree and
 * passes it to bind. bind finds each child by id and throws a NullPointerException naming the
 * first one it cannot find. The constructor only stores the references it is given.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class FragmentMovieSearchGridBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final RecyclerView hlvMediaProviders;

  @NonNull
  public final RecyclerView mssFilterCategories;

  @NonNull
  public static FragmentMovieSearchGridBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout's top view gets no parent-derived layout parameters and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMovieSearchGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. A non-null parent still supplies layout
    // parameters, and attaching happens once, explicitly, below. Passing attachToParent as true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_movie_search_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public FragmentMovieSearchGridBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView gridView, @NonNull RecyclerView hlvMediaProviders,
      @NonNull RecyclerView mssFilterCategories) {
    this.rootView = rootView;
    this.gridView = gridView;
    this.hlvMediaProviders = hlvMediaProviders;
    this.mssFilterCategories = mssFilterCategories;
  }

  /**
   * Bind a view to an instance of FragmentMovieSearchGridBinding.
   * 
   * @throws NullPointerException if the view does not conform to the expected layout.
   */
  @NonNull
  public static FragmentMovieSearchGridBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id that was not
    // found. For example, if gridView is found but hlv_media_providers is not, the message names
    // hlv_media_providers.
    missingId: {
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

      // The cast throws ClassCastException if the layout's top view is not a LinearLayout.
      return new FragmentMovieSearchGridBinding((LinearLayout) rootView, gridView,
          hlvMediaProviders, mssFilterCategories);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
