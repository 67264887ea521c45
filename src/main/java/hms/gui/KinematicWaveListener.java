/*
 * Holds the MainFrame given at construction; any action event asks it to open the
 * KINEMATIC_WAVE_ROUTE routing method, ignoring the event itself.
 */
package hms.gui;

import hms.model.basin.RouteMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class KinematicWaveListener implements ActionListener
{
    final MainFrame dialog;
    KinematicWaveListener(MainFrame dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.openRouteMethod(RouteMethod.KINEMATIC_WAVE_ROUTE);
    }
}
