/*
 * Implements the recording bucket item binding with a bit-flag scheme. Setters store a value, set
 * a dirty bit and request a rebind; executeBindings later clears the bits and pushes only the
 * affected text into the views. The bucket drives both the title and the count line, while the
 * context affects only the count line, since it is needed to resolve the label string. The shared
 * state is the mDirtyFlags word, which every method here reads and writes under the instance lock
 * so a setter on one thread and binding on another do not lose bits.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import fi.lanrovia.hbx.api.client.BR;
import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.hbx.api.hal.data.StringService;

public class RecordingBucketItemBindingImpl extends RecordingBucketItemBinding  {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the logo is looked up by ID, into slot 3; slots 0 to 2 hold the root, the title and
        // the description, as the constructor's casts show.
        sViewsWithIds.put(R.id.logo, 3);
    }
    // dirty flags: 0x1L bucket, 0x4L context, 0x8L invalidate all
    public long mDirtyFlags = 0xffffffffffffffffL;

    public RecordingBucketItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array with this layout's views before the private
        // constructor hands them to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private RecordingBucketItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags left on the index-mapped views; the logo, found by ID, is not touched.
        this.mediaItem.setTag(null);
        this.programPosterDescription.setTag(null);
        this.programPosterTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills both text views even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the flags, since 0x8 on its own already passes both
                // masks in executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An ID matching none of the three variables returns false; a matching ID with a value of
        // the wrong class throws ClassCastException from the cast.
        if (BR.bucket == variableId) {
            setBucket((tv.lanrovia.hyper.api.model.xrtv.MediaBucket) variable);
        }
        else if (BR.bucketIndex == variableId) {
            setBucketIndex((java.lang.Integer) variable);
        }
        else if (BR.context == variableId) {
            setContext((android.content.Context) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBucket(@Nullable tv.lanrovia.hyper.api.model.xrtv.MediaBucket Bucket) {
        this.mBucket = Bucket;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of the bucket property are told before the rebind is scheduled; the text views
        // change only when executeBindings runs.
        notifyPropertyChanged(BR.bucket);
        super.requestRebind();
    }
    @Override
    public void setBucketIndex(@Nullable java.lang.Integer BucketIndex) {
        this.mBucketIndex = BucketIndex;
    }
    @Override
    public void setContext(@Nullable android.content.Context Context) {
        this.mContext = Context;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.context);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, so a setter running during binding sets fresh bits
        // that cause another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        tv.lanrovia.hyper.api.model.xrtv.MediaBucket bucket = mBucket;
        android.content.Context context = mContext;
        java.lang.String javaLangStringBucketCountContextJavaLangStringMoviesBu = null;
        int bucketCount = 0;
        java.lang.String bucketName = null;

        // 0xd combines the bucket, context and invalidate-all bits; for example, after only
        // setContext the snapshot is 0x4, which passes this mask but not 0x9, so the count line is
        // rebuilt and the title is left as it was.
        if ((dirtyFlags & 0xdL) != 0) {
                    // read bucket.count
                    bucketCount = (bucket != null) ? bucket.getCount() : 0;
                    // read @string/movie_group_count
                    java.lang.String stringMovieGroupCountBucketCount = StringService.getText(context, R.string.movie_group_count);

                // A null bucket yields a count of 0; with a count of 12 the line is 12, a space,
                // then the resolved string.
                javaLangStringBucketCountContextJavaLangStringMoviesBu = bucketCount + " " + stringMovieGroupCountBucketCount;
        }
        // 0x9 leaves out the context bit, since reading the name needs no resource lookup.
        if ((dirtyFlags & 0x9L) != 0) {
                    // read bucket.name
                    bucketName = (bucket != null) ? bucket.getName() : null;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programPosterDescription, javaLangStringBucketCountContextJavaLangStringMoviesBu);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.programPosterTitle, bucketName);
        }
    }
}
