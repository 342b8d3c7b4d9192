/*
 * Feeds Compose previews each shop profile page model from
 * PreviewShopProfile.allPreviewShopProfiles, so one preview is rendered per model.
 */
package com.oblera.nmp.recommerce.shopprofile.ui

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.oblera.nmp.recommerce.shopprofile.model.RecommerceShopProfilePageModel
import kotlin.sequences.Sequence

internal class RecommerceShopProfilePageModelParameterProvicer : PreviewParameterProvider<RecommerceShopProfilePageModel> {
    /**
     * This is a getter, so every read calls allPreviewShopProfiles again and wraps the new list in
     * a new sequence.
     */
    override val values: Sequence<RecommerceShopProfilePageModel>
        get() = PreviewShopProfile.allPreviewShopProfiles().asSequence()
}
