// Stand-in for the HBX API backend, for running and testing the app on this machine.
// This file: HAL representations of channels, programmes, recordings, VOD items, categories,
// providers, subscriptions and playback sessions, with the forms embedded in them.
package stubs.hbx

import kotlinx.serialization.json.JsonObject

fun slug(s: String) = s.lowercase().replace(Regex("[^a-z0-9]+"), "-").trim('-')
fun value(s: String?) = s?.let { mapOf("value" to it) }

fun Req.imageUrl(kind: String, id: String) = abs("/hbx/images/$kind/$id.png")
fun Req.streamUrl(kind: String, id: String) = abs("/hbx/streams/$kind/$id.m3u8")

fun Req.image(kind: String, profileType: String, id: String, alt: String): JsonObject =
    hal(imageUrl(kind, id), Profiles.image(profileType)) { link("describes", imageUrl(kind, id), alt); prop("type", kind); prop("alt", alt) }

fun meta(data: Map<String, Any?>): JsonObject = hal(null) { prop("data", data) }

fun Req.playable(mediaPath: String, kind: String, id: String, clip: Boolean): JsonObject =
    hal(api("$mediaPath/playable"), if (clip) Profiles.PLAYABLE_CLIP else Profiles.PLAYABLE) {
        link("xrtv:playback-url", streamUrl(kind, id), "HLS")
        prop("name", "hls"); prop("qualifiers", mapOf("format" to "hls", "protection" to "none"))
    }

fun Req.access(kind: String, id: String, name: String, type: String, extra: Map<String, Any?> = emptyMap()): JsonObject =
    hal(api("/accesses/$id"), Profiles.access(kind)) { prop("name", name); prop("type", type); props(extra) }

fun Req.sessionCreateForm(mediaPath: String, rel: String = "sessions", title: String = "Start playback"): JsonObject =
    form(api("$mediaPath/$rel"), title, template = mapOf("media" to mapOf("href" to api(mediaPath))))

val Req.recordLocations get() = listOf(mapOf("label" to "Network recorder", "value" to api("/record-locations/network"),
    "href" to api("/record-locations/network"), "title" to "network", "type" to "network"))

fun Req.categoryRep(c: Category): JsonObject = hal(api("/media/categories/ct-${c.key}"), Profiles.CATEGORY) {
    prop("name", c.name); prop("title", c.name); prop("level", c.level); prop("levelName", c.levelName)
    prop("color", c.color); prop("datalistTerm", "ct-${c.key}"); prop("usage", c.usage)
}

fun Req.providerRep(p: Provider): JsonObject = hal(api("/media/providers/pv-${p.key}"), Profiles.PROVIDER) {
    prop("name", p.name); prop("title", p.name); prop("datalistTerm", "pv-${p.key}")
    link("xrtv:logo", imageUrl("provider", "pv-${p.key}"), p.name)
    embed("xrtv:access", listOf(access("service", "pv-${p.key}", p.name, "service")))
}

/** Casting links every playable media carries for a signed-in user. */
private fun Hal.castLinks(r: Req, path: String) {
    if (r.user == null) return
    link("xrtv:cast-intent-form", r.api("$path/cast-intent"), "Play on a device")
    link("xrtv:push-intent", r.api("$path/cast-intent"), "Play on a device")
    link("xrtv:cast-credentials-form", r.api("$path/cast-credentials"), "Cast credentials")
}

fun Req.channelRep(c: Channel): JsonObject {
    val path = "/channels/ch-${c.key}"
    return hal(api(path), Profiles.CHANNEL) {
        prop("name", c.name); prop("title", c.name); prop("channelNumber", c.number.toString()); prop("channelType", c.type)
        prop("epgId", "ch-${c.key}"); prop("sortNumber", c.number); prop("datalistTerm", "ch-${c.key}")
        prop("catchupDays", c.catchupDays); prop("startover", c.startover); prop("recordable", c.recordable)
        link("xrtv:logo", imageUrl("logo", "ch-${c.key}"), c.name)
        link("xrtv:playback-url", streamUrl("live", "ch-${c.key}"), c.name)
        link("xrtv:programmes", api("$path/programmes"), "Programme guide")
        castLinks(this@channelRep, path)
        embed("xrtv:image", image("logo", "cover", "ch-${c.key}", c.name))
        embed("xrtv:media-category", c.categories.mapNotNull { catalog.category(it) }.map { categoryRep(it) })
        embed("xrtv:access", listOfNotNull(
            access("service", "ch-${c.key}-live", c.name, "service"),
            if (c.catchupDays > 0) access("record/catchup", "ch-${c.key}-catchup", "Catch-up", "catchup", mapOf("catchup" to mapOf("duration" to "P${c.catchupDays}D"))) else null,
            if (c.catchupDays > 0) access("record/auto", "ch-${c.key}-retv", "ReTV", "autorec", mapOf("autorec" to mapOf("duration" to "P${c.catchupDays}D"))) else null,
            if (c.startover) access("record/startover", "ch-${c.key}-startover", "Start over", "startover", mapOf("startover" to mapOf("longPlaylistTimeshiftMinDuration" to "PT2H"))) else null,
            if (c.startover) access("record/pauselivetv", "ch-${c.key}-pause", "Pause live TV", "pauselivetv", mapOf("pause" to mapOf("longPlaylistTimeshiftMinDuration" to "PT2H"))) else null,
        ))
        embed("xrtv:playable", playable(path, "live", "ch-${c.key}", false))
        if (user != null) embed("xrtv:session-create-form", sessionCreateForm(path))
    }
}

