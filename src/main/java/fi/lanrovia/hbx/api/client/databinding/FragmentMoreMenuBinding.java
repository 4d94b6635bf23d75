/*
 * Binds the more-menu layout, whose ConstraintLayout root holds one ListView for navigation
 * entries. inflate builds the layout without attaching it to the parent and hands the root to
 * bind. bind fetches the list by id or throws an exception naming that id.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class FragmentMoreMenuBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken from the root by a cast rather than a lookup.
   */
  @NonNull
  public final ConstraintLayout fragmentNavigationDrawer;

  @NonNull
  public final ListView navigationList;

  public FragmentMoreMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentNavigationDrawer, @NonNull ListView navigationList) {
    this.rootView = rootView;
    this.fragmentNavigationDrawer = fragmentNavigationDrawer;
    this.navigationList = navigationList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMoreMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoreMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_more_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMoreMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any id is assigned, so a root of the wrong type fails with
      // ClassCastException before the list is searched. The only break path comes after the id
      // assignment, which keeps id set for the error message.
      ConstraintLayout fragmentNavigationDrawer = (ConstraintLayout) rootView;

      id = R.id.navigation_list;
      ListView navigationList = ViewBindings.findChildViewById(rootView, id);
      if (navigationList == null) {
        break missingId;
      }

      return new FragmentMoreMenuBinding((ConstraintLayout) rootView, fragmentNavigationDrawer,
          navigationList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
