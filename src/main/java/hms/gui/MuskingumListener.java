/*
 * Holds the MainFrame given at construction; any action event asks it to open the MUSKINGUM
 * routing method, ignoring the event itself.
 */
package hms.gui;

import hms.model.basin.RouteMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MuskingumListener implements ActionListener
{
    final MainFrame dialog;
    MuskingumListener(MainFrame dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.openRouteMethod(RouteMethod.MUSKINGUM);
    }
}
