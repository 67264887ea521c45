package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.forecast.Forecast;

import java.util.concurrent.Callable;

/**
 * 
 * The class can be run as a separate task to copy a forecast.
 * 
 */
public class ForecastUpdateTask implements Callable {

	private String forecastName;
	private String scenario;
	private String note;

	/**
	 * Create a forecast update task.
	 * 
	 * @param forecastName forecast to update
	 */
	public ForecastUpdateTask(String forecastName) {
		this.forecastName =  forecastName;
		scenario = "";
		note = "";
	}

	/**
	 * Optional scenario setter.
	 * 
	 * @param scenario new scenario name
	 */
	public void setScenario(String scenario) {
		this.scenario = scenario;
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
	 * The same as setScenario: the name of the copy.
	 * 
	 * @param newName new scenario name
	 */
	public void setNewName(String newName) {
		setScenario(newName);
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
	public Integer updateForecast() throws Exception {
		int result;
		try {
			// A missing source forecast is passed on to copyForecast as null. Any exception from
			// it becomes -1.
			Forecast source = DataManager.getProject().getForecastManager().getForecastByName(forecastName);
			Forecast stored = DataManager.getProject().getForecastManager().copyForecast(source, scenario);
			if(stored != null) {
				// The note is set on the new copy, not on the source forecast.
				stored.setDescription(note);
				result = 0;
			}
			else {
				result = -1;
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
		return updateForecast();
	}

}
