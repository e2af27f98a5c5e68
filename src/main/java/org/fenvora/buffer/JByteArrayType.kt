package org.fenvora.buffer

/**
 * reader takes the byte count; writer returns the buffer so calls can chain.
 */
public enum class JByteArrayType(
    public val reader: JByteBuf.(Int) -> ByteArray,
    public val writer: JByteBuf.(ByteArray) -> JByteBuf
) {
    DEFAULT(JByteBuf::readBytes, JByteBuf::writeBytes),
    ADD(JByteBuf::readBytesAdd, JByteBuf::writeBytesAdd),
    REVERSED(JByteBuf::readBytesReversed, JByteBuf::writeBytesReversed),
    REVERSED_ADD(JByteBuf::readBytesReversedAdd, JByteBuf::writeBytesReversedAdd)
}
