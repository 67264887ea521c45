package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.forecast.ForecastManager;

import java.util.concurrent.Callable;

/**
 * 
 * The class can be run as a separate task to compute a forecast.
 * 
 */
public class ForecastLoadTask implements Callable {

	private String forecastName;
	private boolean overwrite;

	/**
	 * Create a forecast compute task.
	 * 
	 * @param forecastName forecast to compute
	 * @param overwrite compute the whole forecast again if true
	 */
	public ForecastLoadTask(String forecastName, boolean overwrite) {
		this.forecastName =  forecastName;
		this.overwrite = overwrite;
	}

	/**
	 * Execute the task.
	 * 
	 * @return compute result, -1 on error
	 * @throws Exception exception computing forecast
	 */
	public Integer loadForecast() throws Exception {
		int result;
		try {
			ForecastManager manager = DataManager.getProject().getForecastManager();
			// Selection has to happen first, because computing works on the selected forecast.
			manager.selectForecast(forecastName);
			// The result is the value from compute, or -1 when selection or computing throws.
			result = manager.getSelectedForecast().compute(overwrite);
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
		return loadForecast();
	}

}
