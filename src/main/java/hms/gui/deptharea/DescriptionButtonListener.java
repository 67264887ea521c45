/*
 * Forwards a Description button click to GageManagerDialog.editDescription, which opens a dialog
 * for editing the description of the gage selected in the list.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DescriptionButtonListener implements ActionListener
{
    final GageManagerDialog dialog;

    DescriptionButtonListener(GageManagerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        this.dialog.editDescription();
    }
}
