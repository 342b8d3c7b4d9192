package com.oblera.pulse.unicorn.android.ui.bottomsheet.custom

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.google.android.material.chip.ChipGroup
import com.m10s.pulse.unicorn.R
import com.oblera.pulse.unicorn.android.ui.extensions.capitalized

import java.util.Stack

/**
 * The custom view ([EllipsizedChipGroup]) can be used instead of [ChipGroup]
 * to show a "+N" chip when there isn't enough space to fit all chips in.
 *
 * The chips can be set to the [EllipsizedChipGroup].
 *
 * The layout [R.layout.pulse_unicorn_chip_filter_item] is used for chips by default.
 */
class EllipsizedChipGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ChipGroup(context, attrs, defStyleAttr) {

    private lateinit var moreChip: View
    private val filters = arrayListOf<String>()

    /**
     * [setChips] function sets the [filters] ([List] of Strings) and creates
     * chip views on [EllipsizedChipGroup].
     *
     * @param filters is List of Strings
     */
    fun setChips(filters: List<String>) {
        removeAllViews()
        this.filters.clear()

        filters.forEach {
            val chip =
                LayoutInflater.from(context).inflate(R.layout.pulse_unicorn_chip_filter_item, this, false)
            val question = chip.findViewById<TextView>(R.id.chip_filter_item_name)
            question.text = it.capitalized
            addView(chip)
            this.filters.add(it)
        }

        // the last child is the "+N" chip for the chips that don't fit
        moreChip =
            LayoutInflater.from(context).inflate(R.layout.pulse_unicorn_chip_filter_item, this, false)
        moreChip.findViewById<TextView>(R.id.chip_filter_item_name).text = "+1"
        addView(moreChip)
    }

    @SuppressLint("RestrictedApi")
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val childCount = childCount
        if (childCount == 0) return
        val groupWidth = right - left
        val groupPadding = paddingEnd

        val availableWidth = groupWidth - groupPadding

        var consumedWidth = 0

        val goodChips = Stack<View>()
        var moreAdded = false
        // The "+N" chip stays hidden unless it is kept on the stack below.
        if (::moreChip.isInitialized) moreChip.visibility = INVISIBLE
        // The last child is the "+N" chip, so only filter chips are measured here.
        for (i in 0 until childCount - 1) {
            val item = getChildAt(i) ?: continue
            if (!moreAdded) {
                // Once a chip does not fit, room is reserved for the "+N" chip; if that also
                // overflows, the last accepted chip is dropped too.
                if (item.measuredWidth + consumedWidth >= availableWidth) {
                    consumedWidth += moreChip.measuredWidth
                    if (consumedWidth >= availableWidth && goodChips.isNotEmpty()) {
                        goodChips.pop()
                        moreChip.findViewById<TextView>(R.id.chip_filter_item_name).text =
                            "+${childCount - i}"
                    } else {
                        moreChip.findViewById<TextView>(R.id.chip_filter_item_name).text =
                            "+${childCount - i - 1}"
                    }
                    goodChips.push(moreChip)
                    moreAdded = true
                } else {
                    goodChips.push(item)
                    consumedWidth += item.measuredWidth
                }
            }
            // Every filter chip is hidden first; only chips kept on the stack are made visible
            // below.
            item.visibility = INVISIBLE
        }

        var used = 0

        // lay out the visible chips from the end of the group towards the start
        goodChips.toArray().toMutableList().asReversed().forEach {
            it as View
            val right = used + it.measuredWidth
            it.visibility = VISIBLE
            it.layout(
                availableWidth - right,
                0,
                availableWidth - used,
                it.measuredHeight
            )

            used += it.measuredWidth
        }

        goodChips.clear()
    }
}
