/*
 * Stand-in for Clipper2's path offsetting (see clipper2/Clipper.kt): closed paths only, edges moved along their
 * normals and joined as mitres.
 */
package clipper2.offset

import clipper2.Clipper
import clipper2.core.Path64
import clipper2.core.Paths64
import clipper2.core.Point64
import kotlin.math.hypot
import kotlin.math.roundToLong
import kotlin.math.sign

enum class JoinType { Square, Round, Miter, Bevel }

enum class EndType { Polygon, Joined, Butt, Square, Round }

class ClipperOffset {
    private val paths = mutableListOf<Path64>()

    fun AddPath(path: Path64, joinType: JoinType, endType: EndType) {
        paths += path
    }

    /** Offsets every added path by [delta] (outward when positive) into [solution]; a path the offset turns inside out is dropped. */
    fun Execute(delta: Double, solution: Paths64) {
        solution.clear()
        for (path in paths) {
            val area = Clipper.Area(path)
            if (path.size < 3 || area == 0.0) continue
            // Outward normals point right of each edge for a positive (counter-clockwise) area, left for a negative one.
            val outward = area.sign
            val normals = path.indices.map { i ->
                val a = path[i]
                val b = path[(i + 1) % path.size]
                val dx = (b.x - a.x).toDouble()
                val dy = (b.y - a.y).toDouble()
                val length = hypot(dx, dy).takeIf { it > 0 } ?: 1.0
                Pair(outward * dy / length, -outward * dx / length)
            }
            val result = Path64(path.indices.map { i ->
                val (n1x, n1y) = normals[(i - 1 + path.size) % path.size]
                val (n2x, n2y) = normals[i]
                // The mitre point lies delta from both edges; sharp corners are capped at twice delta.
                val scale = (1 + n1x * n2x + n1y * n2y).coerceAtLeast(0.5)
                Point64((path[i].x + delta * (n1x + n2x) / scale).roundToLong(), (path[i].y + delta * (n1y + n2y) / scale).roundToLong())
            })
            val newArea = Clipper.Area(result)
            if (newArea.sign == area.sign && (delta >= 0 || kotlin.math.abs(newArea) < kotlin.math.abs(area))) solution += result
        }
    }
}
