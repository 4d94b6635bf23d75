/*
 * Shows a RecordingProgramMedia's title and aired time in a list row. Only setProgram marks the
 * row dirty (bit 0x4) and requests a rebind; setIndex and setContext just store their values, so
 * they change nothing on screen until another change or a full refresh (bit 0x8) triggers a pass.
 * executeBindings clears the flags under the lock, then writes the title and start time to the two
 * text views.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.lanrovia.hbx.api.client.BR;
import fi.lanrovia.hbx.api.client.R;

public class RecordingProgramItemBindingImpl extends RecordingProgramItemBinding {

    /**
     * Maps the views found by id rather than by binding tag to their array slots: logo goes to 3,
     * play button to 4, progress to 5. mapBindings reads this map.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logo, 3);
        sViewsWithIds.put(R.id.image_button_play, 4);
        sViewsWithIds.put(R.id.program_progress, 5);
    }
    /**
     * Starts with every bit set, so a rebind is reported as pending before the constructor's
     * invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public RecordingProgramItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private RecordingProgramItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root LinearLayout, 1 the title and 2 the aired text, with 3 to 5 taken
        // from sViewsWithIds.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ProgressBar) bindings[5]
            );
        // Only the tag-located views get their tags cleared; the id-located views keep their tags.
        this.mediaItem.setTag(null);
        this.programPosterAired.setTag(null);
        this.programPosterTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 is the full-refresh bit and is included in the 0xc mask that
                // executeBindings tests.
                mDirtyFlags = 0x8L;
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
        boolean variableSet = true;
        if (BR.index == variableId) {
            setIndex((java.lang.Integer) variable);
        }
        else if (BR.context == variableId) {
            setContext((android.content.Context) variable);
        }
        else if (BR.program == variableId) {
            setProgram((tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIndex(@Nullable java.lang.Integer Index) {
        // No dirty bit is set and no rebind is requested, so a new index alone never refreshes the
        // views.
        this.mIndex = Index;
    }
    @Override
    public void setContext(@Nullable android.content.Context Context) {
        this.mContext = Context;
    }
    @Override
    public void setProgram(@Nullable tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia Program) {
        this.mProgram = Program;
        synchronized(this) {
            // Bit 0x4 marks the title and aired text for the next pass.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.program);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String programTitle = null;
        tv.lanrovia.hyper.api.model.xrtv.RecordingProgramMedia program = mProgram;
        kotlinx.datetime.Instant programStartTime = null;

        // 0xc is 0x4 (program changed) combined with 0x8 (full refresh).
        if ((dirtyFlags & 0xcL) != 0) {



                // A null program leaves both the title and the start time null, and those nulls
                // are passed on to the views below.
                if (program != null) {
                    // read program.title
                    programTitle = program.getTitle();
                    // read program.mStartTime
                    programStartTime = program.getMStartTime();
                }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // setAiredText receives the raw start time, which may be null, and turns it into the
            // displayed text.
            fi.lanrovia.hbx.api.client.util.BindingUtilsJKt.setAiredText(this.programPosterAired, programStartTime);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programPosterTitle, programTitle);
        }
    }
}
