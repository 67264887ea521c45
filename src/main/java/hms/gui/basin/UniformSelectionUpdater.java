/*
 * Sets the uniform combo box to the yes or no entry for the given flag, as both the selected and
 * the saved item.
 */
package hms.gui.basin;

import hms.Messages;

class UniformSelectionUpdater implements Runnable {

	final FrequencyPanel panel;
	private final boolean uniform;
	
	UniformSelectionUpdater(FrequencyPanel panel, boolean uniform) {
		this.panel = panel;
		this.uniform = uniform;
	}
	
    public void run() {
        
        // No disposed check is made, so run always writes to the box.
        if (uniform) {
            panel.uniformBox.setSelectedItem(
            	Messages.getString("Frequency_Uniform_Yes"));
            this.panel.uniformBox.setSavedItem(
            	Messages.getString("Frequency_Uniform_Yes"));
        }
        else {
            panel.uniformBox.setSelectedItem(
            	Messages.getString("Frequency_Uniform_No"));
            this.panel.uniformBox.setSavedItem(
            	Messages.getString("Frequency_Uniform_No"));
        }
    
    }	// run

}
