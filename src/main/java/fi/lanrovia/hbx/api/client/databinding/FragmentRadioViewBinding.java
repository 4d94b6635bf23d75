/*
 * Binds the fragment_radio_view layout and exposes its channel name, program titles and start
 * times, play and pause image, logo, progress bar, two Flow helpers and two containers as final
 * fields. The inflate overloads build the view tree and hand it to bind. bind resolves twelve ids
 * one after another inside the LinearLayout top view. The first id that cannot be found ends the
 * lookup with a NullPointerException naming it. Nothing is resolved lazily, so after bind returns
 * every field refers to a live view in that tree.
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

public final class FragmentRadioViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelProgram;

  @NonNull
  public final TextView channelProgramNext;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final ConstraintLayout listContainer;

  @NonNull
  public final ImageView logo;

  /**
   * Flow is a ConstraintLayout helper that lays out the views it references. Here it is bound like
   * any other view, and a Flow missing from the layout is reported like any other missing id.
   */
  @NonNull
  public final Flow programInfo;

  @NonNull
  public final ProgressBar programProgressBar;

  @NonNull
  public final TextView programStart;

  @NonNull
  public final TextView programStartNext;

  @NonNull
  public final FrameLayout radioChannelsContainer;

  @NonNull
  public final Flow topHeader;

  @NonNull
  public static FragmentRadioViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent gives the top view no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRadioViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. This keeps attachment to the single explicit addView call,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_radio_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout top view, narrowing the View type declared by ViewBinding.
    return rootView;
  }

  /**
   * Takes the thirteen views in field order and stores them unchecked. bind is the only path here
   * that verifies each one is present and correctly typed.
   */
  public FragmentRadioViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView channelName, @NonNull TextView channelProgram,
      @NonNull TextView channelProgramNext, @NonNull ImageView ivPlayPause,
      @NonNull ConstraintLayout listContainer, @NonNull ImageView logo,
      @NonNull Flow programInfo, @NonNull ProgressBar programProgressBar,
      @NonNull TextView programStart, @NonNull TextView programStartNext,
      @NonNull FrameLayout radioChannelsContainer, @NonNull Flow topHeader) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.channelProgram = channelProgram;
    this.channelProgramNext = channelProgramNext;
    this.ivPlayPause = ivPlayPause;
    this.listContainer = listContainer;
    this.logo = logo;
    this.programInfo = programInfo;
    this.programProgressBar = programProgressBar;
    this.programStart = programStart;
    this.programStartNext = programStartNext;
    this.radioChannelsContainer = radioChannelsContainer;
    this.topHeader = topHeader;
  }

  /**
   * Bind a view to an instance of FragmentRadioViewBinding.
   * 
   * @throws NullPointerException if the view does not conform to the expected layout.
   */
  @NonNull
  public static FragmentRadioViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null breaks out of this labeled block with id set to the failing
    // id. For example, if the first eight views are found but program_start is absent, the
    // exception names program_start, and the remaining lookups never run.
    missingId: {
      id = R.id.channel_name;
      // The lookup searches only the root's children and their subtrees, in child order. Assigning
      // a view of another type throws ClassCastException rather than counting as missing.
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.channel_program;
      TextView channelProgram = ViewBindings.findChildViewById(rootView, id);
      if (channelProgram == null) {
        break missingId;
      }

      id = R.id.channel_program_next;
      TextView channelProgramNext = ViewBindings.findChildViewById(rootView, id);
      if (channelProgramNext == null) {
        break missingId;
      }

      id = R.id.iv_play_pause;
      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.list_container;
      ConstraintLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      // The logo id is also used in other layouts. Because the search stays within this root, only
      // this layout's logo can match.
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.program_info;
      Flow programInfo = ViewBindings.findChildViewById(rootView, id);
      if (programInfo == null) {
        break missingId;
      }

      id = R.id.program_progress_bar;
      ProgressBar programProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (programProgressBar == null) {
        break missingId;
      }

      id = R.id.program_start;
      TextView programStart = ViewBindings.findChildViewById(rootView, id);
      if (programStart == null) {
        break missingId;
      }

      id = R.id.program_start_next;
      TextView programStartNext = ViewBindings.findChildViewById(rootView, id);
      if (programStartNext == null) {
        break missingId;
      }

      id = R.id.radio_channels_container;
      FrameLayout radioChannelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (radioChannelsContainer == null) {
        break missingId;
      }

      id = R.id.top_header;
      Flow topHeader = ViewBindings.findChildViewById(rootView, id);
      if (topHeader == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the top view is not a LinearLayout. The argument
      // order must match the constructor's parameter order.
      return new FragmentRadioViewBinding((LinearLayout) rootView, channelName, channelProgram,
          channelProgramNext, ivPlayPause, listContainer, logo, programInfo, programProgressBar,
          programStart, programStartNext, radioChannelsContainer, topHeader);
    }
    // getResourceName turns the numeric id back into its qualified resource name, so the message
    // is readable instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
