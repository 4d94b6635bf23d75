/*
 * Declares the data-binding API for a recording bucket list item: four view references and three
 * bindable variables, a media bucket, its index and a context. The setters are abstract and
 * supplied by the implementing subclass, which records what changed and schedules a rebind; the
 * getters here just return the stored fields. Callers obtain an instance through inflate or bind,
 * which go through ViewDataBinding with this layout and either the default binding component or
 * one passed in.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import fi.lanrovia.hbx.api.client.R;

import tv.lanrovia.hyper.api.model.xrtv.MediaBucket;

public abstract class RecordingBucketItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout mediaItem;

  @NonNull
  public final TextView programPosterDescription;

  @NonNull
  public final TextView programPosterTitle;

  /**
   * Written only by the subclass setters; read back through getBucket and by the subclass when it
   * binds.
   */
  @Bindable
  protected MediaBucket mBucket;

  @Bindable
  protected Integer mBucketIndex;

  @Bindable
  protected Context mContext;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the view arguments are kept as the public
   * fields.
   */
  public RecordingBucketItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logo, RelativeLayout mediaItem, TextView programPosterDescription,
      TextView programPosterTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logo = logo;
    this.mediaItem = mediaItem;
    this.programPosterDescription = programPosterDescription;
    this.programPosterTitle = programPosterTitle;
  }

  public abstract void setBucket(@Nullable MediaBucket bucket);

  @Nullable
  public MediaBucket getBucket() {
    return mBucket;
  }

  public abstract void setBucketIndex(@Nullable Integer bucketIndex);

  @Nullable
  public Integer getBucketIndex() {
    return mBucketIndex;
  }

  public abstract void setContext(@Nullable Context context);

  @Nullable
  public Context getContext() {
    return mContext;
  }

  @NonNull
  public static RecordingBucketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated overloads fill in DataBindingUtil's default component and forward to the
    // deprecated ones below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecordingBucketItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecordingBucketItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecordingBucketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates recording_bucket_item and returns the binding for it typed as this
    // class.
    return ViewDataBinding.<RecordingBucketItemBinding>inflateInternal(inflater, R.layout.recording_bucket_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RecordingBucketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecordingBucketItemBinding>inflateInternal(inflater, R.layout.recording_bucket_item, null, false, component);
  }

  @Deprecated
  public static RecordingBucketItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout's ID and casts the result to
    // this type.
    return (RecordingBucketItemBinding)bind(component, view, R.layout.recording_bucket_item);
  }
}
