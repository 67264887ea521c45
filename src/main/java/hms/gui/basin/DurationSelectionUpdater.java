/*
 * Turns a duration in minutes into one of the combo box's duration entries and records it as the
 * saved item; run returns early once the panel is disposed. The minutes must match a listed value
 * exactly. Each branch changes the selection only if it differs from the current one, while the
 * saved item is always written.
 */
package hms.gui.basin;

import hms.Messages;

class DurationSelectionUpdater implements Runnable {

	final FrequencyPanel panel;
	private final int minutes;
	
	DurationSelectionUpdater(FrequencyPanel panel, int minutes) {
		this.panel = panel;
		this.minutes = minutes;
	}
	
    public void run() {
    	
    	if (panel.disposed) return;
    	
    	// The cast and the compareTo calls below expect the box to hold a String selection; a null
    	// selection would make compareTo throw before anything is set.
    	String selection = (String)panel.durationBox.getSelectedItem();
    	
    	// 240 hrs
    	if (minutes == 240*60) {
    		
    		// Make sure it's checked
            if(selection.compareTo(
            	Messages.getString(
            	"Frequency_Duration_10day")) != 0
            	) {
                // 240*60 is 14400 minutes. setSelectedItem is skipped when the current text
                // already equals this entry, so the box is left alone in that case.
                this.panel.durationBox.setSelectedItem(
                	Messages.getString("Frequency_Duration_10day"));
            }
            
            // The saved item is written whether or not the selection changed, so it follows the
            // model value even when the box already showed it.
            panel.durationBox.setSavedItem(
            	Messages.getString("Frequency_Duration_10day"));
            
    	}
    	
    	// 168 hrs
    	else if (minutes == 7*24*60) {

    		// Make sure it's checked
            if(selection.compareTo(
            	Messages.getString(
            	"Frequency_Duration_7day")) != 0) {
                // The 7-day test compares with 7*24*60, which is 10080 minutes.
                this.panel.durationBox.setSelectedItem(
                	Messages.getString("Frequency_Duration_7day"));
            }
        
            panel.durationBox.setSavedItem(
            	Messages.getString("Frequency_Duration_7day"));
            
    	}
    	
    	// 96 hrs
    	else if (minutes == 4*24*60) {
    		
    		// Make sure it's checked
            if(selection.compareTo(
            	Messages.getString(
            	"Frequency_Duration_4day")) != 0) {
                // 4*24*60 gives 5760 minutes for the 4-day entry.
                this.panel.durationBox.setSelectedItem(
                	Messages.getString("Frequency_Duration_4day"));
            }
            
            panel.durationBox.setSavedItem(
            	Messages.getString("Frequency_Duration_4day"));
            
    	}
    	
    	// 48 hrs
    	else if (minutes == 2880) {

    		// Make sure it's checked
            if(selection.compareTo(
            	Messages.getString(
            	"Frequency_Duration_2day")) != 0) {
                // 2880 minutes is 48 hours, the 2-day entry; the 1440 branch below is the 1-day
                // entry.
                this.panel.durationBox.setSelectedItem(
                	Messages.getString("Frequency_Duration_2day"));
			}
            
            panel.durationBox.setSavedItem(
            	Messages.getString("Frequency_Duration_2day"));

    	}
    	
    	// 24 hrs
    	else if (minutes == 1440) {
    		
    		// Make sure it's checked
    		if(selection.compareTo(
				Messages.getString(
				"Frequency_Duration_1day")) != 0) {
    			this.panel.durationBox.setSelectedItem(
    				Messages.getString("Frequency_Duration_1day"));
    		}
    		
    		panel.durationBox.setSavedItem(
    			Messages.getString("Frequency_Duration_1day"));
    		
    	}
    	else if (minutes == 720) {
    		if(selection.compareTo(
    			Messages.getString(
    			"Frequency_Duration_12hr")) != 0) {
    			// 720, 360, 180 and 120 minutes map to the 12, 6, 3 and 2 hour entries in the same
    			// check-then-save way.
    			this.panel.durationBox.setSelectedItem(
    				Messages.getString("Frequency_Duration_12hr"));
    		}
    		
    		panel.durationBox.setSavedItem(
    			Messages.getString("Frequency_Duration_12hr"));
    		
    	}
    	else if (minutes == 360) {
    		if(selection.compareTo(
	    		Messages.getString(
				"Frequency_Duration_6hr")) != 0) {
		            this.panel.durationBox.setSelectedItem(
		            	Messages.getString("Frequency_Duration_6hr"));
    		}
    		
    		panel.durationBox.setSavedItem(
    			Messages.getString("Frequency_Duration_6hr"));
    		
    	}
    	else if (minutes == 180) {
    		if(selection.compareTo(
	    		Messages.getString(
	    		"Frequency_Duration_3hr")) != 0) {
		            this.panel.durationBox.setSelectedItem(
		            	Messages.getString("Frequency_Duration_3hr"));
    		}
    		
    		panel.durationBox.setSavedItem(
    			Messages.getString("Frequency_Duration_3hr"));
    		
    	}
    	else if (minutes == 120) {
    		if(selection.compareTo(
    			Messages.getString(
    			"Frequency_Duration_2hr")) != 0) {
    			this.panel.durationBox.setSelectedItem(
    				Messages.getString("Frequency_Duration_2hr"));
    		}
    		
    		panel.durationBox.setSavedItem(
    			Messages.getString("Frequency_Duration_2hr"));
    		
    	}
    	else {

    		// 60 = 1 hr
            if(selection.compareTo(
	            Messages.getString(
	            "Frequency_Duration_1hr")) != 0) {
                // Every value not matched above lands here, not just 60. For example, 90 or 30
                // minutes also selects the 1-hour entry.
                this.panel.durationBox.setSelectedItem(
                	Messages.getString("Frequency_Duration_1hr"));
            }
            
            this.panel.durationBox.setSavedItem(
            	Messages.getString("Frequency_Duration_1hr"));
            
    	}
    }	// run
    
}
