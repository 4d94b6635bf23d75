/*
 * Binds the menu_item layout. inflate builds the view tree under an optional parent and passes the
 * root to bind. bind looks up each required child in turn and wraps them, together with the root,
 * in one immutable holder. A missing child stops bind with a NullPointerException naming that
 * view, so this path never returns a holder with a null child.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

/**
 * @noinspection ALL
 */
public final class MenuItemBinding implements ViewBinding {
  /**
   * Root of the layout, also exposed through getRoot and, when built by bind, held again as
   * mediaItem.
   */
  public final ConstraintLayout root;

  @NonNull
  public final ImageView ivTabloidRight;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout mediaItem;

  @NonNull
  public final TextView menuTitle;

  public MenuItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivTabloidRight,
      @NonNull ImageView logo, @NonNull ConstraintLayout mediaItem, @NonNull TextView menuTitle) {
    this.root = root;
    this.ivTabloidRight = ivTabloidRight;
    this.logo = logo;
    this.mediaItem = mediaItem;
    this.menuTitle = menuTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false so the root itself is returned rather than parent. When
    // attachment is requested, parent must be non-null, since addView is then called on it.
    View root = inflater.inflate(R.layout.menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // Lookups run in the order ivTabloidRight, logo, menu_title. The first one that returns null
    // breaks out with id still set to that view's id, and the later lookups are skipped.
    missingId: {
      id = R.id.ivTabloidRight;
      ImageView ivTabloidRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTabloidRight == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Reuses the root as mediaItem without a lookup; this cast and the one in the return throw
      // ClassCastException if the inflated root is not a ConstraintLayout.
      ConstraintLayout mediaItem = (ConstraintLayout) rootView;

      id = R.id.menu_title;
      TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      return new MenuItemBinding((ConstraintLayout) rootView, ivTabloidRight, logo, mediaItem,
          menuTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
