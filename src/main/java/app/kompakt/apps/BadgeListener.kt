/*
 * Keeps the shared badge state in Badges in step with the system's notifications. Notifications
 * that counts accepts live in book.matcher as id to package. Ones the user cancelled through a
 * listener move into book.input. Connecting replaces matcher with the currently posted set. Every
 * callback then recomputes Badges.counts and writes input out only when it differs from the last
 * saved copy.
 */
package app.kompakt.apps

import android.app.Notification
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import app.kompakt.apps.model.Badges
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

// Tracks active notifications so launcher icons can show badges.
class BadgeListener : NotificationListenerService() {
    /**
     * Decides whether one notification adds to its app's badge. Used both when seeding on connect
     * and on every post.
     */
    fun counts(status: StatusBarNotification, ranking: RankingMap?): Boolean {
        if (status.packageName == packageName) return false
        // Skip flagged notifications up front, then any the ranking says can't
        // show a badge.
        if (status.notification.flags and FLAGS_NOT_COUNTED != 0) return false
        val rank = Ranking()
        // A null map and a key the map doesn't hold both count, so only an explicit canShowBadge
        // of false excludes it. rank is a fresh Ranking that getRanking fills in.
        return ranking == null || !ranking.getRanking(status.key, rank) || rank.canShowBadge()
    }

    override fun onListenerConnected() {
        Badges.load(this)
        // Seed from the notifications already posted. Either call can throw when
        // the service isn't bound; treat that as nothing read.
        val posted = try { activeNotifications } catch (_: Throwable) { null }
        val rankings = try { currentRanking } catch (_: Throwable) { null }
        // Null when the read failed, so the block below is skipped and the existing matcher is
        // kept rather than wiped.
        val entries = posted?.let { all ->
            all.filter { counts(it, rankings) }.associate { Badges.id(it.key) to it.packageName }
        }
        Badges.listening = true
        Badges.listener = WeakReference(this)
        if (entries != null) {
            val book = Badges.book
            book.matcher.clear()
            book.matcher.putAll(entries)
            for (id in entries.keys) book.input.remove(id)
            Badges.counts = Badges.book.counts()
            // Saving only on change avoids rewriting storage on every callback. saved is a copy,
            // so later edits to input don't alter it.
            if (Badges.book.input != Badges.saved) {
                Badges.saved = LinkedHashMap(Badges.book.input)
                Badges.save(Badges.book.input)
            }
        }
    }

    override fun onListenerDisconnected() {
        Badges.listening = false
        Badges.listener = null
    }

    override fun onNotificationPosted(status: StatusBarNotification?, ranking: RankingMap?) {
        val n = status ?: return
        val id = Badges.id(n.key)
        val pkg = n.packageName
        val counted = counts(n, ranking)
        val book = Badges.book
        // A repost clears any earlier dismissal record. An update that no longer counts is dropped
        // from matcher.
        book.input.remove(id)
        if (counted) book.matcher[id] = pkg else book.matcher.remove(id)
        Badges.counts = Badges.book.counts()
        if (Badges.book.input != Badges.saved) {
            Badges.saved = LinkedHashMap(Badges.book.input)
            Badges.save(Badges.book.input)
        }
    }

    override fun onNotificationRemoved(status: StatusBarNotification?, ranking: RankingMap?, reason: Int) {
        val n = status ?: return
        val id = Badges.id(n.key)
        val dismissed = reason == REASON_LISTENER_CANCEL || reason == REASON_LISTENER_CANCEL_ALL
        val book = Badges.book
        val pkg = book.matcher.remove(id)
        // Only entries that were counted and were cancelled by a listener are remembered. Other
        // removal reasons just drop the entry.
        if (pkg != null && dismissed) {
            book.input[id] = pkg
            // Keep at most 300 entries, dropping the oldest first.
            while (book.input.size > 300) book.input.remove(book.input.keys.first())
        }
        Badges.counts = Badges.book.counts()
        if (Badges.book.input != Badges.saved) {
            Badges.saved = LinkedHashMap(Badges.book.input)
            Badges.save(Badges.book.input)
        }
    }

    private companion object {
        // Ongoing, non-clearable, foreground-service and group-summary
        // notifications get no dot.
        const val FLAGS_NOT_COUNTED =
            Notification.FLAG_ONGOING_EVENT or
            Notification.FLAG_NO_CLEAR or
            Notification.FLAG_FOREGROUND_SERVICE or
            Notification.FLAG_GROUP_SUMMARY
    }
}
