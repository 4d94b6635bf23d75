/*
 * Declares the data-binding base for recording_media_option items, holding a checkbox, three radio
 * buttons, their RadioGroup, and two bindable variables: a RecordingTargetOption and a Boolean
 * flag. The class is abstract and its two setters have no body, so storing and applying a variable
 * is left to a concrete subclass; the getters here just return the protected fields. The static
 * inflate and bind methods route through ViewDataBinding and DataBindingUtil using the default
 * binding component, and the four-argument forms let a caller pass its own component.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption;
import fi.lanrovia.view.ServerCheckBox;
import fi.lanrovia.view.ServerRadioButton;

public abstract class RecordingOptionListItemBinding extends ViewDataBinding {
  @NonNull
  public final ServerCheckBox cbRecordingLocation;

  @NonNull
  public final ServerRadioButton rbAllEpisodes;

  @NonNull
  public final ServerRadioButton rbDoNotRecord;

  @NonNull
  public final ServerRadioButton rbThisEpisode;

  @NonNull
  public final RadioGroup rgRecordingOptions;

  /**
   * Bindable variable read by getRecordingTargetOption; this class never writes it, and it stays
   * null until a subclass stores a value.
   */
  @Bindable
  protected RecordingTargetOption mRecordingTargetOption;

  /**
   * A boxed Boolean, so null is possible; unboxing it without a check throws NullPointerException.
   */
  @Bindable
  protected Boolean mShowOnlyRadioOptions;

  /**
   * Hands the binding component, root and local field count to ViewDataBinding, then keeps the
   * five child views.
   */
  public RecordingOptionListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ServerCheckBox cbRecordingLocation, ServerRadioButton rbAllEpisodes,
      ServerRadioButton rbDoNotRecord, ServerRadioButton rbThisEpisode,
      RadioGroup rgRecordingOptions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbRecordingLocation = cbRecordingLocation;
    this.rbAllEpisodes = rbAllEpisodes;
    this.rbDoNotRecord = rbDoNotRecord;
    this.rbThisEpisode = rbThisEpisode;
    this.rgRecordingOptions = rgRecordingOptions;
  }

  /**
   * Has no body here; the value reaches the layout only through a subclass implementation.
   */
  public abstract void setRecordingTargetOption(@Nullable RecordingTargetOption recordingTargetOption);

  @Nullable
  public RecordingTargetOption getRecordingTargetOption() {
    return mRecordingTargetOption;
  }

  public abstract void setShowOnlyRadioOptions(@Nullable Boolean showOnlyRadioOptions);

  /**
   * May return null, both before any value is set and when null was set.
   */
  @Nullable
  public Boolean getShowOnlyRadioOptions() {
    return mShowOnlyRadioOptions;
  }

  /**
   * Uses the default component and creates a root with no parent that is not attached.
   */
  @NonNull
  public static RecordingOptionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecordingOptionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal inflates the recording_option_list_item layout and returns its binding, cast
    // to this type.
    return ViewDataBinding.<RecordingOptionListItemBinding>inflateInternal(inflater, R.layout.recording_option_list_item, null, false, component);
  }

  @NonNull
  public static RecordingOptionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecordingOptionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Same as the form without a component, but root and attachToRoot are passed through so the
    // inflater can attach the view.
    return ViewDataBinding.<RecordingOptionListItemBinding>inflateInternal(inflater, R.layout.recording_option_list_item, root, attachToRoot, component);
  }

  public static RecordingOptionListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecordingOptionListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout's ID and casts the result to
    // this class.
    return (RecordingOptionListItemBinding)bind(component, view, R.layout.recording_option_list_item);
  }
}
