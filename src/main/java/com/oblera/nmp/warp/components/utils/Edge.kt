/*
 * Four placement sides; CalloutPositionProvider mirrors Leading and Trailing for right-to-left
 * layouts.
 */
package com.oblera.nmp.warp.components.utils

enum class Edge {
    Top, Bottom, Leading, Trailing
}
