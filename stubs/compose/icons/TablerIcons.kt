/*
 * Stand-in for the Tabler icon set for Compose (compose.icons.TablerIcons), which no registry here
 * serves: only the icons the app uses, drawn as plain strokes.
 */
package compose.icons

object TablerIcons
