package com.talvimex.communication.convopicker

import com.talvimex.communication.convopicker.data.GetConversationsForAd
import com.talvimex.communication.convopicker.ui.ConvoPickerArgs
import com.talvimex.communication.convopicker.ui.PickBuyerViewModel
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module

/** The pick-buyer screen: its view model over the seller's conversations about the ad. */
val convoPickerModule = module {
    factory { GetConversationsForAd(get(), get()) }
    viewModel { (args: ConvoPickerArgs) -> PickBuyerViewModel(args, get(), get()) }
}
