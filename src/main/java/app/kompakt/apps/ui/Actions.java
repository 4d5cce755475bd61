/*
 * What the launcher's screens ask of the activity: open an app, uninstall one, and open the
 * system's notification-access settings.
 */
package app.kompakt.apps.ui;

import app.kompakt.apps.model.AppItem;

public interface Actions {
    void open(AppItem app);

    void uninstall(String pkg);

    void notificationAccess();
}
