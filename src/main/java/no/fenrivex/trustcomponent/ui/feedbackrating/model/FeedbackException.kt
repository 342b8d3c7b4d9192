package no.fenrivex.trustcomponent.ui.feedbackrating.model

/** A feedback that can't be given: the form offers to close instead of retrying. */
open class FeedbackException : Exception()

class FeedbackAlreadyGivenException : FeedbackException()

class FeedbackClosedException : FeedbackException()

class FeedbackExpiredException : FeedbackException()
