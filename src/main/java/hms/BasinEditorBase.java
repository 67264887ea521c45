package hms;

import hms.model.project.ComponentSettings;
import hms.model.project.ProgressListener;

/**
 * Forwards the first-stage progress of a run compute to the WAT plugin.
 */
class BasinEditorBase extends ProgressListener
{
	private WatPlugin plugin;

	BasinEditorBase(WatPlugin plugin, WatPlugin owner, ComponentSettings component)
	{
		super(component);
		this.plugin = plugin;
	}

	@Override
	public void detach()
	{
		super.detach();
		// After detach, any further progress callback would throw NullPointerException.
		plugin = null;
	}

	@Override
	public void onFirstStageProgress(int progress)
	{
		plugin.reportProgress(progress);
	}
}
