package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastManager;

import java.util.concurrent.Callable;

/**
 * 
 * The class can be run as a separate task to rename a forecast and update its note.
 * 
 */
public class ForecastNoteTask implements Callable {

	private String forecastName;
	private String scenario;
	private String note;

	/**
	 * Create a forecast update task.
	 * 
	 * @param forecastName forecast to update
	 * @param scenario new scenario name
	 */
	public ForecastNoteTask(String forecastName, String scenario) {
		this.forecastName =  forecastName;
		this.scenario = scenario;
		note = null;
	}
	
	/**
	 * Optional note setter.
	 * 
	 * @param note new note
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * The same as setNote.
	 * 
	 * @param description new note
	 */
	public void setDescription(String description) {
		setNote(description);
	}
	
	/**
	 * Execute the task.
	 * 
	 * @return operation status
	 * @throws Exception exception updating forecast
	 */
	public Integer updateNote() throws Exception {
		int result;
		try {
			ForecastManager manager = DataManager.getProject().getForecastManager();
			result = 0;
			boolean success = manager.renameForecast(forecastName, scenario);
			// When the rename fails, the note is not applied.
			if(!success) return new Integer(-1);
			else if(note != null) {
				// After a rename the forecast is looked up by its new name, the scenario.
				Forecast forecast = manager.getForecastByName(scenario);
				// A null from the lookup throws here and is reported as -1.
				forecast.setDescription(note);
			}
		}
		catch(Throwable t) {
			ErrorProcessor.notifyError(t);
			return new Integer(-1);
		}
		return new Integer(result);
	}
	
	/** {@inheritDoc} */
	@Override
	public Object call() throws Exception {		
		return updateNote();
	}

}
