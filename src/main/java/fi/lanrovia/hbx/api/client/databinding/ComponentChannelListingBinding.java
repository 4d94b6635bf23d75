/*
 * Wraps the inflated channel listing layout with typed references to its root LinearLayout, a
 * FrameLayout for channel categories and a RecyclerView. Callers either inflate the layout through
 * one of the two inflate methods, which both end in bind, or call bind on a view they already
 * hold. bind looks up each child by id and returns the binding only when every one is found.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class ComponentChannelListingBinding implements ViewBinding {
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout channelCategoriesContainer;

  @NonNull
  public final RecyclerView channelList;

  public ComponentChannelListingBinding(LinearLayout rootView,
      FrameLayout channelCategoriesContainer, RecyclerView channelList) {
    this.rootView = rootView;
    this.channelCategoriesContainer = channelCategoriesContainer;
    this.channelList = channelList;
  }

  @NonNull @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChannelListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChannelListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // left to the flag below; with attachToParent true the parent must not be null, because
    // addView is called on it.
    final View root = inflater.inflate(R.layout.component_channel_listing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChannelListingBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break the exception names the
    // child that was absent; a missing channel list gives a message ending in "id/channel_list".
    int id;
missingId: {
      id = R.id.channel_categories_container;
      FrameLayout channelCategoriesContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (channelCategoriesContainer == null) {
        break missingId;
      }

      id = R.id.channel_list;
      RecyclerView channelList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (channelList == null) {
        break missingId;
      }

      return new ComponentChannelListingBinding((LinearLayout) rootView, channelCategoriesContainer,
          channelList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