/** A programme (profile program) or the recording of it (profile recording, href rc-N). */
fun Req.programmeRep(p: Programme, asRecording: Boolean, light: Boolean = false): JsonObject {
    val path = if (asRecording) "/recordings/rc-${p.recordingId}" else "/programs/${p.id}"
    val username = user?.username
    val subs = state.covering(username, p)
    val show = p.show
    return hal(api(path), if (asRecording) Profiles.RECORDING else Profiles.PROGRAM) {
        prop("name", show.title); prop("title", show.title); prop("description", show.description); prop("shortDescription", show.description)
        prop("genre", show.genre); prop("episode", p.episode); prop("popularity", p.popularity); prop("datalistTerm", path.substringAfterLast('/'))
        link("xrtv:media-channel", api("/channels/ch-${p.channel.key}"), p.channel.name, profile = Profiles.CHANNEL)
        if (asRecording) link("xrtv:media-program", api("/programs/${p.id}"), show.title, profile = Profiles.PROGRAM)
        if (state.isRecordingVisible(username, p, now)) link("xrtv:media-recording", api("/recordings/rc-${p.recordingId}"), show.title, profile = Profiles.RECORDING)
        subs.forEach { link("xrtv:subscription", api("/subscriptions/sb-${it.id}"), "network", it.type, Profiles.SUBSCRIPTION) }
        // Embedded too, with their record location, which the app matches to the form options.
        if (subs.isNotEmpty()) embed("xrtv:subscription", subs.map { subscriptionRep(it, withMedia = false) })
        embed("xrtv:meta", meta(mapOf("start" to p.start, "end" to p.end, "length" to iso((p.end - p.start) / 1000),
            "description" to value(show.description), "actors" to value(show.actors), "director" to value(show.director), "genre" to value(show.genre))))
        embed("xrtv:image", image("poster", "poster", "show-${slug(show.title)}", show.title))
        // A started recording's playback part is in the partial view too: the lists show its watch button by it.
        if (asRecording && p.start <= now) {
            embed("xrtv:playable", playable(path, "recording", "rc-${p.recordingId}", true))
            link("xrtv:playback-url", streamUrl("recording", "rc-${p.recordingId}"), show.title)
        }
        if (light) return@hal
        if (username != null && p.channel.recordable) {
            if (p.end > now || state.isCatchup(p, now)) embed("xrtv:record-intent-form", form(api("/programs/${p.id}/record"), "Record", template = mapOf("media" to mapOf("href" to api("/programs/${p.id}"))), options = recordLocations))
            embed("xrtv:schedule-subscription-form", form(api("/programs/${p.id}/subscribe"), "Record series",
                template = mapOf("media" to mapOf("href" to api("/programs/${p.id}")), "title" to show.title, "channel" to api("/channels/ch-${p.channel.key}")), options = recordLocations))
        }
        if (asRecording) {
            if (p.start <= now && username != null) embed("xrtv:session-create-form", sessionCreateForm(path))
            if (username != null && subs.none { it.type == "recorded" })
                embed("xrtv:record-subscription-form", form(api("$path/subscribe"), "Keep recording", template = mapOf("media" to mapOf("href" to api(path))), options = recordLocations))
            embed("xrtv:session", state.sessions.filter { it.user == username && it.mediaHref == api(path) && !it.trailer }.map { sessionRep(it, withMedia = false) })
            if (state.isCatchup(p, now)) embed("xrtv:access", access("record/catchup", "ch-${p.channel.key}-catchup", "Catch-up", "catchup", mapOf("catchup" to mapOf("duration" to "P${p.channel.catchupDays}D"))))
            castLinks(this@programmeRep, path)
        }
    }
}

