/*
 * Adds the explorer entry for a meteorologic model when it starts and removes that model's node
 * when it stops, using this component's getName().
 */
package hms.gui.explorer;

import hms.model.met.MetComponent;
import hms.model.met.MetProxy;

public class MetModelTreeListener
extends MetComponent {
	private ExplorerPanel explorer;

	public MetModelTreeListener(MetProxy model, ExplorerPanel explorer) {
		super(model);
		this.explorer = explorer;
	}

	@Override
	public void unregister() {
		// After unregister, explorer is null, so start and stop events are caught as
		// NullPointerException and ignored.
		super.unregister();
		this.explorer = null;
	}

	@Override
	public void onStart() {
		try {
			this.explorer.addMetEntry(this.getName());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void onStop() {
		try {
			this.explorer.removeModelNode(this.getName());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}
}
