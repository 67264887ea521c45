package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.waterquality.ChemicalProperties;
import hms.model.basin.waterquality.ChemicalPropertiesListener;

class
WaterQualityValidator extends ChemicalPropertiesListener
{
    /**
     * outer is kept after detach, while chemistry is cleared. Callbacks use only chemistry.
     */
    final BasinSettingsPanel outer;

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
		// chemistry is cleared after the base detach, so any late callback hits null and is
		// swallowed below.
		super.detach();
		chemistry = null;
    }

	@Override
	public void
	onNitriteTransferChanged(ParameterValue parameter)
	{
		// Every callback ignores its parameter and refreshes one text of the panel. After detach,
		// the caught NullPointerException makes each call a no-op.
		try {
			chemistry.refreshSedimentText();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onNitrateTransferChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshTextD();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onAmmoniumTransferChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshTextE();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onOrganicNitrogenTransferChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshTextF();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onDissolvedPhosphorusTransferChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshTextG();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onOrganicPhosphorusTransferChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshTextH();
		}
		catch (NullPointerException npe) { }
	}

	/**
	 * Sorption events refresh a separate set of texts from the transfer events above, one text per
	 * event.
	 */
	@Override
	public void
	onNitriteSorptionChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshWaterQualityTextI();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onNitrateSorptionChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshTextJ();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onAmmoniumSorptionChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshTextK();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onOrganicNitrogenSorptionChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshTextL();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onDissolvedPhosphorusSorptionChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshTextM();
		}
		catch (NullPointerException npe) { }
	}
	@Override
	public void
	onOrganicPhosphorusSorptionChanged(ParameterValue parameter)
	{
		try {
			chemistry.refreshTextN();
		}
		catch (NullPointerException npe) { }
	}
}
