/*
 * Hosts a MobilityContentModuleView inside Compose and fills it with the content model; with null
 * data it emits nothing.
 */
package com.oblera.nmp.mobility.itempage

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.oblera.nmp.companyprofile.model.ContentData

@Composable
fun MobilityContentModule(modifier: Modifier = Modifier, data: ContentData? = null) {
    if (data != null) {
        AndroidView(
            modifier = modifier,
            factory = {
                MobilityContentModuleView(it).apply {
                    // Applied once when the view is created, since no update block is given.
                    setData(data.contentModel)
                }
            }
        )
    }
}
