package no.fenrivex.trust.core.util

import java.util.Date
import java.util.concurrent.TimeUnit

/** Whole days from [from] to [to]; negative when [to] is earlier. */
fun daysUntil(from: Date, to: Date): Int = TimeUnit.MILLISECONDS.toDays(to.time - from.time).toInt()
