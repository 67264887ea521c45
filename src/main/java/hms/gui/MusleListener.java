/*
 * Holds the MainFrame given at construction; any action event asks it to open the MUSLE erosion
 * method, ignoring the event itself.
 */
package hms.gui;

import hms.model.basin.sediment.ErosionMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MusleListener implements ActionListener
{
    final MainFrame dialog;
    MusleListener(MainFrame dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.openErosionMethod(ErosionMethod.MUSLE);
    }
}
