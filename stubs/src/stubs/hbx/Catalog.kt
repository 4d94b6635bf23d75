// Stand-in for the HBX API backend, for running and testing the app on this machine.
// This file: the catalogue read from the data file (channels, shows, VOD, categories, providers,
// users) and the programme guide generated from it around the current time.
package stubs.hbx

import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

const val MINUTE = 60_000L
const val HOUR = 60 * MINUTE
const val DAY = 24 * HOUR

class Category(val key: String, val name: String, val level: Int, val levelName: String, val usage: List<String>, val color: String)
class Provider(val key: String, val name: String)
class Show(val title: String, val description: String, val genre: String, val minutes: List<Int>, val actors: String?, val director: String?)

class Channel(
    val index: Int, val key: String, val number: Int, val name: String, val type: String, val categories: List<String>,
    val catchupDays: Int, val startover: Boolean, val recordable: Boolean, val shows: List<Show>,
    val subtitles: String, /** DRM family of a protected channel, or null. */ val protection: String?,
)

/** One generated programme; its id carries its start minute and channel, so it can be found again. */
class Programme(val channel: Channel, val start: Long, val end: Long, val show: Show, val episode: Int) {
    val startMinute get() = start / MINUTE
    val id get() = "pr-$startMinute@ch-${channel.key}"
    val recordingId: Long get() = startMinute * 100 + channel.index
    val popularity get() = Math.floorMod((id.hashCode() * 31 + 7), 100)
}

class Vod(
    val id: Int, val title: String, val year: Int, val description: String, val plot: String?, val actors: String?, val director: String?,
    val categories: List<String>, val provider: String, val country: String, val language: String, val subtitles: String,
    val minutes: Int, val stars: Int, val ageRating: Int, val price: String?, val trailer: Boolean, val popularity: Int,
    val access: List<String>, val addedDaysAgo: Int, val series: String?, val season: Int?, val episode: Int?,
) {
    /** Free or included in the service; items that need a purchase stay unpaid here. */
    val entitled get() = "vod" !in access
}

class UserData(
    val username: String, val password: String, val name: String, val email: String, val profileLanguage: String, val pin: String,
    val authorities: List<String>, val quota: Map<String, Long>, val devices: List<Map<String, Any?>>, val contacts: List<String>,
    val incomingCallFrom: String?,
)

class MenuEntry(val id: String, val menu: String, val app: String, val image: String, val settings: Map<String, String>, val widgets: List<Widget>)
class Widget(val id: String, val type: String, val settings: Map<String, String>)

@Suppress("UNCHECKED_CAST")
class Catalog(root: JsonObject) {
    private val data = plain(root) as Map<String, Any?>
    private fun list(key: String) = (data[key] as? List<Map<String, Any?>>).orEmpty()
    private fun Map<String, Any?>.s(k: String) = this[k] as? String
    private fun Map<String, Any?>.i(k: String) = (this[k] as? Number)?.toInt()
    private fun Map<String, Any?>.strings(k: String) = (this[k] as? List<*>)?.map { it.toString() }.orEmpty()
    private fun Map<String, Any?>.stringMap(k: String) = (this[k] as? Map<*, *>)?.entries?.associate { it.key.toString() to it.value.toString() }.orEmpty()

    val categories = list("categories").map { Category(it.s("key")!!, it.s("name")!!, it.i("level") ?: 1, it.s("levelName") ?: "genre", it.strings("usage"), it.s("color") ?: "#888888") }
    val providers = list("providers").map { Provider(it.s("key")!!, it.s("name")!!) }
    val channels = list("channels").mapIndexed { idx, c ->
        Channel(idx, c.s("key")!!, c.i("number") ?: idx + 1, c.s("name")!!, c.s("type") ?: "tv", c.strings("categories"),
            c.i("catchupDays") ?: 0, c["startover"] == true, c["record"] != false,
            (c["shows"] as List<Map<String, Any?>>).map { s ->
                Show(s.s("title")!!, s.s("description") ?: "", s.s("genre") ?: "", (s["minutes"] as List<*>).map { (it as Number).toInt() }, s.s("actors"), s.s("director"))
            }, c.s("subtitles") ?: "", c.s("protection"))
    }.also { require(it.size <= 100) { "at most 100 channels (recording ids use two digits for the channel)" } }
    val vod = list("vod").map { v ->
        Vod(v.i("id")!!, v.s("title")!!, v.i("year") ?: 2000, v.s("description") ?: "", v.s("plot"), v.s("actors"), v.s("director"),
            v.strings("categories"), v.s("provider") ?: "", v.s("country") ?: "", v.s("language") ?: "", v.s("subtitles") ?: "",
            v.i("minutes") ?: 90, v.i("stars") ?: 3, v.i("ageRating") ?: 0, v.s("price"), v["trailer"] == true, v.i("popularity") ?: 50,
            v.strings("access").ifEmpty { listOf("open") }, v.i("addedDaysAgo") ?: 0, v.s("series"), v.i("season"), v.i("episode"))
    }
    val users = list("users").map { u ->
        UserData(u.s("username")!!, u.s("password")!!, u.s("name") ?: "", u.s("email") ?: "", u.s("profileLanguage") ?: "en", u.s("pin") ?: "0000",
            u.strings("authorities"), (u["quota"] as? Map<String, Any?>).orEmpty().mapValues { (it.value as Number).toLong() },
            (u["devices"] as? List<Map<String, Any?>>).orEmpty(), u.strings("contacts"), u.s("incomingCallFrom"))
    }
    val deviceCodes = (data["deviceCodes"] as? List<*>).orEmpty().map { it.toString() }
    val menu = list("menu").map { m ->
        MenuEntry(m.s("id")!!, m.s("menu")!!, m.s("app")!!, m.s("image") ?: m.s("id")!!, m.stringMap("settings"),
            (m["widgets"] as? List<Map<String, Any?>>).orEmpty().map { w -> Widget(w.s("id")!!, w.s("type")!!, w.stringMap("settings")) })
    }
    val translations: Map<String, Map<String, String>> = (data["translations"] as? Map<String, Any?>).orEmpty()
        .mapValues { (_, v) -> (v as Map<*, *>).entries.associate { it.key.toString().lowercase() to it.value.toString() } }
    val languages = list("languages").map { mapOf("label" to it.s("label"), "value" to it.s("value")) }
    val ageRatings = (data["ageRatings"] as? List<*>).orEmpty().map { (it as Number).toInt() }

