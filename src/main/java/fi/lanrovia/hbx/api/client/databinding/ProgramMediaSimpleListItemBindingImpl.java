/*
 * Binds a ProgramMedia onto the simple list item: the airing text view gets the start time
 * formatted by toTimeString, and the title text view gets the program title. setProgram stores the
 * value, ORs 0x2 into mDirtyFlags under the lock and requests a rebind. executeBindings swaps the
 * flags out and writes both views when either the program bit or the all bit 0x8 is set.
 * setContext and setIndex only store values, set no bit and are not read during binding, so on
 * their own they never change a view.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import fi.lanrovia.hbx.api.client.BR;
import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.hbx.api.client.util.DateFormatHelperKt;

import kotlinx.datetime.Instant;

import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;

public class ProgramMediaSimpleListItemBindingImpl extends ProgramMediaSimpleListItemBinding {

    /**
     * The two recording indicators and the favorite indicator are found by id into slots 3 to 5,
     * and no variable drives them here.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recording_indicator_playable, 3);
        sViewsWithIds.put(R.id.recording_indicator, 4);
        sViewsWithIds.put(R.id.favorite_indicator, 5);
    }

    public ProgramMediaSimpleListItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root LinearLayout at 0, the airing and title text views at 1 and 2, and
        // the three id-only views from the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ProgramMediaSimpleListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root in slot 0 goes into no field. Its tag is reset right after this call, along
        // with the tags of the two text views.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        this.programPosterAiring.setTag(null);
        this.programPosterTitle.setTag(null);
        setRootTag(root);
        // Narrows the all-ones initial flags to 0x8, which lies inside the 0xa mask, so the first
        // pass fills both text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Unknown ids return false, and a value of the wrong type throws ClassCastException at the
        // cast.
        boolean variableSet = true;
        if (BR.index == variableId) {
            setIndex((Integer) variable);
        }
        else if (BR.program == variableId) {
            setProgram((ProgramMedia) variable);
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
    public void setIndex(@Nullable Integer Index) {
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
    public void setContext(@Nullable Context Context) {
        // No dirty bit is set and executeBindings never reads this field, so a new context does
        // not reformat the time.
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
            // Copying and clearing under the lock lets a setProgram call during this pass set 0x2
            // again for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Instant programStartTime = null;
        String programTitle = null;
        String timeToString = null;

        ProgramMedia program = mProgram;

        // 0xa is program 0x2 plus all 0x8. With only setProgram called, 0x2 & 0xa is nonzero.
        if ((dirtyFlags & 0xaL) != 0) {
                // A null program leaves the start time and title null. toTimeString still runs on
                // the null time, and its result is written.
                if (program != null) {
                    programStartTime = program.getMStartTime();
                    programTitle = program.getTitle();
                }
                timeToString = DateFormatHelperKt.toTimeString(programStartTime);
        }
        // Uses the same mask as the block that computes the values, so these writes happen exactly
        // when the values were computed.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.programPosterAiring, timeToString);
            TextViewBindingAdapter.setText(this.programPosterTitle, programTitle);
        }
    }
    // dirty flags: 0x2L program, 0x8L rebind everything
    public long mDirtyFlags = 0xffffffffffffffffL;
}
