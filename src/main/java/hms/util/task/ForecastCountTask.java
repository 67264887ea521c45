package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;

import java.util.concurrent.Callable;

/**
 * 
 * The class can be run as a separate task to remove a forecast.
 * 
 */
public class ForecastCountTask implements Callable {

	private String forecastName;
	
	/**
	 * Create a remove forecast task.
	 * 
	 * @param forecastName forecast to remove
	 */
	public ForecastCountTask(String forecastName) {
		this.forecastName =  forecastName;
	}

	/**
	 * Execute the task.
	 * 
	 * @return result of the removal, -1 on error
	 * @throws Exception exception removing forecast
	 */
	public Integer countForecast() throws Exception {
		int count;
		try {
			// The name describes counting, but the call removes forecasts. The return is the count
			// from removeForecastByName, or -1 on failure.
			count = DataManager.getProject().getForecastManager().removeForecastByName(forecastName);
		}
		catch(Throwable t) {
			ErrorProcessor.notifyError(t);
			return new Integer(-1);
		}
		return new Integer(count);
	}
	
	/** {@inheritDoc} */
	@Override
	public Object call() throws Exception {		
		return countForecast();
	}

}
