/*
 * Binds the box_dlx_item layout: a FrameLayout root with a LinearLayout item, a device icon, a
 * title TextView and a description of type ServerTextView. inflate creates the tree and hands its
 * root to bind. bind resolves the children in order and either builds the binding or throws a
 * NullPointerException naming the first id it could not find. container is the root cast, so it is
 * the same object as rootView.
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

public final class BoxDlxItemBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout boxDlxItem;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ServerTextView description;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView tvTitle;

  /**
   * Assigns the arguments as they are; only bind ensures they are non-null.
   */
  public BoxDlxItemBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout boxDlxItem,
      @NonNull FrameLayout container, @NonNull ServerTextView description,
      @NonNull ImageView deviceIcon, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.boxDlxItem = boxDlxItem;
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
  public static BoxDlxItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoxDlxItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so parent only shapes layout parameters; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.box_dlx_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoxDlxItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Reaching the return at the end means every lookup succeeded; any break skips it and goes to
    // the error path.
    missingId: {
      id = R.id.box_dlx_item;
      LinearLayout boxDlxItem = ViewBindings.findChildViewById(rootView, id);
      if (boxDlxItem == null) {
        break missingId;
      }

      // The root has the container id itself, so it is cast, not looked up.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.description;
      // The generic lookup takes its type from this assignment, so a view with this id of another
      // class fails with ClassCastException rather than the missing-view error.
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

      return new BoxDlxItemBinding((FrameLayout) rootView, boxDlxItem, container, description,
          deviceIcon, tvTitle);
    }
    // The resource name of the failed id, of the form package:id/entry, completes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
