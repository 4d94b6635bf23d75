// Stand-in for the HBX API backend, for running and testing the app on this machine.
// This file: the routes. Paths are under /hbx/api (the app's hbx_api_path); link rels follow the
// app's string-resource rule (xrtv_menu_node -> "xrtv:menu-node", hal_next -> "next").
package stubs.hbx

import java.time.Instant
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonObject

/**
 * Registers the routes of an imitation HBX backend on an HbxServer. Each route pairs a list of
 * methods with a path pattern. Its handler reads the request's user, params and body, may change
 * the server's state, and answers, mostly with HAL JSON built by hal, form and the *Rep helpers.
 * It only imitates the backend the app talks to, so it proves nothing about the real service.
 * Where the routes follow public standards (OAuth 2.0 token requests, the device authorization
 * grant, JSON Patch, HLS playlists), the comments below mark where they do less than, or differ
 * from, those standards.
 */
private const val MEDIA = "(channels|programs|recordings|vod)/([^/]+)"

fun registerApi(s: HbxServer) = with(s) {
    // ---- service root, sign-in, strings ----
    route("GET", "/hbx/api") { softAuth(); ok(entry()) }
    route("POST", "/hbx/api/oauth/token") { token() }
    route("POST", "/hbx/api/authentication/device_code") { approveDeviceCode() }
    route("POST", "/hbx/api/authentication/device_authorization") { startDeviceCode() }
    route("POST", "(/hbx/api)?/authentication/link") { linkAuthentication() }
    route("GET", "/hbx/dev/outbox") { plainJson(state.outbox) }
    route("GET", "/hbx/translations.json") {
        val lang = params["lang"]?.take(2)?.lowercase()
        plainJson(catalog.translations[lang] ?: catalog.translations["en"].orEmpty(), headers = mapOf("Cache-Control" to "max-age=3600", "Content-Language" to (lang ?: "en")))
    }
    route("GET", "/hbx/api/me") { ok(meRep(requireUser())) }
    route("GET POST PATCH PUT", "/hbx/api/me/edit") {
        val u = requireUser()
        if (method == "GET") return@route ok(meEditForm())
        applyPatch(state.profile(u), patchOps(), setOf("/name", "/email", "/profileLanguage", "/subscriberName"))
        ok(meRep(u))
    }

    // ---- menu ----
    route("GET", "/hbx/api/menu") {
        requireUser()
        ok(hal(api("/menu")) { prop("name", "Main menu"); embed("xrtv:menu-node", catalog.menu.map { menuNodeRep(it) }) })
    }
    route("GET", "/hbx/api/menu/nodes/([^/]+)") { m -> requireUser(); ok(menuNodeRep(catalog.menu.firstOrNull { it.id == m.groupValues[1] } ?: notFound())) }
    route("GET", "/hbx/api/components/([^/]+)") { m ->
        requireUser()
        val id = m.groupValues[1]
        val node = catalog.menu.firstOrNull { it.id == id || id.startsWith(it.id + "-") } ?: notFound()
        ok(if (node.id == id) appComponentRep(node) else widgetRep(node, node.widgets.firstOrNull { "${node.id}-${it.id}" == id } ?: notFound()))
    }

    // ---- media base and queries ----
    route("GET", "/hbx/api/media") {
        requireUser()
        ok(hal(api("/media")) {
            link("xrtv:choices", api("/media/vod"), "Movies", "profile:vd")
            link("xrtv:choices", api("/media/programs"), "Programmes", "profile:pr")
            link("xrtv:choices", api("/media/recordings"), "Recordings", "profile:rc")
            link("xrtv:choices", api("/media/channels"), "Channels", "profile:ch")
            link("xrtv:watching", api("/sessions/watching"), "Continue watching")
            link("xrtv:query", api("/media/query"), "Media query"); link("xrtv:query-builder", api("/media/query-builder"), "Query builder")
            link("xrtv:category-list", api("/media/categories"), "Categories"); link("xrtv:provider-list", api("/media/providers"), "Providers")
        })
    }
    route("GET", "/hbx/api/media/(vod|programs|recordings|channels)") { m ->
        requireUser()
        val profile = mapOf("vod" to "vd", "programs" to "pr", "recordings" to "rc", "channels" to "ch")[m.groupValues[1]]!!
        val query = mapOf("profile" to profile, "view" to "partial", "limit" to 20, "terms" to emptyList<Any>())
        ok(hal(api("/media/${m.groupValues[1]}")) {
            prop("name", m.groupValues[1]); prop("query", query)
            link("xrtv:query", api("/media/query"), "Media query")
            link("xrtv:items", api("/media/query") + "?q=" + MediaQuery(query).encode(), "All")
            if (profile == "vd") {
                prop("options", listOf(mapOf("name" to "category", "list" to "xrtv:category-list"), mapOf("name" to "provider", "list" to "xrtv:provider-list")))
                link("xrtv:category-list", api("/media/categories"), "Categories"); link("xrtv:provider-list", api("/media/providers"), "Providers")
            }
        })
    }
    route("POST", "/hbx/api/media/query") { requireUser(); ok(queryPage(MediaQuery(bodyMap()), 1, null)) }
    route("GET", "/hbx/api/media/query") { requireUser(); ok(queryPage(queryFromParams(), params["page"]?.toIntOrNull() ?: 1, params["limit"]?.toIntOrNull())) }
    route("POST", "/hbx/api/media/query-builder") {
        requireUser()
        val q = MediaQuery(bodyMap())
        created(queryPage(q, 1, null), api("/media/query") + "?q=" + q.encode() + "&page=1")
    }
    route("GET POST", "/hbx/pub/media/query") {
        anonymous = true
        val q = if (method == "POST") MediaQuery(bodyMap()) else queryFromParams()
        ok(queryPage(q, params["page"]?.toIntOrNull() ?: 1, params["limit"]?.toIntOrNull(), publicQuery = true))
    }
    route("GET", "/hbx/api/media/categories") { requireUser(); ok(queryPage(MediaQuery(mapOf("profile" to "ct")), params["page"]?.toIntOrNull() ?: 1, params["limit"]?.toIntOrNull())) }
    route("GET", "/hbx/api/media/providers") { requireUser(); ok(queryPage(MediaQuery(mapOf("profile" to "pv")), params["page"]?.toIntOrNull() ?: 1, params["limit"]?.toIntOrNull())) }
    route("GET", "/hbx/api/media/categories/ct-([^/]+)") { m -> requireUser(); ok(categoryRep(catalog.category(m.groupValues[1]) ?: notFound())) }
    route("GET", "/hbx/api/media/providers/pv-([^/]+)") { m -> requireUser(); ok(providerRep(catalog.provider(m.groupValues[1]) ?: notFound())) }
    route("GET POST", "/hbx/api/autocomplete") {
        requireUser()
        val f = fields()
        val text = f["query"] ?: f["complete"] ?: ""
        val profile = f["profile"] ?: "pr vd"
        val found = queries.suggestions(profile, text, now)
        ok(hal(api("/autocomplete")) {
            prop("query", text); prop("profile", profile)
            prop("aggregations", mapOf("xrtv:auto-complete" to mapOf("buckets" to found.map { mapOf("suggestion" to mapOf("value" to it), "doc_count" to 1) })))
        })
    }

    // ---- channels, programmes, recordings, VOD ----
    route("GET", "/hbx/api/channels") {
        requireUser()
        val terms = listOfNotNull(params["type"]?.let { mapOf("type" to "channel-type", "term" to it) })
        ok(queryPage(MediaQuery(mapOf("profile" to "ch", "limit" to 100, "terms" to terms)), params["page"]?.toIntOrNull() ?: 1, params["limit"]?.toIntOrNull()))
    }
    route("GET", "/hbx/api/channels/ch-([^/]+)") { m -> requireUser(); ok(channelRep(catalog.channel(m.groupValues[1]) ?: notFound())) }
    route("GET", "/hbx/api/channels/ch-([^/]+)/programmes") { m ->
        requireUser()
        val ch = catalog.channel(m.groupValues[1]) ?: notFound()
        val day = params["date"]?.let { d -> runCatching { java.time.LocalDate.parse(d).toEpochDay() * DAY }.getOrElse { throw HttpError(400, "Bad date '$d'") } } ?: (now / DAY * DAY)
        val from = params["from"]?.let { parseTimeParam(it) } ?: day
        val to = params["to"]?.let { parseTimeParam(it) } ?: (from + DAY)
        ok(hal(api("/channels/ch-${ch.key}/programmes") + "?from=$from&to=$to") {
            prop("from", from); prop("to", to); link("xrtv:media-channel", api("/channels/ch-${ch.key}"), ch.name, profile = Profiles.CHANNEL)
            val list = catalog.programmes(ch, from, to, now)
            prop("page", mapOf("number" to 1, "size" to list.size, "totalElements" to list.size, "totalPages" to 1))
            embed("xrtv:media-item", list.map { programmeRep(it, false) })
        })
    }
    route("GET", "/hbx/api/programs/([^/]+)") { m -> requireUser(); ok(programmeRep(catalog.programme(m.groupValues[1], now) ?: notFound(), false)) }
    route("GET POST", "/hbx/api/programs/([^/]+)/record") { m ->
        val u = requireUser()
        val p = catalog.programme(m.groupValues[1], now) ?: notFound()
        if (method == "GET") return@route ok(programmeRep(p, false).embedded("xrtv:record-intent-form") ?: throw HttpError(403, "This channel cannot be recorded"))
        record(u, p, "recorded")
    }
    route("GET POST", "/hbx/api/programs/([^/]+)/subscribe") { m ->
        val u = requireUser()
        val p = catalog.programme(m.groupValues[1], now) ?: notFound()
        if (method == "GET") return@route ok(programmeRep(p, false).embedded("xrtv:schedule-subscription-form") ?: throw HttpError(403, "This channel cannot be recorded"))
        record(u, p, "scheduled")
    }
    route("GET DELETE", "/hbx/api/recordings/rc-(\\d+)") { m ->
        val u = requireUser()
        val p = visibleRecording(m.groupValues[1])
        if (method == "GET") return@route ok(programmeRep(p, true))
        val removed = deleteRecording(u, p)
        if (removed.isEmpty()) throw HttpError(403, "Catch-up recordings cannot be removed")
        ok(hal(api("/recordings/rc-${p.recordingId}")) { prop("message", "Recording removed"); prop("deleted", removed.size) })
    }
    route("GET POST", "/hbx/api/recordings/rc-(\\d+)/subscribe") { m ->
        val u = requireUser()
        val p = visibleRecording(m.groupValues[1])
        if (method == "GET") return@route ok(programmeRep(p, true).embedded("xrtv:record-subscription-form") ?: throw HttpError(409, "The recording is already kept"))
        record(u, p, "recorded")
    }
    route("GET", "/hbx/api/record-locations/network") { requireUser(); ok(hal(api("/record-locations/network")) { prop("name", "network"); prop("title", "Network recorder"); prop("type", "network") }) }
    route("GET", "/hbx/api/vod/vd-(\\d+)") { m -> requireUser(); ok(vodRep(catalog.vod(m.groupValues[1].toInt()) ?: notFound())) }
    route("GET POST", "/hbx/api/vod/vd-(\\d+)/purchase") { m -> purchase(catalog.vod(m.groupValues[1].toInt()) ?: notFound()) }

    // ---- playback sessions, casting ----
    route("GET POST", "/hbx/api/$MEDIA/(sessions|trailer-sessions)") { m -> createSession(m.groupValues[1], m.groupValues[2], m.groupValues[3] == "trailer-sessions") }
    route("GET", "/hbx/api/sessions") {
        requireUser()
        ok(hal(api("/sessions")) {
            link("ongoing-sessions", api("/sessions/ongoing"), "Ongoing"); link("xrtv:ongoing-sessions", api("/sessions/ongoing"), "Ongoing")
            link("xrtv:watching", api("/sessions/watching"), "Continue watching")
        })
    }
    route("GET", "/hbx/api/sessions/(ongoing|watching)") { m ->
        val u = requireUser()
        val list = state.sessions.filter { it.user == u.username && !it.trailer && it.mediaKind != "live" && it.positionSec > 0 && it.positionSec < it.durationSec - 60 }
            .groupBy { it.mediaHref }.values.map { it.maxBy { s -> s.updated } }.sortedByDescending { it.updated }
            .filter { mediaByHref(it.mediaHref) != null }
        val reps = list.map { sessionRep(it) }
        ok(hal(api("/sessions/${m.groupValues[1]}")) { prop("page", mapOf("number" to 1, "size" to reps.size, "totalElements" to reps.size, "totalPages" to 1)); embed("item", reps); embed("xrtv:session", reps) })
    }
    route("GET DELETE", "/hbx/api/sessions/ss-(\\d+)") { m ->
        val ses = ownSession(m.groupValues[1])
        if (method == "DELETE") ses.state = "expired"
        ok(sessionRep(ses))
    }
    route("GET POST", "/hbx/api/sessions/ss-(\\d+)/(extend|expire|bookmark)") { m ->
        val ses = ownSession(m.groupValues[1])
        val action = m.groupValues[2]
        if (method == "GET") return@route ok(sessionRep(ses).embedded("xrtv:$action-form") ?: throw HttpError(410, "The session has expired"))
        val f = fields()
        parseIsoSeconds(f["position"])?.let { ses.positionSec = it.coerceIn(0, ses.durationSec) }
        ses.updated = now
        when (action) {
            "extend" -> { if (ses.state != "active") throw HttpError(410, "The session has expired"); ses.end = now + HOUR }
            "expire" -> ses.state = "expired"
        }
        ok(sessionRep(ses))
    }
    route("GET POST", "/hbx/api/$MEDIA/cast-intent") { m -> castIntent(m.groupValues[1], m.groupValues[2]) }
    route("GET POST", "/hbx/api/$MEDIA/cast-credentials") { m ->
        val u = requireUser()
        val href = api("/${m.groupValues[1]}/${m.groupValues[2]}")
        mediaByHref(href) ?: notFound()
        if (method == "GET") return@route ok(form(api("/${m.groupValues[1]}/${m.groupValues[2]}/cast-credentials"), "Cast credentials",
            template = mapOf("media" to mapOf("href" to href)), options = castTargets(u).map { deviceOption(it) }))
        ok(flatAndHal(mapOf("access_token" to state.secret(), "token_type" to "bearer", "scope" to "xrtv cast", "token_media_type" to "application/x-mpegURL", "expires_in" to "3600", "media" to href)))
    }

    // Parts that media and accesses embed (playables, ratings, products, accesses) are also served on their own.
    route("GET", "/hbx/api/($MEDIA/(playable|rating|products/rental|trailer/playable)|accesses/(?!record$|vod$)[^/]+)") {
        requireUser()
        val self = api(path.removePrefix("/hbx/api"))
        ok(mediaOrAccessParent(path.removePrefix("/hbx/api"))?.let { findEmbedded(it, self) } ?: notFound())
    }
    route("GET", "/hbx/api/oauth/token") { ok(loginForm("password")) }

    // ---- subscriptions ----
    route("GET", "/hbx/api/subscriptions") {
        requireUser()
        ok(hal(api("/subscriptions")) {
            for (rel in listOf("favorite-schedule-subscriptions", "xrtv:favorite-schedule-subscriptions")) link(rel, api("/subscriptions/favorite-schedule"), "Series recordings")
            for (rel in listOf("recorded-subscriptions", "xrtv:recorded-subscriptions")) link(rel, api("/subscriptions/recorded"), "Single recordings")
            for (rel in listOf("delete-record-subscriptions-by-recordings-form", "xrtv:delete-record-subscriptions-by-recordings-form")) {
                link(rel, api("/subscriptions/delete-by-recordings"), "Remove recordings"); embed(rel, deleteByRecordingsForm())
            }
        })
    }
    route("GET", "/hbx/api/subscriptions/(favorite-schedule|recorded|all)") { m ->
        val u = requireUser()
        val kind = m.groupValues[1]
        val list = state.userSubscriptions(u.username).filter { kind == "all" || it.type == (if (kind == "recorded") "recorded" else "scheduled") }.sortedByDescending { it.created }
        val page = params["page"]?.toIntOrNull() ?: 1
        val limit = params["limit"]?.toIntOrNull() ?: 20
        val pageUrl = { p: Int -> api("/subscriptions/$kind") + "?page=$p" + (params["view"]?.let { "&view=$it" } ?: "") }
        // Page 1's self link is the plain list URL: the app re-requests it with ?view=extended.
        ok(hal(if (page == 1 && params.isEmpty()) api("/subscriptions/$kind") else pageUrl(page)) {
            prop("page", mapOf("number" to page, "size" to limit, "totalElements" to list.size, "totalPages" to maxOf(1, (list.size + limit - 1) / limit)))
            if (page * limit < list.size) link("next", pageUrl(page + 1), "Next page")
            embed("xrtv:subscription", list.drop((page - 1) * limit).take(limit).map { subscriptionRep(it) })
        })
    }
    route("GET DELETE", "/hbx/api/subscriptions/sb-(\\d+)") { m ->
        val u = requireUser()
        val sub = state.subscriptions.firstOrNull { it.id == m.groupValues[1].toInt() && it.user == u.username } ?: notFound()
        val rep = subscriptionRep(sub)
        if (method == "DELETE") state.subscriptions.remove(sub)
        ok(rep)
    }
    route("GET POST", "/hbx/api/subscriptions/delete-by-recordings") {
        val u = requireUser()
        if (method == "GET") return@route ok(deleteByRecordingsForm())
        @Suppress("UNCHECKED_CAST")
        val hrefs = (((bodyMap()["@match-links"] as? Map<String, Any?>)?.get("xrtv:media-recording")) as? List<*>).orEmpty()
            .mapNotNull { (it as? Map<*, *>)?.get("href")?.toString() ?: it as? String }
        if (hrefs.isEmpty()) throw HttpError(400, "No recordings given in @match-links")
        val affected = hrefs.flatMap { h ->
            h.substringAfterLast("rc-", "").toLongOrNull()?.let { catalog.programmeByRecordingId(it, now) }?.let { deleteRecording(u, it) }.orEmpty()
        }.distinctBy { it.id }
        ok(hal(api("/subscriptions/delete-by-recordings")) {
            prop("message", "${affected.size} subscription(s) changed"); prop("deleted", affected.size); prop("recordings", hrefs.size)
            for (sub in affected) for (rel in listOf("xrtv:subscriptions", "xrtv:subscription")) link(rel, api("/subscriptions/sb-${sub.id}"), sub.title, sub.title, Profiles.SUBSCRIPTION)
        })
    }

    // ---- accesses (NPVR quota) ----
    route("GET", "/hbx/api/accesses") {
        requireUser()
        Resp(300, hal(api("/accesses")) {
            link("xrtv:choices", api("/accesses/record"), "Record", "record", Profiles.access("record"))
            link("xrtv:choices", api("/accesses/vod"), "Vod", "vod", Profiles.access("generic"))
        })
    }
    route("GET", "/hbx/api/accesses/record") {
        val u = requireUser()
        ok(hal(api("/accesses/record")) { embed("xrtv:access", access("record", "npvr", "NPVR", "record", mapOf("limit" to state.quota(u, now)))) })
    }
    route("GET", "/hbx/api/accesses/vod") {
        requireUser()
        ok(hal(api("/accesses/vod")) { embed("xrtv:access", catalog.vod.filter { it.entitled }.map { access("generic", "vd-${it.id}", it.title, "vod") }) })
    }

    // ---- devices ----
    route("GET", "/hbx/api/device") { requireUser(); ok(deviceRep(device ?: notFound())) }
    route("GET", "/hbx/api/devices") {
        val u = requireUser()
        val list = state.devices.filter { it.owner == u.username }
        val page = params["page"]?.toIntOrNull() ?: 1
        ok(hal(api("/devices") + if (page > 1) "?page=$page" else "") {
            list.drop((page - 1) * 10).take(10).forEach { link("xrtv:device", api("/devices/dv-${it.id}"), it.name, "dv-${it.id}", Profiles.device(it.kind)) }
            if (page * 10 < list.size) link("next", api("/devices") + "?page=${page + 1}", "Next page")
            embed("xrtv:register-castdevice-form", registerForm())
        })
    }
    route("GET POST", "/hbx/api/devices/register") {
        val u = requireUser()
        if (method == "GET") return@route ok(registerForm())
        val f = fields()
        val name = f["name"]?.trim().orEmpty()
        if (name.isEmpty() || name.length > 50) throw HttpError(400, "A device name of 1-50 characters is required")
        val d = state.addDevice(u.username, "vr", mapOf("name" to name, "model" to (f["model"] ?: "Cast device"), "platform" to (f["platform"] ?: "chromecast"), "serial" to "cast-${state.secret(6)}"))
        created(deviceRep(d), api("/devices/dv-${d.id}"))
    }
    route("GET PATCH POST PUT DELETE", "/hbx/api/devices/dv-(\\d+)(/edit)?") { m ->
        val d = ownDevice(m.groupValues[1])
        when (method) {
            "GET" -> ok(if (m.groupValues[2].isEmpty()) deviceRep(d) else deviceEditForm(d))
            "DELETE" -> { state.devices.remove(d); ok(hal(api("/devices/dv-${d.id}")) { prop("message", "Device removed") }) }
            else -> { applyPatch(d.props, patchOps().map { booleanAt(it, "/preferredLanguages/subtitlesEnabled") }, setOf("/name", "/model", "/firmware", "/mac", "/preferredLanguages")); ok(deviceRep(d)) }
        }
    }
    route("GET POST PUT", "/hbx/api/devices/dv-(\\d+)/parental-control") { m ->
        val u = requireUser()
        val d = ownDevice(m.groupValues[1])
        if (method == "GET") return@route ok(parentalRep(u, d))
        val b = bodyMap()
        if (!pinProven(b, u.pin)) throw HttpError(403, "Wrong PIN code")
        val enabled = b["enabled"]?.toString()?.toBooleanStrictOrNull() ?: true
        d.parentalEnabled = enabled
        d.maxAgeRating = if (enabled) b["maxAgeRating"]?.toString()?.toDoubleOrNull()?.toInt() ?: d.maxAgeRating else Int.MAX_VALUE
        if (d.maxAgeRating == Int.MAX_VALUE) d.parentalEnabled = false
        ok(parentalRep(u, d))
    }
    route("GET POST", "/hbx/api/devices/dv-(\\d+)/push-intent") { m ->
        requireUser()
        val d = ownDevice(m.groupValues[1])
        if (method == "GET") return@route ok(form(api("/devices/dv-${d.id}/push-intent"), "Play on ${d.name}", template = mapOf("media" to mapOf("href" to ""))))
        val media = mediaHrefIn(bodyMap()) ?: throw HttpError(400, "media.href is required")
        pushIntent(d, media)
    }
    // A spoken command for one of the user's devices, kept with the device as its push intents are.
    route("POST", "/hbx/api/xrtv/media/hacks/intent/command/dv-(\\d+)") { m ->
        val d = ownDevice(m.groupValues[1])
        val b = bodyMap()
        val data = b["data"]?.toString()?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "data is required")
        keepIntent(d, mapOf("id" to state.newId(), "type" to (b["type"] ?: "voice-command"), "data" to data, "from" to (device?.name ?: "unknown"), "at" to now))
    }
    route("GET PUT POST", "/hbx/api/devices/dv-(\\d+)/notification-token/(fcm|apn|apn-voip)") { m ->
        requireUser()
        val d = ownDevice(m.groupValues[1])
        val kind = m.groupValues[2]
        if (method != "GET") {
            val b = bodyMap()
            val tokenValue = b["token"]?.toString()?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "token is required")
            d.notificationTokens[kind] = mapOf("token" to tokenValue, "type" to b["type"], "account" to b["account"], "updated" to now)
        }
        ok(hal(api("/devices/dv-${d.id}/notification-token/$kind"), Profiles.notification(kind)) { (d.notificationTokens[kind] as? Map<*, *>)?.forEach { (k, v) -> prop(k.toString(), v) } })
    }

    // ---- DRM provisioning (always refused) ----
    route("GET", "/hbx/api/provisionings") {
        requireUser()
        ok(hal(api("/provisionings")) { for (n in listOf("verimatrix-4-web", "verimatrix-3.3-web")) link("xrtv:provisioning", api("/provisionings/$n"), n, n) })
    }
    route("GET", "/hbx/api/provisionings/(verimatrix-4-web|verimatrix-3\\.3-web)") { m ->
        requireUser()
        val path = "/provisionings/${m.groupValues[1]}"
        ok(hal(api(path)) {
            prop("name", m.groupValues[1]); embed("xrtv:entitlement", emptyList())
            embed("xrtv:provision-device-form", mediaOrAccessParent(path)?.let { findEmbedded(it, api("$path/provision")) })
        })
    }
    route("GET POST", "/hbx/api/provisionings/(verimatrix-4-web|verimatrix-3\\.3-web)/provision") { m ->
        requireUser()
        if (method == "GET") return@route ok(findEmbedded(mediaOrAccessParent("/provisionings/${m.groupValues[1]}") ?: notFound(), api(path.removePrefix("/hbx/api"))) ?: notFound())
        throw HttpError(403, "DRM provisioning refused: the licence service is not available")
    }

    // The DRM licence server of protected channels: it refuses every request.
    route("POST", "/hbx/drm/licence") { throw HttpError(403, "DRM licence refused: the licence service is not available") }

    // ---- meet ----
    route("GET", "/hbx/api/meet") {
        requireUser()
        ok(hal(api("/meet")) { link("meet-calls", api("/meet/calls"), "Calls"); link("meet-contacts", api("/meet/contacts"), "Contacts") })
    }
    route("GET", "/hbx/api/meet/contacts") { val u = requireUser(); ok(hal(api("/meet/contacts")) { embed("xrtv:meet-contact", state.contacts.filter { it.owner == u.username }.map { contactRep(it) }) }) }
    route("GET", "/hbx/api/meet/contacts/mc-(\\d+)") { m -> ok(contactRep(ownContact(m.groupValues[1]))) }
    route("GET POST", "/hbx/api/meet/contacts/mc-(\\d+)/call") { m ->
        val c = ownContact(m.groupValues[1])
        if (method == "GET") return@route ok(startCallForm(c))
        if (state.calls.any { it.owner == c.owner && it.active }) throw HttpError(409, "Another call is active")
        val call = Call(state.newId(), c.owner, c.id, c.name, "RINGING", true, now, false).also { state.calls += it }
        created(callRep(call), api("/meet/calls/cl-${call.id}"))
    }
    route("GET", "/hbx/api/meet/calls") { val u = requireUser(); ok(hal(api("/meet/calls")) { embed("xrtv:meet-call", state.calls.filter { it.owner == u.username }.map { callRep(it) }) }) }
    route("GET DELETE", "/hbx/api/meet/calls/cl-(\\d+)") { m ->
        val call = ownCall(m.groupValues[1])
        if (method == "DELETE") { call.state = "ENDED"; call.active = false }
        ok(callRep(call))
    }
    route("GET POST", "/hbx/api/meet/calls/cl-(\\d+)/state") { m ->
        val call = ownCall(m.groupValues[1])
        if (method == "GET") return@route ok(callRep(call).embedded("xrtv:update-call-state-form") ?: throw HttpError(409, "The call has ended"))
        val action = fields()["action"]?.lowercase() ?: throw HttpError(400, "action is required")
        if (action !in callActions(call)) throw HttpError(409, "Cannot $action a call that is ${call.state}")
        when (action) {
            "answer" -> call.state = "ACTIVE"
            "reject" -> { call.state = "REJECTED"; call.active = false }
            else -> { call.state = "ENDED"; call.active = false }
        }
        ok(callRep(call))
    }

    // ---- images and streams the representations link to ----
    route("GET", "/hbx/images/([a-z]+)/([^/]+)\\.png") { m ->
        val (w, h) = when (m.groupValues[1]) { "logo", "provider" -> 200 to 100; "backdrop" -> 320 to 180; "menu" -> 48 to 48; else -> 200 to 300 }
        Resp(200, Png.render(w, h, "${m.groupValues[1]}/${m.groupValues[2]}"), "image/png", mapOf("Cache-Control" to "max-age=86400"))
    }
    route("GET", "/hbx/streams/([a-z]+)/([^/]+)\\.m3u8") { m ->
        val live = m.groupValues[1] == "live"
        // A recording holds its programme from the start up to its end or now, in 6 s segments.
        val recorded = if (m.groupValues[1] == "recording") m.groupValues[2].removePrefix("rc-").toLongOrNull()
            ?.let { catalog.programmeByRecordingId(it, now) }?.let { (minOf(it.end, now) - it.start) / 6000 } else null
        val segments = (0 until (recorded ?: 5L).coerceIn(1L, 5000L)).joinToString("") { "#EXTINF:6.0,\n${m.groupValues[2]}-$it.ts\n" }
        // Each stream carries an audio track in each of the first two catalogue languages.
        val audio = catalog.languages.take(2).joinToString("") {
            "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aud\",LANGUAGE=\"${it["value"]}\",NAME=\"${it["label"]}\"\n" }
        // Its subtitle tracks are those its VOD item, or channel (a recording's: its channel's), lists.
        val id = m.groupValues[2]
        val subtitles = when {
            id.startsWith("vd-") -> id.removePrefix("vd-").toIntOrNull()?.let { catalog.vod(it) }?.subtitles
            id.startsWith("ch-") -> catalog.channel(id.removePrefix("ch-"))?.subtitles
            else -> id.removePrefix("rc-").toLongOrNull()?.let { catalog.programmeByRecordingId(it, now) }?.channel?.subtitles
        }.orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.joinToString("") { lang ->
            "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"sub\",LANGUAGE=\"$lang\",NAME=\"${catalog.languages.firstOrNull { it["value"] == lang }?.get("label") ?: lang}\"\n" }
        // HLS treats EXT-X-MEDIA as a master-playlist tag, does not allow master and media tags in
        // one playlist, and requires a URI on SUBTITLES renditions. This playlist instead puts the
        // audio and subtitle EXT-X-MEDIA lines, none with a URI, among the segment tags of a
        // single media playlist. No EXT-X-STREAM-INF line refers to the aud or sub groups.
        Resp(200, "#EXTM3U\n#EXT-X-VERSION:3\n$audio$subtitles#EXT-X-TARGETDURATION:6\n#EXT-X-MEDIA-SEQUENCE:${if (live) now / 6000 else 0}\n$segments${if (live) "" else "#EXT-X-ENDLIST\n"}",
            "application/vnd.apple.mpegurl")
    }
}

