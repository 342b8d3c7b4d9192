/*
 * Shows the rewards centre in a bottom sheet and passes the picked reward id to the caller.
 * newInstance puts the data in the arguments. onCreate reads it back and fails straight away if it
 * is missing, and onCreateView hands it to RewardsCenter. onStart expands the sheet once the
 * dialog is showing.
 */
package no.fenrivex.transactiontorget.makeoffer.bottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.oblera.nmp.warp.NMPTheme
import no.fenrivex.dna.R
import no.fenrivex.transactiontorget.makeoffer.compose.RewardsCenter
import no.fenrivex.transactiontorget.makeoffer.data.RewardCenterData

class RewardBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Set by the caller, not restored from arguments. A null id from RewardsCenter arrives here as
     * an empty string.
     */
    var onRewardSelected: ((String) -> Unit)? = null

    private var rewardCenterData: RewardCenterData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when there are no arguments, and the safe cast turns a missing
        // or wrongly typed value into the error, so a bad setup fails at creation.
        rewardCenterData = requireArguments().getSerializable(REWARD_CENTER_DATA) as? RewardCenterData
            ?: error("RewardCenterData must be provided")
    }

    /**
     * Runs after super.onStart, which shows the dialog, so the expanded state is applied to a
     * sheet that is already on screen.
     */
    override fun onStart() {
        super.onStart()
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The local copy gives the content lambda a non-null value instead of the mutable field.
        val rewardCenterData = rewardCenterData ?: error("RewardCenterData must not be null in onCreateView")
        return ComposeView(requireContext()).apply {
            setContent {
                NMPTheme {
                    RewardsCenter(
                        rewardCenterData = rewardCenterData,
                        onRewardSelected = { id -> onRewardSelected?.invoke(id.orEmpty()) },
                        onDismiss = { dismiss() }
                    )
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)

    companion object {
        // newInstance writes under this key and onCreate reads it, so those two must keep using
        // the same constant.
        const val REWARD_CENTER_DATA = "AvailableServicePointsData"
        fun newInstance(rewardCenterData: RewardCenterData): RewardBottomSheetFragment =
            RewardBottomSheetFragment().apply {
                arguments = bundleOf(REWARD_CENTER_DATA to rewardCenterData)
            }
    }
}
