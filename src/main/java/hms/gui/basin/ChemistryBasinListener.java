/*
 * Forwards basin model events to a settings panel: a name change becomes a panel message, and a
 * count change refreshes the transfer labels and then the whole panel.
 */
package hms.gui.basin;

import hms.model.basin.BasinListener;

class
ChemistryBasinListener extends BasinListener
{
	private BasinSettingsPanel panel;

	ChemistryBasinListener(BasinSettingsPanel panel, hms.model.basin.BasinModel basin)
	{
		super(basin);
		this.panel = panel;
	}

	@Override
	public void
	detach()
	{
		super.detach();
		// After detach the panel reference is null, so later callbacks raise NullPointerException,
		// which the catch blocks below swallow, making them no-ops.
		panel = null;
	}
	@Override
	public void
	onNameChanged(String value)
	{
		try {
			panel.setMessage(value);
		}
		catch (NullPointerException npe) { }
	}

	@Override
	public void
	onCountChanged(int state)
	{
		try {
			panel.refreshTransferLabels();
			panel.refresh();
		}
		catch (NullPointerException npe) { }
	}
}
