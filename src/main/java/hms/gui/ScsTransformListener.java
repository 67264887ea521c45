/*
 * Holds the MainFrame given at construction; any action event asks it to open the SCS_TRANSFORM
 * transform method, ignoring the event itself.
 */
package hms.gui;

import hms.model.basin.transform.TransformMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScsTransformListener implements ActionListener
{
    final MainFrame dialog;
    ScsTransformListener(MainFrame dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.openTransformMethod(TransformMethod.SCS_TRANSFORM);
    }
}
