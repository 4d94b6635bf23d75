/*
 * Holds typed references to the views of the fragment_remove_options layout, whose root is a
 * LinearLayout. Both inflate methods end in bind, and bind can also be called on a view the caller
 * already inflated. bind looks up each required child by id and stops at the first one that is
 * absent, throwing with that id's resource name. A returned binding therefore has every field set.
 * The root is stored twice, as rootView and as llOptionsContainer, because bind takes the
 * container from the root view instead of looking it up.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.view.ServerTextView;

public final class FragmentRemoveOptionsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ServerTextView btCancel;

  @NonNull
  public final ServerTextView btSave;

  @NonNull
  public final ProgressBar deletingIndicator;

  /**
   * Same LinearLayout object as rootView, so changes made through either field affect one view.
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
  public final ServerTextView removeFromTarget;

  /**
   * Stores the views as given without checking them; bind is the path that first makes sure each
   * one exists.
   */
  public FragmentRemoveOptionsBinding(@NonNull LinearLayout rootView, @NonNull ServerTextView btCancel,
      @NonNull ServerTextView btSave, @NonNull ProgressBar deletingIndicator,
      @NonNull LinearLayout llOptionsContainer, @NonNull RecyclerView lvOptions,
      @NonNull TextView mediaDescription, @NonNull TextView mediaTitle,
      @NonNull ServerTextView removeFromTarget) {
    this.rootView = rootView;
    this.btCancel = btCancel;
    this.btSave = btSave;
    this.deletingIndicator = deletingIndicator;
    this.llOptionsContainer = llOptionsContainer;
    this.lvOptions = lvOptions;
    this.mediaDescription = mediaDescription;
    this.mediaTitle = mediaTitle;
    this.removeFromTarget = removeFromTarget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoveOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached, then added with addView only when attachToParent is
   * true. A null parent with attachToParent true therefore throws a NullPointerException. A
   * non-null parent with attachToParent false only gives the inflater the layout parameters for
   * the root.
   */
  @NonNull
  public static FragmentRemoveOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_remove_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order written, so if both bt_save and media_title are absent, the message
   * names only bt_save.
   */
  @NonNull
  public static FragmentRemoveOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, when the block is left, it still holds the id that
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

      id = R.id.deleting_indicator;
      ProgressBar deletingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (deletingIndicator == null) {
        break missingId;
      }

      // Taken from the root itself with no lookup, so this step cannot leave the block. A root
      // that is not a LinearLayout throws ClassCastException here, after the first three lookups
      // have succeeded.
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

      id = R.id.remove_from_target;
      ServerTextView removeFromTarget = ViewBindings.findChildViewById(rootView, id);
      if (removeFromTarget == null) {
        break missingId;
      }

      return new FragmentRemoveOptionsBinding((LinearLayout) rootView, btCancel, btSave,
          deletingIndicator, llOptionsContainer, lvOptions, mediaDescription, mediaTitle,
          removeFromTarget);
    }
    // getResourceName gives the full name in the form package:id/entry, for example ending in
    // id/lv_options when that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