fun Req.vodRep(v: Vod, light: Boolean = false): JsonObject {
    val path = "/vod/vd-${v.id}"
    return hal(api(path), Profiles.VOD) {
        prop("name", v.title); prop("title", v.title); prop("year", v.year); prop("yearString", v.year.toString())
        prop("description", v.description); prop("shortDescription", v.description); prop("ageRating", v.ageRating.toString())
        prop("popularity", v.popularity); prop("datalistTerm", "vd-${v.id}"); prop("entitled", v.entitled)
        v.series?.let { prop("series", it); prop("season", v.season); prop("episode", v.episode) }
        v.price?.let { prop("price", it) }
        v.categories.mapNotNull { catalog.category(it) }.forEach { link("xrtv:media-category", api("/media/categories/ct-${it.key}"), it.name, "ct-${it.key}", Profiles.CATEGORY) }
        catalog.provider(v.provider)?.let { link("xrtv:media-provider", api("/media/providers/pv-${it.key}"), it.name, "pv-${it.key}", Profiles.PROVIDER) }
        embed("xrtv:meta", meta(mapOf("description" to value(v.description), "plot" to value(v.plot), "actors" to value(v.actors),
            "director" to value(v.director), "genre" to value(v.categories.mapNotNull { catalog.category(it)?.name }.joinToString(", ")),
            "country" to value(v.country), "language" to value(v.language), "subtitle_languages" to value(v.subtitles),
            "tagline" to value(v.series?.let { "${it}, season ${v.season}, episode ${v.episode}" }),
            "available_from" to now / DAY * DAY - v.addedDaysAgo * DAY, "available_until" to now / DAY * DAY + 365 * DAY,
            "length" to iso(v.minutes * 60L), "year" to v.year)))
        embed("xrtv:image", listOf(image("poster", "poster", "vd-${v.id}", v.title), image("backdrop", "backdrop", "vd-${v.id}", v.title)))
        embed("xrtv:rating", hal(api("$path/rating"), Profiles.RATING) { prop("max", 5); prop("min", 0); prop("step", 1); prop("value", v.stars); prop("system", "stars") })
        embed("xrtv:media-category", v.categories.mapNotNull { catalog.category(it) }.map { categoryRep(it) })
        catalog.provider(v.provider)?.let { embed("xrtv:media-provider", providerRep(it)) }
        embed("xrtv:access", access("generic", "vd-${v.id}", if (v.entitled) "Included" else "Rental", if (v.entitled) "vod" else "conditional",
            mapOf("start" to now / DAY * DAY - v.addedDaysAgo * DAY, "end" to now / DAY * DAY + 365 * DAY, "conditionsMet" to v.entitled)))
        if (v.trailer) {
            embed("xrtv:playable-promo", playable("$path/trailer", "trailer", "vd-${v.id}", true))
            if (user != null) embed("xrtv:promo-session-create-form", sessionCreateForm(path, "trailer-sessions", "Play trailer"))
        }
        if (light) return@hal
        if (v.price != null) {
            // The product's self link name "one-time:PT48H" gives the app the rental period.
            embed("xrtv:product", Hal(api("$path/products/rental"), Profiles.PRODUCT, "Rental 48 h", "one-time:PT48H")
                .prop("name", "Rental 48 h").prop("pricing", mapOf("formattedPrice" to v.price, "period" to "PT48H")).build())
            if (user != null) link("xrtv:express-purchase-form", api("$path/purchase"), "Rent")
        }
        if (v.entitled) {
            embed("xrtv:playable", playable(path, "vod", "vd-${v.id}", true))
            link("xrtv:playback-url", streamUrl("vod", "vd-${v.id}"), v.title)
            if (user != null) embed("xrtv:session-create-form", sessionCreateForm(path))
            castLinks(this@vodRep, path)
        }
        embed("xrtv:session", state.sessions.filter { it.user == user?.username && it.mediaHref == api(path) && !it.trailer }.map { sessionRep(it, withMedia = false) })
    }
}

fun Req.subscriptionRep(s: Subscription, withMedia: Boolean = true): JsonObject = hal(api("/subscriptions/sb-${s.id}"), Profiles.SUBSCRIPTION) {
    val ch = catalog.channel(s.channelKey)
    prop("type", s.type); prop("name", s.title); prop("title", s.title); prop("created", s.created); prop("recordLocation", "network")
    link("xrtv:record-location", api("/record-locations/network"), "network")
    ch?.let { link("xrtv:media-channel", api("/channels/ch-${it.key}"), it.name, profile = Profiles.CHANNEL) }
    s.programmeId?.let { link("xrtv:media-program", api("/programs/$it"), s.title, profile = Profiles.PROGRAM) }
    if (!withMedia) return@hal
    val covered = ch?.let { c -> catalog.programmes(c, catalog.windowStart(now), catalog.windowEnd(now), now).filter { s.covers(it) } }.orEmpty()
    prop("count", covered.size)
    embed("xrtv:media-item", covered.take(5).map { programmeRep(it, asRecording = true, light = true) })
}

