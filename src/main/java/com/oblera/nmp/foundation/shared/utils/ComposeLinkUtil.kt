/*
 * Builds link text styles for Compose annotated strings: the theme link color, optionally
 * underlined, with a focused background taken from the ambient ripple configuration.
 */
package com.oblera.nmp.foundation.shared.utils

import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.style.TextDecoration
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Without a ripple configuration the focused background is Color.Unspecified; a configuration
 * lacking ripple alpha falls back to 0.5 alpha.
 */
@Composable
public fun getTextLinkStyle(underline: Boolean = false): TextLinkStyles =
    TextLinkStyles(
        style =
            if (underline) {
                SpanStyle(color = WarpTheme.colors.text.link, textDecoration = TextDecoration.Underline)
            } else {
                SpanStyle(color = WarpTheme.colors.text.link)
            },
        focusedStyle =
            SpanStyle(
                background =
                    LocalRippleConfiguration.current?.color?.copy(
                        alpha =
                            LocalRippleConfiguration.current
                                ?.rippleAlpha
                                ?.focusedAlpha ?: 0.5f,
                    ) ?: Color.Unspecified,
            ),
    )
