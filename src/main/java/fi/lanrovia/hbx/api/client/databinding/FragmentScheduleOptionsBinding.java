/*
 * Binds the fragment_schedule_options layout, whose root is a LinearLayout. Either inflate method
 * leads to bind. bind resolves the required children in a fixed order and stops at the first
 * absent one, throwing a NullPointerException that names its id. The root also serves as
 * llOptionsContainer without a lookup, so both fields point at one view.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.view.ServerTextView;

public final class FragmentScheduleOptionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ServerTextView btCancel;

  @NonNull
  public final ServerTextView btSave;

  /**
   * Same LinearLayout as rootView, taken from the root during bind.
   */
  @NonNull
  public final LinearLayout llOptionsContainer;

  @NonNull
  public final RecyclerView lvOptions;

  @NonNull
  public final TextView mediaDescription;

  @NonNull
  public final TextView mediaTitle;

  @NonNull
  public final ServerTextView scheduleToTarget;

  /**
   * Stores the views without checks; only bind guarantees that they came from one inflated layout.
   */
  public FragmentScheduleOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ServerTextView btCancel, @NonNull ServerTextView btSave,
      @NonNull LinearLayout llOptionsContainer, @NonNull RecyclerView lvOptions,
      @NonNull TextView mediaDescription, @NonNull TextView mediaTitle,
      @NonNull ServerTextView scheduleToTarget) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btSave = btSave;
    this.llOptionsContainer = llOptionsContainer;
    this.lvOptions = lvOptions;
    this.mediaDescription = mediaDescription;
    this.mediaTitle = mediaTitle;
    this.scheduleToTarget = scheduleToTarget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated without attaching and then added with addView when attachToParent is
   * true, so that case needs a non-null parent. Otherwise parent only supplies layout parameters.
   */
  @NonNull
  public static FragmentScheduleOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_schedule_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing child yields a NullPointerException naming the first absent id. For example, with
   * lv_options and schedule_to_target both absent, only lv_options is reported.
   */
  @NonNull
  public static FragmentScheduleOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each id is assigned before its lookup so that the labelled exit still knows which one
      // failed.
      id = R.id.bt_cancel;
      ServerTextView btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_save;
      ServerTextView btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      // Comes from the root itself, so it cannot fail as a lookup; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout llOptionsContainer = (LinearLayout) rootView;

      id = R.id.lv_options;
      RecyclerView lvOptions = ViewBindings.findChildViewById(rootView, id);
      if (lvOptions == null) {
        break missingId;
      }

      id = R.id.media_description;
      TextView mediaDescription = ViewBindings.findChildViewById(rootView, id);
      if (mediaDescription == null) {
        break missingId;
      }

      id = R.id.media_title;
      TextView mediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaTitle == null) {
        break missingId;
      }

      id = R.id.schedule_to_target;
      ServerTextView scheduleToTarget = ViewBindings.findChildViewById(rootView, id);
      if (scheduleToTarget == null) {
        break missingId;
      }

      return new FragmentScheduleOptionsBinding((LinearLayout) rootView, btCancel, btSave,
          llOptionsContainer, lvOptions, mediaDescription, mediaTitle, scheduleToTarget);
    }
    // Gives a name of the form package:id/entry for the id that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
