/*
 * Forwards a button press to the owning dialog's newMethod, which opens a table editor for a new
 * met entry.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewMethodListener implements ActionListener {
	final MethodListDialog owner;
	
	NewMethodListener(MethodListDialog owner) {
		this.owner = owner;
	}
	
    @Override
    public void actionPerformed(ActionEvent evt) {
    	this.owner.newMethod();
    }
}
