/*
 * Gives typed access to the activity_subscriptions layout. Its ConstraintLayout root is also
 * exposed as activitySubscriptions, and it contains one required FrameLayout child. Both inflate
 * overloads pass the new tree to bind. bind resolves that child by id and throws a
 * NullPointerException naming it when it is missing.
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

public final class ActivitySubscriptionsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is the same reference as rootView, since bind assigns it from the cast root.
   */
  @NonNull
  public final ConstraintLayout activitySubscriptions;

  @NonNull
  public final FrameLayout subscriptionsFragmentContainer;

  public ActivitySubscriptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activitySubscriptions,
      @NonNull FrameLayout subscriptionsFragmentContainer) {
    this.rootView = rootView;
    this.activitySubscriptions = activitySubscriptions;
    this.subscriptionsFragmentContainer = subscriptionsFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubscriptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params for inflation. Attaching is done separately below and
    // needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.activity_subscriptions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubscriptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast runs before the only lookup. A wrong root type therefore surfaces as
      // ClassCastException instead of the missing-view message.
      ConstraintLayout activitySubscriptions = (ConstraintLayout) rootView;

      // This is the sole required child. If it is absent, the exception names
      // subscriptions_fragment_container.
      id = R.id.subscriptions_fragment_container;
      FrameLayout subscriptionsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionsFragmentContainer == null) {
        break missingId;
      }

      return new ActivitySubscriptionsBinding((ConstraintLayout) rootView, activitySubscriptions,
          subscriptionsFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
