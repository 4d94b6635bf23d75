/*
 * Wraps the tabloid EPG layout, a ConstraintLayout root that holds a ViewPager2. Every inflate
 * path ends in bind, which looks up the pager by id and reuses the root itself as relativeLayout4.
 * The pager is therefore the only child that can be reported missing.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import fi.lanrovia.hbx.api.client.R;

public final class FragmentTabloidEpgBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 pager;

  /**
   * Same object as rootView, because bind passes the cast root for both parameters.
   */
  @NonNull
  public final ConstraintLayout relativeLayout4;

  public FragmentTabloidEpgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 pager, @NonNull ConstraintLayout relativeLayout4) {
    this.rootView = rootView;
    this.pager = pager;
    this.relativeLayout4 = relativeLayout4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabloidEpgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabloidEpgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so it returns the layout root instead of the parent;
    // attaching, when asked, happens in the next step.
    View root = inflater.inflate(R.layout.fragment_tabloid_epg, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabloidEpgBinding bind(@NonNull View rootView) {
    // A missing required child view aborts with its resource name.
    int id;
    missingId: {
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, R.id.pager);
      if (pager == null) {
        id = R.id.pager;
        break missingId;
      }

      // The root is taken by cast instead of by lookup, and a root of any other type raises
      // ClassCastException.
      ConstraintLayout relativeLayout4 = (ConstraintLayout) rootView;

      // One ConstraintLayout fills both the rootView and relativeLayout4 arguments.
      return new FragmentTabloidEpgBinding(relativeLayout4, pager, relativeLayout4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
