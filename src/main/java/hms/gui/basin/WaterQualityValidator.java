/*
 * Forwards changes of a chemical properties object to a basin settings panel. Each transfer or
 * sorption change of nitrite, nitrate, ammonium, organic nitrogen, dissolved phosphorus or organic
 * phosphorus calls the panel's refresh for that one value, and the parameter passed in is not
 * read. Detach unsubscribes and drops the panel, so any later callback hits a null reference that
 * its handler catches and ignores.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.waterquality.ChemicalProperties;
import hms.model.basin.waterquality.ChemicalPropertiesListener;

class
WaterQualityValidator extends ChemicalPropertiesListener
{
    /**
     * Stored as given; the handlers never read it and work through chemistry instead.
     */
    final BasinSettingsPanel outer;

	/**
	 * The one field the handlers call; detach sets it to null.
	 */
	private BasinSettingsPanel chemistry;		// panel

	public WaterQualityValidator(BasinSettingsPanel outer, ChemicalProperties wqProperties, BasinSettingsPanel panel)
	{
		super(wqProperties);
    	this.outer = outer;
		this.chemistry = panel;
	}

	@Override
	public void
	detach()
	{
		super.detach();
		chemistry = null;
    }

	@Override
	public void
	onNitriteTransferChanged(ParameterValue parameter)
	{
		// A detached listener reaches this point with chemistry null, and the empty catch makes
		// the call do nothing.
		try {
			chemistry.refreshNitriteTransfer();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onNitrateTransferChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshNitrateTransfer();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onAmmoniumTransferChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshAmmoniumTransfer();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onOrganicNitrogenTransferChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshOrganicNitrogenTransfer();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onDissolvedPhosphorusTransferChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshDissolvedPhosphorusTransfer();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onOrganicPhosphorusTransferChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshOrganicPhosphorusTransfer();
		}
		catch (NullPointerException npe) { }
	}

	/**
	 * The sorption handlers follow the same pattern as the transfer handlers, each refreshing only
	 * its own value.
	 */
	@Override
	public void
	onNitriteSorptionChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshNitriteSorption();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onNitrateSorptionChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshNitrateSorption();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onAmmoniumSorptionChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshAmmoniumSorption();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onOrganicNitrogenSorptionChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshOrganicNitrogenSorption();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onDissolvedPhosphorusSorptionChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshDissolvedPhosphorusSorption();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onOrganicPhosphorusSorptionChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshOrganicPhosphorusSorption();
		}
		catch (NullPointerException npe) { }
	}
}
