package com.oblera.nmp.growth.data

/** How a challenge's progress is counted: in steps, or as a percentage. */
enum class ProgressType { STEP, PERCENTAGE }
