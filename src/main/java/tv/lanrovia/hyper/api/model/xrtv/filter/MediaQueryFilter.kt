package tv.lanrovia.hyper.api.model.xrtv.filter

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import tv.lanrovia.hyper.api.client.representation.Link
import tv.lanrovia.hyper.api.model.common.HalResource
import tv.lanrovia.hyper.api.model.common.filter.Logic
import tv.lanrovia.hyper.api.model.common.filter.Term

/**
 * A media query: the profiles to search, the view, limit and order, and a list of terms, each
 * with its logic. [toString] gives the JSON body posted to the media query:
 * `{"profile":"vd","view":"partial","limit":20,"order":"title","terms":[{"type":"category","term":"ct-a","logic":"must"}]}`.
 * The server answers with the same shape in the `query` property, which the map constructor reads.
 */
class MediaQueryFilter() {

    enum class MediaView(val value: String) {
        FULL("full"),
        PARTIAL("partial");

        override fun toString(): String = value

        companion object {
            fun of(value: String?): MediaView? = entries.firstOrNull { it.value.equals(value, true) || it.name.equals(value, true) }
        }
    }

    private val profiles = mutableListOf<String>()
    private val termList = mutableListOf<Map<String, String>>()
    /** Keys of a server query this class has no field for; they are sent back as they came. */
    private val extra = linkedMapOf<String, Any?>()

    @set:JvmName("assignView")
    var view: MediaView? = null

    var limit: Int? = null

    @set:JvmName("assignOrderByTerm")
    var orderByTerm: String? = null

    @set:JvmName("assignQueryLink")
    var queryLink: Link? = null

    /** The first profile; setting it replaces every profile. */
    var profile: MediaProfileTerm?
        get() = profiles.firstNotNullOfOrNull { MediaProfileTerm.of(it) }
        set(value) {
            profiles.clear()
            value?.let { profiles.add(it.term) }
        }

    /** The terms as maps with the keys "type", "term" and "logic". */
    val terms: List<Map<String, String>>
        get() = termList.toList()

    /** Reads a query map as the server returns it in a `query` property. */
    constructor(queryMap: Map<*, *>?) : this() {
        queryMap?.forEach { (key, value) ->
            when (key) {
                KEY_PROFILE -> value?.toString()?.split(' ', ',')?.filter { it.isNotBlank() }?.let { profiles.addAll(it) }
                KEY_VIEW -> view = MediaView.of(value?.toString())
                KEY_LIMIT -> limit = (value as? Number)?.toInt() ?: value?.toString()?.toIntOrNull()
                KEY_ORDER -> orderByTerm = value?.toString()
                KEY_TERMS -> (value as? List<*>)?.forEach { term ->
                    (term as? Map<*, *>)?.let { addTermMap(it) }
                }
                is String -> extra[key] = value
            }
        }
    }

    /** A copy of [filter]; changes to the copy leave [filter] as it was. */
    constructor(filter: MediaQueryFilter) : this() {
        profiles.addAll(filter.profiles)
        termList.addAll(filter.termList)
        extra.putAll(filter.extra)
        view = filter.view
        limit = filter.limit
        orderByTerm = filter.orderByTerm
        queryLink = filter.queryLink
    }

    /** Reads the terms as [terms] gives them. */
    constructor(terms: List<Map<String, String>>) : this() {
        terms.forEach { addTermMap(it) }
    }

    private fun addTermMap(map: Map<*, *>) {
        val type = map[KEY_TYPE]?.toString() ?: return
        val term = map[KEY_TERM]?.toString() ?: ""
        val logic = map[KEY_LOGIC]?.toString() ?: Logic.MUST.value
        termList.add(mapOf(KEY_TYPE to type, KEY_TERM to term, KEY_LOGIC to logic))
    }

    /**
     * Adds [term] with [logic]; a null term is ignored. An order or grouping term replaces the
     * one already there, as a query has only one of each.
     */
    @JvmOverloads
    fun addTerm(term: Term?, logic: Logic = Logic.MUST): MediaQueryFilter {
        if (term == null) return this
        if (term.type in SINGLE_TERMS) {
            termList.removeAll { it[KEY_TYPE] == term.type }
        }
        termList.add(mapOf(KEY_TYPE to term.type, KEY_TERM to term.term, KEY_LOGIC to logic.value))
        return this
    }

