/*
 * LineIcons.parse on a small vocabulary of the test's own (icon, s, S, f, e and also lines), and
 * matches ranking it for apps: logos, then drawings listing the package, then words matched
 * exactly, by prefix or inside a token, a drawing named like the app ahead of them.
 */
package app.kompakt.apps

import android.graphics.Paint
import android.graphics.Path
import app.kompakt.apps.model.AppItem
import app.kompakt.apps.model.LineIcons
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LineIconsTest {
    private val vocabulary = """
        also wallet|com.example.bank com.example.cash
        icon cam|Lens|Everyday|com.example.camera|camera photo
        s M20,20 L60,60
        S 3 butt miter M0,0 L9,9
        icon wallet|Wallet|Money||wallet pay cards
        f M0,0 h5 v5 h-5 Z
        e M0,0 h9 v9 h-9 Z M2,2 h5 v5 h-5 Z
        icon note|Notes|Everyday||notes memo
        s M10,10 H70
    """.trimIndent().lines()

    /** The drawing cache holds the assets' vocabulary otherwise; other tests read it afresh. */
    private val drawings = LineIcons::class.java.getDeclaredField("drawings").apply { isAccessible = true }

    @After
    fun forget() = drawings.set(LineIcons, null)

    private fun matches(pkg: String, name: String): List<String> {
        drawings.set(LineIcons, LineIcons.parse(vocabulary))
        return LineIcons.matches(RuntimeEnvironment.getApplication(), AppItem(pkg, pkg, "$pkg.Main", name, 0, name, true))
    }

    @Test
    fun parseReadsEveryLineType() {
        val (cam, wallet, note) = LineIcons.parse(vocabulary)
        assertEquals(listOf("cam", "Lens", "Everyday", setOf("com.example.camera"), listOf("camera", "photo")),
            listOf(cam.id, cam.name, cam.group, cam.packages, cam.words))
        // s strokes 2.5 wide and round, S with its own width, cap and join.
        assertEquals(listOf(2.5f, 3f), cam.parts.map { it.paint.strokeWidth })
        assertEquals(listOf(Paint.Cap.ROUND, Paint.Cap.BUTT), cam.parts.map { it.paint.strokeCap })
        assertEquals(Paint.Join.MITER, cam.parts[1].paint.strokeJoin)
        // f fills, e fills even-odd; the also line before the icon still adds its packages.
        assertEquals(listOf(Paint.Style.FILL, Paint.Style.FILL), wallet.parts.map { it.paint.style })
        assertEquals(listOf(Path.FillType.WINDING, Path.FillType.EVEN_ODD), wallet.parts.map { it.path.fillType })
        assertEquals(setOf("com.example.bank", "com.example.cash"), wallet.packages)
        assertEquals(1, note.parts.size)
    }

    @Test
    fun matchesRanksLogosPackagesThenWords() {
        // A logo for the package first; camelCase splits, the longer exact word ahead.
        assertEquals(listOf("x", "cam", "wallet"), matches("com.twitter.android", "PayCamera"))
        // A drawing listing the package, then one named like the app ahead of an exact word.
        assertEquals(listOf("wallet", "note", "cam"), matches("com.example.cash", "Notes Camera"))
        // A prefix ahead of a word inside a token; three letters inside a token are not enough.
        assertEquals(listOf("cam", "wallet"), matches("com.example.other", "Photographer Scorecards"))
        assertEquals(emptyList<String>(), matches("com.example.other", "Repay"))
    }
}
