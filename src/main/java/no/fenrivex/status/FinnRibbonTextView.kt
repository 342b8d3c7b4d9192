/*
 * Draws a text view's background as a rounded rectangle: every drawable passed to setBackground is
 * turned into a GradientDrawable whose corners follow a spec read from the view's XML attributes.
 * Changing the spec assigns the current background again, so the override rounds it once more. The
 * superclass constructor can set a background before the spec exists, and the all-corners default
 * covers that case.
 */
package no.fenrivex.status

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * This view has a rounded corners background. The rounding specification is read from the
 * `rounded_corners` attribute and defaults to rounding all corners.
 * */
open class FinnRibbonTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * This is null until init runs. The setter ignores equal values; otherwise, assigning
     * background to itself sends the existing drawable back through setBackground so it is rounded
     * again.
     */
    private var cornerSpec: RoundedCornersSpec? = null
        set(value) {
            if (field != value) {
                field = value
                // Re-apply the current background so the new corners take effect
                background = background
            }
        }

    init {
        cornerSpec = obtainCornerSpec(attrs)
    }

    private fun obtainCornerSpec(attrs: AttributeSet?): RoundedCornersSpec {
        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.RibbonTextView,
            0,
            0
        )
        // The attribute's integer is used as an enum ordinal, and it is 0 (ALL) when the attribute
        // is unset. For example, 2 gives BOTTOM, and a value outside 0 to 2 throws.
        val spec = RoundedCornersSpec.values()[array.getInt(R.styleable.RibbonTextView_rounded_corners, 0)]
        array.recycle()
        return spec
    }

    override fun setBackground(background: Drawable?) {
        super.setBackground(background.roundCorners(
            cornerSpec ?: DEFAULT_SPEC
        ))
    }

    private fun Drawable?.roundCorners(spec: RoundedCornersSpec): Drawable {
        val bgDrawable = this

        // A GradientDrawable is reused and changed in place. Any other drawable is replaced,
        // keeping only a ColorDrawable's colour, so null and other drawable types become a
        // transparent fill.
        val drawable = when (bgDrawable) {
            is GradientDrawable -> bgDrawable
            else -> GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(if (bgDrawable != null) findSolidColor(bgDrawable) else Color.TRANSPARENT)
            }
        }

        val radius = resources
            .getDimensionPixelSize(no.fenrivex.dna.R.dimen.ribbon_corner_radius)
            .toFloat()

        when (spec) {
            RoundedCornersSpec.ALL -> drawable.cornerRadius = radius
            // Radii go in x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
            // the first four values round the top edge.
            RoundedCornersSpec.TOP -> drawable.cornerRadii = floatArrayOf(
                radius, radius,
                radius, radius,
                0f, 0f,
                0f, 0f
            )
            RoundedCornersSpec.BOTTOM -> drawable.cornerRadii = floatArrayOf(
                0f, 0f,
                0f, 0f,
                radius, radius,
                radius, radius
            )
        }

        return drawable
    }

    private fun findSolidColor(bgDrawable: Drawable): Int {
        return (bgDrawable as? ColorDrawable)?.color ?: Color.TRANSPARENT
    }

    enum class RoundedCornersSpec {
        ALL, TOP, BOTTOM
    }
}

private val DEFAULT_SPEC = FinnRibbonTextView.RoundedCornersSpec.ALL
