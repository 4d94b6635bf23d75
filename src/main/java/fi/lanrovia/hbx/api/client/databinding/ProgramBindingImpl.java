/*
 * Implements the program binding. The setters store the program and context values, mark dirty
 * bits and request a rebind, and executeBindings later pushes the values into the views. The
 * program drives the title and start-time text. The context decides whether the start-time column
 * gets the 24-hour or the 12-hour width. Separate dirty bits (0x2 program, 0x4 context, 0x8
 * everything) let each pass refresh only the views whose inputs changed.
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
import fi.lanrovia.hbx.api.client.util.BindingUtilsJKt;
import fi.lanrovia.hbx.api.client.util.DateFormatHelper;
import fi.lanrovia.hbx.api.client.util.DateFormatHelperKt;

import kotlinx.datetime.Instant;

import tv.lanrovia.hyper.api.model.xrtv.ProgramMedia;

public class ProgramBindingImpl extends ProgramBinding {
  /**
   * Maps views that have an id but no binding expression to slots 3 to 5 of the array mapBindings
   * fills; slots 0 to 2 hold the root, startTime and mediaTitle, as the constructor's casts show.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recording_indicator, 3);
    sViewsWithIds.put(R.id.favorite_indicator, 4);
    sViewsWithIds.put(R.id.recording_indicator_playable, 5);
  }

  public long mDirtyFlags = -1;

  public ProgramBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots, matching the six views handed to the superclass constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  private ProgramBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[4]
        , (TextView) bindings[2]
        , (ImageView) bindings[3]
        , (ImageView) bindings[5]
        , (TextView) bindings[1]
        , (ConstraintLayout) bindings[0]
        );
    // Clears the binding tags on the expression-bound views now that they are held in fields.
    this.mediaTitle.setTag(null);
    this.startTime.setTag(null);
    this.tabloidEpgProgram.setTag(null);
    setRootTag(root);
    // Marks everything dirty and schedules the first executeBindings pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the invalidate-all bit; both masks in executeBindings include it, so every view
        // is refreshed on the next pass.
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
    // Returns true only for the index, program and context ids; any other id changes nothing and
    // returns false.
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
  public void setContext(@Nullable Context Context) {
    this.mContext = Context;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.context);
    super.requestRebind();
  }
  @Override
  public void setIndex(@Nullable Integer Index) {
    // Index is stored but sets no dirty bit and requests no rebind, and executeBindings does not
    // read it, so changing it alone leaves the views as they are.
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
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock: a setter called while this pass runs sets fresh bits
      // and schedules another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean is24HourFormat = false;
    Instant programStartTime = null;
    ProgramMedia program = mProgram;
    String programTitle = null;
    Context context = mContext;
    String programStartTimeToTimeString = null;
    float programStartTimeLayoutWidth = 0;

    // 0xa is the program bit 0x2 or 0x8. After only setProgram the flags are 0x2: 0x2 & 0xa is
    // nonzero, so the texts are rebuilt, while 0x2 & 0xc is zero, so the width is left alone.
    if ((dirtyFlags & 0xaL) != 0) {
        if (program != null) {
            programStartTime = program.getMStartTime();
            programTitle = program.getTitle();
        }
        // Runs even with a null program; then toTimeString receives null and the title stays null.
        programStartTimeToTimeString = DateFormatHelperKt.toTimeString(programStartTime);
    }
    // 0xc is the context bit 0x4 or 0x8; a context change alone recomputes only the width, not the
    // texts.
    if ((dirtyFlags & 0xcL) != 0) {
        is24HourFormat = DateFormatHelper.is24HourFormat(context);

        if((dirtyFlags & 0xcL) != 0) {
            if(is24HourFormat) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }

        // start time column width depends on the 12h/24h clock setting
        programStartTimeLayoutWidth = is24HourFormat ? startTime.getResources().getDimension(R.dimen.start_time_24h_width) : startTime.getResources().getDimension(R.dimen.start_time_12h_width);
    }
    if ((dirtyFlags & 0xaL) != 0) {
        TextViewBindingAdapter.setText(this.mediaTitle, programTitle);
        TextViewBindingAdapter.setText(this.startTime, programStartTimeToTimeString);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        // Applies the width chosen above through the project's layout-width helper.
        BindingUtilsJKt.setLayoutWidth(this.startTime, programStartTimeLayoutWidth);
    }
  }
}
