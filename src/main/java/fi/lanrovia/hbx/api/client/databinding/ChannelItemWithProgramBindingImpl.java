/*
 * Implements the with-program binding for a layout whose views carry no bound expressions. It maps
 * five views located by id, plus the root LinearLayout, into the parent's fields. Its setters only
 * store the variables and never mark anything dirty or request a rebind. executeBindings only
 * clears the mask, and nothing in this class writes the views from the variables.
 * hasPendingBindings is therefore true only between construction or invalidateAll and the next
 * pass.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import fi.lanrovia.hbx.api.client.BR;
import fi.lanrovia.hbx.api.client.R;

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia;
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;

public class ChannelItemWithProgramBindingImpl extends ChannelItemWithProgramBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is the root, which has no entry.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.button_watch, 1);
        sViewsWithIds.put(R.id.logo, 2);
        sViewsWithIds.put(R.id.channel_name, 3);
        sViewsWithIds.put(R.id.program_progress_bar, 4);
        sViewsWithIds.put(R.id.program_list, 5);
    }

    public ChannelItemWithProgramBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 slots cover indices 0 to 5: the root plus the five id-located views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ChannelItemWithProgramBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the parent's parameters: for example, slot 3 becomes channelName
        // and slot 5 becomes programList.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (TextView) bindings[3]
            , (ImageView) bindings[2]
            , (RecyclerView) bindings[5]
            , (ProgressBar) bindings[4]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Tags the root with this binding so that bind can find it, then marks everything pending.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the only flag this class sets. The pass it requests resets the mask to
                // 0.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero mask, as left by construction or invalidateAll, counts as pending until
            // executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a BR variable id to its setter and returns false for undeclared ids. A wrong
        // value type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.currentProgram == variableId) {
            setCurrentProgram((ProgramMedia) variable);
        }
        else if (BR.index == variableId) {
            setIndex((Integer) variable);
        }
        else if (BR.context == variableId) {
            setContext((Context) variable);
        }
        else if (BR.channel == variableId) {
            setChannel((ChannelMedia) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCurrentProgram(@Nullable ProgramMedia CurrentProgram) {
        // Stores without a dirty bit, notification or rebind request, so changing any variable
        // alone updates no view.
        this.mCurrentProgram = CurrentProgram;
    }
    @Override
    public void setIndex(@Nullable Integer Index) {
        this.mIndex = Index;
    }
    @Override
    public void setContext(@Nullable Context Context) {
        this.mContext = Context;
    }
    @Override
    public void setChannel(@Nullable ChannelMedia Channel) {
        this.mChannel = Channel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never invalidate this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        // no bound expressions in this layout; only clear the pending state
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    public long mDirtyFlags = 0xffffffffffffffffL;
}