fun notFound(): Nothing = throw HttpError(404, "No such resource")

/** The first object (at any depth) whose self link is [self]. */
fun findEmbedded(o: kotlinx.serialization.json.JsonElement, self: String): JsonObject? = when (o) {
    is JsonObject -> if (((o["_links"] as? JsonObject)?.get("self") as? kotlinx.serialization.json.JsonArray)?.any { (it as? JsonObject)?.get("href")?.toString()?.trim('"') == self } == true) o
        else o.values.firstNotNullOfOrNull { findEmbedded(it, self) }
    is kotlinx.serialization.json.JsonArray -> o.firstNotNullOfOrNull { findEmbedded(it, self) }
    else -> null
}

/** The representation that embeds the sub-resource at [subPath] (a media part, an access or a provisioning form). */
private fun Req.mediaOrAccessParent(subPath: String): JsonObject? {
    val id = subPath.split('/').getOrNull(2) ?: return null
    return when {
        subPath.startsWith("/provisionings/") -> device?.let { d ->
            hal(null) { embed("f", form(api("$subPath/provision"), "Provision this device", template = mapOf("system" to id),
                options = listOf(deviceOption(d)), properties = mapOf("identifier" to mapOf("type" to "string", "maxlength" to 128)))) }
        }
        !subPath.startsWith("/accesses/") -> mediaByHref(api(subPath.split('/').take(3).joinToString("/")))
            ?.let { if (id.startsWith("vd-")) vodRep(catalog.vod(id.removePrefix("vd-").toInt())!!) else if (id.startsWith("rc-")) programmeRep(visibleRecording(id.removePrefix("rc-")), true) else it }
        id == "npvr" -> user?.let { u -> access("record", "npvr", "NPVR", "record", mapOf("limit" to state.quota(u, now))) }
        id.startsWith("vd-") -> id.removePrefix("vd-").toIntOrNull()?.let { catalog.vod(it) }?.let { vodRep(it) }
        id.startsWith("pv-") -> catalog.provider(id.removePrefix("pv-"))?.let { providerRep(it) }
        id.startsWith("ch-") -> catalog.channel(id.removePrefix("ch-").substringBeforeLast('-'))?.let { channelRep(it) }
        else -> null
    }
}

