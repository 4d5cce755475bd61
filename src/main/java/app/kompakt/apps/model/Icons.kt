/*
 * Draws and caches launcher tiles: app icons come from the package manager, and the date tile is
 * drawn from vector path data. icon() checks the in-memory map, then a PNG under cacheDir/icons,
 * and only then calls render(), writing the result back to both. date() keeps its own map keyed by
 * size and day, and draws the frame, the page and the digits laid out by figures(). Each map is
 * read and written only inside a synchronized block on itself. The lazy paths are shared, so
 * drawing uses copies or canvas transforms and never changes them.
 */
package app.kompakt.apps.model

import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.drawable.AdaptiveIconDrawable

import app.kompakt.apps.ui.Trace

import java.io.File

/** The tile frame in 81-unit coordinates: the ring (drawn even-odd) and its outer edge. */
object IconSpec {
    const val OUTLINE = "M19.25,2.5C9.999,2.5 2.5,9.999 2.5,19.25V61.75C2.5,71.001 9.999,78.5 19.25,78.5H61.75C71.001,78.5 78.5,71.001 78.5,61.75V19.25C78.5,9.999 71.001,2.5 61.75,2.5H19.25ZM0,19.25C0,8.619 8.619,0 19.25,0H61.75C72.382,0 81,8.619 81,19.25V61.75C81,72.382 72.382,81 61.75,81H19.25C8.619,81 0,72.382 0,61.75V19.25Z"
    const val OUTER_RING = "M0,19.25C0,8.619 8.619,0 19.25,0H61.75C72.382,0 81,8.619 81,19.25V61.75C81,72.382 72.382,81 61.75,81H19.25C8.619,81 0,72.382 0,61.75V19.25Z"
}

/**
 * App icons and the date tile, cached in memory and, for app icons,
 * on disk.
 */
object Icons {

