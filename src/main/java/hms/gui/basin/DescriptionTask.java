package hms.gui.basin;

/**
 * INTERNAL CLASS - sets the contents of the description field
 */
class DescriptionTask implements Runnable {

	final OptimizerEditPanel editor;
	
	private final String text;
	
	DescriptionTask(OptimizerEditPanel opPane, String desc) {
		editor = opPane;
		text = desc;
	}

	// overrides
	
	@Override
	public void run() {
		// Does nothing if the panel closed before this task ran.
		if (editor.closed) return;
		
		editor.descriptionField.setInitialText(text);
	}
}
