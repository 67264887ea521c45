/*
 * Flags each component of a forecast's basin model as current or not current against the
 * forecast's execution time, and reports each verdict to the ForecastRunner through
 * fireElementEvent. ForecastRunner gets a basin proxy and passes it to a new task, then submits
 * the task for parallel execution. From then on the task owns the proxy and releases it when the
 * run ends. The result is 0 on success, or -1 after any failure has been reported.
 */
package hms.analysis;

import hec.heclib.util.HecTime;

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
 * Marks each basin element as current or not current for a computed forecast.
 */
class CurrentCheckTask2 implements Callable {

	private Forecast forecast;
	private SimulationVariant timeSeries;
	private Basin2 basinProxy;
	/**
	 * Execution time that each element's latest time is compared against.
	 */
	private HecTime time;
	final ForecastRunner runner;

	public CurrentCheckTask2(ForecastRunner runner, Forecast forecast, SimulationVariant fsv,
	                        Basin2 basinProxy, HecTime time)
    {
		this.runner = runner;
		this.forecast = forecast;
		this.timeSeries = fsv;
		this.basinProxy = basinProxy;
		this.time = time;
	}

	public Integer runCheck() throws Exception {
		try {
			List<BasinComponent> components = basinProxy.getModel().getComponents(ComponentType.UNSPECIFIED);
			for (BasinComponent bc : components) {
				HecTime c = bc.getLatestTime(time, true);
				// Only a latest time strictly after the execution time counts as not current. With
				// execution at 12:00, a latest time of 12:05 sends false and a latest time of
				// 12:00 sends true.
				if (c.greaterThan(time)) {
					// The console trace is printed only while DataManager reports dirty data; the
					// flags are sent either way.
					if (DataManager.isDirty()) {
						System.out.println("Not Current for Forecast: " + forecast.getName() + "  Element: " + bc.getName());
					}
					runner.fireElementEvent(forecast, timeSeries.getDataVariantName(), bc.getName(), false);
				} else {
					if (DataManager.isDirty()) {
						System.out.println("Are Current for Forecast: " + forecast.getName() + "  Element: " + bc.getName());
					}
					runner.fireElementEvent(forecast, timeSeries.getDataVariantName(), bc.getName(), true);
				}
			}
		} catch (Throwable t) {
			// A Throwable ends the loop, so elements not yet visited get no event in this run.
			ErrorProcessor.notifyError(t);
			return new Integer(-1);
		} finally {
			// The proxy is released whether or not every element has been flagged.
			basinProxy.release();
		}
		return new Integer(0);
	}

	@Override
	public Object call() throws Exception {
		return runCheck();
	}

}