    /**
     * Decoded or rendered icons by cache key; the shown code only adds entries, so each distinct
     * size and update time stays resident.
     */
    val memory = HashMap<String, Bitmap>()
    /**
     * Fills the frame ring black, while white fills the whole outer shape beneath it so the tile
     * is opaque inside the ring.
     */
    val ink = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; style = Paint.Style.FILL }
    val white = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; style = Paint.Style.FILL }

    // The rounded-square frame of an 81-unit tile; even-odd filling
    // leaves only the ring between the outer and inner edges.
    val outline: Path by lazy {
        Trace.createPathFromPathData(
            "M19.25,2.5C9.999,2.5 2.5,9.999 2.5,19.25V61.75C2.5,71.001 9.999,78.5 19.25,78.5H61.75C71.001,78.5 78.5,71.001 78.5,61.75V19.25C78.5,9.999 71.001,2.5 61.75,2.5H19.25ZM0,19.25C0,8.619 8.619,0 19.25,0H61.75C72.382,0 81,8.619 81,19.25V61.75C81,72.382 72.382,81 61.75,81H19.25C8.619,81 0,72.382 0,61.75V19.25Z"
        ).apply { fillType = Path.FillType.EVEN_ODD }
    }

    // The outer edge of the frame, for the white background.
    val outlineOuter: Path by lazy {
        Trace.createPathFromPathData(
            "M0,19.25C0,8.619 8.619,0 19.25,0H61.75C72.382,0 81,8.619 81,19.25V61.75C81,72.382 72.382,81 61.75,81H19.25C8.619,81 0,72.382 0,61.75V19.25Z"
        )
    }

    // The calendar page, and its header line with the two binding rings.
    val page: Path by lazy {
        Trace.createPathFromPathData("M34,34 H74 A6,6 0 0 1 80,40 V76 A6,6 0 0 1 74,82 H34 A6,6 0 0 1 28,76 V40 A6,6 0 0 1 34,34 Z")
    }
    val band: Path by lazy {
        Trace.createPathFromPathData("M28,45 H80 M41,27 V39 M67,27 V39")
    }
    /**
     * Stroke for the page and header lines, given in page units, so the canvas scale in date()
     * sets its width on screen.
     */
    val pen = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = 2.7380953f
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    /**
     * The copy constructor keeps the round caps and joins; only the width differs for the digits.
     */
    val figurePen = Paint(pen).apply { strokeWidth = 2.4891775f }

    // Digit glyphs as stroke paths 25 units tall, each paired with its
    // advance width.
    val FIGURES: Map<Char, Pair<Float, String>> = mapOf(
        '0' to (13.0f to "M6.5,0 C2.4,0 0,4.6 0,12.5 C0,20.4 2.4,25 6.5,25 C10.6,25 13,20.4 13,12.5 C13,4.6 10.6,0 6.5,0 Z"),
        '1' to (6.0f to "M0.5,4.5 L6,0 L6,25"),
        '2' to (13.0f to "M0.6,5.2 C1.6,1.8 4,0 6.8,0 C10.3,0 12.8,2.5 12.8,6.2 C12.8,9.2 11.2,11.4 8.7,14 L0.3,25 H13"),
        '3' to (13.5f to "M0.5,4 C2,0.5 12.5,-0.5 12.5,6 C12.5,10 9,12 6,12 C10,12 13.5,14 13.5,18.5 C13.5,25.5 2,26 0,22"),
        '4' to (13.5f to "M9.8,25 V0 L0,16.8 H13.5"),
        '5' to (13.0f to "M12,0 H2.2 L1,10.6 C2.6,9.5 4.5,9 6.4,9 C10.4,9 13,11.9 13,16.6 C13,21.8 10.1,25 6.2,25 C3.4,25 1.2,23.7 0,21.6"),
        '6' to (13.0f to "M11.2,1.8 C10,0.6 8.6,0 7,0 C2.7,0 0,4.6 0,12.8 C0,20.6 2.6,25 6.6,25 C10.5,25 13,22 13,17.6 C13,13.3 10.5,10.3 6.8,10.3 C3.6,10.3 1.1,12.6 0.1,15.6"),
        '7' to (13.0f to "M0,0 H13 C8.8,6.5 6,14.5 5,25"),
        '8' to (13.0f to "M6.5,11.6 C3.2,11.6 1,9.5 1,6 C1,2.4 3.4,0 6.5,0 C9.6,0 12,2.4 12,6 C12,9.5 9.8,11.6 6.5,11.6 C2.7,11.6 0,14.3 0,18.3 C0,22.4 2.7,25 6.5,25 C10.3,25 13,22.4 13,18.3 C13,14.3 10.3,11.6 6.5,11.6 Z"),
        '9' to (13.0f to "M1.8,23.2 C3,24.4 4.4,25 6,25 C10.3,25 13,20.4 13,12.2 C13,4.4 10.4,0 6.4,0 C2.5,0 0,3 0,7.4 C0,11.7 2.5,14.7 6.2,14.7 C9.4,14.7 11.9,12.4 12.9,9.4"),
    )

    // The date tile: a framed calendar page with the day number on it,
    // cached per size and day.
    val dates = HashMap<Pair<Int, Int>, Bitmap>()

    /**
     * The whole drawing runs under the lock, so concurrent callers for the same size and day wait
     * and then share one bitmap instead of drawing it twice.
     */
    fun date(size: Int, day: Int): Bitmap = synchronized(dates) {
        dates[size to day] ?: Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).also { bitmap ->
            val canvas = Canvas(bitmap)
            val scale = size / 81f
            // Path(outlineOuter) copies the shared path before transforming it, so the lazy value
            // is never altered; for example, size 162 gives scale 2 and a 162-pixel rounded
            // square.
            canvas.drawPath(Path(outlineOuter).apply { transform(Matrix().apply { setScale(scale, scale) }) }, white)
            // save and restore confine the 81-unit scale to the ring, leaving the identity matrix
            // for the page transforms below.
            canvas.save()
            canvas.scale(scale, scale)
            canvas.drawPath(outline, ink)
            canvas.restore()
            // Map the page's coordinates into the tile and shrink it a little
            // around its centre.
            val unit = size / 71.2f
            // 18.4 is half of 108 minus 71.2, the same crop render() uses for adaptive icons; the
            // shrink point (54, 54.5) is the middle of the page's x span 28 to 80 and of its y
            // span from ring top 27 to 82.
            canvas.scale(unit, unit)
            canvas.translate(-18.4f, -18.4f)
            canvas.scale(0.84f, 0.84f, 54f, 54.5f)
            canvas.drawPath(page, pen)
            canvas.drawPath(band, pen)
            // Enlarges the digits by 10 percent about (53.75, 63.5): x is the centre figures()
            // uses, and y is the middle of the glyphs, which span 51 to 76.
            canvas.scale(1.1f, 1.1f, 53.75f, 63.5f)
            figures(day).forEach { canvas.drawPath(it, figurePen) }
            dates[size to day] = bitmap
        }
    }

    // Lays the day's digits out centred on x 53.75, squeezing them
    // horizontally when the row would be wider than 29 units.
    fun figures(day: Int): List<Path> {
        // day must be non-negative, since getValue throws for any character without a glyph, such
        // as '-'.
        val glyphs = day.toString()
        val natural = glyphs.sumOf { FIGURES.getValue(it).first.toDouble() }.toFloat()
        val gaps = (glyphs.length - 1) * 6f
        // For example, day 28 gives natural 26 and gaps 6, so scale is 23/26 ≈ 0.885 and the row
        // is exactly 29 wide, starting at x 39.25; day 12 gives natural 19, scale 1 and x 41.25.
        val scale = minOf(1f, (29f - gaps) / natural)
        var x = 53.75f - (natural * scale + gaps) / 2
        return glyphs.map {
            val (advance, data) = FIGURES.getValue(it)
            val path = Trace.createPathFromPathData(data)
            path.transform(Matrix().apply {
                // Only x is scaled, so squeezed digits keep their 25-unit height, and the
                // translate is applied after the scale, so the offset x is not itself squeezed.
                setScale(scale, 1f)
                postTranslate(x, 51f)
            })
            // Advances by the squeezed width plus the fixed 6-unit gap, matching the gaps term
            // used to centre the row.
            x += advance * scale + 6f
            path
        }
    }

    // True unless the key starts with the first and ends with the second
    // part of one of the remembered pairs.
    fun forgetStale(key: String, remembered: ArrayList<Pair<String, String>>): Boolean =
        remembered.none { (at, version) -> key.startsWith(at) && key.endsWith(version) }

    // Loads an app's icon at the given size from memory, the disk cache,
    // or else renders it from the package manager and caches it.
    fun icon(context: Context, app: AppItem, size: Int): Bitmap {
        // Because the update time is in the key, an updated app gets a new entry and file instead
        // of reusing the old one, and safe() keeps the key usable as a file name.
        val key = "${app.key.safe()}_${size}_${app.updated}.png"
        synchronized(memory) { memory[key] }?.let { return it }
        val file = File(File(context.cacheDir, "icons").apply { mkdirs() }, key)
        // A missing or undecodable file falls through to render(), whose PNG then overwrites it.
        val bitmap = (if (file.exists()) BitmapFactory.decodeFile(file.path) else null)
            ?: render(context, app, size).also { fresh ->
                runCatching { file.outputStream().use { fresh.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            }
        synchronized(memory) { memory[key] = bitmap }
        return bitmap
    }

    /**
     * Replaces every character other than letters, digits, dot and underscore; for example,
     * "a/b:c" becomes "a_b_c".
     */
    fun String.safe() = replace(Regex("[^A-Za-z0-9._]"), "_")

    private fun render(context: Context, app: AppItem, size: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val pm = context.packageManager
        // Tries the activity's icon, then the application's; if both fail, the blank transparent
        // bitmap is returned.
        val source = runCatching { pm.getActivityIcon(ComponentName(app.pkg, app.cls)) }
            .getOrNull() ?: runCatching { pm.getApplicationIcon(app.pkg) }.getOrNull() ?: return bitmap
        if (source is AdaptiveIconDrawable) {
            // Adaptive layers span 108 units of which the central 71.2 are
            // shown: clip to a rounded square and shift the layers so that
            // part fills the bitmap.
            val full = size * 108f / 71.2f
            // For example, size 178 gives full 270, offset -46 and corner radius 43, so the
            // central 178 pixels of the 270-pixel layers land on the bitmap.
            val offset = -full * 18.4f / 108f
            val radius = size * 17.2f / 71.2f
            canvas.clipPath(Path().apply { addRoundRect(0f, 0f, size.toFloat(), size.toFloat(), radius, radius, Path.Direction.CW) })
            canvas.translate(offset, offset)
            // The background is drawn before the foreground so the foreground lies on top; a null
            // layer is skipped, and full.toInt() truncates the bounds.
            listOf(source.background, source.foreground).filterNotNull().forEach {
                it.setBounds(0, 0, full.toInt(), full.toInt())
                it.draw(canvas)
            }
        } else {
            // Non-adaptive icons are stretched over the whole square with no clip.
            source.setBounds(0, 0, size, size)
            source.draw(canvas)
        }
        return bitmap
    }
}
