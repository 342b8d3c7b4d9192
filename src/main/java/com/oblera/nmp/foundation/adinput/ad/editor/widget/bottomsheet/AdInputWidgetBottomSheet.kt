package com.oblera.nmp.foundation.adinput.ad.editor.widget.bottomsheet

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.oblera.nmp.foundation.adinput.R

/**
 * A bottom sheet in which an ad editor widget is edited: a title with a close button and a reset button over the
 * widget's own content, which is inflated (and handed to [onContentLayoutInflated]) while the sheet is constructed, so
 * a subclass's init blocks find its views. A sheet whose dismissal discards edits (isDismissDestructive) is not closed
 * by a tap outside it.
 */
abstract class AdInputWidgetBottomSheet(context: Context, title: String) : BottomSheetDialog(context) {

    protected val resetButton: Button

    abstract fun getContentLayout(): Int

    abstract fun onContentLayoutInflated(contentContainer: View)

    abstract fun isDismissDestructive(): Boolean

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.adinput_widget_bottomsheet, null)
        root.findViewById<TextView>(R.id.bottom_sheet_title).text = title
        root.findViewById<View>(R.id.bottom_sheet_dismiss).setOnClickListener { dismiss() }
        resetButton = root.findViewById(R.id.bottom_sheet_reset)
        val content = root.findViewById<ViewGroup>(R.id.bottom_sheet_content)
        LayoutInflater.from(context).inflate(getContentLayout(), content, true)
        onContentLayoutInflated(content)
        setContentView(root)
        setCanceledOnTouchOutside(!isDismissDestructive())
    }

    /** Opens the sheet to its full height. */
    fun expand() {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
