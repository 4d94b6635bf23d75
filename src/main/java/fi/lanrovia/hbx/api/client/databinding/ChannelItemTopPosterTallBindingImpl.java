/*
 * Fills the channel tile's text views from the channel, current program and next program,
 * redrawing only the parts whose inputs changed. Setters for those three store the value, set a
 * dirty bit under the object lock, notify listeners and request a rebind; executeBindings later
 * takes and clears the bits in one step and updates the matching views. invalidateAll sets the
 * full-rebind bit, so the first pass covers every text view. context and index are stored but not
 * used in binding.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import fi.lanrovia.hbx.api.client.BR;
import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.hbx.api.client.util.DateFormatHelperKt;

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia;
import tv.lanrovia.hyper.api.model.xrtv.Media;
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;

public class ChannelItemTopPosterTallBindingImpl extends ChannelItemTopPosterTallBinding  {

    /**
     * Maps views without binding expressions to their slots in the ten-entry bindings array; slots
     * 0 to 5, not listed here, are the root and the five text views.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_header, 6);
        sViewsWithIds.put(R.id.logo, 7);
        sViewsWithIds.put(R.id.program_info, 8);
        sViewsWithIds.put(R.id.program_progress_bar, 9);
    }

    public ChannelItemTopPosterTallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private ChannelItemTopPosterTallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[8]
            , (android.widget.ProgressBar) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.helper.widget.Flow) bindings[6]
            );
        // Clears the tags of the five text views and the root, the views held in slots 0 to 5;
        // setRootTag then tags the root with this binding.
        this.channelName.setTag(null);
        this.channelProgram.setTag(null);
        this.channelProgramNext.setTag(null);
        this.mediaItem.setTag(null);
        this.programStart.setTag(null);
        this.programStartNext.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x20, which executeBindings treats as a change to
                // every input.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any dirty bit remains, that is, between a setter or invalidateAll and the
            // next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Variable ids: 3 channel, 4 context, 5 currentProgram, 6 index, 7 nextProgram.
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.nextProgram == variableId) {
            setNextProgram((ProgramMedia) variable);
        }
        else if (BR.context == variableId) {
            setContext((android.content.Context) variable);
        }
        else if (BR.currentProgram == variableId) {
            setCurrentProgram((ProgramMedia) variable);
        }
        else if (BR.index == variableId) {
            setIndex((java.lang.Integer) variable);
        }
        else if (BR.channel == variableId) {
            setChannel((ChannelMedia) variable);
        }
        else {
            // Unknown ids return false, telling the caller the variable does not belong to this
            // layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNextProgram(@Nullable ProgramMedia NextProgram) {
        this.mNextProgram = NextProgram;
        synchronized(this) {
            // Bit 0x1 limits the next pass to the next-program views; the lock keeps this update
            // from racing the flag swap in executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.nextProgram);
        super.requestRebind();
    }
    @Override
    public void setContext(@Nullable android.content.Context Context) {
        // Stores the context only: no dirty bit or rebind request, and executeBindings does not
        // read it.
        this.mContext = Context;
    }
    @Override
    public void setCurrentProgram(@Nullable ProgramMedia CurrentProgram) {
        this.mCurrentProgram = CurrentProgram;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.currentProgram);
        super.requestRebind();
    }
    @Override
    public void setIndex(@Nullable java.lang.Integer Index) {
        this.mIndex = Index;
    }
    @Override
    public void setChannel(@Nullable ChannelMedia Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never asks for a rebind.
        return false;
    }

    // Dirty bits: 0x1 nextProgram, 0x4 currentProgram, 0x10 channel, 0x20 full rebind.
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copy and clear the flags under the lock, so a setter running during this pass sets fresh
        // bits for the following pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProgramMedia nextProgram = mNextProgram;
        ProgramMedia currentProgram = mCurrentProgram;
        Media channel = mChannel;
        boolean hasNextProgram = false;
        boolean hasCurrentProgram = false;

        // Derived bits: 0x200 and 0x2000 mean next program present, 0x100 and 0x1000 absent; only
        // the present bits allow reading its title and start time.
        if ((dirtyFlags & 0x21L) != 0) {
            hasNextProgram = nextProgram != null;
            dirtyFlags |= hasNextProgram ? 0x2200L : 0x1100L;
        }
        // Same scheme for the current program: 0x80 and 0x800 when present, 0x40 and 0x400 when
        // absent.
        if ((dirtyFlags & 0x24L) != 0) {
            hasCurrentProgram = currentProgram != null;
            dirtyFlags |= hasCurrentProgram ? 0x880L : 0x440L;
        }
        String channelNameText = (dirtyFlags & 0x30L) != 0 && channel != null ? channel.getName() : null;
        String currentProgramTitle = (dirtyFlags & 0x80L) != 0 && currentProgram != null
                ? currentProgram.getTitle() : null;
        String currentProgramStart = (dirtyFlags & 0x800L) != 0
                ? DateFormatHelperKt.toTimeString(currentProgram != null ? currentProgram.getMStartTime() : null)
                : null;
        String nextProgramTitle = (dirtyFlags & 0x200L) != 0 && nextProgram != null
                ? nextProgram.getTitle() : null;
        String nextProgramStart = (dirtyFlags & 0x2000L) != 0
                ? DateFormatHelperKt.toTimeString(nextProgram != null ? nextProgram.getMStartTime() : null)
                : null;

        // Example: setCurrentProgram(null) leaves flags 0x4, so hasCurrentProgram is false and
        // 0x440 is added; title and start stay null from above, then become the tv_no_program and
        // empty_text strings here.
        if ((dirtyFlags & 0x24L) != 0) {
            if (!hasCurrentProgram) {
                currentProgramTitle = channelProgram.getResources().getString(R.string.tv_no_program);
            }
            if (!hasCurrentProgram) {
                currentProgramStart = programStart.getResources().getString(R.string.empty_text);
            }
        } else {
            // Without a current-program change these values go unused, since the matching setText
            // calls below are skipped.
            currentProgramTitle = null;
            currentProgramStart = null;
        }
        String nextProgramText;
        if ((dirtyFlags & 0x21L) != 0) {
            // A missing next program shows tv_no_program instead of a title and empty_text instead
            // of a time.
            nextProgramText = hasNextProgram
                    ? nextProgramTitle : channelProgramNext.getResources().getString(R.string.tv_no_program);
            if (!hasNextProgram) {
                nextProgramStart = programStartNext.getResources().getString(R.string.empty_text);
            }
        } else {
            nextProgramStart = null;
            nextProgramText = null;
        }

        // Each view is written only when its own input or the full-rebind bit changed, so a
        // channel change alone leaves the program texts untouched.
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.channelName, channelNameText);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.channelProgram, currentProgramTitle);
            TextViewBindingAdapter.setText(this.programStart, currentProgramStart);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.channelProgramNext, nextProgramText);
            TextViewBindingAdapter.setText(this.programStartNext, nextProgramStart);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x20.
     */
    public long mDirtyFlags = 0xffffffffffffffffL;
}
