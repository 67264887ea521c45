package hms.gui.results;

import hec.heclib.util.HecTime;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ProjectSettings2;
import hms.model.project.SnapshotObserver;

/**
 * Observes a snapshot and notifies the owning graph panel
 * when the time or the data of the snapshot changes.
 */
class GraphProjectListener extends SnapshotObserver
{
	/**
	 * Cleared on detach. Later events then raise a NullPointerException, which the handlers
	 * swallow.
	 */
	private ResultsGraphPanel display;
	final ResultsGraphPanel owner;
	
	/**
	 * Creates a new instance.
	 * @param project the snapshot to observe.
	 * @param owner the panel to notify.
	 */
	public GraphProjectListener(ResultsGraphPanel o, AbstractSnapshot project, ResultsGraphPanel owner)
	{
		super(project);
		this.owner = o;
		display = owner;
	}

	@Override
	public void detach()
	{
		super.detach();
		// After this, every callback does nothing.
		display = null;
	}
	
	@Override
	public void onTimeChanged(HecTime time)
	{
		try 
		{
			display.scheduleRepaint();	
		}
		catch(NullPointerException npe){} // display == null		
	}

	@Override
	public void onExecutionTimeChanged(HecTime time)
	{
		try 
		{		
			// Only a null or undefined execution time closes the owner. Any defined time is
			// ignored.
			if(time == null || !time.isDefined())
				display.closeOwner();
		
		}
		catch(NullPointerException npe){} // display == null		
	}
	
	/**
	 * Redraws the graph panel if the snapshot is complete, otherwise schedules a new layout.
	 */
	@Override
	public void onDataEventFlagged(ProjectSettings2 data, boolean recompute)
	{
		try 
		{
			// A complete snapshot is redrawn. An incomplete one only gets a layout scheduled.
			if(getSnapshot().isComplete())
				display.redrawLater();
			else
				display.scheduleLayout();	
		
		}
		catch(NullPointerException npe){} // display == null				
	}
}
