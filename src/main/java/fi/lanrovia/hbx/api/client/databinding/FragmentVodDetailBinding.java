/*
 * Data-binding class for the VOD detail layout. It keeps a final reference to each view and a
 * bindable VodMedia variable whose setter is left abstract for a subclass. The static inflate and
 * bind methods never construct the object themselves. They route through ViewDataBinding's
 * inflateInternal and bind helpers with this layout's id, using either DataBindingUtil's default
 * component or one the caller supplies, and cast the result to this type. getVodMedia reads back
 * whatever the setter stored.
 */
package fi.lanrovia.hbx.api.client.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

import fi.lanrovia.hbx.api.client.R;
import fi.lanrovia.view.ServerTextView;

import tv.lanrovia.hyper.api.model.xrtv.VodMedia;

/**
 * Abstract, so any instance is a concrete subclass, which the static helpers below obtain through
 * the data-binding framework.
 */
public abstract class FragmentVodDetailBinding extends ViewDataBinding {
  @NonNull
  public final ServerTextView audioLanguagesTitle;

  @NonNull
  public final AppCompatImageView backdrop;

  @NonNull
  public final RelativeLayout backdropContainer;

  @NonNull
  public final LinearLayoutCompat belowPoster;

  @NonNull
  public final Guideline bottomGuideline;

  /**
   * ServerTextView comes from fi.lanrovia.view. buttonBuy, buttonWatch and buttonWatchTrailer are
   * typed as it rather than as a platform button widget.
   */
  @NonNull
  public final ServerTextView buttonBuy;

  @NonNull
  public final ServerTextView buttonWatch;

  @NonNull
  public final ServerTextView buttonWatchTrailer;

  @NonNull
  public final FrameLayout detailControlsGradient1;

  @NonNull
  public final FrameLayout detailControlsGradient2;

  @NonNull
  public final FrameLayout detailGradient1;

  @NonNull
  public final FrameLayout detailGradient2;

  /**
   * Comes from the com.github.ksoichiro observablescrollview library, not the platform ScrollView.
   */
  @NonNull
  public final ObservableScrollView detailScrollView;

  @NonNull
  public final ConstraintLayout detailsFragmentRoot;

  /**
   * leftGuideline, rightGuideline and bottomGuideline are ConstraintLayout positioning helpers,
   * held by reference like the visible views.
   */
  @NonNull
  public final Guideline leftGuideline;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final FrameLayout logoContainer;

  @NonNull
  public final LinearLayoutCompat mediaActors;

  @NonNull
  public final TextView mediaActorsValue;

  @NonNull
  public final TextView mediaDescription;

  @NonNull
  public final LinearLayoutCompat mediaDescriptionContainer;

  @NonNull
  public final ConstraintLayout mediaDescriptionControls;

  @NonNull
  public final LinearLayoutCompat mediaDirector;

  @NonNull
  public final TextView mediaDirectorValue;

  @NonNull
  public final TextView mediaDurationValue;

  @NonNull
  public final TextView mediaGenre;

  @NonNull
  public final LinearLayoutCompat mediaHeader;

  @NonNull
  public final TextView mediaPurchaseOptions;

  @NonNull
  public final TextView mediaRating;

  @NonNull
  public final TextView mediaTitle;

  @NonNull
  public final TextView mediaYear;

  @NonNull
  public final ServerTextView movieServiceTimeLeftTitle;

  @NonNull
  public final LinearLayoutCompat providerGroup;

  @NonNull
  public final ServerTextView providerTitle;

  @NonNull
  public final Guideline rightGuideline;

  @NonNull
  public final ServerTextView serviceTimeLeftTitle;

  @NonNull
  public final ServerTextView subtitleLanguagesTitle;

  @NonNull
  public final TextView tvAudioLanguages;

  @NonNull
  public final TextView tvMovieServiceTimeLeft;

  @NonNull
  public final TextView tvProvider;

  @NonNull
  public final TextView tvServiceTimeLeft;

  @NonNull
  public final TextView tvSubtitleLanguages;

  @NonNull
  public final AppCompatImageView vodCustomImage;

  @NonNull
  public final RelativeLayout vodDetailIntro;

  @Bindable
  protected VodMedia mVodMedia;

