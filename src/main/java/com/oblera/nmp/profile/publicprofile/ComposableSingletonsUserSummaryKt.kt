/*
 * Supplies preview content for UserSummary. One lambda fills it with fixed sample values, full
 * width and a drawable. The other runs that lambda inside a CompositionLocalProvider with
 * LocalInspectionMode set to true, so code reading that local sees preview mode.
 */
package com.oblera.nmp.profile.publicprofile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalInspectionMode
import no.fenrivex.trust.R

/**
 * Both properties are built once, when the object is first accessed, and are then reused for every
 * composition.
 */
internal object `ComposableSingletons$UserSummaryKt` {

    // Preview content of the user summary
    internal val `lambda$-697182564`: @Composable () -> Unit = {
        UserSummary(
            Modifier.fillMaxWidth(),
            "John Doe",
            true,
            null,
            "Member since 2021",
            "A nice profile description that is not so long but long enough to be the widest thing on the screen",
            null,
            null,
            0.45F,
            395,
            R.drawable.ic_camera_import,
        )
    }

    // Preview wrapper running the content in inspection mode
    internal val `lambda$991892316`: @Composable () -> Unit = {
        CompositionLocalProvider(LocalInspectionMode provides true, content = `lambda$-697182564`)
    }
}
