/*
 * Holds view references for the component_channel_list layout with plain view binding, without
 * variables or a rebind cycle. inflate builds the view tree, and bind looks up the categories
 * container and the channel list by id. bind throws NullPointerException naming the first id it
 * cannot find. The root is cast to LinearLayout and stored as both rootView and
 * componentChannelList.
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

public final class ComponentChannelListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout channelCategoriesContainer;

  @NonNull
  public final RecyclerView channelList;

  @NonNull
  public final LinearLayout componentChannelList;

  /**
   * Parameter order differs from field order. bind passes the same LinearLayout for rootView and
   * componentChannelList.
   */
  public ComponentChannelListBinding(@NonNull FrameLayout channelCategoriesContainer,
      @NonNull LinearLayout rootView, @NonNull LinearLayout componentChannelList,
      @NonNull RecyclerView channelList) {
    this.rootView = rootView;
    this.channelCategoriesContainer = channelCategoriesContainer;
    this.channelList = channelList;
    this.componentChannelList = componentChannelList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentChannelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentChannelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view separately. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.component_channel_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentChannelListBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup break out with id still holding the missing
    // view's id. That id is turned into its resource name for the error message.
    missingId: {
      id = R.id.channel_categories_container;
      FrameLayout channelCategoriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelCategoriesContainer == null) {
        break missingId;
      }

      id = R.id.channel_list;
      RecyclerView channelList = ViewBindings.findChildViewById(rootView, id);
      if (channelList == null) {
        break missingId;
      }

      // The root itself is this view, and the cast throws ClassCastException if it is not a
      // LinearLayout.
      LinearLayout componentChannelList = (LinearLayout) rootView;

      return new ComponentChannelListBinding(channelCategoriesContainer, componentChannelList,
          componentChannelList, channelList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
