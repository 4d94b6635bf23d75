/*
 * Gives typed access to the channel_item_logo_wide layout, whose RelativeLayout root holds a
 * channel name, a channel number and a logo. Inflation goes through bind, which finds the three
 * children by id and passes them, together with the root, to the constructor; the root fills both
 * rootView and mediaItem.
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

public final class ChannelItemLogoWideBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelNumber;

  @NonNull
  public final ImageView logo;

  /**
   * Not looked up by id; it is the root view cast to RelativeLayout.
   */
  @NonNull
  public final RelativeLayout mediaItem;

  public ChannelItemLogoWideBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView channelName, @NonNull TextView channelNumber, @NonNull ImageView logo,
      @NonNull RelativeLayout mediaItem) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.channelNumber = channelNumber;
    this.logo = logo;
    this.mediaItem = mediaItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelItemLogoWideBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the tree comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelItemLogoWideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached in every case, then adds the root to parent itself; parent must not be
    // null when attachToParent is true.
    View root = inflater.inflate(R.layout.channel_item_logo_wide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order channel_name, channel_number, logo decides which id the exception names when
   * several are missing; a root other than a RelativeLayout fails on the cast instead.
   */
  @NonNull
  public static ChannelItemLogoWideBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channel_number;
      TextView channelNumber = ViewBindings.findChildViewById(rootView, id);
      if (channelNumber == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      RelativeLayout mediaItem = (RelativeLayout) rootView;

      return new ChannelItemLogoWideBinding((RelativeLayout) rootView, channelName, channelNumber,
          logo, mediaItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
