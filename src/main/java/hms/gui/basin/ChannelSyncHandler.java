package hms.gui.basin;

import hms.model.basin.AbstractBasinElement;
import hms.model.basin.BasinComponent;

/**
 * Refreshes a subbasin panel when its element is renamed or changed. A late callback after
 * dispose meets a null owner and is dropped.
 */
class ChannelSyncHandler extends AbstractBasinElement {

	private ElementPanel owner;
	final ElementPanel panel;

	ChannelSyncHandler(ElementPanel panel, ElementPanel owner, BasinComponent element) {
		super(element);
		this.panel = panel;
		this.owner = owner;
	}

	public void dispose() {
		detach();
		owner = null;
	}

	public void release() {
		dispose();
	}

	@Override
	public void onStringPairChanged(String oldName, String newName) {
		refreshOwner();
	}

	@Override
	public void onStringChanged(String description) {
		refreshOwner();
	}

	private void refreshOwner() {
		try {
			javax.swing.SwingUtilities.invokeLater(new RefreshTask(owner));
		}
		catch (NullPointerException e) {
			// ignore once disposed
		}
	}

	/** Runs the owner's refresh on the event thread. */
	static class RefreshTask implements Runnable {
		private final ElementPanel target;

		RefreshTask(ElementPanel target) {
			this.target = target;
		}

		public void run() {
			if (target != null) {
				target.refresh();
			}
		}
	}
}
