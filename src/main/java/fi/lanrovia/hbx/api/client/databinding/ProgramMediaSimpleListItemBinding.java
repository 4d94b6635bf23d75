/*
 * Abstract data-binding base for the program_media_simple_list_item layout. It holds final
 * references to five views and three bindable variables: a Context, an index and a ProgramMedia.
 * Subclasses implement the setters and decide which of them schedule a view update, while the
 * getters just return the stored fields. Every static inflate and bind path reaches
 * ViewDataBinding with R.layout.program_media_simple_list_item, the shorter overloads fill in
 * DataBindingUtil's default component, and the result is cast to this type.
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

import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;

public abstract class ProgramMediaSimpleListItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView favoriteIndicator;

    @NonNull
    public final TextView programPosterAiring;

    @NonNull
    public final TextView programPosterTitle;

    @NonNull
    public final ImageView recordingIndicator;

    @NonNull
    public final ImageView recordingIndicatorPlayable;

    /**
     * Context handed to setContext; it is null until set.
     */
    @Bindable
    protected Context mContext;

    /**
     * Index handed to setIndex; it is null until set.
     */
    @Bindable
    protected Integer mIndex;

    /**
     * Program whose fields a subclass shows; it is null until set.
     */
    @Bindable
    protected ProgramMedia mProgram;

    /**
     * Receives views already located in the inflated layout; _localFieldCount is the number of
     * observable fields the subclass tracks.
     */
    public ProgramMediaSimpleListItemBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ImageView favoriteIndicator, TextView programPosterAiring,
            TextView programPosterTitle, ImageView recordingIndicator,
            ImageView recordingIndicatorPlayable) {
        super(_bindingComponent, _root, _localFieldCount);
        this.favoriteIndicator = favoriteIndicator;
        this.programPosterAiring = programPosterAiring;
        this.programPosterTitle = programPosterTitle;
        this.recordingIndicator = recordingIndicator;
        this.recordingIndicatorPlayable = recordingIndicatorPlayable;
    }

    /**
     * The subclass stores the value and may keep it without rebinding.
     */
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
    public static ProgramMediaSimpleListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProgramMediaSimpleListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ProgramMediaSimpleListItemBinding>inflateInternal(inflater, R.layout.program_media_simple_list_item, root, attachToRoot, component);
    }

    @NonNull
    public static ProgramMediaSimpleListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the view is not attached and the root's layout params are not resolved
        // against a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProgramMediaSimpleListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ProgramMediaSimpleListItemBinding>inflateInternal(inflater, R.layout.program_media_simple_list_item, null, false, component);
    }

    public static ProgramMediaSimpleListItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProgramMediaSimpleListItemBinding bind(@NonNull View view,
            @Nullable Object component) {
        // Looks up or creates the binding for a view already inflated from this layout and casts
        // it to this type.
        return (ProgramMediaSimpleListItemBinding)bind(component, view, R.layout.program_media_simple_list_item);
    }
}
