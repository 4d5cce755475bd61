/*
 * Produces square black-on-white tile bitmaps for apps, choosing between a bundled logo drawable,
 * a line drawing from a text vocabulary in the assets, and the label's first letter. The
 * vocabulary is read and parsed once, on first need, and the result is cached for every later
 * suggestion and render. matches ranks candidate ids for an app by package and by name tokens,
 * draw renders one id at a given pixel size, and tile puts a bitmap cache in front of draw.
 */
package app.kompakt.apps.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.PathParser
import app.kompakt.apps.R
import java.util.Locale

/**
 * Tile art for apps: a bundled logo, a line drawing parsed from the asset vocabulary,
 * or, when neither applies, the label's first letter. Every tile is drawn in black on
 * a white square.
 */
object LineIcons {

    /** Asset files holding the drawing vocabulary, parsed in this order. */
    private val LIBRARY = listOf("lines.txt", "lines-more.txt")

    /** Parsed once on first use. The asset never changes while the process lives. */
    @Volatile private var drawings: List<Drawing>? = null

    /** Tile mark plus the packages it belongs to. */
    class Logo(val id: String, val name: String, val drawing: Int, vararg val pkg: String)

    /**
     * draw checks these ids before the vocabulary, and matches lists them ahead of everything
     * else. One Logo may name several packages through its vararg.
     */
    val logos = listOf(
        Logo("aurora", "Aurora Store", R.drawable.line_aurora, "com.aurora.store"),
        Logo("beeper", "Beeper", R.drawable.line_beeper, "com.beeper.android"),
        Logo("bible", "Bible", R.drawable.line_bible, "com.sirma.mobile.bible.android"),
        Logo("claude", "Claude", R.drawable.line_claude, "com.anthropic.claude"),
        Logo("grok", "Grok", R.drawable.line_grok, "app.kompakt.grok"),
        Logo("openbubbles", "Messages bubble", R.drawable.line_openbubbles, "com.openbubbles.messaging"),
        Logo("audiobooks", "Open book", R.drawable.line_audiobooks, "de.ph1b.audiobook"),
        Logo("tvremote", "TV Remote", R.drawable.line_tvremote, "app.kompaktremote"),
        Logo("usbank", "U.S. Bank", R.drawable.line_usbank, "com.usbank.mobilebanking"),
        Logo("waze", "Waze", R.drawable.line_waze, "com.waze"),
        Logo("x", "X", R.drawable.line_x, "com.twitter.android"),
    )

