package hms.gui;

import hms.ChangeFlags;
import hms.Hms;
import hms.NodeData;
import hms.gui.explorer.ForecastTreeNode;
import hms.gui.results.DataDisplayInfo;
import hms.model.data.DataManager;
import hms.model.data.TimeSeriesType;
import hms.model.project.ComputeRun;
import hms.model.project.ComputeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Opens an explorer view. It uses the current run and its basin names when both exist. Otherwise
 * it uses every node selected in tree 2 of the explorer panel.
 */
class ExplorerViewTask implements Runnable {
  final ExplorerViewListener listener;

  ExplorerViewTask(ExplorerViewListener source) {
    listener = source;
  }

  public void run() {
  	// Use the current run and its selected elements, otherwise the nodes selected in the explorer tree.
    ComputeRun currentRun = DataManager.getCurrentProjectSettings();
    String[] basinLabels = DataManager.getBasinNames();
    if ((currentRun != null) && (basinLabels != null) && (basinLabels.length > 0)) {
      List list = Arrays.asList(basinLabels);
      // The frame name is set only for forecasts and the parent project only for depth-area runs.
      // Both are empty otherwise and never null.
      String frame = "";
      if (currentRun.getComputeType().equals(ComputeType.FORECAST)) {
        String aValue = DataManager.getProjectName();
        if (aValue != null) frame = aValue;
      }
      String parentProject = "";
      if (currentRun.getComputeType().equals(ComputeType.DEPTH_AREA)) {
        String aValue = DataManager.getAlternativeName();
        if (aValue != null) parentProject = aValue;
      }
      Hms.hmsDialogManager().showGraph(currentRun.getComputeType(), currentRun.getName(), frame, parentProject, list);
    } else {
      if ((listener.owner.explorerPanel != null) && (listener.owner.getProject() != null)) {
        // The explorer exists and a project is open.
        TreePath[] selected = listener.owner.explorerPanel.getTree(2).getSelectionModel().getSelectionPaths();
        if (selected != null) {
          // Null means that there is no selection.
          String parentProject = "";
          ArrayList foldersDone = new ArrayList(10);
          for (int i = 0; i < selected.length; i++) {
            TreePath selectedPath = selected[i];
            ComputeType displayRun = ComputeType.RUN;
            // Walks up the tree. The selected node gives the data type. Its parent, after skipping
            // one result group or subgroup level, gives the element name. The next level up is
            // either an alternative, whose parent is the run, or the run itself. A node with fewer
            // ancestors throws.
            ForecastTreeNode node = (ForecastTreeNode)selectedPath.getLastPathComponent();
            NodeData data = (NodeData)node.getUserObject();
            TimeSeriesType seriesType = (TimeSeriesType)data.getProject().getUserData();
            ForecastTreeNode parent = (ForecastTreeNode)node.getParent();
            NodeData parentData = (NodeData)parent.getUserObject();
            if (parentData.getType().is(ChangeFlags.RESULT_GROUP_NODE)
              || parentData.getType().is(ChangeFlags.RESULT_SUBGROUP_NODE)) {
              parent = (ForecastTreeNode)parent.getParent();
              parentData = (NodeData)parent.getUserObject();
            }
            String nodeBasin = parentData.getProject().getName();
            ForecastTreeNode parent2 = (ForecastTreeNode)parent.getParent();
            NodeData data2 = (NodeData)parent2.getUserObject();
            String instanceLabel;
            ForecastTreeNode runNode;
            String parentProject2;
            if (data2.getType().is(ChangeFlags.ALTERNATIVE_NODE)) {
              instanceLabel = data2.getProject().getName();
              runNode = (ForecastTreeNode)parent2.getParent();
              parentProject2 = ((NodeData)runNode.getUserObject()).getProject().getName();
            } else {
              instanceLabel = "";
              runNode = parent2;
              parentProject2 = ((NodeData)runNode.getUserObject()).getProject().getName();
            }
            // A run node that matches none of these kinds keeps RUN.
            if (runNode.isRun()) {
              // The parent node is a run so put that run up as the value.
              displayRun = ComputeType.RUN;
            } else if (runNode.isTrial()) {
              // The parent node is a trial so put the trial up as the value.
              displayRun = ComputeType.TRIAL;
            } else if (runNode.isForecast()) {
              //The parent node is a forecast so put the forecast up as the value.
              displayRun = ComputeType.FORECAST;
            } else if (runNode.isDepthArea()) {
              // The parent node is a depth area analysis so put the analysis up.
              displayRun = ComputeType.DEPTH_AREA;
            }
            foldersDone.add(new DataDisplayInfo(displayRun, parentProject2, parentProject, instanceLabel, nodeBasin, seriesType));
          }
          Hms.hmsDialogManager().showMultiGraph(foldersDone);
        }
      }
    }
  }
}
