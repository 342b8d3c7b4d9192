package com.oblera.pulse.unicorn.android.viewmodel.bottomsheet

import androidx.lifecycle.ViewModel

/**
 * The sheet reads its event from the shared view model and keeps no state here.
 */
class ViewModelEventStatusInfoBottomSheet : ViewModel()
