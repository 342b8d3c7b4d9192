/*
 * Keeps the modal to show and its two click callbacks on the fragment: bindModal sets all three,
 * and onCreateView hands the fragment itself to the content view. The modal is Compose state, so
 * composables that read it update when bindModal replaces it.
 */
package com.oblera.nmp.mobility.tjm.shared.layout.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmItemModel
import com.oblera.nmp.mobility.tjm.shared.layout.model.TjmModal

/** A transaction journey sheet: the bound modal's content (TjmBottomSheetContentView) and what its buttons and links do. */
class TjmBottomSheet : BottomSheetDialogFragment() {
    val modalState: MutableState<TjmModal?> = mutableStateOf(null)
    var onButtonClickListener: ((TjmItemModel.Button) -> Unit)? = null
        private set
    var onExternalUrlClickListener: ((String) -> Unit)? = null
        private set

    /**
     * Until this runs the modal and both listeners are null; each call replaces all three at once.
     */
    fun bindModal(
        modal: TjmModal,
        onButtonClick: (TjmItemModel.Button) -> Unit,
        onExternalUrlClick: (String) -> Unit,
    ) {
        modalState.value = modal
        onButtonClickListener = onButtonClick
        onExternalUrlClickListener = onExternalUrlClick
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TjmBottomSheetContentView(this, inflater.context)
}
