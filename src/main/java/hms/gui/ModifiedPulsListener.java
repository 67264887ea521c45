/*
 * Holds the MainFrame given at construction; any action event asks it to open the MODIFIED_PULS
 * routing method, ignoring the event itself.
 */
package hms.gui;

import hms.model.basin.RouteMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifiedPulsListener implements ActionListener
{
    final MainFrame dialog;
    ModifiedPulsListener(MainFrame dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.openRouteMethod(RouteMethod.MODIFIED_PULS);
    }
}
