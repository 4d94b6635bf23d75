/*
 * Wraps the bootstrap layout, whose root is itself a ListView; inflate creates the view and bind
 * casts it, so rootView and list are one object.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fi.lanrovia.hbx.api.client.R;

public final class BootstrapBinding implements ViewBinding {
  @NonNull
  public final ListView rootView;

  @NonNull
  public final ListView list;

  public BootstrapBinding(@NonNull ListView rootView, @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static BootstrapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BootstrapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false, so parent only supplies layout parameters; attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.bootstrap, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BootstrapBinding bind(@NonNull View rootView) {
    // There is no child lookup that could fail, so null is checked here; a root that is not a
    // ListView throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ListView list = (ListView) rootView;

    return new BootstrapBinding((ListView) rootView, list);
  }
}
