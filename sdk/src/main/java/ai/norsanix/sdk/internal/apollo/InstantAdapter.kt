/*
 * Apollo calls fromJson when reading this scalar and toJson when writing it. The two round-trip,
 * because Instant.toString prints ISO-8601.
 */
package ai.norsanix.sdk.internal.apollo

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import kotlinx.datetime.Instant

/**
 * The Timestamp scalar: an ISO-8601 string on the wire.
 */
object InstantAdapter : Adapter<Instant> {
    /**
     * A string that Instant.parse cannot read, or a null, throws, and the whole response fails
     * with it.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Instant =
        Instant.parse(reader.nextString()!!)

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Instant) {
        writer.value(value.toString())
    }
}
