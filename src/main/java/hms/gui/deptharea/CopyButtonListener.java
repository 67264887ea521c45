/*
 * Forwards a click on the Copy button to the owning GageManagerDialog's copyGage, which copies the
 * selected gage.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyButtonListener implements ActionListener
{
    final GageManagerDialog dialog;
    CopyButtonListener(GageManagerDialog dialog) {this.dialog = dialog;}
    @Override
    public void actionPerformed(ActionEvent e) { dialog.copyGage(); }
}