  /**
   * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding, which uses the
   * count to size its tracking of observed local fields. Every remaining argument is stored
   * unchanged in the field of the same name, one per view of the layout.
   */
  public FragmentVodDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ServerTextView audioLanguagesTitle, AppCompatImageView backdrop,
      RelativeLayout backdropContainer, LinearLayoutCompat belowPoster, Guideline bottomGuideline,
      ServerTextView buttonBuy, ServerTextView buttonWatch, ServerTextView buttonWatchTrailer,
      FrameLayout detailControlsGradient1, FrameLayout detailControlsGradient2,
      FrameLayout detailGradient1, FrameLayout detailGradient2, ObservableScrollView detailScrollView,
      ConstraintLayout detailsFragmentRoot, Guideline leftGuideline, ImageView logo,
      FrameLayout logoContainer, LinearLayoutCompat mediaActors, TextView mediaActorsValue,
      TextView mediaDescription, LinearLayoutCompat mediaDescriptionContainer,
      ConstraintLayout mediaDescriptionControls, LinearLayoutCompat mediaDirector,
      TextView mediaDirectorValue, TextView mediaDurationValue, TextView mediaGenre,
      LinearLayoutCompat mediaHeader, TextView mediaPurchaseOptions, TextView mediaRating,
      TextView mediaTitle, TextView mediaYear, ServerTextView movieServiceTimeLeftTitle,
      LinearLayoutCompat providerGroup, ServerTextView providerTitle, Guideline rightGuideline,
      ServerTextView serviceTimeLeftTitle, ServerTextView subtitleLanguagesTitle,
      TextView tvAudioLanguages, TextView tvMovieServiceTimeLeft, TextView tvProvider,
      TextView tvServiceTimeLeft, TextView tvSubtitleLanguages, AppCompatImageView vodCustomImage,
      RelativeLayout vodDetailIntro) {
    super(_bindingComponent, _root, _localFieldCount);
    this.audioLanguagesTitle = audioLanguagesTitle;
    this.backdrop = backdrop;
    this.backdropContainer = backdropContainer;
    this.belowPoster = belowPoster;
    this.bottomGuideline = bottomGuideline;
    this.buttonBuy = buttonBuy;
    this.buttonWatch = buttonWatch;
    this.buttonWatchTrailer = buttonWatchTrailer;
    this.detailControlsGradient1 = detailControlsGradient1;
    this.detailControlsGradient2 = detailControlsGradient2;
    this.detailGradient1 = detailGradient1;
    this.detailGradient2 = detailGradient2;
    this.detailScrollView = detailScrollView;
    this.detailsFragmentRoot = detailsFragmentRoot;
    this.leftGuideline = leftGuideline;
    this.logo = logo;
    this.logoContainer = logoContainer;
    this.mediaActors = mediaActors;
    this.mediaActorsValue = mediaActorsValue;
    this.mediaDescription = mediaDescription;
    this.mediaDescriptionContainer = mediaDescriptionContainer;
    this.mediaDescriptionControls = mediaDescriptionControls;
    this.mediaDirector = mediaDirector;
    this.mediaDirectorValue = mediaDirectorValue;
    this.mediaDurationValue = mediaDurationValue;
    this.mediaGenre = mediaGenre;
    this.mediaHeader = mediaHeader;
    this.mediaPurchaseOptions = mediaPurchaseOptions;
    this.mediaRating = mediaRating;
    this.mediaTitle = mediaTitle;
    this.mediaYear = mediaYear;
    this.movieServiceTimeLeftTitle = movieServiceTimeLeftTitle;
    this.providerGroup = providerGroup;
    this.providerTitle = providerTitle;
    this.rightGuideline = rightGuideline;
    this.serviceTimeLeftTitle = serviceTimeLeftTitle;
    this.subtitleLanguagesTitle = subtitleLanguagesTitle;
    this.tvAudioLanguages = tvAudioLanguages;
    this.tvMovieServiceTimeLeft = tvMovieServiceTimeLeft;
    this.tvProvider = tvProvider;
    this.tvServiceTimeLeft = tvServiceTimeLeft;
    this.tvSubtitleLanguages = tvSubtitleLanguages;
    this.vodCustomImage = vodCustomImage;
    this.vodDetailIntro = vodDetailIntro;
  }

  /**
   * Each subclass decides how the new value is stored and which views it refreshes. The annotation
   * allows null.
   */
  public abstract void setVodMedia(@Nullable VodMedia vodMedia);

  /**
   * Returns the protected field directly, with no copy and no fallback.
   */
  @Nullable
  public VodMedia getVodMedia() {
    return mVodMedia;
  }

  @NonNull
  public static FragmentVodDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever DataBindingUtil currently holds as the default component, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVodDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards to the component overload, which inflates with a null parent and no attachment.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentVodDetailBinding bind(@NonNull View view) {
    // Binds a view already inflated from fragment_vod_detail, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVodDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_vod_detail with the given root and attach flag and returns
    // the binding that the framework maps to that layout.
    return ViewDataBinding.<FragmentVodDetailBinding>inflateInternal(inflater, R.layout.fragment_vod_detail, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FragmentVodDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the inflater builds the root without layout parameters from any
    // container, and nothing is attached.
    return ViewDataBinding.<FragmentVodDetailBinding>inflateInternal(inflater, R.layout.fragment_vod_detail, null, false, component);
  }

  @Deprecated
  public static FragmentVodDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the framework knows which binding to create for the view. The cast
    // throws ClassCastException if a different binding type comes back.
    return (FragmentVodDetailBinding)bind(component, view, R.layout.fragment_vod_detail);
  }
}
