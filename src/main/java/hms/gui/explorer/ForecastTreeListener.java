/*
 * Reflects forecast additions, removals and renames in the explorer, updating both the forecast
 * node and the explorer's tracking of that forecast's results. Events that arrive after detach
 * meet a null explorer and are dropped through the caught NullPointerException.
 */
package hms.gui.explorer;

import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastListener;
import hms.model.forecast.ForecastManager;

public class ForecastTreeListener
extends ForecastListener {
	private ExplorerPanel explorer;

	public ForecastTreeListener(ForecastManager manager, ExplorerPanel explorer) {
		super(manager);
		this.explorer = explorer;
	}

	@Override
	public void detach() {
		super.detach();
		this.explorer = null;
	}

	@Override
	public void forecastAdded(Forecast f) {
		try {
			// Results tracking is set up before the node is added.
			this.explorer.listenForForecastResults(f.getName());
			this.explorer.addForecastNode(f.getName());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void forecastRemoved(Forecast f) {
		try {
			// The node goes first and the results tracking second, the reverse of the add order.
			this.explorer.removeForecastNode(f.getName());
			this.explorer.removeForecastResults(f.getName());
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}

	@Override
	public void forecastRenamed(Forecast f, String name) {
		try {
			// f.getName() gives the name passed as the first argument and name gives the second,
			// for both the node and its results.
			this.explorer.renameForecastNode(f.getName(), name);
			this.explorer.renameForecastResults(f.getName(), name);
		}
		catch (NullPointerException ex) {
			// empty catch block
		}
	}
}
