/*
 * Holds typed references to the views of the recording_media_list_item layout, the list-row form
 * of a recording entry. The inflate overloads inflate that layout and pass the result to bind,
 * which is also the entry point for a root inflated elsewhere. bind finds each child under the
 * root, stops at the first absent one with a NullPointerException naming it, and otherwise
 * constructs the immutable binding. Two of the bound children are ConstraintLayout Flow helpers,
 * and here the recording logo container is itself a ConstraintLayout rather than a FrameLayout.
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
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class RecordingMediaListItemBinding implements ViewBinding {
  /**
   * The root returned by getRoot; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView channelLogo;

  /**
   * A ConstraintLayout Flow helper, bound and required like any other child.
   */
  @NonNull
  public final Flow detailsFlow;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView logo;

  /**
   * Same object as rootView, because bind fills it by casting the root instead of searching for
   * it.
   */
  @NonNull
  public final ConstraintLayout mediaItem;

  @NonNull
  public final TextView programAiredOnChannel;

  /**
   * Despite its name, this is a Flow helper, not a text view, so any text shown for it must go
   * elsewhere.
   */
  @NonNull
  public final Flow programDescription;

  @NonNull
  public final TextView programDuration;

  @NonNull
  public final TextView programPosterAired;

  @NonNull
  public final TextView programPosterDescription;

  @NonNull
  public final TextView programPosterTitle;

  @NonNull
  public final ProgressBar programProgress;

  @NonNull
  public final ConstraintLayout recordingLogoContainer;

  /**
   * Assigns each reference as passed; the guarantee that none is missing comes from bind, not from
   * this constructor.
   */
  public RecordingMediaListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView channelLogo, @NonNull Flow detailsFlow, @NonNull FrameLayout frameLayout,
      @NonNull ImageView logo, @NonNull ConstraintLayout mediaItem,
      @NonNull TextView programAiredOnChannel, @NonNull Flow programDescription,
      @NonNull TextView programDuration, @NonNull TextView programPosterAired,
      @NonNull TextView programPosterDescription, @NonNull TextView programPosterTitle,
      @NonNull ProgressBar programProgress,
      @NonNull ConstraintLayout recordingLogoContainer) {
    this.rootView = rootView;
    this.channelLogo = channelLogo;
    this.detailsFlow = detailsFlow;
    this.frameLayout = frameLayout;
    this.logo = logo;
    this.mediaItem = mediaItem;
    this.programAiredOnChannel = programAiredOnChannel;
    this.programDescription = programDescription;
    this.programDuration = programDuration;
    this.programPosterAired = programPosterAired;
    this.programPosterDescription = programPosterDescription;
    this.programPosterTitle = programPosterTitle;
    this.programProgress = programProgress;
    this.recordingLogoContainer = recordingLogoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without a parent, so the root carries no container layout parameters
   * until the caller attaches it.
   */
  @NonNull
  public static RecordingMediaListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingMediaListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving parent while passing false builds layout parameters for that parent but leaves the
    // view unattached.
    View root = inflater.inflate(R.layout.recording_media_list_item, parent, false);
    // Attaching is done here instead of by the inflater. A true flag with a null parent reaches
    // addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingMediaListItemBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // Each check that fails jumps past the return to the exception below, carrying the last ID
    // assigned to id.
    missingId: {
      id = R.id.channel_logo;
      ImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.details_flow;
      // The generic lookup is typed by the assignment, so a view whose class does not match Flow
      // fails with a cast error, not a null.
      Flow detailsFlow = ViewBindings.findChildViewById(rootView, id);
      if (detailsFlow == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The root cast is not guarded by the label, so a non-ConstraintLayout root throws
      // ClassCastException after channel_logo, details_flow, frameLayout and logo have been found.
      ConstraintLayout mediaItem = (ConstraintLayout) rootView;

      id = R.id.program_aired_on_channel;
      TextView programAiredOnChannel = ViewBindings.findChildViewById(rootView, id);
      if (programAiredOnChannel == null) {
        break missingId;
      }

      id = R.id.programDescription;
      Flow programDescription = ViewBindings.findChildViewById(rootView, id);
      if (programDescription == null) {
        break missingId;
      }

      id = R.id.program_duration;
      TextView programDuration = ViewBindings.findChildViewById(rootView, id);
      if (programDuration == null) {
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
      // Typed as ConstraintLayout in this binding, unlike the card bindings where a view with the
      // same ID is a FrameLayout.
      ConstraintLayout recordingLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingLogoContainer == null) {
        break missingId;
      }

      return new RecordingMediaListItemBinding((ConstraintLayout) rootView, channelLogo,
          detailsFlow, frameLayout, logo, mediaItem, programAiredOnChannel, programDescription,
          programDuration, programPosterAired, programPosterDescription, programPosterTitle,
          programProgress, recordingLogoContainer);
    }
    // Only the first missing view in lookup order is reported. For example, if both
    // program_duration and program_progress are absent, the message names program_duration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
