package com.talvimex.job.apply.ui.components

import androidx.compose.runtime.Composable

/**
 * Each lambda is stored once in this object, so every caller receives the same instance rather
 * than a new lambda each time.
 */
object `ComposableSingletons$JobTextComponentsKt` {
  /**
   * Cached preview content for JobScreenTitleWithDescription.
   */
  internal val `lambda$911405681`: @Composable () -> Unit = {
    JobScreenTitleWithDescription(
        title = "Title",
        isOptional = true,
        optionalText = "Optional",
        description = "Description"
    )
  }

  /**
   * Cached preview content for JobOptionalText.
   */
  internal val `lambda$-1944363980`: @Composable () -> Unit = {
    JobOptionalText(text = "Optional")
  }

  /**
   * Cached preview content for JobScreenTitle.
   */
  internal val `lambda$-530575421`: @Composable () -> Unit = {
    JobScreenTitle(title = "Title")
  }

  /**
   * Cached preview content for JobScreenDescription.
   */
  internal val `lambda$369388135`: @Composable () -> Unit = {
    JobScreenDescription(description = "Description")
  }
}
