package hms.gui.basin;

import hms.model.project.Run;
import hms.model.project.RunManager;

/**
 * This class refreshes the panel when the runs change.
 */
class ProjectDataListener extends hms.model.project.RunEventAdapter
{
	/**
	 * Every run event only schedules a refresh, and the panel does the work.
	 */
	final AreaPanel outer;
	/**
	 * Constructor
	 *
	 * @param manager a <code>RunManager</code> value
	 */
	public ProjectDataListener(AreaPanel outer, AreaPanel panel, RunManager manager)
	{
		super(manager);
		this.outer = outer;
		this.panel = panel;
	}
	private AreaPanel panel;

	@Override
	public void detach()
	{
		super.detach();
		// After this the null panel makes each event a no-op through the caught
		// NullPointerException.
		panel = null;
	}
    /**
     * Called when a run is changed.
     */
    @Override
    public void runAdded(Run run)
    {
    	try {
            panel.scheduleRefresh();
    	}
    	catch (NullPointerException ex){}
    }
    /**
     * Called with the name of a run.
     */
    @Override
    public void runRemoved(String run)
    {
    	try {
    		panel.scheduleRefresh();
    	}
    	catch (NullPointerException ex){}
    }
    /**
     * Called with a pair of names.
     */
    @Override
    public void runRenamed(String oldName, String newName)
    {
    	try {
    		panel.scheduleRefresh();
    	}
    	catch (NullPointerException ex){}
    }
}
