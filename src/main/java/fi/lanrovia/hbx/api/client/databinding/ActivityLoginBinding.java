/*
 * Binds the activity_login layout to typed fields, so callers can reach its twenty child views
 * without repeated lookups. A caller either inflates the layout through one of the inflate
 * overloads, which always end in bind, or passes an already inflated root straight to bind. bind
 * looks up each required child by ID in a fixed order and throws on the first one that is absent.
 * Only when every lookup succeeds does it call the constructor, so a binding obtained through bind
 * holds a non-null reference in every field. getRoot returns the same ConstraintLayout that bind
 * received.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.view.ServerTextView;

/**
 * The {@code ActivityLoginBinding} class.
 */
public final class ActivityLoginBinding implements ViewBinding {
  /** View. */
  public final ConstraintLayout rootView;

  /** Background image view binding. */
  @NonNull
  public final AppCompatImageView backgroundImageView;

  /** Change server URL, text view binding. */
  @NonNull
  public final ServerTextView changeServerUrl;

  /** Copyright text view binding. */
  @NonNull
  public final ServerTextView copyrightText;

  /** Error message text view binding. */
  @NonNull
  public final TextView errorMessage;

  /** Login flow buttons binding. */
  @NonNull
  public final Flow loginFlowButtons;

  /** Login flow controls binding. */
  @NonNull
  public final Flow loginFlowControls;

  /** Login flow outer binding. */
  @NonNull
  public final Flow loginFlowOuter;

  /** Login flow text fields binding. */
  @NonNull
  public final Flow loginFlowTextFields;

  /** Login form. */
  @NonNull
  public final ConstraintLayout loginForm;

  /** Login logo image view binding. */
  @NonNull
  public final AppCompatImageView loginLogo;

  /** Login placeholder controls binding. */
  @NonNull
  public final Placeholder loginPlaceholderControls;

  /** Login progress bar binding. */
  @NonNull
  public final ProgressBar loginProgress;

  /** Login status binding. */
  @NonNull
  public final ConstraintLayout loginStatus;

  /** Login status message text view binding. */
  @NonNull
  public final ServerTextView loginStatusMessage;

  /** Login OAuth sign in button binding. */
  @NonNull
  public final ServerTextView oauthSignInButton;

  /** Password text field binding. */
  @NonNull
  public final AppCompatEditText password;

  /** Register button binding. */
  @NonNull
  public final ServerTextView registerButton;

  /** Reset password link binding. */
  @NonNull
  public final ServerTextView resetPasswordLink;

  /** Sign in button binding. */
  @NonNull
  public final ServerTextView signInButton;

  /** User name text field binding. */
  @NonNull
  public final AppCompatEditText username;

  /**
   * Overload for callers with no parent. It delegates with a null parent and attachToParent false,
   * so the returned root is not attached anywhere and the caller must add getRoot() to a view tree
   * itself.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return ActivityLoginBinding.inflate(inflater, null, false);
  }

  /**
   * Inflates activity_login and binds the result. The inflater is always told not to attach, so
   * parent only supplies layout parameters for the new root, and any attaching happens afterwards
   * with addView. A true attachToParent therefore needs a non-null parent, because addView is
   * called on it directly.
   */
  @NonNull
  public static ActivityLoginBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

