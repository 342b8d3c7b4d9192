package no.fenrivex.recommerce.camera.models

/** What the AI camera's info box types out: a title (with an emoji before it) and its text. */
sealed interface AiBoxContent {
    val title: String?
    val body: String
    val emoji: String?
}

/** The camera's greeting with its tip, shown before any photo is taken. */
data class WelcomeMessage(
    override val title: String?,
    override val body: String,
    override val emoji: String? = null,
) : AiBoxContent
