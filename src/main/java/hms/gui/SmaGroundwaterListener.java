/*
 * Holds the MainFrame given at construction; any action event asks it to open the SMA_GROUNDWATER
 * baseflow method, ignoring the event's contents.
 */
package hms.gui;

import hms.model.basin.baseflow.BaseflowMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SmaGroundwaterListener implements ActionListener
{
    final MainFrame dialog;
    SmaGroundwaterListener(MainFrame dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.openBaseflowMethod(BaseflowMethod.SMA_GROUNDWATER);
    }
}
