/*
 * Binds the continue-watching layout: a ConstraintLayout root with a divider and a header, each
 * wrapped in its own nested binding, plus two RecyclerViews. inflate loads the layout and hands
 * the root to bind, which resolves the children in a fixed order and throws at the first missing
 * id. The nested bindings are built from the child views found here, so the divider and header
 * layouts must also pass their own bind checks.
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

public final class ComponentContinueWatchingBinding implements ViewBinding {
  /**
   * Holds the same object as componentContinueWatching, since bind passes the cast root for both.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout componentContinueWatching;

  @NonNull
  public final ComponentDividerBinding componentDivider;

  @NonNull
  public final ComponentHeaderBinding headerContainer;

  @NonNull
  public final RecyclerView hlistArchive;

  @NonNull
  public final RecyclerView hlistVod;

  public ComponentContinueWatchingBinding(ConstraintLayout rootView,
      ConstraintLayout componentContinueWatching, ComponentDividerBinding componentDivider,
      ComponentHeaderBinding headerContainer, RecyclerView hlistArchive, RecyclerView hlistVod) {
    this.rootView = rootView;
    this.componentContinueWatching = componentContinueWatching;
    this.componentDivider = componentDivider;
    this.headerContainer = headerContainer;
    this.hlistArchive = hlistArchive;
    this.hlistVod = hlistVod;
  }

  @NonNull @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentContinueWatchingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentContinueWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.component_continue_watching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentContinueWatchingBinding bind(@NonNull View rootView) {
    int id;
missingId: {
      // The root itself serves as the container field, so no lookup or null check is needed; a
      // root of any other type fails here with ClassCastException before any child is searched.
      ConstraintLayout componentContinueWatching = (ConstraintLayout) rootView;

      id = R.id.component_divider;
      View componentDivider = ViewBindings.findChildViewById(rootView, id);
      if (componentDivider == null) {
        break missingId;
      }
      // Delegates to the divider's own bind, which only casts the view to FrameLayout; an
      // exception from a nested bind is not caught and leaves this method as it is.
      ComponentDividerBinding binding_componentDivider = ComponentDividerBinding.bind(componentDivider);

      id = R.id.header_container;
      View headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }
      // The header's bind looks up its own children inside this view, so a header missing one of
      // them throws with that child's id, not with header_container.
      ComponentHeaderBinding binding_headerContainer = ComponentHeaderBinding.bind(headerContainer);

      id = R.id.hlist_archive;
      RecyclerView hlistArchive = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (hlistArchive == null) {
        break missingId;
      }

      id = R.id.hlist_vod;
      RecyclerView hlistVod = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (hlistVod == null) {
        break missingId;
      }

      return new ComponentContinueWatchingBinding(componentContinueWatching,
          componentContinueWatching, binding_componentDivider, binding_headerContainer,
          hlistArchive, hlistVod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
