/*
 * Holds a fixed package-name set, a calendar-app test, and a result type pairing a count with an
 * app list.
 */
package app.kompakt.apps.model

import kotlin.text.Regex

object Catalog {
    val CALRALIN_HIDES = setOf(
        "com.calralin.contacts", "at.bitfire.davdroid.calralin", "com.calralin.launcher",
        "com.android.calendar", "com.android.deskclock", "com.android.dreams.basic",
        "com.android.gallery3d", "com.android.musicfx", "com.android.webview",
        "org.chromium.webview_shell", "com.android.documentsui", "com.android.fmradio",
        "com.mediatek.gnss.nonframeworklbs", "com.phdtaui.mainactivity", "com.android.stk",
        "com.android.quicksearchbox", "com.debug.loggerui",
    )

    // A calendar app: "calendar" in the package name, or this pattern in the original name.
    val CALENDAR = Regex("(?i)calend|kalend|datebook|agenda|planner")
    /**
     * Both checks ignore case and match anywhere, so "com.x.Calendar" passes on the package and
     * "My Agenda" on the original name.
     */
    fun isCalendar(app: AppItem) = app.pkg.contains("calendar", true) || CALENDAR.containsMatchIn(app.original)

    class Found(val kept: Int, val apps: List<AppItem>)
}
