/*
 * Closes whatever object sits in the owner field of the given WindowCloseListener, by calling its
 * close method on each action event.
 */
package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener2 
    implements ActionListener
{
	
    CloseListener2(WindowCloseListener _super)
    {
        owner = _super;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
    	owner.owner.close();
    }

    final WindowCloseListener owner;
}
