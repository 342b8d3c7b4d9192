/*
 * Hosts the MotorPromo composable inside an Android View through AbstractComposeView, which calls
 * Content to compose. Content wraps the promo in NMPTheme and gives it full width, with theme
 * spacing as padding.
 */
package com.oblera.nmp.mobility.search.actions.motorpromo

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import com.oblera.nmp.warp.NMPTheme
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Only a Context constructor exists, passing null attributes and zero style, so XML layouts cannot
 * inflate this view.
 */
public class MotorPromoWrapperView(context: Context) : AbstractComposeView(context, null, 0) {
    @Composable
    override fun Content() {
        NMPTheme {
            MotorPromo(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = WarpTheme.dimensions.space2,
                            vertical = WarpTheme.dimensions.space1,
                        ),
            )
        }
    }
}
