/*
 * Routes a click to the layout's dialog by calling its createNewProject method with the event; the
 * layout attaches it to the description button.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DescriptionEditorListener implements ActionListener {

    final SaveProjectLayout layout;

    DescriptionEditorListener(SaveProjectLayout layout) {
        this.layout = layout;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        layout.dialog.createNewProject(e);
    }
}
