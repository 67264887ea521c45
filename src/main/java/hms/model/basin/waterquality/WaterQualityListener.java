package hms.model.basin.waterquality;

/**
 * Receives the gage name changes of a gage water quality source. Every callback is empty, so a
 * subclass overrides only the ones it follows; the name passed may be null.
 */
public class WaterQualityListener extends WaterQualityObserver {
	public WaterQualityListener(WaterQualityBase source) {
		super(source);
	}

	/** Stops listening. */
	public void dispose() {
		detach();
	}

	public void onNitriteNameChanged(String gageName) {
	}

	public void onNitrateNameChanged(String gageName) {
	}

	public void onAmmoniaNameChanged(String gageName) {
	}

	public void onOrganicNitrogenNameChanged(String gageName) {
	}

	public void onOrganicPhosphorusNameChanged(String gageName) {
	}

	public void onInorganicPhosphorusNameChanged(String gageName) {
	}

	public void onCarbonBodNameChanged(String gageName) {
	}

	public void onDissolvedOxygenNameChanged(String gageName) {
	}

	public void onChlorophyllANameChanged(String gageName) {
	}
}
