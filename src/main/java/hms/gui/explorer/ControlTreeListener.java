/*
 * Refreshes the explorer's tabs whenever the watched settings report a size change.
 */
package hms.gui.explorer;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

public class ControlTreeListener
extends ModelListener2 {
	private ExplorerPanel explorer;

	public ControlTreeListener(ProgramSettings placement, ExplorerPanel explorer) {
		super(placement);
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		super.detach();
		// Once explorer is null, a later size event throws NullPointerException, which the handler
		// catches and ignores.
		this.explorer = null;
	}

	@Override
	public void onSizeChanged(int n) {
		try {
			// The new size n is not used; every change triggers a full tab refresh.
			this.explorer.refreshTabs();
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}
}
