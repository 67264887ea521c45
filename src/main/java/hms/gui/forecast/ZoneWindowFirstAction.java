/*
 * Action listener that ignores the event's details and calls the owning zone window's
 * handleFirstAction.
 */
package hms.gui.forecast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoneWindowFirstAction
implements ActionListener {
    final ZoneBasinWindow owner;
    ZoneWindowFirstAction(ZoneBasinWindow zoneBasinWindow) {
        this.owner = zoneBasinWindow;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.handleFirstAction();
    }
}
