package no.fenrivex.about

import android.content.Context
import android.content.res.Resources
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog

/** The sheet that shows a licence's text; [create] makes it for a screen, [show] fills and shows it. */
class LicenseBottomSheetFactory {
    private var dialog: BottomSheetDialog? = null
    private var textView: TextView? = null

    fun create(context: Context) {
        val text = TextView(context).apply { setPadding(48, 48, 48, 48) }
        dialog = BottomSheetDialog(context).apply { setContentView(ScrollView(context).apply { addView(text) }) }
        textView = text
    }

    fun show(resources: Resources, license: License) {
        textView?.text = resources.openRawResource(license.text).bufferedReader().use { it.readText() }
        dialog?.show()
    }
}
