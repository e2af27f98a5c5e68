/*
 * Encodes kotlinx.serialization values into a JByteBuf as a plain byte stream, with no field names
 * or framing. Top-level primitive calls write straight to the buffer with its default writer for
 * each type. Calls for class elements instead read that element's annotations and write only when
 * an annotation names a wire format for the value's type. One instance serves as both the Encoder
 * and every CompositeEncoder, so nested structures write into the same buffer in call order.
 * Unsigned numbers and byte arrays arrive through encodeSerializableElement and are routed by
 * comparing their serializer with the built-in ones.
 */
package org.fenvora.buffer.codec

import kotlin.ExperimentalUnsignedTypes
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.ByteArraySerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.modules.SerializersModule
import org.fenvora.buffer.JBoolean
import org.fenvora.buffer.JByte
import org.fenvora.buffer.JByteArray
import org.fenvora.buffer.JByteBuf
import org.fenvora.buffer.JChar
import org.fenvora.buffer.JInt
import org.fenvora.buffer.JIntSmart
import org.fenvora.buffer.JLong
import org.fenvora.buffer.JMedium
import org.fenvora.buffer.JShort
import org.fenvora.buffer.JShortSmart
import org.fenvora.buffer.JSmallLong
import org.fenvora.buffer.JString
import org.fenvora.buffer.JVarInt
import org.fenvora.buffer.JVersionedString

/**
 * The buffer is the only state, and each write advances it in the order the serializer calls these
 * methods, so the byte layout follows the serializer's element order.
 */
