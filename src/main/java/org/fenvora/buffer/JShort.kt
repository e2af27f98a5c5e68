package org.fenvora.buffer

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialInfo

/**
 * Read from the property's serial descriptor; omitting type selects JShortType.DEFAULT.
 */
@ExperimentalSerializationApi
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
@SerialInfo
public annotation class JShort(val type: JShortType = JShortType.DEFAULT)
