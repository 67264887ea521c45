package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.forecast.Forecast;

import java.util.concurrent.Callable;

/**
 * 
 * The class can be run as a separate task to create a forecast.
 * 
 */
public class ForecastSettingsTask implements Callable {

	private String forecastName;
	private String scenario;
	private String note;
	private int interval;
	private String startDate;
	private String endDate;
	private String units;
	private String description;
	
	/**
	 * Create a forecast creation task.
	 * 
	 * @param forecastName forecast to create
	 */
	public ForecastSettingsTask(String forecastName) {
		this.forecastName =  forecastName;
		scenario = "";
		note = "";
		// The default interval is 15 minutes.
		interval = 15;
		startDate = "";
		endDate = "";
		units = "";
		description = "";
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
	 * Optional interval setter.
	 * 
	 * @param interval minutes
	 */
	public void setInterval(int interval) {
		// Only values from 1 to 1439 minutes are accepted. Anything else is ignored quietly, so
		// the previous interval stays.
		if(interval <= 0 || interval >= 1440) return;
		this.interval = interval;
	}
	
	/**
	 * Optional start date setter.
	 * 
	 * @param startDate forecast start date
	 */
	public void setStartDate(String startDate) {
		// A null or empty value is ignored, so the field never becomes null and the length checks
		// in applyForecast are safe.
		if(startDate == null || startDate.length() <= 0) return;
		this.startDate = startDate;
	}
	
	/**
	 * Optional end date setter.
	 * 
	 * @param endDate forecast end date
	 */
	public void setEndDate(String endDate) {
		if(endDate == null || endDate.length() <= 0) return;
		this.endDate = endDate;
	}
	
	/**
	 * Optional units setter.
	 * 
	 * @param units forecast units
	 */
	public void setUnits(String units) {
		if(units == null || units.length() <= 0) return;
		this.units = units;
	}
	
	/**
	 * Optional description setter.
	 * 
	 * @param description forecast description
	 */
	public void setDescription(String description) {
		if(description == null || description.length() <= 0) return;
		this.description = description;
	}
	
	/**
	 * Execute the task.
	 * 
	 * @return operation status
	 * @throws Exception exception creating forecast
	 */
	public Integer applyForecast() throws Exception {
		int result;
		Forecast forecast;
		try {
			forecast = DataManager.getProject().getForecastManager().createForecast(forecastName);
			if(forecast == null) {
				result = -1;
			}
			else {
				if(scenario != null && scenario.length() > 0) forecast.setName(scenario);
				forecast.setDescription(note);
				result = 0;
			}
			// On a failed create the method returns at once, so forecast is never dereferenced
			// while it is null.
			if(result < 0) return new Integer(result);
			
			// update other settings as applicable
			forecast.setTimeInterval(interval);
			// An empty field means "not set", and the forecast keeps its own value.
			if(startDate.length() > 0) {
				forecast.setStartDate(startDate);
			}
			if(endDate.length() > 0) {
				forecast.setEndDate(endDate);
			}
			if(units.length() > 0) {
				if (forecast.getBasinModel() != null) forecast.getBasinModel().setUnitSystem(units);
			}
			if(description.length() > 0) {
				forecast.setDescription(description);
			}
			
			// The forecast is added only after all settings are applied.
			DataManager.getProject().getForecastManager().addForecast(forecast);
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
		return applyForecast();
	}

}
