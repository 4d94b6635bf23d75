/*
 * Wraps the tabloid EPG page layout: a ConstraintLayout root with a program RecyclerView, left and
 * right ImageViews, three LinearLayouts and a Flow header. inflate hands the detached root to
 * bind, which resolves seven children by id, one after another, and reuses the root as
 * fragmentTabloidEpg. The first absent child ends the lookups with an exception that names it.
 * Otherwise nine references go into the constructor, with the root filling two of them.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class FragmentTabloidEpgPageBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView epgTabloidContainer;

  /**
   * Same object as rootView, because bind passes the cast root to both parameters.
   */
  @NonNull
  public final ConstraintLayout fragmentTabloidEpg;

  @NonNull
  public final ImageView ivTabloidLeft;

  @NonNull
  public final ImageView ivTabloidRight;

  @NonNull
  public final LinearLayout llTabloidEpgStickyPrograms;

  @NonNull
  public final LinearLayout tabloidEpgChannelLogos;

  @NonNull
  public final LinearLayout tabloidEpgProgramRowBackground;

  /**
   * A ConstraintLayout helper widget, found by id like the other children and typed as Flow by the
   * lookup.
   */
  @NonNull
  public final Flow tabloidFragmentHeader;

  public FragmentTabloidEpgPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView epgTabloidContainer, @NonNull ConstraintLayout fragmentTabloidEpg,
      @NonNull ImageView ivTabloidLeft, @NonNull ImageView ivTabloidRight,
      @NonNull LinearLayout llTabloidEpgStickyPrograms,
      @NonNull LinearLayout tabloidEpgChannelLogos,
      @NonNull LinearLayout tabloidEpgProgramRowBackground, @NonNull Flow tabloidFragmentHeader) {
    this.rootView = rootView;
    this.epgTabloidContainer = epgTabloidContainer;
    this.fragmentTabloidEpg = fragmentTabloidEpg;
    this.ivTabloidLeft = ivTabloidLeft;
    this.ivTabloidRight = ivTabloidRight;
    this.llTabloidEpgStickyPrograms = llTabloidEpgStickyPrograms;
    this.tabloidEpgChannelLogos = tabloidEpgChannelLogos;
    this.tabloidEpgProgramRowBackground = tabloidEpgProgramRowBackground;
    this.tabloidFragmentHeader = tabloidFragmentHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabloidEpgPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabloidEpgPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the result is the layout root and not the parent; the parent
    // only contributes layout parameters.
    View root = inflater.inflate(R.layout.fragment_tabloid_epg_page, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since it is dereferenced.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabloidEpgPageBinding bind(@NonNull View rootView) {
    // The first missing required child view aborts with its resource name.
    int id;
    missingId: {
      RecyclerView epgTabloidContainer = ViewBindings.findChildViewById(rootView, R.id.epgTabloidContainer);
      if (epgTabloidContainer == null) {
        id = R.id.epgTabloidContainer;
        break missingId;
      }

      // The cast sits between lookups. A missing epgTabloidContainer is reported before a wrong
      // root type could raise ClassCastException, and the later lookups run only after the cast
      // has succeeded.
      ConstraintLayout fragmentTabloidEpg = (ConstraintLayout) rootView;

      ImageView ivTabloidLeft = ViewBindings.findChildViewById(rootView, R.id.ivTabloidLeft);
      if (ivTabloidLeft == null) {
        id = R.id.ivTabloidLeft;
        break missingId;
      }

      // Example: with ivTabloidRight and tabloid_fragment_header both absent, the exception names
      // ivTabloidRight, because this check runs first and its break skips every later lookup.
      ImageView ivTabloidRight = ViewBindings.findChildViewById(rootView, R.id.ivTabloidRight);
      if (ivTabloidRight == null) {
        id = R.id.ivTabloidRight;
        break missingId;
      }

      LinearLayout llTabloidEpgStickyPrograms = ViewBindings.findChildViewById(rootView, R.id.llTabloidEpgStickyPrograms);
      if (llTabloidEpgStickyPrograms == null) {
        id = R.id.llTabloidEpgStickyPrograms;
        break missingId;
      }

      LinearLayout tabloidEpgChannelLogos = ViewBindings.findChildViewById(rootView, R.id.tabloidEpgChannelLogos);
      if (tabloidEpgChannelLogos == null) {
        id = R.id.tabloidEpgChannelLogos;
        break missingId;
      }

      LinearLayout tabloidEpgProgramRowBackground = ViewBindings.findChildViewById(rootView, R.id.tabloidEpgProgramRowBackground);
      if (tabloidEpgProgramRowBackground == null) {
        id = R.id.tabloidEpgProgramRowBackground;
        break missingId;
      }

      Flow tabloidFragmentHeader = ViewBindings.findChildViewById(rootView, R.id.tabloid_fragment_header);
      if (tabloidFragmentHeader == null) {
        id = R.id.tabloid_fragment_header;
        break missingId;
      }

      // fragmentTabloidEpg appears twice here, once as the root and once as the field of the same
      // name.
      return new FragmentTabloidEpgPageBinding(fragmentTabloidEpg, epgTabloidContainer,
          fragmentTabloidEpg, ivTabloidLeft, ivTabloidRight, llTabloidEpgStickyPrograms,
          tabloidEpgChannelLogos, tabloidEpgProgramRowBackground, tabloidFragmentHeader);
    }
    // Each of the seven breaks sets id beforehand, so this path always has a valid resource id to
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
