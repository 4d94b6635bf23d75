/*
 * Binds the fragment_push_intent layout, whose LinearLayout top view contains another LinearLayout
 * and a TextView. inflate creates the tree and hands it to bind, which checks both children in
 * turn and throws naming the first one absent. The constructor performs no checks of its own.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class FragmentPushIntentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout dropTargets;

  @NonNull
  public final TextView textView;

  @NonNull
  public static FragmentPushIntentBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached, with no layout parameters taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushIntentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. Adding to the parent is done explicitly below, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_push_intent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  public FragmentPushIntentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dropTargets, @NonNull TextView textView) {
    this.rootView = rootView;
    this.dropTargets = dropTargets;
    this.textView = textView;
  }

  /**
   * Bind a view to an instance of FragmentPushIntentBinding.
   * 
   * @throws NullPointerException if the view does not conform to the expected layout.
   */
  @NonNull
  public static FragmentPushIntentBinding bind(@NonNull View rootView) {
    int id;
    // For example, if drop_targets is found but textView is not, id is left at R.id.textView when
    // the block is exited, and that name appears in the exception.
    missingId: {
      id = R.id.drop_targets;
      LinearLayout dropTargets = ViewBindings.findChildViewById(rootView, id);
      if (dropTargets == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Throws ClassCastException if the top view of the inflated layout is not a LinearLayout.
      return new FragmentPushIntentBinding((LinearLayout) rootView, dropTargets, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
