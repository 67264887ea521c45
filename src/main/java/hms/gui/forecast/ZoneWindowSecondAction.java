/*
 * Action listener that ignores the event's details and calls the owning zone window's
 * handleSecondAction.
 */
package hms.gui.forecast;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoneWindowSecondAction
implements ActionListener {
    final ZoneBasinWindow owner;
    ZoneWindowSecondAction(ZoneBasinWindow zoneBasinWindow) {
        this.owner = zoneBasinWindow;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.handleSecondAction();
    }
}
