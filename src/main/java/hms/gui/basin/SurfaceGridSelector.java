package hms.gui.basin;

class SurfaceGridSelector implements Runnable {
	final SurfaceGridPanel owner;
	private final String gridName;

	SurfaceGridSelector(SurfaceGridPanel panel, String gridName) {
		this.owner = panel;
		this.gridName = gridName;
	}

	/**
	 * Update the gui components on the thread run by the swing
	 * dispatcher.
	 */
	@Override
	public void run() {
		// Skipped after release, when the panel's fields are no longer shown.
		if(owner.closed == true)
			return;
		owner.nameField.setInitialText(gridName);
	}
}
