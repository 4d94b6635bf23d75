/*
 * Declares the contract for a remove-option row: a single ServerCheckBox reference and a bindable
 * RecordingTargetOption, whose setter is left abstract for the subclass. The static inflate and
 * bind overloads all resolve to R.layout.recording_remove_option_list_item, and those without a
 * component pass DataBindingUtil's default component.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption;
import fi.lanrovia.view.ServerCheckBox;

public abstract class RecordingRemoveOptionListItemBinding extends ViewDataBinding {
  @NonNull
  public final ServerCheckBox cbRecordingLocation;

  /**
   * Protected so the subclass setter can store the value directly; the getter returns whatever was
   * last set, possibly null.
   */
  @Bindable
  protected RecordingTargetOption mRecordingTargetOption;

  /**
   * The check box is supplied by the subclass from its mapped view array.
   */
  public RecordingRemoveOptionListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ServerCheckBox cbRecordingLocation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbRecordingLocation = cbRecordingLocation;
  }

  public abstract void setRecordingTargetOption(@Nullable RecordingTargetOption recordingTargetOption);

  @Nullable
  public RecordingTargetOption getRecordingTargetOption() {
    return mRecordingTargetOption;
  }

  @NonNull
  public static RecordingRemoveOptionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecordingRemoveOptionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under root, attaches only when attachToRoot is true, and returns the binding for
    // the new view.
    return ViewDataBinding.<RecordingRemoveOptionListItemBinding>inflateInternal(inflater, R.layout.recording_remove_option_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecordingRemoveOptionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecordingRemoveOptionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the caller must add the returned root view itself.
    return ViewDataBinding.<RecordingRemoveOptionListItemBinding>inflateInternal(inflater, R.layout.recording_remove_option_list_item, null, false, component);
  }

  public static RecordingRemoveOptionListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecordingRemoveOptionListItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Returns the binding for this layout on a view that is already inflated, cast to this type.
    return (RecordingRemoveOptionListItemBinding)bind(component, view, R.layout.recording_remove_option_list_item);
  }
}
