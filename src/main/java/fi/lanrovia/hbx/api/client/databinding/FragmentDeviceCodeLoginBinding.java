/*
 * Holds typed references to the views of the device-code login layout that callers use: eight code
 * boxes with their input layouts, the flows, the labels, the error text and the confirm control.
 * Callers normally go through inflate, which builds the layout and hands its root to bind. bind
 * can also be called directly on a root that is already inflated. It looks each view up in a fixed
 * order and either builds the binding from all of them or throws on the first id it cannot find.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.view.ServerTextView;

/**
 * Each field is final and set once in the constructor. rootView and deviceCodeLayout are the same
 * ConstraintLayout object, because bind passes the root for both.
 */
public final class FragmentDeviceCodeLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * code1 through code8 pair by number with codeLayout1 through codeLayout8. Only the matching ids
   * code_N and code_layout_N tie each box to its layout here.
   */
  @NonNull
  public final TextInputEditText code1;

  @NonNull
  public final TextInputEditText code2;

  @NonNull
  public final TextInputEditText code3;

  @NonNull
  public final TextInputEditText code4;

  @NonNull
  public final TextInputEditText code5;

  @NonNull
  public final TextInputEditText code6;

  @NonNull
  public final TextInputEditText code7;

  @NonNull
  public final TextInputEditText code8;

  @NonNull
  public final Flow codeBlockFlow;

  /**
   * Unlike the eight boxes, codeField is a plain EditText, found under the id code_field.
   */
  @NonNull
  public final EditText codeField;

  @NonNull
  public final TextInputLayout codeLayout1;

  @NonNull
  public final TextInputLayout codeLayout2;

  @NonNull
  public final TextInputLayout codeLayout3;

  @NonNull
  public final TextInputLayout codeLayout4;

  @NonNull
  public final TextInputLayout codeLayout5;

  @NonNull
  public final TextInputLayout codeLayout6;

  @NonNull
  public final TextInputLayout codeLayout7;

  @NonNull
  public final TextInputLayout codeLayout8;

  @NonNull
  public final Flow codesPartOne;

  @NonNull
  public final Flow codesPartTwo;

  @NonNull
  public final ServerTextView confirmButton;

  /**
   * This is the root itself rather than a child. bind casts the root instead of searching for it,
   * so this field has no id check.
   */
  @NonNull
  public final ConstraintLayout deviceCodeLayout;

  @NonNull
  public final TextView hyphen;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final ServerTextView tvPromptUserCode;

  @NonNull
  public final ServerTextView tvTitle;

  @NonNull
  public final ServerTextView tvUserCodeLabel;

  @NonNull
  public final ServerTextView tvUserConfirmLabel;

  /**
   * Stores the views as given without checking them. Going through bind is what ensures each
   * argument came from the layout and is non-null.
   */
  public FragmentDeviceCodeLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText code1, @NonNull TextInputEditText code2,
      @NonNull TextInputEditText code3, @NonNull TextInputEditText code4,
      @NonNull TextInputEditText code5, @NonNull TextInputEditText code6,
      @NonNull TextInputEditText code7, @NonNull TextInputEditText code8,
      @NonNull Flow codeBlockFlow, @NonNull EditText codeField,
      @NonNull TextInputLayout codeLayout1, @NonNull TextInputLayout codeLayout2,
      @NonNull TextInputLayout codeLayout3, @NonNull TextInputLayout codeLayout4,
      @NonNull TextInputLayout codeLayout5, @NonNull TextInputLayout codeLayout6,
      @NonNull TextInputLayout codeLayout7, @NonNull TextInputLayout codeLayout8,
      @NonNull Flow codesPartOne, @NonNull Flow codesPartTwo, @NonNull ServerTextView confirmButton,
      @NonNull ConstraintLayout deviceCodeLayout, @NonNull TextView hyphen,
      @NonNull TextView tvErrorMessage, @NonNull ServerTextView tvPromptUserCode,
      @NonNull ServerTextView tvTitle, @NonNull ServerTextView tvUserCodeLabel,
      @NonNull ServerTextView tvUserConfirmLabel) {
    this.rootView = rootView;
    this.code1 = code1;
    this.code2 = code2;
    this.code3 = code3;
    this.code4 = code4;
    this.code5 = code5;
    this.code6 = code6;
    this.code7 = code7;
    this.code8 = code8;
    this.codeBlockFlow = codeBlockFlow;
    this.codeField = codeField;
    this.codeLayout1 = codeLayout1;
    this.codeLayout2 = codeLayout2;
    this.codeLayout3 = codeLayout3;
    this.codeLayout4 = codeLayout4;
    this.codeLayout5 = codeLayout5;
    this.codeLayout6 = codeLayout6;
    this.codeLayout7 = codeLayout7;
    this.codeLayout8 = codeLayout8;
    this.codesPartOne = codesPartOne;
    this.codesPartTwo = codesPartTwo;
    this.confirmButton = confirmButton;
    this.deviceCodeLayout = deviceCodeLayout;
    this.hyphen = hyphen;
    this.tvErrorMessage = tvErrorMessage;
    this.tvPromptUserCode = tvPromptUserCode;
    this.tvTitle = tvTitle;
    this.tvUserCodeLabel = tvUserCodeLabel;
    this.tvUserConfirmLabel = tvUserConfirmLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container. Use the
   * three-argument form when the parent is known.
   */
  @NonNull
  public static FragmentDeviceCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceCodeLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so parent only supplies layout params, and
    // attaching is done by hand afterward. parent must therefore be non-null whenever
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_device_code_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup stores its id in id before searching, then breaks out of the missingId block if
   * the view is absent. After the block, id names exactly the first view not found. Example: if
   * code_1 and code_2 exist but code_3 does not, the block stops at code_3, the exception names
   * that id, and later views are never looked up.
   */
  @NonNull
  public static FragmentDeviceCodeLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.code_1;
      TextInputEditText code1 = ViewBindings.findChildViewById(rootView, id);
      if (code1 == null) {
        break missingId;
      }

      id = R.id.code_2;
      TextInputEditText code2 = ViewBindings.findChildViewById(rootView, id);
      if (code2 == null) {
        break missingId;
      }

      id = R.id.code_3;
      TextInputEditText code3 = ViewBindings.findChildViewById(rootView, id);
      if (code3 == null) {
        break missingId;
      }

      id = R.id.code_4;
      TextInputEditText code4 = ViewBindings.findChildViewById(rootView, id);
      if (code4 == null) {
        break missingId;
      }

      id = R.id.code_5;
      TextInputEditText code5 = ViewBindings.findChildViewById(rootView, id);
      if (code5 == null) {
        break missingId;
      }

      id = R.id.code_6;
      TextInputEditText code6 = ViewBindings.findChildViewById(rootView, id);
      if (code6 == null) {
        break missingId;
      }

      id = R.id.code_7;
      TextInputEditText code7 = ViewBindings.findChildViewById(rootView, id);
      if (code7 == null) {
        break missingId;
      }

      id = R.id.code_8;
      TextInputEditText code8 = ViewBindings.findChildViewById(rootView, id);
      if (code8 == null) {
        break missingId;
      }

      id = R.id.code_block_flow;
      Flow codeBlockFlow = ViewBindings.findChildViewById(rootView, id);
      if (codeBlockFlow == null) {
        break missingId;
      }

      id = R.id.code_field;
      EditText codeField = ViewBindings.findChildViewById(rootView, id);
      if (codeField == null) {
        break missingId;
      }

      id = R.id.code_layout_1;
      TextInputLayout codeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout1 == null) {
        break missingId;
      }

      id = R.id.code_layout_2;
      TextInputLayout codeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout2 == null) {
        break missingId;
      }

      id = R.id.code_layout_3;
      TextInputLayout codeLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout3 == null) {
        break missingId;
      }

      id = R.id.code_layout_4;
      TextInputLayout codeLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout4 == null) {
        break missingId;
      }

      id = R.id.code_layout_5;
      TextInputLayout codeLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout5 == null) {
        break missingId;
      }

      id = R.id.code_layout_6;
      TextInputLayout codeLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout6 == null) {
        break missingId;
      }

      id = R.id.code_layout_7;
      TextInputLayout codeLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout7 == null) {
        break missingId;
      }

      id = R.id.code_layout_8;
      TextInputLayout codeLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout8 == null) {
        break missingId;
      }

      id = R.id.codes_part_one;
      Flow codesPartOne = ViewBindings.findChildViewById(rootView, id);
      if (codesPartOne == null) {
        break missingId;
      }

      id = R.id.codes_part_two;
      Flow codesPartTwo = ViewBindings.findChildViewById(rootView, id);
      if (codesPartTwo == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      ServerTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // The root is cast, not searched for. A root that is not a ConstraintLayout fails here with
      // ClassCastException instead of the missing-view error, and only after every lookup before
      // it succeeded.
      ConstraintLayout deviceCodeLayout = (ConstraintLayout) rootView;

      id = R.id.hyphen;
      TextView hyphen = ViewBindings.findChildViewById(rootView, id);
      if (hyphen == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.tv_prompt_user_code;
      ServerTextView tvPromptUserCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPromptUserCode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      ServerTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_user_code_label;
      ServerTextView tvUserCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUserCodeLabel == null) {
        break missingId;
      }

      id = R.id.tv_user_confirm_label;
      ServerTextView tvUserConfirmLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUserConfirmLabel == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is passed twice, as rootView and as
      // deviceCodeLayout.
      return new FragmentDeviceCodeLoginBinding((ConstraintLayout) rootView, code1, code2, code3,
          code4, code5, code6, code7, code8, codeBlockFlow, codeField, codeLayout1, codeLayout2,
          codeLayout3, codeLayout4, codeLayout5, codeLayout6, codeLayout7, codeLayout8, codesPartOne,
          codesPartTwo, confirmButton, deviceCodeLayout, hyphen, tvErrorMessage, tvPromptUserCode,
          tvTitle, tvUserCodeLabel, tvUserConfirmLabel);
    }
    // getResourceName turns the stored int id into its full package:type/entry name, so the
    // message says which layout view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
