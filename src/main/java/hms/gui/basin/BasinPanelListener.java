package hms.gui.basin;

import hms.model.basin.BasinElement2;
import hms.model.basin.NullBasinElement;

/**
 * Watch for pause and name changes.
 *
 */
public class BasinPanelListener extends NullBasinElement {
	
	protected AbstractBasinPanel panel;
	final AbstractBasinPanel owner;
	
	public BasinPanelListener(AbstractBasinPanel newOwner, AbstractBasinPanel thePanel, BasinElement2 basin) {
		
		super(basin);
		
		owner = newOwner;
		panel = thePanel;
	}
	
	@Override
	public void detach() {
		super.detach();

		panel = null;
	}
	
	@Override
	public void setPaused(boolean paused){
		// Re-reads owner.basin on each pause change, so the panel follows whatever basin the owner
		// holds now. A null panel after release is swallowed.
		try {
			// reset the basin in the panel to
			// the owner's basin
			panel.setBasin(owner.basin);
		} catch (NullPointerException e) {
			//Panel closed
		}
	}
	
	/**
	 * When the basin element's name changes, pass the new name
	 * to the panel.
	 *
	 * @param oldName The old name
	 * @param newName The new name
	 */
	@Override
	public void onStringPairChanged(String oldName, String newName) {
		// Forwards only the new name; the old one is not used. After release the null panel is
		// caught and the change is ignored.
		try {
			panel.setBasinName(newName);
		} catch (NullPointerException e) {
			//Panel closed
		}
	}
}
