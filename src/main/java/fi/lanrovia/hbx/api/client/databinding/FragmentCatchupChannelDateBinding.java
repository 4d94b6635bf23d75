/*
 * Binds fragment_catchup_channel_date, a ConstraintLayout root containing one RecyclerView. The
 * root is stored twice, as rootView and as fragmentCatchupChannelDate. bind throws
 * NullPointerException naming item_list_container if that list is absent. With attachToParent
 * false, the caller gets a detached root to place itself.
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

public final class FragmentCatchupChannelDateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentCatchupChannelDate;

  @NonNull
  public final RecyclerView itemListContainer;

  public FragmentCatchupChannelDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentCatchupChannelDate,
      @NonNull RecyclerView itemListContainer) {
    this.rootView = rootView;
    this.fragmentCatchupChannelDate = fragmentCatchupChannelDate;
    this.itemListContainer = itemListContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCatchupChannelDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCatchupChannelDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets its layout parameters apply to the root. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_catchup_channel_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatchupChannelDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout fragmentCatchupChannelDate = (ConstraintLayout) rootView;

      // Searches beneath the root for this ID. A null result records item_list_container in id and
      // routes control to the throw.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.item_list_container);
      if (recyclerView == null) {
        id = R.id.item_list_container;
        break missingId;
      }

      return new FragmentCatchupChannelDateBinding((ConstraintLayout) rootView,
          fragmentCatchupChannelDate, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
