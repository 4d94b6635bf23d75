/*
 * Wraps the on-now EPG layout: a LinearLayout root with a watch-button frame, a RecyclerView
 * container and two inner LinearLayouts. inflate creates a detached root, attaches it when asked,
 * and delegates to bind. bind resolves the four children in a fixed order and builds the binding
 * only when all of them are present. The first failed lookup stops the chain, so the exception
 * names one view even when several are absent.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class FragmentTabloidEpgOnNowBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind obtains it by casting, so the layout root has to be a LinearLayout.
   */
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout buttonWatch;

  @NonNull
  public final RecyclerView epgTabloidContainer;

  @NonNull
  public final LinearLayout llTabloidEpgStickyPrograms;

  @NonNull
  public final LinearLayout tabloidEpgProgramRowBackground;

  public FragmentTabloidEpgOnNowBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout buttonWatch, @NonNull RecyclerView epgTabloidContainer,
      @NonNull LinearLayout llTabloidEpgStickyPrograms,
      @NonNull LinearLayout tabloidEpgProgramRowBackground) {
    this.rootView = rootView;
    this.buttonWatch = buttonWatch;
    this.epgTabloidContainer = epgTabloidContainer;
    this.llTabloidEpgStickyPrograms = llTabloidEpgStickyPrograms;
    this.tabloidEpgProgramRowBackground = tabloidEpgProgramRowBackground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabloidEpgOnNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabloidEpgOnNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater returns the layout root itself, not the parent, and the parent only
    // provides layout parameters.
    View root = inflater.inflate(R.layout.fragment_tabloid_epg_on_now, parent, false);
    if (attachToParent) {
      // parent must be non-null here whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabloidEpgOnNowBinding bind(@NonNull View rootView) {
    // The first missing required child view aborts with its resource name.
    int id;
    missingId: {
      // Example: if button_watch and tabloidEpgProgramRowBackground are both absent, only
      // button_watch is named, because its check runs first and its break skips the rest.
      FrameLayout buttonWatch = ViewBindings.findChildViewById(rootView, R.id.button_watch);
      if (buttonWatch == null) {
        id = R.id.button_watch;
        break missingId;
      }

      RecyclerView epgTabloidContainer = ViewBindings.findChildViewById(rootView, R.id.epgTabloidContainer);
      if (epgTabloidContainer == null) {
        id = R.id.epgTabloidContainer;
        break missingId;
      }

      LinearLayout llTabloidEpgStickyPrograms = ViewBindings.findChildViewById(rootView, R.id.llTabloidEpgStickyPrograms);
      if (llTabloidEpgStickyPrograms == null) {
        id = R.id.llTabloidEpgStickyPrograms;
        break missingId;
      }

      LinearLayout tabloidEpgProgramRowBackground = ViewBindings.findChildViewById(rootView, R.id.tabloidEpgProgramRowBackground);
      if (tabloidEpgProgramRowBackground == null) {
        id = R.id.tabloidEpgProgramRowBackground;
        break missingId;
      }

      // The cast runs after all four lookups, so a missing child is reported before a
      // non-LinearLayout root would raise ClassCastException.
      return new FragmentTabloidEpgOnNowBinding((LinearLayout) rootView, buttonWatch,
          epgTabloidContainer, llTabloidEpgStickyPrograms, tabloidEpgProgramRowBackground);
    }
    // Every break assigns id first, so id is always set when control arrives here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
