/*
 * Binds the fragment_settings layout, a LinearLayout root with two buttons, a page header and a
 * TableLayout of settings. Both inflate methods end in bind. bind requires all four children in a
 * fixed order and throws a NullPointerException naming the first one absent. No child field
 * doubles as the root here, so rootView is the only field that is not looked up.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.view.ServerTextView;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ServerTextView buttonLogout;

  @NonNull
  public final ServerTextView buttonSendLogcat;

  @NonNull
  public final ServerTextView pageHeader;

  @NonNull
  public final TableLayout tableSettings;

  /**
   * Stores the views without checks; only bind verifies they exist under the root.
   */
  public FragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ServerTextView buttonLogout, @NonNull ServerTextView buttonSendLogcat,
      @NonNull ServerTextView pageHeader, @NonNull TableLayout tableSettings) {
    this.rootView = rootView;
    this.buttonLogout = buttonLogout;
    this.buttonSendLogcat = buttonSendLogcat;
    this.pageHeader = pageHeader;
    this.tableSettings = tableSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and then calls addView when attachToParent is true, so a null parent in that
   * case throws.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in order, so with both page_header and table_settings absent, only page_header
   * appears in the error.
   */
  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so the labelled exit reports the exact view that was missing.
      id = R.id.button_logout;
      ServerTextView buttonLogout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogout == null) {
        break missingId;
      }

      id = R.id.button_send_logcat;
      ServerTextView buttonSendLogcat = ViewBindings.findChildViewById(rootView, id);
      if (buttonSendLogcat == null) {
        break missingId;
      }

      id = R.id.page_header;
      ServerTextView pageHeader = ViewBindings.findChildViewById(rootView, id);
      if (pageHeader == null) {
        break missingId;
      }

      id = R.id.table_settings;
      TableLayout tableSettings = ViewBindings.findChildViewById(rootView, id);
      if (tableSettings == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, after all four lookups succeed. A root of
      // another type therefore fails with ClassCastException only when every child was found.
      return new FragmentSettingsBinding((LinearLayout) rootView, buttonLogout, buttonSendLogcat,
          pageHeader, tableSettings);
    }
    // Gives the full name, such as package:id/table_settings, for the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
