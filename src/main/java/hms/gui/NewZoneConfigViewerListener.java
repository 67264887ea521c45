/*
 * Routes viewer button clicks to the builder's dialog, which opens a DescriptionDialog for editing
 * the component description field.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewZoneConfigViewerListener  implements ActionListener {

    @Override
	public void actionPerformed(ActionEvent evt) {
        owner.dialog.openDescriptionEditor(evt);
    }

    NewZoneConfigViewerListener (NewZoneConfigDialogBuilder owner) {
        this.owner = owner;
    }

    final NewZoneConfigDialogBuilder owner;
}
