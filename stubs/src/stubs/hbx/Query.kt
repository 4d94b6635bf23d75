// Stand-in for the HBX API backend, for running and testing the app on this machine.
// This file: the media query engine behind the query URL, the query builder and bucket links
// (profiles, terms with must/should/must-not logic, ordering, grouping into buckets, paging).
package stubs.hbx

import java.util.Base64
import kotlinx.serialization.json.Json

/** One searchable thing: a programme, a recording, a VOD item, a channel, a category or a provider. */
sealed class Item {
    abstract val title: String
    abstract val href: String
    open val start: Long? get() = null
    open val end: Long? get() = null
    open val channel: Channel? get() = null
    open val categories: List<String> get() = emptyList()
    open val provider: String? get() = null
    open val popularity: Int get() = 0
    open val added: Long get() = 0
    open val words: String get() = title
    open val access: List<String> get() = emptyList()
    open val series: String? get() = null

    class Prog(val p: Programme, val recording: Boolean) : Item() {
        override val title get() = p.show.title
        override val href get() = if (recording) "/recordings/rc-${p.recordingId}" else "/programs/${p.id}"
        override val start get() = p.start
        override val end get() = p.end
        override val channel get() = p.channel
        override val categories get() = listOf(p.show.genre) + p.channel.categories
        override val popularity get() = p.popularity
        override val added get() = p.start
        override val words get() = listOfNotNull(p.show.title, p.show.actors, p.show.director).joinToString(" ")
        override val series get() = p.show.title
    }
    class VodItem(val v: Vod, private val now: Long) : Item() {
        override val title get() = v.title
        override val href get() = "/vod/vd-${v.id}"
        override val categories get() = v.categories
        override val provider get() = v.provider
        override val popularity get() = v.popularity
        override val added get() = now - v.addedDaysAgo * DAY
        override val words get() = listOfNotNull(v.title, v.series, v.actors, v.director).joinToString(" ")
        override val access get() = v.access
        override val series get() = v.series ?: v.title
    }
    class Chan(val c: Channel) : Item() {
        override val title get() = c.name
        override val href get() = "/channels/ch-${c.key}"
        override val channel get() = c
        override val categories get() = c.categories
        override val popularity get() = 100 - c.number
    }
    class Cat(val c: Category) : Item() {
        override val title get() = c.name
        override val href get() = "/media/categories/ct-${c.key}"
    }
    class Prov(val p: Provider) : Item() {
        override val title get() = p.name
        override val href get() = "/media/providers/pv-${p.key}"
        override val provider get() = p.key
    }
}

class Term(val type: String, val term: String, val logic: String)

/** A parsed MediaQueryFilter body: {"profile","view","limit","order","terms":[{"type","term","logic"}]}. */
@Suppress("UNCHECKED_CAST")
class MediaQuery(val raw: Map<String, Any?>) {
    val terms: List<Term> = (raw["terms"] as? List<*>).orEmpty().mapNotNull { t ->
        val m = t as? Map<String, Any?> ?: return@mapNotNull null
        val type = (m["type"] ?: m["name"])?.toString()?.lowercase() ?: return@mapNotNull null
        Term(type, (m["term"] ?: m["value"] ?: "").toString(), (m["logic"] ?: "must").toString().lowercase().replace('_', '-'))
    }
    private fun term(type: String) = terms.firstOrNull { it.type == type }?.term
    val profiles: Set<String> = (listOfNotNull(raw["profile"]?.toString()) + terms.filter { it.type == "profile" }.map { it.term })
        .flatMap { profileCodes(it) }.toSet()
        .ifEmpty { if (term("channel-type") != null) setOf("ch") else if (term("category-level") != null || term("usage") != null) setOf("ct") else setOf("vd") }
    val order: String? = (raw["order"] ?: raw["orderBy"] ?: raw["orderByTerm"])?.toString()?.lowercase() ?: term("order")?.lowercase()
    val grouping: String? = (raw["grouping"]?.toString() ?: term("grouping"))?.lowercase()
    val limit: Int = (raw["limit"] as? Number)?.toInt() ?: raw["limit"]?.toString()?.toIntOrNull() ?: 20

    fun encode(): String = Base64.getUrlEncoder().withoutPadding().encodeToString(json(raw).toString().toByteArray())

    /** The query of one bucket: the same filter narrowed to the bucket key, without grouping. */
    fun narrowed(type: String, key: String): MediaQuery = MediaQuery(raw.filterKeys { it != "grouping" } + ("terms" to
        ((raw["terms"] as? List<*>).orEmpty().filterNot { (it as? Map<*, *>)?.get("type") == "grouping" } + mapOf("type" to type, "term" to key, "logic" to "must"))))

