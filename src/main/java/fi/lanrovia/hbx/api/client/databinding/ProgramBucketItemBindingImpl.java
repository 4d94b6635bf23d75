/*
 * Binds a MediaBucket and a Context onto a list item layout: the bucket's name goes into the title
 * text view, and "<count> <movie_group_count text>" goes into the description text view. Each
 * setter stores its variable, ORs a bit into mDirtyFlags under the object lock and requests a
 * rebind. executeBindings later swaps the flags out and refreshes only the views whose bits are
 * set. The bucket index is stored but sets no bit and is never read, so changing it alone updates
 * no view.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.content.Context;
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
import fi.lanrovia.hbx.api.hal.data.StringService;

import tv.lanrovia.hyper.api.model.xrtv.MediaBucket;

public class ProgramBucketItemBindingImpl extends ProgramBucketItemBinding {

    /**
     * Maps the logo id to binding slot 3, so mapBindings finds that view by id; slot 0 is the root
     * and slots 1 and 2 are the two text views.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logo, 3);
    }

    public ProgramBucketItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array, one slot per view, before the private constructor
        // casts each slot to its widget type.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ProgramBucketItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (RelativeLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        // Resets the tag each bound view carried so that mapBindings could locate it; the tags are
        // not needed once the views are mapped.
        this.mediaItem.setTag(null);
        this.programPosterDescription.setTag(null);
        this.programPosterTitle.setTag(null);
        setRootTag(root);
        // The field initializer for mDirtyFlags runs just after super returns and sets every bit.
        // This call then narrows the flags to 0x8 and schedules the first pass, which fills both
        // text views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Both masks in executeBindings include 0x8, so one pass refreshes both the title
                // and the description.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that the setters and executeBindings use, so a bit set on
        // another thread is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for an id this layout does not declare. A value of the wrong type makes
        // the cast throw ClassCastException, while null passes through to the setter.
        boolean variableSet = true;
        if (BR.bucket == variableId) {
            setBucket((MediaBucket) variable);
        }
        else if (BR.bucketIndex == variableId) {
            setBucketIndex((Integer) variable);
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
    public void setBucket(@Nullable MediaBucket Bucket) {
        this.mBucket = Bucket;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.bucket);
        super.requestRebind();
    }
    @Override
    public void setBucketIndex(@Nullable Integer BucketIndex) {
        // No dirty bit is set and executeBindings does not read this field, so a new index alone
        // leaves the views unchanged.
        this.mBucketIndex = BucketIndex;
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are tracked; this matches the zero local
        // field count passed to super.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step. A setter called while the views
            // update sets a fresh bit for the next pass instead of having it wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String bindingUtilsCalledToText = null;
        String bucketName = null;
        String stringServicegetTextContextMovieGroupCount = null;
        int bucketCount = 0;
        String countJava70String = null;
        String countJava50String = null;

        MediaBucket bucket = mBucket;
        Context context = mContext;

        // 0xd combines bucket 0x1, context 0x4 and all 0x8. For example, a setContext call alone
        // leaves 0x4: 0x4 & 0xd is nonzero, so the description is rebuilt.
        if ((dirtyFlags & 0xdL) != 0) {
                // With no bucket the count stays 0, so the description reads "0 " followed by the
                // looked-up text.
                if (bucket != null) {
                    bucketCount = bucket.getCount();
                }

                stringServicegetTextContextMovieGroupCount = StringService.getText(context, R.string.movie_group_count);
                // For a bucket with a count of 12 this yields "12 ", and the next step appends the
                // resource text to it.
                countJava70String = bucketCount + " ";
                countJava50String = countJava70String + stringServicegetTextContextMovieGroupCount;
                bindingUtilsCalledToText = countJava50String;
        }
        // 0x9 covers bucket or all. With only 0x4 set, 0x4 & 0x9 is zero, so the title is left
        // alone, since the name does not depend on the context.
        if ((dirtyFlags & 0x9L) != 0) {
                if (bucket != null) {
                    bucketName = bucket.getName();
                }
        }
        // Views are written only after every value is computed, each under the same mask that
        // computed it.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.programPosterDescription, bindingUtilsCalledToText);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.programPosterTitle, bucketName);
        }
    }
    // dirty flags: 0x1L bucket, 0x4L context, 0x8L rebind everything
    public long mDirtyFlags = 0xffffffffffffffffL;
}
