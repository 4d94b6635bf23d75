/*
 * Shares one Jackson ObjectMapper, created on first access.
 */
package fi.lanrovia.hbx.api.hal

import com.fasterxml.jackson.databind.ObjectMapper

object JsonHelper {
    private val objectMapperLazy = lazy { ObjectMapper() }

    val objectMapper: ObjectMapper get() = objectMapperLazy.value
}
