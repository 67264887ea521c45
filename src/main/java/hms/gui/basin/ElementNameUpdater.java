package hms.gui.basin;

class ElementNameUpdater implements Runnable {
	final SurfaceGridPanel owner;
	private final String text;

	ElementNameUpdater(SurfaceGridPanel panel, String name) {
		this.owner = panel;
		this.text = name;
	}

	/**
	 * Update the gui components on the thread run by the swing
	 * dispatcher.
	 */
	@Override
	public void run() {
		// Queued updates may run after release; closed makes them do nothing.
		if(owner.closed == true)
			return;
		owner.valueLabel.setText(text);
	}
} // ElementNameUpdater
