/*
 * Builds a Login, encodes it with JagMessage into a Netty heap buffer that grows as it is written,
 * and prints the result as hex. Each property's annotation picks the JByteBuf writer, and
 * properties are written in declaration order.
 */
@file:OptIn(ExperimentalSerializationApi::class, ExperimentalUnsignedTypes::class)

package org.fenvora.buffer.example

import io.netty.buffer.ByteBufUtil
import io.netty.buffer.Unpooled
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import org.fenvora.buffer.JByte
import org.fenvora.buffer.JByteArray
import org.fenvora.buffer.JByteArrayType
import org.fenvora.buffer.JByteBuf
import org.fenvora.buffer.JInt
import org.fenvora.buffer.JIntType
import org.fenvora.buffer.JShort
import org.fenvora.buffer.JShortSmart
import org.fenvora.buffer.JString
import org.fenvora.buffer.codec.JagMessage

@Serializable
public class Login(
    @JByte val opcode: Byte,
    @JShortSmart val world: Short,
    @JString val name: String,
    @JInt(JIntType.REVERSED) val session: Int,
    @JShort val port: UShort,
    @JByteArray(size = 2, type = JByteArrayType.ADD) val key: ByteArray
)

public fun main() {
    val buf = JByteBuf(Unpooled.buffer())
    /**
     * world 300 is outside -64..63, so the short smart takes two bytes: 300 + 0xC000 = 0xC12C. The
     * key with ADD becomes 81 82.
     */
    val login = Login(16, 300, "alice", 0x01020304, 43594u, byteArrayOf(1, 2))
    JagMessage().encodeToByteBuf(Login.serializer(), login, buf)
    println(ByteBufUtil.hexDump(buf.byteBuf))
}
