/*
 * On each action, puts an empty string into the control object of the owner's owner, ignoring an
 * interrupt, then asks that same object to schedule a refresh.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener
    implements ActionListener
{

    ResetListener(WindowCloseListener windowcloselistener)
    {
        owner = windowcloselistener;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        try
        {
        	owner.owner.control.put("");
        }
        catch(InterruptedException interruptedexception) { }
        owner.owner.scheduleRefresh();
    }

    final WindowCloseListener owner;
}
