/*
 * Forwards a Rename button click to GageManagerDialog.renameGage, which opens a rename dialog for
 * the selected gage.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameButtonListener implements ActionListener
{
    final GageManagerDialog dialog;
    RenameButtonListener(GageManagerDialog dialog) {this.dialog = dialog;}
    @Override
    public void actionPerformed(ActionEvent e) {this.dialog.renameGage();}
}
