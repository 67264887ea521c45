package hms.analysis;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastManager;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComponentType;
import hms.model.project.SimulationVariant;
import hms.util.EngineExecutors;

import java.util.List;

/**
 * Compute manager for forecasts. Registers every forecast of the project,
 * looks up computed elements per forecast and forecast F part, and updates
 * the availability of the basin elements when a forecast changes.
 */
public class ForecastRunner extends ComputeManager {

	private ForecastComputeListener forecastListener;

    /**
     * Forecasts that already exist are registered here; forecasts added later are registered
     * through the listener's onForecastAdded.
     */
    public ForecastRunner(Project project) {
        super(project);
        forecastListener = new ForecastComputeListener(forecastManager(), this);
        for (Object forecast : forecastManager().getSortedForecasts()) {
            addWrapper((Forecast) forecast);
        }
    }

	@Override
	public void dispose() {
		super.dispose();
		// Closing the listener stops forecast add and request events from reaching this runner
		// once it is disposed.
		forecastListener.detach();
		forecastListener = null;
	}

	/**
	 * Fetch all the elements that have results in the compute cache for a given
	 * Forecast.
	 *
	 * @param forecastName of the forecast to retrieve element names.
	 * @return array of names found.
	 */
    public String[] getElementNames(String forecastName, boolean valid) {
		// Names come from the forecast's basin list, in list order. An unknown name gives a
		// warning and an empty array, as does a forecast that was never computed when valid is
		// true.
		Forecast forecast = getForecast(forecastName);
		if (forecast == null) {
			ErrorProcessor.notifyError(15052, new Object[]{forecastName}, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
		} else if (valid && !forecast.hasExecutionTime()) {
			return new String[0];
		} else {
			List<BasinComponent> list = forecast.getBasins();
			String[] names = new String[list.size()];
			int i = 0;
			for (BasinComponent component : list) {
				names[i++] = component.getName();
			}
			return names;
		}
		return new String[0];
	}

	/**
	 * Fetch an element from the compute cache for a given forecast.
	 *
	 * @param forecastName of the forecast to find the element.
	 * @param elementName of the element to find in the forecast.
	 * @param valid true if the element should be checked for null/not available
	 *              cases.
	 * @return The element found in the cache or null.
	 */
	@Override
	public BasinElement findElement(String forecastName, String elementName, boolean valid) {
		Forecast forecast = getForecast(forecastName);
		if (forecast == null) {
			ErrorProcessor.notifyError(15052, new Object[]{forecastName}, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
			return null;
		} else if (valid && !forecast.hasExecutionTime()) {
			return null;
		}
		// Uses the forecast's own F part; the four-argument overload selects another one.
		return findElement(forecastName, forecast.getFPart(), elementName, valid);
	}

	/**
	 * Advanced method to fetch an element from the compute cache for a given
	 * forecast, and a specific Forecast Simulation Variants F Part.
     * @param forecastName to retrieve information for
     * @param forecastFPart being retrieved
     * @param elementName being retrieved
	 * @param valid true if should only retrieve valid elements that are ready.
	 * @return null or requested element.
	 */
    public BasinElement findElement(String forecastName, String forecastFPart, String elementName, boolean valid) {
		Forecast forecast = getForecast(forecastName);
		if (forecast == null) {
			ErrorProcessor.notifyError(15052, new Object[]{forecastName}, ErrorLevel.WARNING,
					ErrorDestination.DISPLAYLIST);
			return null;
		} else if (valid && !forecast.hasExecutionTime()) {
			// forecast has never been computed.
			return null;
		}
		// The data factory for the F part must be a ForecastResultsWriter, or this cast throws.
		ForecastResultsWriter results = (ForecastResultsWriter) forecast.getDataFactoryFor(forecastFPart);
		// With valid false, an element is returned even while the compute is still running.
		if (valid && !results.isReady()) {
			// forecast has been computed, but is not done yet
			return null;
		}
		BasinElement element = results.getElement(elementName);
		// A missing element is reported as an error whether or not valid is set.
		if (element == null) {
			// forecast is done, but the element still does not exist.
			ErrorProcessor.notifyError(15050, new Object[]{elementName, forecastName},
					ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			return null;
		} else if (valid && !element.isAllowed()) {
			// Element exists, but has not been put into the results.
			return null;
		}
		return element;
	}

	/**
	 * Find an element for a specific forecast, for a forecast which uses the
	 * default sim variant.
	 *
     * @param forecastName to retrieve information for
     * @param elementName to retrieve
     * @return null or the element found.
	 */
	@Override
	public BasinElement getElement(String forecastName, String elementName) {
		return findElement(forecastName, elementName, true);
	}

	/**
	 * Find an element for a specific forecast
     * @param forecastName to retrieve information for
     * @param forecastFPart to retrieve
     * @param elementName to retrieve
	 * @return null or the element found.
	 */
    public BasinElement findValidElement(String forecastName, String forecastFPart, String elementName) {
		return findElement(forecastName, forecastFPart, elementName, true);
	}

	/**
	 * Get the component type of the element found in the specific forecast.
     * @param forecastName to retrieve information for
     * @param forecastFPart to retrieve
     * @param elementName to retrieve
	 * @return UNSPECIFIED for no element, or no exists, otherwise
	 *         the element type for that specific forecast.
	 */
	public ComponentType getComponentType(String forecastName, String forecastFPart,
	                                        String elementName, boolean valid)
	{
		// Every null outcome from findElement maps to UNSPECIFIED: unknown forecast, not computed,
		// not ready, missing or not allowed.
		BasinElement element = findElement(forecastName, forecastFPart, elementName, valid);
		if (element != null) {
			return element.getComponentType();
		}
		return ComponentType.UNSPECIFIED;
	}

	/**
	 * @return the ForecastManager of the project.
	 */
	private ForecastManager forecastManager() {
		return project.getForecastManager();
	}

	/**
	 * Find the forecast identified by name.
     * @param name of the forecast.
     * @return the forecast, or null if none is found.
	 */
	public Forecast getForecast(String name) {
		return forecastManager().getForecastByName(name);
	}

	/**
	 * This runner only looks elements up by forecast name, so configuration lookups are refused.
	 */
	@Override
	public BasinElement lookupElement(String configName, String elementName, boolean valid) {
		throw new UnsupportedOperationException();
	}

    /**
     * True only when the forecast, the variant and a defined execution time all exist and the
     * execution time is strictly later than both the element's latest time and the forecast's
     * modified time. For example, execution at 12:00, element at 10:00 and modified at 11:00 gives
     * true; modified at 13:00 gives false.
     */
    public boolean isOutdated(String forecastName, String fPart, String elementName) {
        boolean outdated = false;
        Forecast forecast = getForecast(forecastName);
        if (forecast != null) {
            SimulationVariant timeSeries = forecast.findSimulationVariant(fPart);
            if (timeSeries != null) {
                HecTime execTime = timeSeries.getExecutionTime();
                if (execTime != null && execTime.isDefined()) {
                    String modelName = forecast.getBasinName();
                    Basin2 basinProxy = project.getBasinProxy(modelName);
                    HecTime t = basinProxy.getModel()
                            .getComponent(elementName).getLatestTime(execTime, true);
                    basinProxy.release();
                    // Use the forecast's modified time when it is later than the element's latest time.
                    if (forecast.getModifiedTime().greaterThan(t)) {
                        t.set(forecast.getModifiedTime());
                    }
                    if (execTime.greaterThan(t)) {
                        outdated = true;
                    }
                }
            }
        }
        return outdated;
    }

	/**
	 * Update the availability of the forecast's elements after a completed event.
	 *
     * @param snapshot managing the simulation.
     * @param timeSeries condition that has just completed.
     * @param current time in the simulation in simulation timezone.
	 */
	@Override
	protected void fireEvent(AbstractSnapshot snapshot, SimulationVariant timeSeries, HecTime current) {
		super.fireTimeChanged(snapshot, current);
		Forecast forecast = (Forecast) snapshot;
		// Unlike the other handlers, this one flags elements against the variant that just
		// completed, not the one found under the empty name.
		SimulationVariant fsv = timeSeries;
		String modelName = forecast.getBasinName();
		Basin2 basinProxy = project.getBasinProxy(modelName);
		// The flags are only trusted once an execution time exists and the compute is complete;
		// otherwise every element is flagged unavailable.
		if (forecast.hasExecutionTime() && forecast.isComplete()) {
			// Forecast is no longer building, compute is finished, answers are reliable.
			HecTime executionTime = forecast.getExecutionTime();
			// The check runs on the engine pool, so this handler returns before any element event
			// fires.
			EngineExecutors.submitParallel(new CurrentCheckTask2(this, forecast, fsv, basinProxy, executionTime));
		} else {
			// Forecast is no longer available. Need to set availability flags.
			EngineExecutors.submitParallel(new UnavailableTask3(this, forecast, timeSeries, basinProxy));
		}
	}

	/**
	 * Update the availability of the forecast's elements after a time change.
	 *
     * @param snapshot managing the simulation.
     * @param time currently in the simulation in simulation timezone.
	 */
	@Override
	protected void fireTimeChanged(AbstractSnapshot snapshot, HecTime time) {
		super.fireTimeChanged(snapshot, time);
		Forecast forecast = (Forecast) snapshot;
		// The variant stored under the empty name is used for the element events.
		SimulationVariant fsv = forecast.findSimulationVariant("");
		String modelName = forecast.getBasinName();
		Basin2 basinProxy = project.getBasinProxy(modelName);
		if (forecast.hasExecutionTime() && forecast.isComplete()) {
			// Forecast is no longer building, compute is finished, answers are reliable.
			HecTime executionTime = forecast.getExecutionTime();
			EngineExecutors.submitParallel(new CurrentCheckTask2(this, forecast, fsv, basinProxy, executionTime));
		} else {
			// Forecast is no longer available. Need to set availability flags.
			EngineExecutors.submitParallel(new UnavailableTask3(this, forecast, fsv, basinProxy));
		}
	}

	/**
	 * Update the availability of the forecast's elements after an update.
	 *
     * @param snapshot managing the simulation.
     * @param time currently in the simulation in simulation timezone.
	 */
	@Override
	protected void fireUpdated(AbstractSnapshot snapshot, HecTime time) {
		super.fireUpdated(snapshot, time);
		Forecast forecast = (Forecast) snapshot;
		SimulationVariant fsv = forecast.findSimulationVariant("");
		String modelName = forecast.getBasinName();
		Basin2 basinProxy = project.getBasinProxy(modelName);
		if (forecast.hasExecutionTime() && forecast.isComplete()) {
			// Forecast is no longer building, compute is finished, answers are reliable.
			HecTime executionTime = forecast.getExecutionTime();
			EngineExecutors.submitParallel(new CurrentCheckTask2(this, forecast, fsv, basinProxy, executionTime));
		} else {
			// Forecast is no longer available. Need to set availability flags.
			EngineExecutors.submitParallel(new UnavailableTask3(this, forecast, fsv, basinProxy));
		}
	}

	/**
	 * Update the availability of the forecast's elements after a state change.
	 *
     * @param snapshot managing the simulation.
	 */
	@Override
	protected void fireStateChanged(AbstractSnapshot snapshot) {
		super.fireStateChanged(snapshot);
		Forecast forecast = (Forecast) snapshot;
		SimulationVariant fsv = forecast.findSimulationVariant("");
		String modelName = forecast.getBasinName();
		Basin2 basinProxy = project.getBasinProxy(modelName);
		if (forecast.hasExecutionTime() && forecast.isComplete()) {
			// Forecast is no longer building, compute is finished, answers are reliable.
			HecTime executionTime = forecast.getExecutionTime();
			EngineExecutors.submitParallel(new CurrentCheckTask2(this, forecast, fsv, basinProxy, executionTime));
		} else {
			// Forecast is no longer available. Need to set availability flags.
			EngineExecutors.submitParallel(new UnavailableTask3(this, forecast, fsv, basinProxy));
		}
	}

}
