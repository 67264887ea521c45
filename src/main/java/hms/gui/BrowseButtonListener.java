/*
 * Forwards a click to the layout's dialog by calling its browseLocation handler with the original
 * event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseButtonListener implements ActionListener {

    final SaveProjectLayout layout;

    BrowseButtonListener(SaveProjectLayout layout) {
        this.layout = layout;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        layout.dialog.browseLocation(e);
    }
}
