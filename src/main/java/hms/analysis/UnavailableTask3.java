/*
 * Flags every component of a forecast's basin model as unavailable by sending a false element
 * event to the ForecastRunner for each one. The runner submits this task for parallel execution
 * when a forecast has no execution time or is not complete. The runner also passes in a basin
 * proxy, which this task releases. The result is 0 on success, or -1 after any Throwable has been
 * reported.
 */
package hms.analysis;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;
import hms.model.forecast.Forecast;
import hms.model.project.ComponentType;
import hms.model.project.SimulationVariant;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Marks every basin element as unavailable for a forecast.
 */
class UnavailableTask3 implements Callable {

	private Forecast forecast;
	private SimulationVariant timeSeries;
	private Basin2 basinProxy;
	final ForecastRunner runner;

	public UnavailableTask3(ForecastRunner runner, Forecast forecast, SimulationVariant fsv,
	                        Basin2 basinProxy) {
		this.runner = runner;
		this.forecast = forecast;
		this.timeSeries = fsv;
		this.basinProxy = basinProxy;
	}

	public Integer runUnavailable() throws Exception {
		try {
			List<BasinComponent> components = basinProxy.getModel().getComponents(ComponentType.UNSPECIFIED);
			for (BasinComponent bc : components) {
				if (DataManager.isDirty()) {
					System.out.println("Unavailable for Forecast: " + forecast.getName() + "  Element: " + bc.getName());
				}
				runner.fireElementEvent(forecast, timeSeries.getDataVariantName(), bc.getName(), false);
			}
			// On success the proxy is released only after every element has been flagged.
			basinProxy.release();
		} catch (Throwable t) {
			// The proxy is released here too, because the release inside the try is skipped when
			// an earlier step throws.
			ErrorProcessor.notifyError(t);
			basinProxy.release();
			return new Integer(-1);
		}
		return new Integer(0);
	}

	@Override
	public Object call() throws Exception {
		return runUnavailable();
	}

}
