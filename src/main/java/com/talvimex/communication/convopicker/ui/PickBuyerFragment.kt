package com.talvimex.communication.convopicker.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import com.talvimex.communication.convopicker.ConvoPickerFragmentArgs
import no.fenrivex.android.navigation.getNavigator

/** The destination convo_picker_fragment of the convo_picker_graph: the seller picks the buyer among those who wrote about the ad. */
class PickBuyerFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).also { view ->
            val args = ConvoPickerFragmentArgs.fromBundle(requireArguments())
            view.setContent {
                PickBuyerScreen(args = args, navigateUp = { getNavigator(view.context).goBack(view.context) })
            }
        }
}
