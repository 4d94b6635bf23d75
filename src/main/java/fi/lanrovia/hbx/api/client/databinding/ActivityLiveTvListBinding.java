package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

/**
 * ActivityLiveTvListBinding class
 */
public final class ActivityLiveTvListBinding implements ViewBinding {
  /**
   * Root view.
   */
  public final ConstraintLayout rootView;

  /**
   * Background.
   */
  @NonNull
  public final ImageView activityBackground;

  /** Channel category container. */
  @NonNull
  public final FrameLayout channelCategoriesContainer;

  /**
   * Holds the same object as rootView. bind passes the root view for both.
   */
  @NonNull
  public final ConstraintLayout container;

  /** Fragment container. */
  @NonNull
  public final FrameLayout fragmentContainer;

  /** Fragment drop target container. */
  @NonNull
  public final FrameLayout fragmentDropTargets;

  /**
   * Inflates an activity list TV binding.
   *
   * @param inflater inflater
   * @return activity list TV binding
   */
  @NonNull
  public static ActivityLiveTvListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates an activity list TV binding.
   *
   * @param inflater inflater
   * @param parent   root
   * @param attachToParent attached flag
   * @return activity list TV binding
   */
  @NonNull
  public static ActivityLiveTvListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

    // attachToRoot is false so the returned view is the layout root rather than parent. Here
    // parent only supplies layout params.
    final View root =
        inflater.inflate(R.layout.activity_live_tv_list, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Class ActivityLiveTvListBinding
   *
   * @param rootView rootView
   * @param activityBackground activityBackground
   * @param channelCategoriesContainer channelCategoriesContainer
   * @param container container
   * @param fragmentContainer fragmentContainer
   * @param fragmentDropTargets fragmentDropTargets
   */
  public ActivityLiveTvListBinding(
      ConstraintLayout rootView,
      ImageView activityBackground,
      FrameLayout channelCategoriesContainer,
      ConstraintLayout container,
      FrameLayout fragmentContainer,
      FrameLayout fragmentDropTargets) {
    this.rootView = rootView;
    this.activityBackground = activityBackground;
    this.channelCategoriesContainer = channelCategoriesContainer;
    this.container = container;
    this.fragmentContainer = fragmentContainer;
    this.fragmentDropTargets = fragmentDropTargets;
  }

  /**
   * Activity live TV list binding instance.
   *
   * @param view view
   * @return activity list TV binding
   */
  @NonNull
  public static ActivityLiveTvListBinding bind(@NonNull View view) {
    // Assigned only right before a throw, so the single-assignment rule for a final local holds on
    // every path.
    @NonNull final String missingId;

    int id;

    // Lookups run in field order and stop at the first missing ID. The message carries the full
    // resource name, e.g. "Missing required view with ID: <package>:id/activity_background".
    id = R.id.activity_background;
    @NonNull final ImageView activityBackground = ViewBindings.findChildViewById(view, id);
    if (activityBackground == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.channel_categories_container;
    @NonNull final FrameLayout channelCategoriesContainer = ViewBindings.findChildViewById(view, id);
    if (channelCategoriesContainer == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.fragment_container;
    @NonNull final FrameLayout fragmentContainer = ViewBindings.findChildViewById(view, id);
    if (fragmentContainer == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.fragmentDropTargets;
    @NonNull final FrameLayout fragmentDropTargets = ViewBindings.findChildViewById(view, id);
    if (fragmentDropTargets == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // container receives the root itself. findChildViewById never matches the view it starts from,
    // so the root cannot be looked up like the other views.
    return new ActivityLiveTvListBinding(
        (ConstraintLayout) view,
        activityBackground,
        channelCategoriesContainer,
        (ConstraintLayout) view,
        fragmentContainer,
        fragmentDropTargets);
  }
}
