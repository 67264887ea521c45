/*
 * Passes forecast-manager notifications on to a ForecastRunner. An added forecast is registered
 * with the runner, and a replaced forecast's name goes to removeElement under the FORECAST compute
 * type.
 */
package hms.analysis;

import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastListener;
import hms.model.forecast.ForecastManager;
import hms.model.project.ComputeType;

	class ForecastComputeListener extends ForecastListener {
		private ForecastRunner runner;

		public ForecastComputeListener(ForecastManager forecastManager, ForecastRunner runner) {
			super(forecastManager);
			this.runner = runner;
		}

		@Override
		public void detach() {
			super.detach();
			this.runner = null;
		}

		@Override
		public void forecastAdded(Forecast forecast) {
			runner.addWrapper(forecast);
		}

		@Override
		public void forecastReplaced(Forecast forecast) {
			runner.removeElement(ComputeType.FORECAST, forecast.getName());
		}

	}
