/*
 * Binds the fragment_search layout, a ConstraintLayout root with a tabbed ViewPager, a search
 * history list and its header texts. inflate leads to bind, which looks up nine children in a
 * fixed order and reuses the root as searchFragmentContainer. The first absent child ends the
 * lookups and is named in the thrown NullPointerException. Layout helpers such as the Guideline
 * and the Group are required like any other view, so removing either from the layout makes bind
 * fail.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.view.ServerTextView;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flHeaderDivider;

  @NonNull
  public final FrameLayout fragmentDropTargets;

  /**
   * A ConstraintLayout helper that only positions other views and draws nothing; bind still
   * requires it.
   */
  @NonNull
  public final Guideline glSearchGuidelineContentTop;

  /**
   * A ConstraintLayout Group, whose visibility setting applies to the views it references in the
   * layout.
   */
  @NonNull
  public final Group groupSearchHistory;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout pagerSlidingTabs;

  @NonNull
  public final RecyclerView rvSearchHistory;

  /**
   * Same object as rootView; bind takes it from the root without a lookup.
   */
  @NonNull
  public final ConstraintLayout searchFragmentContainer;

  @NonNull
  public final ServerTextView tvClearSearchHistory;

  @NonNull
  public final ServerTextView tvSearchHistory;

  /**
   * Stores the references without checks; bind is what ensures all eleven come from one inflated
   * layout.
   */
  public FragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flHeaderDivider, @NonNull FrameLayout fragmentDropTargets,
      @NonNull Guideline glSearchGuidelineContentTop, @NonNull Group groupSearchHistory,
      @NonNull ViewPager pager, @NonNull TabLayout pagerSlidingTabs,
      @NonNull RecyclerView rvSearchHistory, @NonNull ConstraintLayout searchFragmentContainer,
      @NonNull ServerTextView tvClearSearchHistory, @NonNull ServerTextView tvSearchHistory) {
    this.rootView = rootView;
    this.flHeaderDivider = flHeaderDivider;
    this.fragmentDropTargets = fragmentDropTargets;
    this.glSearchGuidelineContentTop = glSearchGuidelineContentTop;
    this.groupSearchHistory = groupSearchHistory;
    this.pager = pager;
    this.pagerSlidingTabs = pagerSlidingTabs;
    this.rvSearchHistory = rvSearchHistory;
    this.searchFragmentContainer = searchFragmentContainer;
    this.tvClearSearchHistory = tvClearSearchHistory;
    this.tvSearchHistory = tvSearchHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates unattached and adds the root with addView only when attachToParent is true, which
   * then requires a non-null parent.
   */
  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout. That cast happens only after seven lookups have
   * succeeded, so a missing view among those seven is reported before any ClassCastException.
   */
  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Order matters for the error: each id is stored before its lookup, so the message names the
      // earliest view in this sequence that is missing.
      id = R.id.fl_header_divider;
      FrameLayout flHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (flHeaderDivider == null) {
        break missingId;
      }

      id = R.id.fragmentDropTargets;
      FrameLayout fragmentDropTargets = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDropTargets == null) {
        break missingId;
      }

      id = R.id.gl_search_guideline_content_top;
      Guideline glSearchGuidelineContentTop = ViewBindings.findChildViewById(rootView, id);
      if (glSearchGuidelineContentTop == null) {
        break missingId;
      }

      id = R.id.group_search_history;
      Group groupSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (groupSearchHistory == null) {
        break missingId;
      }

      // Looked up before pager_sliding_tabs, so if both are absent only pager is reported.
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_sliding_tabs;
      TabLayout pagerSlidingTabs = ViewBindings.findChildViewById(rootView, id);
      if (pagerSlidingTabs == null) {
        break missingId;
      }

      id = R.id.rv_search_history;
      RecyclerView rvSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchHistory == null) {
        break missingId;
      }

      // Taken from the root itself, so this step cannot leave the block.
      ConstraintLayout searchFragmentContainer = (ConstraintLayout) rootView;

      id = R.id.tv_clear_search_history;
      ServerTextView tvClearSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvClearSearchHistory == null) {
        break missingId;
      }

      id = R.id.tv_search_history;
      ServerTextView tvSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHistory == null) {
        break missingId;
      }

      return new FragmentSearchBinding((ConstraintLayout) rootView, flHeaderDivider,
          fragmentDropTargets, glSearchGuidelineContentTop, groupSearchHistory, pager,
          pagerSlidingTabs, rvSearchHistory, searchFragmentContainer, tvClearSearchHistory,
          tvSearchHistory);
    }
    // The message carries the full resource name, such as package:id/rv_search_history when that
    // list was the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
