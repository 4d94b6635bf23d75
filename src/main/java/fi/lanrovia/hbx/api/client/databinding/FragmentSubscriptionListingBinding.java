/*
 * Wraps the inflated subscription-listing layout, holding its ConstraintLayout root and its single
 * RecyclerView so callers reach both without their own lookups. Both inflate overloads inflate the
 * layout detached, optionally add it to the parent, and pass the root to bind, which finds the
 * RecyclerView by id and throws at once when it is absent.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class FragmentSubscriptionListingBinding implements ViewBinding {
  /**
   * Same object that getRoot returns; bind fills it by casting the inflated root.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView subscriptionList;

  public FragmentSubscriptionListingBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView subscriptionList) {
    this.rootView = rootView;
    this.subscriptionList = subscriptionList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubscriptionListingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubscriptionListingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the layout's own root rather
    // than the parent, while the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_subscription_listing, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since it is dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubscriptionListingBinding bind(@NonNull View rootView) {
    // A missing required child view aborts with its resource name.
    int id;
    missingId: {
      RecyclerView subscriptionList = ViewBindings.findChildViewById(rootView, R.id.subscription_list);
      if (subscriptionList == null) {
        id = R.id.subscription_list;
        break missingId;
      }

      // Throws ClassCastException if the bound view's root is not a ConstraintLayout.
      return new FragmentSubscriptionListingBinding((ConstraintLayout) rootView, subscriptionList);
    }
    // Reached only through the break above, which has set id to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
