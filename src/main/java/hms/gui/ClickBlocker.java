/*
 * Beeps on each mouse click it receives and marks the click consumed, so handlers that check
 * isConsumed can skip it.
 */
package hms.gui;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse blocker for <code>BusyFrame</code>.
 *
 */
class ClickBlocker extends MouseAdapter {

    final BusyFrame frame;
    ClickBlocker(BusyFrame frame) {
        this.frame = frame;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        Toolkit.getDefaultToolkit().beep();
        e.consume();
    }
}
