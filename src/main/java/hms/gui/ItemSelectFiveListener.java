package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects tool 5, but only while the frame reports items as selectable.
 */
class ItemSelectFiveListener implements ActionListener {
    final MainFrame frame;

    ItemSelectFiveListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.isItemSelectable()) {
            frame.selectTool(5);
        }
    }
}
