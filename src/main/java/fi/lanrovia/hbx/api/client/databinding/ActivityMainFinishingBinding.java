/*
 * Binds the activity_main_finishing layout, a status container holding a message text, into a
 * parent that the caller supplies. Unlike the other bindings, its only inflate overload inflates
 * straight into parent and then binds parent itself. As a result, rootView is the caller's
 * container rather than a view created by this layout, and getRoot returns that container.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

/**
 * The {@code ActivityMainFinishingBinding} class.
 */
public final class ActivityMainFinishingBinding implements ViewBinding {
  /** View. */
  @NonNull
  public final View rootView;

  /** Login status binding. */
  @NonNull
  public final LinearLayout loginStatus;

  /** Login status message binding. */
  @NonNull
  public final TextView loginStatusMessage;

  public ActivityMainFinishingBinding(@NonNull View rootView, LinearLayout loginStatus, @NonNull TextView loginStatusMessage) {
    this.rootView = rootView;
    this.loginStatus = loginStatus;
    this.loginStatusMessage = loginStatusMessage;
  }

  @Override @NonNull
  public View getRoot() {
    return this.rootView;
  }


  @NonNull
  public static ActivityMainFinishingBinding bind(@NonNull View rootView) {
    int id;

    String missingId;

    id = R.id.login_status;

    LinearLayout loginStatus = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
    if (loginStatus == null) {
      missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    } else {
      id = R.id.login_status_message;

      TextView loginStatusMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loginStatusMessage == null) {
        missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      } else {
        return new ActivityMainFinishingBinding(rootView, loginStatus, loginStatusMessage);
      }
    }
  }


  @NonNull
  public static ActivityMainFinishingBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // parent is required because the layout is attached to it and then used as the root. A null
    // parent is rejected with a NullPointerException named parent, before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    } else {
      // The two-argument inflate attaches the inflated views to parent, so they become descendants
      // of parent and bind can find them there.
      inflater.inflate(R.layout.activity_main_finishing, parent);
      return bind(parent);
    }
  }
}
