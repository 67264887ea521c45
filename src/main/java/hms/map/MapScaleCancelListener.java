/*
 * Closes the map scale dialog from its Cancel button by hiding and disposing it, without sending
 * any scale limits to the basin settings.
 */
package hms.map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MapScaleCancelListener implements ActionListener {
    final MapScaleDialogInitializer initializer;

    MapScaleCancelListener(MapScaleDialogInitializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        initializer.dialog.setVisible(false);
        initializer.dialog.dispose();
    }
}
