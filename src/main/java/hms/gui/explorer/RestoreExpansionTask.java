/*
 * Rebuilds the child nodes of one reservoir element in the project tree from the current basin
 * model while keeping how the tree looked. Starting from the selected node, it climbs to the
 * reservoir node and records the names on the way. It then records whether the outlets, spillways,
 * dam tops and pumps group nodes, and each spillway under its group, were expanded. After removing
 * all of the reservoir's children, it re-adds them through the explorer, releases the basin proxy
 * and reapplies the recorded expansion by matching group names. Finally it selects the node found
 * at the recorded name path, or the reservoir node if no match is found.
 */
package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Messages;
import hms.NodeData;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.ReservoirElement;
import hms.model.data.DataUtil;

import javax.swing.tree.TreePath;

class RestoreExpansionTask implements Runnable {

    final ExplorerPanel explorer;

    /**
     * The basin model proxy.
     */
    private final Basin2 basinProxy;

    /**
     * The reservoir element.
     */
    private final ReservoirElement reservoir;

    /**
     * Constructor.
     *
     * @param basinProxy the basin model proxy
     * @param reservoir the reservoir element
     */
    RestoreExpansionTask(ExplorerPanel explorer,Basin2 basinProxy,
                                ReservoirElement reservoir) {
        this.explorer = explorer;
        this.basinProxy = basinProxy;
        this.reservoir = reservoir;
    }

