package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Selects tool 1, but only while the frame reports items as selectable.
 */
class ItemSelectOneListener implements ActionListener {
    final MainFrame frame;

    ItemSelectOneListener(MainFrame frame) {
        this.frame = frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (frame.isItemSelectable()) {
            frame.selectTool(1);
        }
    }
}