/** The embedded resource under [rel] of a built representation, if any. */
fun JsonObject.embedded(rel: String): JsonObject? = (this["_embedded"] as? JsonObject)?.get(rel)?.let { it as? kotlinx.serialization.json.JsonArray }?.firstOrNull() as? JsonObject

// ---------------------------------------------------------------------------------------------
// Service root and authentication

private fun Req.entry(): JsonObject = hal(api("")) {
    val u = user
    prop("name", "HBX API"); prop("realm", "xrtv"); u?.let { prop("username", it.username) }
    link("xrtv:token", api("/oauth/token"), "Token"); link("xrtv:translations", abs("/hbx/translations.json"), "Translations")
    link("xrtv:query", api("/media/query"), "Media query"); link("xrtv:query-builder", api("/media/query-builder"), "Query builder")
    link("xrtv:device-code", api("/authentication/device_code"), "Approve a device")
    if (u != null) {
        link("xrtv:menu", api("/menu"), "Menu")
        val rels = mapOf("me" to "/me", "media" to "/media", "subscriptions" to "/subscriptions", "sessions" to "/sessions", "accesses" to "/accesses",
            "devices" to "/devices", "provisionings" to "/provisionings", "meet" to "/meet", "autocomplete" to "/autocomplete")
        rels.forEach { (rel, path) -> link(rel, api(path), rel); link("xrtv:$rel", api(path), rel) }
        device?.let { d -> for (rel in listOf("device", "xrtv:device")) link(rel, api("/devices/dv-${d.id}"), d.name, "dv-${d.id}", Profiles.device(d.kind)) }
    }
    embed("hbx:subscriber-login-form", loginForm("password"))
    embed("hbx:jwt-bearer-login-form", loginForm("urn:ietf:params:oauth:grant-type:jwt-bearer"))
    embed("xrtv:auto-complete-media-query-form", form(api("/autocomplete"), "Suggestions", template = mapOf("profile" to "pr vd", "complete" to ""),
        properties = mapOf("profile" to mapOf("type" to "string"), "complete" to mapOf("type" to "string", "maxlength" to 100))))
}

