/*
 * Inflates a vertical chip that shows one key path. Clicking it passes that key path to the
 * listener and then removes the chip from the stored flexbox. Both setupKeyPathChip and
 * setFlexboxParent must run before the first click, because the click handler reads these lateinit
 * fields and would throw otherwise.
 */
package com.oblera.pulse.unicorn.android.ui.bottomsheet.chip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.m10s.pulse.unicorn.R

/**
 * The custom view [ChipKeyPath] generates chips for the active key paths.
 *
 * Clicking a chip notifies the [OnKeyPathChipRemoved] listener and removes the chip
 * from its parent [FlexboxLayout].
 */
class ChipKeyPath @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    lateinit var keyPath: String
    /**
     * The click removes the chip from this layout, not from whatever view currently holds it.
     */
    lateinit var flexbox: FlexboxLayout
    lateinit var keyPathChipRemovedListener: OnKeyPathChipRemoved

    init {
        initViews()
    }

    private fun initViews() {
        // Attaching to this view makes the inflated layout its child, so findViewById in
        // setupKeyPathChip can find the name view.
        LayoutInflater.from(context).inflate(R.layout.pulse_unicorn_chip_key_path, this, true)
        orientation = VERTICAL

        setOnClickListener {
            val parent: ViewGroup = flexbox
            keyPathChipRemovedListener.onKeyPathChipRemoved(keyPath)
            parent.removeView(this)
        }
    }

    /**
     * The name view's text is set once here and is not changed later when the key path changes.
     */
    fun setupKeyPathChip(keyPath: String, keyPathChipRemovedListener: OnKeyPathChipRemoved) {
        this.keyPath = keyPath
        val chip = findViewById<TextView>(R.id.chip_key_path_name)
        chip.text = keyPath
        this.keyPathChipRemovedListener = keyPathChipRemovedListener
    }

    fun setFlexboxParent(flexbox: FlexboxLayout) {
        this.flexbox = flexbox
    }

}
