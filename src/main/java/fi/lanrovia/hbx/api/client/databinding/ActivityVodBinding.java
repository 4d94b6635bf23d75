/*
 * Gives typed access to the views of the activity_vod layout so callers need no id lookups of
 * their own. Both inflate overloads build the view tree and pass its root to bind. bind resolves
 * each required child by id and returns one object holding them all, and it can also be called
 * directly on a root that is already inflated. A missing child stops binding with a
 * NullPointerException that names its id, so no field is null once the object exists.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class ActivityVodBinding implements ViewBinding {
  /**
   * Root of the layout; bind stores this same view object again as videoActivityFrame.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar bufferingIndicator;

  @NonNull
  public final TextView channelMessage;

  @NonNull
  public final ConstraintLayout fullscreenContentControlsFrame;

  @NonNull
  public final ProgressBar loadingIndicator;

  /**
   * The root view itself, which carries this id, so bind casts it instead of searching for it.
   */
  @NonNull
  public final ConstraintLayout videoActivityFrame;

  @NonNull
  public final FrameLayout videoFrameContainer;

  @NonNull
  public final FrameLayout videoOverlayFrame;

  /**
   * Stores the views as given, without checks; bind is the path that ensures each one was found.
   */
  public ActivityVodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar bufferingIndicator, @NonNull TextView channelMessage,
      @NonNull ConstraintLayout fullscreenContentControlsFrame,
      @NonNull ProgressBar loadingIndicator, @NonNull ConstraintLayout videoActivityFrame,
      @NonNull FrameLayout videoFrameContainer, @NonNull FrameLayout videoOverlayFrame) {
    this.rootView = rootView;
    this.bufferingIndicator = bufferingIndicator;
    this.channelMessage = channelMessage;
    this.fullscreenContentControlsFrame = fullscreenContentControlsFrame;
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
  public static ActivityVodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater uses parent only for layout parameters, and attaching
    // happens below. With attachToParent true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_vod, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVodBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Any break leaves this block, skips the return and reaches the error path with id still set
    // to the lookup that failed. For example, if only loading_indicator is absent, three lookups
    // succeed and id equals R.id.loading_indicator at the break.
    missingId: {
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

      id = R.id.fullscreen_content_controls_frame;
      ConstraintLayout fullscreenContentControlsFrame = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControlsFrame == null) {
        break missingId;
      }

      id = R.id.loading_indicator;
      ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The root holds this id, so it is cast rather than looked up. A root that is not a
      // ConstraintLayout throws ClassCastException here, not the missing-view error.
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

      return new ActivityVodBinding((ConstraintLayout) rootView, bufferingIndicator, channelMessage,
          fullscreenContentControlsFrame, loadingIndicator, videoActivityFrame, videoFrameContainer,
          videoOverlayFrame);
    }
    // getResourceName gives the full name, of the form package:id/entry, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
