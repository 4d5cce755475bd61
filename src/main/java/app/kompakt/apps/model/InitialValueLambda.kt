/*
 * Builds a fresh value on every invoke(), chosen by the classId fixed at construction, so one
 * instance can be passed wherever a () -> Any? initializer is expected. Ids 0 to 5 rebuild the
 * same path data as Icons' outline, outlineOuter, page and band, with 0 and 4 identical and 1 and
 * 5 identical. Ids 6 to 10 create state holders with their starting values, and 11 to 13 return
 * Unit or null. Nothing is cached here, so each call allocates a new path or state.
 */
package app.kompakt.apps.model


import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import app.kompakt.apps.ui.Trace
import app.kompakt.apps.ui.barSeen

// Shared factory for small lazily created values, chosen by id.
class InitialValueLambda(private val classId: Int) : () -> Any? {
    override fun invoke(): Any? = when (classId) {
        0 -> Trace.createPathFromPathData("M19.25,2.5C9.999,2.5 2.5,9.999 2.5,19.25V61.75C2.5,71.001 9.999,78.5 19.25,78.5H61.75C71.001,78.5 78.5,71.001 78.5,61.75V19.25C78.5,9.999 71.001,2.5 61.75,2.5H19.25ZM0,19.25C0,8.619 8.619,0 19.25,0H61.75C72.382,0 81,8.619 81,19.25V61.75C81,72.382 72.382,81 61.75,81H19.25C8.619,81 0,72.382 0,61.75V19.25Z").apply { fillType = android.graphics.Path.FillType.EVEN_ODD }
        1 -> Trace.createPathFromPathData("M0,19.25C0,8.619 8.619,0 19.25,0H61.75C72.382,0 81,8.619 81,19.25V61.75C81,72.382 72.382,81 61.75,81H19.25C8.619,81 0,72.382 0,61.75V19.25Z")
        2 -> Trace.createPathFromPathData("M34,34 H74 A6,6 0 0 1 80,40 V76 A6,6 0 0 1 74,82 H34 A6,6 0 0 1 28,76 V40 A6,6 0 0 1 34,34 Z")
        3 -> Trace.createPathFromPathData("M28,45 H80 M41,27 V39 M67,27 V39")
        4 -> Trace.createPathFromPathData("M19.25,2.5C9.999,2.5 2.5,9.999 2.5,19.25V61.75C2.5,71.001 9.999,78.5 19.25,78.5H61.75C71.001,78.5 78.5,71.001 78.5,61.75V19.25C78.5,9.999 71.001,2.5 61.75,2.5H19.25ZM0,19.25C0,8.619 8.619,0 19.25,0H61.75C72.382,0 81,8.619 81,19.25V61.75C81,72.382 72.382,81 61.75,81H19.25C8.619,81 0,72.382 0,61.75V19.25Z").apply { fillType = android.graphics.Path.FillType.EVEN_ODD }
        5 -> Trace.createPathFromPathData("M0,19.25C0,8.619 8.619,0 19.25,0H61.75C72.382,0 81,8.619 81,19.25V61.75C81,72.382 72.382,81 61.75,81H19.25C8.619,81 0,72.382 0,61.75V19.25Z")
        // Starts as a one-element list holding "grid"; 8 and 9 start as null and 10 as false, all
        // with the same policy.
        6 -> mutableStateOf(listOf("grid"), neverEqualPolicy())
        7 -> mutableIntStateOf(0)
        8 -> mutableStateOf(null, neverEqualPolicy())
        9 -> mutableStateOf(null, neverEqualPolicy())
        10 -> mutableStateOf(false, neverEqualPolicy())
        11 -> Unit
        12 -> {
            // barSeen is read and its value discarded before returning null; id 13 does the same
            // and returns Unit.
            barSeen
            null
        }
        13 -> {
            barSeen
            Unit
        }
        else -> mutableIntStateOf(0)
    }
}
