/*
 * Stacks two text views built in code one above the other and fills them from a
 * MotorProcessViewModel on bind; until then both show nothing.
 */
package no.fenrivex.transactionmotor.salesprocess.motorprocess

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

/** The current step of a motor ad's sales process: its title and text. */
class MotorPromoProcessView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private val stepTitle = TextView(context)
    private val stepBody = TextView(context)

    init {
        orientation = VERTICAL
        addView(stepTitle)
        addView(stepBody)
    }

    fun bind(model: MotorProcessViewModel) {
        // Null step texts become empty text, so binding a new model clears what an earlier one
        // set.
        stepTitle.text = model.stepTitle.orEmpty()
        stepBody.text = model.stepBody.orEmpty()
    }
}
