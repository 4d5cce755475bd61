/*
 * The about screen: facts about the app, its documents, the coffee screen and the credits. Fact
 * is one labelled line of it, Credits its closing note.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.kompakt.apps.R

// onDocument gets the screen to open: "doc:<Document>" or "coffee".
@Composable
fun AboutScreen(onBack: () -> Unit, onDocument: (Any?) -> Unit) {
    Column(Modifier.fillMaxSize()) {
        Header(stringResource(R.string.about), onBack)
        PagedColumn(Modifier.weight(1f)) {
            item(key = "app", content = ComposableSingletonsAbout.lambda_1)
            item(key = "made", content = ComposableSingletonsAbout.lambda_2)
            item(key = "questions", content = ComposableSingletonsAbout.lambda_3)
            item(key = "privacy", content = ComposableSingletonsAbout.lambda_4)
            item(key = "documents", contentType = "heading") { Heading(stringResource(R.string.documents)) }
            Document.entries.forEach { doc ->
                item(key = doc.name) {
                    // UiActionLambda kind 1 opens "doc:<name>".
                    val open = remember(onDocument, doc) { UiActionLambda(1, onDocument, doc) }
                    ListRow(doc.title, arrow = true, onClick = { open.invoke() })
                }
            }
            item(key = "coffee") { ActionRowLambda(0, onDocument).invoke(currentComposer as ComposerImpl, 0) }
            item(key = "credits", content = ComposableSingletonsAbout.lambda_5)
        }
    }
}

// A label over its value.
@Composable
fun Fact(label: String, value: String) {
    Column(Modifier.fillMaxWidth().padding(horizontal = Space.Margin.dp, vertical = Space.GutterEnd.dp)) {
        Text(label, color = Color.Black, fontSize = TextUnit(Type.Small))
        Text(value, color = Color.Black, fontSize = TextUnit(Type.Label))
    }
}

// What the app is built with, and whose the logos are.
@Composable
fun Credits() {
    Column(Modifier.fillMaxWidth()) {
        Heading(stringResource(R.string.credits))
        Info(stringResource(R.string.credits_text))
    }
}
