/*
 * Rebuilds the explorer branch for one series id of a meteorology, with one child per active
 * method and, for snowmelt, one grandchild per air temperature series or band name. The
 * meteorology is taken from its proxy with acquireData and handed back with releaseReference in a
 * finally block, so the reference is returned on the early return and on any exception. The series
 * node is assembled off-tree first, and only joins the meteorology node when at least one method
 * applies. It then goes in at its sorted place among the sibling series nodes, and may be scrolled
 * to and selected.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.radiation.RadiationMethod;
import hms.model.met.snow.EnergyBudgetSnow;
import hms.model.met.snow.SnowMethod;
import hms.model.met.snow.TemperatureIndexSnowMethod;
import hms.model.project.ProjectEntry;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.tree.TreePath;

/**
 * Each instance holds the names needed for a single rebuild, so a fresh task is created per
 * change.
 */
class AddMethodNodesTask
	implements Runnable
{
	AddMethodNodesTask(
		ExplorerPanel explorer,
		String metName,
		String seriesId
	)
	{
		this.explorer = explorer;
		this.metName = metName;
		this.seriesId = seriesId;
	}

	/**
	 * Adds a node for the series id with a child node for each
	 * method of the meteorology.
	 */
	public void run()
	{
		// The acquired data must be paired with releaseReference below, which the finally block
		// guarantees for every path past this point.
		MetProxy metProxy = explorer.getProject().getMetProxy(metName);
		Meteorology met = metProxy.acquireData();
		try
		{

		ProjectListTreeModel treeModel =
			(ProjectListTreeModel)explorer.projectTree.getModel();
		// Nothing is added when the meteorology has no tree node, or when that node has no
		// children yet, because the insertion index computed below relies on the existing
		// children.
		ProjectListTreeNode metTreeNode = explorer.findMetChild(metName);
      if (metTreeNode == null || metTreeNode.getChildCount() == 0)
      {
			return;
      }

		// Node of the series id that holds the method nodes
		ProjectEntry projectEntryNode = new ProjectEntry();
		projectEntryNode.setName(seriesId);
		NodeData methNodeData =
			new NodeData(ChangeFlags.MET_SERIES, projectEntryNode);
		ProjectListTreeNode methNode =
			new ProjectListTreeNode(methNodeData);

		// Each do flag is true only for the listed methods of its category; any other method in
		// that category gets no child node.
		boolean doShortwave = false;
		if (met.getShortWaveMethod().equals(RadiationMethod.BRISTOW_CAMPBELL))
		{
			doShortwave = true;
		}
		else if (met.getShortWaveMethod().equals(RadiationMethod.GRIDDED_BRISTOW_CAMPBELL))
		{
			doShortwave = true;
		}
		else if (met.getShortWaveMethod().equals(RadiationMethod.THREE_LAYER_CLOUD))
		{
			doShortwave = true;
		}
		else if (met.getShortWaveMethod().equals(RadiationMethod.FAO_56))
		{
			doShortwave = true;
		}

		boolean doLongwave = false;
		if (met.getLongWaveMethod().equals(RadiationMethod.SATTERLUND))
		{
			doLongwave = true;
		}
		else if (met.getLongWaveMethod().equals(RadiationMethod.FAO_56))
		{
			doLongwave = true;
		}

		boolean doPrecip = false;
		if (met.getPrecipMethod().equals(PrecipMethod.INVERSE_DISTANCE))
		{
			doPrecip = true;
		}
		else if (met.getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES))
		{
			doPrecip = true;
		}
		else if (met.getPrecipMethod().equals(PrecipMethod.FREQ_HYPOTHETICAL))
		{
			doPrecip = true;
		}

		boolean doETP = false;
		if (met.getEvapotranspirationMethod().equals(EvapotransMethod.MONTHLY_EVAP))
		{
			doETP = true;
		}
		else if (met.getEvapotranspirationMethod().equals(EvapotransMethod.PRIESTLEY_TAYLOR))
		{
			doETP = true;
		}
		else if (met.getEvapotranspirationMethod().equals(EvapotransMethod.PENMAN_MONTEITH))
		{
			doETP = true;
		}

		boolean doSnowMelt = false;
		if (met.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX))
		{
			doSnowMelt = true;
		}
		else if (met.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET))
		{
			doSnowMelt = true;
		}

		ProjectListTreeNode nestedNode = null;
		ProjectListTreeNode childNode = null;

		// Add Shortwave Solar Radiation Method if Meteorology has
		// Shortwave Solar Radiation Method
		if (doShortwave)
		{
			// The display name always matches one branch here, because doShortwave was set from
			// the same four comparisons.
			projectEntryNode = new ProjectEntry();
			if (met.getShortWaveMethod().equals(RadiationMethod.BRISTOW_CAMPBELL))
			{
				projectEntryNode.setName(hms.Messages.getString("BrisCamp_Name"));
			}
			else if (met.getShortWaveMethod().equals(RadiationMethod.GRIDDED_BRISTOW_CAMPBELL))
			{
				projectEntryNode.setName(hms.Messages.getString("GridBrisCamp_Name"));
			}
			else if (met.getShortWaveMethod().equals(RadiationMethod.THREE_LAYER_CLOUD))
			{
				projectEntryNode.setName(hms.Messages.getString("ThreeLayerCloud_Name"));
			}
			else if (met.getShortWaveMethod().equals(RadiationMethod.FAO_56))
			{
				projectEntryNode.setName(hms.Messages.getString("Fao56Short_Name"));
			}

			NodeData tempData = new NodeData(
				ChangeFlags.SHORTWAVE_METHOD, projectEntryNode);
			childNode =	new ProjectListTreeNode(tempData);

			if (childNode != null)
			{
				// Appending at the current child count keeps the fixed order shortwave, longwave,
				// precipitation, evapotranspiration, snowmelt.
				treeModel.insertNodeInto(
					childNode, methNode, methNode.getChildCount());
			}
		}

		// Add Longwave Solar Radiation Method if Meteorology has
		// Longwave Solar Radiation Method
		if (doLongwave)
		{
			projectEntryNode = new ProjectEntry();
			if (met.getLongWaveMethod().equals(RadiationMethod.SATTERLUND))
			{
				projectEntryNode.setName(hms.Messages.getString("SatterlundLongwave_Name"));
			}
			else if (met.getLongWaveMethod().equals(RadiationMethod.FAO_56))
			{
				projectEntryNode.setName(hms.Messages.getString("Fao56Long_Name"));
			}

			NodeData tempData = new NodeData(
				ChangeFlags.LONGWAVE_METHOD, projectEntryNode);
			childNode =	new ProjectListTreeNode(tempData);

			if (childNode != null)
			{
				treeModel.insertNodeInto(
					childNode, methNode, methNode.getChildCount());
			}
		}

		// Add Precipitation Method if Meteorology has
		// Precipitation Method
		if (doPrecip)
		{
			projectEntryNode = new ProjectEntry();
			if (met.getPrecipMethod().equals(PrecipMethod.INVERSE_DISTANCE))
			{
				projectEntryNode.setName(hms.Messages.getString("Inverse_Name"));
			}
			else if (met.getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES))
			{
				projectEntryNode.setName(hms.Messages.getString("Gages_Name"));
			}
			else if (met.getPrecipMethod().equals(PrecipMethod.FREQ_HYPOTHETICAL))
			{
				projectEntryNode.setName(hms.Messages.getString("Frequency_Name"));
			}

			NodeData tempData = new NodeData(
				ChangeFlags.PRECIP_METHOD, projectEntryNode);
			childNode =	new ProjectListTreeNode(tempData);

			if (childNode != null)
			{
				treeModel.insertNodeInto(
					childNode, methNode, methNode.getChildCount());
			}
		}

		// Add Evapotranspiration Method if Meteorology has
		// Evapotranspiration Method
		if (doETP)
		{
			projectEntryNode = new ProjectEntry();
			if (met.getEvapotranspirationMethod().equals(EvapotransMethod.MONTHLY_EVAP))
			{
				projectEntryNode.setName(hms.Messages.getString("MonthlyET_Name"));
			}
			else if (met.getEvapotranspirationMethod().equals(EvapotransMethod.PRIESTLEY_TAYLOR))
			{
				projectEntryNode.setName(hms.Messages.getString("PriestTaylorET_Name"));
			}
			else if (met.getEvapotranspirationMethod().equals(EvapotransMethod.PENMAN_MONTEITH))
			{
				projectEntryNode.setName(hms.Messages.getString("PenmanMonteithET_Name"));
			}

			NodeData tempData = new NodeData(
				ChangeFlags.ET_METHOD, projectEntryNode);
			childNode =	new ProjectListTreeNode(tempData);

			if (childNode != null)
			{
				treeModel.insertNodeInto(
					childNode, methNode, methNode.getChildCount());
			}
		}

		// Add Snowmelt Method if Meteorology has Snowmelt Method
		if (doSnowMelt)
		{
			projectEntryNode = new ProjectEntry();
			if (met.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX))
			{
				projectEntryNode.setName(hms.Messages.getString("TempIndex_Name"));
			}
			else if (met.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET))
			{
				projectEntryNode.setName(hms.Messages.getString("EnergyBudget_Name"));
			}

			NodeData tempData = new NodeData(
				ChangeFlags.SNOWMELT_METHOD, projectEntryNode);
			childNode =	new ProjectListTreeNode(tempData);

			if (childNode != null)
			{
				treeModel.insertNodeInto(
					childNode, methNode, methNode.getChildCount());

				// The casts require the basin for seriesId to exist and its snow object to be of
				// the class matching the snow method; otherwise a NullPointerException or
				// ClassCastException ends the task, and the finally block still releases the data.
				List nameList = null;

				if (met.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX))
				{
					nameList =
						((TemperatureIndexSnowMethod)met.getBasin(seriesId).getSnow()).
						getAirTempSeries();
				}
				else if (met.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET))
				{
					nameList = ((EnergyBudgetSnow)met.getBasin(seriesId).getSnow()).getBandNames();
				}

				if (nameList != null && nameList.size() > 0)
				{
					// Sort the new list.
					Collections.sort(nameList, DataUtil.getNameComparator());

					// The names are sorted in place with the same comparator used elsewhere in the
					// explorer, so the snow series nodes appear in that order under the snowmelt
					// node.
					for (int t = 0; t < nameList.size(); t++)
					{
						projectEntryNode = new ProjectEntry();
						projectEntryNode.setName((String)nameList.get(t));

						NodeData timeSeriesData = new NodeData(ChangeFlags.SNOW_SERIES, projectEntryNode);
						nestedNode = new ProjectListTreeNode(timeSeriesData);

						if (nestedNode != null)
						{
							treeModel.insertNodeInto(
								nestedNode, childNode, childNode.getChildCount());
						}
					}
				}
			}
		}

		// The meteorology data is not used after this point. The reference is released when the
		// task ends.

		if (doShortwave || doLongwave || doPrecip || doETP || doSnowMelt)
		{
			// Find the sorted position of the series node among its siblings
			int count = metTreeNode.getChildCount();
			// The loop collects the names of the existing series nodes and remembers the index of
			// the last child that is not a series node, which the insertion index is offset from.
			ProjectListTreeNode jobD = null;

			Vector tempList = new Vector();
			NodeData metNodeData = null;
			// The value stays -1 when every child is a series node, so the insertion index becomes
			// just the sorted position i.
			int nodeIndex = -1;

			for (int i = 0; i < count; i++)
			{
				jobD = ((ProjectListTreeNode)metTreeNode.getChildAt(i));
				metNodeData = (NodeData)jobD.getUserObject();

				if (metNodeData.getType().matches(ChangeFlags.MET_SERIES))
				{
					tempList.add(metNodeData.getProject().getName());
				}
				else
				{
					nodeIndex = i;
				}
			}

			// Adding seriesId and sorting gives its rank among the series siblings. For example,
			// with children [X (not a series), A, C] and seriesId B, nodeIndex is 0, the sorted
			// list is [A, B, C], B is found at i = 1, and the node is inserted at 0 + 1 + 1 = 2,
			// between A and C.
			tempList.add(seriesId);
			Collections.sort(tempList, DataUtil.getNameComparator());

			String id;

			for (int i = 0; i < tempList.size(); i++)
			{
				id = (String)tempList.get(i);
				// Matching uses the comparator rather than String.equals, so it finds the entry
				// the sort placed, and break stops at the first match.
				if (DataUtil.getNameComparator().compare(id, seriesId) == 0)
				{
					treeModel.insertNodeInto(methNode, metTreeNode, nodeIndex+i+1);
					TreePath seriesRef = new TreePath(methNode.getPath());
					explorer.projectTree.scrollPathToVisible(seriesRef);
					// The new node is always scrolled into view, but it is selected only when
					// viewMode is 0.
					if (explorer.viewMode == 0)
					{
						explorer.projectTree.setSelectionPath(seriesRef);
					}
					break;
				}
			}
		}
		}
		finally
		{
			// Runs after both normal completion and the early return, so every acquireData call in
			// run is balanced.
			metProxy.releaseReference();
		}
	}

	/**
	 * Package-visible, unlike the two names below.
	 */
	final ExplorerPanel explorer;
	private final String metName;
	private final String seriesId;
}
