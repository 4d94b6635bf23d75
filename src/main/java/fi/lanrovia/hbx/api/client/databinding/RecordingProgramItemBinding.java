/*
 * Declares the contract for a recording program row: six view references passed in by the
 * subclass, plus three bindable variables (context, index and program). The getters return the
 * stored fields, while the setters are abstract, so the subclass decides which changes cause a
 * rebind. The static inflate and bind overloads all resolve to R.layout.recording_program_item,
 * and the overloads without a component use DataBindingUtil's default component.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fi.lanrovia.hbx.api.client.R;

import tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia;

public abstract class RecordingProgramItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageButtonPlay;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final LinearLayout mediaItem;

  @NonNull
  public final TextView programPosterAired;

  @NonNull
  public final TextView programPosterTitle;

  @NonNull
  public final ProgressBar programProgress;

  @Bindable
  protected Context mContext;

  @Bindable
  protected Integer mIndex;

  @Bindable
  protected RecordingProgramMedia mProgram;

  /**
   * The argument order must match the array slots the subclass casts from, for example logo after
   * imageButtonPlay.
   */
  public RecordingProgramItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageButtonPlay, ImageView logo, LinearLayout mediaItem, TextView programPosterAired,
      TextView programPosterTitle, ProgressBar programProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageButtonPlay = imageButtonPlay;
    this.logo = logo;
    this.mediaItem = mediaItem;
    this.programPosterAired = programPosterAired;
    this.programPosterTitle = programPosterTitle;
    this.programProgress = programProgress;
  }

  public abstract void setContext(@Nullable Context context);

  @Nullable
  public Context getContext() {
    return mContext;
  }

  public abstract void setIndex(@Nullable Integer index);

  @Nullable
  public Integer getIndex() {
    return mIndex;
  }

  public abstract void setProgram(@Nullable RecordingProgramMedia program);

  @Nullable
  public RecordingProgramMedia getProgram() {
    return mProgram;
  }

  @NonNull
  public static RecordingProgramItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component overload, using the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecordingProgramItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout under root, attaches it only if attachToRoot is true,
    // and returns the binding created for it.
    return ViewDataBinding.<RecordingProgramItemBinding>inflateInternal(inflater, R.layout.recording_program_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecordingProgramItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecordingProgramItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<RecordingProgramItemBinding>inflateInternal(inflater, R.layout.recording_program_item, null, false, component);
  }

  public static RecordingProgramItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecordingProgramItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id on an already inflated view and casts it to this
    // type.
    return (RecordingProgramItemBinding)bind(component, view, R.layout.recording_program_item);
  }
}
