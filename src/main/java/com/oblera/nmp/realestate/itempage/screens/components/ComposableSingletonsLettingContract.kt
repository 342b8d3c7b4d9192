/*
 * Shows the letting-contract component once, with fixed sample texts, on the theme's default
 * background. It is a top-level composable lambda value, so a caller must invoke it inside a
 * composition. The lambda holds no state.
 */
package com.oblera.nmp.realestate.itempage.screens.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.oblera.nmp.realestate.itempage.screens.model.LettingContractUI
import com.oblera.nmp.warp.theme.WarpTheme

internal val `lambda-4738485`: @Composable () -> Unit = {
      Box(
            modifier = Modifier.background(
                  color = WarpTheme.colors.background.default
            ),
            contentAlignment = Alignment.TopStart
          ) {
        // The model carries Norwegian title, subtitle and button-label strings. The trailing
        // lambda passed after the model is empty, so that callback does nothing here.
        LettingContract(
          modifier = Modifier,
          model = LettingContractUI(
          title = "Vi anbefaler å skrive kontrakt ved leie av bolig",
          subtitle = "Her finner du Forbrukerrådets husleiekontrakt",
          createContractLabel = "Opprett leiekontrakt",
          createContractAction = ""
        )
      ) { 
        }
      }
    }
