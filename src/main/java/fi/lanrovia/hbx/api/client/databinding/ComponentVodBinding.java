/*
 * Wraps the component_vod layout, a LinearLayout root holding one RecyclerView, in typed fields.
 * Callers either inflate the layout through an inflate overload or pass an already inflated root
 * to bind. Both paths end in bind, which looks up the required list and builds the binding.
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

public final class ComponentVodBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout componentVod;

  @NonNull
  public final RecyclerView hlistVod;

  public ComponentVodBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout componentVod, @NonNull RecyclerView hlistVod) {
    this.rootView = rootView;
    this.componentVod = componentVod;
    this.hlistVod = hlistVod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentVodBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the returned root stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentVodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here, so a given parent only supplies layout parameters. When
    // attachToParent is true, the addView below attaches the root and needs a non-null parent.
    View root = inflater.inflate(R.layout.component_vod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentVodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself doubles as the componentVod field, so one LinearLayout fills two fields. A
      // root of any other type makes this cast throw ClassCastException.
      LinearLayout componentVod = (LinearLayout) rootView;

      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView,
          R.id.hlist_vod);
      if (recyclerView == null) {
        id = R.id.hlist_vod;
        break missingId;
      }

      return new ComponentVodBinding((LinearLayout) rootView, componentVod, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
