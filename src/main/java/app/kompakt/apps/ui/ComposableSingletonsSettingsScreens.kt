/*
 * Holds shared composable lambdas that resolve settings strings during composition and pass them
 * to Heading or Info.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.kompakt.apps.R

object ComposableSingletonsSettingsScreens {
    val `lambda_1`: @Composable () -> Unit = {
        Heading((stringResource(R.string.across)))
    }
    val `lambda_2`: @Composable () -> Unit = {
        Heading((stringResource(R.string.down)))
    }
    val `lambda_3`: @Composable () -> Unit = {
        Info((stringResource(R.string.order_note)))
    }
    /**
     * The app_name string is resolved first and substituted as the format argument of badges_note.
     */
    val `lambda_4`: @Composable () -> Unit = {
        Info((stringResource(R.string.badges_note, (stringResource(R.string.app_name)))))
    }
}
