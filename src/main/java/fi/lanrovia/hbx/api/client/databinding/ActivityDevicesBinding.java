package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

/**
 * The {@code ActivityDevicesBinding} class.
 */
public final class ActivityDevicesBinding implements ViewBinding {
  /** View containing this binding. */
  public final LinearLayout rootView;

  /** ListView binding. */
  @NonNull
  public final ListView deviceList;

  /** ImageView binding. */
  @NonNull
  public final ImageView icIconDevices;

  /**
   * Inflates a new activity device binding object.
   *
   * @param inflater inflater
   * @return activity device binding
   */
  @NonNull
  public static ActivityDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new activity device binding object.
   *
   * @param inflater inflater
   * @param parent parent
   * @param attachToParent attach to parent
   * @return activity device binding
   */
  @NonNull
  public static ActivityDevicesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {

    // Passing parent with attachToRoot false returns the layout's own root, which bind needs,
    // while parent still supplies its layout params.
    final View root = inflater.inflate(R.layout.activity_devices, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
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
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Class ActivityDevicesBinding
   *
   * @param rootView        rootView
   * @param deviceList      deviceList
   * @param icIconDevices   icIconDevices
   */
  public ActivityDevicesBinding(LinearLayout rootView, ListView deviceList, ImageView icIconDevices) {
    this.rootView = rootView;
    this.deviceList = deviceList;
    this.icIconDevices = icIconDevices;
  }

  /**
   * Activity devices binding instance.
   *
   * @param view view
   * @return activity devices binding
   */
  @NonNull
  public static ActivityDevicesBinding bind(@NonNull View view) {
    // Declared final yet assigned in each failure branch. This compiles because every assignment
    // is followed directly by a throw.
    @NonNull final String missingId;

    int id;

    id = R.id.device_list;
    // The generic lookup casts to the declared type. A view of another class under this ID throws
    // ClassCastException at this assignment.
    @NonNull final ListView deviceList = ViewBindings.findChildViewById(view, id);
    if (deviceList == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.ic_icon_devices;
    @NonNull final ImageView icIconDevices = ViewBindings.findChildViewById(view, id);
    if (icIconDevices == null) {
      missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires view to be the layout root and a LinearLayout. It runs only after both
    // children were found, so a missing child is reported first.
    return new ActivityDevicesBinding((LinearLayout) view, deviceList, icIconDevices);
  }
}
