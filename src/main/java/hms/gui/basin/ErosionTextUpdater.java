/*
 * Event-thread task that loads text into the sediment panel's erosion threshold field as its
 * initial value, skipping closed panels.
 */
package hms.gui.basin;

class ErosionTextUpdater implements Runnable {

    final SedimentBasinPanel owner;
	private final String text;

	ErosionTextUpdater(SedimentBasinPanel owner, String newText) {
        this.owner = owner;
		this.text = newText;
	}

	@Override
	public void run() {
                if (owner.closed)
                    return;	
		owner.erosionThresholdField.setInitialText(text);
	}

}
