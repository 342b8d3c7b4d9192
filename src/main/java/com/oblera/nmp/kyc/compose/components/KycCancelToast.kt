package com.oblera.nmp.kyc.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.oblera.nmp.warp.components.WarpToast
import com.oblera.nmp.warp.components.WarpToastState
import com.oblera.nmp.warp.components.WarpToastType

/** The warning toast a KYC step shows after the user left a verification; [onDismiss] runs when it goes. */
@Composable
fun KycCancelToast(
    text: String,
    onDismiss: (() -> Unit)? = null,
) {
    val state = remember(text) { WarpToastState().apply { showToast(text) } }
    WarpToast(state = state, type = WarpToastType.Warning, onDismiss = { onDismiss?.invoke() })
}