    companion object {
        fun decode(q: String): MediaQuery = MediaQuery(plain(Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(q)))) as Map<String, Any?>)

        /** Accepts short codes (pr vd rc ct ch pv), enum names and profile URLs. */
        fun profileCodes(s: String): List<String> = s.split(' ', ',', '+').filter { it.isNotBlank() }.mapNotNull { p ->
            val l = p.lowercase()
            when {
                l == "rc" || "recording" in l -> "rc"
                l == "pr" || "program" in l -> "pr"
                l == "vd" || "vod" in l || "video" in l -> "vd"
                l == "ct" || "categor" in l -> "ct"
                l == "ch" || "channel" in l -> "ch"
                l == "pv" || "provider" in l -> "pv"
                else -> null
            }
        }
    }
}

class QueryResult(val items: List<Item>, val buckets: List<Pair<String, List<Item>>>?, val total: Int)

class QueryEngine(private val catalog: Catalog, private val state: State) {

    private fun parseTime(s: String): Long? = s.trim().toLongOrNull() ?: runCatching { java.time.Instant.parse(s.trim()).toEpochMilli() }.getOrNull()
    private fun interval(t: String): Pair<Long, Long>? {
        val parts = t.split('/', ',')
        if (parts.size != 2) return null
        return (parseTime(parts[0]) ?: return null) to (parseTime(parts[1]) ?: return null)
    }
    private fun values(t: String) = t.split(' ', ',').filter { it.isNotBlank() }
    private fun keyOf(v: String, prefix: String) = v.substringAfterLast('/').removePrefix(prefix)

