/*
 * Plain view binding for the program_media_list_item layout, with direct references to its root
 * ConstraintLayout and eight child views but no bound variables or rebind cycle. inflate creates
 * the view tree and hands it to bind, which looks up each child by id in a fixed order. bind
 * builds the binding only when every child is found. The first id that cannot be found stops the
 * search and is reported by resource name in a NullPointerException, so a layout change that drops
 * or renames an id fails at bind time.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class ProgramMediaListItemBinding implements ViewBinding {
  /**
   * Same object as mediaItem, since bind casts the root itself for both fields.
   */
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView channelLogo;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout mediaItem;

  @NonNull
  public final TextView programAiredOnChannel;

  @NonNull
  public final LinearLayout programDescription;

  @NonNull
  public final TextView programPosterAired;

  @NonNull
  public final TextView programPosterDescription;

  @NonNull
  public final TextView programPosterTitle;

  @NonNull
  public final FrameLayout recordingLogoContainer;

  public ProgramMediaListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView channelLogo, @NonNull ImageView logo, @NonNull ConstraintLayout mediaItem,
      @NonNull TextView programAiredOnChannel, @NonNull LinearLayout programDescription,
      @NonNull TextView programPosterAired, @NonNull TextView programPosterDescription,
      @NonNull TextView programPosterTitle, @NonNull FrameLayout recordingLogoContainer) {
    this.rootView = rootView;
    this.channelLogo = channelLogo;
    this.logo = logo;
    this.mediaItem = mediaItem;
    this.programAiredOnChannel = programAiredOnChannel;
    this.programDescription = programDescription;
    this.programPosterAired = programPosterAired;
    this.programPosterDescription = programPosterDescription;
    this.programPosterTitle = programPosterTitle;
    this.recordingLogoContainer = recordingLogoContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root ConstraintLayout, the view that callers place in a container.
    return rootView;
  }

  @NonNull
  public static ProgramMediaListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root's layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramMediaListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even though attachment is deferred, so that inflation can build layout
    // params for it. Passing false keeps the inflater from adding the view itself.
    View root = inflater.inflate(R.layout.program_media_list_item, parent, false);
    // Passing true requires a non-null parent; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramMediaListItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing
    int id;
    // Each failed lookup breaks out of this labeled block with id still naming the view just
    // searched, which skips the return. The checks run top to bottom, so if channel_logo is found
    // but logo is not, the message names logo.
    missingId: {
      id = R.id.channel_logo;
      // Searches the descendants of rootView, not rootView itself.
      ImageView channelLogo = ViewBindings.findChildViewById(rootView, id);
      if (channelLogo == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The root view is the mediaItem, so it needs no lookup. A root that is not a
      // ConstraintLayout makes this cast throw ClassCastException.
      ConstraintLayout mediaItem = (ConstraintLayout) rootView;

      id = R.id.program_aired_on_channel;
      TextView programAiredOnChannel = ViewBindings.findChildViewById(rootView, id);
      if (programAiredOnChannel == null) {
        break missingId;
      }

      id = R.id.programDescription;
      LinearLayout programDescription = ViewBindings.findChildViewById(rootView, id);
      if (programDescription == null) {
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

      id = R.id.recording_logo_container;
      FrameLayout recordingLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (recordingLogoContainer == null) {
        break missingId;
      }

      return new ProgramMediaListItemBinding((ConstraintLayout) rootView, channelLogo, logo,
          mediaItem, programAiredOnChannel, programDescription, programPosterAired,
          programPosterDescription, programPosterTitle, recordingLogoContainer);
    }
    // Reached only after a break. getResourceName turns the numeric id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
