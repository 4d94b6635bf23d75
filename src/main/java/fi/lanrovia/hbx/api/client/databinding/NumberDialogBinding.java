/*
 * Wraps the number_dialog layout: two TextView controls and a NumberPicker under a RelativeLayout
 * root. Inflating passes the new root to bind. bind finds the three children in order and returns
 * the holder, or throws a NullPointerException naming the first one that is absent.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fi.lanrovia.hbx.api.client.R;

/**
 * @noinspection ALL
 */
public final class NumberDialogBinding implements ViewBinding {
  /**
   * The root is not stored in any child field; bind casts it only in the constructor call, so a
   * root that is not a RelativeLayout throws ClassCastException there.
   */
  public final RelativeLayout root;

  @NonNull
  public final TextView button1;

  @NonNull
  public final TextView button2;

  @NonNull
  public final NumberPicker numberPicker1;

  public NumberDialogBinding(@NonNull RelativeLayout root, @NonNull TextView button1,
      @NonNull TextView button2, @NonNull NumberPicker numberPicker1) {
    this.root = root;
    this.button1 = button1;
    this.button2 = button2;
    this.numberPicker1 = numberPicker1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static NumberDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the branch below does it by hand, and it requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.number_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberDialogBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out of the block with the id of the missing view.
    int id;
    // button1, button2 and numberPicker1 are resolved in that order. If button2 is absent, the
    // block exits with id equal to R.id.button2 and numberPicker1 is not searched.
    missingId: {
      id = R.id.button1;
      TextView button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.button2;
      TextView button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.numberPicker1;
      NumberPicker numberPicker1 = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker1 == null) {
        break missingId;
      }

      return new NumberDialogBinding((RelativeLayout) rootView, button1, button2, numberPicker1);
    }
    // Reached only by a break; the numeric id left in id is expanded to its full resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