private fun Req.loginForm(grant: String): JsonObject {
    val fields = if (grant == "password") mapOf("username" to mapOf("type" to "string", "maxlength" to 64), "password" to mapOf("type" to "string", "maxlength" to 128))
    else mapOf("assertion" to mapOf("type" to "string"))
    val device = listOf("scope", "device_type", "device_serial", "device_model", "mac", "action").associateWith { mapOf("type" to "string") }
    return form(api("/oauth/token"), if (grant == "password") "Sign in" else "Sign in with a token", ContentTypes.FORM,
        template = mapOf("grant_type" to grant, "scope" to "xrtv", "client_id" to "hbx-app"), properties = fields + device)
}

private fun HbxServer.tokenBody(u: UserData, deviceId: Int): Resp {
    val t = state.issueToken(u.username, deviceId, tokenTtl)
    return ok(flatAndHal(mapOf("access_token" to t.access, "token_type" to "bearer", "refresh_token" to t.refresh, "expires_in" to tokenTtl,
        "scope" to "xrtv", "authorities" to u.authorities, "username" to u.username)))
}

private fun Req.token(): Resp {
    val f = fields()
    // OAuth 2.0 requires grant_type in every token request, but this stub infers a missing one. It
    // checks for username, refresh_token, assertion and code, in that order, and takes the first
    // one present. So a form carrying both username and code is treated as a password grant. A
    // form with none of them falls through to unsupported_grant_type, naming an empty grant.
    val grant = f["grant_type"] ?: when {
        f["username"] != null -> "password"; f["refresh_token"] != null -> "refresh_token"; f["assertion"] != null -> "jwt"; f["code"] != null -> "authorization_code"; else -> ""
    }
    // OAuth 2.0 answers an invalid_grant error with status 400. Here a wrong user name or
    // password, or an assertion that fails its check, gets 401 instead. A bad refresh token or a
    // missing assertion keeps the default 400.
    fun invalid(msg: String, status: Int = 400) = HttpError(status, msg, extra = mapOf("error" to "invalid_grant"))
    return when {
        grant == "password" -> {
            val name = f["username"]?.trim(); val pw = f["password"]
            if (name.isNullOrEmpty() || pw.isNullOrEmpty()) throw HttpError(400, "User name and password are required", extra = mapOf("error" to "invalid_request"))
            val u = state.user(name)?.takeIf { it.password == pw } ?: throw invalid("Invalid user name or password", 401)
            server.tokenBody(u, state.loginDevice(u.username, f).id)
        }
        grant == "refresh_token" -> {
            val t = state.refresh(f["refresh_token"].orEmpty(), server.tokenTtl) ?: throw invalid("Invalid refresh token")
            val u = state.user(t.user)!!
            ok(flatAndHal(mapOf("access_token" to t.access, "token_type" to "bearer", "refresh_token" to t.refresh, "expires_in" to server.tokenTtl,
                "scope" to "xrtv", "authorities" to u.authorities, "username" to u.username)))
        }
        // The standard JWT bearer grant is named by its full URN, which this branch matches only
        // by its suffix. The branch also accepts the short name jwt, which the standard does not
        // define; it is the name the inference above gives a form that carries only an assertion.
        grant.endsWith("jwt-bearer") || grant == "jwt" -> {
            // The assertion is a JWT with "sub" = user name, signed (HS256) with that user's password.
            val a = f["assertion"] ?: throw invalid("assertion is required")
            val sub = runCatching { Regex("\"sub\"\\s*:\\s*\"([^\"]+)\"").find(String(Base64.getUrlDecoder().decode(a.split('.')[1])))?.groupValues?.get(1) }.getOrNull()
            val u = state.user(sub)?.takeIf { verifyJws(a, it.password) } ?: throw invalid("Invalid assertion", 401)
            server.tokenBody(u, state.loginDevice(u.username, f).id)
        }
        // The device authorization grant names its grant type by a full URN, but any grant_type
        // ending in device_code is taken here. Of that grant's polling errors, only expired_token
        // and authorization_pending are ever sent. slow_down is never sent, whatever the 5-second
        // interval announced by startDeviceCode, and neither is access_denied. An unknown device
        // code gets expired_token, just like an expired one.
        grant.endsWith("device_code") -> {
            val dc = state.deviceCodes.firstOrNull { it.deviceCode == f["device_code"] && it.expires > now } ?: throw HttpError(400, "Unknown or expired device code", extra = mapOf("error" to "expired_token"))
            val u = state.user(dc.approvedBy) ?: throw HttpError(400, "Waiting for approval", extra = mapOf("error" to "authorization_pending"))
            state.deviceCodes.remove(dc)
            server.tokenBody(u, state.addDevice(u.username, "tv", mapOf("name" to (f["device_name"] ?: "TV ${dc.userCode}"), "platform" to (f["device_type"] ?: "tv"), "serial" to (f["device_serial"] ?: dc.userCode))).id)
        }
        grant == "authorization_code" -> exchangeCode(f["code"].orEmpty())
        else -> throw HttpError(400, "Unsupported grant_type '$grant'", extra = mapOf("error" to "unsupported_grant_type"))
    }
}

