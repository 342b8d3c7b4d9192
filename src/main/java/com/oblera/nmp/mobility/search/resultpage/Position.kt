/*
 * Kinds of combined-list entry: a main item, or an interspersed item's index.
 */
package com.oblera.nmp.mobility.search.resultpage

sealed class Position {
    data class InterspersedPosition(val position: Int) : Position()
    object MainPosition : Position()
}
