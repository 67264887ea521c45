/*
 * Holds the MainFrame given at construction; any action event asks it to open the
 * BUILD_UP_WASH_OFF erosion method, ignoring the event's contents.
 */
package hms.gui;

import hms.model.basin.sediment.ErosionMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BuildUpWashOffListener implements ActionListener
{
    final MainFrame dialog;
    BuildUpWashOffListener(MainFrame dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.openErosionMethod(ErosionMethod.BUILD_UP_WASH_OFF);
    }
}
