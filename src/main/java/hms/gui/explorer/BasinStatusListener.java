/*
 * Keeps the explorer tree in step with a basin's open state: opening queues the basin node to be
 * added, and closing removes its layer node. Calls made after detach hit the cleared explorer
 * field, and their NullPointerException is swallowed.
 */
package hms.gui.explorer;

import hms.model.basin.Basin2;
import hms.model.basin.BasinWatcher;

public class BasinStatusListener extends BasinWatcher {

	private ExplorerPanel explorer;
	
	public BasinStatusListener(Basin2 basin, ExplorerPanel explorer) {
		super(basin);
		this.explorer = explorer;
	}
	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}
	/*********************************************************
	 * Basin Status events
	 **********************************************************/
	@Override
	public void onOpened() {
		// add new node to node tree
		try {
			explorer.runLaterAddNode(this.getBasinName());
		} catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
	@Override
	public void onClosing() {
		try {
			explorer.removeBasinLayerNode(this.getBasinName());
		} catch (NullPointerException e) {
	    	// ignore null pointer
		}
	}
}
