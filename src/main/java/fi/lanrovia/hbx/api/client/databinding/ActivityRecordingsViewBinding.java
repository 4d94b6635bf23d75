/*
 * Binds the views of the activity_recordings_view layout: a warning TextView, a FrameLayout list
 * container and the ConstraintLayout root. The root is stored twice, as rootView and as
 * relativeLayout3. Both inflate overloads end in bind, which resolves the two children by id in a
 * fixed order. If a child is absent, bind throws a NullPointerException naming the first one
 * missing.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class ActivityRecordingsViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView activityWarning;

  @NonNull
  public final FrameLayout itemListContainer;

  /**
   * This holds the root itself, the same reference as rootView.
   */
  @NonNull
  public final ConstraintLayout relativeLayout3;

  public ActivityRecordingsViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activityWarning, @NonNull FrameLayout itemListContainer,
      @NonNull ConstraintLayout relativeLayout3) {
    this.rootView = rootView;
    this.activityWarning = activityWarning;
    this.itemListContainer = itemListContainer;
    this.relativeLayout3 = relativeLayout3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecordingsViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecordingsViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params. With attachToParent true, the root is added
    // afterwards, so the parent must not be null.
    View root = inflater.inflate(R.layout.activity_recordings_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecordingsViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This is checked first, so when both children are missing the error names activity_warning.
      id = R.id.activity_warning;
      TextView activityWarning = ViewBindings.findChildViewById(rootView, id);
      if (activityWarning == null) {
        break missingId;
      }

      id = R.id.item_list_container;
      FrameLayout itemListContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemListContainer == null) {
        break missingId;
      }

      // The cast comes only after both children are found. A missing child is therefore reported
      // before a wrong root type could raise ClassCastException.
      ConstraintLayout relativeLayout3 = (ConstraintLayout) rootView;

      return new ActivityRecordingsViewBinding((ConstraintLayout) rootView, activityWarning,
          itemListContainer, relativeLayout3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
