/*
 * Holds typed references to the cast_mini_controller layout under a LinearLayout root. The views
 * are three image buttons, a center view, and a RelativeLayout with an icon, a progress bar and
 * title and subtitle text. inflate creates the tree and passes the root to bind. bind resolves
 * nine children by id and throws a NullPointerException naming the first absent one. containerAll
 * is the root itself, so it and rootView are the same object.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class CastMiniControllerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * button0, button1 and button2 are separate views, found by the ids button_0, button_1 and
   * button_2 in that order.
   */
  @NonNull
  public final ImageView button0;

  @NonNull
  public final ImageView button1;

  @NonNull
  public final ImageView button2;

  /**
   * Typed as plain View, so a view of any class with the center id satisfies the lookup.
   */
  @NonNull
  public final View center;

  /**
   * The root view, which carries this id; bind casts it instead of searching.
   */
  @NonNull
  public final LinearLayout containerAll;

  @NonNull
  public final RelativeLayout containerCurrent;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * Assigns every argument without checking it; bind is what guarantees none is null.
   */
  public CastMiniControllerBinding(@NonNull LinearLayout rootView, @NonNull ImageView button0,
      @NonNull ImageView button1, @NonNull ImageView button2, @NonNull View center,
      @NonNull LinearLayout containerAll, @NonNull RelativeLayout containerCurrent,
      @NonNull ImageView iconView, @NonNull ProgressBar progressBar,
      @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.button0 = button0;
    this.button1 = button1;
    this.button2 = button2;
    this.center = center;
    this.containerAll = containerAll;
    this.containerCurrent = containerCurrent;
    this.iconView = iconView;
    this.progressBar = progressBar;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CastMiniControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CastMiniControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here; attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cast_mini_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CastMiniControllerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Each call assigns id inside its argument, so id always names the lookup that just ran. For
    // example, if only subtitle_view is absent, seven lookups pass and the error names
    // subtitle_view, while title_view is never searched.
    missingId: {
      ImageView button0 = ViewBindings.findChildViewById(rootView, id = R.id.button_0);
      if (button0 == null) {
        break missingId;
      }

      ImageView button1 = ViewBindings.findChildViewById(rootView, id = R.id.button_1);
      if (button1 == null) {
        break missingId;
      }

      ImageView button2 = ViewBindings.findChildViewById(rootView, id = R.id.button_2);
      if (button2 == null) {
        break missingId;
      }

      View center = ViewBindings.findChildViewById(rootView, id = R.id.center);
      if (center == null) {
        break missingId;
      }

      // The root has this id, so it is cast rather than looked up; a root that is not a
      // LinearLayout throws ClassCastException here.
      LinearLayout containerAll = (LinearLayout) rootView;

      RelativeLayout containerCurrent = ViewBindings.findChildViewById(rootView, 
          id = R.id.container_current);
      if (containerCurrent == null) {
        break missingId;
      }

      ImageView iconView = ViewBindings.findChildViewById(rootView, id = R.id.icon_view);
      if (iconView == null) {
        break missingId;
      }

      // This id is written progressBar, not in the snake case of the other ids here, so any layout
      // change must keep that exact name.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id = R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      TextView subtitleView = ViewBindings.findChildViewById(rootView, id = R.id.subtitle_view);
      if (subtitleView == null) {
        break missingId;
      }

      TextView titleView = ViewBindings.findChildViewById(rootView, id = R.id.title_view);
      if (titleView == null) {
        break missingId;
      }

      return new CastMiniControllerBinding((LinearLayout) rootView, button0, button1, button2,
          center, containerAll, containerCurrent, iconView, progressBar, subtitleView, titleView);
    }
    // The failed id becomes its full resource name, of the form package:id/entry, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
