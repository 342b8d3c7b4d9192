package com.oblera.nmp.companyprofile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.companyprofile.model.BrandProfileModel

@Composable
fun BrandProfile(
    modifier: Modifier = Modifier,
    model: BrandProfileModel,
    stateRepository: BrandProfileStateHolder,
) {
    // The factory runs only once, and there is no update block, so later changes to model or
    // stateRepository never reach the view.
    AndroidView(
        factory = { context ->
            BrandProfileView(context).apply {
                setStateRepository(stateRepository)
                setData(model)
            }
        },
        modifier = modifier,
    )
}
