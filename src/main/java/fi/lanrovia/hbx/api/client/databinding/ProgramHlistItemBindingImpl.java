/*
 * Binds a ProgramMedia onto the program_hlist_item views: the title text view gets the program
 * title, and setAiredText fills the aired text view from the program's start time. setProgram
 * stores the value, ORs bit 0x2 into mDirtyFlags under the lock and requests a rebind.
 * executeBindings then swaps the flags out and, if either the program bit or the all bit 0x4 is
 * set, writes both views. setIndex only stores its value and sets no bit, so an index change by
 * itself refreshes nothing.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import fi.lanrovia.hbx.api.client.BR;
import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.hbx.api.client.util.BindingUtilsJKt;

import kotlinx.datetime.Instant;

import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;

public class ProgramHlistItemBindingImpl extends ProgramHlistItemBinding {

    /**
     * Slots 3 to 5 hold views found by id only: the logo container, the logo and the channel logo.
     * No bound variable supplies their values.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo_container, 3);
        sViewsWithIds.put(R.id.logo, 4);
        sViewsWithIds.put(R.id.channel_logo, 5);
    }

    public ProgramHlistItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root at 0, the two text views at 1 and 2, and the three id-only views
        // from the table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ProgramHlistItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order here follows the base constructor's parameters, so slot 2 becomes
        // programPosterAired and slot 1 becomes programPosterTitle.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (ImageView) bindings[4]
            , (RelativeLayout) bindings[3]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mediaItem.setTag(null);
        this.programPosterAired.setTag(null);
        this.programPosterTitle.setTag(null);
        setRootTag(root);
        // Replaces the all-ones value that the field initializer gave mDirtyFlags with 0x4. That
        // bit falls inside the 0x6 mask, so the first pass fills both text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        boolean variableSet = true;
        // Unknown ids return false, and a value of the wrong type throws ClassCastException at the
        // cast.
        if (BR.index == variableId) {
            setIndex((Integer) variable);
        }
        else if (BR.program == variableId) {
            setProgram((ProgramMedia) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIndex(@Nullable Integer Index) {
        // No dirty bit is set and executeBindings never reads this field, so the value never
        // reaches a view here.
        this.mIndex = Index;
    }
    @Override
    public void setProgram(@Nullable ProgramMedia Program) {
        this.mProgram = Program;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.program);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is tracked, so field changes never trigger a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setProgram call during this pass marks
            // bit 0x2 again for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String programTitle = null;
        Instant programStartTime = null;

        ProgramMedia program = mProgram;
        // 0x6 covers program 0x2 and all 0x4. After a setProgram call alone, dirtyFlags is 0x2,
        // and 0x2 & 0x6 is nonzero.
        if ((dirtyFlags & 0x6L) != 0) {

                // A null program leaves both the title and the start time null, and both are still
                // passed on, so the views receive null rather than keeping their old values.
                if (program != null) {
                    programTitle = program.getTitle();
                    programStartTime = program.getMStartTime();
                }

                BindingUtilsJKt.setAiredText(this.programPosterAired, programStartTime);
                TextViewBindingAdapter.setText(this.programPosterTitle, programTitle);
        }
    }
    // dirty flags: 0x2L program, 0x4L rebind everything
    public long mDirtyFlags = 0xffffffffffffffffL;
}
