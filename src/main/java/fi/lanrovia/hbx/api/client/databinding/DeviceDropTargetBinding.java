/*
 * Exposes the device_drop_target layout as a LinearLayout root with an image view and a
 * device-name text view. bind checks each required child in turn and throws on the first one it
 * cannot find. Both inflate overloads end in bind.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class DeviceDropTargetBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivDropTarget;

  @NonNull
  public final TextView tvDeviceName;

  public DeviceDropTargetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDropTarget, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivDropTarget = ivDropTarget;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDropTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDropTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent provide layout parameters while the root stays
    // detached. The only attachment is the explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.device_drop_target, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDropTargetBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block works as an early exit. Each failed lookup stores its ID in id and breaks
    // out, which skips the constructor and reaches the throw.
    missingId: {
      ImageView ivDropTarget = ViewBindings.findChildViewById(rootView, R.id.iv_drop_target);
      if (ivDropTarget == null) {
        id = R.id.iv_drop_target;
        break missingId;
      }

      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, R.id.tv_device_name);
      if (tvDeviceName == null) {
        id = R.id.tv_device_name;
        break missingId;
      }

      return new DeviceDropTargetBinding((LinearLayout) rootView, ivDropTarget, tvDeviceName);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message. For
    // example, an absent iv_drop_target yields that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
