/*
 * Watches a basin and closes the target zone window when onClosing fires. After detach the window
 * reference is null, so a later onClosing throws a NullPointerException that is caught and
 * ignored.
 */
package hms.gui.forecast;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

// Closes the zone window when its basin goes away.
class ZoneWindowBasinWatcher
extends BasinWatcher {
    final ZoneBasinWindow owner;
    /**
     * Cleared by detach; owner stays set, but only this field is used for closing.
     */
    private ZoneBasinWindow window;

    public ZoneWindowBasinWatcher(ZoneBasinWindow zoneBasinWindow, ZoneBasinWindow targetWindow, Basin2 basin) {
        super(basin);
        this.owner = zoneBasinWindow;
        this.window = targetWindow;
    }

    @Override
    public void detach() {
        super.detach();
        this.window = null;
    }

    @Override
    public void onClosing() {
        try {
            this.window.closeWindow();
        }
        catch (NullPointerException nullPointerException) {
        }
    }
}
