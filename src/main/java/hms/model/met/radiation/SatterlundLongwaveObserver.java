package hms.model.met.radiation;

/**
 * Observes the Satterlund long-wave radiation of one subbasin; subclasses override the
 * coefficient notices of RadiationObserver2 they use.
 */
public class SatterlundLongwaveObserver extends RadiationObserver2
{
	public SatterlundLongwaveObserver(SatterlundLongwave radiation)
	{
		super((RadiationBase) radiation);
	}
}
