/*
 * Reports whether the current composition runs in inspection mode, such as previews.
 */
package no.fenrivex.recommerce.adinput.statistics.util.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalInspectionMode

@Composable
fun isInPreview() = LocalInspectionMode.current
