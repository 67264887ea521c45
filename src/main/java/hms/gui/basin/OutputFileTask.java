package hms.gui.basin;

/**
 * INTERNAL CLASS - sets the contents of the output file field
 */
class OutputFileTask implements Runnable {

	final OptimizerEditPanel editor;
	
	private final String text;
	
	OutputFileTask(OptimizerEditPanel opPane, String output) {
		editor = opPane;
		text = output;
	}
	
	// overrides
	
	@Override
	public void run() {
		// Does nothing if the panel closed before this task ran.
		if (editor.closed) return;
			
		editor.outputField.setInitialText(text);
	}

}
