package com.oblera.nmp.recommerce.search.util

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher

/** Prepares a photo for the AI search, as recommerceSearchModule builds it (one per process, working on [dispatcher]). */
@Suppress("unused", "UNUSED_PARAMETER")
class ImageProcessor(context: Context, dispatcher: CoroutineDispatcher)
