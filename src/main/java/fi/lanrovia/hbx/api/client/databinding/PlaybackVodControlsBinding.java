/*
 * Holds direct references to the views of the playback_vod_controls layout, whose root is a
 * ConstraintLayout. The inflate overloads build the view hierarchy and pass it to bind. bind looks
 * up each required child by id and builds the binding only after every lookup has succeeded. The
 * first absent view stops the lookups and raises an exception that names its resource. The root
 * serves both as getRoot() and as the playbackControlsVod field, so after bind the two refer to
 * the same object.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class PlaybackVodControlsBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind passes this same object again as playbackControlsVod.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btAudioAsset;

  @NonNull
  public final ImageView btSubtitleAsset;

  @NonNull
  public final FrameLayout extraOverlayDismissArea;

  @NonNull
  public final ImageView ivLive;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final FrameLayout playbackControlsBackground;

  @NonNull
  public final ConstraintLayout playbackControlsVod;

  @NonNull
  public final Flow programInfo;

  @NonNull
  public final Flow progressBarGroup;

  @NonNull
  public final AppCompatSeekBar seekBar;

  @NonNull
  public final ImageView stepBackward;

  @NonNull
  public final ImageView stepForward;

  @NonNull
  public final TextView tvCurrentChannel;

  @NonNull
  public final TextView tvCurrentProgramDetail;

  @NonNull
  public final TextView tvCurrentProgramTitle;

  @NonNull
  public final TextView tvProgramStart;

  @NonNull
  public final TextView tvProgramStop;

  /**
   * Stores the given views without checking them; bind is the path that checks each argument was
   * found in the layout before calling this.
   */
  public PlaybackVodControlsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btAudioAsset,
      @NonNull ImageView btSubtitleAsset, @NonNull FrameLayout extraOverlayDismissArea,
      @NonNull ImageView ivLive, @NonNull ImageView ivPlayPause,
      @NonNull FrameLayout playbackControlsBackground, @NonNull ConstraintLayout playbackControlsVod,
      @NonNull Flow programInfo, @NonNull Flow progressBarGroup, @NonNull AppCompatSeekBar seekBar,
      @NonNull ImageView stepBackward, @NonNull ImageView stepForward,
      @NonNull TextView tvCurrentChannel, @NonNull TextView tvCurrentProgramDetail,
      @NonNull TextView tvCurrentProgramTitle, @NonNull TextView tvProgramStart,
      @NonNull TextView tvProgramStop) {
    this.rootView = rootView;
    this.btAudioAsset = btAudioAsset;
    this.btSubtitleAsset = btSubtitleAsset;
    this.extraOverlayDismissArea = extraOverlayDismissArea;
    this.ivLive = ivLive;
    this.ivPlayPause = ivPlayPause;
    this.playbackControlsBackground = playbackControlsBackground;
    this.playbackControlsVod = playbackControlsVod;
    this.programInfo = programInfo;
    this.progressBarGroup = progressBarGroup;
    this.seekBar = seekBar;
    this.stepBackward = stepBackward;
    this.stepForward = stepForward;
    this.tvCurrentChannel = tvCurrentChannel;
    this.tvCurrentProgramDetail = tvCurrentProgramDetail;
    this.tvCurrentProgramTitle = tvCurrentProgramTitle;
    this.tvProgramStart = tvProgramStart;
    this.tvProgramStop = tvProgramStop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaybackVodControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaybackVodControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent, when given, only supplies layout
    // params for the root. Attaching happens below by a direct addView, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.playback_vod_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaybackVodControlsBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup so that, after a break, it still holds the id that
    // failed and the exception can name it.
    int id;
    // Labeled block: each failed lookup breaks out to the throw below. Reaching the return means
    // all sixteen views besides the root were found, and when several are absent only the first in
    // this order is reported.
    missingId: {
      id = R.id.btAudioAsset;
      ImageView btAudioAsset = ViewBindings.findChildViewById(rootView, id);
      if (btAudioAsset == null) {
        break missingId;
      }

      id = R.id.btSubtitleAsset;
      ImageView btSubtitleAsset = ViewBindings.findChildViewById(rootView, id);
      if (btSubtitleAsset == null) {
        break missingId;
      }

      id = R.id.extra_overlay_dismiss_area;
      FrameLayout extraOverlayDismissArea = ViewBindings.findChildViewById(rootView, id);
      if (extraOverlayDismissArea == null) {
        break missingId;
      }

      id = R.id.iv_live;
      ImageView ivLive = ViewBindings.findChildViewById(rootView, id);
      if (ivLive == null) {
        break missingId;
      }

      id = R.id.iv_play_pause;
      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.playback_controls_background;
      FrameLayout playbackControlsBackground = ViewBindings.findChildViewById(rootView, id);
      if (playbackControlsBackground == null) {
        break missingId;
      }

      // The root itself is playbackControlsVod, so it is cast rather than looked up; a root that
      // is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout playbackControlsVod = (ConstraintLayout) rootView;

      id = R.id.program_info;
      Flow programInfo = ViewBindings.findChildViewById(rootView, id);
      if (programInfo == null) {
        break missingId;
      }

      id = R.id.progress_bar_group;
      Flow progressBarGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressBarGroup == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      AppCompatSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.step_backward;
      ImageView stepBackward = ViewBindings.findChildViewById(rootView, id);
      if (stepBackward == null) {
        break missingId;
      }

      id = R.id.step_forward;
      ImageView stepForward = ViewBindings.findChildViewById(rootView, id);
      if (stepForward == null) {
        break missingId;
      }

      id = R.id.tv_current_channel;
      TextView tvCurrentChannel = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentChannel == null) {
        break missingId;
      }

      id = R.id.tv_current_program_detail;
      TextView tvCurrentProgramDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentProgramDetail == null) {
        break missingId;
      }

      id = R.id.tv_current_program_title;
      TextView tvCurrentProgramTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentProgramTitle == null) {
        break missingId;
      }

      id = R.id.tv_program_start;
      TextView tvProgramStart = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramStart == null) {
        break missingId;
      }

      id = R.id.tv_program_stop;
      TextView tvProgramStop = ViewBindings.findChildViewById(rootView, id);
      if (tvProgramStop == null) {
        break missingId;
      }

      return new PlaybackVodControlsBinding((ConstraintLayout) rootView, btAudioAsset,
          btSubtitleAsset, extraOverlayDismissArea, ivLive, ivPlayPause, playbackControlsBackground,
          playbackControlsVod, programInfo, progressBarGroup, seekBar, stepBackward, stepForward,
          tvCurrentChannel, tvCurrentProgramDetail, tvCurrentProgramTitle, tvProgramStart,
          tvProgramStop);
    }
    // For example, if iv_play_pause is absent, id still equals R.id.iv_play_pause here, and
    // getResourceName turns it into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
