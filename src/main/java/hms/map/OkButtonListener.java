/*
 * Handles OK: it saves every panel, closes the dialog with a host refresh, then writes the map's
 * glyph record to its .gdr file.
 */
package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
    final DialogInitializer2 initializer;

    OkButtonListener(DialogInitializer2 initializer) {
        this.initializer = initializer;
    }

    public void actionPerformed(ActionEvent e) {
        initializer.dialog.savePanels();
        initializer.dialog.close();
        initializer.dialog.dismiss();
        initializer.dialog.saveGlyphFile();
    }
}
