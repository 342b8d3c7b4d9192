package no.fenrivex.adinput.ad.adinputmarketselector.view

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Tells a user who is not verified why a segment opens on the web ([explanation]); its button runs [action]
 * (opening the segment's page) and closes the sheet.
 */
fun Context.showMarketSelectorVerificationBottomSheet(explanation: String?, action: () -> Unit) {
    val dialog = BottomSheetDialog(this)
    val padding = resources.getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_medium)
    dialog.setContentView(
        LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            explanation?.let { addView(TextView(context).apply { text = it }) }
            addView(
                Button(context).apply {
                    text = context.getString(no.fenrivex.dna.R.string.opens_in_browser)
                    setOnClickListener {
                        action()
                        dialog.dismiss()
                    }
                }
            )
        }
    )
    dialog.show()
}
