/*
 * Binds the promo component layout: a ConstraintLayout root with two FrameLayouts, a nested
 * divider binding, a LinearLayout, a background ImageView, a ViewPager2, a guideline and two
 * Placeholders. The inflate methods load the layout and pass its root to bind, which looks up each
 * child in a fixed sequence and throws on the first absent id. All fields are final and set once
 * in the constructor, and promoContentFrame refers to the same object as rootView.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import fi.lanrovia.hbx.api.client.R;

public final class ComponentPromoBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout actionbarGradient1;

  @NonNull
  public final FrameLayout actionbarGradient2;

  @NonNull
  public final ComponentDividerBinding componentDivider;

  @NonNull
  public final LinearLayout dots;

  @NonNull
  public final ImageView ivPromoFragmentBg;

  @NonNull
  public final ConstraintLayout promoContentFrame;

  @NonNull
  public final ViewPager2 promoContentViewPager;

  @NonNull
  public final Guideline promoGuideline;

  @NonNull
  public final Placeholder promoPlaceholderActionBar;

  @NonNull
  public final Placeholder promoPlaceholderViewPager;

  public ComponentPromoBinding(ConstraintLayout rootView, FrameLayout actionbarGradient1,
      FrameLayout actionbarGradient2, ComponentDividerBinding componentDivider, LinearLayout dots,
      ImageView ivPromoFragmentBg, ConstraintLayout promoContentFrame,
      ViewPager2 promoContentViewPager, Guideline promoGuideline,
      Placeholder promoPlaceholderActionBar, Placeholder promoPlaceholderViewPager) {
    this.rootView = rootView;
    this.actionbarGradient1 = actionbarGradient1;
    this.actionbarGradient2 = actionbarGradient2;
    this.componentDivider = componentDivider;
    this.dots = dots;
    this.ivPromoFragmentBg = ivPromoFragmentBg;
    this.promoContentFrame = promoContentFrame;
    this.promoContentViewPager = promoContentViewPager;
    this.promoGuideline = promoGuideline;
    this.promoPlaceholderActionBar = promoPlaceholderActionBar;
    this.promoPlaceholderViewPager = promoPlaceholderViewPager;
  }

  @NonNull @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach even when the caller asks for it; the root takes its
    // layout params from the parent here and is then added with addView, which fails if parent is
    // null.
    final View root = inflater.inflate(R.layout.component_promo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPromoBinding bind(@NonNull View rootView) {
    // Records which lookup is under way; since every failed check breaks to the same throw, this
    // is what tells the message which of the nine looked-up children was missing.
    int id;
missingId: {
      id = R.id.actionbar_gradient1;
      FrameLayout actionbarGradient1 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionbarGradient1 == null) {
        break missingId;
      }

      id = R.id.actionbar_gradient2;
      FrameLayout actionbarGradient2 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionbarGradient2 == null) {
        break missingId;
      }

      // The divider is found as a plain View and then wrapped by ComponentDividerBinding.bind,
      // which casts it to FrameLayout; a divider of another type fails there with
      // ClassCastException, not with the missing-view message.
      id = R.id.component_divider;
      View componentDivider = ViewBindings.findChildViewById(rootView, id);
      if (componentDivider == null) {
        break missingId;
      }
      ComponentDividerBinding binding_componentDivider = ComponentDividerBinding.bind(componentDivider);

      id = R.id.dots;
      LinearLayout dots = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
        break missingId;
      }

      id = R.id.iv_promo_fragment_bg;
      ImageView ivPromoFragmentBg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivPromoFragmentBg == null) {
        break missingId;
      }

      // Not looked up: the root is reused as the content frame, so this step has no null check and
      // leaves id set to iv_promo_fragment_bg.
      ConstraintLayout promoContentFrame = (ConstraintLayout) rootView;

      id = R.id.promo_content_view_pager;
      ViewPager2 promoContentViewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (promoContentViewPager == null) {
        break missingId;
      }

      id = R.id.promo_guideline;
      Guideline promoGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (promoGuideline == null) {
        break missingId;
      }

      // Placeholders are required like the other children, so dropping either one from the layout
      // makes bind throw.
      id = R.id.promo_placeholder_action_bar;
      Placeholder promoPlaceholderActionBar = (Placeholder) ViewBindings.findChildViewById(rootView, id);
      if (promoPlaceholderActionBar == null) {
        break missingId;
      }

      id = R.id.promo_placeholder_view_pager;
      Placeholder promoPlaceholderViewPager = (Placeholder) ViewBindings.findChildViewById(rootView, id);
      if (promoPlaceholderViewPager == null) {
        break missingId;
      }

      return new ComponentPromoBinding((ConstraintLayout) rootView, actionbarGradient1,
          actionbarGradient2, binding_componentDivider, dots, ivPromoFragmentBg,
          promoContentFrame, promoContentViewPager, promoGuideline,
          promoPlaceholderActionBar, promoPlaceholderViewPager);
    }
    // Example: a layout lacking dots passes the first three checks, breaks at the fourth, and the
    // message ends in "id/dots".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
