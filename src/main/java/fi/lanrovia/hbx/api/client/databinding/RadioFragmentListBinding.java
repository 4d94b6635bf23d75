/*
 * Wraps a layout whose root is itself a RecyclerView, exposing that single view both as rootView
 * and as genericRecyclerView. inflate builds the layout and calls bind, which needs no child
 * lookups.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import fi.lanrovia.hbx.api.client.R;

public final class RadioFragmentListBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView genericRecyclerView;

  public RadioFragmentListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView genericRecyclerView) {
    this.rootView = rootView;
    this.genericRecyclerView = genericRecyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RadioFragmentListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioFragmentListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.radio_fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioFragmentListBinding bind(@NonNull View rootView) {
    // With no children to find, the only check is on the root; a null view fails with a
    // NullPointerException whose message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The list is the root, so the cast needs no search; a root of any other class throws
    // ClassCastException, and both fields then hold the same object.
    RecyclerView genericRecyclerView = (RecyclerView) rootView;

    return new RadioFragmentListBinding((RecyclerView) rootView, genericRecyclerView);
  }
}
