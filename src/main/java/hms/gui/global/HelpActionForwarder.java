package hms.gui.global;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <p>Title: HelpActionForwarder</p>
 * <p>Description: Forwards action events to the onPrint() method
 * of the editor.</p>
 */
class HelpActionForwarder implements ActionListener {
    final BasinElementEditor owner;

    HelpActionForwarder(BasinElementEditor owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Passes the event through unchanged to the owning editor's print handler.
        owner.onPrint(e);
    }
}
