/*
 * Gives typed access to the views of the channel_category_check_box layout without repeated id
 * lookups. Each inflate overload inflates the layout detached, adds it to the parent when asked,
 * and passes the root to bind, which resolves every child by id and builds the instance; the
 * constructor only stores what bind found.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class ChannelCategoryCheckBoxBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FrameLayout categoryColor;

  @NonNull
  public final CheckBox cbCategoryName;

  /**
   * Not resolved by id: bind casts the root itself into this field, so it is the same object as
   * root.
   */
  @NonNull
  public final ConstraintLayout flCategoryContainer;

  @NonNull
  public final FrameLayout underline;

  public ChannelCategoryCheckBoxBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout categoryColor, @NonNull CheckBox cbCategoryName,
      @NonNull ConstraintLayout flCategoryContainer, @NonNull FrameLayout underline) {
    this.root = rootView;
    this.categoryColor = categoryColor;
    this.cbCategoryName = cbCategoryName;
    this.flCategoryContainer = flCategoryContainer;
    this.underline = underline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChannelCategoryCheckBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelCategoryCheckBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand afterwards; parent must be non-null whenever
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.channel_category_check_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in the order category_color, cb_category_name, underline, and the first
   * absent one ends the search; a root that is not a ConstraintLayout fails with a
   * ClassCastException.
   */
  @NonNull
  public static ChannelCategoryCheckBoxBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.category_color;
      FrameLayout categoryColor = ViewBindings.findChildViewById(rootView, id);
      if (categoryColor == null) {
        break missingId;
      }

      id = R.id.cb_category_name;
      CheckBox cbCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (cbCategoryName == null) {
        break missingId;
      }

      ConstraintLayout flCategoryContainer = (ConstraintLayout) rootView;

      id = R.id.underline;
      FrameLayout underline = ViewBindings.findChildViewById(rootView, id);
      if (underline == null) {
        break missingId;
      }

      return new ChannelCategoryCheckBoxBinding((ConstraintLayout) rootView, categoryColor,
          cbCategoryName, flCategoryContainer, underline);
    }
    // Reached only through break, with id still holding the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
