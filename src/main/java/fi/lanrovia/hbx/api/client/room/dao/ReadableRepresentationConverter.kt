package fi.lanrovia.hbx.api.client.room.dao

import androidx.room.TypeConverter
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentation
import tv.lanrovia.hyper.api.client.representation.ReadableRepresentationImpl
import tv.lanrovia.hyper.api.client.representation.Representation

/**
 * Class that [defines][TypeConverter] how to map [ReadableRepresentation] to [Room] database supported value.
 */
class ReadableRepresentationConverter {

    /**
     * Both converter methods share this instance. Unknown keys are ignored, so stored JSON with
     * fields that Representation lacks still decodes instead of throwing. Decoding always wraps
     * the result in ReadableRepresentationImpl, so every value read back from Room is that type.
     */
    val json = Json { ignoreUnknownKeys = true }

    /**
     * Convert given [representation] to JSON encoded [String] that can be saved into [Room] database.
     *
     * @param representation The [ReadableRepresentation] to encode.
     * @return The encoded [JSON][String] representation of given object.
     */
    @TypeConverter
    fun readableRepresentationToJson(representation: ReadableRepresentation): String
            = json.encodeToString((representation as? ReadableRepresentationImpl)?.representation)

    /**
     * Parse specified JSON encoded [String] into [ReadableRepresentation] instance.
     *
     * @param jsonString The JSON encoded [representation][String] data.
     * @return The [ReadableRepresentation] instance for the specified [JSON representation][String].
     */
    @TypeConverter
    fun stringToReadableRepresentation(jsonString: String): ReadableRepresentation
            = ReadableRepresentationImpl(json.decodeFromString<Representation>(jsonString))
}
