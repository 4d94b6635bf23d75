/*
 * Holds typed references to the views of the activity_media_detail layout, so callers can reach
 * them without doing their own lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind finds each required child by id and passes them all to the constructor. bind
 * can also be called directly on a tree inflated elsewhere. Once built, the binding does not
 * change, and its ConstraintLayout root is also exposed as activityMediaDetail.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class ActivityMediaDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout actionbarGradient1;

  @NonNull
  public final FrameLayout actionbarGradient2;

  /**
   * This is the same object as rootView, because bind fills it with the cast root instead of
   * looking up a child.
   */
  @NonNull
  public final ConstraintLayout activityMediaDetail;

  @NonNull
  public final FrameLayout fragmentDropTargets;

  @NonNull
  public final FrameLayout itemDetailContainer;

  public ActivityMediaDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout actionbarGradient1, @NonNull FrameLayout actionbarGradient2,
      @NonNull ConstraintLayout activityMediaDetail, @NonNull FrameLayout fragmentDropTargets,
      @NonNull FrameLayout itemDetailContainer) {
    this.rootView = rootView;
    this.actionbarGradient1 = actionbarGradient1;
    this.actionbarGradient2 = actionbarGradient2;
    this.activityMediaDetail = activityMediaDetail;
    this.fragmentDropTargets = fragmentDropTargets;
    this.itemDetailContainer = itemDetailContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // This form inflates with no parent, so the root gets no layout params from a container and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // always false here and is done by hand below, so when attachToParent is true the parent must
    // be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_media_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.actionbar_gradient1;
      // Each step sets id before its lookup, so a null result breaks out with exactly that
      // resource id. For example, if actionbar_gradient2 is missing, id still holds it at the
      // break, and the exception names that view rather than actionbar_gradient1.
      FrameLayout actionbarGradient1 = ViewBindings.findChildViewById(rootView, id);
      if (actionbarGradient1 == null) {
        break missingId;
      }

      id = R.id.actionbar_gradient2;
      FrameLayout actionbarGradient2 = ViewBindings.findChildViewById(rootView, id);
      if (actionbarGradient2 == null) {
        break missingId;
      }

      // The root is taken with a cast instead of a lookup. A root that is not a ConstraintLayout
      // throws ClassCastException here, but only after both gradient lookups have succeeded.
      ConstraintLayout activityMediaDetail = (ConstraintLayout) rootView;

      id = R.id.fragmentDropTargets;
      FrameLayout fragmentDropTargets = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDropTargets == null) {
        break missingId;
      }

      id = R.id.item_detail_container;
      FrameLayout itemDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemDetailContainer == null) {
        break missingId;
      }

      return new ActivityMediaDetailBinding((ConstraintLayout) rootView, actionbarGradient1,
          actionbarGradient2, activityMediaDetail, fragmentDropTargets, itemDetailContainer);
    }
    // This is reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
