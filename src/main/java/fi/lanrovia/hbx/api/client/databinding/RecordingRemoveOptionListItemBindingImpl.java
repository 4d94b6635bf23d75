/*
 * Writes the target text of a RecordingTargetOption into a single check box.
 * setRecordingTargetOption sets bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2 for
 * a full refresh. executeBindings clears both bits under the lock and, if either was set, reads
 * the option's target and applies it as the check box text.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.lanrovia.hbx.api.client.BR;

public class RecordingRemoveOptionListItemBindingImpl extends RecordingRemoveOptionListItemBinding {

    /**
     * Starts as -1 so a rebind is pending from construction on.
     */
    public long mDirtyFlags = -1L;

    public RecordingRemoveOptionListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one view is mapped: the layout's root is the check box itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private RecordingRemoveOptionListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is both the root and cbRecordingLocation.
        super(bindingComponent, root, 0
            , (fi.lanrovia.view.ServerCheckBox) bindings[0]
            );
        this.cbRecordingLocation.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-refresh bit, included in the 0x3 mask below.
                mDirtyFlags = 0x2L;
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
        if (BR.recordingTargetOption == variableId) {
            setRecordingTargetOption((fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRecordingTargetOption(@Nullable fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption RecordingTargetOption) {
        this.mRecordingTargetOption = RecordingTargetOption;
        synchronized(this) {
            // Bit 0x1 marks the check box text for refresh on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.recordingTargetOption);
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
        java.lang.String recordingTargetOptionTarget = null;
        fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption recordingTargetOption = mRecordingTargetOption;

        // 0x3 matches an option change (0x1) or a full refresh (0x2).
        if ((dirtyFlags & 0x3L) != 0) {



                // A null option leaves the target null, and that null is set as the check box
                // text.
                if (recordingTargetOption != null) {
                    // read recordingTargetOption.target
                    recordingTargetOptionTarget = recordingTargetOption.getTarget();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cbRecordingLocation, recordingTargetOptionTarget);
        }
    }
}
