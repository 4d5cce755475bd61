/*
 * The rename screen: a text field on the app's shown label under a header. Done on the keyboard or
 * the rename button hands the typed text to onRename; while the app has a name of its own
 * (renaming), a second button, labelled with the real name, hands that name back instead. Back
 * closes the screen without saving.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.kompakt.apps.R
import app.kompakt.apps.model.AppItem

@Composable
fun RenameScreen(item: AppItem, onRename: (String) -> Unit, onClose: () -> Unit, renaming: Boolean) {
    // The field opens on the shown label with the cursor at its end; the typing survives a
    // configuration change.
    val text = rememberSaveable(item.key, stateSaver = TextFieldValue.Saver) {
        mutableStateOf(TextFieldValue(item.label, TextRange(item.label.length)))
    }
    // UiActionLambda kind 8 hands the typed text to onRename, kind 9 the real name.
    val save = remember(onRename, text) { UiActionLambda(8, onRename, text) }
    val real = remember(onRename, item) { UiActionLambda(9, onRename, item) }
    val focus = remember { FocusRequester() }
    Column(Modifier.fillMaxSize()) {
        Header(stringResource(R.string.rename), onClose)
        BasicTextField(
            value = text.value,
            onValueChange = { text.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Space.Margin.dp, vertical = Space.Margin.dp)
                .focusRequester(focus)
                // A rule under the text marks the field.
                .drawBehind {
                    val y = size.height + 4.dp.toPx()
                    drawLine(Color.Black, Offset(0f, y), Offset(size.width, y), 2.dp.toPx())
                },
            textStyle = TextStyle(color = Color.Black, fontSize = 24.sp),
            singleLine = true,
            keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Words, imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { save() }),
        )
        BigButton(stringResource(R.string.rename), onClick = { save() })
        if (renaming) BigButton(item.original, onClick = { real() })
    }
    // The keyboard opens with the screen.
    LaunchedEffect(focus) { focus.requestFocus() }
}
