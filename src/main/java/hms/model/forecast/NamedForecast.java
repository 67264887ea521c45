/*
 * A ReservoirAdjustment with nothing of its own; both constructors pass straight to the
 * superclass, the second copying an existing instance.
 */
package hms.model.forecast;

public class NamedForecast extends ReservoirAdjustment {
	public NamedForecast(String name, Forecast forecast) {
		super(name, forecast);
	}
	
	public NamedForecast(NamedForecast original, String name, Forecast forecast) {
		super(original, name, forecast);
	}
}
