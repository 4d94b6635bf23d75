/*
 * Declares the typed binding for the channel_item_with_program layout. It holds the watch-button
 * frame, channel name, logo, program RecyclerView and progress bar, and four bindable variables:
 * channel, context, current program and index. Subclasses locate the views and implement the
 * setters, and the getters return what those setters stored. The static inflate and bind methods
 * pass this layout resource and a binding component to the data binding library. They either
 * inflate a new tree or wrap an existing view.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import fi.lanrovia.hbx.api.client.R;

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia;
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;

public abstract class ChannelItemWithProgramBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout buttonWatch;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RecyclerView programList;

  @NonNull
  public final ProgressBar programProgressBar;

  /**
   * Bindable variables, each possibly null, written only through the subclass setters.
   */
  @Bindable
  protected ChannelMedia mChannel;

  @Bindable
  protected Context mContext;

  @Bindable
  protected ProgramMedia mCurrentProgram;

  @Bindable
  protected Integer mIndex;

  /**
   * Stores views the subclass already located. The binding component, root and local field count
   * go to ViewDataBinding unchanged.
   */
  public ChannelItemWithProgramBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout buttonWatch, TextView channelName, ImageView logo,
      RecyclerView programList, ProgressBar programProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonWatch = buttonWatch;
    this.channelName = channelName;
    this.logo = logo;
    this.programList = programList;
    this.programProgressBar = programProgressBar;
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

  /**
   * Falls back to the default component from DataBindingUtil, which may be null.
   */
  @NonNull
  public static ChannelItemWithProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * No parent is given, so the caller must attach the returned root itself.
   */
  @NonNull
  public static ChannelItemWithProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChannelItemWithProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates channel_item_with_program, forwarding root and attachToRoot as given, and casts the
    // result to this binding type.
    return ViewDataBinding.<ChannelItemWithProgramBinding>inflateInternal(inflater, R.layout.channel_item_with_program, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ChannelItemWithProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ChannelItemWithProgramBinding>inflateInternal(inflater, R.layout.channel_item_with_program, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout rather than creating a new one.
   */
  public static ChannelItemWithProgramBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChannelItemWithProgramBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves by the channel_item_with_program layout id. The cast holds only for
    // views from that layout.
    return (ChannelItemWithProgramBinding)bind(component, view, R.layout.channel_item_with_program);
  }
}
