/*
 * Holds the root LinearLayout of a program-detail layout with its title and description text
 * views. The inflate overloads inflate the layout and hand it to bind, which also works on its own
 * for a view inflated elsewhere; bind looks up both children and throws if either is absent.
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

public final class ProgramWithDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView mediaTitle;

  @NonNull
  public final TextView tvDescription;

  public ProgramWithDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView mediaTitle,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.mediaTitle = mediaTitle;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramWithDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramWithDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.program_with_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramWithDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.media_title;
      TextView mediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (mediaTitle == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The root is cast, not checked, so binding a view whose root is not a LinearLayout throws
      // ClassCastException here.
      return new ProgramWithDetailBinding((LinearLayout) rootView, mediaTitle, tvDescription);
    }
    // Reached only through a break, with id still set to the child that was not found; its
    // resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
