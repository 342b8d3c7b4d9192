/*
 * A horizontal LinearLayout that inflates the trust category badge layout into itself, whichever
 * of its three constructors runs.
 */
package no.fenrivex.trustcomponent.ui.summary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import no.fenrivex.trustcomponent.R

class CategoryBadgeView : LinearLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    fun init() {
        LayoutInflater.from(context).inflate(R.layout.trust_category_badge_view, this, true)
        // Set after the superclass constructor has read the attributes, so it overrides any
        // orientation given in XML.
        orientation = HORIZONTAL
    }
}
