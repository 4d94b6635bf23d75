/*
 * Gives typed access to the activity_tabloid_channel_date layout: a ConstraintLayout root, reused
 * as llPagerContainer, plus eight children. The children include a ViewPager2, a TabLayout, a
 * VideoView, an ImageView and several container layouts. The inflate overloads build the tree and
 * pass its root to bind, which looks up the children by id in a fixed order and returns a binding
 * only when all are present. The first absent child stops the search and is the id named in the
 * NullPointerException, so when several are missing the order of lookups decides the message.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import fi.lanrovia.hbx.api.client.R;

public final class ActivityTabloidChannelDateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout channelCategoriesContainer;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FrameLayout fragmentDropTargets;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout llCurrentProgram;

  /**
   * This is not a child: bind fills it with the root itself, so it and rootView are one object.
   */
  @NonNull
  public final ConstraintLayout llPagerContainer;

  /**
   * bind finds this independently of pagerSlidingTabs, and nothing in this binding connects the
   * two.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout pagerSlidingTabs;

  @NonNull
  public final VideoView videoView;

  public ActivityTabloidChannelDateBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout channelCategoriesContainer, @NonNull RelativeLayout container,
      @NonNull FrameLayout fragmentDropTargets, @NonNull ImageView imageView,
      @NonNull LinearLayout llCurrentProgram, @NonNull ConstraintLayout llPagerContainer,
      @NonNull ViewPager2 pager, @NonNull TabLayout pagerSlidingTabs, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.channelCategoriesContainer = channelCategoriesContainer;
    this.container = container;
    this.fragmentDropTargets = fragmentDropTargets;
    this.imageView = imageView;
    this.llCurrentProgram = llCurrentProgram;
    this.llPagerContainer = llPagerContainer;
    this.pager = pager;
    this.pagerSlidingTabs = pagerSlidingTabs;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTabloidChannelDateBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTabloidChannelDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The tree is inflated unattached even when attachToParent is true. The addView that follows
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_tabloid_channel_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTabloidChannelDateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The ids are checked in this sequence. For example, if both imageView and videoView are
      // missing, id still holds R.id.imageView at the break, so the message names imageView only.
      id = R.id.channel_categories_container;
      FrameLayout channelCategoriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelCategoriesContainer == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.fragmentDropTargets;
      FrameLayout fragmentDropTargets = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDropTargets == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.llCurrentProgram;
      LinearLayout llCurrentProgram = ViewBindings.findChildViewById(rootView, id);
      if (llCurrentProgram == null) {
        break missingId;
      }

      // This is taken from the cast root, not looked up, and sits between the llCurrentProgram and
      // pager checks. A root that is not a ConstraintLayout throws ClassCastException here, but
      // only after the first five lookups succeed.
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

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ActivityTabloidChannelDateBinding((ConstraintLayout) rootView,
          channelCategoriesContainer, container, fragmentDropTargets, imageView, llCurrentProgram,
          llPagerContainer, pager, pagerSlidingTabs, videoView);
    }
    // getResourceName resolves the id kept from the failed lookup, giving the package:type/entry
    // form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
