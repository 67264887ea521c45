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
	    // Any action puts the owner's view back in pointer mode.
	    owner.view.enablePointerMouse();
    }
}
