/*
 * Declares the data-binding contract for the program layout: six view fields plus three bindable
 * variables, a Context, an Integer index and a ProgramMedia. The setters are abstract, leaving
 * ProgramBindingImpl to store each value and decide whether it schedules a rebind. The getters
 * just return the protected fields. The static inflate and bind overloads route through
 * ViewDataBinding with the default component unless a caller passes one in, and cast the result to
 * this type.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fi.lanrovia.hbx.api.client.R;

import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;

public abstract class ProgramBinding extends ViewDataBinding {
  @NonNull
  public final ImageView favoriteIndicator;

  @NonNull
  public final TextView mediaTitle;

  @NonNull
  public final ImageView recordingIndicator;

  @NonNull
  public final ImageView recordingIndicatorPlayable;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final ConstraintLayout tabloidEpgProgram;

  /**
   * These m-prefixed fields are written by the subclass setters; the getters return whatever was
   * last set, or null before any set.
   */
  @Bindable
  protected Context mContext;

  @Bindable
  protected Integer mIndex;

  @Bindable
  protected ProgramMedia mProgram;

  public ProgramBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView favoriteIndicator, TextView mediaTitle, ImageView recordingIndicator,
      ImageView recordingIndicatorPlayable, TextView startTime,
      ConstraintLayout tabloidEpgProgram) {
    super(_bindingComponent, _root, _localFieldCount);
    this.favoriteIndicator = favoriteIndicator;
    this.mediaTitle = mediaTitle;
    this.recordingIndicator = recordingIndicator;
    this.recordingIndicatorPlayable = recordingIndicatorPlayable;
    this.startTime = startTime;
    this.tabloidEpgProgram = tabloidEpgProgram;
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

  public abstract void setProgram(@Nullable ProgramMedia program);

  @Nullable
  public ProgramMedia getProgram() {
    return mProgram;
  }

  @NonNull
  public static ProgramBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil's default component; the deprecated overload below lets a caller supply
    // its own.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProgramBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // The cast relies on R.layout.program's binding being a ProgramBinding; attachToRoot is passed
    // straight through to the inflation.
    return (ProgramBinding) ViewDataBinding.inflateInternal(inflater, R.layout.program, root, attachToRoot, component);
  }

  @NonNull
  public static ProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same inflation with no parent, so the root is neither attached nor given layout params from
    // a container.
    return (ProgramBinding) ViewDataBinding.inflateInternal(inflater, R.layout.program, null, false, component);
  }

  public static ProgramBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProgramBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view instead of inflating one; the view must come from the program
    // layout for the cast to hold.
    return (ProgramBinding)ViewDataBinding.bind(component, view, R.layout.program);
  }
}
