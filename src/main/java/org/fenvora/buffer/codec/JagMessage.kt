/*
 * Keeps only a serializers module between calls; each encodeToByteBuf call builds a fresh
 * JagMessageEncoder over the caller's JByteBuf and that module, then hands it the serializer and
 * value.
 */
package org.fenvora.buffer.codec

import kotlin.ExperimentalUnsignedTypes
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialFormat
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import org.fenvora.buffer.JByteBuf

/**
 * The format that callers use: it creates a JagMessageEncoder on the given buffer.
 */
@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
public class JagMessage(
    override val serializersModule: SerializersModule = EmptySerializersModule()
) : SerialFormat {

    public fun <T> encodeToByteBuf(serializer: SerializationStrategy<T>, value: T, byteBuf: JByteBuf) {
        // No encoder is reused, so nothing carries over from one value to the next except what is
        // already in the buffer.
        JagMessageEncoder(byteBuf, serializersModule).encodeSerializableValue(serializer, value)
    }
}
