package com.oblera.nmp.companyprofile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.companyprofile.model.ContentModel

/**
 * The company's content-module banner on an object page; a tap ([onClick]) takes the page to the
 * module. The content model has no members yet (they come with the content views), so the banner
 * holds no more than its tap.
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun ContentModuleBanner(modifier: Modifier = Modifier, contentModel: ContentModel, onClick: () -> Unit) {
    Box(modifier.clickable(onClick = onClick))
}
