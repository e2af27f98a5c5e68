/*
 * Declares a parameterless property annotation that kotlinx.serialization keeps among a
 * descriptor's element annotations.
 */
package org.fenvora.buffer

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialInfo

/**
 * Any use needs opt-in to ExperimentalSerializationApi, since this class carries that marker.
 */
@ExperimentalSerializationApi
@Target(AnnotationTarget.PROPERTY)
@Retention(AnnotationRetention.RUNTIME)
@SerialInfo
public annotation class JBoolean
