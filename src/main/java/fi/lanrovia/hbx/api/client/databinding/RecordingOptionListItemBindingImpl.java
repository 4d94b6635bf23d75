/*
 * Drives one recording-target option row: a location check box, a radio group and three radio
 * buttons, all filled from a RecordingTargetOption and a showOnlyRadioOptions flag. Each setter
 * stores its value, sets its bit in mDirtyFlags (0x1 for the option, 0x2 for the flag) and
 * requests a rebind; invalidateAll sets 0x4 for a full refresh. executeBindings takes and clears
 * the bits under the object's lock, then updates only the views whose masks match. Radio button
 * clicks return through _internalCallbackOnClick with a source id and become a select call on the
 * current option.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import fi.lanrovia.hbx.api.client.BR;
import fi.lanrovia.hbx.api.client.generated.callback.OnClickListener;
import fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption;

/**
 * Also acts as the click listener target, so each OnClickListener built with `this` routes its
 * clicks back into _internalCallbackOnClick.
 */
public class RecordingOptionListItemBindingImpl extends RecordingOptionListItemBinding implements fi.lanrovia.hbx.api.client.generated.callback.OnClickListener.Listener {

    /**
     * Starts as -1 (every bit set), so hasPendingBindings reports true even before the
     * constructor's invalidateAll runs.
     */
    public long mDirtyFlags = -1L;
    // click callbacks of the radio buttons
    public final OnClickListener mSubscribeCallback;
    public final OnClickListener mDoNotRecordCallback;
    /**
     * Built once in the constructor and attached in executeBindings only on a full refresh,
     * because the same objects stay valid for the life of the binding.
     */
    public final OnClickListener mRecordCallback;