private fun Req.exchangeCode(code: String): Resp {
    val (user, expires) = state.authCodes.remove(code) ?: throw HttpError(401, "Invalid or expired code")
    if (expires < now) throw HttpError(401, "Invalid or expired code")
    val u = state.user(user)!!
    return server.tokenBody(u, state.addDevice(u.username, "sc", mapOf("name" to "Signed in by link", "platform" to "android", "serial" to "link-${state.secret(6)}")).id)
}

/** Sign-in by e-mail link: request a link (JSON), exchange its token for a code, then the code for tokens (form posts). */
private fun Req.linkAuthentication(): Resp {
    val b = bodyMap()
    val flatError = { status: Int, msg: String -> plainJson(mapOf("message" to msg), status) }
    return when {
        b["email"] != null -> {
            val email = b["email"].toString().trim()
            if (!Regex("[^@\\s]+@[^@\\s]+").matches(email)) return flatError(400, "A valid e-mail address is required")
            catalog.users.firstOrNull { it.email.equals(email, true) }?.let { u ->
                val t = state.secret()
                state.linkTokens[t] = u.username to now + 15 * MINUTE
                state.outbox += mapOf("to" to email, "token" to t, "link" to abs("/hbx/link?token=$t"), "sent" to now)
                println("[hbx] sign-in link for ${u.username}: token=$t")
            }
            plainJson(mapOf("status" to "accepted"), 202)
        }
        b["token"] != null -> {
            val (user, expires) = state.linkTokens.remove(b["token"].toString()) ?: return flatError(401, "The sign-in link is invalid or has been used")
            if (expires < now) return flatError(401, "The sign-in link has expired")
            val code = state.secret()
            state.authCodes[code] = user to now + 5 * MINUTE
            plainJson(mapOf("expires" to now + 5 * MINUTE, "code" to code, "grant_type" to "authorization_code", "scope" to "xrtv meet", "redirect_uri" to api("")))
        }
        b["code"] != null -> runCatching { exchangeCode(b["code"].toString()) }.getOrElse { flatError(401, "Invalid or expired code") }
        else -> flatError(400, "Send an e-mail address, a link token or a code")
    }
}

private fun Req.approveDeviceCode(): Resp {
    val u = requireUser()
    val code = (bodyMap()["code"] ?: fields()["code"])?.toString()?.trim()?.uppercase() ?: throw HttpError(400, "code is required")
    val norm = { c: String -> c.replace("-", "") }
    val dc = state.deviceCodes.firstOrNull { norm(it.userCode) == norm(code) && it.expires > now && it.approvedBy == null }
        ?: throw HttpError(400, "The code $code is unknown or has expired")
    dc.approvedBy = u.username
    return Resp(202, flatAndHal(mapOf("message" to "Device approved", "code" to dc.userCode)))
}

