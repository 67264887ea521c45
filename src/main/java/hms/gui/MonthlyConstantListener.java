/*
 * Holds the MainFrame given at construction; any action event asks it to open the MONTHLY_CONSTANT
 * baseflow method, ignoring the event's contents.
 */
package hms.gui;

import hms.model.basin.baseflow.BaseflowMethod;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MonthlyConstantListener implements ActionListener
{
    final MainFrame dialog;
    MonthlyConstantListener(MainFrame dialog)
    {
        this.dialog = dialog;
    }
    public void actionPerformed(ActionEvent ev)
    {
        dialog.openBaseflowMethod(BaseflowMethod.MONTHLY_CONSTANT);
    }
}
