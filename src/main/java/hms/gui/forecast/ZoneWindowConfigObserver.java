/*
 * Forwards changes to a zone configuration into the target window, passing on the new
 * configuration name and the names of zones that are added, removed or renamed. A rename is
 * applied as removing the old name, then adding the new one. After dispose the window reference is
 * null, so later callbacks hit a NullPointerException that is caught and ignored.
 */
package hms.gui.forecast;

import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.ZoneConfigurationObserver;

// Mirrors zone configuration changes into the zone window.
class ZoneWindowConfigObserver
extends ZoneConfigurationObserver {
    final ZoneBasinWindow owner;
    private ZoneBasinWindow window;

    public ZoneWindowConfigObserver(ZoneBasinWindow zoneBasinWindow, ZoneBasinWindow targetWindow, ZoneConfiguration zoneConfiguration) {
        super(zoneConfiguration);
        this.owner = zoneBasinWindow;
        this.window = targetWindow;
    }

    @Override
    public void dispose() {
        super.dispose();
        this.window = null;
    }

    @Override
    public void nameChanged(String oldName, String newName) {
        try {
            this.window.updateZoneName(newName);
        }
        catch (NullPointerException nullPointerException) {
        }
    }

    @Override
    public void zoneAdded(Zone zone) {
        try {
            this.window.addZoneName(zone.getName());
        }
        catch (NullPointerException nullPointerException) {
        }
    }

    @Override
    public void zoneRemoved(Zone zone) {
        try {
            this.window.removeZoneName(zone.getName());
        }
        catch (NullPointerException nullPointerException) {
        }
    }

    @Override
    public void zoneRenamed(String oldName, String newName) {
        // If removing the old name throws, the new name is not added either, because both calls
        // share one guard.
        try {
            this.window.removeZoneName(oldName);
            this.window.addZoneName(newName);
        }
        catch (NullPointerException nullPointerException) {
        }
    }
}
