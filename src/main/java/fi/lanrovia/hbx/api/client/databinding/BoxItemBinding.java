/*
 * Binds the box_item layout: a FrameLayout root holding a LinearLayout item, a device icon, a
 * TextView title and a ServerTextView description. inflate builds the tree and passes the root to
 * bind. bind finds the four children in order and throws a NullPointerException naming the first
 * missing id. Otherwise it returns a binding whose container is the root cast again.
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
import fi.lanrovia.view.ServerTextView;

public final class BoxItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout boxItem;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ServerTextView description;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView tvTitle;

  /**
   * Keeps the references as passed, with no null checks of its own.
   */
  public BoxItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout boxItem,
      @NonNull FrameLayout container, @NonNull ServerTextView description,
      @NonNull ImageView deviceIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.boxItem = boxItem;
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
  public static BoxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the inflater from attaching; parent then only supplies layout parameters, and
    // attachToParent true needs it to be non-null.
    View root = inflater.inflate(R.layout.box_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // If box_item is present but description is absent, id equals R.id.description at the break,
    // and device_icon and tv_title are never looked up.
    missingId: {
      id = R.id.box_item;
      LinearLayout boxItem = ViewBindings.findChildViewById(rootView, id);
      if (boxItem == null) {
        break missingId;
      }

      // The root itself has the container id, so the cast stands in for a lookup; a
      // non-FrameLayout root throws ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.description;
      ServerTextView description = ViewBindings.findChildViewById(rootView, id);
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

      // rootView is cast again for the constructor, so it and container are the same FrameLayout.
      return new BoxItemBinding((FrameLayout) rootView, boxItem, container, description, deviceIcon,
          tvTitle);
    }
    // id names the failed lookup, turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
