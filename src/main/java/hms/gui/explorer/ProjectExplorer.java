package hms.gui.explorer;

import hms.Hms;
import hms.Messages;
import hms.NodeData;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.ReservoirElement;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGridType;
import hms.model.project.optimizer.OptimizerTrial;

import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The project explorer as the tree tasks and listeners see it: the components tree, the compute
 * tree and the results tree, and the lookups and locks they use. ExplorerPanel is the explorer.
 */
public abstract class ProjectExplorer extends JSplitPane {

    /**
     * The components tree (first tab).
     */
    public JTree projectTree;

    /**
     * The compute tree (second tab).
     */
    public JTree runTree;

    /**
     * The results tree (third tab).
     */
    public JTree tree;

    /**
     * The project the trees show, or null.
     */
    public Project project;

    /**
     * The tab shown: 0 components, 1 compute, 2 results.
     */
    public int viewMode;

    /**
     * Set while the program changes the trees, so their selection events are ignored.
     */
    protected int lockCount;

    /**
     * Set while a replaced node is selected again, so the tree does not scroll to it.
     */
    public boolean suppressScroll;

    /**
     * Counts the closes begun whose tasks queued before them have not all run yet.
     */
    protected final AtomicInteger closing = new AtomicInteger();

    protected ProjectExplorer() {
        super(JSplitPane.VERTICAL_SPLIT);
    }

    /**
     * @return the project the trees show, or null
     */
    public Project getProject() {
        return project;
    }

