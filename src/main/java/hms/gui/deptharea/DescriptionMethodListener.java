/*
 * Forwards a button press to the owning dialog's showDescription, which opens a description dialog
 * when the selected name still resolves in the project.
 */
package hms.gui.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DescriptionMethodListener implements ActionListener {
    final MethodListDialog owner;
    
    DescriptionMethodListener(MethodListDialog owner) {
    	this.owner = owner;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
    	this.owner.showDescription();
    }
}
