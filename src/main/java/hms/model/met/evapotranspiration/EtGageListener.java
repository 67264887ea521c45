package hms.model.met.evapotranspiration;

/**
 * Told when the evapotranspiration gage of specified-ET settings is changed.
 */
public class EtGageListener extends EtListenerBase {
	public EtGageListener(SpecifiedEt3 owner) {
		super(owner);
	}

	/** The gage now named. */
	public void onGageChanged(String name) {
	}
}
