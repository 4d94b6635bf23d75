/*
 * Declares the typed binding for the channel_item_top_poster_wide layout. It holds final
 * references to five text views, the logo, the progress bar, two flows and the root
 * ConstraintLayout, plus five bindable variables: channel, context, current program, index and
 * next program. Subclasses resolve the views and implement the setters, and each getter returns
 * whatever the last setter stored. Callers get an instance through inflate, which creates a new
 * view tree, or bind, which wraps an existing one. Both hand this layout resource and a binding
 * component to the data binding library.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fi.lanrovia.hbx.api.client.R;

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia;
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;

public abstract class ChannelItemTopPosterWideBinding extends ViewDataBinding {
  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView channelProgram;

  @NonNull
  public final TextView channelProgramNext;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout mediaItem;

  @NonNull
  public final Flow programInfo;

  @NonNull
  public final ProgressBar programProgressBar;

  @NonNull
  public final TextView programStart;

  @NonNull
  public final TextView programStartNext;

  @NonNull
  public final Flow topHeader;

  /**
   * Bindable variables are written only by subclass setters and read back by the getters and by
   * the subclass's binding pass. Each may be null.
   */
  @Bindable
  protected ChannelMedia mChannel;

  @Bindable
  protected Context mContext;

  @Bindable
  protected ProgramMedia mCurrentProgram;

  @Bindable
  protected Integer mIndex;

  @Bindable
  protected ProgramMedia mNextProgram;

  /**
   * Stores views the subclass has already located. The parent class receives the binding
   * component, root and _localFieldCount unchanged.
   */
  public ChannelItemTopPosterWideBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView channelName, TextView channelProgram,
      TextView channelProgramNext, ImageView logo, ConstraintLayout mediaItem, Flow programInfo,
      ProgressBar programProgressBar, TextView programStart, TextView programStartNext,
      Flow topHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelName = channelName;
    this.channelProgram = channelProgram;
    this.channelProgramNext = channelProgramNext;
    this.logo = logo;
    this.mediaItem = mediaItem;
    this.programInfo = programInfo;
    this.programProgressBar = programProgressBar;
    this.programStart = programStart;
    this.programStartNext = programStartNext;
    this.topHeader = topHeader;
  }

  public abstract void setChannel(@Nullable ChannelMedia channel);

  @Nullable
  public ChannelMedia getChannel() {
    return mChannel;
  }

  public abstract void setContext(@Nullable Context context);

  @Nullable
  public Context getContext() {
    return mContext;
  }

  public abstract void setCurrentProgram(@Nullable ProgramMedia currentProgram);

  @Nullable
  public ProgramMedia getCurrentProgram() {
    return mCurrentProgram;
  }

  public abstract void setIndex(@Nullable Integer index);

  @Nullable
  public Integer getIndex() {
    return mIndex;
  }

  public abstract void setNextProgram(@Nullable ProgramMedia nextProgram);

  @Nullable
  public ProgramMedia getNextProgram() {
    return mNextProgram;
  }

  /**
   * Uses the default component registered with DataBindingUtil, which may be null when none was
   * set.
   */
  @NonNull
  public static ChannelItemTopPosterWideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ChannelItemTopPosterWideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelItemTopPosterWideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout resource, forwarding root and attachToRoot as given,
    // and returns the binding cast to this type.
    return ViewDataBinding.<ChannelItemTopPosterWideBinding>inflateInternal(inflater, R.layout.channel_item_top_poster_wide, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ChannelItemTopPosterWideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChannelItemTopPosterWideBinding>inflateInternal(inflater, R.layout.channel_item_top_poster_wide, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of creating a new tree.
   */
  public static ChannelItemTopPosterWideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChannelItemTopPosterWideBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding for the channel_item_top_poster_wide layout id. The cast
    // holds only when the view really comes from that layout.
    return (ChannelItemTopPosterWideBinding)bind(component, view, R.layout.channel_item_top_poster_wide);
  }
}
