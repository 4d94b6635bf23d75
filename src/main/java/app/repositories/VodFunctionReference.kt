/*
 * Holds a receiver and a kind number so that reference() can return a function reference bound to
 * that receiver: getCategoriesData or getProviderData for kinds 0 and 1, and readIfAbsent for any
 * other kind.
 */
package app.repositories

import fi.lanrovia.hbx.api.hal.repositories.VodRepository
import kotlinx.serialization.json.internal.JsonElementMarker
import kotlin.reflect.KFunction

class VodFunctionReference private constructor(
    private val receiver: Any,
    val kind: Int
) {
    /**
     * Pass a repository only with kind 0 or 1, since reference() casts the receiver of every other
     * kind to JsonElementMarker.
     */
    constructor(repository: VodRepository, kind: Int) : this(repository as Any, kind)

    /**
     * Fixing kind at 2 keeps a marker receiver on the readIfAbsent branch.
     */
    constructor(marker: JsonElementMarker) : this(marker as Any, 2)

    fun reference(): KFunction<*> {
        when (kind) {
            0 -> {
                return (receiver as VodRepository)::getCategoriesData
            }

            1 -> {
                return (receiver as VodRepository)::getProviderData
            }

            else -> {
                return (receiver as JsonElementMarker)::readIfAbsent
            }
        }
    }
}
