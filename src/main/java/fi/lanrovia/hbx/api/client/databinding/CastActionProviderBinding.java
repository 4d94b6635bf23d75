/*
 * Binds the cast_action_provider layout, a FrameLayout root with one ImageView cast button.
 * inflate builds the tree, and bind looks up the button, returning the binding or throwing a
 * NullPointerException that names the missing id.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

public final class CastActionProviderBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView castButton;

  public CastActionProviderBinding(@NonNull FrameLayout rootView, @NonNull ImageView castButton) {
    this.rootView = rootView;
    this.castButton = castButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CastActionProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CastActionProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; if attachToParent is true, parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.cast_action_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CastActionProviderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned inside the call, so it is already set when a null result leaves the block.
      ImageView castButton = ViewBindings.findChildViewById(rootView, id = R.id.cast_button);
      if (castButton == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException.
      return new CastActionProviderBinding((FrameLayout) rootView, castButton);
    }
    // Converts the failed id to its package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
