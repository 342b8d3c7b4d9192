/*
 * Hosts the sheet's Compose content inside an Android view. Content is drawn only while the
 * sheet's modalState holds a value; that value's content section is rendered in NMPTheme and
 * ModalLayout. Button and link taps are routed back to the sheet's listeners.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.AbstractComposeView
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.warp.NMPTheme

internal class TjmBottomSheetContentView(
    private val sheet: TjmBottomSheet,
    context: Context,
) : AbstractComposeView(context) {

    @Composable
    override fun Content() {
        sheet.modalState.value?.let {
            NMPTheme {
                ModalLayout {
                    TjmModalContent(
                        section = it.content,
                        onButtonClick = remember(sheet) {
                            { button: TjmItemModel.Button ->
                                sheet.onButtonClickListener?.invoke(button)
                                // A button tap notifies the listener first and then dismisses the
                                // sheet, while link taps leave the sheet open.
                                sheet.dismiss()
                            }
                        },
                        onExternalUrlClick = remember(sheet) {
                            { url: String -> sheet.onExternalUrlClickListener?.invoke(url) }
                        },
                    )
                }
            }
        }
    }
}
