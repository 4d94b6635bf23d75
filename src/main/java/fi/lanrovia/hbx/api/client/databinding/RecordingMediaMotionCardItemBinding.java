/*
 * Binds the views of recording_media_motion_card_item, a recording card whose root is a
 * MotionLayout. Beyond the views of the plain card, it exposes a Guideline and a ServerTextView
 * for removing recordings. Inflation goes through the inflate overloads into bind, or a caller
 * binds an existing root directly. bind checks every child in a fixed order and raises a
 * NullPointerException naming the first ID it cannot find; otherwise it returns one binding whose
 * fields are final. Because getRoot and bind treat the root as a MotionLayout, the root of any
 * layout passed to bind must be one.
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
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.view.ServerTextView;

public final class RecordingMediaMotionCardItemBinding implements ViewBinding {
  /**
   * Root of the card; callers that drive the motion transition reach it here or through mediaItem.
   */
  @NonNull
  public final MotionLayout rootView;

  @NonNull
  public final ImageView channelLogo;

  /**
   * A layout Guideline; although it draws nothing, it is still required, and its absence aborts
   * bind.
   */
  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView logo;

  /**
   * The same MotionLayout object as rootView, set in bind by a cast rather than a child lookup.
   */
  @NonNull
  public final MotionLayout mediaItem;

  @NonNull
  public final ConstraintLayout mediaItemContainer;

  @NonNull
  public final TextView programAiredOnChannel;

  @NonNull
  public final TextView programPosterAired;

  @NonNull
  public final TextView programPosterDescription;

  @NonNull
  public final TextView programPosterLength;

  @NonNull
  public final TextView programPosterTitle;

  @NonNull
  public final ProgressBar programProgress;

  @NonNull
  public final FrameLayout recordingLogoContainer;

  @NonNull
  public final FrameLayout textBackground;

  /**
   * The removal label, a ServerTextView; a plain TextView at this ID would fail the typed
   * assignment in bind.
   */
  @NonNull
  public final ServerTextView tvRemoveRecordings;

  /**
   * Takes the views exactly as supplied; only bind checks that they exist.
   */
  public RecordingMediaMotionCardItemBinding(@NonNull MotionLayout rootView,
      @NonNull ImageView channelLogo, @NonNull Guideline endGuideline, @NonNull ImageView logo,
      @NonNull MotionLayout mediaItem, @NonNull ConstraintLayout mediaItemContainer,
      @NonNull TextView programAiredOnChannel, @NonNull TextView programPosterAired,
      @NonNull TextView programPosterDescription, @NonNull TextView programPosterLength,
      @NonNull TextView programPosterTitle, @NonNull ProgressBar programProgress,
      @NonNull FrameLayout recordingLogoContainer, @NonNull FrameLayout textBackground,
      @NonNull ServerTextView tvRemoveRecordings) {
    this.rootView = rootView;
    this.channelLogo = channelLogo;
    this.endGuideline = endGuideline;
    this.logo = logo;
    this.mediaItem = mediaItem;
    this.mediaItemContainer = mediaItemContainer;
    this.programAiredOnChannel = programAiredOnChannel;
    this.programPosterAired = programPosterAired;
    this.programPosterDescription = programPosterDescription;
    this.programPosterLength = programPosterLength;
    this.programPosterTitle = programPosterTitle;
    this.programProgress = programProgress;
    this.recordingLogoContainer = recordingLogoContainer;
    this.textBackground = textBackground;
    this.tvRemoveRecordings = tvRemoveRecordings;
  }

  /**
   * Returns the MotionLayout root, which narrows the ViewBinding return type.
   */
  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  /**
   * Produces an unattached root without parent layout parameters; attaching it is left to the
   * caller.
   */
  @NonNull
  public static RecordingMediaMotionCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingMediaMotionCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent so it can build matching layout parameters, but it is told not
    // to attach.
    View root = inflater.inflate(R.layout.recording_media_motion_card_item, parent, false);
    // Attaching is done manually after inflation. If attachToParent is true, parent must not be
    // null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingMediaMotionCardItemBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Every failed lookup breaks to the exception after this block, with id left at the ID that
    // failed.
    missingId: {
      id = R.id.channel_logo;
      ImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.end_guideline;
      // A missing guideline is reported like any other missing view, for example by naming
      // end_guideline.
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // Casting the root is unchecked by the label. A root of another type throws
      // ClassCastException once channel_logo, end_guideline and logo have been found.
      MotionLayout mediaItem = (MotionLayout) rootView;

      id = R.id.media_item_container;
      ConstraintLayout mediaItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaItemContainer == null) {
        break missingId;
      }

      id = R.id.program_aired_on_channel;
      TextView programAiredOnChannel = ViewBindings.findChildViewById(rootView, id);
      if (programAiredOnChannel == null) {
        break missingId;
      }

      id = R.id.program_poster_aired;
      TextView programPosterAired = ViewBindings.findChildViewById(rootView, id);
      if (programPosterAired == null) {
        break missingId;
      }

      id = R.id.program_poster_description;
      TextView programPosterDescription = ViewBindings.findChildViewById(rootView, id);
      if (programPosterDescription == null) {
        break missingId;
      }

      id = R.id.program_poster_length;
      TextView programPosterLength = ViewBindings.findChildViewById(rootView, id);
      if (programPosterLength == null) {
        break missingId;
      }

      id = R.id.program_poster_title;
      TextView programPosterTitle = ViewBindings.findChildViewById(rootView, id);
      if (programPosterTitle == null) {
        break missingId;
      }

      id = R.id.program_progress;
      ProgressBar programProgress = ViewBindings.findChildViewById(rootView, id);
      if (programProgress == null) {
        break missingId;
      }

      id = R.id.recording_logo_container;
      FrameLayout recordingLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingLogoContainer == null) {
        break missingId;
      }

      id = R.id.text_background;
      FrameLayout textBackground = ViewBindings.findChildViewById(rootView, id);
      if (textBackground == null) {
        break missingId;
      }

      id = R.id.tv_remove_recordings;
      // Last lookup; reaching the return below means all fourteen children were found.
      ServerTextView tvRemoveRecordings = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveRecordings == null) {
        break missingId;
      }

      return new RecordingMediaMotionCardItemBinding((MotionLayout) rootView, channelLogo,
          endGuideline, logo, mediaItem, mediaItemContainer, programAiredOnChannel,
          programPosterAired, programPosterDescription, programPosterLength, programPosterTitle,
          programProgress, recordingLogoContainer, textBackground, tvRemoveRecordings);
    }
    // Builds the message from the resource name of the first ID in lookup order that had no
    // matching view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
