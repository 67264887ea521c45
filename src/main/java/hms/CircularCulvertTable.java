package hms;

/**
 * Routes notes, warnings and errors of a compute to the progress listener of the WAT plugin.
 * Calls made after releaseReferences throw NullPointerException.
 */
class CircularCulvertTable extends ErrorObserver
{
	private WatPlugin plugin;

	CircularCulvertTable(WatPlugin plugin, WatPlugin owner)
	{
		super(ErrorDestination.DISPLAYLIST);
		this.plugin = plugin;
	}

	@Override
	public void releaseReferences()
	{
		super.releaseReferences();
		plugin = null;
	}

	@Override
	public void observeNote(String message)
	{
		plugin.reportMessage(message);
	}

	@Override
	public void observeWarning(String message)
	{
		plugin.reportWarning(message);
	}

	@Override
	public void observeError(String message)
	{
		plugin.reportError(message);
	}
}
