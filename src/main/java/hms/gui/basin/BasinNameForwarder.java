package hms.gui.basin;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

/**
 * Inform the panel that the basin model's name has changed.
 *
 */
class BasinNameForwarder extends BasinListener {
	//Fields
	final AbstractBasinPanel owner;
	private AbstractBasinPanel panel;
	
	public BasinNameForwarder(AbstractBasinPanel newOwner, AbstractBasinPanel thePanel, 
			BasinModel model) {
		super(model);
		
		owner  = newOwner;
		panel = thePanel;
	}
	
	@Override
	public void detach() {
		super.detach();
		// Clearing panel makes later onNameChanged calls fall into the catch below instead of
		// reaching a released panel.
		panel = null;
	}
	
	@Override
	public void onNameChanged(String newName) {
		
		// A null panel means release already ran; the callback is dropped silently.
		try {
			panel.setNameLabelText(newName);
		} catch(NullPointerException e) {
			//The panel has been released
		}
	}
}
