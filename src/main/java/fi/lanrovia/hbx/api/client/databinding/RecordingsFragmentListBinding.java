/*
 * Binds the recordings list fragment layout by holding its root ConstraintLayout and its
 * RecyclerView; it has no variables and no rebind step. The root is stored twice, as rootView and
 * as fragmentListView, which are the same object. bind looks up the RecyclerView by id and throws
 * if it is absent, so every returned binding has a non-null list view.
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

public final class RecordingsFragmentListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout fragmentListView;

  @NonNull
  public final RecyclerView recordingsRecyclerView;

  public RecordingsFragmentListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout fragmentListView, @NonNull RecyclerView recordingsRecyclerView) {
    this.rootView = rootView;
    this.fragmentListView = fragmentListView;
    this.recordingsRecyclerView = recordingsRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordingsFragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingsFragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated without attaching, so the inflated root can be bound; if
    // attachToParent is true with a null parent, addView fails.
    View root = inflater.inflate(R.layout.recordings_fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingsFragmentListBinding bind(@NonNull View rootView) {
    // The root must be a ConstraintLayout, or this cast throws.
    ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

    int id;
    // The labelled block lets a missing view break out to the error path, with id still holding
    // the id that failed.
    missingId: {
      id = R.id.recordings_recycler_view;
      RecyclerView recordingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recordingsRecyclerView == null) {
        break missingId;
      }

      return new RecordingsFragmentListBinding((ConstraintLayout) rootView, constraintLayout,
          recordingsRecyclerView);
    }
    // getResourceName gives the readable resource name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
