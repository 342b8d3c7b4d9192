package com.oblera.nmp.recommerce.search.actions

/**
 * Places a full-width cell of the result grid at the start of a row: the cells that span a whole row (banners, most
 * search actions) each end a row, the others fill [columns] to a row.
 */
object GridAlignmentUtils {
    /**
     * The first position at or after [targetPosition] (among [size] cells, of which [isFullSpan] tells the whole-row
     * ones) where a new row starts; null without a target or when no row starts there.
     */
    fun calculateGridAlignedPosition(targetPosition: Int?, columns: Int, isFullSpan: (Int) -> Boolean, size: Int): Int? {
        if (targetPosition == null) return null
        var column = 0
        for (position in 0..size) {
            if (column == 0 && position >= targetPosition) return position
            if (position == size) break
            column = if (isFullSpan(position)) 0 else (column + 1) % columns.coerceAtLeast(1)
        }
        return null
    }
}
