/*
 * The documents the about screen opens, and the screen that shows one. A document's text is split
 * into blocks at blank lines: "# " starts a heading, "- " a bullet, "! " a note and anything else
 * is a paragraph. DocBlock draws one block.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.calralin.mmd.ThemeMMDContent

/**
 * Each constant's text is an indented raw string; blocks trims that indent first, so only a blank
 * line between lines of text separates two blocks.
 */
enum class Document(val title: String, val text: String) {
    /**
     * Help gives eight blocks: a heading, a paragraph, three bullets from its one list, a heading,
     * a paragraph and a note.
     */
    Help(
        "How it works",
        """
        # The grid

        Your apps fill the grid from A to Z, or in your own order, a page at a time.

        - Tap an app to open it.
        - Turn pages with the arrow keys or a swipe up or down; the dots show which page you are on.
        - Hold an app to move it, change its icon, rename it, hide it, see its app info or uninstall it.

        # Settings

        The sliders key opens the settings: grid size, order, today's date, badges and the apps shown.

        ! A hidden app stays installed. Switch it back on under Show apps.
        """,
    ),
    /**
     * Privacy gives six blocks: a heading, a paragraph, three bullets and a note.
     */
    Privacy(
        "Privacy",
        """
        # What stays on this phone

        Kompakt Apps has no internet access. Nothing it sees leaves this phone.

        - It reads the list of installed apps to show them.
        - With notification access, it counts each app's notifications for the badges. It keeps the counts only, and a scrambled mark of the notifications you cleared.
        - Your choices are kept in the app's own settings.

        ! Turning notification access off stops the counting at once.
        """,
    ),
    /**
     * Licences gives five blocks: a heading, a paragraph, two bullets and a note.
     */
    Licences(
        "Licences",
        """
        # Open source

        Kompakt Apps is built with Kotlin, Jetpack Compose and AndroidX, under the Apache License 2.0.

        - Kotlin: Copyright JetBrains s.r.o. and Kotlin Programming Language contributors.
        - Jetpack Compose and AndroidX: Copyright The Android Open Source Project.

        ! App logos are the marks of their owners and only point at their apps.
        """,
    );

    // The text's blocks, in order; a bullet list gives one block per line.
    val blocks: List<DocBlock>
        get() = text.trimIndent().split("\n\n").map { OneArgumentLambda(0).invoke(it) as String }.flatMap {
            // Each chunk here is already trimmed by OneArgumentLambda kind 0, so a chunk left by
            // three newlines in a row starts at its marker. Each marker is tested with its space,
            // so "#Title" or "-x" falls through to a paragraph.
            when {
                it.startsWith("# ") -> listOf(DocBlockHeading(it.removePrefix("# ")))
                // Only the chunk's first line is tested, so a note keeps all its later lines, even
                // ones starting with "- ", in the one note.
                it.startsWith("! ") -> listOf(DocBlockNote(it.removePrefix("! ")))
                // Every line of a bullet chunk becomes a bullet, and a line without the marker
                // keeps its text whole, since removePrefix leaves it unchanged.
                it.startsWith("- ") -> it.lines().map { line -> DocBlockBullet(line.removePrefix("- ")) }
                else -> listOf(DocBlockPara(it))
            }
        }
}

// A document under its title; headings start pages of the list.
@Composable
fun DocumentScreen(doc: Document, onBack: () -> Unit) {
    // The header sits at the top, and weight 1 gives the list all the height left under it.
    Column(Modifier.fillMaxSize()) {
        Header(doc.title, onBack)
        PagedColumn(Modifier.weight(1f)) {
            // Keys are block indices, so they stay unique within a document; headings share one
            // content type and other blocks give null.
            doc.blocks.forEachIndexed { i, block ->
                // ThemeMMDContent kind 1 draws the block.
                @Suppress("UNCHECKED_CAST")
                item(
                    key = i,
                    contentType = if (block is DocBlockHeading) "heading" else null,
                    content = ComposableLambdaImpl(-1300924371, true, ThemeMMDContent(1, block)) as @Composable () -> Unit,
                )
            }
        }
    }
}

// One block: a heading, a paragraph, a bullet, or a note in a dashed frame (OneArgumentLambda kind 7).
@Suppress("UNCHECKED_CAST")
@Composable
fun DocBlock(block: DocBlock) {
    // Paragraphs, bullet rows and notes share this modifier, so all three get the same full width
    // and margins; headings go to Heading without it.
    val text = Modifier.fillMaxWidth().padding(horizontal = Space.Margin.dp, vertical = Space.GutterEnd.dp)
    when (block) {
        is DocBlockHeading -> Heading(block.text)
        is DocBlockPara -> Text(block.text, text, color = Color.Black, fontSize = TextUnit(Type.Small))
        is DocBlockBullet -> Row(text) {
            // The mark is a fixed first child, 8 dp from its text.
            Text("•", Modifier.padding(end = 8.dp), color = Color.Black, fontSize = TextUnit(Type.Small))
            // Weight 1 gives the text the rest of the row, so wrapped lines stay under the text
            // and not under the mark.
            Text(block.text, Modifier.weight(1f), color = Color.Black, fontSize = TextUnit(Type.Small))
        }
        is DocBlockNote -> Box(text.drawBehind(OneArgumentLambda(7) as DrawScope.() -> Unit).padding(12.dp)) {
            // The 12 dp padding follows drawBehind, so the dashed frame traces the whole box
            // inside the margins and the text sits 12 dp within it.
            Text(block.text, color = Color.Black, fontSize = TextUnit(Type.Small))
        }
    }
}
