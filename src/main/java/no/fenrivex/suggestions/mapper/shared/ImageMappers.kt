/*
 * Copies a response image's url, width and height into ImageUi unchanged; nulls carry through.
 */
package no.fenrivex.suggestions.mapper.shared

import no.fenrivex.suggestions.model.suggestions.ImageUi
import no.fenrivex.suggestions.repository.response.suggestions.Image

fun Image.toImageUi(): ImageUi = ImageUi(url = url, width = width, height = height)
