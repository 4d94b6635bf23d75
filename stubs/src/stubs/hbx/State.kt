// Stand-in for the HBX API backend, for running and testing the app on this machine.
// This file: the server's changing state (tokens, devices, subscriptions, sessions, meet calls,
// device codes), kept in memory and started from the data file.
package stubs.hbx

import java.security.SecureRandom
import java.util.Base64

class Device(val id: Int, val owner: String, var kind: String, val props: MutableMap<String, Any?>) {
    var parentalEnabled = false
    var maxAgeRating = Int.MAX_VALUE
    val notificationTokens = LinkedHashMap<String, Any?>()
    val pushIntents = ArrayList<Map<String, Any?>>()
    val name get() = props["name"]?.toString() ?: "Device $id"
}

class Token(val access: String, val refresh: String, val user: String, val deviceId: Int, var expires: Long)

class Subscription(
    val id: Int, val user: String, val type: String /* recorded | scheduled */, val channelKey: String,
    val programmeId: String?, val title: String, val created: Long,
) {
    val excluded = HashSet<String>()
    fun covers(p: Programme): Boolean = p.channel.key == channelKey && p.id !in excluded &&
        (if (type == "recorded") p.id == programmeId else p.show.title == title && p.end > created)
}

class PlaySession(
    val id: Int, val user: String, val mediaHref: String, val mediaKind: String, val title: String, val trailer: Boolean,
    val start: Long, var end: Long, val durationSec: Long,
) {
    var positionSec = 0L
    var state = "active"
    var updated = start
}

class Contact(val id: Int, val owner: String, val name: String, val username: String?)
class Call(val id: Int, val owner: String, val contactId: Int, val peer: String, var state: String, var active: Boolean, val start: Long, val incoming: Boolean)
class DeviceCode(val userCode: String, val deviceCode: String, val expires: Long) { var approvedBy: String? = null }

class State(val catalog: Catalog, private val clock: () -> Long) {
    private val random = SecureRandom()
    private var nextId = 1
    fun newId() = nextId++
    fun secret(bytes: Int = 24): String = ByteArray(bytes).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    val tokens = HashMap<String, Token>()
    val devices = ArrayList<Device>()
    val subscriptions = ArrayList<Subscription>()
    val sessions = ArrayList<PlaySession>()
    val contacts = ArrayList<Contact>()
    val calls = ArrayList<Call>()
    val deviceCodes = ArrayList<DeviceCode>()
    /** Sign-in links "sent by e-mail": token to user name; codes exchanged from them. */
    val linkTokens = HashMap<String, Pair<String, Long>>()
    val authCodes = HashMap<String, Pair<String, Long>>()
    val outbox = ArrayList<Map<String, Any?>>()

    init {
        val now = clock()
        for (u in catalog.users) {
            for (d in u.devices) addDevice(u.username, d["profile"]?.toString() ?: "tv", d.filterKeys { it != "profile" })
            for (c in u.contacts) contacts += Contact(newId(), u.username, catalog.users.firstOrNull { it.username == c }?.name ?: c, catalog.users.firstOrNull { it.username == c }?.username)
            u.incomingCallFrom?.let { from ->
                contacts.firstOrNull { it.owner == u.username && it.name == from }?.let { c -> calls += Call(newId(), u.username, c.id, c.name, "RINGING", true, now, true) }
            }
        }
        for (c in catalog.deviceCodes) deviceCodes += DeviceCode(c.uppercase(), secret(), now + 365 * DAY)
    }

    fun user(name: String?) = catalog.users.firstOrNull { it.username == name }

    /** The editable part of a user's profile ("me"), started from the data file. */
    private val profiles = HashMap<String, MutableMap<String, Any?>>()
    fun profile(u: UserData): MutableMap<String, Any?> = profiles.getOrPut(u.username) {
        linkedMapOf("username" to u.username, "name" to u.name, "subscriberName" to u.name, "email" to u.email, "profileLanguage" to u.profileLanguage)
    }