    fun addProfile(profile: MediaProfileTerm): MediaQueryFilter {
        if (profile.term !in profiles) profiles.add(profile.term)
        return this
    }

    fun setView(view: MediaView): MediaQueryFilter {
        this.view = view
        return this
    }

    fun setOrderByTerm(order: String?): MediaQueryFilter {
        orderByTerm = order
        return this
    }

    fun setQueryLink(link: Link?): MediaQueryFilter {
        queryLink = link
        return this
    }

    /** Sets the single access term, e.g. ("vod", "should"). */
    fun setAccessTerm(access: String, logic: String): MediaQueryFilter {
        termList.removeAll { it[KEY_TYPE] == TYPE_ACCESS }
        termList.add(mapOf(KEY_TYPE to TYPE_ACCESS, KEY_TERM to access, KEY_LOGIC to (Logic.of(logic) ?: Logic.SHOULD).value))
        return this
    }

    /** A category term of the categories' data list terms, each given the "ct-" prefix when it lacks it. */
    @JvmOverloads
    fun addCategoriesTerm(categories: Collection<HalResource>, logic: Logic = Logic.MUST): MediaQueryFilter =
        addTerm(CategoryTerm.of(categories.map { it.getDatalistTerm() }.filter { it.isNotEmpty() }
            .map { if (it.startsWith(CATEGORY_PREFIX)) it else CATEGORY_PREFIX + it }), logic)

    /** A provider term of the providers' data list terms, each given the "pv-" prefix when it lacks it. */
    @JvmOverloads
    fun addProvidersTerm(providers: Collection<HalResource>, logic: Logic = Logic.MUST): MediaQueryFilter =
        addTerm(ProviderTerm.of(providers.map { it.getDatalistTerm() }.filter { it.isNotEmpty() }
            .map { if (it.startsWith(PROVIDER_PREFIX)) it else PROVIDER_PREFIX + it }), logic)

    /** The term of the first term of [type]; "order" also gives the order set with [setOrderByTerm]. */
    fun getTerm(type: String): String? {
        if (type == KEY_ORDER) orderByTerm?.let { return it }
        return termList.firstOrNull { it[KEY_TYPE] == type }?.get(KEY_TERM)
    }

    fun hasTerm(type: String): Boolean = getTerm(type) != null

    fun toJsonElement(): JsonElement {
        val map = linkedMapOf<String, JsonElement>()
        extra.forEach { (key, value) -> map[key] = plainToJson(value) }
        if (profiles.isNotEmpty()) map[KEY_PROFILE] = JsonPrimitive(profiles.joinToString(" "))
        view?.let { map[KEY_VIEW] = JsonPrimitive(it.value) }
        limit?.let { map[KEY_LIMIT] = JsonPrimitive(it) }
        orderByTerm?.let { map[KEY_ORDER] = JsonPrimitive(it.lowercase()) }
        map[KEY_TERMS] = JsonArray(termList.map { term -> JsonObject(term.mapValues { JsonPrimitive(it.value) }) })
        return JsonObject(map)
    }

    /** The request JSON of this query. */
    override fun toString(): String = Json.encodeToString(JsonElement.serializer(), toJsonElement())

    companion object {
        const val KEY_PROFILE = "profile"
        const val KEY_VIEW = "view"
        const val KEY_LIMIT = "limit"
        const val KEY_ORDER = "order"
        const val KEY_TERMS = "terms"
        const val KEY_TYPE = "type"
        const val KEY_TERM = "term"
        const val KEY_LOGIC = "logic"
        const val TYPE_ACCESS = "access"
        const val CATEGORY_PREFIX = "ct-"
        const val PROVIDER_PREFIX = "pv-"
        private val SINGLE_TERMS = setOf("order", "grouping")

        private fun plainToJson(value: Any?): JsonElement = when (value) {
            null -> JsonNull
            is JsonElement -> value
            is Number -> JsonPrimitive(value)
            is Boolean -> JsonPrimitive(value)
            is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to plainToJson(it.value) })
            is Collection<*> -> JsonArray(value.map { plainToJson(it) })
            else -> JsonPrimitive(value.toString())
        }
    }
}
