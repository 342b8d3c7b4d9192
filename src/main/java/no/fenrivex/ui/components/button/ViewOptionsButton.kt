/*
 * Builds a pill-shaped horizontal row of icon buttons for sorting, switching between list and grid
 * display, and opening a map, separated by thin divider views. Construction attaches only the sort
 * and map buttons with one divider, and enableMultipleViewOptions inserts the display button and a
 * second divider between them. Each button gets a ripple background whose outer corners are
 * rounded only at the row's ends. These backgrounds are recomputed from the row height whenever
 * the size changes, and the outline provider defines a matching rounded outline for the whole row.
 * Click behaviour comes from lambda properties, and displayIcon swaps the display button's icon
 * and description.
 */
package no.fenrivex.ui.components.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Outline
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import no.fenrivex.androidutils.ui.ViewUtil
import no.fenrivex.dna.R

class ViewOptionsButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val sortButton: ImageButton
    private val displayOptionsButton: ImageButton
    private val openMapButton: ImageButton
    /**
     * The default empty lambda does not pass through the setter, so a button has no click listener
     * until its property is assigned.
     */
    var onSortButtonClick: (() -> Unit) = {}
        set(value) {
            field = value
            sortButton.setOnClickListener { value.invoke() }
        }
    var onDisplayOptionsButtonClick: (() -> Unit) = {}
        set(value) {
            field = value
            displayOptionsButton.setOnClickListener { value.invoke() }
        }
    var onOpenMapButtonClick: (() -> Unit) = {}
        set(value) {
            field = value
            openMapButton.setOnClickListener { value.invoke() }
        }
    /**
     * The initial List value matches the icon and description set in init, so the setter does not
     * need to run at construction.
     */
    var displayIcon: DisplayIcon = DisplayIcon.List
        set(value) {
            field = value
            val drawableRes = when (value) {
                DisplayIcon.List -> R.drawable.ic_list_view_primary_16dp
                DisplayIcon.Grid -> R.drawable.ic_grid_view_primary_16dp
            }
            ResourcesCompat.getDrawable(
                resources,
                drawableRes,
                context.theme,
            )?.let { displayOptionsButton.setImageDrawable(it) }

            val contentDescription = when (field) {
                DisplayIcon.List -> no.fenrivex.ui.components.R.string.resultlist_display_list
                DisplayIcon.Grid -> no.fenrivex.ui.components.R.string.resultlist_display_grid
            }
            displayOptionsButton.contentDescription = resources.getString(contentDescription)
        }
    /**
     * This must stay declared above init, because Kotlin runs property initializers and init
     * blocks in source order and init already uses it through setSegmentBackgrounds.
     */
    private val rippleColor: ColorStateList = ColorStateList.valueOf(
        ViewUtil.getColorCompat(
            this,
            R.color.legacy_support_warp_icon_subtle
        )
    )

    init {
        orientation = HORIZONTAL

        // Collects all three buttons in row order, including the display button that is not yet
        // attached. Index 0 then gets the left corners and the map button the right ones.
        val views = mutableListOf<ImageButton>()

        sortButton = ImageButton(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_sort_order_primary_16dp))
            setPadding(
                resources.getDimensionPixelSize(no.fenrivex.ui.components.R.dimen.viewoptions_horizontal_padding),
                resources.getDimensionPixelSize(R.dimen.padding_small),
                resources.getDimensionPixelSize(no.fenrivex.ui.components.R.dimen.viewoptions_horizontal_padding),
                resources.getDimensionPixelSize(R.dimen.padding_small)
            )
            contentDescription = resources.getString(no.fenrivex.ui.components.R.string.button_sort)
        }
        views.add(sortButton)
        addView(
            sortButton,
            LayoutParams.WRAP_CONTENT,
            resources.getDimensionPixelSize(no.fenrivex.charcoal.R.dimen.min_touch_target)
        )
        addView(
            createDivider(),
            resources.getDimensionPixelSize(R.dimen.button_stroke_width),
            LayoutParams.MATCH_PARENT
        )

        displayOptionsButton = ImageButton(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_list_view_primary_16dp))
            setPadding(
                resources.getDimensionPixelSize(no.fenrivex.ui.components.R.dimen.viewoptions_horizontal_padding),
                resources.getDimensionPixelSize(R.dimen.padding_small),
                resources.getDimensionPixelSize(no.fenrivex.ui.components.R.dimen.viewoptions_horizontal_padding),
                resources.getDimensionPixelSize(R.dimen.padding_small)
            )
            contentDescription = resources.getString(no.fenrivex.ui.components.R.string.resultlist_display_list)
        }
        // The display button is created and given a background here but not added; it becomes a
        // child only through enableMultipleViewOptions.
        views.add(displayOptionsButton)

        openMapButton = ImageButton(context).apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_location_primary_16dp))
            setPadding(
                resources.getDimensionPixelSize(no.fenrivex.ui.components.R.dimen.viewoptions_horizontal_padding),
                resources.getDimensionPixelSize(R.dimen.padding_small),
                resources.getDimensionPixelSize(no.fenrivex.ui.components.R.dimen.viewoptions_horizontal_padding),
                resources.getDimensionPixelSize(R.dimen.padding_small)
            )
            contentDescription = resources.getString(no.fenrivex.ui.components.R.string.resultlist_display_map)
        }
        views.add(openMapButton)
        addView(
            openMapButton,
            LayoutParams.WRAP_CONTENT,
            resources.getDimensionPixelSize(no.fenrivex.charcoal.R.dimen.min_touch_target)
        )

        // Height is still 0 here, so every radius is 0, and onSizeChanged reapplies the
        // backgrounds once a real height is known.
        setSegmentBackgrounds(views)

        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (view != null && outline != null) {
                    val left = paddingLeft
                    val top = paddingTop
                    val right = view.width - paddingRight
                    val bottom = view.height - paddingBottom
                    // Half the height gives fully round ends; for example, a 48 px tall row gets a
                    // 24 px radius.
                    val cornerRadius = view.height / 2

                    outline.setRoundRect(left, top, right, bottom, cornerRadius.toFloat())
                }
            }
        }
    }

    fun enableMultipleViewOptions() {
        // The initial children are sort, divider and map, so a count of 3 means the display button
        // is not attached yet. After insertion the row is sort, divider, display, divider, map,
        // and a second call does nothing.
        if (childCount == 3) {
            addView(
                displayOptionsButton,
                2,
                LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    resources.getDimensionPixelSize(no.fenrivex.charcoal.R.dimen.min_touch_target)
                )
            )
            addView(
                createDivider(),
                3,
                LayoutParams(
                    resources.getDimensionPixelSize(R.dimen.button_stroke_width),
                    LayoutParams.MATCH_PARENT
                )
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Uses the same order as init, so the corner pattern stays the same whether or not the
        // display button is attached.
        setSegmentBackgrounds(listOf(sortButton, displayOptionsButton, openMapButton))
    }

    /**
     * Sets the background of the elements to be different corner radiuses without any stroke
     */
    private fun setSegmentBackgrounds(views: List<ImageButton>) {
        views.forEachIndexed { index, view ->
            val radius = (height / 2).toFloat()
            // RoundRectShape takes x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left, so the first button rounds its left side and the last its right side.
            val outerRadii: FloatArray = when (index) {
                0 -> floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius) // left corners
                views.lastIndex -> floatArrayOf(0f, 0f, radius, radius, radius, radius, 0f, 0f) // right corners
                else -> floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f) // no corners
            }
            val roundRectShape = ShapeDrawable(RoundRectShape(outerRadii, null, null)).apply {
                setTint(ContextCompat.getColor(context, R.color.legacy_support_warp_background_default))
            }
            // The tinted shape is the ripple's content with no separate mask, and the ripple
            // colour comes from rippleColor.
            view.background = RippleDrawable(rippleColor, roundRectShape, null)
        }
    }

    /**
     * A plain coloured view whose width and height come from the layout params passed to addView.
     */
    private fun createDivider(): View = View(context).apply {
        setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.legacy_support_warp_border_default,
                context.theme
            )
        )
    }

    /**
     * Chooses both the icon and the content description applied by the displayIcon setter.
     */
    enum class DisplayIcon {
        List,
        Grid
    }
}
