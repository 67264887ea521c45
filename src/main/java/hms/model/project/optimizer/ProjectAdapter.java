/*
 * Listener on one optimizer trial whose setters and open/close callbacks all have empty bodies. A
 * subclass overrides just the events it handles, and it receives the trial's loaded state through
 * setEnabled.
 */
package hms.model.project.optimizer;

import hec.heclib.util.HecTime;

import hms.model.project.TimeWindow;

import java.util.TimeZone;

public class ProjectAdapter extends TrialListener {
	
	public ProjectAdapter(OptimizerTrial trial){
		super(trial);
	}
	
	@Override
	public void detach() {
		super.detach();
	}
	
	public void setName(String newValue) {
	}
	
	public void setStartTime(HecTime newValue) {
	}

	public void setEndTime(HecTime newValue) {
	}

	public void setInterval(int newValue) {
	}

	public void setTimeZone(TimeZone newValue) {
	}

	public void setWindow(TimeWindow newValue) {
	}

	public void setDescription(String newValue) {
	}

	public void setUnits(String newValue) {
	}

	public void setLabel(String oldValue) {
	}
	
	public void setNameAndLabel(String oldValue, String newValue){		
    }

	public void setEnabled(boolean enabled) {		
	}

	/** The trial's simulation was made or let go: handed on as setEnabled. */
	@Override
	public void loadedChanged(boolean loaded) {
		setEnabled(loaded);
	}


    public void setFilePath(String filename) {
    }

	public void onOpen() {
	}

	public void onClose() {
	}
}
