/*
 * Scheduled by OptimizerParameterPanel.updateLock(false), this Runnable sets lockCombo to the
 * localized Yes or No entry for locked, mirroring what updateLock(true) does directly.
 */
package hms.gui.basin;

class LockSelectionUpdater implements Runnable
{
	final OptimizerParameterPanel panel;
	private final boolean locked;
	
	LockSelectionUpdater(OptimizerParameterPanel panel,
						 boolean locked)
	{
		this.panel = panel;
		this.locked = locked;
	}

	@Override
	public void run()
	{
		if (panel.closed) return;
		
		// Both branches select an entry and record the same string as the saved item.
		if (locked)
		{
			panel.lockCombo.setSelectedItem(hms.Messages.getString("OptParm_Lock_Yes"));
			panel.lockCombo.setSavedItem(hms.Messages.getString("OptParm_Lock_Yes"));
		}
		else
		{
			panel.lockCombo.setSelectedItem(hms.Messages.getString("OptParm_Lock_No"));
			panel.lockCombo.setSavedItem(hms.Messages.getString("OptParm_Lock_No"));
		}
	}
}
