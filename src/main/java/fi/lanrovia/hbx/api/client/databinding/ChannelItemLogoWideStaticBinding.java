/*
 * Gives typed access to the channel_item_logo_wide_static layout: a RelativeLayout root with a
 * channel name and a logo but no channel number. bind locates the two children by id and hands
 * them to the constructor; the inflate overloads create the tree and then delegate to bind.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class ChannelItemLogoWideStaticBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final ImageView logo;

  /**
   * When built by bind this is the root cast to RelativeLayout, the same object as rootView.
   */
  @NonNull
  public final RelativeLayout mediaItem;

  public ChannelItemLogoWideStaticBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView channelName, @NonNull ImageView logo,
      @NonNull RelativeLayout mediaItem) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.logo = logo;
    this.mediaItem = mediaItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelItemLogoWideStaticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelItemLogoWideStaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching; a true attachToParent then needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.channel_item_logo_wide_static, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up channel_name and then logo and stops at the first one missing, naming it in a
   * NullPointerException.
   */
  @NonNull
  public static ChannelItemLogoWideStaticBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      RelativeLayout mediaItem = (RelativeLayout) rootView;

      return new ChannelItemLogoWideStaticBinding((RelativeLayout) rootView, channelName, logo,
          mediaItem);
    }
    // id still holds the last lookup attempted, which is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
