package com.talvimex.job.apply.viewmodel

/** The one-off events the job application form's view model posts to its screen. */
sealed interface JobApplySideEffect
