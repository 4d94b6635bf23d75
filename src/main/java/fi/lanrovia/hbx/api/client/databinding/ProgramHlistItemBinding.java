/*
 * Abstract data-binding base for the program_hlist_item layout. It holds final references to six
 * views and two bindable variables, a ProgramMedia and an index, and leaves their setters to a
 * subclass that decides how a change reaches the views. Every static inflate and bind method
 * routes to ViewDataBinding with R.layout.program_hlist_item, and the shorter overloads pass
 * DataBindingUtil's default component. The binding produced there is cast to this type, so callers
 * use the fields and getters without knowing the concrete class.
 */
package fi.lanrovia.hbx.api.client.databinding;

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

import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;

public abstract class ProgramHlistItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView channelLogo;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final RelativeLayout logoContainer;

    @NonNull
    public final RelativeLayout mediaItem;

    @NonNull
    public final TextView programPosterAired;

    @NonNull
    public final TextView programPosterTitle;

    /**
     * Last index handed to setIndex; it is null until set, and only a subclass writes it.
     */
    @Bindable
    protected Integer mIndex;

    /**
     * Last program handed to setProgram; it is null until set.
     */
    @Bindable
    protected ProgramMedia mProgram;

    /**
     * Receives views already found in the inflated layout; _localFieldCount tells the base class
     * how many observable fields the subclass tracks.
     */
    public ProgramHlistItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView channelLogo, ImageView logo, RelativeLayout logoContainer,
            RelativeLayout mediaItem, TextView programPosterAired, TextView programPosterTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.channelLogo = channelLogo;
        this.logo = logo;
        this.logoContainer = logoContainer;
        this.mediaItem = mediaItem;
        this.programPosterAired = programPosterAired;
        this.programPosterTitle = programPosterTitle;
    }

    /**
     * The subclass stores the value, and it decides whether a rebind follows.
     */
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
    public static ProgramHlistItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component, which is null unless one has been set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProgramHlistItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ProgramHlistItemBinding>inflateInternal(inflater, R.layout.program_hlist_item, root, attachToRoot, component);
    }

    @NonNull
    public static ProgramHlistItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, nothing is attached and the root's layout params are not resolved
        // against a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ProgramHlistItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ProgramHlistItemBinding>inflateInternal(inflater, R.layout.program_hlist_item, null, false, component);
    }

    public static ProgramHlistItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ProgramHlistItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Finds or creates the binding for a view already inflated from program_hlist_item and
        // casts it to this type.
        return (ProgramHlistItemBinding)bind(component, view, R.layout.program_hlist_item);
    }
}
