package org.fenvora.buffer

import java.nio.charset.Charset

/**
 * The charset that JString and JVersionedString encode in.
 */
public enum class JCharset(public val charset: Charset) {
    CP1252(Charset.forName("windows-1252")),
    UTF_8(Charsets.UTF_8)
}
