/*
 * Relays sort and move events from a basin's compute context to the explorer's node for that
 * basin, which is looked up by this listener's getName().
 */
package hms.gui.explorer;

import hms.model.basin.ComputeAdapter;
import hms.model.basin.ComputeContext;

public class BasinTreeListener
extends ComputeAdapter {
	private ExplorerPanel explorer;

	public BasinTreeListener(ComputeContext network, ExplorerPanel explorer) {
		super(network);
		this.explorer = explorer;
	}

	@Override
	public void dispose() {
		super.dispose();
		this.explorer = null;
	}

	@Override
	public void onSorted() {
		try {
			this.explorer.updateNodeLabel(this.getName());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void onMoved(int index0, int index1, int shift) {
		try {
			// The moved range and its shift pass unchanged to the explorer so that it can move the
			// matching cells.
			this.explorer.updateNodeCell(this.getName(), index0, index1, shift);
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}
}
