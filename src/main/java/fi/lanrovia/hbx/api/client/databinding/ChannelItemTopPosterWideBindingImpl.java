/*
 * Implements the top-poster binding. It maps the inflated view tree into the view fields and
 * records changed variables in the bit mask mDirtyFlags. In executeBindings it writes the channel
 * name and the current and next program titles and start times into the text views. Setters for
 * channel, current program and next program set a dirty bit, notify listeners and request a
 * rebind, while context and index are only stored. executeBindings reads and clears the mask under
 * the object lock, so a setter running during a pass leaves its bit for the next pass.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import fi.lanrovia.hbx.api.client.BR;
import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.hbx.api.client.util.DateFormatHelperKt;

import tv.lanrovia.hyper.api.model.xrtv.ChannelMedia;
import tv.lanrovia.hyper.api.model.xrtv.Media;
import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;

public class ChannelItemTopPosterWideBindingImpl extends ChannelItemTopPosterWideBinding {

    /**
     * Views located by id, keyed to their slot in the bindings array. Slots 0 to 5 hold the root
     * and the five text views, whose tags the constructor resets.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_header, 6);
        sViewsWithIds.put(R.id.logo, 7);
        sViewsWithIds.put(R.id.program_info, 8);
        sViewsWithIds.put(R.id.program_progress_bar, 9);
    }

    public ChannelItemTopPosterWideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 10-slot array, and the size must exceed the largest slot index used,
        // which is 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private ChannelItemTopPosterWideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the parent constructor's parameters: for example, slot 4 becomes
        // channelProgramNext and slot 3 becomes programStart. The local field count is 0 because
        // nothing observable is registered.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (ImageView) bindings[7]
            , (ConstraintLayout) bindings[0]
            , (Flow) bindings[8]
            , (ProgressBar) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[5]
            , (Flow) bindings[6]
            );
        // Resets the tags of the views read during mapping, then tags the root with this binding
        // so that bind can find it from the view.
        this.channelName.setTag(null);
        this.channelProgram.setTag(null);
        this.channelProgramNext.setTag(null);
        this.mediaItem.setTag(null);
        this.programStart.setTag(null);
        this.programStartNext.setTag(null);
        setRootTag(root);
        // Starts fully dirty so that the first pass fills every bound text view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is the full-rebind bit. It overlaps each test mask in executeBindings
                // (0x21, 0x24, 0x30), so all three view groups rebind.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including bits a setter added after the last pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Routes a BR variable id to its typed setter and returns false for ids this layout does
        // not declare. A value of the wrong type throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.nextProgram == variableId) {
            setNextProgram((ProgramMedia) variable);
        }
        else if (BR.context == variableId) {
            setContext((Context) variable);
        }
        else if (BR.currentProgram == variableId) {
            setCurrentProgram((ProgramMedia) variable);
        }
        else if (BR.index == variableId) {
            setIndex((Integer) variable);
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
    public void setNextProgram(@Nullable ProgramMedia NextProgram) {
        // Stores the value before marking bit 0x1 and requesting a rebind, so the scheduled pass
        // reads the new program.
        this.mNextProgram = NextProgram;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.nextProgram);
        super.requestRebind();
    }
    @Override
    public void setContext(@Nullable Context Context) {
        // Context has no dirty bit and executeBindings never reads it, so setting it schedules no
        // rebind.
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
    public void setIndex(@Nullable Integer Index) {
        // Index likewise has no dirty bit and is not read by executeBindings.
        this.mIndex = Index;
    }
    @Override
    public void setChannel(@Nullable ChannelMedia Channel) {
        this.mChannel = Channel;
        synchronized(this) {
            // 0x10 marks the channel, and it feeds only the channelName update through mask 0x30.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.channel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever invalidates this binding.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and clear under the lock, so bits set by setters during this pass survive
            // for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProgramMedia nextProgram = mNextProgram;
        ProgramMedia currentProgram = mCurrentProgram;
        Media channel = mChannel;
        boolean nextProgramNotNull = false;
        boolean currentProgramNotNull = false;

        // Mask 0x21 combines the next-program bit 0x1 with the full-rebind bit 0x20. A non-null
        // program adds 0x200 (title) and 0x2000 (start time). A null program adds 0x100 and
        // 0x1000, which nothing reads, so the title and time getters below are skipped.
        if ((dirtyFlags & 0x21L) != 0) {
            nextProgramNotNull = nextProgram != null;
            // select which values derived from nextProgram are evaluated
            dirtyFlags |= nextProgramNotNull ? 0x2200L : 0x1100L;
        }
        // Mask 0x24 combines the current-program bit 0x4 with 0x20. A non-null program adds 0x80
        // (title) and 0x800 (start time), while null adds 0x440, which no line tests.
        if ((dirtyFlags & 0x24L) != 0) {
            currentProgramNotNull = currentProgram != null;
            // select which values derived from currentProgram are evaluated
            dirtyFlags |= currentProgramNotNull ? 0x880L : 0x440L;
        }
        // The channel name is fetched only when bit 0x10 or 0x20 is set. A null channel yields a
        // null name.
        String channelInfoChannelName = (dirtyFlags & 0x30L) != 0 && channel != null ? channel.getName() : null;
        String currentProgramTitle = (dirtyFlags & 0x80L) != 0 && currentProgram != null ? currentProgram.getTitle() : null;
        // 0x800 is set only for a non-null current program, so the null branch passed to
        // toTimeString is never taken when this runs.
        String currentProgramStartTime = (dirtyFlags & 0x800L) != 0
                ? DateFormatHelperKt.toTimeString(currentProgram != null ? currentProgram.getMStartTime() : null)
                : null;
        String nextProgramTitle = (dirtyFlags & 0x200L) != 0 && nextProgram != null ? nextProgram.getTitle() : null;
        String nextProgramStartTime = (dirtyFlags & 0x2000L) != 0
                ? DateFormatHelperKt.toTimeString(nextProgram != null ? nextProgram.getMStartTime() : null)
                : null;

        // Example: with currentProgram null and bit 0x4 set, the title becomes the tv_no_program
        // text and the start time becomes empty_text. Without 0x4 or 0x20 both values are nulled,
        // but the matching setText calls are skipped anyway.
        if ((dirtyFlags & 0x24L) != 0) {
            if (!currentProgramNotNull) {
                currentProgramTitle = channelProgram.getResources().getString(R.string.tv_no_program);
                currentProgramStartTime = programStart.getResources().getString(R.string.empty_text);
            }
        }
        else {
            currentProgramTitle = null;
            currentProgramStartTime = null;
        }
        // Same fallback for the next program, tested with mask 0x21 instead of 0x24.
        if ((dirtyFlags & 0x21L) != 0) {
            if (!nextProgramNotNull) {
                nextProgramTitle = channelProgramNext.getResources().getString(R.string.tv_no_program);
                nextProgramStartTime = programStartNext.getResources().getString(R.string.empty_text);
            }
        }
        else {
            nextProgramTitle = null;
            nextProgramStartTime = null;
        }

        // Each group is written only when its bits are dirty, so unchanged views keep their
        // current text.
        if ((dirtyFlags & 0x30L) != 0) {
            TextViewBindingAdapter.setText(this.channelName, channelInfoChannelName);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            TextViewBindingAdapter.setText(this.channelProgram, currentProgramTitle);
            TextViewBindingAdapter.setText(this.programStart, currentProgramStartTime);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.channelProgramNext, nextProgramTitle);
            TextViewBindingAdapter.setText(this.programStartNext, nextProgramStartTime);
        }
    }
    // dirty flags: 0x1 nextProgram, 0x4 currentProgram, 0x10 channel, 0x20 full rebind
    public long mDirtyFlags = 0xffffffffffffffffL;
}
