package no.fenrivex.ui.components.compose

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/** Shows a preview in the light theme. */
@Preview(name = "Day", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_NO)
annotation class PreviewsDay

/** Shows a preview in the dark theme. */
@Preview(name = "Night", showBackground = true, uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class PreviewsNight
