/*
 * Rebuilds the explorer tree branch for one basin under a meteorologic model node, used when a
 * basin is renamed or its methods change. It removes the child node named by oldName and any child
 * already named newName. It then builds a fresh basin node from the model's current shortwave,
 * longwave, precipitation, evapotranspiration and snow methods. The met data is held through the
 * proxy only while those children are built. The new node is placed among the basin children in
 * name order, and a selection on either removed node is carried over to it.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.data.DataUtil;
import hms.model.met.Meteorology;
import hms.model.met.MetProxy;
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
 * Runnable holding the explorer, the met model name and the old and new basin names, all read only
 * by run.
 */
class BuildMetMethodNodesTask implements Runnable {
	final ProjectExplorer explorer;
	private final String metName;
	private final String oldName;
	private final String newName;

	BuildMetMethodNodesTask(ProjectExplorer explorer, String metName, String oldName, String newName) {
		this.explorer = explorer;
		this.metName = metName;
		this.oldName = oldName;
		this.newName = newName;
	}

	@Override
	public void run() {
		MetProxy proxy = explorer.getProject().getMetProxy(metName);
		// Paired with releaseReference on the early return or after all method children are built.
		Meteorology met = proxy.acquireData();
		ProjectListTreeModel model = (ProjectListTreeModel) explorer.projectTree.getModel();
		ProjectListTreeNode root = explorer.findMetChild(metName);

		// Without the met node, or with no children under it, there is nothing to replace, so the
		// acquired reference is released before returning.
		if (root == null || root.getChildCount() == 0) {
			proxy.releaseReference();
			return;
		}

		ProjectListTreeNode oldBasinNode = null;
		boolean oldSelected = false;

		// Only children typed MET_BASIN count, and names match case-insensitively; the loop stops
		// at the first match.
		for (int i = 0; i < root.getChildCount(); i++) {
			ProjectListTreeNode curBasinNode = (ProjectListTreeNode) root.getChildAt(i);
			NodeData curData = (NodeData) curBasinNode.getUserObject();

			if (curData.getType().matches(ChangeFlags.MET_BASIN) && curData.getProject().getName().equalsIgnoreCase(oldName)) {
				oldBasinNode = curBasinNode;
				break;
			}
		}

		if (oldBasinNode != null) {
			TreePath oldBasinPath = new TreePath(oldBasinNode.getPath());

			// The selection must be read before the node is removed, because afterwards its path
			// no longer exists in the tree.
			if (explorer.projectTree.isPathSelected(oldBasinPath)) {
				oldSelected = true;
			}

			model.removeNodeFromParent(oldBasinNode);
		}

		ProjectListTreeNode existBasinNode = null;

		// Searched after the old node is gone, so when oldName and newName match ignoring case the
		// node found above is not found again here.
		for (int i = 0; i < root.getChildCount(); i++) {
			ProjectListTreeNode curBasinNode = (ProjectListTreeNode) root.getChildAt(i);
			NodeData curData = (NodeData) curBasinNode.getUserObject();

			if (curData.getType().matches(ChangeFlags.MET_BASIN) && curData.getProject().getName().equalsIgnoreCase(newName)) {
				existBasinNode = curBasinNode;
				break;
			}
		}

		if (existBasinNode != null) {
			TreePath existBasinPath = new TreePath(existBasinNode.getPath());

			// A selection on a same-named node being replaced also carries over to the rebuilt
			// node.
			if (explorer.projectTree.isPathSelected(existBasinPath)) {
				oldSelected = true;
			}

			model.removeNodeFromParent(existBasinNode);
		}

		// The basin node is built detached and filled with method children before it is attached
		// to the met node further down.
		ProjectEntry basinChild = new ProjectEntry();
		basinChild.setName(newName);
		NodeData basinChildData = new NodeData(ChangeFlags.MET_BASIN, basinChild);
		ProjectListTreeNode basinNode = new ProjectListTreeNode(basinChildData);

		// Each flag is set only for the methods listed; any other method value leaves it false, so
		// no child is created for that category.
		boolean shortWave = false;
		if (met.getShortWaveMethod().equals(RadiationMethod.BRISTOW_CAMPBELL)) {
			shortWave = true;
		} else if (met.getShortWaveMethod().equals(RadiationMethod.GRIDDED_BRISTOW_CAMPBELL)) {
			shortWave = true;
		} else if (met.getShortWaveMethod().equals(RadiationMethod.THREE_LAYER_CLOUD)) {
			shortWave = true;
		} else if (met.getShortWaveMethod().equals(RadiationMethod.FAO_56)) {
			shortWave = true;
		} else if (met.getShortWaveMethod().equals(RadiationMethod.GAGE)) {
			shortWave = true;
		}

		boolean longWave = false;
		if (met.getLongWaveMethod().equals(RadiationMethod.SATTERLUND)) {
			longWave = true;
		} else if (met.getLongWaveMethod().equals(RadiationMethod.FAO_56)) {
			longWave = true;
		} else if (met.getLongWaveMethod().equals(RadiationMethod.GAGE)) {
			longWave = true;
		}

		boolean precipGage = false;
		if (met.getPrecipMethod().equals(PrecipMethod.INVERSE_DISTANCE)) {
			precipGage = true;
		} else if (met.getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES)) {
			precipGage = true;
		} else if (met.getPrecipMethod().equals(PrecipMethod.FREQ_HYPOTHETICAL)) {
			precipGage = true;
		} else if (met.getPrecipMethod().equals(PrecipMethod.SPECIFIED_AVERAGE)) {
			precipGage = true;
		} else if (met.getPrecipMethod().equals(PrecipMethod.STANDARD_PROJECT)) {
			precipGage = true;
		}