@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
public class JagMessageEncoder internal constructor(
    private val byteBuf: JByteBuf,
    override val serializersModule: SerializersModule
) : Encoder, CompositeEncoder {

    /**
     * With no descriptor there are no annotations to consult, so the primitive overloads always
     * use the buffer's default writer.
     */
    override fun encodeBoolean(value: Boolean): Unit = byteBuf.writeBoolean(value)

    /**
     * Byte and Short are widened to Int because the buffer writers take Int, and sign extension
     * keeps a value such as -1 as -1.
     */
    override fun encodeByte(value: Byte): Unit = byteBuf.writeByte(value.toInt())

    override fun encodeShort(value: Short): Unit = byteBuf.writeShort(value.toInt())

    override fun encodeInt(value: Int): Unit = byteBuf.writeInt(value)

    override fun encodeLong(value: Long): Unit = byteBuf.writeLong(value)

    override fun encodeChar(value: Char): Unit = byteBuf.writeChar(value)

    override fun encodeFloat(value: Float) {
        TODO("Not yet implemented")
    }

    override fun encodeDouble(value: Double) {
        TODO("Not yet implemented")
    }

    override fun encodeString(value: String): Unit = byteBuf.writeString(value)

    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) {
        TODO("Not yet implemented")
    }

    /**
     * An inline value class is written as its underlying value through this same encoder, so the
     * wrapper adds no bytes.
     */
    @ExperimentalSerializationApi
    override fun encodeInline(descriptor: SerialDescriptor): Encoder {
        return this
    }

    /**
     * Null writes nothing, so no marker for a null value appears in the stream.
     */
    @ExperimentalSerializationApi
    override fun encodeNull(): Unit = Unit

    /**
     * Returning this means a nested class adds no header, and its elements follow the bytes
     * already written by the parent.
     */
    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder = this

    /**
     * The value is written once for each JBoolean annotation on the element, and not at all when
     * there is none.
     */
    override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        descriptor.getElementAnnotations(index).forEach { annotation ->
            when(annotation) {
                is JBoolean -> {
                    byteBuf.writeBoolean(value)
                }
                else -> {}
            }
        }
    }

    /**
     * The JByte annotation's type supplies the writer, so the form of the byte on the wire is
     * chosen per element, and an unannotated Byte element writes nothing.
     */
    override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        descriptor.getElementAnnotations(index).forEach { annotation ->
            when(annotation) {
                is JByte -> {
                    annotation.type.writer(byteBuf, value.toInt())
                }
                else -> {}
            }
        }
    }

    /**
     * JShort delegates to its type's writer, while JShortSmart uses the buffer's short-smart
     * writer. If an element carries both, both write, in annotation order.
     */
    override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        descriptor.getElementAnnotations(index).forEach { annotation ->
            when(annotation) {
                is JShort -> {
                    annotation.type.writer(byteBuf, value.toInt())
                }
                is JShortSmart -> byteBuf.writeShortSmart(value.toInt())
                else -> {}
            }
        }
    }

    /**
     * Four annotations choose the form here: JMedium and JInt delegate to their types' writers,
     * while JIntSmart and JVarInt call the buffer's own writers.
     */
    override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        descriptor.getElementAnnotations(index).forEach { annotation ->
            when(annotation) {
                is JMedium -> {
                    annotation.type.writer(byteBuf, value)
                }
                is JInt -> {
                    annotation.type.writer(byteBuf, value)
                }
                is JIntSmart -> byteBuf.writeIntSmart(value)
                is JVarInt -> byteBuf.writeVarInt(value)
                else -> {}
            }
        }
    }

    /**
     * JSmallLong and JLong select between the buffer's two long writers, and a Long element with
     * neither writes nothing.
     */
    override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        descriptor.getElementAnnotations(index).forEach { annotation ->
            when(annotation) {
                is JSmallLong -> byteBuf.writeSmallLong(value)
                is JLong -> byteBuf.writeLong(value)
                else -> {}
            }
        }
    }

    /**
     * A Char element is written only when it carries JChar.
     */
    override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        descriptor.getElementAnnotations(index).forEach { annotation ->
            when(annotation) {
                is JChar -> {
                    byteBuf.writeChar(value)
                }
                else -> {}
            }
        }
    }

    override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        TODO("Not yet implemented")
    }

    override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        TODO("Not yet implemented")
    }

    /**
     * The charset comes from the annotation, and JVersionedString also passes its version to the
     * buffer's versioned writer.
     */
    override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        descriptor.getElementAnnotations(index).forEach { annotation ->
            when(annotation) {
                is JString -> byteBuf.writeString(value, annotation.charset.charset)
                is JVersionedString -> byteBuf.writeVersionedString(
                    value,
                    annotation.charset.charset,
                    annotation.version
                )
                else -> {}
            }
        }
    }

    @ExperimentalSerializationApi
    override fun encodeInlineElement(descriptor: SerialDescriptor, index: Int): Encoder {
        TODO("Not yet implemented")
    }

    @ExperimentalSerializationApi
    override fun <T : Any> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T?
    ) {
        TODO("Not yet implemented")
    }

    // Unsigned types and byte arrays are written according to the element's wire-format annotation.
    @Suppress("UNCHECKED_CAST")
    override fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T
    ) {
        // A list's or map's elements carry no annotations, so each takes its serializer's default writer.
        if (descriptor.kind == StructureKind.LIST || descriptor.kind == StructureKind.MAP) {
            return serializer.serialize(this, value)
        }
        // The annotations are read once here and shared by every branch below.
        val annotations = descriptor.getElementAnnotations(index)
        // Serializers are matched by equality against these built-in instances. Any other
        // serializer, including one for a nested class, is handed this encoder and writes in place.
        when(serializer) {
            // The value is cast only after its serializer matched, so the cast fits its runtime
            // type. UByte.toInt gives 0..255, so 200u reaches the writer as 200, not -56.
            UByte.serializer() -> {
                annotations.forEach { annotation ->
                    when(annotation) {
                        is JByte -> {
                            annotation.type.writer(byteBuf, (value as UByte).toInt())
                        }
                        else -> {}
                    }
                }
            }
            // UShort.toInt gives 0..65535, and the short-smart annotation maps to the unsigned
            // writer writeUShortSmart rather than the signed one.
            UShort.serializer() -> {
                annotations.forEach { annotation ->
                    when(annotation) {
                        is JShort -> {
                            annotation.type.writer(byteBuf, (value as UShort).toInt())
                        }
                        is JShortSmart -> byteBuf.writeUShortSmart((value as UShort).toInt())
                        else -> {}
                    }
                }
            }
            // UInt.toInt reinterprets the bits, so 4000000000u reaches the writer as -294967296.
            // The writer therefore emits the same bit pattern the unsigned value had.
            UInt.serializer() -> {
                annotations.forEach { annotation ->
                    when(annotation) {
                        is JMedium -> {
                            annotation.type.writer(byteBuf, (value as UInt).toInt())
                        }
                        is JInt -> {
                            annotation.type.writer(byteBuf, (value as UInt).toInt())
                        }
                        is JIntSmart -> byteBuf.writeUIntSmart((value as UInt).toInt())
                        else -> {}
                    }
                }
            }
            // ULong.toLong reinterprets the bits in the same way, for example ULong.MAX_VALUE
            // becomes -1, and then the same two long writers as the signed path are used.
            ULong.serializer() -> {
                annotations.forEach { annotation ->
                    when(annotation) {
                        is JSmallLong -> byteBuf.writeSmallLong((value as ULong).toLong())
                        is JLong -> byteBuf.writeLong((value as ULong).toLong())
                        else -> {}
                    }
                }
            }
            // A byte array is written only through the JByteArray annotation's type writer, which
            // receives the whole array. No length is added by this encoder.
            ByteArraySerializer() -> {
                annotations.forEach { annotation ->
                    when(annotation) {
                        is JByteArray -> {
                            annotation.type.writer(byteBuf, value as ByteArray)
                        }
                        else -> {}
                    }
                }
            }
            else -> serializer.serialize(this, value)
        }
    }

    /**
     * There is nothing to close, because beginStructure opened no length or terminator.
     */
    override fun endStructure(descriptor: SerialDescriptor) = Unit
}
