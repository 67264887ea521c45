/*
 * Event-thread task that loads text into the sediment panel's erosion rate field as its initial
 * value, skipping closed panels.
 */
package hms.gui.basin;

class RateTextUpdater implements Runnable {

    final SedimentBasinPanel owner;
	private final String text;

	RateTextUpdater(SedimentBasinPanel owner, String newText) {
        this.owner = owner;
		text = newText;
	}

	@Override
	public void run() {
                if (owner.closed)
                    return;	
		owner.erosionRateField.setInitialText(text);
	}

}
