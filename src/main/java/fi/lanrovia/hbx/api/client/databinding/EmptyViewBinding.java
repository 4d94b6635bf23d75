/*
 * Unlike the other bindings, this one inflates empty_view straight into a parent the caller
 * supplies and then binds that parent. The binding's root is therefore the parent itself, not a
 * view from the layout. The only required child is a ServerTextView carrying the platform's
 * android.R.id.empty ID.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.view.ServerTextView;

public final class EmptyViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ServerTextView empty;

  public EmptyViewBinding(@NonNull View rootView, @NonNull ServerTextView empty) {
    this.rootView = rootView;
    this.empty = empty;
  }

  @NonNull
  public static EmptyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ServerTextView empty = ViewBindings.findChildViewById(rootView, android.R.id.empty);
      if (empty == null) {
        id = android.R.id.empty;
        break missingId;
      }

      return new EmptyViewBinding(rootView, empty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so the lookup in bind can
    // find the empty view beneath parent.
    inflater.inflate(R.layout.empty_view, parent);
    return bind(parent);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
