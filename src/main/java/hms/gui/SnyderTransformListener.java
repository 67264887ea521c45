/*
 * Holds the MainFrame given at construction; any action event asks it to open the SNYDER transform
 * method, ignoring the event's contents.
 */
package hms.gui;

import hms.model.basin.transform.TransformMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SnyderTransformListener implements ActionListener
{
    final MainFrame dialog;
    SnyderTransformListener(MainFrame dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.openTransformMethod(TransformMethod.SNYDER);
    }
}
