/*
 * Declares a property annotation pairing an Int size with a JByteArrayType that picks JByteBuf's
 * byte reader and writer.
 */
package org.fenvora.buffer

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialInfo

/**
 * size has no default; type falls back to DEFAULT, which pairs readBytes with writeBytes.
 */
@ExperimentalSerializationApi
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
@SerialInfo
public annotation class JByteArray(val size: Int, val type: JByteArrayType = JByteArrayType.DEFAULT)
