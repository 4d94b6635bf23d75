/*
 * Holds references to the views of the player_asset layout: a LinearLayout root with cancel and
 * commit buttons, audio, subtitle and video radio groups, and a scroll view. inflate builds the
 * hierarchy and passes it to bind. bind resolves each child by id in a fixed order and, at the
 * first one not found, throws an exception naming that resource. The fields are final and are set
 * only by the constructor, so a binding built through bind holds six views that were each found.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class PlayerAssetBinding implements ViewBinding {
  public final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnCommit;

  @NonNull
  public final RadioGroup rgAudio;

  @NonNull
  public final RadioGroup rgSubtitle;

  @NonNull
  public final RadioGroup rgVideo;

  @NonNull
  public final ScrollView sclvPlayerAsset;

  public PlayerAssetBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnCommit, @NonNull RadioGroup rgAudio, @NonNull RadioGroup rgSubtitle,
      @NonNull RadioGroup rgVideo, @NonNull ScrollView sclvPlayerAsset) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCommit = btnCommit;
    this.rgAudio = rgAudio;
    this.rgSubtitle = rgSubtitle;
    this.rgVideo = rgVideo;
    this.sclvPlayerAsset = sclvPlayerAsset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerAssetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerAssetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached, using parent only for layout params, then adds the root itself;
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.player_asset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerAssetBinding bind(@NonNull View rootView) {
    // Set before each lookup so that the throw below can name whichever id was missing; of the six
    // lookups, only the first absent one is reported.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnCommit;
      Button btnCommit = ViewBindings.findChildViewById(rootView, id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.rgAudio;
      RadioGroup rgAudio = ViewBindings.findChildViewById(rootView, id);
      if (rgAudio == null) {
        break missingId;
      }

      id = R.id.rgSubtitle;
      RadioGroup rgSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (rgSubtitle == null) {
        break missingId;
      }

      id = R.id.rgVideo;
      RadioGroup rgVideo = ViewBindings.findChildViewById(rootView, id);
      if (rgVideo == null) {
        break missingId;
      }

      id = R.id.sclvPlayerAsset;
      ScrollView sclvPlayerAsset = ViewBindings.findChildViewById(rootView, id);
      if (sclvPlayerAsset == null) {
        break missingId;
      }

      // The root is cast to LinearLayout unchecked; a root of another type throws
      // ClassCastException here rather than the missing-id exception.
      return new PlayerAssetBinding((LinearLayout) rootView, btnCancel, btnCommit, rgAudio,
          rgSubtitle, rgVideo, sclvPlayerAsset);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