    /** Does [item] satisfy one term; unknown term types match everything. */
    private fun matches(item: Item, t: Term, user: String?, now: Long): Boolean = when (t.type) {
        "category" -> values(t.term).any { keyOf(it, "ct-") in item.categories }
        "provider" -> values(t.term).any { keyOf(it, "pv-") == item.provider }
        "channel" -> item.channel.let { c -> c != null && values(t.term).any { v -> keyOf(v, "ch-") == c.key || v == c.number.toString() } }
        "start-interval" -> interval(t.term)?.let { (a, b) -> val s = item.start; s != null && (item.end ?: s) > a && s < b } ?: true
        "ongoing" -> parseTime(t.term).let { at -> at != null && item.start != null && item.start!! <= at && at < item.end!! }
        "search" -> {
            val words = item.words.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }
            values(t.term.lowercase()).map { it.trim('*') }.filter { it.isNotEmpty() }.all { w -> words.any { it.startsWith(w) } }
        }
        "title" -> item.title.equals(t.term.trim(), true)
        "series" -> item.series.equals(t.term.trim(), true)
        "similar" -> {
            val refs = values(t.term).map { it.substringAfterLast('/') }
            val refCats = refs.flatMap { r -> r.removePrefix("vd-").toIntOrNull()?.let { catalog.vod(it)?.categories }.orEmpty() }
            item.href.substringAfterLast('/') !in refs && item.categories.any { it in refCats }
        }
        "channel-type" -> item.channel?.type?.let { ty -> values(t.term).any { it.equals(ty, true) } } ?: false
        "category-level" -> (item as? Item.Cat)?.c?.let { c -> values(t.term).any { it.equals(c.levelName, true) || it == c.level.toString() } } ?: true
        "usage" -> (item as? Item.Cat)?.c?.let { c -> values(t.term).any { it.lowercase() in c.usage } } ?: true
        "access" -> item !is Item.VodItem || values(t.term).any { it.lowercase() in item.access }
        "record-subscription" -> item is Item.Prog && item.recording && state.covering(user, item.p).isNotEmpty()
        else -> true
    }

    private fun accept(item: Item, filters: List<Term>, user: String?, now: Long): Boolean {
        val should = filters.filter { it.logic == "should" }
        return filters.filter { it.logic == "must" || it.logic == "filter" }.all { matches(item, it, user, now) } &&
            filters.filter { it.logic == "must-not" || it.logic == "mustnot" || it.logic == "not" }.none { matches(item, it, user, now) } &&
            (should.isEmpty() || should.any { matches(item, it, user, now) })
    }

    private val structural = setOf("profile", "order", "grouping", "ongoing-limit", "view", "limit")

    fun run(q: MediaQuery, user: String?, now: Long): QueryResult {
        val ongoingLimit = q.terms.firstOrNull { it.type == "ongoing-limit" }?.term?.split(',')?.mapNotNull { it.trim().toIntOrNull() }
        val ongoingAt = q.terms.firstOrNull { it.type == "ongoing" }?.term?.let { parseTime(it) }
        var filters = q.terms.filter { it.type !in structural }
        if (ongoingLimit != null && ongoingAt != null) filters = filters.filter { it.type != "ongoing" }

        // Narrow the programmes enumerated by the must terms on channel and time.
        val mustChannels = filters.filter { it.type == "channel" && it.logic == "must" }.flatMap { values(it.term) }
        val mustTypes = filters.filter { it.type == "channel-type" && it.logic == "must" }.flatMap { values(it.term) }.map { it.lowercase() }
        val channels = catalog.channels.filter { c -> (mustChannels.isEmpty() || mustChannels.any { keyOf(it, "ch-") == c.key || it == c.number.toString() }) && (mustTypes.isEmpty() || c.type in mustTypes) }
        var from = catalog.windowStart(now); var to = catalog.windowEnd(now)
        filters.filter { it.type == "start-interval" && it.logic == "must" }.mapNotNull { interval(it.term) }.forEach { (a, b) -> from = maxOf(from, a); to = minOf(to, b) }
        if (ongoingAt != null) { from = maxOf(from, ongoingAt - DAY); to = minOf(to, ongoingAt + 2 * DAY) }

        val candidates = q.profiles.flatMap { profile ->
            when (profile) {
                "ch" -> catalog.channels.map { Item.Chan(it) }
                "ct" -> catalog.categories.map { Item.Cat(it) }
                "pv" -> catalog.providers.map { Item.Prov(it) }
                "vd" -> catalog.vod.map { Item.VodItem(it, now) }
                "pr" -> channels.flatMap { c -> catalog.programmes(c, from, to, now) }.map { Item.Prog(it, false) }
                else -> {
                    val favouritesOnly = q.terms.any { it.type == "record-subscription" && it.logic != "must-not" }
                    channels.flatMap { c -> catalog.programmes(c, from, to, now) }
                        .filter { p -> if (favouritesOnly) state.covering(user, p).isNotEmpty() else state.isRecordingVisible(user, p, now) }
                        .map { Item.Prog(it, true) }
                }
            }
        }
        var items = candidates.filter { accept(it, filters, user, now) }
        if (ongoingLimit != null && ongoingAt != null) {
            val (offset, count) = (ongoingLimit.getOrNull(0) ?: 0) to (ongoingLimit.getOrNull(1) ?: 1)
            items = items.groupBy { it.channel?.key to (it as? Item.Prog)?.recording }.values.flatMap { list ->
                val sorted = list.sortedBy { it.start }
                val idx = sorted.indexOfFirst { it.start!! <= ongoingAt && ongoingAt < it.end!! }
                if (idx < 0) emptyList() else sorted.drop(idx + offset).take(count)
            }
        }
        items = when (q.order) {
            "title" -> items.sortedBy { it.title.lowercase() }
            "popularity" -> items.sortedByDescending { it.popularity }
            "latest" -> items.sortedByDescending { it.added }
            "oldest" -> items.sortedBy { it.added }
            else -> items.sortedWith(compareBy({ it.start ?: 0L }, { it.channel?.number ?: 0 }))
        }
        // Only media are grouped: categories and providers have no title or series to share.
        val buckets = if (q.profiles.any { it == "ct" || it == "pv" }) null else when (q.grouping) {
            "title" -> items.groupBy { it.title }.toList()
            "series" -> items.groupBy { it.series ?: it.title }.toList()
            else -> null
        }
        return QueryResult(items, buckets, buckets?.size ?: items.size)
    }

    /** Suggestions for autocomplete: titles with a word starting with the typed text. */
    fun suggestions(profile: String, text: String, now: Long): List<String> {
        val w = text.trim().lowercase()
        if (w.isEmpty()) return emptyList()
        val codes = MediaQuery.profileCodes(profile).ifEmpty { listOf("pr", "vd") }
        val titles = (if ("vd" in codes) catalog.vod.flatMap { listOfNotNull(it.title, it.series) } else emptyList()) +
            (if ("pr" in codes || "rc" in codes) catalog.channels.flatMap { c -> c.shows.map { it.title } } else emptyList()) +
            (if ("ch" in codes) catalog.channels.map { it.name } else emptyList())
        return titles.distinct().filter { t -> t.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).any { it.startsWith(w) } }.sorted().take(10)
    }
}