    fun addDevice(owner: String, kind: String, props: Map<String, Any?>): Device {
        val all = props.toMutableMap()
        all.putIfAbsent("preferredLanguages", mutableMapOf("audio" to mutableListOf<Any?>(), "subtitles" to mutableListOf<Any?>(), "subtitlesEnabled" to false))
        return Device(newId(), owner, kind, all).also { devices += it }
    }

    /** The device a login comes from: the one with this serial, updated, or a new one. */
    fun loginDevice(user: String, form: Map<String, String>): Device {
        val serial = form["device_serial"] ?: form["serial"] ?: "unknown-${secret(6)}"
        val d = devices.firstOrNull { it.owner == user && it.props["serial"] == serial }
            ?: addDevice(user, "sc", mapOf("serial" to serial, "firmware" to ""))
        form["device_model"]?.let { d.props["model"] = it; d.props.putIfAbsent("name", it.split(";").getOrNull(1)?.trim()?.ifEmpty { null } ?: it) }
        form["device_type"]?.let { d.props["platform"] = it }
        form["mac"]?.let { d.props["mac"] = it }
        d.props.putIfAbsent("name", "Device ${d.id}"); d.props.putIfAbsent("platform", "android")
        return d
    }

    fun issueToken(user: String, deviceId: Int, ttlSeconds: Long): Token =
        Token(secret(), secret(), user, deviceId, clock() + ttlSeconds * 1000).also { tokens[it.access] = it }

    fun refresh(refreshToken: String, ttlSeconds: Long): Token? {
        // The old access token stays valid until it expires, so requests already on their way pass.
        val old = tokens.values.firstOrNull { it.refresh == refreshToken } ?: return null
        tokens.values.removeIf { it.expires < clock() }
        return Token(secret(), old.refresh, old.user, old.deviceId, clock() + ttlSeconds * 1000).also { tokens[it.access] = it }
    }

    // ---- recordings ----
    fun userSubscriptions(user: String) = subscriptions.filter { it.user == user }
    fun isCatchup(p: Programme, now: Long) = p.channel.catchupDays > 0 && p.start <= now && p.start >= now - p.channel.catchupDays * DAY
    fun covering(user: String?, p: Programme) = if (user == null) emptyList() else subscriptions.filter { it.user == user && it.covers(p) }
    fun isRecordingVisible(user: String?, p: Programme, now: Long) = isCatchup(p, now) || covering(user, p).isNotEmpty()

    /** Every programme in the served window kept for [user] by a subscription. */
    fun userRecordings(user: String, now: Long): List<Programme> {
        val subs = userSubscriptions(user)
        return subs.map { it.channelKey }.distinct().flatMap { key ->
            val ch = catalog.channel(key) ?: return@flatMap emptyList()
            catalog.programmes(ch, catalog.windowStart(now), catalog.windowEnd(now), now).filter { p -> subs.any { it.covers(p) } }
        }
    }

    /** NPVR limits the app's RecordAccess/NPVRLimit read: used count is "count". */
    fun quota(user: UserData, now: Long): Map<String, Any?> {
        val recs = userRecordings(user.username, now)
        val usedTime = recs.sumOf { (it.end - it.start) / 1000 }
        return mapOf("count" to recs.size, "maxCount" to (user.quota["maxCount"] ?: 100), "usedTime" to usedTime,
            "maxTime" to (user.quota["maxTime"] ?: 360000), "usedSpace" to usedTime * 500_000L, "maxSpace" to (user.quota["maxSpace"] ?: 200_000_000_000L))
    }

    fun quotaFull(user: UserData, now: Long): Boolean {
        val q = quota(user, now)
        fun n(k: String) = (q[k] as Number).toLong()
        return n("count") >= n("maxCount") || n("usedTime") >= n("maxTime")
    }
}
