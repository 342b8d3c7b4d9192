package com.oblera.nmp.mobility.tjm.shared.layout.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmModal
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.components.WarpButton
import com.oblera.nmp.warp.components.WarpText
import com.oblera.nmp.warp.components.WarpTextStyle
import com.oblera.nmp.warp.theme.WarpTheme

/** A transaction journey sheet: the bound modal's title, paragraphs and buttons. */
class TjmBottomSheet : BottomSheetDialogFragment() {
    private var modal: TjmModal? = null
    private var onButtonClick: (TjmItemModel.Button) -> Unit = {}
    private var onExternalUrlClick: (String) -> Unit = {}

    fun bindModal(
        modal: TjmModal,
        onButtonClick: (TjmItemModel.Button) -> Unit,
        onExternalUrlClick: (String) -> Unit,
    ) {
        this.modal = modal
        this.onButtonClick = onButtonClick
        this.onExternalUrlClick = onExternalUrlClick
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                NMPTheme {
                    Column(modifier = Modifier.padding(WarpTheme.dimensions.space2)) {
                        modal?.title?.let { WarpText(text = it, style = WarpTextStyle.Title3) }
                        modal?.items?.forEach { item ->
                            when (item) {
                                is TjmItemModel.Paragraph -> WarpText(text = item.text, style = WarpTextStyle.Body)
                                is TjmItemModel.Button -> WarpButton(text = item.text, onClick = { onButtonClick(item) })
                            }
                        }
                    }
                }
            }
        }
}
