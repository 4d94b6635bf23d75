package tv.lanrovia.hyper.api.model.xrtv;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.text.MatchGroup;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlinx.datetime.Clock;
import kotlinx.datetime.Instant;
import tv.lanrovia.hyper.api.client.representation.Link;
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation;
import tv.lanrovia.hyper.api.model.HalObjectInstantiator;
import tv.lanrovia.hyper.api.model.common.HalResource;
import tv.lanrovia.hyper.api.model.xrtv.forms.SessionCreateForm;

/**
 * Base of the playable media: channels, programmes, recordings and VOD items.
 * <p>
 * Written in Java so that Kotlin callers may read its members both as properties
 * ({@code media.posterLink}) and through their getters ({@code media.getPosterLink()}).
 * <p>
 * The representation constructor calls {@link #readMetaData(Map)} with the {@code data} map of the
 * first embedded {@code xrtv:meta}, before the subclass fields are initialised; the map is kept in
 * {@link #mMetaData} so that subclasses may read it again.
 */
public class Media extends HalResource {

    public enum View { LINK, PARTIAL, FULL }

    public static final String HAL_KEY_NAME = "name";
    public static final String HAL_KEY_TITLE = "title";
    public static final String HAL_KEY_SHORT_DESCRIPTION = "shortDescription";
    public static final String HAL_KEY_DESCRIPTION = "description";
    public static final String HAL_KEY_YEAR = "year";
    public static final String HAL_KEY_YEAR_STRING = "yearString";
    public static final String HAL_KEY_AGE_RATING = "ageRating";
    public static final String HAL_KEY_VIEW = "view";

    public static final String HAL_RESOURCE_META = "xrtv:meta";
    public static final String HAL_KEY_META_DATA = "data";
    public static final String HAL_RESOURCE_IMAGE = "xrtv:image";
    public static final String HAL_RESOURCE_PLAYABLE = "xrtv:playable";
    public static final String HAL_RESOURCE_ACCESS = "xrtv:access";
    public static final String HAL_RESOURCE_SESSION_CREATE_FORM = "xrtv:session-create-form";
    public static final String HAL_LINK_PLAYBACK = "xrtv:playback-url";
    public static final String HAL_LINK_CAST_CREDENTIALS_FORM = "xrtv:cast-credentials-form";
    public static final String HAL_LINK_CAST_INTENT_FORM = "xrtv:cast-intent-form";
    public static final String HAL_LINK_PUSH_INTENT = "xrtv:push-intent";
    /** Devices embedded in the extended view, each with its push-intent link. */
    public static final String HAL_RESOURCE_DEVICE = "xrtv:device";

    public static final String IMAGE_TYPE_POSTER = "poster";

    /** Every link of the representation, each with its rel. */
    public final List<Link> mLinks;

    /** The data map of the first embedded meta resource; null when there is none. */
    @Nullable
    protected final Map<String, Object> mMetaData;

    private final String name;
    private final String title;
    private final String shortDescription;
    private final String yearString;
    @Nullable
    private final String ageRating;
    private final View view;
    private final List<ImageMedia> images;
    @Nullable
    private final Playable playable;
    @Nullable
    private final SessionCreateForm sessionCreateForm;
    private final List<Access> access;
    private final List<DeviceResource> deviceList;

    /** A media known only by its link, e.g. a programme linked from a recording. */
    public Media(@NonNull Link mediaLink) {
        super(mediaLink);
        mLinks = Collections.emptyList();
        mMetaData = null;
        name = mediaLink.getTitle();
        title = mediaLink.getTitle();
        shortDescription = "";
        yearString = "";
        ageRating = null;
        view = View.LINK;
        images = Collections.emptyList();
        playable = null;
        sessionCreateForm = null;
        access = Collections.emptyList();
        deviceList = Collections.emptyList();
    }

    /** A media with only a name, e.g. a pseudo channel of the channel selector. */
    protected Media(@NonNull String mediaName) {
        super();
        mLinks = Collections.emptyList();
        mMetaData = null;
        name = mediaName;
        title = mediaName;
        shortDescription = "";
        yearString = "";
        ageRating = null;
        view = View.LINK;
        images = Collections.emptyList();
        playable = null;
        sessionCreateForm = null;
        access = Collections.emptyList();
        deviceList = Collections.emptyList();
    }

