/*
 * Binds the radio list component: a LinearLayout root, a FrameLayout for channel categories and a
 * RecyclerView. The inflate methods load the layout and end in bind, which resolves the two
 * children by id and reuses the root as componentRadioList.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class ComponentRadioListBinding implements ViewBinding {
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout channelCategoriesContainer;

  @NonNull
  public final LinearLayout componentRadioList;

  @NonNull
  public final RecyclerView hlistRadio;

  /**
   * Unlike the other bindings in this package, the container comes before the root in this
   * parameter list, so callers must pass the FrameLayout first and the root LinearLayout second.
   */
  public ComponentRadioListBinding(FrameLayout channelCategoriesContainer, LinearLayout rootView,
      LinearLayout componentRadioList, RecyclerView hlistRadio) {
    this.rootView = rootView;
    this.channelCategoriesContainer = channelCategoriesContainer;
    this.componentRadioList = componentRadioList;
    this.hlistRadio = hlistRadio;
  }

  @NonNull @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentRadioListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentRadioListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.component_radio_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentRadioListBinding bind(@NonNull View rootView) {
    int id;
missingId: {
      id = R.id.channel_categories_container;
      FrameLayout channelCategoriesContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (channelCategoriesContainer == null) {
        break missingId;
      }

      // Cast from the root without a lookup; the same object is passed below as both rootView and
      // componentRadioList.
      LinearLayout componentRadioList = (LinearLayout) rootView;

      id = R.id.hlist_radio;
      RecyclerView hlistRadio = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (hlistRadio == null) {
        break missingId;
      }

      return new ComponentRadioListBinding(channelCategoriesContainer, componentRadioList,
          componentRadioList, hlistRadio);
    }
    // id is channel_categories_container or hlist_radio, depending on which check broke; the first
    // failing lookup decides, so a layout missing both reports the categories container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
