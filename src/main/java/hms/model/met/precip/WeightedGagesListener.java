package hms.model.met.precip;

// this is an "interface" to the events raised in PrecipMethods
// this version is for use in combination with the WeightedGagesPrecip class;

public class WeightedGagesListener extends PrecipChild {

	/**
	 * Both setters do nothing here. Subclasses override them to react to the flags
	 * WeightedGagesPrecip sends when a setting changes.
	 */
	public WeightedGagesListener(WeightedGagesPrecip method) {
		super(method);
	}

	public void setUseIndexing(boolean flag) {
	}

	public void setAllowDepthOverride(boolean flag) {
	}

}
