/*
 * Binds the activity_main layout to typed fields: a background image, two guidelines, a fragment
 * container for navigation and a bottom navigation bar. Both inflate overloads inflate the layout
 * without attaching it and hand the root to bind. bind finds five children by ID, throws on the
 * first missing one, and then constructs the binding. The container field is not looked up at all:
 * bind passes the root itself for both rootView and container, so the two always refer to the same
 * ConstraintLayout.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import fi.lanrovia.hbx.api.client.R;

/**
 * ActivityMainBinding class
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Root view.
   */
  public final ConstraintLayout rootView;

  /** Activity background. */
  @NonNull
  public final ImageView activityBackground;

  /** Bottom guide line. */
  @NonNull
  public final Guideline bottomGuideline;

  /** Activity main container. */
  @NonNull
  public final ConstraintLayout container;

  /** Nav host fragment. */
  @NonNull
  public final FragmentContainerView navHostFragment;

  /** Nav view. */
  @NonNull
  public final BottomNavigationView navView;

  /** Top guide line. */
  @NonNull
  public final Guideline topGuideline;

  /**
   * Inflates an activity main binding.
   *
   * @param inflater inflater
   * @return activity main binding
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a parent and is left unattached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an activity main binding.
   *
   * @param inflater inflater
   * @param parent   root
   * @param attachToParent attached flag
   * @return activity main binding
   */
  @NonNull
  public static ActivityMainBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

    // Passing parent while attachToRoot is false lets the inflater derive the root's layout
    // parameters from it. addView then attaches only on request, and in that case it needs a
    // non-null parent.
    final View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Getter.
   *
   * @return class
   */
  @Override @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Class ActivityMainBinding
   *
   * @param rootView rootView
   * @param activityBackground activityBackground
   * @param bottomGuideline bottomGuideline
   * @param container container
   * @param navHostFragment navHostFragment
   * @param navView navView
   * @param topGuideLine topGuideline
   */
  public ActivityMainBinding(
      ConstraintLayout rootView,
      ImageView activityBackground,
      Guideline bottomGuideline,
      ConstraintLayout container,
      FragmentContainerView navHostFragment,
      BottomNavigationView navView,
      Guideline topGuideLine) {
    this.rootView = rootView;
    this.activityBackground = activityBackground;
    this.bottomGuideline = bottomGuideline;
    this.container = container;
    this.navHostFragment = navHostFragment;
    this.navView = navView;
    // The parameter topGuideLine is stored in the field topGuideline. bind supplies the view found
    // under R.id.top_guideline.
    this.topGuideline = topGuideLine;
  }

  /**
   * Method bind
   *
   * @param view view
   * @return activity main binding
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View view) {
    @NonNull final String missingId;

    int id;

    id = R.id.activity_background;
    @NonNull final ImageView activityBackground = ViewBindings.findChildViewById(view, id);
    if (activityBackground == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The guidelines are required even though they only position other views, so removing either
    // one from the layout makes bind throw.
    id = R.id.bottom_guideline;
    @NonNull final Guideline bottomGuideline = ViewBindings.findChildViewById(view, id);
    if (bottomGuideline == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The fragment container is required too. A missing nav_host_fragment stops binding before
    // nav_view is even checked.
    id = R.id.nav_host_fragment;
    @NonNull final FragmentContainerView navHostFragment = ViewBindings.findChildViewById(view, id);
    if (navHostFragment == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.nav_view;
    @NonNull final BottomNavigationView navView = ViewBindings.findChildViewById(view, id);
    if (navView == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.top_guideline;
    @NonNull final Guideline topGuideLine = ViewBindings.findChildViewById(view, id);
    if (topGuideLine == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // container receives the same cast root as rootView, so changes made through either field
    // affect one view. A root that is not a ConstraintLayout fails here with ClassCastException.
    return new ActivityMainBinding(
        (ConstraintLayout) view,
        activityBackground,
        bottomGuideline,
        (ConstraintLayout) view,
        navHostFragment,
        navView,
        topGuideLine);
  }
}
