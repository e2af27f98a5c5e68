package org.fenvora.buffer

/**
 * writer takes the value as an Int and writes its four bytes.
 */
public enum class JIntType(public val writer: JByteBuf.(Int) -> Unit) {
    DEFAULT(JByteBuf::writeInt),
    REVERSED(JByteBuf::writeIntReversed)
}
