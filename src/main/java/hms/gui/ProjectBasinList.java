package hms.gui;

import hms.model.ModelBase;
import hms.model.Project;
import hms.model.data.DataUtil;

/**
 * Watches a project's basin list so the map frame closes when the basin it reports is deleted.
 */
class ProjectBasinList extends ModelBase
{
	private LogSplitPane target;
	/**
	 * Constructs a new basin list for the specified project.
	 * @param owner Owning split pane.
	 * @param project Project.
	 * @param parent Split pane to operate on.
	 */
	public ProjectBasinList (LogSplitPane owner, Project project, LogSplitPane parent)
	{
		super(project);
		this.owner = owner;
		this.target = parent;
	}
	
	/**
	 * Release references.
	 */
	@Override
	public void detach ()
	{
		super.detach();
		
		target = null;
	}
	
	/**
	 * Invoked when a basin is deleted from the list.
	 * 
	 * @param basinName Name of the basin that was removed.
	 */
	@Override
	public void basinRemoved (String basinName)
	{
		try
		{
			// With no map frame, or after detach, this throws a NullPointerException that is
			// caught below.
			String target2 = target.getMapFrame().getBasinName();
			// Names are matched with the data name comparator, not String.equals.
			if (DataUtil.getNameComparator().compare(target2, basinName) == 0)
			{
				// If the deleted basin currently reported, close reporter.
				target.closeMapFrame(false);
			}
		}
		catch (NullPointerException e) { }
	}

	final LogSplitPane owner;
}
