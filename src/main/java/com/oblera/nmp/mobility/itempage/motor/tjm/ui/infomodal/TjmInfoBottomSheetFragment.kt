/*
 * Holds the modal and the button callback for an info bottom sheet. bindModal sets both, and the
 * view created in onCreateView is handed the fragment itself to read them.
 */
package com.oblera.nmp.mobility.itempage.motor.tjm.ui.infomodal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.mobility.itempage.motor.tjm.api.Modal
import com.oblera.nmp.mobility.itempage.motor.tjm.api.TjmButton

/** The transaction journey's info sheet: the bound modal (TjmInfoBottomSheetComposeView) and what its buttons do. */
class TjmInfoBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Null until bindModal is called.
     */
    val modalState: MutableState<Modal?> = mutableStateOf(null)
    /**
     * The setter is private, so only bindModal can replace the callback.
     */
    var onButtonClickListener: ((TjmButton) -> Unit)? = null
        private set

    fun bindModal(modal: Modal, onButtonClick: (TjmButton) -> Unit) {
        modalState.value = modal
        onButtonClickListener = onButtonClick
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TjmInfoBottomSheetComposeView(this, inflater.context)
}
