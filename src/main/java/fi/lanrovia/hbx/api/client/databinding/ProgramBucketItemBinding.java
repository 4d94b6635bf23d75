/*
 * Declares the data-binding contract for the program_bucket_item layout: four view fields and
 * three bindable variables, a MediaBucket, an Integer bucket index and a Context. The setters are
 * abstract, so a subclass decides how each value triggers a rebind. The getters just return the
 * protected fields, which stay null until set. The inflate and bind overloads route through
 * ViewDataBinding with DataBindingUtil's default component unless one is given, and cast the
 * result to this type.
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

public abstract class ProgramBucketItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView logo;

  @NonNull
  public final RelativeLayout mediaItem;

  @NonNull
  public final TextView programPosterDescription;

  @NonNull
  public final TextView programPosterTitle;

  @Bindable
  protected MediaBucket mBucket;

  @Bindable
  protected Integer mBucketIndex;

  @Bindable
  protected Context mContext;

  /**
   * Receives views already located by a subclass; the local field count tells the base class how
   * many observable fields it tracks.
   */
  public ProgramBucketItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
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
  public static ProgramBucketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component; the deprecated overload below accepts an explicit one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProgramBucketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on program_bucket_item's binding being a ProgramBucketItemBinding;
    // attachToRoot is passed through to the inflation.
    return (ProgramBucketItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.program_bucket_item, root, attachToRoot, component);
  }

  @NonNull
  public static ProgramBucketItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProgramBucketItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same inflation with no parent, so the root is neither attached nor given layout params from
    // a container.
    return (ProgramBucketItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.program_bucket_item, null, false, component);
  }

  public static ProgramBucketItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProgramBucketItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view; the view must come from program_bucket_item for the cast to
    // hold.
    return (ProgramBucketItemBinding)ViewDataBinding.bind(component, view, R.layout.program_bucket_item);
  }
}
