/*
 * Binds the media group grid layout: a ConstraintLayout root with a filter Flow and three
 * RecyclerViews for the grid, the media providers and the filter categories. inflate builds the
 * layout and calls bind. bind resolves the children by id in a fixed order and throws naming the
 * first id it cannot find. The root is stored twice, as rootView and as fragmentMediaGroupGrid.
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

public final class FragmentMediaGroupGridBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Flow filterFlow;

  /**
   * Same object as rootView; bind takes it from the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout fragmentMediaGroupGrid;

  @NonNull
  public final RecyclerView gridView;

  @NonNull
  public final RecyclerView hlvMediaProviders;

  @NonNull
  public final RecyclerView mssFilterCategories;

  public FragmentMediaGroupGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull Flow filterFlow, @NonNull ConstraintLayout fragmentMediaGroupGrid,
      @NonNull RecyclerView gridView, @NonNull RecyclerView hlvMediaProviders,
      @NonNull RecyclerView mssFilterCategories) {
    this.rootView = rootView;
    this.filterFlow = filterFlow;
    this.fragmentMediaGroupGrid = fragmentMediaGroupGrid;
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
  public static FragmentMediaGroupGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMediaGroupGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_media_group_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is the filter_flow lookup, then the root cast, then gridView, hlv_media_providers
   * and mss_filter_categories. The id recorded before each lookup is the one the error message
   * names.
   */
  @NonNull
  public static FragmentMediaGroupGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.filter_flow;
      Flow filterFlow = ViewBindings.findChildViewById(rootView, id);
      if (filterFlow == null) {
        break missingId;
      }

      // This cast follows the filter_flow lookup. A layout without filter_flow therefore reports
      // NullPointerException even if the root is not a ConstraintLayout. With filter_flow present,
      // a wrong root type throws ClassCastException here.
      ConstraintLayout fragmentMediaGroupGrid = (ConstraintLayout) rootView;

      // The id is gridView in camel case, unlike the underscored ids around it, so the layout must
      // use exactly that name.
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

      return new FragmentMediaGroupGridBinding((ConstraintLayout) rootView, filterFlow,
          fragmentMediaGroupGrid, gridView, hlvMediaProviders, mssFilterCategories);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
