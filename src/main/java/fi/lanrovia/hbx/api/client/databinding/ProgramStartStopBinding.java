/*
 * Wraps an inflated start/stop row and exposes its root and three text views as final fields, so
 * callers reach them without repeated lookups. Both inflate overloads end in bind, which can also
 * be called directly on a view inflated elsewhere. bind checks each required child in turn and
 * fails fast with the resource name of the first one not found, so a layout edit that drops or
 * renames an ID breaks at bind time rather than on first use.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class ProgramStartStopBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llStartStopContainer;

  @NonNull
  public final TextView programStart;

  @NonNull
  public final TextView programStop;

  @NonNull
  public final TextView tvDash;

  public ProgramStartStopBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llStartStopContainer, @NonNull TextView programStart,
      @NonNull TextView programStop, @NonNull TextView tvDash) {
    this.rootView = rootView;
    this.llStartStopContainer = llStartStopContainer;
    this.programStart = programStart;
    this.programStop = programStop;
    this.tvDash = tvDash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramStartStopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramStartStopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done separately below, so a true flag adds the view exactly once.
    View root = inflater.inflate(R.layout.program_start_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramStartStopBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID just looked up, so breaking out of this block tells the code after it
    // which view was missing.
    missingId: {
      // The container is the root itself, cast rather than searched for, so rootView and
      // llStartStopContainer end up as the same view.
      LinearLayout llStartStopContainer = (LinearLayout) rootView;

      id = R.id.program_start;
      TextView programStart = ViewBindings.findChildViewById(rootView, id);
      if (programStart == null) {
        break missingId;
      }

      id = R.id.program_stop;
      TextView programStop = ViewBindings.findChildViewById(rootView, id);
      if (programStop == null) {
        break missingId;
      }

      id = R.id.tvDash;
      TextView tvDash = ViewBindings.findChildViewById(rootView, id);
      if (tvDash == null) {
        break missingId;
      }

      return new ProgramStartStopBinding((LinearLayout) rootView, llStartStopContainer,
          programStart, programStop, tvDash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
