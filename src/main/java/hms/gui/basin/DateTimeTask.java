package hms.gui.basin;

import hms.model.data.DataUtil;

/**
 * INTERNAL CLASS - updates the name label when it still shows the old name
 */
class DateTimeTask implements Runnable {

	final OptimizerEditPanel editor;
	
	private final String oldName;
	private final String newName;
	
	DateTimeTask(OptimizerEditPanel optimizerEditPanel, String oldName, String newName) {
		this.editor = optimizerEditPanel;
		this.oldName = oldName;
		this.newName = newName;
	}

	// overrides
	
	@Override
	public void run() {
		if (editor.closed) return;
		
		// Replace the label only while it still shows the old name, so a newer label set elsewhere
		// is kept. Names compare with the data comparator.
		if (DataUtil.getNameComparator().compare(editor.nameLabel.getText(), oldName) == 0)
			editor.nameLabel.setText(newName);
	}
}