		boolean evapGage = false;
		if (met.getEvapotranspirationMethod().equals(EvapotransMethod.MONTHLY_EVAP)) {
			evapGage = true;
		} else if (met.getEvapotranspirationMethod().equals(EvapotransMethod.PRIESTLEY_TAYLOR)) {
			evapGage = true;
		} else if (met.getEvapotranspirationMethod().equals(EvapotransMethod.PENMAN_MONTEITH)) {
			evapGage = true;
		} else if (met.getEvapotranspirationMethod().equals(EvapotransMethod.SPECIFIED_ET)) {
			evapGage = true;
		}

		boolean snow = false;
		if (met.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX)) {
			snow = true;
		} else if (met.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET)) {
			snow = true;
		}

		// Children are appended at getChildCount, giving the fixed order shortwave, longwave,
		// precipitation, evapotranspiration, snow.
		if (shortWave) {
			ProjectEntry basinChild2 = new ProjectEntry();

			if (met.getShortWaveMethod().equals(RadiationMethod.BRISTOW_CAMPBELL)) {
				basinChild2.setName(Messages.getString("BrisCamp_Name"));
			} else if (met.getShortWaveMethod().equals(RadiationMethod.GRIDDED_BRISTOW_CAMPBELL)) {
				basinChild2.setName(Messages.getString("GridBrisCamp_Name"));
			} else if (met.getShortWaveMethod().equals(RadiationMethod.THREE_LAYER_CLOUD)) {
				basinChild2.setName(Messages.getString("ThreeLayerCloud_Name"));
			} else if (met.getShortWaveMethod().equals(RadiationMethod.FAO_56)) {
				basinChild2.setName(Messages.getString("Fao56Short_Name"));
			} else if (met.getShortWaveMethod().equals(RadiationMethod.GAGE)) {
				basinChild2.setName(Messages.getString("SpecShortwave_Name"));
			}

			NodeData basinChildData2 = new NodeData(ChangeFlags.SHORTWAVE, basinChild2);
			ProjectListTreeNode basinNode2 = new ProjectListTreeNode(basinChildData2);

			if (basinNode2 != null) {
				model.insertNodeInto(basinNode2, basinNode, basinNode.getChildCount());
			}
		}

		if (longWave) {
			ProjectEntry basinChild2 = new ProjectEntry();

			if (met.getLongWaveMethod().equals(RadiationMethod.SATTERLUND)) {
				basinChild2.setName(Messages.getString("SatterlundLongwave_Name"));
			} else if (met.getLongWaveMethod().equals(RadiationMethod.FAO_56)) {
				basinChild2.setName(Messages.getString("Fao56Long_Name"));
			} else if (met.getLongWaveMethod().equals(RadiationMethod.GAGE)) {
				basinChild2.setName(Messages.getString("SpecLongwave_Name"));
			}

			NodeData basinChildData2 = new NodeData(ChangeFlags.LONGWAVE, basinChild2);
			ProjectListTreeNode basinNode2 = new ProjectListTreeNode(basinChildData2);

			if (basinNode2 != null) {
				model.insertNodeInto(basinNode2, basinNode, basinNode.getChildCount());
			}
		}

		if (precipGage) {
			ProjectEntry basinChild2 = new ProjectEntry();

			if (met.getPrecipMethod().equals(PrecipMethod.INVERSE_DISTANCE)) {
				basinChild2.setName(Messages.getString("Inverse_Name"));
			} else if (met.getPrecipMethod().equals(PrecipMethod.WEIGHTED_GAGES)) {
				basinChild2.setName(Messages.getString("Gages_Name"));
			} else if (met.getPrecipMethod().equals(PrecipMethod.FREQ_HYPOTHETICAL)) {
				basinChild2.setName(Messages.getString("Frequency_Name"));
			} else if (met.getPrecipMethod().equals(PrecipMethod.SPECIFIED_AVERAGE)) {
				basinChild2.setName(Messages.getString("Hyeto_Name"));
			} else if (met.getPrecipMethod().equals(PrecipMethod.STANDARD_PROJECT)) {
				basinChild2.setName(Messages.getString("SPS_Name"));
			}

			NodeData basinChildData2 = new NodeData(ChangeFlags.PRECIP, basinChild2);
			ProjectListTreeNode basinNode2 = new ProjectListTreeNode(basinChildData2);

			if (basinNode2 != null) {
				model.insertNodeInto(basinNode2, basinNode, basinNode.getChildCount());
			}
		}

		if (evapGage) {
			ProjectEntry basinChild2 = new ProjectEntry();

			if (met.getEvapotranspirationMethod().equals(EvapotransMethod.MONTHLY_EVAP)) {
				basinChild2.setName(Messages.getString("MonthlyET_Name"));
			} else if (met.getEvapotranspirationMethod().equals(EvapotransMethod.PRIESTLEY_TAYLOR)) {
				basinChild2.setName(Messages.getString("PriestTaylorET_Name"));
			} else if (met.getEvapotranspirationMethod().equals(EvapotransMethod.PENMAN_MONTEITH)) {
				basinChild2.setName(Messages.getString("PenmanMonteithET_Name"));
			} else if (met.getEvapotranspirationMethod().equals(EvapotransMethod.SPECIFIED_ET)) {
				basinChild2.setName(Messages.getString("SpecifiedET_Name"));
			}

			NodeData basinChildData2 = new NodeData(ChangeFlags.EVAPOTRANSPIRATION, basinChild2);
			ProjectListTreeNode basinNode2 = new ProjectListTreeNode(basinChildData2);

			if (basinNode2 != null) {
				model.insertNodeInto(basinNode2, basinNode, basinNode.getChildCount());
			}
		}

		if (snow) {
			ProjectEntry basinChild2 = new ProjectEntry();

			if (met.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX)) {
				basinChild2.setName(Messages.getString("TempIndex_Name"));
			} else if (met.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET)) {
				basinChild2.setName(Messages.getString("EnergyBudget_Name"));
			}

			NodeData basinChildData2 = new NodeData(ChangeFlags.SNOW, basinChild2);
			ProjectListTreeNode basinNode2 = new ProjectListTreeNode(basinChildData2);

			if (basinNode2 != null) {
				model.insertNodeInto(basinNode2, basinNode, basinNode.getChildCount());

				List snowTimeSeries = null;

				// The snow object is looked up by the new basin name and cast to the class
				// matching the chosen snow method.
				if (met.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX)) {
					TemperatureIndexSnowMethod meth = (TemperatureIndexSnowMethod) met.getBasin(newName).getSnow();
					snowTimeSeries = meth.getAirTempSeries();
				} else if (met.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET)) {
					EnergyBudgetSnow meth = (EnergyBudgetSnow) met.getBasin(newName).getSnow();
					snowTimeSeries = meth.getBandNames();
				}

				// Names are ordered with the same name comparator used for basins, and each
				// becomes a SNOW_TIMESERIES grandchild under the snow node in that order.
				if (snowTimeSeries != null && snowTimeSeries.size() > 0) {
					Collections.sort(snowTimeSeries, DataUtil.getNameComparator());
					for (int k = 0; k < snowTimeSeries.size(); k++) {
						ProjectEntry basinChild3 = new ProjectEntry();
						String tName = (String) snowTimeSeries.get(k);
						basinChild3.setName(tName);
						NodeData basinChildData3 = new NodeData(ChangeFlags.SNOW_TIMESERIES, basinChild3);
						ProjectListTreeNode basinNode3 = new ProjectListTreeNode(basinChildData3);

						if (basinNode3 != null) {
							model.insertNodeInto(basinNode3, basinNode2, basinNode2.getChildCount());
						}
					}
				}
			}
		}

		// Released after the last read of the met data; the steps below touch only tree nodes.
		proxy.releaseReference();

		// When no method child was created the new basin node is never attached, so with the old
		// and same-named nodes already removed the basin is left out of the tree.
		if (!(shortWave || longWave || precipGage || evapGage || snow)) {
			return;
		}

		// The insert index assumes non-basin children come before the basins: lastOther is the
		// index of the last non-basin child, and the new node's rank among the sorted basin names
		// is added after it.
		int metNodeCount = root.getChildCount();
		Vector unsorted = new Vector();
		int lastOther = -1;

		for (int i = 0; i < metNodeCount; i++) {
			ProjectListTreeNode curMetNode = (ProjectListTreeNode) root.getChildAt(i);
			NodeData curData = (NodeData) curMetNode.getUserObject();

			if (curData.getType().matches(ChangeFlags.MET_BASIN)) {
				unsorted.add(curData.getProject().getName());
			} else {
				lastOther = i;
			}
		}

		// Example: children [X (other), A, C] and newName B give lastOther 0 and sorted names [A,
		// B, C]; B is at 1, so the node goes in at 0 + 1 + 1 = 2, giving [X, A, B, C].
		unsorted.add(newName);

		Collections.sort(unsorted, DataUtil.getNameComparator());

		for (int i = 0; i < unsorted.size(); i++) {
			String name = (String) unsorted.get(i);

			// The first name comparing equal to newName marks the slot; newName itself is in the
			// list, so a match is found.
			if (DataUtil.getNameComparator().compare(name, newName) == 0) {
				model.insertNodeInto(basinNode, root, lastOther + i + 1);

				// Setting the tree path to the met node basin node child
				TreePath selectionPath = new TreePath(basinNode.getPath());
				// The new node is scrolled into view whether or not it gets selected.
				explorer.projectTree.scrollPathToVisible(selectionPath);

				// In view mode 0, select the new basin node if the old one was selected
				if (explorer.viewMode == 0 && oldSelected) {
					explorer.projectTree.setSelectionPath(selectionPath);
				}
				break;
			}
		}
	}
}
