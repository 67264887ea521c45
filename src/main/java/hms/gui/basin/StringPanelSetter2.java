package hms.gui.basin;

/**
 * INTERNAL CLASS - sets the contents of the second field on the panel
 */
class StringPanelSetter2 implements Runnable {

	final BlbPanel panel;
	
	private final String text;
	
	StringPanelSetter2(BlbPanel blbPanel, String s) {
		panel = blbPanel;
		text = s;
	}

	// overrides
	
	@Override
	public void run() {
		// Does nothing if the panel closed before this task ran.
		if (panel.closed) return;
		
		panel.secondField.setInitialText(text);
	}

}
