/*
 * Relays value changes from one ChemicalProperties object to subclasses. The constructor registers
 * the listener and detach unregisters it. When a setter changes a value, ChemicalProperties calls
 * the matching on...Changed method with a new ParameterValue built from the changed field.
 */
package hms.model.basin.waterquality;

import hms.ParameterValue;

public class ChemicalPropertiesListener {
	protected ChemicalProperties properties;

	public ChemicalPropertiesListener(ChemicalProperties chemprop)
	{
		properties = chemprop;
		// Registering here means every new instance gets notifications without a separate call.
		properties.addListener(this);
	}

	public void detach()
	{
		try{
			// On a second detach, properties is already null, so this throws a
			// NullPointerException that is caught; repeated calls do nothing.
			properties.removeListener(this);
			properties = null;
		} catch (NullPointerException e) {}
	}

	/**
	 * Each hook is empty, so a subclass overrides only the changes it needs.
	 */
	public void onNitriteTransferChanged(ParameterValue newV){}
	public void onNitrateTransferChanged(ParameterValue newV){}
	public void onAmmoniumTransferChanged(ParameterValue newV){}
	public void onOrganicNitrogenTransferChanged(ParameterValue newV){}
	public void onDissolvedPhosphorusTransferChanged(ParameterValue newV){}
	public void onOrganicPhosphorusTransferChanged(ParameterValue newV){}
	public void onNitriteSorptionChanged(ParameterValue newV){}
	public void onNitrateSorptionChanged(ParameterValue newV){}
	public void onAmmoniumSorptionChanged(ParameterValue newV){}
	public void onOrganicNitrogenSorptionChanged(ParameterValue newV){}
	public void onDissolvedPhosphorusSorptionChanged(ParameterValue newV){}
	public void onOrganicPhosphorusSorptionChanged(ParameterValue newV){}

}
