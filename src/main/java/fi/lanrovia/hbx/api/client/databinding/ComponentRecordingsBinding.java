/*
 * Binds the recordings component, a LinearLayout root holding one RecyclerView, with both inflate
 * methods loading the layout and ending in bind. bind casts the root, requires the list to be
 * found by id, and otherwise throws naming that id.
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

public final class ComponentRecordingsBinding implements ViewBinding {
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout componentRecordings;

  @NonNull
  public final RecyclerView hlistArchive;

  public ComponentRecordingsBinding(LinearLayout rootView, LinearLayout componentRecordings,
      RecyclerView hlistArchive) {
    this.rootView = rootView;
    this.componentRecordings = componentRecordings;
    this.hlistArchive = hlistArchive;
  }

  @NonNull @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentRecordingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentRecordingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.component_recordings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentRecordingsBinding bind(@NonNull View rootView) {
    int id;
missingId: {
      // The root is reused as componentRecordings, so rootView and componentRecordings end up as
      // the same object; a root of another type fails here with ClassCastException.
      LinearLayout componentRecordings = (LinearLayout) rootView;

      // Shares the id name hlist_archive with the continue-watching layout, but the lookup only
      // searches beneath this binding's own root.
      id = R.id.hlist_archive;
      RecyclerView hlistArchive = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (hlistArchive == null) {
        break missingId;
      }

      return new ComponentRecordingsBinding(componentRecordings, componentRecordings,
          hlistArchive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
