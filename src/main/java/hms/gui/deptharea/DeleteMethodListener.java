/*
 * Forwards a button press to the owning dialog's deleteMethod, which may ask for confirmation and
 * then queues deletion of the selected entry.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteMethodListener implements ActionListener {
    final MethodListDialog owner;
    
    DeleteMethodListener(MethodListDialog owner) {
    	this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
    	this.owner.deleteMethod();
    }
}
