/*
 * Runnable for the Swing thread that puts the given text into the owner's nitrogen saturation
 * field unless the owner is closed.
 */
package hms.gui.basin;

class PanelTextUpdater implements Runnable {
	final BasinAlgaeEditor owner;
	private final String updateText;
	
	PanelTextUpdater(BasinAlgaeEditor basinAlgaeEditor, String str) {
		owner = basinAlgaeEditor;
		updateText = str;
	}
	
	@Override
	public void run() {
		if (owner.closed) return;
		
		owner.nitrogenSaturationField.setInitialText(updateText);
	}
	
}
