/*
 * Relays the Save As button's click to the layout's dialog, which saves through saveProject with
 * the event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveAsListener implements ActionListener {

    final SaveProjectLayout layout;

    SaveAsListener(SaveProjectLayout layout) {
        this.layout = layout;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        layout.dialog.saveProject(e);
    }
}
