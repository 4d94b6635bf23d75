/*
 * Gives typed access to the channel_item_logo layout, a FrameLayout holding a channel name and a
 * logo. The inflate overloads inflate detached, optionally attach to the parent, and then call
 * bind, which finds both children by id and fails on the first one absent.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class ChannelItemLogoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final ImageView logo;

  /**
   * The same FrameLayout as rootView; bind fills it by casting the root rather than by an id
   * lookup.
   */
  @NonNull
  public final FrameLayout mediaItem;

  public ChannelItemLogoBinding(@NonNull FrameLayout rootView, @NonNull TextView channelName,
      @NonNull ImageView logo, @NonNull FrameLayout mediaItem) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.logo = logo;
    this.mediaItem = mediaItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelItemLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelItemLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.channel_item_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks channel_name before logo, so a layout lacking both reports channel_name; the root must
   * be a FrameLayout or the cast throws.
   */
  @NonNull
  public static ChannelItemLogoBinding bind(@NonNull View rootView) {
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

      FrameLayout mediaItem = (FrameLayout) rootView;

      return new ChannelItemLogoBinding((FrameLayout) rootView, channelName, logo, mediaItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
