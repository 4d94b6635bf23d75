/*
 * Setting the channel raises a dirty bit and asks for a rebind. executeBindings later takes and
 * clears the bits under the lock and writes the channel name into its TextView. The context setter
 * raises no bit, so changing the context never redraws the row. The constructor maps the views
 * from the inflated root, clears their tags and invalidates everything, so the first pass writes
 * the name.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import fi.lanrovia.hbx.api.client.BR;
import fi.lanrovia.hbx.api.client.R;

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia;

/**
 * Slot 0 is the root ConstraintLayout, 1 the channel name (tag binding_1), 2 the logo (by id).
 * Bit 0x1 marks the channel as changed, 0x2 the context, 0x4 a full rebind.
 */
public class RowChannelBaseBindingImpl extends RowChannelBaseBinding {
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the logo is looked up by id. The name and the root are reached through their
        // binding tags.
        sViewsWithIds.put(R.id.logo, 2);
    }

    /**
     * Every bit is set until the constructor's invalidateAll narrows the value to 0x4.
     */
    public long mDirtyFlags = -1L;

    public RowChannelBaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private RowChannelBaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable local fields are tracked, so onFieldChange has nothing to handle and
        // returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ImageView) bindings[2]
            );
        this.channelName.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces every pending bit with the full-rebind bit, which executeBindings treats like a
        // channel change.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 3 is the channel and 4 the context; any other id returns false.
        boolean variableSet = true;
        if (BR.channel == variableId) {
            setChannel((ChannelMedia) variable);
        }
        else if (BR.context == variableId) {
            setContext((Context) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChannel(@Nullable ChannelMedia Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }
    @Override
    public void setContext(@Nullable Context Context) {
        // The context drives no expression in this row; it is only stored.
        this.mContext = Context;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setter running during the pass
            // marks its change for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChannelMedia channel = mChannel;
        String channelNameText = null;

        // 0x5 covers a channel change and a full rebind. For example, after invalidateAll the
        // flags are 0x4, so a null channel still sets the name text to null.
        if ((dirtyFlags & 0x5L) != 0) {
            if (channel != null) {
                channelNameText = channel.getName();
            }
            TextViewBindingAdapter.setText(this.channelName, channelNameText);
        }
    }
}
