package com.oblera.nmp.realestate.itempage

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.Composable

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import no.fenrivex.ui.components.compose.SingleItemRecyclerComposeView

import theme.FinnTheme

/**
 * Hosts caller-supplied Compose content in a bottom sheet; the content receives a callback that
 * closes the sheet.
 */
class SortOrderBottomSheet(
    private val sheetContent: (@Composable (() -> Unit) -> Unit)? = null
) : BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(
            requireContext(),
            no.fenrivex.dna.R.style.BottomSheetDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = SingleItemRecyclerComposeView(requireContext()).apply {
        setContent {
            FinnTheme {
                // Passing dismiss() lets the content close the sheet itself, for example after an
                // option is picked. A sheet recreated by the fragment manager has no content and closes.
                sheetContent?.invoke { dismiss() } ?: dismiss()
            }
        }
    }
}
