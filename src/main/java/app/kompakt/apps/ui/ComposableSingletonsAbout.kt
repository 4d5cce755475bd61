/*
 * Holds composable lambdas, created once in this object and shared by all callers, that resolve
 * string resources during composition and pass them to Fact or call Credits.
 */
package app.kompakt.apps.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.kompakt.apps.R

object ComposableSingletonsAbout {
    /**
     * Strings are looked up each time the lambda composes, so they follow the current resource
     * configuration.
     */
    val `lambda_1`: @Composable () -> Unit = {
        Fact((stringResource(R.string.about_app)), (stringResource(R.string.app_name)))
    }
    val `lambda_2`: @Composable () -> Unit = {
        Fact((stringResource(R.string.about_made_by)), (stringResource(R.string.made_by_value)))
    }
    val `lambda_3`: @Composable () -> Unit = {
        Fact((stringResource(R.string.about_questions)), (stringResource(R.string.support_email)))
    }
    val `lambda_4`: @Composable () -> Unit = {
        Fact((stringResource(R.string.about_privacy)), (stringResource(R.string.about_privacy_value)))
    }
    val `lambda_5`: @Composable () -> Unit = {
        Credits()
    }
}