    fun channel(key: String) = channels.firstOrNull { it.key == key }
    fun category(key: String) = categories.firstOrNull { it.key == key }
    fun provider(key: String) = providers.firstOrNull { it.key == key }
    fun vod(id: Int) = vod.firstOrNull { it.id == id }

    // ---- programme guide ----
    /** Days kept around today: catch-up needs the past week, the guide shows the week ahead. */
    val daysBack = 8
    val daysAhead = 7
    private val dayCache = ConcurrentHashMap<Pair<String, Long>, List<Programme>>()

    fun windowStart(now: Long) = (now / DAY - daysBack) * DAY
    fun windowEnd(now: Long) = (now / DAY + daysAhead + 1) * DAY

    /** The programmes of one UTC day on one channel: shows picked by a generator seeded from channel and day. */
    fun day(channel: Channel, epochDay: Long): List<Programme> = dayCache.getOrPut(channel.key to epochDay) {
        val rnd = Random(channel.key.hashCode().toLong() * 1_000_003L + epochDay)
        val out = ArrayList<Programme>()
        var t = epochDay * DAY
        val dayEnd = t + DAY
        while (t < dayEnd) {
            val show = channel.shows[rnd.nextInt(channel.shows.size)]
            val end = minOf(t + show.minutes[rnd.nextInt(show.minutes.size)] * MINUTE, dayEnd)
            out += Programme(channel, t, end, show, (epochDay % 1000).toInt() * 100 + out.size + 1)
            t = end
        }
        if (dayCache.size > 4000) dayCache.clear()
        out
    }

    /** Programmes of [channel] overlapping [from, to), clipped to the served window. */
    fun programmes(channel: Channel, from: Long, to: Long, now: Long): List<Programme> {
        val a = maxOf(from, windowStart(now)); val b = minOf(to, windowEnd(now))
        if (a >= b) return emptyList()
        return (a / DAY..(b - 1) / DAY).flatMap { day(channel, it) }.filter { it.end > a && it.start < b }
    }

    fun programmeAt(channel: Channel, time: Long): Programme? = day(channel, Math.floorDiv(time, DAY)).firstOrNull { time >= it.start && time < it.end }

    /** Finds the programme with this id ("pr-<startMinute>@ch-<key>") if it lies in the window. */
    fun programme(id: String, now: Long): Programme? {
        val m = Regex("""pr-(\d+)@ch-(.+)""").matchEntire(id) ?: return null
        val ch = channel(m.groupValues[2]) ?: return null
        val start = m.groupValues[1].toLong() * MINUTE
        if (start < windowStart(now) || start >= windowEnd(now)) return null
        return programmeAt(ch, start)?.takeIf { it.start == start }
    }

    fun programmeByRecordingId(recordingId: Long, now: Long): Programme? {
        val ch = channels.getOrNull((recordingId % 100).toInt()) ?: return null
        return programme("pr-${recordingId / 100}@ch-${ch.key}", now)
    }

    /** Titles used for suggestions: shows of every channel and the VOD titles. */
    val allTitles: List<String> by lazy { (channels.flatMap { c -> c.shows.map { it.title } } + vod.map { it.title } + vod.mapNotNull { it.series }).distinct() }

    companion object {
        fun load(path: String?): Catalog {
            val text = if (path != null) java.io.File(path).readText()
            else Catalog::class.java.getResourceAsStream("/hbx-data.json")?.bufferedReader()?.readText()
                ?: listOf("stubs/resources/hbx-data.json", "resources/hbx-data.json").map { java.io.File(it) }.firstOrNull { it.isFile }?.readText()
                ?: error("hbx-data.json not found on the class path; pass its path as the second argument or -Dhbx.data=PATH")
            return Catalog(Json.parseToJsonElement(text) as JsonObject)
        }
    }
}
