/*
 * Merges a main layer with items from an interspersed layer into one list, placing one
 * interspersed item before the main item that completes each interval, moving through the
 * intervals in order and reusing the last one. A list of Position entries is built once in init
 * and then patched by the Listener callbacks, and it maps every combined index to either a main
 * item or a particular interspersed item. get, delete and move translate combined indices into
 * main indices through this map, and main's insert, delete and move events become events at
 * combined indices for this layer's own listener. While disabled, callers see only main's indices,
 * and the interspersed entries are announced as inserts or deletes when the enabled state changes.
 */
package com.oblera.nmp.mobility.search.resultpage

import com.oblera.nmp.foundation.search.actions.itemlayer.Layer
import kotlin.math.max
import kotlin.math.min

/**
 * Interspersing at a given interval without allowing for the same interspersed item to
 * be repeated in an interval in the list
 */

class NonRepeatableIntersperseWithIntervalListLayer(
    private val main: Layer,
    private val interspersed: Layer,
    private val intervals: List<Int>,
) : Layer(), Layer.Listener {

    /**
     * Map of the combined list: one MainPosition per main item, in main order, with
     * InterspersedPosition entries between them, each placed just before a main entry when it is
     * created.
     */
    private var mainWithInterspersed: MutableList<Position> = mutableListOf()
    /**
     * size() passes main's size to this. The default ignores the argument and returns the map
     * length, onDisabled swaps in identity so only main items count, and onEnabled and onDisabled
     * use main size plus a running offset while they emit per-item events.
     */
    private var sizeAdjuster: (Int) -> Int = { mainWithInterspersed.size }

    init {
        // A lone 0 would be reused as the last interval, and the count, which is reset to 1 after
        // an insertion, could never match it again. An empty intervals list makes first() throw
        // NoSuchElementException.
        if (intervals.first() == 0 && intervals.size <= 1) {
            throw IllegalArgumentException("If first interval is 0, intervals must have more than one item")
        }

        if (intervals.drop(1).any { it <= 0 }) {
            throw IllegalArgumentException("All intervals after the first must be > 0")
        }

        // Both children report to this layer, but every callback returns early unless the child is
        // main.
        main.listener = this
        interspersed.listener = this
        calculateInterspersedPositions()
    }

    /**
     * intervalCount counts main items since the last insertion, and it is reset to 1 so that it
     * counts the main item just placed. When the count equals the current interval, the next
     * interspersed item goes before this main item. With intervals [2, 3], six main items and
     * enough interspersed items, the result is M M I0 M M M I1 M.
     */
    private fun calculateInterspersedPositions() {
        var intervalIdx = 0
        var intervalCount = 0
        var interspersedIdx = 0
        var combinedIdx = 0

        repeat(main.size()) {
            // The last interval is reused once all intervals have been consumed
            val interval = if (intervals.isNotEmpty()) {
                intervals[intervalIdx.coerceAtMost(intervals.lastIndex)]
            } else {
                -1
            }
            // Interspersed items are used in order, each at most once, so none repeats, and
            // insertion stops when they run out.
            if (intervalCount == interval && interspersedIdx < interspersed.size()) {
                mainWithInterspersed.add(
                    combinedIdx,
                    Position.InterspersedPosition(interspersedIdx.coerceAtMost(interspersed.size() - 1)),
                )
                interspersedIdx++
                intervalIdx++
                intervalCount = 1
                combinedIdx++
            } else {
                intervalCount++
            }
            mainWithInterspersed.add(combinedIdx, Position.MainPosition)
            combinedIdx++
        }
    }

    /**
     * In either case the layer acts as main alone, and indices pass through unchanged.
     */
    private fun isDisabledOrEmpty(): Boolean {
        return !enabled || interspersed.size() == 0
    }

    /**
     * Subtracts the interspersed entries before pos, so in M M I0 M, combined index 3 maps to main
     * index 2. For an interspersed pos, it yields the index of the main item that follows.
     */
    private fun combinedIndexToMainIndex(pos: Int): Int {
        return pos - mainWithInterspersed.subList(0, pos).count { it is Position.InterspersedPosition }
    }

    /**
     * Linear scan for the pos-th MainPosition. It returns -1 when pos is not less than the number
     * of main entries.
     */
    private fun mainIndexToCombinedIndex(pos: Int): Int {
        var mainIdx = 0
        mainWithInterspersed.forEachIndexed { combinedIdx, position ->
            if (position is Position.MainPosition) {
                if (mainIdx == pos) {
                    return combinedIdx
                }
                mainIdx++
            }
        }
        return -1
    }

    /**
     * When enabled, the entry type at pos picks the source, and an interspersed entry returns the
     * interspersed item whose index it stores.
     */
    override fun get(pos: Int): Any {
        if (isDisabledOrEmpty()) {
            return main.get(pos)
        }

        return when (val position = mainWithInterspersed[pos]) {
            is Position.MainPosition -> main.get(combinedIndexToMainIndex(pos))
            is Position.InterspersedPosition -> interspersed.get(position.position)
        }
    }

    override fun size(): Int {
        return sizeAdjuster(main.size())
    }

    override fun append(items: List<Any>) {
        main.append(items)
    }

    /**
     * Deleting an interspersed slot does nothing. The map is not edited here; it changes only when
     * main reports a deletion through onDeleted.
     */
    override fun delete(pos: Int) {
        if (isDisabledOrEmpty()) {
            main.delete(pos)
            return
        }

        if (mainWithInterspersed[pos] is Position.MainPosition) {
            main.delete(combinedIndexToMainIndex(pos))
        }
    }

    /**
     * An interspersed index maps to the main item after it, so a move from or onto an interspersed
     * slot uses that main item.
     */
    override fun move(from: Int, to: Int) {
        if (isDisabledOrEmpty()) {
            main.move(from, to)
            return
        }

        val mainFrom = combinedIndexToMainIndex(from)
        val mainTo = combinedIndexToMainIndex(to)

        if (mainFrom == -1 || mainTo == -1) {
            return
        }

        main.move(mainFrom, mainTo)
    }

    /**
     * Emits one insert per interspersed entry in ascending order, so each index is valid given the
     * earlier inserts. During each event, size() returns main size plus the inserts so far,
     * because the closure reads the current offset.
     */
    override fun onEnabled() {
        var offset = 0
        repeat(mainWithInterspersed.size) { index ->
            if (mainWithInterspersed[index] is Position.InterspersedPosition) {
                offset++
                sizeAdjuster = { it + offset }
                listener?.onInserted(this, index, 1)
            }
        }
        sizeAdjuster = { mainWithInterspersed.size }
    }

    /**
     * Deletes from last to first so the indices still to be reported stay valid, and size() counts
     * down with each event until it equals main's size.
     */
    override fun onDisabled() {
        var offset = mainWithInterspersed.count { it is Position.InterspersedPosition }
        repeat(mainWithInterspersed.size) { index ->
            val reversedIndex = mainWithInterspersed.lastIndex - index
            if (mainWithInterspersed[reversedIndex] is Position.InterspersedPosition) {
                offset--
                sizeAdjuster = { it + offset }
                listener?.onDeleted(this, reversedIndex)
            }
        }
        sizeAdjuster = { it }
    }

    /**
     * Inserts count main entries, keeps the existing interspersed entries at their combined
     * indices, then extends the pattern over the main entries after the last interspersed entry.
     */
    override fun onInserted(child: Layer, from: Int, count: Int) {
        if (child != main) {
            return
        }
        // Interspersed entries are numbered in order from 0, so this count is both the next
        // interspersed item and the next interval index.
        var interspersedIdx = mainWithInterspersed.count { it is Position.InterspersedPosition }
        // When from equals the main count, mainIndexToCombinedIndex finds no entry and would
        // return -1.
        var combinedFrom = if (from == (mainWithInterspersed.size - interspersedIdx)) {
            /* This is a special case where the insertion happens to be at the end of the places originally
             * allocated for main items. Interspersed items would not be inserted after main items.
             */
            mainWithInterspersed.size
        } else {
            mainIndexToCombinedIndex(from)
        }

        repeat(count) {
            mainWithInterspersed.add(
                combinedFrom + it,
                Position.MainPosition,
            )
        }
        if (enabled) {
            listener?.onInserted(this, combinedFrom, count)
        }

        // Walks from the first new entry to the end, and each interspersed entry it meets is
        // pulled back count places, to the combined index it had before the insert. For example, M
        // M I0 M M with two items added at main 1 becomes M N N M I0 M M, then M N I0 N M M.
        repeat(mainWithInterspersed.size) {
            if (combinedFrom == mainWithInterspersed.size) {
                // return@repeat only skips to the next iteration, so the remaining iterations do
                // nothing.
                return@repeat
            }
            val pos = mainWithInterspersed[combinedFrom]

            if (pos is Position.InterspersedPosition) {
                combinedFrom -= count
                mainWithInterspersed.removeAt(combinedFrom + count)
                mainWithInterspersed.add(
                    combinedFrom,
                    pos,
                )
                if (enabled) {
                    listener?.onMoved(this, combinedFrom + count, combinedFrom)
                }
                combinedFrom += count
            }
            combinedFrom++
        }

        // Index just past the last interspersed entry, or 0 if there is none, so every entry from
        // here on is a main entry.
        val offset = mainWithInterspersed.indexOfLast { it is Position.InterspersedPosition } + 1
        var interspersedIdxOffset = interspersedIdx
        var insertedCount = 0
        var intervalCount = 0

        // Repeats the counting from calculateInterspersedPositions over that tail, and
        // insertedCount shifts the index past entries added in this loop. Starting intervalCount
        // at 0 makes the first main entry after the last interspersed entry count as 1, as after a
        // reset.
        repeat(mainWithInterspersed.size - offset) { combinedOffset ->
            val interval = if (intervals.isNotEmpty()) {
                intervals[interspersedIdx.coerceAtMost(intervals.lastIndex)]
            } else {
                -1
            }
            val interspersedOffset = offset + combinedOffset + insertedCount

            if (intervalCount == interval && interspersedIdxOffset < interspersed.size()) {
                mainWithInterspersed.add(
                    interspersedOffset,
                    Position.InterspersedPosition(interspersedIdxOffset.coerceAtMost(interspersed.size() - 1)),
                )
                if (enabled) {
                    listener?.onInserted(this, interspersedOffset, 1)
                }
                interspersedIdx++
                interspersedIdxOffset++
                insertedCount++
                intervalCount = 1
            } else {
                intervalCount++
            }
        }

        if (!enabled) {
            // Listeners only know about main positions while disabled, so the original insert point is used
            listener?.onInserted(this, from, count)
        }
    }

    /**
     * Removes the main entry, moves each interspersed entry at or after it one place later so that
     * it keeps its combined index, then drops an interspersed entry left at the end. For example,
     * M I0 M M I1 M with main 0 deleted becomes M I0 M M.
     */
    override fun onDeleted(child: Layer, pos: Int) {
        if (child != main) {
            return
        }

        val combinedPos = mainIndexToCombinedIndex(pos)
        mainWithInterspersed.removeAt(combinedPos)
        if (enabled) {
            listener?.onDeleted(this, combinedPos)
        }
        mainWithInterspersed.mapIndexedNotNull { index, position ->
            if (position is Position.InterspersedPosition) index else null
        }.forEach { index ->
            val position = mainWithInterspersed[index] as Position.InterspersedPosition
            if (index >= combinedPos) {
                mainWithInterspersed.removeAt(index)
                mainWithInterspersed.add(
                    index + 1,
                    position,
                )
                if (enabled) {
                    listener?.onMoved(this, index, index + 1)
                }
            }
        }
        val lastIdx = mainWithInterspersed.indexOfLast { it is Position.InterspersedPosition }

        // isNotEmpty is needed because indexOfLast and lastIndex are both -1 on an empty list.
        if (lastIdx == mainWithInterspersed.lastIndex && mainWithInterspersed.isNotEmpty()) {
            mainWithInterspersed.removeAt(lastIdx)
            if (enabled) {
                listener?.onDeleted(this, lastIdx)
            }
        }
        if (!enabled) {
            listener?.onDeleted(this, pos)
        }
    }

    override fun onMoved(child: Layer, from: Int, to: Int) {
        if (child != main) {
            return
        }

        val interspersedCount = mainWithInterspersed.count { it is Position.InterspersedPosition }

        // With no interspersed entries, combined and main indices are the same, so the event
        // passes through unchanged.
        if (interspersed.size() == 0 || interspersedCount == 0) {
            listener?.onMoved(this, from, to)
            return
        }

        val realignPositions: MutableList<Int> = mutableListOf()

        // Both ends are mapped before the list changes.
        val combinedFrom = mainIndexToCombinedIndex(from)
        val combinedTo = mainIndexToCombinedIndex(to)
        val fromPosition = mainWithInterspersed[combinedFrom]

        mainWithInterspersed.removeAt(combinedFrom)
        mainWithInterspersed.add(combinedTo, fromPosition)

        if (enabled) {
            listener?.onMoved(this, combinedFrom, combinedTo)
        }

        // Removing the moved entry shifts the entries between the two ends by one place, and
        // realign moves the interspersed ones back. For example, M0 M1 I0 M2 M3 with main 0 moved
        // to 2 goes from combined 0 to 3, giving M1 I0 M2 M0 M3, and moving I0 by +1 gives M1 M2
        // I0 M0 M3.
        for (index in min(combinedFrom, combinedTo)..max(combinedFrom, combinedTo)) {
            if (mainWithInterspersed[index] is Position.InterspersedPosition) {
                realignPositions.add(index)
            }
        }
        if (to > from) {
            realign(realignPositions, 1)
        } else if (from > to) {
            realign(realignPositions, -1)
        }

        if (!enabled) {
            // Listeners only know about main positions while disabled, so the original positions are used
            listener?.onMoved(this, from, to)
        }
    }

    /**
     * Shifts each listed entry by alignment, in the order given, and reports each shift while
     * enabled.
     */
    private fun realign(positionsToRealign: List<Int>, alignment: Int) {
        positionsToRealign.forEach { index ->
            val moving = mainWithInterspersed[index] as Position.InterspersedPosition
            mainWithInterspersed.removeAt(index)
            mainWithInterspersed.add(index + alignment, moving)
            if (enabled) {
                listener?.onMoved(this, index, index + alignment)
            }
        }
    }

}