    public Media(@NonNull ReadableRepresentation mediaRR) {
        super(mediaRR);
        mLinks = mediaRR.getLinks();

        name = stringValue(mediaRR, HAL_KEY_NAME, "");
        title = stringValue(mediaRR, HAL_KEY_TITLE, name);
        String description = stringValue(mediaRR, HAL_KEY_SHORT_DESCRIPTION, null);
        shortDescription = description != null ? description : stringValue(mediaRR, HAL_KEY_DESCRIPTION, "");

        Object year = mediaRR.getValue(HAL_KEY_YEAR_STRING);
        if (year == null) year = mediaRR.getValue(HAL_KEY_YEAR);
        yearString = year != null ? year.toString() : "";
        Object rating = mediaRR.getValue(HAL_KEY_AGE_RATING);
        ageRating = rating != null ? rating.toString() : null;

        View readView = View.FULL;
        Object viewValue = mediaRR.getValue(HAL_KEY_VIEW);
        if (viewValue != null) {
            for (View v : View.values()) {
                if (v.name().equalsIgnoreCase(viewValue.toString())) readView = v;
            }
        }
        view = readView;

        List<ImageMedia> imageList = new ArrayList<>();
        for (ReadableRepresentation imageRR : mediaRR.getResourcesByRel(HAL_RESOURCE_IMAGE)) {
            imageList.add(new ImageMedia(imageRR));
        }
        images = Collections.unmodifiableList(imageList);

        List<ReadableRepresentation> playables = mediaRR.getResourcesByRel(HAL_RESOURCE_PLAYABLE);
        playable = playables.isEmpty() ? null : new Playable(playables.get(0));

        List<ReadableRepresentation> forms = mediaRR.getResourcesByRel(HAL_RESOURCE_SESSION_CREATE_FORM);
        sessionCreateForm = forms.isEmpty() ? null : new SessionCreateForm(forms.get(0));

        List<Access> accessList = new ArrayList<>();
        for (ReadableRepresentation accessRR : mediaRR.getResourcesByRel(HAL_RESOURCE_ACCESS)) {
            try {
                Object instance = HalObjectInstantiator.Companion.getObjectFromReadableRepresentation(accessRR);
                if (instance instanceof Access) accessList.add((Access) instance);
            } catch (IllegalStateException e) {
                // An access of a profile this app does not know is left out.
                accessList.add(new Access(accessRR));
            }
        }
        access = Collections.unmodifiableList(accessList);

        List<DeviceResource> devices = new ArrayList<>();
        for (ReadableRepresentation deviceRR : mediaRR.getResourcesByRel(HAL_RESOURCE_DEVICE)) {
            devices.add(new DeviceResource(deviceRR));
        }
        deviceList = Collections.unmodifiableList(devices);

        mMetaData = metaDataOf(mediaRR);
        if (mMetaData != null) {
            readMetaData(mMetaData);
        }
    }