    public void run() {
        // Get the selected node
        ProjectListTreeNode selected = (ProjectListTreeNode)explorer.projectTree.getSelectionPath().getLastPathComponent();
        NodeData data = (NodeData)selected.getUserObject();
        ChangeFlags flag = data.getType();

        // Expansion state of the reservoir's child nodes
        boolean outletRootExpanded = false;
        boolean spillwayRootExpanded = false;
        boolean[] spillwaysExpanded = null;
        boolean damTopRootExpanded = false;
        boolean pumpRootExpanded = false;

        // These are the names from just below the reservoir down to the selected node, outermost
        // first: index 0 is a group node, 1 an item in a group, and 2 a gate under a spillway.
        // Entries past the selected depth stay null; for example, selecting a pump fills indices 0
        // and 1 only.
        String[] treeNodeNames = new String[3];

        ProjectListTreeNode reservoirNode = null;
        // The flag gives the selected node's depth below the reservoir: 0 for the reservoir
        // itself, 1 for a group, 2 for an item and 3 for a spillway gate. Any other flag leaves
        // reservoirNode null.
        if (flag.matches(ChangeFlags.RESERVOIR)) {
            reservoirNode = selected;
            // Determine which names to update
        } else if (flag.matches(ChangeFlags.RESERVOIR_OUTLETS)) {
            reservoirNode = (ProjectListTreeNode)selected.getParent();
            treeNodeNames[0] = data.getProject().getName();
        } else if (flag.matches(ChangeFlags.RESERVOIR_SPILLWAYS)) {
            reservoirNode = (ProjectListTreeNode)selected.getParent();
            treeNodeNames[0] = data.getProject().getName();
        } else if (flag.matches(ChangeFlags.RESERVOIR_DAM_TOPS)) {
            reservoirNode = (ProjectListTreeNode)selected.getParent();
            treeNodeNames[0] = data.getProject().getName();
        } else if (flag.matches(ChangeFlags.RESERVOIR_PUMPS)) {
            reservoirNode = (ProjectListTreeNode)selected.getParent();
            treeNodeNames[0] = data.getProject().getName();
        } else if (flag.matches(ChangeFlags.RESERVOIR_OUTLET)) {
            ProjectListTreeNode parentNode = (ProjectListTreeNode)selected.getParent();
            reservoirNode = (ProjectListTreeNode)parentNode.getParent();
            treeNodeNames[1] = data.getProject().getName();
            NodeData parentData = (NodeData)parentNode.getUserObject();
            treeNodeNames[0] = parentData.getProject().getName();
        } else if (flag.matches(ChangeFlags.RESERVOIR_SPILLWAY)) {
            ProjectListTreeNode parentNode = (ProjectListTreeNode)selected.getParent();
            reservoirNode = (ProjectListTreeNode)parentNode.getParent();
            treeNodeNames[1] = data.getProject().getName();
            NodeData parentData = (NodeData)parentNode.getUserObject();
            treeNodeNames[0] = parentData.getProject().getName();
        } else if (flag.matches(ChangeFlags.RESERVOIR_DAM_TOP)) {
            ProjectListTreeNode parentNode = (ProjectListTreeNode)selected.getParent();
            reservoirNode = (ProjectListTreeNode)parentNode.getParent();
            treeNodeNames[1] = data.getProject().getName();
            NodeData parentData = (NodeData)parentNode.getUserObject();
            treeNodeNames[0] = parentData.getProject().getName();
        } else if (flag.matches(ChangeFlags.RESERVOIR_PUMP)) {
            ProjectListTreeNode parentNode = (ProjectListTreeNode)selected.getParent();
            reservoirNode = (ProjectListTreeNode)parentNode.getParent();
            treeNodeNames[1] = data.getProject().getName();
            NodeData parentData = (NodeData)parentNode.getUserObject();
            treeNodeNames[0] = parentData.getProject().getName();
        } else if (flag.matches(ChangeFlags.RESERVOIR_SPILLWAY_GATE)) {
            ProjectListTreeNode parentNode = (ProjectListTreeNode)selected.getParent();
            treeNodeNames[2] = data.getProject().getName();
            NodeData parentData = (NodeData)parentNode.getUserObject();
            treeNodeNames[1] = parentData.getProject().getName();
            ProjectListTreeNode grandparentNode = (ProjectListTreeNode)parentNode.getParent();
            parentData = (NodeData)grandparentNode.getUserObject();
            treeNodeNames[0] = parentData.getProject().getName();
            reservoirNode = (ProjectListTreeNode)grandparentNode.getParent();
        }

        // Task does not need to continue if reservoir node not found
        if (reservoirNode == null) {
            // When the selection is not inside a reservoir there is nothing to rebuild, and the
            // basin proxy is neither used nor released.
            return;
        }

        // Determine the expansion path of the reservoir node
        ProjectListTreeModel model = (ProjectListTreeModel)explorer.projectTree.getModel();
        // This count is reused by the removal loop below, which must remove exactly this many
        // nodes.
        int nChildren = reservoirNode.getChildCount();
        for (int ii = 0; ii < nChildren; ++ii) {
            ProjectListTreeNode child = (ProjectListTreeNode)reservoirNode.getChildAt(ii);
            TreePath childPath = new TreePath(model.getPathToRoot(child));
            data = (NodeData)child.getUserObject();
            // Groups are recognised by comparing node names with the localised labels from
            // Messages. A child whose name matches none of the four labels records no state.
            if (data.getProject().getName()
                    .compareTo(Messages.getString("ElementReservoir_Outlets"))
                    == 0) {
                outletRootExpanded = explorer.projectTree.isExpanded(childPath);
            } else if (data.getProject().getName()
                    .compareTo(Messages.getString("ElementReservoir_Spillways"))
                    == 0) {
                spillwayRootExpanded = explorer.projectTree.isExpanded(childPath);
                int nChildren2 = child.getChildCount();
                // Loop through spillway children storing expansion state
                spillwaysExpanded = new boolean[nChildren2];
                for (int jj = 0; jj < nChildren2; ++jj) {
                    ProjectListTreeNode child2 = (ProjectListTreeNode)child.getChildAt(jj);
                    TreePath childPath2 = new TreePath(model.getPathToRoot(child2));
                    spillwaysExpanded[jj] = explorer.projectTree.isExpanded(childPath2);
                }
            } else if (data.getProject().getName()
                    .compareTo(Messages.getString("ElementReservoir_DamTops"))
                    == 0) {
                damTopRootExpanded = explorer.projectTree.isExpanded(childPath);
            } else if (data.getProject().getName()
                    .compareTo(Messages.getString("ElementReservoir_Pumps"))
                    == 0) {
                pumpRootExpanded = explorer.projectTree.isExpanded(childPath);
            }
        }

        // Remove all children of the reservoir node
        for (int ii = 0; ii < nChildren; ++ii) {
            // Always removing the first child empties the node in nChildren steps even as the
            // later children shift down.
            ProjectListTreeNode child = (ProjectListTreeNode)reservoirNode.getFirstChild();
            data = (NodeData)child.getUserObject();
            model.removeNodeFromParent(child);
        }

        // Update the nodes with the new data
        BasinModel basinModel = basinProxy.getModel();
        explorer.addElementNodes(reservoirNode,basinModel,reservoir);
        basinModel = null;
        basinProxy.release();

        // Scroll node to visible and restore expansion state of children
        if (reservoirNode.getChildCount() > 0) {
            // Scrolling to the last child brings the reservoir's whole child list into view before
            // expansion is restored.
            ProjectListTreeNode lastChild =
                    (ProjectListTreeNode)reservoirNode.getChildAt(reservoirNode.getChildCount()-1);
            TreePath parentPath =
                    new TreePath(model.getPathToRoot(lastChild));
            explorer.projectTree.scrollPathToVisible(parentPath);
            // Loop through children and restore expansion
            nChildren = reservoirNode.getChildCount();
            // A rebuilt group is expanded only if a group with the same label was expanded before.
            // Groups that did not exist before stay collapsed because their flags are still false.
            for (int ii = 0; ii < nChildren; ++ii) {
                ProjectListTreeNode child = (ProjectListTreeNode)reservoirNode.getChildAt(ii);
                TreePath childPath = new TreePath(model.getPathToRoot(child));
                data = (NodeData)child.getUserObject();
                if (data.getProject().getName().compareTo(Messages.getString("ElementReservoir_Outlets"))
                        == 0) {
                    if (outletRootExpanded) {
                        explorer.projectTree.expandPath(childPath);
                    }
                } else if (data.getProject().getName()
                        .compareTo(Messages.getString("ElementReservoir_Spillways"))
                        == 0) {
                    if (spillwayRootExpanded) {
                        explorer.projectTree.expandPath(childPath);
                        // Loop through spillway children restoring expansion
                        if (spillwaysExpanded != null) {
                            int nChildren2 = child.getChildCount();
                            for (int jj = 0; jj < nChildren2; ++jj) {
                                ProjectListTreeNode child2 = (ProjectListTreeNode)child.getChildAt(jj);
                                TreePath childPath2 = new TreePath(model.getPathToRoot(child2));
                                // The length check covers a rebuild that produced more spillways
                                // than were recorded. With 2 recorded and 3 now, index 2 stays
                                // collapsed.
                                if (spillwaysExpanded.length > jj && spillwaysExpanded[jj]) {
                                    explorer.projectTree.expandPath(childPath2);
                                }
                            }
                        }
                    }
                } else if (data.getProject().getName()
                        .compareTo(Messages.getString("ElementReservoir_DamTops"))
                        == 0) {
                    if (damTopRootExpanded) {
                        explorer.projectTree.expandPath(childPath);
                    }
                } else if (data.getProject().getName()
                        .compareTo(Messages.getString("ElementReservoir_Pumps"))
                        == 0) {
                    if (pumpRootExpanded) {
                        explorer.projectTree.expandPath(childPath);
                    }
                }
            }
        }
        // The old selected node has been removed, so the recorded names are looked up level by
        // level among the new nodes. A null or empty name stops the descent at that level.
        ProjectListTreeNode nameMatchingNode = null;
        // See if the selected node matches a new name
        if (treeNodeNames[0] != null && treeNodeNames[0].length() > 0) {
            // First level matched
            nChildren = reservoirNode.getChildCount();
            for (int ii = 0; ii < nChildren; ++ii) {
                ProjectListTreeNode child = (ProjectListTreeNode)reservoirNode.getChildAt(ii);
                data = (NodeData)child.getUserObject();
                // Names are matched with DataUtil's name comparator, the same one that orders
                // basin nodes, rather than with String equality.
                if (DataUtil.getNameComparator().equals(
                        data.getProject().getName(),treeNodeNames[0])) {
                    nameMatchingNode = child;
                    break;
                }
             }
             // If a deeper name is not found, nameMatchingNode keeps the last level that matched.
             // For example, an outlet that no longer exists leaves its outlets group selected.
             if (nameMatchingNode != null && treeNodeNames[1] != null && treeNodeNames[1].length() > 0) {
                 // Second level node matched
                 ProjectListTreeNode parentNode = nameMatchingNode;
                 nChildren = parentNode.getChildCount();
                for (int ii = 0; ii < nChildren; ++ii) {
                    ProjectListTreeNode child = (ProjectListTreeNode)parentNode.getChildAt(ii);
                    data = (NodeData)child.getUserObject();
                    if (DataUtil.getNameComparator().equals(
                            data.getProject().getName(),treeNodeNames[1])) {
                        nameMatchingNode = child;
                        break;
                    }
                 }
                 if (nameMatchingNode != null && treeNodeNames[2] != null && treeNodeNames[2].length() > 0) {
                     // Third level node matched
                     parentNode = nameMatchingNode;
                     nChildren = parentNode.getChildCount();
                    for (int ii = 0; ii < nChildren; ++ii) {
                        ProjectListTreeNode child = (ProjectListTreeNode)parentNode.getChildAt(ii);
                        data = (NodeData)child.getUserObject();
                        if (DataUtil.getNameComparator().equals(
                                data.getProject().getName(),treeNodeNames[2])) {
                            nameMatchingNode = child;
                            break;
                        }
                    }
                }
            }
        }

        // Update the tree view
        TreePath reservoirPath = null;
        // If nothing matched at the first level, or the reservoir itself was selected, the
        // reservoir node is used.
        if (nameMatchingNode != null) {
            reservoirPath = new TreePath(model.getPathToRoot(nameMatchingNode));
        } else {
            reservoirPath = new TreePath(model.getPathToRoot(reservoirNode));
        }
        explorer.projectTree.scrollPathToVisible(reservoirPath);
        // Selection is reapplied only in view mode 0, while scrolling and repainting happen in
        // every mode.
        if (explorer.viewMode == 0) {
            explorer.projectTree.setSelectionPath(reservoirPath);
        }
        explorer.projectTree.repaint();
    }
}
