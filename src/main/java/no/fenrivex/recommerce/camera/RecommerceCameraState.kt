/*
 * Default camera zoom factor, visible only within this module.
 */
package no.fenrivex.recommerce.camera

internal const val DEFAULT_ZOOM = 1F
