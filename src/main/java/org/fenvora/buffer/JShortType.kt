package org.fenvora.buffer

/**
 * writer takes the value as an Int and writes its low two bytes.
 */
public enum class JShortType(public val writer: JByteBuf.(Int) -> Unit) {
    DEFAULT(JByteBuf::writeShort),
    ADD(JByteBuf::writeShortAdd),
    REVERSED(JByteBuf::writeShortReversed),
    REVERSED_ADD(JByteBuf::writeShortReversedAdd)
}
