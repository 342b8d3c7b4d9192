/*
 * Defines a preview lambda that builds a sample feedback model from nested maps and renders it
 * with FeedbackScreen, padded by the theme's space2.
 */
package com.oblera.nmp.mobility.adinput.adeditor.widget.feedback

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.oblera.nmp.foundation.adinput.admodel.WidgetType
import com.oblera.nmp.foundation.adinput.admodel.model.feedback.FeedbackWidgetModel
import com.oblera.nmp.warp.theme.WarpTheme

/**
 * Only the entry values reach the screen, because FeedbackScreen reads nothing but model.entry.
 * The feedback map and its options are never drawn here. No click handler is passed, so the button
 * uses FeedbackScreen's default no-op.
 */
internal val feedbackScreenPreviewContent: @Composable () -> Unit =
    {
            val fbModel = FeedbackWidgetModel(
                WidgetType.FEEDBACK, mapOf(
                    "id" to "someid",
                    "entry" to mapOf("title" to "Hvordan var det å legge ut annonsen?","body" to "Vi jobber med å gjøre denne tjenesten bedre, og setter stor pris på din tilbakemelding.","action-text" to "Gi tilbakemelding"),
                    "feedback" to mapOf(
                        "identifier" to "feedback-identifier",
                        "path" to "feedback.path",
                        "title" to "Feedback Title",
                        "options" to listOf(
                            mapOf("value" to "option1", "text" to "Option 1"),
                            mapOf("value" to "option2", "text" to "Option 2")
                        )
                    )

                )

            )
            FeedbackScreen(modifier = Modifier.padding(WarpTheme.dimensions.space2), model= fbModel)
       }
