/*
 * Gives code typed access to the views of the fragment_program_detail layout: text and image
 * views, buttons, gradient frames, a scroll view and constraint guidelines. The inflate overloads
 * build the view tree and delegate to bind. bind does one lookup per field in a fixed order and
 * stops at the first absent id with a NullPointerException that names it. The top-level
 * ConstraintLayout fills two fields, rootView and detailsFragmentRoot. After construction every
 * reference is final, so a binding stays tied to the one view tree it was built from.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.view.ServerTextView;

public final class FragmentProgramDetailBinding implements ViewBinding {
  /**
   * Once the binding is built through bind, this and detailsFragmentRoot are the same object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView airingOnChannel;

  @NonNull
  public final RelativeLayout backdropContainer;

  /**
   * Guidelines draw nothing. They only provide positions that the constraints of sibling views
   * refer to.
   */
  @NonNull
  public final Guideline backdropGuideline;

  @NonNull
  public final FrameLayout backdropOverlay;

  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final ServerTextView buttonRecordingRemove;

  @NonNull
  public final ServerTextView buttonRecordingSchedule;

  @NonNull
  public final ServerTextView buttonRecordingWatch;

  @NonNull
  public final ServerTextView buttonWatch;

  @NonNull
  public final FrameLayout detailControlsGradient1;

  @NonNull
  public final FrameLayout detailControlsGradient2;

  @NonNull
  public final FrameLayout detailGradientHalf;

  @NonNull
  public final ObservableScrollView detailScrollView;

  /**
   * Taken from the root view itself rather than searched for; see bind.
   */
  @NonNull
  public final ConstraintLayout detailsFragmentRoot;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final ImageView ivChannelLogo;

  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView mediaActors;

  @NonNull
  public final TextView mediaActorsValue;

  @NonNull
  public final TextView mediaDescription;

  @NonNull
  public final ConstraintLayout mediaDescriptionControls;

  @NonNull
  public final ConstraintLayout mediaDetailContainer;

  @NonNull
  public final ServerTextView mediaDirector;

  @NonNull
  public final TextView mediaDirectorValue;

  @NonNull
  public final TextView mediaTitle;

  @NonNull
  public final TextView programPosterAiring;

  /**
   * Typed as plain View, so any view type in the layout satisfies the lookup, and only View
   * methods are available without a cast.
   */
  @NonNull
  public final View recordingIndicator;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public static FragmentProgramDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the inflated top view without parent-derived layout parameters and
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProgramDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets a given parent supply layout parameters without
    // adding the view. The explicit addView below then attaches it exactly once. attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_program_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Narrows ViewBinding's View return type, so callers get the ConstraintLayout without casting.
    return rootView;
  }

  /**
   * Stores all thirty references as given and checks none of them. Only bind confirms that each
   * view exists and has the declared type. Arguments must follow the same order as the fields.
   */
  public FragmentProgramDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView airingOnChannel, @NonNull RelativeLayout backdropContainer,
      @NonNull Guideline backdropGuideline, @NonNull FrameLayout backdropOverlay,
      @NonNull Guideline bottomGuideline, @NonNull ServerTextView buttonRecordingRemove,
      @NonNull ServerTextView buttonRecordingSchedule,
      @NonNull ServerTextView buttonRecordingWatch, @NonNull ServerTextView buttonWatch,
      @NonNull FrameLayout detailControlsGradient1,
      @NonNull FrameLayout detailControlsGradient2, @NonNull FrameLayout detailGradientHalf,
      @NonNull ObservableScrollView detailScrollView,
      @NonNull ConstraintLayout detailsFragmentRoot, @NonNull FrameLayout frameLayout3,
      @NonNull ImageView ivChannelLogo, @NonNull Guideline leftGuideline, @NonNull ImageView logo,
      @NonNull TextView mediaActors, @NonNull TextView mediaActorsValue,
      @NonNull TextView mediaDescription, @NonNull ConstraintLayout mediaDescriptionControls,
      @NonNull ConstraintLayout mediaDetailContainer, @NonNull ServerTextView mediaDirector,
      @NonNull TextView mediaDirectorValue, @NonNull TextView mediaTitle,
      @NonNull TextView programPosterAiring, @NonNull View recordingIndicator,
      @NonNull Guideline rightGuideline) {
    this.rootView = rootView;
    this.airingOnChannel = airingOnChannel;
    this.backdropContainer = backdropContainer;
    this.backdropGuideline = backdropGuideline;
    this.backdropOverlay = backdropOverlay;
    this.bottomGuideline = bottomGuideline;
    this.buttonRecordingRemove = buttonRecordingRemove;
    this.buttonRecordingSchedule = buttonRecordingSchedule;
    this.buttonRecordingWatch = buttonRecordingWatch;
    this.buttonWatch = buttonWatch;
    this.detailControlsGradient1 = detailControlsGradient1;
    this.detailControlsGradient2 = detailControlsGradient2;
    this.detailGradientHalf = detailGradientHalf;
    this.detailScrollView = detailScrollView;
    this.detailsFragmentRoot = detailsFragmentRoot;
    this.frameLayout3 = frameLayout3;
    this.ivChannelLogo = ivChannelLogo;
    this.leftGuideline = leftGuideline;
    this.logo = logo;
    this.mediaActors = mediaActors;
    this.mediaActorsValue = mediaActorsValue;
    this.mediaDescription = mediaDescription;
    this.mediaDescriptionControls = mediaDescriptionControls;
    this.mediaDetailContainer = mediaDetailContainer;
    this.mediaDirector = mediaDirector;
    this.mediaDirectorValue = mediaDirectorValue;
    this.mediaTitle = mediaTitle;
    this.programPosterAiring = programPosterAiring;
    this.recordingIndicator = recordingIndicator;
    this.rightGuideline = rightGuideline;
  }

  /**
   * Bind a view to an instance of FragmentProgramDetailBinding.
   * 
   * @throws NullPointerException if the view does not conform to the expected layout.
   */
  @NonNull
  public static FragmentProgramDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block, leaving id set to the id just tried.
    // The error path below can then name exactly which view was missing, without a separate
    // variable per lookup.
    missingId: {
      id = R.id.airing_on_channel;
      // findChildViewById is generic, so assigning its result inserts a cast. A view found under
      // this id with a different type throws ClassCastException here rather than being reported as
      // missing.
      TextView airingOnChannel = ViewBindings.findChildViewById(rootView, id);
      if (airingOnChannel == null) {
        break missingId;
      }

      id = R.id.backdrop_container;
      RelativeLayout backdropContainer = ViewBindings.findChildViewById(rootView, id);
      if (backdropContainer == null) {
        break missingId;
      }

      id = R.id.backdrop_guideline;
      // The search covers each child's subtree in child order and returns the first match. A
      // duplicated id is resolved by whichever child comes first.
      Guideline backdropGuideline = ViewBindings.findChildViewById(rootView, id);
      if (backdropGuideline == null) {
        break missingId;
      }

      id = R.id.backdrop_overlay;
      FrameLayout backdropOverlay = ViewBindings.findChildViewById(rootView, id);
      if (backdropOverlay == null) {
        break missingId;
      }

      id = R.id.bottom_guideline;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.button_recording_remove;
      ServerTextView buttonRecordingRemove = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecordingRemove == null) {
        break missingId;
      }

      id = R.id.button_recording_schedule;
      ServerTextView buttonRecordingSchedule = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecordingSchedule == null) {
        break missingId;
      }

      id = R.id.button_recording_watch;
      ServerTextView buttonRecordingWatch = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecordingWatch == null) {
        break missingId;
      }

      id = R.id.button_watch;
      ServerTextView buttonWatch = ViewBindings.findChildViewById(rootView, id);
      if (buttonWatch == null) {
        break missingId;
      }

      id = R.id.detail_controls_gradient1;
      FrameLayout detailControlsGradient1 = ViewBindings.findChildViewById(rootView, id);
      if (detailControlsGradient1 == null) {
        break missingId;
      }

      id = R.id.detail_controls_gradient2;
      FrameLayout detailControlsGradient2 = ViewBindings.findChildViewById(rootView, id);
      if (detailControlsGradient2 == null) {
        break missingId;
      }

      id = R.id.detail_gradient_half;
      FrameLayout detailGradientHalf = ViewBindings.findChildViewById(rootView, id);
      if (detailGradientHalf == null) {
        break missingId;
      }

      id = R.id.detail_scroll_view;
      ObservableScrollView detailScrollView = ViewBindings.findChildViewById(rootView, id);
      if (detailScrollView == null) {
        break missingId;
      }

      // findChildViewById searches only inside the root's children and never matches the root
      // itself, so this field is filled by casting the root directly. No lookup is done, and no
      // missing-id check is needed.
      ConstraintLayout detailsFragmentRoot = (ConstraintLayout) rootView;

      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.iv_channel_logo;
      ImageView ivChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelLogo == null) {
        break missingId;
      }

      id = R.id.left_guideline;
      Guideline leftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (leftGuideline == null) {
        break missingId;
      }

      id = R.id.logo;
      // The lookup is scoped to this root, so sharing the logo id with other layouts does not
      // cause a wrong match here.
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.media_actors;
      TextView mediaActors = ViewBindings.findChildViewById(rootView, id);
      if (mediaActors == null) {
        break missingId;
      }

      id = R.id.media_actors_value;
      TextView mediaActorsValue = ViewBindings.findChildViewById(rootView, id);
      if (mediaActorsValue == null) {
        break missingId;
      }

      id = R.id.media_description;
      TextView mediaDescription = ViewBindings.findChildViewById(rootView, id);
      if (mediaDescription == null) {
        break missingId;
      }

      id = R.id.media_description_controls;
      ConstraintLayout mediaDescriptionControls = ViewBindings.findChildViewById(rootView, id);
      if (mediaDescriptionControls == null) {
        break missingId;
      }

      id = R.id.media_detail_container;
      ConstraintLayout mediaDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaDetailContainer == null) {
        break missingId;
      }

      id = R.id.media_director;
      ServerTextView mediaDirector = ViewBindings.findChildViewById(rootView, id);
      if (mediaDirector == null) {
        break missingId;
      }

      id = R.id.media_director_value;
      TextView mediaDirectorValue = ViewBindings.findChildViewById(rootView, id);
      if (mediaDirectorValue == null) {
        break missingId;
      }

      id = R.id.media_title;
      TextView mediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaTitle == null) {
        break missingId;
      }

      id = R.id.program_poster_airing;
      TextView programPosterAiring = ViewBindings.findChildViewById(rootView, id);
      if (programPosterAiring == null) {
        break missingId;
      }

      id = R.id.recording_indicator;
      // Because the target type is View, this check can fail only on absence, never on type.
      View recordingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recordingIndicator == null) {
        break missingId;
      }

      id = R.id.right_guideline;
      Guideline rightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (rightGuideline == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list exactly. Two views of the
      // same type swapped here would compile but bind to the wrong fields. rootView is passed both
      // as the root and, via detailsFragmentRoot, as a field.
      return new FragmentProgramDetailBinding((ConstraintLayout) rootView, airingOnChannel,
          backdropContainer, backdropGuideline, backdropOverlay, bottomGuideline,
          buttonRecordingRemove, buttonRecordingSchedule, buttonRecordingWatch, buttonWatch,
          detailControlsGradient1, detailControlsGradient2, detailGradientHalf, detailScrollView,
          detailsFragmentRoot, frameLayout3, ivChannelLogo, leftGuideline, logo, mediaActors,
          mediaActorsValue, mediaDescription, mediaDescriptionControls, mediaDetailContainer,
          mediaDirector, mediaDirectorValue, mediaTitle, programPosterAiring, recordingIndicator,
          rightGuideline);
    }
    // getResourceName returns the full package:type/entry form. For example, if media_title is the
    // first absent view, the message ends with that qualified name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
