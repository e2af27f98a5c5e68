package org.fenvora.buffer

/**
 * writer takes the value as an Int and writes its low three bytes.
 */
public enum class JMediumType(public val writer: JByteBuf.(Int) -> Unit) {
    DEFAULT(JByteBuf::writeMedium),
    REVERSED(JByteBuf::writeMediumReversed)
}
