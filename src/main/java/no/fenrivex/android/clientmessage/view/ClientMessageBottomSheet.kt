/*
 * Shows a client message in a Material bottom sheet dialog whose layout holds an icon above a
 * ClientMessageContentLayout. Just before the first draw, it offsets the content by half the
 * icon's height, adds extra top padding, and forces the sheet fully open with no collapsed state.
 * populate either cancels the dialog for an unrecognised message or fills the content and
 * dismisses the dialog after any button action.
 */
package no.fenrivex.android.clientmessage.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import no.fenrivex.android.clientmessage.R
import no.fenrivex.android.clientmessage.model.ClientMessage
import no.fenrivex.android.clientmessage.model.ClientMessageType
import no.fenrivex.androidutils.ui.ViewUtil

class ClientMessageBottomSheet(context: Context) :
    BottomSheetDialog(context, R.style.ClientMessageBottomSheetDialog) {

    private val contentLayout: ClientMessageContentLayout

    init {
        val view = View.inflate(context, R.layout.client_message_bottomsheet, null)
        val imageView = view.findViewById<ImageView>(R.id.message_icon)
        contentLayout = view.findViewById(R.id.message_content_layout)

        setContentView(view)

        // This runs once the icon is measured, because measuredHeight is 0 before that; a 96px
        // icon gives a 48px margin, so the icon overlaps the content's top and the padding keeps
        // the text below it.
        ViewUtil.doOnPreDraw(imageView) {
            val topMargin = imageView.measuredHeight / 2

            contentLayout.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                this.topMargin = topMargin
            }

            val paddingTop = topMargin + contentLayout.resources
                .getDimensionPixelSize(no.fenrivex.dna.R.dimen.margin_medium_large)

            contentLayout.updatePadding(top = paddingTop)

            // view.parent is the dialog's sheet container, and BottomSheetBehavior.from throws if
            // that view carries no BottomSheetBehavior.
            val bottomSheet = (view.parent as View)
            val sheetBehavior = BottomSheetBehavior.from(bottomSheet)

            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            sheetBehavior.skipCollapsed = true
        }
    }

    fun populate(message: ClientMessage) {
        // cancel(), unlike dismiss(), also fires any cancel listener, so callers can tell an
        // unshown message from one the user acted on.
        if (message.type == ClientMessageType.UNKNOWN) {
            cancel()
            return
        }
        contentLayout.populate(message) { dismiss() }
    }
}
