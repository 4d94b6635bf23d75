/*
 * Binds the component header layout: a RelativeLayout root holding two ServerTextViews, a warning
 * TextView, an inner ConstraintLayout and two guidelines. The inflate methods load the layout and
 * pass its root to bind, which looks up the children one at a time and throws naming the first id
 * it cannot find. Other bindings, such as the continue-watching one, call bind directly on an
 * already-found header view instead of inflating.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.view.ServerTextView;

public final class ComponentHeaderBinding implements ViewBinding {
  public final RelativeLayout rootView;

  @NonNull
  public final ServerTextView componentHeadline;

  @NonNull
  public final ServerTextView componentMore;

  @NonNull
  public final TextView componentWarning;

  @NonNull
  public final ConstraintLayout headerConstraintsContainer;

  @NonNull
  public final Guideline leftGuideline;

  /**
   * Holds the same object as rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final RelativeLayout llComponentHeaderContainer;

  @NonNull
  public final Guideline rightGuideline;

  public ComponentHeaderBinding(RelativeLayout rootView, ServerTextView componentHeadline,
      ServerTextView componentMore, TextView componentWarning,
      ConstraintLayout headerConstraintsContainer, Guideline leftGuideline,
      RelativeLayout llComponentHeaderContainer, Guideline rightGuideline) {
    this.rootView = rootView;
    this.componentHeadline = componentHeadline;
    this.componentMore = componentMore;
    this.componentWarning = componentWarning;
    this.headerConstraintsContainer = headerConstraintsContainer;
    this.leftGuideline = leftGuideline;
    this.llComponentHeaderContainer = llComponentHeaderContainer;
    this.rightGuideline = rightGuideline;
  }

  @NonNull @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.component_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentHeaderBinding bind(@NonNull View rootView) {
    // Carries the id of the lookup in progress; a break leaves it set, so the message after the
    // block names that id. For example, if right_guideline is absent, all earlier lookups succeed
    // and the message ends in "id/right_guideline".
    int id;
missingId: {
      id = R.id.component_headline;
      ServerTextView componentHeadline = (ServerTextView) ViewBindings.findChildViewById(rootView, id);
      if (componentHeadline == null) {
        break missingId;
      }

      id = R.id.component_more;
      ServerTextView componentMore = (ServerTextView) ViewBindings.findChildViewById(rootView, id);
      if (componentMore == null) {
        break missingId;
      }

      id = R.id.component_warning;
      TextView componentWarning = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (componentWarning == null) {
        break missingId;
      }

      id = R.id.header_constraints_container;
      ConstraintLayout headerConstraintsContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerConstraintsContainer == null) {
        break missingId;
      }

      // Guidelines are looked up like any other child, so removing one from the layout makes bind
      // throw even though it is only a layout helper.
      id = R.id.left_guideline;
      Guideline leftGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, so it has no null check and leaves id
      // unchanged; a root that is not a RelativeLayout fails here with ClassCastException.
      RelativeLayout llComponentHeaderContainer = (RelativeLayout) rootView;

      id = R.id.right_guideline;
      Guideline rightGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      return new ComponentHeaderBinding((RelativeLayout) rootView, componentHeadline, componentMore,
          componentWarning, headerConstraintsContainer, leftGuideline, llComponentHeaderContainer,
          rightGuideline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
