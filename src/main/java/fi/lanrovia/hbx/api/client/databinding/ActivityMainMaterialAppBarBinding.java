/*
 * Binds the activity_main_material_app_bar layout, whose root is a CoordinatorLayout holding a top
 * toolbar, a fragment container for navigation, a bottom navigation bar and a guideline. Inflation
 * follows a fixed path: inflate without attaching, optionally call addView on the parent, then
 * call bind. bind checks four IDs in order and throws on the first missing one. There is no
 * separate container field; only the root, cast to CoordinatorLayout, is kept.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import fi.lanrovia.hbx.api.client.R;

/**
 * The {@code ActivityMainMaterialAppBarBinding} class.
 */
public final class ActivityMainMaterialAppBarBinding implements ViewBinding {
  /** View. */
  @NonNull
  public final CoordinatorLayout rootView;

  /** Bottom guideline binding. */
  @NonNull
  public final Guideline bottomGuideline;

  /** Nav host fragment binding. */
  @NonNull
  public final FragmentContainerView navHostFragment;

  /** Nav view binding. */
  @NonNull
  public final BottomNavigationView navView;

  /** Top app bar binding. */
  @NonNull
  public final MaterialToolbar topAppBar;

  /**
   * Inflates a new activity main binding.
   *
   * @param inflater inflater
   * @return activity main material app bar binding
   */
  @NonNull
  public static ActivityMainMaterialAppBarBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false leaves the new root unattached, so the caller must
    // place getRoot() itself.
    return ActivityMainMaterialAppBarBinding.inflate(inflater, null, false);
  }

  /**
   * Inflates a new activity main binding.
   *
   * @param inflater inflater
   * @param parent parent
   * @param attachToParent attach to parent
   * @return activity main material app bar binding
   */
  @NonNull
  public static ActivityMainMaterialAppBarBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
    // parent is passed only for layout parameters; attachToRoot is false so that the inflater
    // returns the new CoordinatorLayout and not the parent.
    final View root = inflater.inflate(R.layout.activity_main_material_app_bar, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Getter.
   *
   * @return view
   */
  @Override @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public ActivityMainMaterialAppBarBinding(@NonNull CoordinatorLayout rootView,
                                           @NonNull Guideline bottomGuideline,
                                           @NonNull FragmentContainerView navHostFragment,
                                           @NonNull BottomNavigationView navView,
                                           @NonNull MaterialToolbar topAppBar) {
    this.rootView = rootView;
    this.bottomGuideline = bottomGuideline;
    this.navHostFragment = navHostFragment;
    this.navView = navView;
    this.topAppBar = topAppBar;
  }

  /**
   * Activity main material app bar binding instance.
   *
   * @param view view
   * @return new activity main material app bar binding instance.
   */
  @NonNull
  public static ActivityMainMaterialAppBarBinding bind(@NonNull View view) {
    @NonNull final String missingId;

    int id;

    // A missing guideline is reported first, even if later views such as the toolbar are missing
    // as well.
    id = R.id.bottom_guideline;
    @NonNull final Guideline bottomGuideline = ViewBindings.findChildViewById(view, id);
    if (bottomGuideline == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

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

    // The toolbar's ID is spelled topAppBar rather than with underscores, so the layout must
    // declare exactly that name.
    id = R.id.topAppBar;
    @NonNull final MaterialToolbar topAppBar = ViewBindings.findChildViewById(view, id);
    if (topAppBar == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to CoordinatorLayout, so a layout whose top element is another type fails
    // here with ClassCastException, after all four lookups have succeeded.
    return new ActivityMainMaterialAppBarBinding((CoordinatorLayout) view,
        bottomGuideline, navHostFragment, navView, topAppBar);
  }
}
