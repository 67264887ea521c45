/*
 * Maps a percentage onto one of five center-of-frequency combo box entries and writes it as both
 * the selected and the saved item. run does nothing once the panel is marked disposed.
 */
package hms.gui.basin;

import hms.Messages;

class CenterFrequencyUpdater implements Runnable {

	final FrequencyPanel panel;
	private final double percent;
	
	CenterFrequencyUpdater(FrequencyPanel panel, double percent) {
		this.panel = panel;
		this.percent = percent;
	}
	
    /*------------------------------------------------------------------------*/

	/**
	 * Updates the center of frequency combo box in the event of an update from
	 * the model.
	 */
    public void run() {
    	
    	if (panel.disposed) return;
    	
        // Thresholds are strict and are checked from the top down, so the first match wins. For
        // example, 80 gives the 75 entry, 74 or 70 gives the 67 entry, 50 gives the 50 entry, and
        // 33 gives the 33 entry. 32, zero or a negative value fall through to the 25 entry.
        if (percent > 74) {
            this.panel.centerBox.setSelectedItem(
            	Messages.getString("Frequency_Center_75"));
            panel.centerBox.setSavedItem(
				Messages.getString("Frequency_Center_75"));
        }
        else if (percent > 66) {
            this.panel.centerBox.setSelectedItem(
            	Messages.getString("Frequency_Center_67"));
			panel.centerBox.setSavedItem(
				Messages.getString("Frequency_Center_67"));
        }
        else if (percent > 49) {
            this.panel.centerBox.setSelectedItem(
            	Messages.getString("Frequency_Center_50"));
			panel.centerBox.setSavedItem(
				Messages.getString("Frequency_Center_50"));
        }
        else if (percent > 32) {
            this.panel.centerBox.setSelectedItem(
            	Messages.getString("Frequency_Center_33"));
			panel.centerBox.setSavedItem(
				Messages.getString("Frequency_Center_33"));
        }
        else {
            this.panel.centerBox.setSelectedItem(
            	Messages.getString("Frequency_Center_25"));
			panel.centerBox.setSavedItem(
				Messages.getString("Frequency_Center_25"));
        }
    		
    }	// run

    /*------------------------------------------------------------------------*/

}
