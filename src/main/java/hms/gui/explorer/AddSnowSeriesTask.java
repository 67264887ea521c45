/*
 * Inserts one snow time series node under the snowmelt method node of a series id, at its
 * alphabetical place among the existing snow series. The task finds the series id node by name,
 * then the first child whose name equals the localized temperature index or energy budget method
 * name, and inserts only if the meteorology still has a basin for that id. The meteorology is held
 * through its proxy and released in finally.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.project.ProjectEntry;

class AddSnowSeriesTask
	implements Runnable
{
	AddSnowSeriesTask(
		ExplorerPanel explorer,
		String metName,
		String seriesId,
		String newSeriesName
	)
	{
		this.explorer = explorer;
		this.metName = metName;
		this.seriesId = seriesId;
		this.newSeriesName = newSeriesName;
	}


	/**
	*  Adds a time series node below the snowmelt method node of the series id
	*/
	public void run()
	{
		MetProxy metProxy = explorer.getProject().getMetProxy(metName);
		Meteorology met = metProxy.acquireData();
		try
		{

		// The meteorology node is looked up by the data's own name here, while the series node
		// below is looked up by metName.
		ProjectListTreeNode metTreeNode = explorer.findMetChild(met.name());
		if (metTreeNode == null || metTreeNode.getChildCount() == 0)
		{
			return;
		}

		ProjectListTreeNode seriesIdNode = explorer.findChildByName(metName, seriesId);
		ProjectListTreeModel treeModel =
			(ProjectListTreeModel)explorer.projectTree.getModel();

		if (seriesIdNode != null)
		{
			int count = seriesIdNode.getChildCount();

			int i;
			ProjectListTreeNode childNode = null;

			// Each loop iteration that finds no match resets childNode to null, so after the loop
			// it is non-null only when a snowmelt method node was found.
			for (i = 0; i < count; i++)
			{
				childNode = ((ProjectListTreeNode)seriesIdNode.getChildAt(i));
				NodeData childData = (NodeData)childNode.getUserObject();

				if (childData.getProject().getName().compareTo(
					hms.Messages.getString("TempIndex_Name")) == 0)
				{
					break;
				}
				else if (childData.getProject().getName().compareTo(
					hms.Messages.getString("EnergyBudget_Name")) == 0)
				{
					break;
				}

				childNode = null;
			}

			if (childNode != null)
			{
				if (met.getBasin(seriesId) != null)
				{
					int index;
					// The index defaults to the end, so a name sorting after every existing child
					// is appended. For example, with children [a, c], the name b first compares
					// below c at i = 1, so it is inserted at 1.
					int temp = childNode.getChildCount();
					index = temp;

					// Find the correct alphabetic position of the time series.
					for (i = 0; i < temp; i++)
					{
						ProjectListTreeNode tempNode =
							((ProjectListTreeNode)childNode.getChildAt(i));
						NodeData tempData = (NodeData)tempNode.getUserObject();

						if (DataUtil.getNameComparator().compare(
							newSeriesName,
							tempData.getProject().getName()
						) < 0)
						{
							index = i;
							break;
						}
					}

					ProjectEntry pe =
						new ProjectEntry(newSeriesName, null, null);
					NodeData childNodeData =
						new NodeData(ChangeFlags.SNOW_SERIES, pe);
					ProjectListTreeNode newNode =
						new ProjectListTreeNode(childNodeData, false);

					treeModel.insertNodeInto(newNode, childNode, index);
				}
			}
		}

		}
		finally
		{
			// Releases the acquired data on every path, including the early return.
			metProxy.releaseReference();
		}
	}

	final ExplorerPanel explorer;
	private final String metName;
	private final String seriesId;
	private final String newSeriesName;
}
