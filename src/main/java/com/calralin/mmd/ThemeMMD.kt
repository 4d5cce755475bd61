/*
 * The launcher's look: black on white Material colours with ripples turned off (ThemeMMDContent),
 * and PressIcon, the round key that the bar's small icons are drawn in.
 */
package com.calralin.mmd

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/** Material with [colorScheme] and [typography] around [content], without ripples. */
@Composable
fun ThemeMMD(
    colorScheme: ColorScheme = lightColorScheme(
        primary = Color.Black, onPrimary = Color.White, background = Color.White, onBackground = Color.Black,
        surface = Color.White, onSurface = Color.Black,
    ),
    typography: Typography = Typography(),
    content: @Composable () -> Unit,
) {
    val plain = ThemeMMDContent(0, content)
    MaterialTheme(colorScheme = colorScheme, typography = typography) { plain.invoke(currentComposer, 1) }
}

/** A 48 dp round key named [text] for accessibility; it greys while pressed. */
@Composable
fun PressIcon(text: String, onClick: () -> Unit, content: @Composable () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    Box(
        Modifier
            .size(48.dp)
            .background(if (pressed) Color.LightGray else Color.Transparent, CircleShape)
            .clickable(interaction, null, role = Role.Button, onClick = onClick)
            .semantics { contentDescription = text },
        contentAlignment = Alignment.Center,
    ) { content() }
}

/** The entry ThemeMMDContent (Java) draws a bitmap through: Image of [bitmap] on [modifier]. */
@Suppress("UNCHECKED_CAST")
fun Image(bitmap: ImageBitmap, modifier: Modifier, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = { Image(bitmap, null, modifier) }
    (content as (Composer, Int) -> Unit)(composer, changed)
}
