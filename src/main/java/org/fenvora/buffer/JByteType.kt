package org.fenvora.buffer

/**
 * writer takes the value as an Int.
 */
public enum class JByteType(public val writer: JByteBuf.(Int) -> Unit) {
    DEFAULT(JByteBuf::writeByte),
    ADD(JByteBuf::writeByteAdd)
}
