package com.oblera.nmp.kyc.compose.screens

import androidx.compose.runtime.Composable
import com.oblera.nmp.kyc.compose.components.WarpToolbar

/** The eID step's top bar: the KYC toolbar with no title; [onBackButton] is for a back button it doesn't show. */
@Suppress("UNUSED_PARAMETER")
@Composable
fun KycTobBar(onBackButton: () -> Unit) {
    WarpToolbar(title = "")
}
