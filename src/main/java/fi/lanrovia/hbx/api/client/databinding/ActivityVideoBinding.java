/*
 * Holds typed references to the activity_video layout: two ProgressBars, a message TextView, a
 * placeholder ImageView, several frames and a ConstraintLayout root. The root is also exposed as
 * videoActivityFrame. Inflation delegates to bind, which resolves eight children by id in a fixed
 * order and passes them, with the root, to the constructor. If a child is missing, bind stops at
 * the first absent one and throws a NullPointerException naming it, so it never returns a partly
 * filled binding.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This is a separate view from loadingIndicator, found under its own id.
   */
  @NonNull
  public final ProgressBar bufferingIndicator;

  @NonNull
  public final TextView channelMessage;

  @NonNull
  public final FrameLayout fragmentDropTargets;

  /**
   * This is a nested ConstraintLayout found by id, unlike videoActivityFrame, which is the root.
   */
  @NonNull
  public final ConstraintLayout fullscreenContentControlsFrame;

  @NonNull
  public final ImageView ivPlaceholder;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * This is the same object as rootView, assigned from the cast root in bind.
   */
  @NonNull
  public final ConstraintLayout videoActivityFrame;

  @NonNull
  public final FrameLayout videoFrameContainer;

  @NonNull
  public final FrameLayout videoOverlayFrame;

  public ActivityVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar bufferingIndicator, @NonNull TextView channelMessage,
      @NonNull FrameLayout fragmentDropTargets,
      @NonNull ConstraintLayout fullscreenContentControlsFrame, @NonNull ImageView ivPlaceholder,
      @NonNull ProgressBar loadingIndicator, @NonNull ConstraintLayout videoActivityFrame,
      @NonNull FrameLayout videoFrameContainer, @NonNull FrameLayout videoOverlayFrame) {
    this.rootView = rootView;
    this.bufferingIndicator = bufferingIndicator;
    this.channelMessage = channelMessage;
    this.fragmentDropTargets = fragmentDropTargets;
    this.fullscreenContentControlsFrame = fullscreenContentControlsFrame;
    this.ivPlaceholder = ivPlaceholder;
    this.loadingIndicator = loadingIndicator;
    this.videoActivityFrame = videoActivityFrame;
    this.videoFrameContainer = videoFrameContainer;
    this.videoOverlayFrame = videoOverlayFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached by the inflater. When attachToParent is true, it is added below,
    // and the parent must not be null.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in field order. For example, if channel_message and loading_indicator are
      // both absent, the break happens with id = R.id.channel_message, so only that view is named.
      id = R.id.buffering_indicator;
      ProgressBar bufferingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bufferingIndicator == null) {
        break missingId;
      }

      id = R.id.channel_message;
      TextView channelMessage = ViewBindings.findChildViewById(rootView, id);
      if (channelMessage == null) {
        break missingId;
      }

      id = R.id.fragmentDropTargets;
      FrameLayout fragmentDropTargets = ViewBindings.findChildViewById(rootView, id);
      if (fragmentDropTargets == null) {
        break missingId;
      }

      id = R.id.fullscreen_content_controls_frame;
      // The generic lookup takes its type from this assignment. A view of another class under this
      // id fails the implicit cast with ClassCastException rather than producing the missing-view
      // message.
      ConstraintLayout fullscreenContentControlsFrame = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControlsFrame == null) {
        break missingId;
      }

      id = R.id.iv_placeholder;
      ImageView ivPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivPlaceholder == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The root is cast here, after six lookups have succeeded. A non-ConstraintLayout root
      // throws ClassCastException at this point.
      ConstraintLayout videoActivityFrame = (ConstraintLayout) rootView;

      id = R.id.video_frame_container;
      FrameLayout videoFrameContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoFrameContainer == null) {
        break missingId;
      }

      id = R.id.video_overlay_frame;
      FrameLayout videoOverlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (videoOverlayFrame == null) {
        break missingId;
      }

      return new ActivityVideoBinding((ConstraintLayout) rootView, bufferingIndicator,
          channelMessage, fragmentDropTargets, fullscreenContentControlsFrame, ivPlaceholder,
          loadingIndicator, videoActivityFrame, videoFrameContainer, videoOverlayFrame);
    }
    // This is reached only when a lookup returned null. The name comes from the id set just before
    // that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
