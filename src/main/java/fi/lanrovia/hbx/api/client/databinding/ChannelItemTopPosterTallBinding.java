/*
 * Base type for a data-bound channel tile showing the channel name, logo, current and next program
 * titles with start times, and a progress bar. It keeps the bound views as final fields and stores
 * five bindable variables whose setters are abstract, so the concrete binding decides which of
 * them mark the layout dirty and trigger a rebind. The static inflate and bind overloads all route
 * through ViewDataBinding with the channel_item_top_poster_tall layout, using the default binding
 * component unless one is passed to a deprecated overload.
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

public abstract class ChannelItemTopPosterTallBinding extends ViewDataBinding {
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
   * Backing fields for the bindable variables; the getters below return them directly, while only
   * the subclass setters write them.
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
   * The views arrive already located by the caller and are only stored; _localFieldCount tells the
   * base class how many observable fields the subclass tracks.
   */
  public ChannelItemTopPosterTallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView channelName, TextView channelProgram, TextView channelProgramNext, ImageView logo,
      ConstraintLayout mediaItem, Flow programInfo, ProgressBar programProgressBar,
      TextView programStart, TextView programStartNext, Flow topHeader) {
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

  /**
   * Implemented by the concrete binding, which stores the value and may schedule a rebind.
   */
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

  @NonNull
  public static ChannelItemTopPosterTallBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, using the default component held by DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelItemTopPosterTallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // inflateInternal inflates the layout and creates the binding registered for it; the type
    // argument fixes the returned type.
    return ViewDataBinding.<ChannelItemTopPosterTallBinding>inflateInternal(inflater, R.layout.channel_item_top_poster_tall, null, false, bindingComponent);
  }

  @NonNull
  public static ChannelItemTopPosterTallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelItemTopPosterTallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ChannelItemTopPosterTallBinding>inflateInternal(inflater, R.layout.channel_item_top_poster_tall, root, attachToRoot, bindingComponent);
  }

  /**
   * Binds a view already inflated from this layout rather than inflating a new one.
   */
  public static ChannelItemTopPosterTallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChannelItemTopPosterTallBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind looks up the binding for the given layout id; the cast assumes the view
    // came from channel_item_top_poster_tall.
    return (ChannelItemTopPosterTallBinding)bind(component, view, R.layout.channel_item_top_poster_tall);
  }
}
