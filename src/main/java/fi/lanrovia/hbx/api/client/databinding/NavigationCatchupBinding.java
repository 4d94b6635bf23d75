/*
 * Gives typed access to the catch-up navigation layout: its header Flow, category container,
 * ViewPager2 pager and TabLayout tabs, plus the root, which is also exposed as llPagerContainer.
 * Creation always ends in bind, whether through inflate or by binding an existing view. bind
 * resolves the children in a fixed order and either returns a complete holder or throws naming the
 * first missing view. The holder only keeps references and does not connect the pager and tabs
 * itself.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import fi.lanrovia.hbx.api.client.R;

/**
 * @noinspection ALL
 */
public final class NavigationCatchupBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores the same object in llPagerContainer.
   */
  public final ConstraintLayout root;

  @NonNull
  public final Flow catchupHeaderContainer;

  @NonNull
  public final FrameLayout channelCategoriesContainer;

  @NonNull
  public final ConstraintLayout llPagerContainer;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout pagerSlidingTabs;

  public NavigationCatchupBinding(@NonNull ConstraintLayout root,
      @NonNull Flow catchupHeaderContainer, @NonNull FrameLayout channelCategoriesContainer,
      @NonNull ConstraintLayout llPagerContainer, @NonNull ViewPager2 pager,
      @NonNull TabLayout pagerSlidingTabs) {
    this.root = root;
    this.catchupHeaderContainer = catchupHeaderContainer;
    this.channelCategoriesContainer = channelCategoriesContainer;
    this.llPagerContainer = llPagerContainer;
    this.pager = pager;
    this.pagerSlidingTabs = pagerSlidingTabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NavigationCatchupBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the root gets no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationCatchupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches by hand afterwards, so the returned view is the layout
    // root rather than parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.navigation_catchup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationCatchupBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // id is reassigned before every lookup, so the value left after a break is the one that
    // failed. For example, if pager is missing, id holds R.id.pager and pager_sliding_tabs is
    // never searched.
    missingId: {
      id = R.id.catchup_header_container;
      Flow catchupHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (catchupHeaderContainer == null) {
        break missingId;
      }

      id = R.id.channel_categories_container;
      FrameLayout channelCategoriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelCategoriesContainer == null) {
        break missingId;
      }

      // llPagerContainer is the root view itself, cast rather than looked up. It cannot trigger
      // the missing-id path, but it throws ClassCastException for a root of another type.
      ConstraintLayout llPagerContainer = (ConstraintLayout) rootView;

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_sliding_tabs;
      TabLayout pagerSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (pagerSlidingTabs == null) {
        break missingId;
      }

      return new NavigationCatchupBinding((ConstraintLayout) rootView, catchupHeaderContainer,
          channelCategoriesContainer, llPagerContainer, pager, pagerSlidingTabs);
    }
    // Reports the failure as a NullPointerException whose message holds the resource name, so a
    // caller catching that type can see which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