private fun Req.startDeviceCode(): Resp {
    val alphabet = "BCDFGHJKLMNPQRSTVWXZ23456789"
    val rnd = java.security.SecureRandom()
    val raw = (1..8).map { alphabet[rnd.nextInt(alphabet.length)] }.joinToString("")
    val dc = DeviceCode("${raw.take(4)}-${raw.drop(4)}", state.secret(), now + 15 * MINUTE).also { state.deviceCodes += it }
    return plainJson(mapOf("device_code" to dc.deviceCode, "user_code" to dc.userCode, "verification_uri" to abs("/hbx/device"),
        "verification_uri_complete" to abs("/hbx/device?user_code=${dc.userCode}"), "expires_in" to 900, "interval" to 5))
}

fun verifyJws(token: String, secret: String): Boolean {
    val parts = token.split('.')
    if (parts.size != 3) return false
    val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
    return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal("${parts[0]}.${parts[1]}".toByteArray())) == parts[2]
}

private fun findJws(v: Any?): List<String> = when (v) {
    is String -> if (Regex("[\\w-]+\\.[\\w-]+\\.[\\w-]+").matches(v)) listOf(v) else emptyList()
    is Map<*, *> -> v.values.flatMap { findJws(it) }
    is List<*> -> v.flatMap { findJws(it) }
    else -> emptyList()
}

/** A PIN is proven by a JWS signed (HS256) with it: the assertion the app's forms sign with the lock code. */
private fun pinProven(body: Map<String, Any?>, pin: String) = findJws(body).any { verifyJws(it, pin) }

// ---------------------------------------------------------------------------------------------
// me, menu

private fun Req.meRep(u: UserData): JsonObject = hal(api("/me")) {
    props(state.profile(u)); prop("authorities", u.authorities); prop("availableLanguages", catalog.languages.mapNotNull { it["value"] })
    link("edit-form", api("/me/edit"), "Edit profile")
    embed("edit-form", meEditForm())
}

private fun Req.meEditForm() = form(api("/me/edit"), "Edit profile", ContentTypes.PATCH, properties = mapOf(
    "profileLanguage" to mapOf("type" to "string", "path" to "/profileLanguage", "options" to catalog.languages),
    "name" to mapOf("type" to "string", "path" to "/name", "maxlength" to 64),
    "email" to mapOf("type" to "string", "path" to "/email", "pattern" to "[^@\\s]+@[^@\\s]+", "maxlength" to 128)))

private fun Req.menuNodeRep(m: MenuEntry): JsonObject = hal(api("/menu/nodes/${m.id}"), Profiles.MENU_NODE) {
    prop("menu", m.menu); prop("name", m.id); prop("title", m.menu)
    embed("xrtv:image", hal(imageUrl("menu", m.image)) { prop("src", imageUrl("menu", m.image)) })
    embed("xrtv:component", listOf(appComponentRep(m)) + m.widgets.map { widgetRep(m, it) })
}

private fun Req.appComponentRep(m: MenuEntry) = hal(api("/components/${m.id}"), Profiles.APP) { prop("name", m.app); prop("identifier", m.id); prop("settings", m.settings) }

private fun Req.widgetRep(m: MenuEntry, w: Widget) = hal(api("/components/${m.id}-${w.id}"), Profiles.WIDGET) {
    prop("name", w.type.removePrefix("COMPONENT_").lowercase().replace('_', '-')); prop("type", w.type)
    prop("identifier", "${m.id}-${w.id}"); prop("settings", w.settings); w.settings["headline"]?.let { prop("headline", it) }
}

// ---------------------------------------------------------------------------------------------
// queries

private fun Req.queryFromParams(): MediaQuery {
    params["q"]?.let { return runCatching { MediaQuery.decode(it) }.getOrElse { throw HttpError(400, "Malformed query parameter q") } }
    // Hand-written queries: ?profile=vd&search=fox&category=ct-kids&order=title ...
    val termTypes = listOf("category", "provider", "channel", "start-interval", "ongoing", "ongoing-limit", "search", "title", "channel-type", "grouping", "record-subscription", "access", "similar", "series")
    val terms = termTypes.mapNotNull { t -> params[t]?.let { mapOf("type" to t, "term" to if (t == "search") it.split(' ').filter(String::isNotBlank).joinToString(" ") { w -> "$w*" } else it) } }
    return MediaQuery(mapOf("profile" to (params["profile"] ?: "vd"), "order" to params["order"], "limit" to (params["limit"]?.toIntOrNull() ?: 20), "terms" to terms).filterValues { it != null })
}

private fun Req.queryPage(q: MediaQuery, page: Int, limitOverride: Int?, publicQuery: Boolean = false): JsonObject {
    val limit = (limitOverride ?: q.limit).coerceIn(1, 500)
    val result = server.queries.run(q, if (publicQuery) null else user?.username, now)
    val totalPages = maxOf(1, (result.total + limit - 1) / limit)
    val base = if (publicQuery) abs("/hbx/pub/media/query") else api("/media/query")
    val urlFor = { p: Int -> "$base?q=${q.encode()}&page=$p" + (limitOverride?.let { "&limit=$it" } ?: "") + (params["view"]?.let { "&view=$it" } ?: "") }
    val from = (page - 1) * limit
    val light = (params["view"] ?: q.raw["view"]?.toString())?.lowercase() == "partial"
    return hal(urlFor(page)) {
        prop("page", mapOf("number" to page, "size" to limit, "totalElements" to result.total, "totalPages" to totalPages))
        prop("query", q.raw)
        if ("vd" in q.profiles) {
            prop("options", listOf(mapOf("name" to "category", "list" to "xrtv:category-list"), mapOf("name" to "provider", "list" to "xrtv:provider-list")))
            link("xrtv:category-list", api("/media/categories"), "Categories"); link("xrtv:provider-list", api("/media/providers"), "Providers")
        }
        if (page < totalPages) link("next", urlFor(page + 1), "Next page")
        if (page > 1) link("previous", urlFor(page - 1), "Previous page")
        link("first", urlFor(1), "First page"); link("xrtv:query", base, "Media query")
        val buckets = result.buckets
        if (buckets != null) embed("xrtv:media-bucket", buckets.drop(from).take(limit).map { (key, items) -> bucketRep(q, key, items, base, light) })
        else embed("xrtv:media-item", result.items.drop(from).take(limit).map { itemRep(it, light) })
    }
}

/** A bucket of items sharing a title or series; one with a single item carries it as its only top hit. */
private fun Req.bucketRep(q: MediaQuery, key: String, items: List<Item>, base: String, light: Boolean): JsonObject {
    val sub = q.narrowed(if (q.grouping == "series") "series" else "title", key)
    val itemsUrl = "$base?q=${sub.encode()}"
    return hal(itemsUrl, Profiles.BUCKET) {
        prop("key", key); prop("name", key); prop("count", items.size); prop("query", sub.raw)
        link("xrtv:media", itemsUrl, key)
        if (q.grouping == "series" && items.size > 1) link("xrtv:season-media", itemsUrl, key)
        embed("xrtv:top-hit", (if (items.size == 1) items else items.take(3)).map { itemRep(it, light) })
        embed("xrtv:meta", meta(mapOf("title" to key, "count" to items.size, "latest" to items.mapNotNull { it.start }.maxOrNull(),
            "image" to imageUrl("poster", (items.first() as? Item.VodItem)?.let { "vd-${it.v.id}" } ?: "show-${slug(key)}"))))
    }
}

private fun parseTimeParam(s: String): Long = s.toLongOrNull() ?: runCatching { Instant.parse(s).toEpochMilli() }.getOrElse { throw HttpError(400, "Bad time '$s'") }

// ---------------------------------------------------------------------------------------------
// recordings, purchases, sessions, casting

private fun Req.visibleRecording(id: String): Programme =
    catalog.programmeByRecordingId(id.toLong(), now)?.takeIf { state.isRecordingVisible(user?.username, it, now) } ?: notFound()

private fun Req.record(u: UserData, p: Programme, type: String): Resp {
    if (!p.channel.recordable) throw HttpError(403, "${p.channel.name} does not allow recording")
    if (type == "recorded" && p.end <= now && !state.isCatchup(p, now)) throw HttpError(409, "The programme has already ended")
    val existing = state.userSubscriptions(u.username).firstOrNull { it.type == type && it.channelKey == p.channel.key && (if (type == "recorded") it.programmeId == p.id else it.title == p.show.title) }
    if (existing != null) {
        existing.excluded.remove(p.id)
        return ok(if (type == "recorded") programmeRep(p, true) else subscriptionRep(existing))
    }
    if (state.quotaFull(u, now)) throw HttpError(403, "The recording quota is full")
    val sub = Subscription(state.newId(), u.username, type, p.channel.key, if (type == "recorded") p.id else null, p.show.title, now)
    state.subscriptions += sub
    return if (type == "recorded") created(programmeRep(p, true), api("/recordings/rc-${p.recordingId}")) else created(subscriptionRep(sub), api("/subscriptions/sb-${sub.id}"))
}

