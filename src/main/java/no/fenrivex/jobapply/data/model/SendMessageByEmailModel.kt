package no.fenrivex.jobapply.data.model

/** A message to a job ad's contact person: the ad, the sender's reply address and phone, and the text. */
data class SendMessageByEmailModel(
    val adId: Long,
    val email: String,
    val message: String,
    val phone: String,
)
