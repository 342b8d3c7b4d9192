/*
 * Stores composable lambdas for the managed select dropdown as single shared instances: two
 * identical sparkles icons, a lock icon and a placeholder text for an unselected value. Each is a
 * stored @Composable () -> Unit, so callers reuse the same lambda object on every use.
 */
package com.oblera.nmp.foundation.adinput.ad.editor.widget.select.managed

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.oblera.nmp.foundation.adinput.R
import com.oblera.nmp.warp.components.WarpIcon
import com.oblera.nmp.warp.theme.WarpIconResources
import com.oblera.nmp.warp.theme.WarpTheme
import theme.FinnTheme

object ComposableSingletonsManagedSelectDropdownKt {
    /**
     * The "Sparkles" test tag lets UI tests find this icon; sparklesIcon2 carries the same tag.
     */
    internal val sparklesIcon1: @Composable () -> Unit = @Composable {
      WarpIcon(modifier = Modifier.testTag("Sparkles"), icon = WarpIconResources.sparkles,
          size = WarpTheme.dimensions.icon.default, tint =
          FinnTheme.warpColors.icon.subtle)
    }

    internal val lockIcon: @Composable () -> Unit = @Composable {
      // The content description comes from a string resource, so accessibility services can
      // announce the lock.
      Icon(painter = painterResource(id = R.drawable.ic_lock_outline_secondary_22dp),
          contentDescription = stringResource(id =
          R.string.ad_editor_locked_field_content_description), modifier
           = Modifier.testTag("Lock"), tint = FinnTheme.warpColors
          .icon.subtle)
    }

    internal val notSelectedText: @Composable () -> Unit = @Composable {
      // The label comes from a string resource in the fenrivex dna module, not this module's R.
      Text(text = stringResource(id = no.fenrivex.dna.R.string.string_not_selected), color =
          FinnTheme.warpColors.text.subtle, style =
          FinnTheme.typography.body)
    }

    internal val sparklesIcon2: @Composable () -> Unit = @Composable {
      WarpIcon(modifier = Modifier.testTag("Sparkles"), icon = WarpIconResources.sparkles,
          size = WarpTheme.dimensions.icon.default, tint =
          FinnTheme.warpColors.icon.subtle)
    }
}