    /**
     * Every f and e part from parse reuses this same Paint, so changing it alters all filled parts
     * as well as the outline.
     */
    private val ink = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; style = Paint.Style.FILL }
    private val white = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; style = Paint.Style.FILL }

    // Both paths are in 81-unit tile coordinates; draw scales them to the bitmap size.
    private val outline by lazy { PathParser.createPathFromPathData(IconSpec.OUTLINE) }

    /**
     * draw fills a scaled copy of this path in white as the tile background, then strokes outline
     * in ink over it.
     */
    private val outer by lazy { PathParser.createPathFromPathData(IconSpec.OUTER_RING) }

    /** One drawn part and the paint it is drawn with. */
    class Part(val path: Path, val paint: Paint)

    /**
     * How an app's own picture looks: whether it is coloured, the share of dark pixels, and
     * whether its four edges are walls.
     */
    class Look(val colour: Boolean, val cover: Float, val outline: Boolean)

    /** One of our own drawings, parsed from the vocabulary format. */
    class Drawing(val id: String, val name: String, val group: String, val packages: Set<String>, val words: List<String>, val parts: List<Part>)

    /** The first letter or digit of the label, uppercased, or "?" when there is none. */
    fun letter(label: String): String {
        /**
         * Leading spaces and symbols are skipped, so "  (2048) Game" gives "2" and "émile" gives
         * "É".
         */
        val first = label.trim().firstOrNull { it.isLetterOrDigit() } ?: return "?"
        return first.toString().uppercase(Locale.ROOT)
    }

    /**
     * Whether at least 80% of the columns in the middle band (35% to 65% of the width)
     * contain an opaque dark pixel.
     */
    private fun lookSide(width: Int, height: Int, pixel: (Int, Int) -> Int): Boolean {
        // For a width of 100 this samples columns 35 to 64, which is 30 columns, so at least 24 of
        // them must pass.
        val left = (width * 0.35f).toInt()
        val right = (width * 0.65f).toInt()
        val sample = (left until right).count { x ->
            (0 until height).any { y ->
                val c = pixel(x, y)
                // A pixel counts only if it is more than half opaque and its weighted brightness
                // is below half.
                Color.alpha(c) > 128 && luma(c) < 128 }
        }
        return sample >= (right - left) * 0.8f
    }

    /**
     * Integer luma on a 0 to 255 scale. Pure red gives 255*299/1000 = 76, which counts as dark.
     */
    fun luma(c: Int) = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000

    /**
     * Parse the drawing vocabulary. `icon` lines start a drawing, s/S lines add strokes,
     * f/e lines add fills (e with the even-odd rule), and `also` lines add packages to a
     * drawing by id.
     */
    fun parse(lines: List<String>): List<Drawing> {
        val out = ArrayList<Drawing>()
        val extra = HashMap<String, MutableSet<String>>()
        var parts = ArrayList<Part>()
        for (line in lines) {
            // Extra packages are collected and applied only after every line is read, so an also
            // line can come before or after its icon line. The form is "also id|pkg pkg". A line
            // with no "|" adds nothing.
            if (line.startsWith("also ")) {
                val p = line.removePrefix("also ").split("|").map { it.trim() }
                extra.getOrPut(p[0]) { HashSet() }.addAll(p.getOrElse(1) { "" }.split(" ").filter { it.isNotEmpty() })
                continue
            }
            when {
                // The fields are id|name|group|packages|words, and the first three are required.
                // The new parts list is shared with the Drawing, so the s, S, f and e lines that
                // follow add to this drawing. Part lines before any icon line belong to no
                // drawing.
                line.startsWith("icon ") -> {
                    val p = line.removePrefix("icon ").split("|").map { it.trim() }
                    parts = ArrayList()
                    out.add(Drawing(p[0], p[1], p[2], p.getOrElse(3) { "" }.split(" ").filter { it.isNotEmpty() }.toSet(), p.getOrElse(4) { "" }.split(" ").filter { it.isNotEmpty() }, parts))
                }
                // The width is in 81-unit tile coordinates, because draw scales the canvas by
                // px/81 before drawing parts.
                line.startsWith("s ") -> parts.add(Part(PathParser.createPathFromPathData(line.substring(2)), Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = Color.BLACK; style = Paint.Style.STROKE; strokeWidth = 2.5f
                    strokeCap = Paint.Cap.ROUND; strokeJoin = Paint.Join.ROUND }))
                line.startsWith("S ") -> {
                    // The form is "S width cap join pathdata". limit = 4 keeps the spaces inside
                    // the path data, so "S 3 butt miter M0 0L9 9" gives width 3, BUTT and MITER.
                    // An unknown cap or join name makes valueOf throw.
                    val t = line.substring(2).split(" ", limit = 4)
                    parts.add(Part(PathParser.createPathFromPathData(t[3]), Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = Color.BLACK; style = Paint.Style.STROKE; strokeWidth = t[0].toFloat()
                        strokeCap = Paint.Cap.valueOf(t[1].uppercase(Locale.ROOT))
                        strokeJoin = Paint.Join.valueOf(t[2].uppercase(Locale.ROOT)) }))
                }
                line.startsWith("f ") || line.startsWith("e ") -> {
                    val path = PathParser.createPathFromPathData(line.substring(2))
                    // With even-odd, an inner subpath cuts a hole in the fill instead of filling
                    // over it.
                    if (line[0] == 'e') path.fillType = Path.FillType.EVEN_ODD
                    parts.add(Part(path, ink))
                }
            }
        }
        // Drawings are rebuilt only when they gain packages. The package set keeps its own order
        // and appends the extras. Ids in extra that match no drawing are ignored.
        val merged = if (extra.isEmpty()) out else ArrayList(out.map { d ->
            val more = extra[d.id]
            if (more == null) d else Drawing(d.id, d.name, d.group, LinkedHashSet<String>(d.packages).apply { addAll(more) }, d.words, d.parts) })
        return merged
    }

    fun library(context: Context): List<Drawing> {
        // Double-checked locking: the volatile read skips the lock once parsed. Both files are
        // joined before parsing, so an also line in the second file can target an icon in the
        // first. If reading or parsing throws, drawings stays null and the next call tries again.
        drawings?.let { return it }
        return synchronized(this) {
            drawings ?: LIBRARY.flatMap { name ->
                context.assets.open(name).bufferedReader().use { it.readLines() }
            }.let { parse(it).also { d -> drawings = d } }
        }
    }

    /** 0 = exact token, 1 = token starts with it, 2 = token contains it. */
    private fun strength(w: String, toks: List<String>): Int? = when {
        // An exact token match works at any length, a prefix match needs 3 or more characters and
        // a substring match needs 4. So "cam" against "camera" gives 1, "mera" gives 2 and "ca"
        // gives null.
        w in toks -> 0
        w.length >= 3 && toks.any { it.startsWith(w) } -> 1
        w.length >= 4 && toks.any { it.contains(w) } -> 2
        else -> null
    }

    /**
     * Drawing ids suggested for an app: logos for its package first, then drawings that
     * list the package, then drawings whose words match the app's name.
     */
    fun matches(context: Context, app: AppItem): List<String> {
        // Tokens come from app.original. For example, "MyBank-App2" becomes "My Bank-App2" and
        // then [my, bank, app2].
        val drawings = library(context)
        // Split camelCase into words before tokenizing.
        val toks = app.original.replace(Regex("(?<=\\p{Ll})(?=\\p{Lu})"), " ")
            .lowercase(Locale.ROOT).split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }
        // Best match strength first, a drawing named like the app itself ahead of all,
        // then longer matched words.
        val ranked = drawings.mapNotNull { d ->
            val best = d.words.mapNotNull { strength(it, toks) }.minOrNull() ?: return@mapNotNull null
            // named is true when the drawing's name differs from the app name and from every
            // token. Only when it is false does the tier drop to -1, which ranks the drawing ahead
            // of exact matches at 0.
            val named = d.name.lowercase(Locale.ROOT) != app.original.trim().lowercase(Locale.ROOT) &&
                d.name.lowercase(Locale.ROOT) !in toks
            val tier = if (named) best else -1
            // The third key is the negative length of the longest word matched at the best
            // strength, so the ascending sort puts longer words first. Drawings with no matching
            // word were dropped above.
            Triple(d.id, tier, -(d.words.filter { strength(it, toks) == best }.maxOf { it.length }))
        }.sortedWith(compareBy({ it.second }, { it.third })).map { it.first }
        val pkg = app.pkg
        val logo = logos.filter { pkg in it.pkg }.map { it.id }
        // Drawings are ordered by group name before filtering. The sort is stable, so drawings in
        // the same group keep their asset order.
        val family = drawings.sortedBy { it.group }.filter { pkg in it.packages }.map { it.id }
        // distinct keeps the first occurrence, so an id found through a logo or a package is not
        // repeated lower in the list.
        return (logo + family + ranked).distinct()
    }

    /** Renders a tile on the white square: a logo, a line drawing, or the label's first letter. */
    fun draw(context: Context, id: String, label: String, px: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Matrix transforms mutate the path they are applied to.
        val square = Path(outer)
        // Transform a copy so the shared path stays in 81-unit coordinates.
        val m = Matrix()
        val scale = px / 81f
        m.setScale(scale, scale)
        square.transform(m)
        canvas.drawPath(square, white)

        // A bundled logo wins over any drawing with the same id.
        logos.firstOrNull { it.id == id }?.let { logo ->
                val glyph = px * 108f / 71.2f
                val offset = -glyph * 18.4f / 108f
                canvas.translate(offset, offset)
                context.getDrawable(logo.drawing)?.let {
                    it.setBounds(0, 0, glyph.toInt(), glyph.toInt())
                    it.draw(canvas)
                }
                return bitmap }

        // The outline is drawn before the lookup, so a letter fallback also gets it. Every path
        // out of this block restores the canvas before the text is drawn in pixel units.
        canvas.save()
        canvas.scale(scale, scale)
        canvas.drawPath(outline, ink)
        library(context).firstOrNull { it.id == id }?.let { d ->
            d.parts.forEach { p -> canvas.drawPath(p.path, p.paint) }
            canvas.restore()
            return bitmap
        }
        canvas.restore()
        // getIdentifier returns 0 when the app has no such font. A failure inside getFont is
        // caught, and both cases fall back to DEFAULT_BOLD.
        val lato = context.resources.getIdentifier("lato_bold", "font", context.packageName)
        val letterPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK; textAlign = Paint.Align.CENTER; textSize = px * 0.52f
            typeface = (if (lato == 0) null else runCatching {
                ResourcesCompat.getFont(context, lato)
            }.getOrNull()) ?: Typeface.DEFAULT_BOLD
        }

        // Optical centering: the draw origin is the baseline, not the cap's center.
        val y = px * 0.5f - (letterPaint.ascent() + letterPaint.descent()) / 2
        // With center alignment, x is the middle of the tile.
        canvas.drawText(letter(label), px * 0.5f, y, letterPaint)
        return bitmap
    }

    /** Rendered tiles, keyed by look, letter (for the letter look) and size. */
    private val memory = HashMap<Triple<String, String, Int>, Bitmap>()

    fun tile(context: Context, look: String, label: String, px: Int): Bitmap {
        // Only the letter look puts the label in the key, so "Camera" and "Calendar" share one
        // letter tile per size. Other looks ignore the label.
        val key = Triple(look, if (look == "letter") letter(label) else "", px)
        synchronized(memory) { memory[key] }?.let { return it }
        // draw runs outside the lock, so two threads may render the same key at once. The later
        // write replaces the earlier one.
        return draw(context, look, label, px).also { synchronized(memory) { memory[key] = it } }
    }
}