    public RecordingOptionListItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The view count of 6 sizes the array that mapBindings fills, one slot for each tagged
        // view of the layout, with index 0 being the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }
    private RecordingOptionListItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Array slots map as follows: 1 is the check box, 4 is all episodes, 5 is do not record, 3
        // is this episode and 2 is the radio group. The local field count of 0 means no observable
        // fields are watched.
        super(bindingComponent, root, 0
            , (fi.lanrovia.view.ServerCheckBox) bindings[1]
            , (fi.lanrovia.view.ServerRadioButton) bindings[4]
            , (fi.lanrovia.view.ServerRadioButton) bindings[5]
            , (fi.lanrovia.view.ServerRadioButton) bindings[3]
            , (android.widget.RadioGroup) bindings[2]
            );
        // Clears the tags that mapBindings used to find these views; setRootTag then ties the root
        // view to this binding.
        this.cbRecordingLocation.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.rbAllEpisodes.setTag(null);
        this.rbDoNotRecord.setTag(null);
        this.rbThisEpisode.setTag(null);
        this.rgRecordingOptions.setTag(null);
        setRootTag(root);
        // listeners
        mSubscribeCallback = new fi.lanrovia.hbx.api.client.generated.callback.OnClickListener(this, 2);
        // Source ids are 2 for the subscribe (all episodes) button, 3 for do not record and 1 for
        // record (this episode), and they pick the case in _internalCallbackOnClick.
        mDoNotRecordCallback = new fi.lanrovia.hbx.api.client.generated.callback.OnClickListener(this, 3);
        mRecordCallback = new fi.lanrovia.hbx.api.client.generated.callback.OnClickListener(this, 1);
        // Must run last, after the views and callbacks exist, so the first executeBindings can do
        // a full pass that also attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The single bit 0x4 is enough for a full refresh, because every mask tested in
                // executeBindings (0x7, 0x5, 0x6, 0x4) includes it.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts: an option change, a flag change or a pending full refresh.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell the variable does not belong here; a
        // value of the wrong type fails at the cast.
        if (BR.recordingTargetOption == variableId) {
            setRecordingTargetOption((fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption) variable);
        }
        else if (BR.showOnlyRadioOptions == variableId) {
            setShowOnlyRadioOptions((java.lang.Boolean) variable);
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
            // Marks only the option-dependent views, leaving the flag-only views untouched on the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.recordingTargetOption);
        super.requestRebind();
    }
    @Override
    public void setShowOnlyRadioOptions(@Nullable java.lang.Boolean ShowOnlyRadioOptions) {
        this.mShowOnlyRadioOptions = ShowOnlyRadioOptions;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.showOnlyRadioOptions);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields bound, a field change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock, so a setter that runs during
        // binding sets fresh bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both inputs are read once into locals, so a single pass uses consistent values even if a
        // setter replaces them meanwhile.
        RecordingTargetOption recordingTargetOption = mRecordingTargetOption;
        Boolean showOnlyRadioOptions = mShowOnlyRadioOptions;
        String recordingTargetOptionTarget = null;
        String recordingTargetOptionError = null;
        boolean recordingTargetOptionIsContinuousRecording = false;
        boolean recordingTargetOptionFavoriteRecording = false;
        int recordingTargetOptionHasSubscriptionOptionViewVISIBLEViewGONE = 0;
        int recordingTargetOptionHasRecordingOptionViewVISIBLEViewGONE = 0;
        boolean recordingTargetOptionNotDoNotRecord = false;
        int showOnlyRadioOptionsViewVISIBLEViewGONE = 0;
        int showOnlyRadioOptionsViewGONEViewVISIBLE = 0;
        boolean thisEpisodeChecked = false;
        boolean recordingLocationChecked = false;
        int recordingOptionsViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x5L) != 0) {
                boolean recordingTargetOptionHasSubscriptionOption = false;
                boolean recordingTargetOptionHasRecordingOption = false;
                // A null option leaves the defaults: null text, no error, both option buttons GONE
                // and nothing checked.
                if (recordingTargetOption != null) {
                    recordingTargetOptionIsContinuousRecording = recordingTargetOption.isContinuousRecording();
                    recordingTargetOptionError = recordingTargetOption.getError();
                    recordingTargetOptionFavoriteRecording = recordingTargetOption.isFavoriteRecording();
                    recordingTargetOptionHasSubscriptionOption = recordingTargetOption.getHasSubscriptionOption();
                    recordingTargetOptionTarget = recordingTargetOption.getTarget();
                    recordingTargetOptionHasRecordingOption = recordingTargetOption.getHasRecordingOption();
                }
                recordingTargetOptionHasSubscriptionOptionViewVISIBLEViewGONE = recordingTargetOptionHasSubscriptionOption ? View.VISIBLE : View.GONE;
                recordingTargetOptionHasRecordingOptionViewVISIBLEViewGONE = recordingTargetOptionHasRecordingOption ? View.VISIBLE : View.GONE;
            }
            Object recordingTargetOptionSelection = null;
            if (recordingTargetOption != null) {
                recordingTargetOptionSelection = recordingTargetOption.getSelection();
            }
            // With a null option the selection stays null, which is not DO_NOT_RECORD, so this
            // becomes true.
            recordingTargetOptionNotDoNotRecord = recordingTargetOptionSelection != RecordingTargetOption.Selection.DO_NOT_RECORD;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // safeUnbox turns null into false, so a null flag shows the check box and hides the
            // do-not-record button.
            boolean safeUnboxShowOnlyRadioOptions = ViewDataBinding.safeUnbox(showOnlyRadioOptions);
            showOnlyRadioOptionsViewVISIBLEViewGONE = safeUnboxShowOnlyRadioOptions ? View.VISIBLE : View.GONE;
            showOnlyRadioOptionsViewGONEViewVISIBLE = safeUnboxShowOnlyRadioOptions ? View.GONE : View.VISIBLE;
        }
        // a favourite recording that is not continuous checks "this episode"
        if ((dirtyFlags & 0x5L) != 0 && recordingTargetOptionFavoriteRecording) {
            // Example: a favourite recording that is continuous gives false here, so this episode
            // stays unchecked while all episodes is checked from isContinuousRecording.
            thisEpisodeChecked = !recordingTargetOptionIsContinuousRecording;
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // unchecked and hidden only when "do not record" is selected and all options are shown
            recordingLocationChecked = recordingTargetOptionNotDoNotRecord || ViewDataBinding.safeUnbox(showOnlyRadioOptions);
            // Example: if the selection is DO_NOT_RECORD and the flag is false, the result is
            // false, so the check box is unchecked and the radio group is GONE; if the flag is
            // true, both remain on.
            recordingOptionsViewVISIBLEViewGONE = recordingLocationChecked ? View.VISIBLE : View.GONE;
        }

        // These views depend only on the option, so a flag-only change (0x2) skips them.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.cbRecordingLocation, recordingTargetOptionTarget);
            this.cbRecordingLocation.setError(recordingTargetOptionError);
            this.rbAllEpisodes.setVisibility(recordingTargetOptionHasSubscriptionOptionViewVISIBLEViewGONE);
            CompoundButtonBindingAdapter.setChecked(this.rbAllEpisodes, recordingTargetOptionIsContinuousRecording);
            this.rbThisEpisode.setVisibility(recordingTargetOptionHasRecordingOptionViewVISIBLEViewGONE);
            CompoundButtonBindingAdapter.setChecked(this.rbThisEpisode, thisEpisodeChecked);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The check box and the do-not-record button swap visibility: exactly one of them is
            // shown.
            this.cbRecordingLocation.setVisibility(showOnlyRadioOptionsViewGONEViewVISIBLE);
            this.rbDoNotRecord.setVisibility(showOnlyRadioOptionsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // This value depends on both inputs, so it is applied whenever either input or a full
            // refresh is pending.
            CompoundButtonBindingAdapter.setChecked(this.cbRecordingLocation, recordingLocationChecked);
            this.rgRecordingOptions.setVisibility(recordingOptionsViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.rbAllEpisodes.setOnClickListener(mSubscribeCallback);
            this.rbDoNotRecord.setOnClickListener(mDoNotRecordCallback);
            this.rbThisEpisode.setOnClickListener(mRecordCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The listener ids from the constructor select the case here; any other id does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // RecordingTargetOption != null
                boolean RecordingTargetOptionJavaLangObjectNull = false;
                // RecordingTargetOption
                fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption RecordingTargetOption = mRecordingTargetOption;



                // The field is read once into a local, so a concurrent setter cannot turn it null
                // between the check and the call; a null option means the click is ignored.
                RecordingTargetOptionJavaLangObjectNull = (RecordingTargetOption) != (null);
                if (RecordingTargetOptionJavaLangObjectNull) {


                    RecordingTargetOption.select(fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption.Selection.SUBSCRIBE);
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // RecordingTargetOption != null
                boolean RecordingTargetOptionJavaLangObjectNull = false;
                // RecordingTargetOption
                fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption RecordingTargetOption = mRecordingTargetOption;



                RecordingTargetOptionJavaLangObjectNull = (RecordingTargetOption) != (null);
                if (RecordingTargetOptionJavaLangObjectNull) {


                    // Picking do not record flips recordingTargetOptionNotDoNotRecord on the next
                    // pass, and that can uncheck the check box and hide the radio group.
                    RecordingTargetOption.select(fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption.Selection.DO_NOT_RECORD);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // RecordingTargetOption != null
                boolean RecordingTargetOptionJavaLangObjectNull = false;
                // RecordingTargetOption
                fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption RecordingTargetOption = mRecordingTargetOption;



                RecordingTargetOptionJavaLangObjectNull = (RecordingTargetOption) != (null);
                if (RecordingTargetOptionJavaLangObjectNull) {


                    // The rbThisEpisode button, wired with source id 1, lands here.
                    RecordingTargetOption.select(fi.lanrovia.hbx.api.client.ui.details.RecordingTargetOption.Selection.RECORD);
                }
                break;
            }
        }
    }
}
