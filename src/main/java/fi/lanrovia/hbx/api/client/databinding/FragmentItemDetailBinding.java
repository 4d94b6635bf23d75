/*
 * Wraps a layout whose root is a single TextView and exposes that view both as rootView and as
 * itemDetail. inflate builds the view and bind wraps it without any id lookup.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.lanrovia.hbx.api.client.R;

public final class FragmentItemDetailBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView itemDetail;

  public FragmentItemDetailBinding(@NonNull TextView rootView, @NonNull TextView itemDetail) {
    this.rootView = rootView;
    this.itemDetail = itemDetail;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemDetailBinding bind(@NonNull View rootView) {
    // With no child lookups that could fail, this explicit check is the only guard. It reports the
    // parameter name rather than a resource id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root itself is the detail text, so a root of any other type fails this cast with
    // ClassCastException.
    TextView itemDetail = (TextView) rootView;

    return new FragmentItemDetailBinding((TextView) rootView, itemDetail);
  }
}
