package no.fenrivex.stories.model

/** Which screen opened the stories, so closing them returns there. */
enum class StoriesNavigationType { FRONTPAGE }
