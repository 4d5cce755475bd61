/*
 * Holds shared composable lambdas that draw on a Canvas, each remembering the draw callback from
 * docLambda so it is fetched once per composition position rather than on every recomposition.
 */
package app.kompakt.apps.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsCommon {
    val `lambda_1`: @Composable () -> Unit = {
    }
    val `lambda_5`: @Composable () -> Unit = {
        Canvas((Modifier.size((28.dp))), remember { docLambda(14) })
    }
    /**
     * The String parameter is ignored, and the canvas fills whatever space its caller allows.
     */
    val `lambda_6`: @Composable (String) -> Unit = {
        Canvas((Modifier.fillMaxSize()), remember { docLambda(15) })
    }
    val `lambda_7`: @Composable () -> Unit = {
        Canvas((Modifier.size((22.dp))), remember { docLambda(16) })
    }
}
