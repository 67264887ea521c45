/*
 * Mouse listener placed on a BusyDialog's glass pane while it is busy, so each click landing on
 * the pane beeps and is consumed.
 */
package hms.gui;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BlockMouseClicks extends MouseAdapter {
    
    final BusyDialog owner;
    
    BlockMouseClicks(BusyDialog owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public void mouseClicked(MouseEvent e) {
        Toolkit.getDefaultToolkit().beep();
        e.consume();
    }
}