    /**
     * Runs a task of the project the trees show later, on the event thread; it does nothing when
     * that project is closing or closed meanwhile, as its managers and models are let go, and a
     * close that begins while it runs waits for it, as for a load.
     */
    public void later(final Runnable task) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                runWhileOpen(task);
            }
        });
    }

    /**
     * Runs a task of the project the trees show now, as later() does once the task's turn comes.
     */
    public synchronized void runWhileOpen(Runnable task) {
        if (closing.get() == 0 && project != null && project == Hms.hmsEngine().project()) {
            task.run();
        }
    }

    /**
     * Locks or unlocks the trees while the program changes them; calls nest.
     */
    public void setLocked(boolean locked) {
        if (locked) {
            lockCount++;
        } else if (lockCount > 0) {
            lockCount--;
        }
    }

    /**
     * @return true while the program changes the trees
     */
    public boolean isLocked() {
        return lockCount > 0;
    }

    // ----- lookups

    /**
     * @return the name a tree node shows
     */
    protected static String nameOf(Object node) {
        if (!(node instanceof DefaultMutableTreeNode)) {
            return null;
        }
        Object user = ((DefaultMutableTreeNode) node).getUserObject();
        if (user instanceof NodeData) {
            NodeData data = (NodeData) user;
            return data.getProject() == null ? data.toString() : data.getProject().getName();
        }
        return user == null ? null : user.toString();
    }

    /**
     * @return true when the node shows the given name
     */
    protected static boolean named(Object node, String name) {
        String nodeName = nameOf(node);
        return nodeName != null && name != null && DataUtil.getNameComparator().equals(nodeName, name);
    }

    /**
     * @return the root of a tree's model, or null
     */
    protected static DefaultMutableTreeNode rootOf(JTree jtree) {
        if (jtree == null) {
            return null;
        }
        TreeModel model = jtree.getModel();
        if (model == null || !(model.getRoot() instanceof DefaultMutableTreeNode)) {
            return null;
        }
        return (DefaultMutableTreeNode) model.getRoot();
    }

    /**
     * @return the direct child of parent with the given name, or null
     */
    protected static DefaultMutableTreeNode childNamed(DefaultMutableTreeNode parent, String name) {
        if (parent == null) {
            return null;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (named(parent.getChildAt(i), name)) {
                return (DefaultMutableTreeNode) parent.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * @return the first node below parent, nearest first, with the given name, or null
     */
    protected static DefaultMutableTreeNode nodeNamed(DefaultMutableTreeNode parent, String name) {
        if (parent == null) {
            return null;
        }
        Enumeration e = parent.breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            Object node = e.nextElement();
            if (node != parent && named(node, name)) {
                return (DefaultMutableTreeNode) node;
            }
        }
        return null;
    }

    /**
     * @return the index at which a child with the given name keeps the children of parent in
     *         name order
     */
    protected static int sortedIndex(DefaultMutableTreeNode parent, String name) {
        if (parent == null) {
            return 0;
        }
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            String other = nameOf(parent.getChildAt(i));
            if (other != null && DataUtil.getNameComparator().compare(name, other) < 0) {
                return i;
            }
        }
        return count;
    }

    /**
     * @return the node of the components tree with the given name, or null
     */
    public ProjectListTreeNode findGridNode(String name) {
        return (ProjectListTreeNode) nodeNamed(rootOf(projectTree), name);
    }

    /**
     * @return the node named name below the node named group (or below the group node of the
     *         grids of the type group, as AddParameterGridTask names it), or null
     */
    public ProjectListTreeNode findGridNodeOfType(String name, Object group) {
        DefaultMutableTreeNode groupNode = group == null ? null : nodeNamed(rootOf(projectTree),
                group instanceof ParameterGridType ? gridLabel((ParameterGridType) group) : group.toString());
        DefaultMutableTreeNode node = nodeNamed(groupNode != null ? groupNode : rootOf(projectTree), name);
        return (ProjectListTreeNode) node;
    }

    /**
     * @return the name AddParameterGridTask gives the group node of the grids of the given type,
     *         or null
     */
    static String gridLabel(ParameterGridType type) {
        switch (type) {
        case PRECIPITATION:
            return Messages.getString("PE1_Grid_Precip");
        case TEMPERATURE:
            return Messages.getString("PE1_Grid_Temp");
        case SOLAR_RADIATION:
            return Messages.getString("PE1_Grid_Radiation");
        case CROP_COEFFICIENT:
            return Messages.getString("PE1_Grid_Crops");
        case STORAGE_CAPACITY:
            return Messages.getString("PE1_Grid_StorageCapacity");
        case PERCOLATION_RATE:
            return Messages.getString("PE1_Grid_PercRate");
        case STORAGE_COEFFICIENT:
            return Messages.getString("PE1_Grid_StorageCoef");
        case SCS_CURVE_NUMBER:
            return Messages.getString("PE1_Grid_ScsCurve");
        case MOISTURE_DEFICIT:
            return Messages.getString("PE1_Grid_MoistureDef");
        case IMPERVIOUS_AREA:
            return Messages.getString("PE1_Grid_Impervious");
        case ELEVATION:
            return Messages.getString("PE1_Grid_Elev");
        case COLD_CONTENT:
            return Messages.getString("PE1_Grid_Cold");
        case COLD_CONTENT_ATI:
            return Messages.getString("PE1_Grid_ColdAti");
        case MELT_RATE_ATI:
            return Messages.getString("PE1_Grid_MeltAti");
        case LIQUID_WATER_CONTENT:
            return Messages.getString("PE1_Grid_LiquidWater");
        case SNOW_WATER_EQUIVALENT:
            return Messages.getString("PE1_Grid_SnowWater");
        case WATER_CONTENT:
            return Messages.getString("PE1_Grid_WaterContent");
        case WATER_POTENTIAL:
            return Messages.getString("PE1_Grid_WaterPotential");
        case AIR_PRESSURE:
            return Messages.getString("PE1_Grid_AirPressure");
        case HUMIDITY:
            return Messages.getString("PE1_Grid_Humidity");
        case WIND_SPEED:
            return Messages.getString("PE1_Grid_Windspeed");
        case ENERGY:
            return Messages.getString("PE1_Grid_Energy");
        case ALBEDO:
            return Messages.getString("PE1_Grid_Albedo");
        case SNOW_DEPTH:
            return Messages.getString("PE1_Grid_SnowDepth");
        case FLOW_LENGTH:
            return Messages.getString("PE1_Grid_FlowLength");
        case SLOPE:
            return Messages.getString("PE1_Grid_Slope");
        default:
            return null;
        }
    }

    /**
     * @return the top level node of the components tree with the given name, or null
     */
    public ProjectListTreeNode findRootChild(String name) {
        return (ProjectListTreeNode) childNamed(rootOf(projectTree), name);
    }

    /**
     * @return the index that keeps the top level nodes of the components tree in name order
     */
    public int findRootInsertIndex(String name) {
        return sortedIndex(rootOf(projectTree), name);
    }

    /**
     * @return the grids folder's insert index for a grid of the given name
     */
    public int findGridInsertIndex(String name) {
        DefaultMutableTreeNode node = findGridNode(name);
        DefaultMutableTreeNode parent = node == null ? null : (DefaultMutableTreeNode) node.getParent();
        return parent == null ? 0 : sortedIndex(parent, name);
    }

    public ProjectListTreeNode findTopLevelNode(String name) { return findRootChild(name); }
    public ProjectListTreeNode findBasinChild(String name) { return findGridNode(name); }
    public ProjectListTreeNode findMetChild(String name) { return findGridNode(name); }
    public int getPe1InsertIndex(String name) { return findRootInsertIndex(name); }
    public int rootIndexFor(String name) { return findRootInsertIndex(name); }

    /**
     * @return the node of the compute tree with the given name, or null
     */
    public ExplorerNode findPe2Node(String name) {
        return (ExplorerNode) nodeNamed(rootOf(runTree), name);
    }

    /**
     * @return the top level node of the compute tree with the given name, or null
     */
    public ExplorerNode findPe2GroupNode(String name) {
        return (ExplorerNode) childNamed(rootOf(runTree), name);
    }

    /**
     * @return the index that keeps the top level nodes of the compute tree in name order
     */
    public int getPe2InsertIndex(String name) {
        return sortedIndex(rootOf(runTree), name);
    }

    public ExplorerNode findUncertaintyGroup(String name) { return findPe2Node(name); }

    /**
     * @return the node of the results tree with the given name, or null
     */
    public ForecastTreeNode findPe3Node(String name) {
        return (ForecastTreeNode) nodeNamed(rootOf(tree), name);
    }

    /**
     * @return the top level node of the results tree with the given name, or null
     */
    public ForecastTreeNode findPe3GroupNode(String name) {
        return (ForecastTreeNode) childNamed(rootOf(tree), name);
    }

    /**
     * @return the index that keeps the top level nodes of the results tree in name order
     */
    public int getPe3InsertIndex(String name) {
        return sortedIndex(rootOf(tree), name);
    }

    // ----- updates asked for by the project listeners

    /**
     * Shows the given project in the trees.
     */
    public abstract void loadProject(Project project);

    // Nodes the explorer adds when the project gains a run, trial, analysis or model.
    public abstract void removeRunNode(String name);
    public abstract void removeTrialNode(String name);
    public abstract void removeUncertaintyResults(String name);
    public abstract void removeEventTab(String title);

    /**
     * Clears the selection of the tree shown and the editor below it.
     */
    public abstract void reset();
    public abstract void addMetEntry(String name);
    public abstract void addOptimizerResultNodes(OptimizerTrial trial);
    public abstract void removeOptimizerResultNodes(String name);

    /**
     * Selects, later on the event thread, the elements with the given names in the components
     * tree.
     */
    public abstract void updateSelectionLater(List names);

    /**
     * Adds the node of a new basin model.
     */
    public void runLaterAddNode(String basinName) {
        later(new AddBasinTask(this, basinName));
    }

    /**
     * Selects the node of a basin model in the components tree.
     */
    public void selectBasinNode(String basinName) {
        selectNamed(projectTree, basinName);
    }

    /**
     * Selects the node named name below the node named parent, later on the event thread.
     */
    public void scheduleSelect(final String parent, final String name) {
        later(new Runnable() {
            @Override
            public void run() {
                DefaultMutableTreeNode parentNode = nodeNamed(rootOf(projectTree), parent);
                DefaultMutableTreeNode node = nodeNamed(parentNode, name);
                if (node != null) {
                    TreePath path = new TreePath(node.getPath());
                    projectTree.setSelectionPath(path);
                    projectTree.scrollPathToVisible(path);
                }
            }
        });
    }

    /**
     * Selects the node with the given name in the components tree, later on the event thread.
     */
    public void selectNodeLater(final String name) {
        later(new Runnable() {
            @Override
            public void run() {
                selectNamed(projectTree, name);
            }
        });
    }

    /**
     * Selects the node with the given name in a tree.
     */
    protected void selectNamed(JTree jtree, String name) {
        DefaultMutableTreeNode node = nodeNamed(rootOf(jtree), name);
        if (node != null) {
            TreePath path = new TreePath(node.getPath());
            jtree.setSelectionPath(path);
            if (!suppressScroll) {
                jtree.scrollPathToVisible(path);
            }
        }
    }

    /**
     * Redraws, later on the event thread, every node named name in the three trees.
     */
    public void refreshNamed(final String name) {
        later(new Runnable() {
            @Override
            public void run() {
                JTree[] trees = { projectTree, runTree, tree };
                for (JTree jtree : trees) {
                    DefaultMutableTreeNode root = rootOf(jtree);
                    if (root == null) {
                        continue;
                    }
                    Enumeration e = root.breadthFirstEnumeration();
                    while (e.hasMoreElements()) {
                        Object node = e.nextElement();
                        if (named(node, name)) {
                            ((DefaultTreeModel) jtree.getModel()).nodeChanged((TreeNode) node);
                        }
                    }
                    jtree.repaint();
                }
            }
        });
    }

    /**
     * Removes the children of the node named name in the components tree.
     */
    public void clearNode(final String name) {
        later(new Runnable() {
            @Override
            public void run() {
                DefaultMutableTreeNode node = nodeNamed(rootOf(projectTree), name);
                if (node == null) {
                    return;
                }
                DefaultTreeModel model = (DefaultTreeModel) projectTree.getModel();
                setLocked(true);
                while (node.getChildCount() > 0) {
                    model.removeNodeFromParent((MutableTreeNode) node.getChildAt(0));
                }
                setLocked(false);
            }
        });
    }


    /**
     * @return the current basin model, or null; the caller releases it
     */
    public Basin2 getBasinProxy3() {
        return DataManager.getCurrentBasinSettings();
    }

    public void updateReservoirNode(ReservoirElement element) { refreshNamed(element.getName()); }
    public void replaceBasin(Basin2 basin) { refreshNamed(basin.getName()); }
    public void selectRunLater(String name) { refreshNamed(name); }
    public void selectForecastLater(String name) { refreshNamed(name); }
    public void showMetEvent(hms.model.met.Meteorology met) { refreshNamed(met.name()); }
    public void selectTrialLater(String name) { refreshNamed(name); }
    public void selectAnalysisLater(String name, Object method) { refreshNamed(name); }
    public void selectUncertaintyLater(String name) { refreshNamed(name); }
    public void refreshWithMode(String name, int mode) { refreshNamed(name); }
    public void refreshNode(String name) { refreshNamed(name); }
    public void refreshNode2(String name) { refreshNamed(name); }
    public void reloadNode(String name) { refreshNamed(name); }
    public void scheduleRefresh(String name) { refreshNamed(name); }
    public void updateAfterInvoke(String name) { refreshNamed(name); }
    public void updateNodePair(String name, String other) { refreshNamed(name); }
    public void updatePair(String name, String other) { refreshNamed(name); }
    public void notifyPair(String name, String other) { refreshNamed(name); }
    public void removeUncertaintyParamNode(String name) { refreshNamed(name); }
    public void addUncertaintyParamNode(String name) { refreshNamed(name); }
    public void addTrialNode(String name) { refreshNamed(name); }
    public void listenForTrialResults(String name) { refreshNamed(name); }
    public void removeTrialResults(String name) { refreshNamed(name); }
    public void refreshRun(String name) { refreshNamed(name); }
    public void addUncertaintyNode(String name) { refreshNamed(name); }
    public void removeUncertaintyNode(String name) { refreshNamed(name); }
    public void addRunNode(String name) { refreshNamed(name); }
    public void listenForRunResults(String name) { refreshNamed(name); }
    public void removeRunResults(String name) { refreshNamed(name); }
    public void renameTrialResults(String parent, String name) { refreshNamed(name); }
    public void renameTrialNode(String parent, String name) { refreshNamed(name); }
    public void renameUncertaintyNode(String parent, String name) { refreshNamed(name); }
    public void renameUncertaintyResults(String parent, String name) { refreshNamed(name); }
    public void renameRunNode(String parent, String name) { refreshNamed(name); }
    public void refreshReservoir(String parent, String name) { refreshNamed(name); }
}
