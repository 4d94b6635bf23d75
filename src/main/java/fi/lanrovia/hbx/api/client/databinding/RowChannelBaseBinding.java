/*
 * Gives the row's typed view fields and variables, plus static factories that inflate or bind
 * row_channel_base. The setters are abstract, and RowChannelBaseBindingImpl supplies them along
 * with the rebinding. Each factory without a component argument passes DataBindingUtil's default
 * component on to the deprecated overload that does the work.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fi.lanrovia.hbx.api.client.R;

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia;

/**
 * Binding for row_channel_base, the channel selector row: the channel logo (loaded by the
 * adapter) and the channel name bound from the channel variable.
 */
public abstract class RowChannelBaseBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor from the views that the subclass maps.
   */
  @NonNull
  public final TextView channelName;

  @NonNull
  public final ImageView logo;

  /**
   * The subclass setters write these fields, and the getters below only read them.
   */
  @Bindable
  protected ChannelMedia mChannel;

  @Bindable
  protected Context mContext;

  public RowChannelBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView channelName, ImageView logo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.channelName = channelName;
    this.logo = logo;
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

  @NonNull
  public static RowChannelBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the row is added to root. With false, root only supplies the layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowChannelBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowChannelBaseBinding>inflateInternal(inflater, R.layout.row_channel_base, root, attachToRoot, component);
  }

  @NonNull
  public static RowChannelBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is inflated detached and without parent layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RowChannelBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowChannelBaseBinding>inflateInternal(inflater, R.layout.row_channel_base, null, false, component);
  }

  public static RowChannelBaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowChannelBaseBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated row_channel_base view. The layout id selects this binding's
    // implementation through the mapper.
    return (RowChannelBaseBinding)bind(component, view, R.layout.row_channel_base);
  }
}
