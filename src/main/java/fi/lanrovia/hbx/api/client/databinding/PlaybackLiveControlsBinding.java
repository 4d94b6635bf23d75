/*
 * Collects the views of the live playback controls layout: audio and subtitle buttons, a pause
 * icon, program title, detail, start and stop texts, a progress bar with its group, and several
 * containers. inflate creates the tree and passes its root to bind. bind looks up fifteen children
 * in a fixed order, binds the included channel logo through ChannelItemLogoBinding, and builds one
 * immutable holder. The first absent child ends bind with a NullPointerException naming it, so no
 * holder is returned with a null lookup from this path.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

/**
 * @noinspection ALL
 */
public final class PlaybackLiveControlsBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind puts the same object into playbackControlsLive.
   */
  public final ConstraintLayout root;

  @NonNull
  public final ImageView btAudioAsset;

  @NonNull
  public final ImageView btSubtitleAsset;

  @NonNull
  public final FrameLayout channelCategoriesContainer;

  /**
   * Holds the binding built from the included logo view, not the view itself.
   */
  @NonNull
  public final ChannelItemLogoBinding channelLogoInclude;

  @NonNull
  public final ConstraintLayout descriptionHeader;

  @NonNull
  public final FrameLayout extraOverlayDismissArea;

  @NonNull
  public final ImageView ivPauseLive;

  @NonNull
  public final ConstraintLayout playbackControlsLive;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressBarGroup;

  @NonNull
  public final Flow streamSelector;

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
   * Takes the root and sixteen views or bindings in the same order as the fields. bind calls it
   * passing the root twice, as root and as playbackControlsLive.
   */
  public PlaybackLiveControlsBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView btAudioAsset, @NonNull ImageView btSubtitleAsset,
      @NonNull FrameLayout channelCategoriesContainer,
      @NonNull ChannelItemLogoBinding channelLogoInclude,
      @NonNull ConstraintLayout descriptionHeader, @NonNull FrameLayout extraOverlayDismissArea,
      @NonNull ImageView ivPauseLive, @NonNull ConstraintLayout playbackControlsLive,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressBarGroup,
      @NonNull Flow streamSelector, @NonNull TextView tvCurrentChannel,
      @NonNull TextView tvCurrentProgramDetail, @NonNull TextView tvCurrentProgramTitle,
      @NonNull TextView tvProgramStart, @NonNull TextView tvProgramStop) {
    this.root = root;
    this.btAudioAsset = btAudioAsset;
    this.btSubtitleAsset = btSubtitleAsset;
    this.channelCategoriesContainer = channelCategoriesContainer;
    this.channelLogoInclude = channelLogoInclude;
    this.descriptionHeader = descriptionHeader;
    this.extraOverlayDismissArea = extraOverlayDismissArea;
    this.ivPauseLive = ivPauseLive;
    this.playbackControlsLive = playbackControlsLive;
    this.progressBar = progressBar;
    this.progressBarGroup = progressBarGroup;
    this.streamSelector = streamSelector;
    this.tvCurrentChannel = tvCurrentChannel;
    this.tvCurrentProgramDetail = tvCurrentProgramDetail;
    this.tvCurrentProgramTitle = tvCurrentProgramTitle;
    this.tvProgramStart = tvProgramStart;
    this.tvProgramStop = tvProgramStop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlaybackLiveControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent and no attachment, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaybackLiveControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; attaching happens in the branch below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.playback_live_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaybackLiveControlsBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was not found. For
    // example, if progress_bar_group is missing, the eight lookups before it have succeeded, id
    // equals R.id.progress_bar_group, and stream_selector onward are skipped.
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

      id = R.id.channel_categories_container;
      FrameLayout channelCategoriesContainer = ViewBindings.findChildViewById(rootView, id);
      if (channelCategoriesContainer == null) {
        break missingId;
      }

      id = R.id.channel_logo_include;
      // The include is fetched as a plain View because only its binding is stored; a null here
      // still takes the missing-id path, with channel_logo_include as the name.
      View channelLogoInclude = ViewBindings.findChildViewById(rootView, id);
      if (channelLogoInclude == null) {
        break missingId;
      }
      // Bound before the remaining lookups, so any exception from this nested bind propagates
      // directly instead of producing this method's missing-id message, and the lookups after it
      // never run.
      ChannelItemLogoBinding binding_channelLogoInclude = ChannelItemLogoBinding.bind(channelLogoInclude);

      id = R.id.description_header;
      ConstraintLayout descriptionHeader = ViewBindings.findChildViewById(rootView, id);
      if (descriptionHeader == null) {
        break missingId;
      }

      id = R.id.extra_overlay_dismiss_area;
      FrameLayout extraOverlayDismissArea = ViewBindings.findChildViewById(rootView, id);
      if (extraOverlayDismissArea == null) {
        break missingId;
      }

      id = R.id.iv_pause_live;
      ImageView ivPauseLive = ViewBindings.findChildViewById(rootView, id);
      if (ivPauseLive == null) {
        break missingId;
      }

      // playbackControlsLive is the root itself, cast without a lookup and without changing id; a
      // root of another type throws ClassCastException here.
      ConstraintLayout playbackControlsLive = (ConstraintLayout) rootView;

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_bar_group;
      LinearLayout progressBarGroup = ViewBindings.findChildViewById(rootView, id);
      if (progressBarGroup == null) {
        break missingId;
      }

      id = R.id.stream_selector;
      Flow streamSelector = ViewBindings.findChildViewById(rootView, id);
      if (streamSelector == null) {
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

      // Arguments follow the constructor's order; the included view is passed as its binding, not
      // as the View found above.
      return new PlaybackLiveControlsBinding((ConstraintLayout) rootView, btAudioAsset,
          btSubtitleAsset, channelCategoriesContainer, binding_channelLogoInclude, descriptionHeader,
          extraOverlayDismissArea, ivPauseLive, playbackControlsLive, progressBar, progressBarGroup,
          streamSelector, tvCurrentChannel, tvCurrentProgramDetail, tvCurrentProgramTitle,
          tvProgramStart, tvProgramStop);
    }
    // Reached only by a break, with id holding the failed view's id, which getResourceName expands
    // to its full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
