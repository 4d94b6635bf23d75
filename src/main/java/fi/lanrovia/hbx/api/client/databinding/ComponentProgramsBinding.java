/*
 * Binds the programs component: a LinearLayout root and one RecyclerView child. The inflate
 * methods load the layout and hand its root to bind, which casts the root and requires the list to
 * be present, throwing with its resource name otherwise.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class ComponentProgramsBinding implements ViewBinding {
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout componentPrograms;

  @NonNull
  public final RecyclerView hlistPopularMostRecorded;

  public ComponentProgramsBinding(LinearLayout rootView, LinearLayout componentPrograms,
      RecyclerView hlistPopularMostRecorded) {
    this.rootView = rootView;
    this.componentPrograms = componentPrograms;
    this.hlistPopularMostRecorded = hlistPopularMostRecorded;
  }

  @NonNull @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentProgramsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentProgramsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.component_programs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentProgramsBinding bind(@NonNull View rootView) {
    int id;
missingId: {
      // The root doubles as componentPrograms, so both constructor arguments below are the same
      // object; the cast runs before any lookup, so a wrong root type fails with
      // ClassCastException rather than with the missing-view error.
      LinearLayout componentPrograms = (LinearLayout) rootView;

      id = R.id.hlist_popular_most_recorded;
      RecyclerView hlistPopularMostRecorded = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (hlistPopularMostRecorded == null) {
        break missingId;
      }

      return new ComponentProgramsBinding(componentPrograms, componentPrograms,
          hlistPopularMostRecorded);
    }
    // Only reachable through the break above, where id is the list's id, so the message always
    // names hlist_popular_most_recorded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
