package hms.model.met.evapotranspiration;

/**
 * Base of the listeners on the evapotranspiration settings of one subbasin; the settings tell
 * their listeners of changes through the hooks of the subclasses.
 */
public class EtListenerBase extends EvapotransTask {
	public EtListenerBase(EvapotransSettings owner) {
		super(owner);
	}
}
