package hms.gui.results;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerCloseListener
    implements ActionListener
{
    final ResultsFrame2 owner;

    OwnerCloseListener(ResultsFrame2 owner)
    {
        this.owner=owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
	    // Any action disposes the owner's view without checking the event source.
	    owner.view.enablePointerMouse();
    }
}