    final View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      // Attaching here rather than through the inflater matters: with attachToRoot true,
      // LayoutInflater returns the parent instead of the new root, and bind would then search the
      // wrong view.
      parent.addView(root);
    }
    // bind throws NullPointerException if the layout lacks any required ID. When attachToParent is
    // true, the root has already been added to parent by the time that happens.
    return bind(root);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Stores the given views as they are, with no null checks. bind is the path that guarantees each
   * argument is non-null. The call in bind passes arguments positionally in this exact order, so
   * adding or removing a view means changing both places together.
   */
  public ActivityLoginBinding(
    ConstraintLayout rootView,
    AppCompatImageView backgroundImageView,
    ServerTextView changeServerUrl,
    ServerTextView copyrightText,
    TextView errorMessage,
    Flow loginFlowButtons,
    Flow loginFlowControls,
    Flow loginFlowOuter,
    Flow loginFlowTextFields,
    ConstraintLayout loginForm,
    AppCompatImageView loginLogo,
    Placeholder loginPlaceholderControls,
    ProgressBar loginProgress,
    ConstraintLayout loginStatus,
    ServerTextView loginStatusMessage,
    ServerTextView oauthSignInButton,
    AppCompatEditText password,
    ServerTextView registerButton,
    ServerTextView resetPasswordLink,
    ServerTextView signInButton,
    AppCompatEditText username) {

    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.changeServerUrl = changeServerUrl;
    this.copyrightText = copyrightText;
    this.errorMessage = errorMessage;
    this.loginFlowButtons = loginFlowButtons;
    this.loginFlowControls = loginFlowControls;
    this.loginFlowOuter = loginFlowOuter;
    this.loginFlowTextFields = loginFlowTextFields;
    this.loginForm = loginForm;
    this.loginLogo = loginLogo;
    this.loginPlaceholderControls = loginPlaceholderControls;
    this.loginProgress = loginProgress;
    this.loginStatus = loginStatus;
    this.loginStatusMessage = loginStatusMessage;
    this.oauthSignInButton = oauthSignInButton;
    this.password = password;
    this.registerButton = registerButton;
    this.resetPasswordLink = resetPasswordLink;
    this.signInButton = signInButton;
    this.username = username;
  }

  /**
   * Builds a binding from an inflated activity_login root. Each required ID is looked up beneath
   * view in turn. The first one missing aborts with a NullPointerException whose message ends with
   * that ID's resource name from getResourceName. For example, a layout without both password and
   * username reports only password, because password is checked first.
   */
  @NonNull
  public static ActivityLoginBinding bind(@NonNull View view) {
    // Declared final yet assigned in many branches, which compiles because each assignment is
    // followed at once by a throw, so at most one of them ever runs.
    @NonNull final String missingId;

    // id is reused for every lookup, so each error branch reports exactly the ID whose lookup just
    // failed.
    int id = 0;

    id = R.id.backgroundImageView;
    // findChildViewById returns null when no view beneath the root has this ID. Its generic result
    // is cast to the declared variable type, so a view of another class under this ID fails with
    // ClassCastException rather than the missing-view message.
    AppCompatImageView backgroundImageView = ViewBindings.findChildViewById(view, id);
    if (backgroundImageView == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.change_server_url;
    ServerTextView changeServerUrl = ViewBindings.findChildViewById(view, id);
    if (changeServerUrl == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.copyright_text;
    ServerTextView copyrightText = ViewBindings.findChildViewById(view, id);
    if (copyrightText == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.error_message;
    TextView errorMessage = ViewBindings.findChildViewById(view, id);
    if (errorMessage == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The four Flow helpers are required like ordinary views. A layout that drops any one of them
    // fails to bind, even though Flow only arranges other views.
    id = R.id.login_flow_buttons;
    Flow loginFlowButtons = ViewBindings.findChildViewById(view, id);
    if (loginFlowButtons == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.login_flow_controls;
    Flow loginFlowControls = ViewBindings.findChildViewById(view, id);
    if (loginFlowControls == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.login_flow_outer;
    Flow loginFlowOuter = ViewBindings.findChildViewById(view, id);
    if (loginFlowOuter == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.login_flow_text_fields;
    Flow loginFlowTextFields = ViewBindings.findChildViewById(view, id);
    if (loginFlowTextFields == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // loginForm and loginStatus are separate ConstraintLayouts found beneath the root. They are
    // not the root itself, which is kept only in rootView.
    id = R.id.login_form;
    ConstraintLayout loginForm = ViewBindings.findChildViewById(view, id);
    if (loginForm == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.login_logo;
    AppCompatImageView loginLogo = ViewBindings.findChildViewById(view, id);
    if (loginLogo == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.login_placeholder_controls;
    Placeholder loginPlaceholderControls = ViewBindings.findChildViewById(view, id);
    if (loginPlaceholderControls == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.login_progress;
    ProgressBar loginProgress = ViewBindings.findChildViewById(view, id);
    if (loginProgress == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.login_status;
    ConstraintLayout loginStatus = ViewBindings.findChildViewById(view, id);
    if (loginStatus == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.login_status_message;
    ServerTextView loginStatusMessage = ViewBindings.findChildViewById(view, id);
    if (loginStatusMessage == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.oauth_sign_in_button;
    ServerTextView oauthSignInButton = ViewBindings.findChildViewById(view, id);
    if (oauthSignInButton == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Lookups run in alphabetical order of ID name. That order decides which ID the exception
    // names when several views are missing at once.
    id = R.id.password;
    AppCompatEditText password = ViewBindings.findChildViewById(view, id);
    if (password == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.register_button;
    ServerTextView registerButton = ViewBindings.findChildViewById(view, id);
    if (registerButton == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.reset_password_link;
    ServerTextView resetPasswordLink = ViewBindings.findChildViewById(view, id);
    if (resetPasswordLink == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.sign_in_button;
    ServerTextView signInButton = ViewBindings.findChildViewById(view, id);
    if (signInButton == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This is the last check, so reaching the constructor means all twenty lookups returned a
    // view.
    id = R.id.username;
    AppCompatEditText username = ViewBindings.findChildViewById(view, id);
    if (username == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to ConstraintLayout, so the layout's top element must be one. Any other
    // root type throws ClassCastException here, after every child has already been found.
    return new ActivityLoginBinding((ConstraintLayout) view,
        backgroundImageView, changeServerUrl, copyrightText, errorMessage,
        loginFlowButtons, loginFlowControls, loginFlowOuter, loginFlowTextFields,
        loginForm, loginLogo, loginPlaceholderControls, loginProgress,
        loginStatus, loginStatusMessage, oauthSignInButton, password, registerButton,
        resetPasswordLink, signInButton, username);
  }
}
