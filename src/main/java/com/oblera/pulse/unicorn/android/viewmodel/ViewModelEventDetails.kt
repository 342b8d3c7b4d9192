package com.oblera.pulse.unicorn.android.viewmodel

import androidx.lifecycle.ViewModel

/**
 * The details screen reads its event from the shared view model and keeps no state here.
 */
class ViewModelEventDetails : ViewModel()
