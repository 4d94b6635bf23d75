/*
 * Binds the voice_control layout, whose LinearLayout root holds a GridView and a ListView. The
 * inflate overloads create the layout and pass it to bind. bind finds both children by ID, the
 * grid first, and throws naming the first one that is absent.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

/** A view binding class that provides direct reference to views in the corresponding layout.*/
public final class VoiceControlBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final GridView deviceGrid;

  @NonNull
  public final ListView lvVoiceLog;

  /**
   * Stores the views without checks; bind calls this only once both lookups are non-null.
   */
  public VoiceControlBinding(@NonNull LinearLayout rootLayout, @NonNull GridView deviceGrid,
      @NonNull ListView lvVoiceLog) {
    this.rootLayout = rootLayout;
    this.deviceGrid = deviceGrid;
    this.lvVoiceLog = lvVoiceLog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VoiceControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the false flag keeps the returned view as the layout
    // root, and attaching is done below when requested.
    View root = inflater.inflate(R.layout.voice_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceControlBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the ID being searched, so after a break it names the missing view; if both views
    // are absent, device_grid is reported.
    missingId: {
      id = R.id.device_grid;
      GridView deviceGrid = ViewBindings.findChildViewById(rootView, id);
      if (deviceGrid == null) {
        break missingId;
      }

      id = R.id.lv_voice_log;
      ListView lvVoiceLog = ViewBindings.findChildViewById(rootView, id);
      if (lvVoiceLog == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new VoiceControlBinding((LinearLayout) rootView, deviceGrid, lvVoiceLog);
    }
    // Converts the ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