/** Removes the user's hold on a recording: single-recording subscriptions go, series ones skip it. */
private fun Req.deleteRecording(u: UserData, p: Programme): List<Subscription> {
    val subs = state.covering(u.username, p)
    subs.forEach { if (it.type == "recorded") state.subscriptions.remove(it) else it.excluded += p.id }
    return subs
}

private fun Req.purchase(v: Vod): Resp {
    val u = requireUser()
    val path = "/vod/vd-${v.id}"
    if (v.price == null) throw HttpError(409, "${v.title} is included in your service")
    if (method == "GET") return ok(form(api("$path/purchase"), "Rent ${v.title}",
        template = mapOf("product" to api("$path/products/rental"), "credentials" to emptyMap<String, Any>(), "media" to mapOf("href" to api(path))),
        properties = mapOf(
            "assertion" to mapOf("type" to "string", "template" to mapOf("header" to mapOf("alg" to "HS256", "typ" to "JWT"),
                "payload" to mapOf("sub" to u.username, "product" to api("$path/products/rental"), "price" to v.price))),
            "product" to mapOf("options" to listOf(mapOf("label" to "Rental 48 h, ${v.price}", "value" to api("$path/products/rental"), "title" to "one-time:PT48H"))),
            "voucher" to mapOf("type" to "string", "maxlength" to 32)),
        extra = mapOf("jwtKeyId" to "HS256", "price" to v.price)))
    val b = bodyMap()
    val voucher = ((b["credentials"] as? Map<*, *>)?.get("voucher") ?: b["voucher"])?.toString()
    when {
        voucher != null -> throw HttpError(402, "The voucher $voucher is not valid: payment required")
        pinProven(b, u.pin) -> throw HttpError(402, "Payment required: no payment method is set up for this account")
        findJws(b).isNotEmpty() -> throw HttpError(400, "Wrong PIN code")
        else -> throw HttpError(400, "A PIN code or a voucher is required")
    }
}

private fun Req.createSession(kind: String, id: String, trailer: Boolean): Resp {
    val u = requireUser()
    val mediaPath = "/$kind/$id"
    if (method == "GET") return ok(sessionCreateForm(mediaPath, if (trailer) "trailer-sessions" else "sessions"))
    val (mediaKind, title, duration) = when (kind) {
        "vod" -> {
            val v = id.removePrefix("vd-").toIntOrNull()?.let { catalog.vod(it) } ?: notFound()
            if (trailer && !v.trailer) notFound()
            if (!trailer && !v.entitled) throw HttpError(402, "${v.title} has not been purchased")
            Triple("vod", v.title, if (trailer) 120L else v.minutes * 60L)
        }
        "recordings" -> {
            val p = visibleRecording(id.removePrefix("rc-"))
            if (p.start > now) throw HttpError(409, "The recording has not started yet")
            Triple("recording", p.show.title, (p.end - p.start) / 1000)
        }
        "programs" -> {
            val p = catalog.programme(id, now) ?: notFound()
            if (!(p.start <= now && now < p.end && p.channel.startover) && !state.isCatchup(p, now)) throw HttpError(409, "The programme cannot be played now")
            return createSessionFor(u, api("/recordings/rc-${p.recordingId}"), "recording", p.show.title, (p.end - p.start) / 1000, false)
        }
        else -> { val c = catalog.channel(id.removePrefix("ch-")) ?: notFound(); Triple("live", c.name, 4 * 3600L) }
    }
    return createSessionFor(u, api(mediaPath), mediaKind, title, duration, trailer)
}

private fun Req.createSessionFor(u: UserData, href: String, kind: String, title: String, duration: Long, trailer: Boolean): Resp {
    val s = PlaySession(state.newId(), u.username, href, kind, title, trailer, now, now + if (kind == "live") 30 * MINUTE else duration * 1000 + HOUR, duration)
    // Continue where this user left off on the same media.
    if (!trailer && kind != "live") state.sessions.filter { it.user == u.username && it.mediaHref == href && !it.trailer }.maxByOrNull { it.updated }?.let { s.positionSec = it.positionSec }
    state.sessions += s
    return created(sessionRep(s), api("/sessions/ss-${s.id}"))
}

private fun Req.ownSession(id: String): PlaySession { val u = requireUser(); return state.sessions.firstOrNull { it.id == id.toInt() && it.user == u.username } ?: notFound() }
private fun Req.ownDevice(id: String): Device { val u = requireUser(); return state.devices.firstOrNull { it.id == id.toInt() && it.owner == u.username } ?: notFound() }
private fun Req.ownContact(id: String): Contact { val u = requireUser(); return state.contacts.firstOrNull { it.id == id.toInt() && it.owner == u.username } ?: notFound() }
private fun Req.ownCall(id: String): Call { val u = requireUser(); return state.calls.firstOrNull { it.id == id.toInt() && it.owner == u.username } ?: notFound() }

private fun Req.castTargets(u: UserData) = state.devices.filter { it.owner == u.username && it.kind != "sc" }
private fun Req.deviceOption(d: Device) = mapOf("label" to d.name, "value" to api("/devices/dv-${d.id}"), "href" to api("/devices/dv-${d.id}/push-intent"), "title" to d.name, "type" to "device")

private fun mediaHrefIn(b: Map<String, Any?>): String? = ((b["media"] as? Map<*, *>)?.get("href") ?: b["media"] ?: b["href"])?.toString()?.takeIf { it.isNotBlank() }

private fun Req.castIntent(kind: String, id: String): Resp {
    val u = requireUser()
    val href = api("/$kind/$id")
    mediaByHref(href) ?: notFound()
    val targets = castTargets(u)
    if (method == "GET") return ok(form(api("/$kind/$id/cast-intent"), "Play on a device", template = mapOf("media" to mapOf("href" to href)), options = targets.map { deviceOption(it) }))
    val chosen = findStrings(bodyMap())
    val target = targets.firstOrNull { d -> chosen.any { it == api("/devices/dv-${d.id}") || it == api("/devices/dv-${d.id}/push-intent") || it == d.name } }
        ?: throw HttpError(400, "Choose one of the offered devices")
    return pushIntent(target, href)
}

private fun findStrings(v: Any?): List<String> = when (v) { is String -> listOf(v); is Map<*, *> -> v.values.flatMap { findStrings(it) }; is List<*> -> v.flatMap { findStrings(it) }; else -> emptyList() }

private fun Req.pushIntent(d: Device, mediaHref: String): Resp {
    val media = mediaByHref(mediaHref) ?: throw HttpError(400, "Unknown media $mediaHref")
    val title = plain(media["_properties"]).let { (it as? Map<*, *>)?.get("title")?.toString() } ?: mediaHref
    return keepIntent(d, mapOf("id" to state.newId(), "media" to mediaHref, "title" to title, "from" to (device?.name ?: "unknown"), "at" to now))
}

/** Keeps [intent] with the device [d], as the device's next thing to do, and answers with it. */
private fun Req.keepIntent(d: Device, intent: Map<String, Any?>): Resp {
    d.pushIntents += intent
    return created(hal(api("/devices/dv-${d.id}/push-intent")) { props(intent); link("xrtv:device", api("/devices/dv-${d.id}"), d.name, profile = Profiles.device(d.kind)) }, api("/devices/dv-${d.id}"))
}

// ---------------------------------------------------------------------------------------------
// devices, subscriptions forms, meet

private fun Req.deviceRep(d: Device): JsonObject = hal(api("/devices/dv-${d.id}"), Profiles.device(d.kind)) {
    props(d.props); prop("id", "dv-${d.id}"); prop("kind", d.kind); prop("thisDevice", d.id == device?.id)
    if (d.pushIntents.isNotEmpty()) prop("pushIntents", d.pushIntents.takeLast(5))
    link("xrtv:push-intent", api("/devices/dv-${d.id}/push-intent"), "Play on ${d.name}")
    for (k in listOf("fcm", "apn", "apn-voip")) link("xrtv:notification-token", api("/devices/dv-${d.id}/notification-token/$k"), k, k, Profiles.notification(k))
    link("edit-form", api("/devices/dv-${d.id}/edit"), "Edit device")
    embed("edit-form", deviceEditForm(d))
    user?.let { embed("xrtv:parental-control", parentalRep(it, d)) }
}

