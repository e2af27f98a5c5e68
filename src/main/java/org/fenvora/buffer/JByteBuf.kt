package org.fenvora.buffer

import io.netty.buffer.ByteBuf
import java.nio.charset.Charset

/**
 * Writes at the ByteBuf's writer index and reads at its reader index, big-endian unless a name
 * says Reversed. Add adds 128 to a byte.
 */
public class JByteBuf(public val byteBuf: ByteBuf) {

    public fun writeBoolean(value: Boolean) { byteBuf.writeBoolean(value) }

    public fun writeByte(value: Int) { byteBuf.writeByte(value) }

    public fun writeByteAdd(value: Int) { byteBuf.writeByte(value + 128) }

    public fun writeShort(value: Int) { byteBuf.writeShort(value) }

    public fun writeShortAdd(value: Int) { byteBuf.writeByte(value shr 8).writeByte(value + 128) }

    public fun writeShortReversed(value: Int) { byteBuf.writeShortLE(value) }

    public fun writeShortReversedAdd(value: Int) { byteBuf.writeByte(value + 128).writeByte(value shr 8) }

    public fun writeMedium(value: Int) { byteBuf.writeMedium(value) }

    public fun writeMediumReversed(value: Int) { byteBuf.writeMediumLE(value) }

    public fun writeInt(value: Int) { byteBuf.writeInt(value) }

    public fun writeIntReversed(value: Int) { byteBuf.writeIntLE(value) }

    public fun writeLong(value: Long) { byteBuf.writeLong(value) }

    public fun writeChar(value: Char) { byteBuf.writeChar(value.code) }

    /**
     * Nothing tells the length, so a 0 byte ends the string.
     */
    public fun writeString(value: String, charset: Charset = JCharset.CP1252.charset) {
        byteBuf.writeBytes(value.toByteArray(charset)).writeByte(0)
    }

    public fun writeVersionedString(value: String, charset: Charset, version: Int) {
        byteBuf.writeByte(version)
        writeString(value, charset)
    }

    /**
     * -64..63 in one byte, else two; the first byte's top bit tells which.
     */
    public fun writeShortSmart(value: Int) {
        if (value in -64..63) byteBuf.writeByte(value + 64) else byteBuf.writeShort(value + 0xC000)
    }

    public fun writeUShortSmart(value: Int) {
        if (value in 0..127) byteBuf.writeByte(value) else byteBuf.writeShort(value + 0x8000)
    }

    public fun writeIntSmart(value: Int) {
        if (value in -16384..16383) byteBuf.writeShort(value + 0x4000) else byteBuf.writeInt(value + 0xC0000000.toInt())
    }

    public fun writeUIntSmart(value: Int) {
        if (value in 0..32767) byteBuf.writeShort(value) else byteBuf.writeInt(value or Int.MIN_VALUE)
    }

    /**
     * Seven bits a byte, lowest group first; the top bit is set on every byte but the last.
     */
    public fun writeVarInt(value: Int) {
        var rest = value
        while (rest and 0x7F.inv() != 0) {
            byteBuf.writeByte(rest and 0x7F or 0x80)
            rest = rest ushr 7
        }
        byteBuf.writeByte(rest)
    }

    public fun writeSmallLong(value: Long) { byteBuf.writeShort((value shr 32).toInt()).writeInt(value.toInt()) }

    public fun readBytes(count: Int): ByteArray = ByteArray(count).also { byteBuf.readBytes(it) }

    // Adding 128 twice gives the byte back, so each Add reader adds 128 as its writer did.
    public fun readBytesAdd(count: Int): ByteArray = readBytes(count).add128()

    public fun readBytesReversed(count: Int): ByteArray = readBytes(count).reversedArray()

    public fun readBytesReversedAdd(count: Int): ByteArray = readBytes(count).reversedArray().add128()

    public fun writeBytes(bytes: ByteArray): JByteBuf = apply { byteBuf.writeBytes(bytes) }

    public fun writeBytesAdd(bytes: ByteArray): JByteBuf = writeBytes(bytes.add128())

    public fun writeBytesReversed(bytes: ByteArray): JByteBuf = writeBytes(bytes.reversedArray())

    public fun writeBytesReversedAdd(bytes: ByteArray): JByteBuf = writeBytes(bytes.reversedArray().add128())

    private fun ByteArray.add128(): ByteArray = ByteArray(size) { (this[it] + 128).toByte() }
}
