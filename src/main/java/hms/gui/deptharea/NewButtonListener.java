/*
 * Forwards a New button click to GageManagerDialog.createGage, which opens a table editor for a
 * gage of the type currently shown.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewButtonListener implements ActionListener
{
    final GageManagerDialog dialog;
    NewButtonListener(GageManagerDialog dialog) { this.dialog = dialog; }
    @Override
    public void actionPerformed(ActionEvent e) { dialog.createGage(); }
}
