/*
 * Event-thread task that sets the basin panel's name label to the given text, doing nothing once
 * the panel is closed.
 */
package hms.gui.basin;

class BasinNameTextUpdater implements Runnable {

    final BasinEditorPanel owner;
	private final String text;

	BasinNameTextUpdater(BasinEditorPanel owner, String newText) {
        this.owner = owner;
		text = newText;
	}

	@Override
	public void run() {
                if (owner.closed)
                    return;	
		owner.nameLabel.setText(text);
	}

}
