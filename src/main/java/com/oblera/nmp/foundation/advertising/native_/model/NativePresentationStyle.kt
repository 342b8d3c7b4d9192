/*
 * Lists the native ad presentation styles; RECOMMENDATION is the only one, and it is visible only
 * within the module.
 */
package com.oblera.nmp.foundation.advertising.native_.model

internal enum class NativePresentationStyle {
    RECOMMENDATION
}
