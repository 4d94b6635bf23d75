/*
 * Wraps the divider layout, whose root is a FrameLayout with no child views bound, so bind only
 * checks and casts the root; both inflate methods load the layout and end in that same bind.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.lanrovia.hbx.api.client.R;

public final class ComponentDividerBinding implements ViewBinding {
  public final FrameLayout rootView;

  public ComponentDividerBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.component_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentDividerBinding bind(@NonNull View rootView) {
    // Reached only when a caller passes null despite the annotation; the message names the
    // parameter rather than a view id.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException when the layout root is not a FrameLayout.
    return new ComponentDividerBinding((FrameLayout) rootView);
  }
}
