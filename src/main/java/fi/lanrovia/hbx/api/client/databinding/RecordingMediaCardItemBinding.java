/*
 * Wraps the recording_media_card_item layout so callers reach each child view through a typed
 * final field instead of looking it up each time. Both inflate overloads inflate the layout and
 * then hand the root to bind; a caller with an already inflated root can call bind directly. bind
 * resolves every child by ID and throws if any one is absent; otherwise it builds the binding
 * once, and the fields never change after that. The root must be a ConstraintLayout, because bind
 * casts it and getRoot returns it as one.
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

public final class RecordingMediaCardItemBinding implements ViewBinding {
  /**
   * The inflated root view; getRoot returns this same instance.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final ImageView logo;

  /**
   * Taken from the root itself rather than found among its children, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout mediaItem;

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
   * Stores the views exactly as given. Only bind checks that each argument was actually found in
   * the layout; calling this constructor directly skips that check.
   */
  public RecordingMediaCardItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView channelLogo, @NonNull ImageView logo,
      @NonNull ConstraintLayout mediaItem, @NonNull ConstraintLayout mediaItemContainer,
      @NonNull TextView programAiredOnChannel, @NonNull TextView programPosterAired,
      @NonNull TextView programPosterDescription, @NonNull TextView programPosterLength,
      @NonNull TextView programPosterTitle, @NonNull ProgressBar programProgress,
      @NonNull FrameLayout recordingLogoContainer, @NonNull FrameLayout textBackground) {
    this.rootView = rootView;
    this.channelLogo = channelLogo;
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
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere. The caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static RecordingMediaCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordingMediaCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater create layout parameters
    // suited to parent without adding the view yet.
    View root = inflater.inflate(R.layout.recording_media_card_item, parent, false);
    // Attaching happens here instead. When attachToParent is true, parent must be non-null, or
    // addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordingMediaCardItemBinding bind(@NonNull View rootView) {
    // Each ID is recorded before its lookup so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block and skips the return, so id still holds the ID that
    // was just tried. For example, a missing logo leaves id equal to R.id.logo.
    missingId: {
      id = R.id.channel_logo;
      // findChildViewById searches only rootView's descendants, not rootView itself, and yields
      // null when no view has the ID.
      ImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // No lookup and no id update happen here. A root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view message, and only after channel_logo and
      // logo were both found.
      ConstraintLayout mediaItem = (ConstraintLayout) rootView;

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

      return new RecordingMediaCardItemBinding((ConstraintLayout) rootView, channelLogo, logo,
          mediaItem, mediaItemContainer, programAiredOnChannel, programPosterAired,
          programPosterDescription, programPosterLength, programPosterTitle, programProgress,
          recordingLogoContainer, textBackground);
    }
    // Lookups run in a fixed order, so when several views are missing only the first one in that
    // order is named. getResourceName turns the numeric ID into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
