/*
 * Gives typed access to the box_chromecast_item layout: a FrameLayout root holding a LinearLayout
 * item, a device icon and two text views. The inflate overloads create the tree and pass its root
 * to bind. bind checks each required child and either returns the binding or throws a
 * NullPointerException naming the first absent id. The container field is the root itself, so it
 * and rootView are the same view.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class BoxChromecastItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout boxChromecastItem;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView tvTitle;

  /**
   * Stores the references without validation; only bind checks that each one exists.
   */
  public BoxChromecastItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout boxChromecastItem, @NonNull FrameLayout container,
      @NonNull TextView description, @NonNull ImageView deviceIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.boxChromecastItem = boxChromecastItem;
    this.container = container;
    this.description = description;
    this.deviceIcon = deviceIcon;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoxChromecastItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxChromecastItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so parent just provides layout parameters; with attachToParent
    // true, a null parent makes addView fail.
    View root = inflater.inflate(R.layout.box_chromecast_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxChromecastItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Lookups run in field order, so when several ids are absent the first of them is reported;
    // with every child missing, that is box_chromecast_item.
    missingId: {
      id = R.id.box_chromecast_item;
      LinearLayout boxChromecastItem = ViewBindings.findChildViewById(rootView, id);
      if (boxChromecastItem == null) {
        break missingId;
      }

      // The root carries the container id, so it is cast instead of searched, and nothing can
      // break out at this step.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new BoxChromecastItemBinding((FrameLayout) rootView, boxChromecastItem, container,
          description, deviceIcon, tvTitle);
    }
    // id still holds the failed lookup's id, because each assignment comes before its lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
