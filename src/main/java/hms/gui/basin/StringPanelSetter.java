package hms.gui.basin;

/**
 * INTERNAL CLASS - sets the contents of the first field on the panel
 */
class StringPanelSetter implements Runnable {

	final BlbPanel panel;
	
	private final String text;
	
	StringPanelSetter(BlbPanel blbPanel, String s) {
		panel = blbPanel;
		text = s;
	}
	
	// overrides
	
	@Override
	public void run() {
		// Does nothing if the panel closed before this task ran.
		if (panel.closed) return;
		
		panel.firstField.setInitialText(text);
	}

}
