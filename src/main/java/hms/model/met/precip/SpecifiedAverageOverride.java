/*
 * Child of a specified-average method; setOverride receives the flag but does nothing with it.
 */
package hms.model.met.precip;

public class SpecifiedAverageOverride extends PrecipChild {

	public SpecifiedAverageOverride(SpecifiedAverage spec) {
		super(spec);
	}

	public void setOverride(boolean override) {
		// NOOP
	}
}
