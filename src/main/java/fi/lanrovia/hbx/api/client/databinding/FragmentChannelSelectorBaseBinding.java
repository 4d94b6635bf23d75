/*
 * Binds fragment_channel_selector_base, a ConstraintLayout root with two RecyclerViews and an
 * appcompat SearchView. bind looks up the children in a fixed order: categories, then channels,
 * then search. It stops at the first one absent, so the message names only that ID even if later
 * views are also absent. Both inflate overloads finish by calling bind.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class FragmentChannelSelectorBaseBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvMediaChannels;

  @NonNull
  public final SearchView svSearch;

  public FragmentChannelSelectorBaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvCategories, @NonNull RecyclerView rvMediaChannels,
      @NonNull SearchView svSearch) {
    this.rootView = rootView;
    this.rvCategories = rvCategories;
    this.rvMediaChannels = rvMediaChannels;
    this.svSearch = svSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelSelectorBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelSelectorBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_channel_selector_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelSelectorBaseBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before breaking out of this block, so id is always
    // assigned when control reaches the throw below.
    missingId: {
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, R.id.rv_categories);
      if (rvCategories == null) {
        id = R.id.rv_categories;
        break missingId;
      }

      RecyclerView rvMediaChannels = ViewBindings.findChildViewById(rootView, R.id.rv_media_channels);
      if (rvMediaChannels == null) {
        id = R.id.rv_media_channels;
        break missingId;
      }

      SearchView svSearch = ViewBindings.findChildViewById(rootView, R.id.sv_search);
      if (svSearch == null) {
        id = R.id.sv_search;
        break missingId;
      }

      // Reached only when all three lookups returned non-null. The root cast throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentChannelSelectorBaseBinding((ConstraintLayout) rootView, rvCategories,
          rvMediaChannels, svSearch);
    }
    // For example, an absent sv_search gives a message ending in that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
