package com.oblera.nmp.kyc.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.kyc.R
import com.oblera.nmp.kyc.compose.components.WarpToolbar

/** The KYC steps' top bar: the KYC toolbar with the flow's title; [onClickBack] is for a back button it doesn't show. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun KycTopAppBar(onClickBack: (() -> Unit)? = null) {
    WarpToolbar(stringResource(R.string.kyc_intro_title))
}
