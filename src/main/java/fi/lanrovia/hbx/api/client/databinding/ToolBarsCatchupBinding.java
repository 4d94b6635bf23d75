/*
 * Holds typed references to the ConstraintLayout root of the tool_bars_catchup layout and its
 * eleven required child views. Either inflate overload creates the layout and passes it to bind.
 * bind looks up each child by ID in a fixed order and throws on the first one that is missing.
 * bind can also be called directly on a view that was inflated elsewhere. Once an instance exists,
 * every field is final and non-null.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.view.ServerTextView;

/** A view binding class that provides direct reference to views in the corresponding layout.*/
public final class ToolBarsCatchupBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind gets it by casting the view it is
   * given, not by an ID lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * The three Flow helpers are constraint helpers rather than ordinary widgets, but bind still
   * requires each of them to be present in the layout.
   */
  @NonNull
  public final Flow buttonChannelDropdown;

  @NonNull
  public final Flow buttonDateDropdown;

  @NonNull
  public final Flow buttonOrderDropdown;

  @NonNull
  public final ImageView ivChannelDropDown;

  @NonNull
  public final ImageView ivChannelLogo;

  @NonNull
  public final ImageView ivDateDropDown;

  @NonNull
  public final ImageView ivDateSelector;

  @NonNull
  public final ImageView ivSort;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final AppCompatTextView tvDate;

  /**
   * ServerTextView comes from the app's own view package; bind looks it up and checks it like the
   * platform views.
   */
  @NonNull
  public final ServerTextView tvLimitWarning;

  /**
   * Stores the given views as they are, without checks; bind calls this only after every lookup
   * has returned a non-null view.
   */
  public ToolBarsCatchupBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Flow buttonChannelDropdown, @NonNull Flow buttonDateDropdown,
      @NonNull Flow buttonOrderDropdown, @NonNull ImageView ivChannelDropDown,
      @NonNull ImageView ivChannelLogo, @NonNull ImageView ivDateDropDown,
      @NonNull ImageView ivDateSelector, @NonNull ImageView ivSort,
      @NonNull TextView tvChannelName, @NonNull AppCompatTextView tvDate,
      @NonNull ServerTextView tvLimitWarning) {
    this.rootLayout = rootLayout;
    this.buttonChannelDropdown = buttonChannelDropdown;
    this.buttonDateDropdown = buttonDateDropdown;
    this.buttonOrderDropdown = buttonOrderDropdown;
    this.ivChannelDropDown = ivChannelDropDown;
    this.ivChannelLogo = ivChannelLogo;
    this.ivDateDropDown = ivDateDropDown;
    this.ivDateSelector = ivDateSelector;
    this.ivSort = ivSort;
    this.tvChannelName = tvChannelName;
    this.tvDate = tvDate;
    this.tvLimitWarning = tvLimitWarning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ToolBarsCatchupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout params on the XML root are not resolved against any
    // container and the view stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolBarsCatchupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params for that container. The
    // false flag makes inflate return the new view rather than the parent, so bind receives the
    // layout root.
    View root = inflater.inflate(R.layout.tool_bars_catchup, parent, false);
    // Attaching happens here instead, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolBarsCatchupBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. A missing view breaks out of this labeled
    // block with id still naming it, and the remaining lookups are skipped. For example, if
    // button_channel_dropdown is found but button_date_dropdown is not, the exception below names
    // button_date_dropdown.
    missingId: {
      id = R.id.button_channel_dropdown;
      // findChildViewById searches beneath the root, not the root itself. Its generic result is
      // cast to the declared type, so a view of another class under this ID throws
      // ClassCastException.
      Flow buttonChannelDropdown = ViewBindings.findChildViewById(rootView, id);
      if (buttonChannelDropdown == null) {
        break missingId;
      }

      id = R.id.button_date_dropdown;
      Flow buttonDateDropdown = ViewBindings.findChildViewById(rootView, id);
      if (buttonDateDropdown == null) {
        break missingId;
      }

      id = R.id.button_order_dropdown;
      Flow buttonOrderDropdown = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderDropdown == null) {
        break missingId;
      }

      id = R.id.iv_channel_drop_down;
      ImageView ivChannelDropDown = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelDropDown == null) {
        break missingId;
      }

      id = R.id.iv_channel_logo;
      ImageView ivChannelLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivChannelLogo == null) {
        break missingId;
      }

      id = R.id.iv_date_drop_down;
      ImageView ivDateDropDown = ViewBindings.findChildViewById(rootView, id);
      if (ivDateDropDown == null) {
        break missingId;
      }

      id = R.id.iv_date_selector;
      ImageView ivDateSelector = ViewBindings.findChildViewById(rootView, id);
      if (ivDateSelector == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      ImageView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView tvChannelName = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tv_date;
      AppCompatTextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_limit_warning;
      ServerTextView tvLimitWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvLimitWarning == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ToolBarsCatchupBinding((ConstraintLayout) rootView, buttonChannelDropdown,
          buttonDateDropdown, buttonOrderDropdown, ivChannelDropDown, ivChannelLogo,
          ivDateDropDown, ivDateSelector, ivSort, tvChannelName, tvDate, tvLimitWarning);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the error message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
