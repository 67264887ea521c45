package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.forecast.Forecast;

import java.util.concurrent.Callable;

/**
 * 
 * The class can be run as a separate task to release a forecast.
 * 
 */
public class ForecastRemoveTask implements Callable {

	private String forecastName;
	
	/**
	 * Create a release forecast task.
	 * 
	 * @param forecastName forecast to release
	 */
	public ForecastRemoveTask(String forecastName) {
		this.forecastName =  forecastName;
	}

	/**
	 * Execute the task.
	 * 
	 * @return operation status
	 * @throws Exception exception releasing forecast
	 */
	public Integer removeForecast() throws Exception {
		int result;
		try {
			Forecast forecast = DataManager.getProject().getForecastManager().getForecastByName(forecastName);
			// The removed forecast stops being the current compute. This class is given as the
			// source of the change.
			if (DataManager.getCurrentProjectSettings() == forecast)
				DataManager.setProjectSettings(null, ForecastRemoveTask.class);
			result = 0;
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
		return removeForecast();
	}

}
