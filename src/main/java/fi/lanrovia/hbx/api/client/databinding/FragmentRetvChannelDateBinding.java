/*
 * Binds the fragment_retv_channel_date layout, a ConstraintLayout root holding one required
 * RecyclerView. Both inflate methods end in bind, which uses the root itself as
 * fragmentCatchupChannelDate. It then looks up item_list_container and throws with that id's name
 * if the list is absent.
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

public final class FragmentRetvChannelDateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind does no lookup for it.
   */
  @NonNull
  public final ConstraintLayout fragmentCatchupChannelDate;

  @NonNull
  public final RecyclerView itemListContainer;

  public FragmentRetvChannelDateBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentRetvChannelDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because the view is inflated unattached
   * and then added with addView.
   */
  @NonNull
  public static FragmentRetvChannelDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_retv_channel_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast throws ClassCastException before any lookup
   * is made. Only one lookup can fail here, so the error always names item_list_container.
   */
  @NonNull
  public static FragmentRetvChannelDateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ConstraintLayout fragmentCatchupChannelDate = (ConstraintLayout) rootView;
      id = R.id.item_list_container;
      RecyclerView itemListContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemListContainer == null) {
        break missingId;
      }

      return new FragmentRetvChannelDateBinding((ConstraintLayout) rootView,
          fragmentCatchupChannelDate, itemListContainer);
    }
    // The name comes from the id left in id, in the form package:id/item_list_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