    /** The devices this media can be pushed to; empty unless the extended view embeds them. */
    @NonNull
    public List<DeviceResource> getDeviceList() {
        return deviceList;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private static Map<String, Object> metaDataOf(ReadableRepresentation mediaRR) {
        List<ReadableRepresentation> metas = mediaRR.getResourcesByRel(HAL_RESOURCE_META);
        if (metas.isEmpty()) return null;
        Object data = metas.get(0).getValue(HAL_KEY_META_DATA);
        return data instanceof Map ? (Map<String, Object>) data : null;
    }

    private static String stringValue(ReadableRepresentation rr, String key, String defaultValue) {
        Object value = rr.getValue(key);
        return value != null ? value.toString() : defaultValue;
    }

    /**
     * Reads the metadata of the media. Subclasses read their own keys and call this first.
     */
    public void readMetaData(@NonNull Map<String, Object> dataMap) {
    }

    @NonNull
    public String getName() {
        return name;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getShortDescription() {
        return shortDescription;
    }

    /** A subclass's own query value (see {@link #ownDatalistTerm()}), else the last segment of the href. */
    @NonNull
    @Override
    public String getDatalistTerm() {
        String own = ownDatalistTerm();
        return own != null ? own : super.getDatalistTerm();
    }

    /**
     * The query value a subclass read from its data; null uses the href. Kotlin subclasses override
     * this, as they cannot override getDatalistTerm through this Java class.
     */
    @Nullable
    protected String ownDatalistTerm() {
        return null;
    }

    @NonNull
    public String getTypeString() {
        return "media";
    }

    @NonNull
    public View getView() {
        return view;
    }

    @NonNull
    public List<ImageMedia> getImages() {
        return images;
    }

    /** The image of type poster, or else the first image, as a link to the image itself. */
    @Nullable
    public Link getPosterLink() {
        List<ImageMedia> all = getImages();
        ImageMedia chosen = null;
        for (ImageMedia image : all) {
            if (IMAGE_TYPE_POSTER.equals(image.getType())) {
                chosen = image;
                break;
            }
        }
        if (chosen == null && !all.isEmpty()) chosen = all.get(0);
        if (chosen == null || chosen.getImageLinkHref().isEmpty()) return null;
        return new Link(IMAGE_TYPE_POSTER, chosen.getImageLinkHref(), null, getTitle(), null, null, false);
    }

    @Nullable
    public String getPosterHref() {
        Link link = getPosterLink();
        return link != null ? link.getHref() : null;
    }

    @NonNull
    public String getYearString() {
        return yearString;
    }

    @Nullable
    public String getAgeRating() {
        return ageRating;
    }

    @Nullable
    public Playable getPlayable() {
        return playable;
    }

    public boolean hasPlayable() {
        return playable != null;
    }

    /** The playback link of the embedded playable. */
    @Nullable
    public Link getPlayableLink() {
        return playable != null ? playable.getPlaybackLink() : null;
    }

    /** The media's own playback link, or else the playable's. */
    @Nullable
    public Link getPlaybackLink() {
        Link link = findLink(HAL_LINK_PLAYBACK);
        return link != null ? link : getPlayableLink();
    }

    @Nullable
    public SessionCreateForm getSessionCreateForm() {
        return sessionCreateForm;
    }

    @Nullable
    public Link getCastCredentialsFormLink() {
        return findLink(HAL_LINK_CAST_CREDENTIALS_FORM);
    }

    @Nullable
    public Link getCastIntentFormLink() {
        Link link = findLink(HAL_LINK_CAST_INTENT_FORM);
        return link != null ? link : findLink(HAL_LINK_PUSH_INTENT);
    }

    /** True when the media offers start-over or pausing of live TV. */
    public boolean getHasTimeShift() {
        for (Access a : getAccess()) {
            if (a instanceof StartoverAccess || a instanceof PauseLiveTvAccess) return true;
        }
        return false;
    }

    @NonNull
    public List<Access> getAccess() {
        return access;
    }

    @Nullable
    protected Link findLink(String rel) {
        for (Link link : mLinks) {
            if (rel.equals(link.getRel())) return link;
        }
        return null;
    }

    protected boolean isBeforeNow(@NonNull Instant time) {
        return time.compareTo(Clock.System.INSTANCE.now()) < 0;
    }

    protected boolean isAfterNow(@NonNull Instant time) {
        return time.compareTo(Clock.System.INSTANCE.now()) > 0;
    }

    /**
     * The first group of [regex] in [href] as a number, e.g. 123 from ".../vd-123" with
     * {@code /vd-(\d+)$}; -1 when it does not match.
     */
    public static long parseUniqueIdentifier(@NonNull Regex regex, @NonNull String href) {
        MatchResult match = regex.find(href, 0);
        if (match == null) return -1L;
        MatchGroup group = match.getGroups().get(1);
        if (group == null) return -1L;
        try {
            return Long.parseLong(group.getValue());
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    @NonNull
    @Override
    public String toString() {
        return getName();
    }
}
