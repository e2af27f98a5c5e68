/*
 * Pins the exact bytes of JByteBuf's writers by writing into a fresh Netty buffer and comparing
 * its hex dump. The byte-array test also reads each form back through JByteArrayType's reader to
 * prove the round trip.
 */
package org.fenvora.buffer

import io.netty.buffer.ByteBufUtil
import io.netty.buffer.Unpooled
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals

class JByteBufTest {

    private fun hex(write: JByteBuf.() -> Unit): String =
        ByteBufUtil.hexDump(JByteBuf(Unpooled.buffer()).apply(write).byteBuf)

    @Test
    fun smartsGrowWhenTheValueLeavesTheSmallRange() {
        // -65 is outside -64..63, so it takes two bytes: -65 + 0xC000 = 0xBFBF.
        assertEquals("3f7fc040bfbf", hex { writeShortSmart(-1); writeShortSmart(63); writeShortSmart(64); writeShortSmart(-65) })
        assertEquals("7f8080", hex { writeUShortSmart(127); writeUShortSmart(128) })
        assertEquals("7fffc0004000bfffbfff", hex { writeIntSmart(16383); writeIntSmart(16384); writeIntSmart(-16385) })
        assertEquals("7fff80008000", hex { writeUIntSmart(32767); writeUIntSmart(32768) })
    }

    @Test
    fun varIntAndSmallLong() {
        // 300's low seven bits 0x2C gain the top bit to give ac, then 300 ushr 7 = 2. For -1, ushr
        // shifts in zeros until only 0x0f is left, giving five bytes.
        assertEquals("ac02ffffffff0f", hex { writeVarInt(300); writeVarInt(-1) })
        assertEquals("123456789abc", hex { writeSmallLong(0x7F00_1234_5678_9ABCL) })
    }

    @Test
    fun addAndReversedForms() {
        assertEquals("8112b43412b412", hex {
            writeByteAdd(1); writeShortAdd(0x1234); writeShortReversed(0x1234); writeShortReversedAdd(0x1234)
        })
    }

    @Test
    fun stringsEndInZeroInTheirCharset() {
        assertEquals("e900", hex { writeString("é") })
        assertEquals("02c3a900", hex { writeVersionedString("é", JCharset.UTF_8.charset, 2) })
    }

    @Test
    fun byteArraysReadBackInEachType() {
        val bytes = byteArrayOf(1, 2, -128)
        val written = JByteArrayType.entries.map { type ->
            val buf = JByteBuf(Unpooled.buffer())
            type.writer(buf, bytes)
            ByteBufUtil.hexDump(buf.byteBuf).also { assertContentEquals(bytes, type.reader(buf, bytes.size)) }
        }
        // With Add, -128 becomes 00 because byte arithmetic wraps; ReversedAdd reverses first,
        // then adds.
        assertEquals(listOf("010280", "818200", "800201", "008281"), written)
    }
}