private fun Req.deviceEditForm(d: Device): JsonObject {
    val langItems = { p: String -> mapOf("type" to "array", "path" to p, "items" to mapOf("type" to "string", "pattern" to "[a-z]{2,3}", "options" to catalog.languages)) }
    return form(api("/devices/dv-${d.id}/edit"), "Edit device", ContentTypes.PATCH, properties = mapOf(
        "name" to mapOf("type" to "string", "path" to "/name", "maxlength" to 50),
        "model" to mapOf("type" to "string", "path" to "/model", "maxlength" to 80),
        "firmware" to mapOf("type" to "string", "path" to "/firmware", "maxlength" to 64),
        "mac" to mapOf("type" to "string", "path" to "/mac", "maxlength" to 32),
        "preferred-audio" to langItems("/preferredLanguages/audio"),
        "preferred-subtitles" to langItems("/preferredLanguages/subtitles"),
        "subtitles-enabled" to mapOf("type" to "boolean", "path" to "/preferredLanguages/subtitlesEnabled")))
}

private fun Req.parentalRep(u: UserData, d: Device): JsonObject = hal(api("/devices/dv-${d.id}/parental-control"), Profiles.PARENTAL) {
    prop("enabled", d.parentalEnabled); prop("maxAgeRating", d.maxAgeRating)
    embed("edit-form", form(api("/devices/dv-${d.id}/parental-control"), "Parental control", template = mapOf("enabled" to true),
        options = catalog.ageRatings.map { mapOf("label" to "$it+", "value" to it.toString(), "title" to "$it+") },
        properties = mapOf("maxAgeRating" to mapOf("type" to "number"), "enabled" to mapOf("type" to "boolean"),
            "assertion" to mapOf("type" to "string", "template" to mapOf("header" to mapOf("alg" to "HS256", "typ" to "JWT"),
                "payload" to mapOf("sub" to u.username, "aud" to api("/devices/dv-${d.id}/parental-control")))))))
}

private fun Req.registerForm() = form(api("/devices/register"), "Register a cast device",
    options = listOf(mapOf("label" to "Chromecast", "value" to "chromecast", "type" to "device"), mapOf("label" to "Android TV", "value" to "androidtv", "type" to "device")),
    properties = mapOf("name" to mapOf("type" to "string", "pattern" to "[\\p{L}0-9 _\\-.,:;]{1,50}", "maxlength" to 50), "model" to mapOf("type" to "string", "maxlength" to 80)))

private fun Req.deleteByRecordingsForm() = form(api("/subscriptions/delete-by-recordings"), "Remove recordings",
    template = mapOf("@match-links" to mapOf("xrtv:media-recording" to emptyList<Any>())))

/** JSON Patch operations from the body (a list, or an object holding "operations"/"patch"). */
private fun Req.patchOps(): List<*> = when (val b = bodyValue()) {
    is List<*> -> b
    is Map<*, *> -> (b["operations"] ?: b["patch"]) as? List<*> ?: b.map { (k, v) -> mapOf("op" to "replace", "path" to "/$k", "value" to v) }
    else -> throw HttpError(400, "Expected a JSON Patch list")
}

/** The edit form types [path] a boolean: a value sent there as text ("true"/"false") is read as one. */
private fun booleanAt(op: Any?, path: String): Any? {
    val o = op as? Map<*, *> ?: return op
    val text = o["value"] as? String ?: return op
    if (o["path"] != path) return op
    return o.entries.associate { it.key.toString() to it.value } + ("value" to (text.toBooleanStrictOrNull() ?: throw HttpError(400, "$path must be true or false")))
}

/** Applies add/replace/remove operations to nested maps and lists, only under [allowed] paths. */
@Suppress("UNCHECKED_CAST")
fun applyPatch(root: MutableMap<String, Any?>, ops: List<*>, allowed: Set<String>) {
    // Operations are applied in order, straight into root, with no rollback. When one fails with
    // an HttpError, the earlier ones stay applied, whereas HTTP PATCH with a JSON Patch document
    // expects the whole patch or none of it. Only add, replace and remove are handled; the
    // standard's move, copy and test operations get a 400.
    for (o in ops) {
        val op = o as? Map<String, Any?> ?: throw HttpError(400, "A patch operation must be an object")
        val path = op["path"]?.toString() ?: throw HttpError(400, "A patch operation needs a path")
        if (allowed.none { path == it || path.startsWith("$it/") }) throw HttpError(403, "$path cannot be changed")
        val segs = path.split('/').drop(1).map { it.replace("~1", "/").replace("~0", "~") }
        var parent: Any? = root
        // JSON Patch fails an operation whose parent location does not exist. Here a missing or
        // null map member on the way is created as an empty map and stored. For example, replace
        // at /preferredLanguages/audio on props without preferredLanguages first stores
        // preferredLanguages = {}. A list index past the end on the way yields a new empty map
        // that is never put into the list, so the operation then changes nothing there.
        for (seg in segs.dropLast(1)) {
            parent = when (val p = parent) {
                is MutableMap<*, *> -> (p as MutableMap<String, Any?>).let { m -> copyMutable(m[seg]).also { m[seg] = it } }
                is MutableList<*> -> (p as MutableList<Any?>).let { l -> val i = seg.toIntOrNull() ?: throw HttpError(400, "Bad index $seg"); copyMutable(l.getOrNull(i)).also { if (i < l.size) l[i] = it } }
                else -> throw HttpError(400, "No such path $path")
            }
        }
        val last = segs.last()
        val value = op["value"]
        // For map members, JSON Patch requires replace and remove to find an existing member. Here
        // replace creates a missing member just as add does, and remove of a missing member does
        // nothing. A list value is stored as a mutable copy, so later operations in the same patch
        // can edit it.
        when (val p = parent) {
            is MutableList<*> -> {
                val l = p as MutableList<Any?>
                val i = if (last == "-") l.size else last.toIntOrNull() ?: throw HttpError(400, "Bad index $last")
                // JSON Patch limits an add index to the list size, allows - only for add, and
                // needs an existing element for replace and remove. Here add clamps a larger index
                // to the end, so add at 9 on a 3-element list appends. Replace past the end, or at
                // -, appends. Remove past the end, or at -, does nothing.
                when (op["op"]) {
                    "add" -> l.add(i.coerceAtMost(l.size), value)
                    "replace" -> if (i < l.size) l[i] = value else l.add(value)
                    "remove" -> if (i < l.size) l.removeAt(i)
                    else -> throw HttpError(400, "Unsupported op ${op["op"]}")
                }
            }
            is MutableMap<*, *> -> when (op["op"]) {
                "add", "replace" -> (p as MutableMap<String, Any?>)[last] = if (value is List<*>) value.toMutableList() else value
                "remove" -> p.remove(last)
                else -> throw HttpError(400, "Unsupported op ${op["op"]}")
            }
            else -> throw HttpError(400, "No such path $path")
        }
    }
}

private fun copyMutable(v: Any?): Any? = when (v) {
    is Map<*, *> -> LinkedHashMap(v.entries.associate { it.key.toString() to it.value })
    is List<*> -> ArrayList(v)
    null -> LinkedHashMap<String, Any?>()
    else -> throw HttpError(400, "Cannot patch inside a value")
}

private fun Req.contactRep(c: Contact): JsonObject = hal(api("/meet/contacts/mc-${c.id}"), Profiles.MEET_CONTACT) {
    prop("name", c.name); c.username?.let { prop("username", it) }
    link("xrtv:start-call-form", api("/meet/contacts/mc-${c.id}/call"), "Call ${c.name}")
    embed("xrtv:start-call-form", startCallForm(c))
    embed("xrtv:active-call", state.calls.filter { it.contactId == c.id && it.active }.map { callRep(it) })
}

private fun Req.startCallForm(c: Contact) = form(api("/meet/contacts/mc-${c.id}/call"), "Call ${c.name}",
    template = mapOf("contact" to api("/meet/contacts/mc-${c.id}")), properties = mapOf("contact" to mapOf("type" to "string")))

private fun callActions(c: Call) = when {
    !c.active -> emptyList()
    c.state == "RINGING" && c.incoming -> listOf("answer", "reject")
    else -> listOf("terminate")
}

private fun Req.callRep(c: Call): JsonObject = hal(api("/meet/calls/cl-${c.id}"), Profiles.MEET_CALL) {
    prop("callState", c.state); prop("active", c.active); prop("incoming", c.incoming); prop("start_time", Instant.ofEpochMilli(c.start).toString())
    prop("participants", listOf(state.user(c.owner)?.name ?: c.owner, c.peer))
    prop("jitsi", mapOf("conferenceId" to "hbx-call-${c.id}", "serverUrl" to abs("/hbx/meet")))
    link("xrtv:meet-contact", api("/meet/contacts/mc-${c.contactId}"), c.peer, profile = Profiles.MEET_CONTACT)
    if (c.active) embed("xrtv:update-call-state-form", form(api("/meet/calls/cl-${c.id}/state"), "Call",
        options = callActions(c).map { mapOf("label" to it.replaceFirstChar(Char::uppercase), "value" to it) }))
}
