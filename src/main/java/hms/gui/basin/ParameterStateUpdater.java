package hms.gui.basin;

/**
 * Runnable that applies the enabled states of the optimized parameter controls on the event
 * dispatch thread.
 */
class ParameterStateUpdater implements Runnable
{
	final OptimizerParameterPanel panel;

	ParameterStateUpdater(OptimizerParameterPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void run()
	{
		// No update once the panel is closed.
		if (panel.closed) return;

		panel.updateEnabledState(true);
	}
}
