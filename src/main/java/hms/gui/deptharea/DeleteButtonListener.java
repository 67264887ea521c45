/*
 * Forwards a Delete button click to GageManagerDialog.deleteGage, which removes the selected gage
 * after an optional confirmation.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteButtonListener implements ActionListener
{
    final GageManagerDialog dialog;
    DeleteButtonListener(GageManagerDialog dialog) { this.dialog = dialog; }
    @Override
    public void actionPerformed(ActionEvent e) {this.dialog.deleteGage();}
}
