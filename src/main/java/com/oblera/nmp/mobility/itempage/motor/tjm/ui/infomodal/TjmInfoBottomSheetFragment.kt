package com.oblera.nmp.mobility.itempage.motor.tjm.ui.infomodal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Modal
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** The transaction journey's info sheet: the bound modal's title, text, bullets and buttons. */
class TjmInfoBottomSheetFragment : BottomSheetDialogFragment() {
    private var modal: Modal? = null
    private var onButtonClick: (TjmButton) -> Unit = {}

    fun bindModal(modal: Modal, onButtonClick: (TjmButton) -> Unit) {
        this.modal = modal
        this.onButtonClick = onButtonClick
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                NMPTheme {
                    Column(modifier = Modifier.padding(WarpTheme.dimensions.space2)) {
                        modal?.title?.let { WarpText(text = it, style = WarpTextStyle.Title3) }
                        modal?.body?.let { WarpText(text = it, style = WarpTextStyle.Body) }
                        modal?.bullets?.forEach { WarpText(text = "• $it", style = WarpTextStyle.Body) }
                        modal?.buttons?.forEach { button -> WarpButton(text = button.text, onClick = { onButtonClick(button) }) }
                    }
                }
            }
        }
}
