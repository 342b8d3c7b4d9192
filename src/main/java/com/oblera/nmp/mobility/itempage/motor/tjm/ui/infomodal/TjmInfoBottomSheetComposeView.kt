/*
 * Bridges the fragment to Compose: renders the modal held in the fragment's modalState inside
 * FinnTheme and passes each button click back to the fragment's onButtonClickListener.
 */
package com.oblera.nmp.mobility.itempage.motor.tjm.ui.infomodal

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AbstractComposeView
import theme.FinnTheme

@SuppressLint("ViewConstructor")
internal class TjmInfoBottomSheetComposeView(
    private val fragment: TjmInfoBottomSheetFragment,
    context: Context,
) : AbstractComposeView(context) {
    @Composable
    override fun Content() =
        FinnTheme {
            // A null modal renders nothing, and a null listener lets clicks pass unhandled.
            fragment.modalState.value?.let { modal ->
                TjmInfoBottomSheetContent(modal) { button ->
                    fragment.onButtonClickListener?.invoke(button)
                }
            }
        }
}
