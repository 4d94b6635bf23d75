/*
 * Binds a VodMedia to the VOD detail layout. The views found by mapBindings are passed to the
 * FragmentVodDetailBinding superclass, and eight of them (four containers and four texts) follow
 * the media's audio languages, subtitle languages, access end and available-until values.
 * setVodMedia and setVariable set dirty bit 0x1 and invalidateAll sets bit 0x2, and each schedules
 * a rebind. executeBindings later snapshots and clears the flags, reads the media and writes
 * visibilities and texts. Bit 0x2 alone also sets the logo container's top margin, so that step
 * runs only on full invalidation, including the one the constructor starts.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.common.base.Strings;

import fi.lanrovia.hbx.api.client.BR;
import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.hbx.api.client.util.BindingUtilsJKt;
import fi.lanrovia.hbx.api.client.util.DateFormatHelperKt;

import kotlinx.datetime.Instant;

import tv.lanrovia.hyper.api.model.xrtv.VodMedia;

public class FragmentVodDetailBindingImpl extends FragmentVodDetailBinding {

    /**
     * Maps each view ID that has no binding expression to its slot in the bindings array, slots 10
     * to 47. Slots 0 to 9 hold the root and the views that the bindings write to.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backdrop_container, 10);
        sViewsWithIds.put(R.id.backdrop, 11);
        sViewsWithIds.put(R.id.detail_gradient1, 12);
        sViewsWithIds.put(R.id.detail_gradient2, 13);
        sViewsWithIds.put(R.id.detail_scroll_view, 14);
        sViewsWithIds.put(R.id.logo, 15);
        sViewsWithIds.put(R.id.vod_detail_intro, 16);
        sViewsWithIds.put(R.id.media_header, 17);
        sViewsWithIds.put(R.id.media_title, 18);
        sViewsWithIds.put(R.id.media_year, 19);
        sViewsWithIds.put(R.id.media_duration_value, 20);
        sViewsWithIds.put(R.id.media_rating, 21);
        sViewsWithIds.put(R.id.media_genre, 22);
        sViewsWithIds.put(R.id.below_poster, 23);
        sViewsWithIds.put(R.id.media_description_container, 24);
        sViewsWithIds.put(R.id.media_description, 25);
        sViewsWithIds.put(R.id.media_director, 26);
        sViewsWithIds.put(R.id.media_director_value, 27);
        sViewsWithIds.put(R.id.media_actors, 28);
        sViewsWithIds.put(R.id.media_actors_value, 29);
        sViewsWithIds.put(R.id.audio_languages_title, 30);
        sViewsWithIds.put(R.id.subtitle_languages_title, 31);
        sViewsWithIds.put(R.id.movie_service_time_left_title, 32);
        sViewsWithIds.put(R.id.service_time_left_title, 33);
        sViewsWithIds.put(R.id.provider_group, 34);
        sViewsWithIds.put(R.id.provider_title, 35);
        sViewsWithIds.put(R.id.tv_provider, 36);
        sViewsWithIds.put(R.id.media_purchase_options, 37);
        sViewsWithIds.put(R.id.vod_custom_image, 38);
        sViewsWithIds.put(R.id.detail_controls_gradient1, 39);
        sViewsWithIds.put(R.id.detail_controls_gradient2, 40);
        sViewsWithIds.put(R.id.media_description_controls, 41);
        sViewsWithIds.put(R.id.button_buy, 42);
        sViewsWithIds.put(R.id.button_watch_trailer, 43);
        sViewsWithIds.put(R.id.button_watch, 44);
        sViewsWithIds.put(R.id.bottom_guideline, 45);
        sViewsWithIds.put(R.id.left_guideline, 46);
        sViewsWithIds.put(R.id.right_guideline, 47);
    }
    /**
     * Container whose visibility follows whether the audio languages string is non-empty.
     * mboundView4, mboundView6 and mboundView8 do the same for subtitle languages, access end and
     * available-until.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView2;
    @Nullable
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView4;
    @Nullable
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView6;
    @Nullable
    public final androidx.appcompat.widget.LinearLayoutCompat mboundView8;

    /**
     * mapBindings walks root and fills a 48-slot array, one slot per index 0 to 47, placing the
     * views listed in sViewsWithIds at their mapped slots.
     */
    public FragmentVodDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 48, null, sViewsWithIds));
    }
    /**
     * Passes 0 as the count of observed local fields, so no observable is registered and
     * onFieldChange has nothing to handle. Each cast must match the class of the view in the
     * layout, or construction fails with ClassCastException.
     */
    private FragmentVodDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (fi.lanrovia.view.ServerTextView) bindings[30]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[11]
            , (android.widget.RelativeLayout) bindings[10]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[23]
            , (androidx.constraintlayout.widget.Guideline) bindings[45]
            , (fi.lanrovia.view.ServerTextView) bindings[42]
            , (fi.lanrovia.view.ServerTextView) bindings[44]
            , (fi.lanrovia.view.ServerTextView) bindings[43]
            , (android.widget.FrameLayout) bindings[39]
            , (android.widget.FrameLayout) bindings[40]
            , (android.widget.FrameLayout) bindings[12]
            , (android.widget.FrameLayout) bindings[13]
            , (com.github.ksoichiro.android.observablescrollview.ObservableScrollView) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.Guideline) bindings[46]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.FrameLayout) bindings[1]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[25]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[41]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[17]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (fi.lanrovia.view.ServerTextView) bindings[32]
            , (androidx.appcompat.widget.LinearLayoutCompat) bindings[34]
            , (fi.lanrovia.view.ServerTextView) bindings[35]
            , (androidx.constraintlayout.widget.Guideline) bindings[47]
            , (fi.lanrovia.view.ServerTextView) bindings[33]
            , (fi.lanrovia.view.ServerTextView) bindings[31]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[38]
            , (android.widget.RelativeLayout) bindings[16]
            );
        // Clears the binding tags that located slots 0 to 9, before setRootTag links root to this
        // binding and invalidateAll schedules the first bind.
        this.detailsFragmentRoot.setTag(null);
        this.logoContainer.setTag(null);
        this.mboundView2 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView6 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView8 = (androidx.appcompat.widget.LinearLayoutCompat) bindings[8];
        this.mboundView8.setTag(null);
        this.tvAudioLanguages.setTag(null);
        this.tvMovieServiceTimeLeft.setTag(null);
        this.tvServiceTimeLeft.setTag(null);
        this.tvSubtitleLanguages.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs. Bit 0x2 marks a full rebind, and executeBindings treats it as
        // covering the media too, because its media step tests mask 0x3.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the all-ones start value that is present until
        // the constructor's invalidateAll runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.vodMedia is accepted. Any other ID returns false, so a caller that sets
        // variables generically learns this layout does not declare it. A value of the wrong type
        // throws ClassCastException in the cast.
        boolean variableSet = true;
        if (BR.vodMedia == variableId) {
            setVodMedia((VodMedia) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVodMedia(@Nullable VodMedia VodMedia) {
        // The field write is outside the lock, which guards only mDirtyFlags, read and cleared
        // under the same monitor in executeBindings. A null media is allowed and hides all four
        // containers on the next bind.
        this.mVodMedia = VodMedia;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding's vodMedia property. requestRebind then schedules
        // executeBindings instead of running it here.
        notifyPropertyChanged(BR.vodMedia);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshots and clears under the lock, so a setVodMedia call that arrives while binding
        // runs sets a fresh bit and causes another pass instead of being lost.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VodMedia vodMedia = mVodMedia;
        String vodMediaAudioLanguages = null;
        String vodMediaSubtitleLanguages = null;
        boolean vodMediaAvailableUntilIsPresent = false;
        boolean vodMediaAccessEndIsPresent = false;
        int audioLanguagesVisibility = 0;
        int subtitleLanguagesVisibility = 0;
        int accessEndVisibility = 0;
        int availableUntilVisibility = 0;
        // Mask 0x3 means the media changed or a full rebind was requested. With a null media every
        // getter is skipped, so all four containers become GONE. The language texts are set to
        // null and both time-left texts to empty strings.
        if ((dirtyFlags & 0x3L) != 0) {
            Instant vodMediaAvailableUntil = null;
            Instant vodMediaAccessEnd = null;
            if (vodMedia != null) {
                vodMediaAudioLanguages = vodMedia.getAudioLanguages();
                vodMediaAvailableUntil = vodMedia.getAvailableUntil();
                vodMediaAccessEnd = vodMedia.getAccessEnd();
                vodMediaSubtitleLanguages = vodMedia.getSubtitleLanguages();
            }
            // Guava's isNullOrEmpty treats null and "" alike. A non-empty string such as a single
            // space still counts as present and makes its container visible.
            boolean vodMediaAudioLanguagesIsEmpty = Strings.isNullOrEmpty(vodMediaAudioLanguages);
            vodMediaAvailableUntilIsPresent = vodMediaAvailableUntil != null;
            vodMediaAccessEndIsPresent = vodMediaAccessEnd != null;
            boolean vodMediaSubtitleLanguagesIsEmpty = Strings.isNullOrEmpty(vodMediaSubtitleLanguages);
            // mark the taken branches; 0x8L and 0x2000L select which period texts get formatted
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= vodMediaAudioLanguagesIsEmpty ? 0x800L : 0x400L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Example: a present available-until adds 0x208, which includes bit 0x8; an absent
                // one adds 0x104, leaving 0x8 clear. With dirty flags 0x1 and both instants
                // absent, the flags become 0x1 | 0x104 | 0x1040 plus the language bits, so neither
                // period text is formatted.
                dirtyFlags |= vodMediaAvailableUntilIsPresent ? 0x208L : 0x104L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= vodMediaAccessEndIsPresent ? 0x2080L : 0x1040L;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= vodMediaSubtitleLanguagesIsEmpty ? 0x20L : 0x10L;
            }
            audioLanguagesVisibility = vodMediaAudioLanguagesIsEmpty ? View.GONE : View.VISIBLE;
            availableUntilVisibility = vodMediaAvailableUntilIsPresent ? View.VISIBLE : View.GONE;
            accessEndVisibility = vodMediaAccessEndIsPresent ? View.VISIBLE : View.GONE;
            subtitleLanguagesVisibility = vodMediaSubtitleLanguagesIsEmpty ? View.GONE : View.VISIBLE;
        }
        // Formatted only when bit 0x2000 was set above, that is, when the access end is present.
        // Otherwise the text stays null and getPeriodString is not called.
        String vodMediaAccessEndPeriodText = (dirtyFlags & 0x2000L) != 0
                ? DateFormatHelperKt.getPeriodString(vodMedia != null ? vodMedia.getAccessEndPeriod() : null,
                        getRoot().getContext())
                : null;
        // Same rule with bit 0x8, which is set only when the available-until instant is present.
        String vodMediaAvailableUntilPeriodText = (dirtyFlags & 0x8L) != 0
                ? DateFormatHelperKt.getPeriodString(vodMedia != null ? vodMedia.getAvailableUntilPeriod() : null,
                        getRoot().getContext())
                : null;
        String tvMovieServiceTimeLeftText = null;
        String tvServiceTimeLeftText = null;
        // An absent instant gives its text "" instead of null, while its container is set to GONE.
        // A present instant gives the formatted period string.
        if ((dirtyFlags & 0x3L) != 0) {
            tvMovieServiceTimeLeftText = vodMediaAccessEndIsPresent ? vodMediaAccessEndPeriodText : "";
            tvServiceTimeLeftText = vodMediaAvailableUntilIsPresent ? vodMediaAvailableUntilPeriodText : "";
        }
        // Bit 0x2 is set only by invalidateAll, so the margin is computed on the first bind and on
        // later full invalidations, not on media changes. Example: a 300px backdrop height and a
        // 120px thumbnail height give a top margin of 300 − 60 = 240px.
        if ((dirtyFlags & 0x2L) != 0) {
            // bottom margin: backdrop height minus half a thumbnail height
            BindingUtilsJKt.setTopMargin(this.logoContainer,
                    this.logoContainer.getResources().getDimension(R.dimen.height_movie_item_backdrop)
                    - this.logoContainer.getResources().getDimension(R.dimen.image_thumbnail_height) / 2.0F);
        }
        // Writes all eight targets in one block, so the visibilities and texts all come from the
        // same snapshot of mVodMedia.
        if ((dirtyFlags & 0x3L) != 0) {
                this.mboundView2.setVisibility(audioLanguagesVisibility);
                this.mboundView4.setVisibility(subtitleLanguagesVisibility);
                this.mboundView6.setVisibility(accessEndVisibility);
                this.mboundView8.setVisibility(availableUntilVisibility);
                TextViewBindingAdapter.setText(this.tvAudioLanguages, vodMediaAudioLanguages);
                TextViewBindingAdapter.setText(this.tvMovieServiceTimeLeft, tvMovieServiceTimeLeftText);
                TextViewBindingAdapter.setText(this.tvServiceTimeLeft, tvServiceTimeLeftText);
                TextViewBindingAdapter.setText(this.tvSubtitleLanguages, vodMediaSubtitleLanguages);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
