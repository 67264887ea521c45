/*
 * On each action, puts the owner's current name-field text into its control object, swallowing an
 * interrupt, and schedules a refresh whether or not the put completed.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitListener
    implements ActionListener
{

    SubmitListener(WindowCloseListener windowcloselistener)
    {
        owner = windowcloselistener;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        try
        {
        	owner.owner.control.put(owner.owner.nameField.getText());
        }
        catch(InterruptedException interruptedexception) { }
        owner.owner.scheduleRefresh();
    }

    final WindowCloseListener owner;
}
