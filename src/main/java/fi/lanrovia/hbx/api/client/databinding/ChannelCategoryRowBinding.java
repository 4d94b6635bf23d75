/*
 * Gives typed access to the views of the channel_category_row layout: a check box and a dot image
 * inside a ConstraintLayout root. inflate creates the view tree and defers to bind, which locates
 * each child by id before the constructor stores them.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class ChannelCategoryRowBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final CheckBox cbCategoryName;

  /**
   * Set by bind from the root view cast to ConstraintLayout, so it and root are one object.
   */
  @NonNull
  public final ConstraintLayout flCategoryContainer;

  @NonNull
  public final ImageView ivDot;

  public ChannelCategoryRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbCategoryName, @NonNull ConstraintLayout flCategoryContainer,
      @NonNull ImageView ivDot) {
    this.root = rootView;
    this.cbCategoryName = cbCategoryName;
    this.flCategoryContainer = flCategoryContainer;
    this.ivDot = ivDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChannelCategoryRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The result has no parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelCategoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching happens in the next
    // step and requires a non-null parent.
    View root = inflater.inflate(R.layout.channel_category_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up cb_category_name then iv_dot; whichever is missing first is named in the
   * NullPointerException.
   */
  @NonNull
  public static ChannelCategoryRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cb_category_name;
      CheckBox cbCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (cbCategoryName == null) {
        break missingId;
      }

      ConstraintLayout flCategoryContainer = (ConstraintLayout) rootView;

      id = R.id.iv_dot;
      ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      return new ChannelCategoryRowBinding((ConstraintLayout) rootView, cbCategoryName,
          flCategoryContainer, ivDot);
    }
    // getResourceName gives the full package:type/name form of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
