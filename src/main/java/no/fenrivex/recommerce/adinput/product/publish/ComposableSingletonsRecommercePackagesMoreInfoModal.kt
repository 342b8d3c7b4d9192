package no.fenrivex.recommerce.adinput.product.publish

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme
import no.fenrivex.recommerce.adinput.product.publish.mock.PublishChoicesPreviewData

// Shared composable lambdas for the packages "more info" modal previews.
object `ComposableSingletons$RecommercePackagesMoreInfoModalKt` {
    // Wraps the preview content in the NMP theme.
    internal val `lambda$-1440367589`: @Composable () -> Unit = {
        NMPTheme(content = `ComposableSingletons$RecommercePackagesMoreInfoModalKt`.`lambda$-1945639391`)
    }

    // Modal content with the free/basic preview choices on the default background.
    internal val `lambda$-1945639391`: @Composable () -> Unit = {
        RecommercePackagesMoreInfoContent(
            modifier = Modifier.background(color = WarpTheme.colors.background.default),
            choices = PublishChoicesPreviewData.publishChoicesFreeBasic(),
            onDismiss = {},
        )
    }
}
