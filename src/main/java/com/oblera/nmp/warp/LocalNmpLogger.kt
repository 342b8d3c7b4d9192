package com.oblera.nmp.warp

import androidx.compose.runtime.compositionLocalOf
import com.oblera.nmp.android.log.NmpLogger
import com.oblera.nmp.android.log.NoOpNmpLogger

/**
 * The default is a no-op logger, so a read outside any provider still
 * gets a logger.
 */
val LocalNmpLogger = compositionLocalOf<NmpLogger> { NoOpNmpLogger() }