/** A playback session; numbers a player reads from the bundle are sent as strings. */
fun Req.sessionRep(s: PlaySession, withMedia: Boolean = true): JsonObject {
    val path = "/sessions/ss-${s.id}"
    return hal(api(path), Profiles.SESSION) {
        prop("name", s.title); prop("state", s.state); prop("start", s.start.toString()); prop("end", s.end.toString())
        prop("position", iso(s.positionSec)); prop("duration", iso(s.durationSec)); prop("isTimeshifting", "false")
        // A protected channel's live session names its DRM and the licence server, which refuses.
        val drm = if (s.mediaKind == "live") catalog.channel(s.mediaHref.substringAfterLast("/ch-"))?.protection else null
        prop("skipForwardAllowed", !s.trailer); prop("updated", s.updated.toString())
        prop("protection", drm?.let { mapOf("family" to it, "licenseAcquisitionUrl" to abs("/hbx/drm/licence")) } ?: emptyMap<String, Any>())
        device?.props?.get("preferredLanguages")?.let { prop("preferredLanguages", it) }
        if (s.state == "active") {
            val kind = if (s.trailer) "trailer" else s.mediaKind
            val url = streamUrl(kind, s.mediaHref.substringAfterLast('/')) + "?session=ss-${s.id}"
            link("xrtv:playback-url", url, s.title); link("link-playback-uri", url, s.title)
            embed("xrtv:bookmark-form", form(api("$path/bookmark"), "Bookmark", "application/vnd.hbx.session-bookmark+json", mapOf("session" to api(path))))
            embed("xrtv:extend-form", form(api("$path/extend"), "Extend", "application/vnd.hbx.session-extend+json", mapOf("session" to api(path))))
            embed("xrtv:expire-form", form(api("$path/expire"), "Expire", "application/vnd.hbx.session-expire+json", mapOf("session" to api(path))))
        }
        val rel = if (s.mediaKind == "vod") "xrtv:media-vod" else if (s.mediaKind == "recording") "xrtv:media-recording" else "xrtv:media-channel"
        link(rel, s.mediaHref, s.title)
        // The media in full: the continue-watching row plays it from its playable link.
        if (withMedia) mediaByHref(s.mediaHref, light = false)?.let { embed(rel, it) }
    }
}

/** The representation behind one of this server's media hrefs, if it still exists. */
fun Req.mediaByHref(href: String, light: Boolean = true): JsonObject? {
    val id = href.substringAfterLast('/')
    return when {
        id.startsWith("vd-") -> id.removePrefix("vd-").toIntOrNull()?.let { catalog.vod(it) }?.let { vodRep(it, light) }
        id.startsWith("rc-") -> id.removePrefix("rc-").toLongOrNull()?.let { catalog.programmeByRecordingId(it, now) }
            ?.takeIf { state.isRecordingVisible(user?.username, it, now) }?.let { programmeRep(it, asRecording = true, light = light) }
        id.startsWith("pr-") -> catalog.programme(id, now)?.let { programmeRep(it, false, light = true) }
        id.startsWith("ch-") -> catalog.channel(id.removePrefix("ch-"))?.let { channelRep(it) }
        else -> null
    }
}

/** [light] (view=partial) leaves out forms, products and sessions; a GET of the item's href gives them. */
fun Req.itemRep(item: Item, light: Boolean = false): JsonObject = when (item) {
    is Item.Prog -> programmeRep(item.p, item.recording, light)
    is Item.VodItem -> vodRep(item.v, light)
    is Item.Chan -> channelRep(item.c)
    is Item.Cat -> categoryRep(item.c)
    is Item.Prov -> providerRep(item.p)
}

/** Small generated PNG images (a colour per id with a lighter band), so image links resolve without files. */
object Png {
    private val cache = java.util.concurrent.ConcurrentHashMap<String, ByteArray>()

    fun render(w: Int, h: Int, id: String): ByteArray = cache.getOrPut("$w/$h/$id") {
        val hash = id.hashCode()
        val base = intArrayOf((hash shr 16) and 0x7f, (hash shr 8) and 0x7f, hash and 0x7f)
        val raw = java.io.ByteArrayOutputStream()
        for (y in 0 until h) {
            raw.write(0) // filter: none
            val light = y in h * 2 / 3 until h * 5 / 6
            repeat(w) { for (c in base) raw.write(if (light) c + 110 else c + 40) }
        }
        val out = java.io.ByteArrayOutputStream()
        out.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, data: ByteArray) {
            val d = java.io.DataOutputStream(out)
            d.writeInt(data.size)
            val body = type.toByteArray() + data
            d.write(body)
            d.writeInt(java.util.zip.CRC32().apply { update(body) }.value.toInt())
        }
        chunk("IHDR", java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", java.io.ByteArrayOutputStream().also { b -> java.util.zip.DeflaterOutputStream(b).use { it.write(raw.toByteArray()) } }.toByteArray())
        chunk("IEND", ByteArray(0))
        out.toByteArray()
    }
}
