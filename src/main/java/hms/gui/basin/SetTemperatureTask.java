package hms.gui.basin;

/** A Runnable class that updates the Temperature field on the 
 * Met Longwave Radiation Editor. 
 */
class SetTemperatureTask implements Runnable {
	private final String text;

	/**
	 * Constructor for this class.
	 * @param s The String of text to be used to update the temperature field on the 
	 * MetLongwaveEditor.
	 */
	SetTemperatureTask(MetLongwaveEditor e, String s) {
		owner = e;
		text = s;
	}

	final MetLongwaveEditor owner;

	/**
	 * Method that may be called safely by the event-dispatch thread for the
	 * purpose of updating the text in the temperature field on the
	 * MetLongwaveEditor.
	 */
	@Override
	public void run() {
		// Tasks queued before release can still run. The closed check makes them skip the field
		// update.
		if (owner.closed) return;
		
		owner.temperatureField.setInitialText(text);
	}
}
