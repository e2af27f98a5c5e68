/*
 * Encodes annotated @Serializable classes, nested classes, collections and bare top-level values
 * through JagMessage. Each result is compared with a hand-built hex string, so every annotation's
 * writer and its place in the output are pinned down.
 */
@file:OptIn(ExperimentalSerializationApi::class, ExperimentalUnsignedTypes::class)

package org.fenvora.buffer.codec

import io.netty.buffer.ByteBufUtil
import io.netty.buffer.Unpooled
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.builtins.serializer
import org.fenvora.buffer.*
import kotlin.test.Test
import kotlin.test.assertEquals

@Serializable
class Signed(
    @JBoolean val flag: Boolean,
    @JByte(JByteType.ADD) val byte: Byte,
    @JShort(JShortType.REVERSED) val short: Short,
    @JShortSmart val shortSmart: Short,
    @JMedium(JMediumType.REVERSED) val medium: Int,
    @JInt(JIntType.REVERSED) val int: Int,
    @JIntSmart val intSmart: Int,
    @JVarInt val varInt: Int,
    @JLong val long: Long,
    @JSmallLong val smallLong: Long,
    @JChar val char: Char
)

@Serializable
class Strings(@JString(JCharset.UTF_8) val text: String, val unannotated: Int, @JVersionedString(version = 3) val versioned: String)

@Serializable
class Unsigned(
    @JByte val uByte: UByte,
    @JShortSmart val uShort: UShort,
    @JInt val uInt: UInt,
    @JLong val uLong: ULong,
    @JByteArray(size = 2, type = JByteArrayType.REVERSED) val bytes: ByteArray
)

@Serializable
class Position(@JShort val x: Short, @JShort val y: Short)

@Serializable
class Moved(@JByte val id: Byte, val to: Position, @JByte val speed: Byte, val path: List<UByte> = emptyList(), val marks: Map<UByte, Position> = emptyMap())

class JagMessageTest {

    private fun <T> hex(serializer: SerializationStrategy<T>, value: T): String =
        ByteBufUtil.hexDump(JByteBuf(Unpooled.buffer()).also { JagMessage().encodeToByteBuf(serializer, value, it) }.byteBuf)

    @Test
    fun signedFieldsFollowTheirAnnotations() {
        val value = Signed(true, 1, 0x0102, 5, 0x010203, 0x01020304, 7, 300, 1, 2, 'A')
        // Byte 1 with ADD gives 81. Shortsmart 5 is 5 + 64 = 45. Intsmart 7 fits two bytes as 7 +
        // 0x4000 = 4007. VarInt 300 is ac02. SmallLong 2 takes six bytes, and 'A' is 0041.
        assertEquals("0181020145030201040302014007ac020000000000000001000000000002" + "0041", hex(Signed.serializer(), value))
    }

    @Test
    fun stringsTakeTheirCharsetAndVersionAndAnUnannotatedFieldWritesNothing() {
        // The unannotated Int 9 adds no bytes. The versioned string writes 03, then a in CP1252
        // and its 0 end.
        assertEquals("c3a900" + "036100", hex(Strings.serializer(), Strings("é", 9, "a")))
    }

    @Test
    fun unsignedFieldsAndByteArray() {
        val value = Unsigned(255u, 128u, 4294967295u, ULong.MAX_VALUE, byteArrayOf(1, 2))
        // UShort 128 is outside 0..127, so it becomes 128 + 0x8000 = 8080. The REVERSED array
        // writes 1, 2 as 0201.
        assertEquals("ff8080ffffffffffffffffffffffff0201", hex(Unsigned.serializer(), value))
    }

    @Test
    fun topLevelValuesTakeTheDefaultWriters() {
        // With no annotation to choose, a bare Int takes four big-endian bytes and a bare String
        // is CP1252 with a 0 end.
        assertEquals("00000005", hex(Int.serializer(), 5))
        assertEquals("e900", hex(String.serializer(), "é"))
    }

    @Test
    fun aNestedClassListAndMapWriteTheirElementsInPlace() {
        assertEquals("01" + "00020003" + "04", hex(Moved.serializer(), Moved(1, Position(2, 3), 4)))
        // List and map entries are written in place with no count before them: path gives 05 06,
        // then key 07 and Position 0008 0009.
        assertEquals("01000200030405060700080009", hex(Moved.serializer(), Moved(1, Position(2, 3), 4, listOf(5u, 6u), mapOf(7.toUByte() to Position(8, 9)))))
    }
}
