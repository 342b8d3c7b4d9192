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
    // The factory runs only once; the update block passes the current model and
    // stateRepository to the view on every recomposition.
    AndroidView(
        factory = { context ->
            BrandProfileView(context)
        },
        modifier = modifier,
        update = { view ->
            view.setStateRepository(stateRepository)
            view.setData(model)
        },
    )
}
