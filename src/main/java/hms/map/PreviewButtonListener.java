/*
 * Handles Preview: it saves every panel and requests a host refresh, though close also hides and
 * disposes the dialog.
 */
package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PreviewButtonListener implements ActionListener {
    final DialogInitializer2 initializer;

    PreviewButtonListener(DialogInitializer2 initializer) {
        this.initializer = initializer;
    }

    public void actionPerformed(ActionEvent e) {
        initializer.dialog.savePanels();
        initializer.dialog.close();
    }
}
