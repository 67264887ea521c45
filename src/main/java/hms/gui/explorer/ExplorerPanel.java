package hms.gui.explorer;

import hms.ChangeFlags;
import hms.NodeData;
import hms.gui.MainFrame;
import hms.model.Project;
import hms.model.ProjectManager;
import hms.model.basin.Basin2;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeWindow;
import hms.model.data.TimeWindowComparator;
import hms.model.data.DataManager;
import hms.model.project.ProjectEntry;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The explorer beside the desktop of the main window: tabs holding the components, compute and
 * results trees above, and the editor of the selected node below.
 */
public class ExplorerPanel extends ProjectExplorer implements ActionListener {

    protected ProjectManager projectManager;
    protected MainFrame frame;

    /**
     * The tabs holding the three trees.
     */
    public JTabbedPane tabbedPane;

    /**
     * The tabs of the editor of the selected node.
     */
    public JTabbedPane detailTabs;

    /**
     * The tree shown: 0 components, 1 compute, 2 results.
     */
    public int activeTreeId;

    /**
     * The editor tab shown.
     */
    public int selectedTab;

    /**
     * Above zero while scrolling to the selection is held back.
     */
    public int scrollLock;

    // The listeners that keep the trees in step with the open project; set when a project loads
    // and released by ClearExplorerTask.
    ExplorerProjectListener projectPanel;
    ProjectNodeListener runPanel;
    ProjectTreeListener analysisPanel;
    OptimizerNodeListener optimizerPanel;
    ForecastTreeListener forecastPanel3;
    MonteCarloEventListener monteCarloPanel;
    DataExplorerListener explorerController;
    DataSetTreeListener dataPanel2;
    ControlTreeListener editor;
    TimeSeriesTreeListener seriesPanel;

    /**
     * Creates the explorer.
     *
     * @param manager the project manager whose project the trees show
     * @param frame the main window
     */
    public ExplorerPanel(ProjectManager manager, MainFrame frame) {
        super();
        this.projectManager = manager;
        this.frame = frame;
        projectTree = newTree();
        runTree = newTree();
        tree = newTree();
        tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        tabbedPane.addTab(hms.Messages.getString("Explorer_Components_L"), new JScrollPane(projectTree));
        tabbedPane.addTab(hms.Messages.getString("Explorer_Compute_L"), new JScrollPane(runTree));
        tabbedPane.addTab(hms.Messages.getString("Explorer_Results_L"), new JScrollPane(tree));
        tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                viewMode = tabbedPane.getSelectedIndex();
                activeTreeId = viewMode;
            }
        });
        detailTabs = new JTabbedPane(JTabbedPane.BOTTOM);
        JPanel editorArea = new JPanel(new BorderLayout());
        editorArea.add(detailTabs, BorderLayout.CENTER);
        setTopComponent(tabbedPane);
        setBottomComponent(editorArea);
        setResizeWeight(0.6);
        setOneTouchExpandable(true);
        if (manager != null) {
            project = manager.project();
        }
    }

    private static JTree newTree() {
        JTree jtree = new JTree((javax.swing.tree.TreeModel) null);
        jtree.setRootVisible(false);
        jtree.setShowsRootHandles(true);
        jtree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        return jtree;
    }

    /**
     * @return the tree of a tab: 0 components, 1 compute, 2 results
     */
    public JTree getTree(int id) {
        switch (id) {
        case 0:
            return projectTree;
        case 1:
            return runTree;
        default:
            return tree;
        }
    }

    /**
     * @return the manager of the project the trees show
     */
    public ProjectManager getProjectManager() {
        return projectManager;
    }

    /**
     * Sets the project the trees show.
     */
    public void setProject(Project project) {
        this.project = project;
    }

    /**
     * Shows a wait cursor over the explorer while busy.
     */
    public void setBusy(boolean busy) {
        setCursor(busy ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : null);
    }

    public void setRefreshing(boolean locked) { setLocked(locked); }
    public void setUpdating(boolean locked) { setLocked(locked); }
    public void setIgnoreEvents(boolean locked) { setLocked(locked); }
    public void setUpdatingSelection(boolean locked) { setLocked(locked); }

    /**
     * Clears the selection of the tree shown and the editor below it.
     */
    public void reset() {
        getTree(viewMode).clearSelection();
        detailTabs.removeAll();
        selectedTab = 0;
        detailTabs.repaint();
    }

    /**
     * Expands or collapses a node of the components tree.
     */
    public void setNodeExpansion(ProjectListTreeNode node, boolean expanded) {
        TreePath path = new TreePath(node.getPath());
        if (expanded) {
            projectTree.expandPath(path);
        } else {
            projectTree.collapsePath(path);
        }
    }

    /**
     * Selects the node of the shown tree with the given name, and opens its editor when asked.
     */
    public void selectNode(String name, boolean execute) {
        JTree shown = getTree(viewMode);
        DefaultMutableTreeNode node = nodeNamed(rootOf(shown), name);
        if (node == null) {
            return;
        }
        TreePath path = new TreePath(node.getPath());
        shown.setSelectionPath(path);
        shown.scrollPathToVisible(path);
        if (execute) {
            shown.expandPath(path);
        }
    }

    // ----- lookups in the components tree

    /**
     * @return the node named child below the node named parent, or null
     */
    public ProjectListTreeNode findChildOf(String parent, String child) {
        DefaultMutableTreeNode parentNode = nodeNamed(rootOf(projectTree), parent);
        return (ProjectListTreeNode) nodeNamed(parentNode, child);
    }

    /**
     * @return the node of the basin model with the given name, or null
     */
    public ProjectListTreeNode findBasinNode(String name) {
        return findGridNode(name);
    }

    public ProjectListTreeNode findPairedDataNode(String name) { return findGridNode(name); }
    public ProjectListTreeNode findPairedDataNode(String name, Object type) { return findGridNodeOfType(name, type); }
    public ProjectListTreeNode findPe1Node(String name) { return findGridNode(name); }
    public ProjectListTreeNode findFolderNode(String name) { return findRootChild(name); }
    public ProjectListTreeNode findControlItem(String name) { return findGridNode(name); }
    public ProjectListTreeNode findMetItem(String name) { return findGridNode(name); }
    public ProjectListTreeNode findBasinElementNode(String basin, String element) { return findChildOf(basin, element); }
    public ProjectListTreeNode findTimeSeriesChild(String name, TimeSeriesGageType type) {
        return (ProjectListTreeNode) childNamed(timeSeriesGroupNode(type), name);
    }

    // ----- lookups in the compute tree

    public ExplorerNode findRunRootChild(String name) { return findPe2GroupNode(name); }
    public ExplorerNode findPe2TrialNode(String name) { return findPe2Node(name); }
    public ExplorerNode findPe2DepthAreaNode(String name) { return findPe2Node(name); }
    public ExplorerNode findPe2ForecastNode(String name) { return findPe2Node(name); }
    public ExplorerNode findPe2RunNode(String name) { return findPe2Node(name); }
    public ExplorerNode findPe2UncertaintyNode(String name) { return findPe2Node(name); }
    public ExplorerNode findOptTrial(String name) { return findPe2Node(name); }
    public int findPe2InsertIndex(String name) { return getPe2InsertIndex(name); }

    // ----- lookups in the results tree

    public ForecastTreeNode findSummaryRoot(String name) { return findPe3GroupNode(name); }
    public ForecastTreeNode findSummaryForecast(String name) { return findPe3Node(name); }
    public ForecastTreeNode findSummaryOptTrial(String name) { return findPe3Node(name); }
    public ForecastTreeNode findSummaryUncertainty(String name) { return findPe3Node(name); }
    public ForecastTreeNode findSummaryDepth(String name) { return findPe3Node(name); }
    public ForecastTreeNode findSummaryRun(String name) { return findPe3Node(name); }
    public ForecastTreeNode findPe3RunNode(String name) { return findPe3Node(name); }
    public ForecastTreeNode findPe3DepthAreaNode(String name) { return findPe3Node(name); }
    public int findPe3InsertIndex(String name) { return getPe3InsertIndex(name); }

    // ----- project

    /**
     * Shows the given project: the three trees get fresh roots, and the basin models of the
     * project are added to the components tree.
     */
    @Override
    public void loadProject(Project project) {
        this.project = project;
        if (project == null) {
            SwingUtilities.invokeLater(new ClearExplorerTask(this));
            return;
        }
        ProjectEntry entry = new ProjectEntry();
        entry.setName(project.name());
        projectTree.setModel(new ProjectListTreeModel(
                new ProjectListTreeNode(new NodeData(ChangeFlags.PROJECT, entry))));
        runTree.setModel(new EditableTreeModel(new ExplorerNode(new NodeData(ChangeFlags.PROJECT, entry))));
        tree.setModel(new ForecastTreeModel(
                new ForecastTreeNode(new NodeData(ChangeFlags.PROJECT, entry)), project));
        String[] basins = DataManager.getBasinNames();
        if (basins != null) {
            for (String basin : basins) {
                new AddBasinTask(this, basin).run();
            }
        }
        if (projectPanel == null) {
            projectPanel = new ExplorerProjectListener(project, this);
            runPanel = new ProjectNodeListener(project.getRunManager(), this);
            analysisPanel = new ProjectTreeListener(project.getAnalysisManager(), this);
            optimizerPanel = new OptimizerNodeListener(project.basinOptimizerManager(), this);
            forecastPanel3 = new ForecastTreeListener(project.getForecastManager(), this);
            monteCarloPanel = new MonteCarloEventListener(project.getMonteCarloManager(), this);
            explorerController = new DataExplorerListener(this);
            dataPanel2 = new DataSetTreeListener(DataManager.getParameterGridManager(), this);
            editor = new ControlTreeListener(DataManager.getModel(), this);
            seriesPanel = new TimeSeriesTreeListener(DataManager.getPairedDataManager(), this);
        }
    }

    /**
     * Shows the given project later, on the event thread.
     */
    public void openProjectLater(Project project) {
        SwingUtilities.invokeLater(new RefreshProjectTask(this, project));
    }

    /**
     * Empties the trees when the project they show closes.
     */
    public void projectClosed(String name) {
        SwingUtilities.invokeLater(new ClearExplorerTask(this));
    }

    /**
     * Shows the components tab.
     */
    public void switchToProjectMode() {
        tabbedPane.setSelectedIndex(0);
    }

    // ----- nodes added by the project listeners

    @Override
    public void addRunNodes(String name) { SwingUtilities.invokeLater(new AddRunTask(this, name)); }
    @Override
    public void addTrialNodes(String name) { SwingUtilities.invokeLater(new InsertOptTrialNode(this, name)); }
    @Override
    public void addMonteCarloNodes(String name) { SwingUtilities.invokeLater(new AddUncertaintyTask(this, name)); }
    public void addDepthAreaNodes(String name) { SwingUtilities.invokeLater(new InsertDepthAreaNode(this, name)); }
    public void addForecastNodes(String name) { SwingUtilities.invokeLater(new AddPe2ForecastTask(this, name)); }
    @Override
    public void addOptimizerResultNodes(hms.model.project.optimizer.OptimizerTrial trial) {
        SwingUtilities.invokeLater(new InsertPe3OptTrialNode(this, trial.getName()));
    }

    /**
     * Records a meteorologic model added to the components tree; the tree is redrawn.
     */
    @Override
    public void addMetEntry(String name) {
        refreshNamed(name);
    }

    // ----- selection and expansion of named nodes

    @Override
    public void updateSelectionLater(List names) {
        Basin2 basin = DataManager.getCurrentBasinSettings();
        if (basin == null) {
            return;
        }
        String basinName = basin.getName();
        basin.release();
        SwingUtilities.invokeLater(new UpdateSelectionForNamesTask(this, names, basinName));
    }

    public void selectNodeLater(final String name) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                selectNamed(projectTree, name);
            }
        });
    }

    public void expandNodeLater(final String name) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DefaultMutableTreeNode node = nodeNamed(rootOf(projectTree), name);
                if (node != null) {
                    projectTree.expandPath(new TreePath(node.getPath()));
                }
            }
        });
    }

    public void collapseNodeLater(final String name) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DefaultMutableTreeNode node = nodeNamed(rootOf(projectTree), name);
                if (node != null) {
                    projectTree.collapsePath(new TreePath(node.getPath()));
                }
            }
        });
    }

    public void removeNodeLater(final String name) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DefaultMutableTreeNode node = nodeNamed(rootOf(projectTree), name);
                if (node != null && node.getParent() != null) {
                    setLocked(true);
                    ((DefaultTreeModel) projectTree.getModel()).removeNodeFromParent(node);
                    setLocked(false);
                }
            }
        });
    }

    public void removeModelNode(String name) { removeNodeLater(name); }
    public void removeBasinLayerNode(String name) { removeNodeLater(name); }

    /**
     * Expands or collapses a node of the components tree and shows it.
     */
    public void expandAndShowNode(ProjectListTreeNode node, boolean expanded) {
        setNodeExpansion(node, expanded);
        projectTree.scrollPathToVisible(new TreePath(node.getPath()));
    }

    /**
     * Selects a node of the components tree, and expands it when asked.
     */
    public void selectTabNode(ProjectListTreeNode node, boolean expand) {
        TreePath path = new TreePath(node.getPath());
        projectTree.setSelectionPath(path);
        if (expand) {
            projectTree.expandPath(path);
        }
    }

    /**
     * Renames the node named oldName.
     */
    public void updateNodeText(final String oldName, final String newName) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                DefaultMutableTreeNode node = nodeNamed(rootOf(projectTree), oldName);
                if (node != null && node.getUserObject() instanceof NodeData) {
                    ((NodeData) node.getUserObject()).getProject().setName(newName);
                    ((DefaultTreeModel) projectTree.getModel()).nodeChanged(node);
                }
            }
        });
    }

    public void updateNodeLabel(String name) { refreshNamed(name); }
    public void updateNodeCell(String name, int a, int b, int c) { refreshNamed(name); }
    public void updateBasinTree(String name) { refreshNamed(name); }
    public void refreshData(String name) { refreshNamed(name); }
    public void refreshGrid(String name) { refreshNamed(name); }
    public void refreshTable(String name) { refreshNamed(name); }
    public void refreshForecast(String name) { refreshNamed(name); }
    public void refreshWeather(String name) { refreshNamed(name); }
    public void refreshElevation(String name) { refreshNamed(name); }
    public void refreshMet(String name) { refreshNamed(name); }
    public void refreshLoss(String parent, String name) { refreshNamed(name); }
    public void refreshSink(String parent, String name) { refreshNamed(name); }
    public void refreshReach(String parent, String name) { refreshNamed(name); }
    public void refreshPairedSeries(String name, Object type) { refreshNamed(name); }
    public void refreshGageSeries(String name, Object type) { refreshNamed(name); }
    public void refreshParameterGrid(String name, Object type) { refreshNamed(name); }

    /**
     * Redraws the trees later on the event thread.
     */
    public void refreshLater() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                projectTree.repaint();
                runTree.repaint();
                tree.repaint();
            }
        });
    }

    /**
     * Lays the editor tabs out again.
     */
    public void refreshTabs() {
        detailTabs.revalidate();
        detailTabs.repaint();
    }

    /**
     * Removes the editor tab with the given title.
     */
    public void removeEventTab(String title) {
        int index = detailTabs.indexOfTab(title);
        if (index >= 0) {
            detailTabs.removeTabAt(index);
        }
    }

    /**
     * @return the editor tab shown, or -1
     */
    public int getSelectedTabIndex() {
        return detailTabs.getSelectedIndex();
    }

    public int findTabIndex() { return getSelectedTabIndex(); }
    public int getDefaultTabIndex() { return 0; }
    public int getSourceEditorTab() { return getSelectedTabIndex(); }
    public int getDefaultSourceEditorTab() { return 0; }
    public int getSourceSelectEditorTab() { return getSelectedTabIndex(); }
    public int getDefaultSourceSelectEditorTab() { return 0; }
    public int getSourceCheckEditorTab() { return getSelectedTabIndex(); }
    public int getDefaultSourceCheckEditorTab() { return 0; }
    public int getReservoirEditorTab() { return getSelectedTabIndex(); }
    public int getDefaultReservoirEditorTab() { return 0; }
    public int getDiversionEditorTab() { return getSelectedTabIndex(); }
    public int getDefaultDiversionEditorTab() { return 0; }

    // ----- more lookups

    public ProjectListTreeNode findChildByName(String parent, String child) { return findChildOf(parent, child); }
    public ProjectListTreeNode findNestedNode(String top, String parent, String child) {
        DefaultMutableTreeNode topNode = nodeNamed(rootOf(projectTree), top);
        DefaultMutableTreeNode parentNode = nodeNamed(topNode, parent);
        return (ProjectListTreeNode) nodeNamed(parentNode, child);
    }
    public ProjectListTreeNode findMetNode(String name) { return findGridNode(name); }
    public ProjectListTreeNode findBasinDataNode(String name) { return findGridNode(name); }
    public ProjectListTreeNode findTimeSeriesGage(String name, TimeSeriesGageType type) { return findTimeSeriesChild(name, type); }
    public ExplorerNode findRunNode(String name) { return findPe2Node(name); }
    public ExplorerNode findScenarioNode(String name) { return findPe2Node(name); }
    public ExplorerNode findItemNode(String name) { return findPe2Node(name); }
    public ExplorerNode findAltBasinDataNode(String name) { return findPe2Node(name); }
    public ExplorerNode findUncertainty(String name) { return findPe2Node(name); }

    // ----- time series, paired data and analyses

    /**
     * @return the group node of the components tree that holds the gages of the given type, or
     *         null; the groups carry the names AddTimeSeriesGageTask gives them
     */
    public ProjectListTreeNode timeSeriesGroupNode(TimeSeriesGageType type) {
        String key = null;
        if (type.equals(TimeSeriesGageType.FLOW_GAGE)) {
            key = "PE1_Discharge";
        } else if (type.equals(TimeSeriesGageType.PRECIP_GAGE)) {
            key = "PE1_Precip";
        } else if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
            key = "PE1_Temp";
        } else if (type.equals(TimeSeriesGageType.SWE_GAGE)) {
            key = "PE1_Swe";
        } else if (type.equals(TimeSeriesGageType.SOLAR_RADIATION)) {
            key = "PE1_Radiation";
        } else if (type.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
            key = "PE1_Crop";
        } else if (type.equals(TimeSeriesGageType.STAGE_GAGE)) {
            key = "PE1_Stage";
        } else if (type.equals(TimeSeriesGageType.WINDSPEED)) {
            key = "PE1_Wind";
        } else if (type.equals(TimeSeriesGageType.AIR_PRESSURE)) {
            key = "PE1_AirPressure";
        } else if (type.equals(TimeSeriesGageType.HUMIDITY)) {
            key = "PE1_Humidity";
        } else if (type.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
            key = "PE1_Sediment";
        } else if (type.equals(TimeSeriesGageType.CONCENTRATION)) {
            key = "PE1_Concentration";
        } else if (type.equals(TimeSeriesGageType.ALTITUDE)) {
            key = "PE1_Altitude";
        } else if (type.equals(TimeSeriesGageType.PERCENT)) {
            key = "PE1_Percent";
        } else if (type.equals(TimeSeriesGageType.ET_GAGE)) {
            key = "PE1_Evapotrans";
        } else if (type.equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
            key = "PE1_Sunshine";
        }
        if (key == null) {
            return null;
        }
        DefaultMutableTreeNode root = findRootChild(hms.Messages.getString("PE1_TS"));
        return (ProjectListTreeNode) childNamed(root, hms.Messages.getString(key));
    }

    public ProjectListTreeNode findTypeNode(TimeSeriesGageType type) { return timeSeriesGroupNode(type); }

    public void addGageNodes(String name, TimeSeriesGageType type) {
        SwingUtilities.invokeLater(new AddTimeSeriesGageTask(this, name, type));
    }

    public void addPairedNodes(String name, PairedDataType type) {
        SwingUtilities.invokeLater(new AddPairedDataTask(this, type, name));
    }

    /**
     * Renames the node of a paired data table.
     */
    public void addPairedNodesKeyed(String oldName, String newName, PairedDataType type) {
        SwingUtilities.invokeLater(new RenamePairedDataTask(this, type, oldName, newName));
    }

    public void addParameterGridNodes(String name, ParameterGridType type) {
        SwingUtilities.invokeLater(new AddParameterGridTask(this, type, name));
    }

    /**
     * Renames the node of a parameter grid.
     */
    public void addParameterGridNodesKeyed(String oldName, String newName, ParameterGridType type) {
        SwingUtilities.invokeLater(new ReplaceParameterGridTask(this, type, oldName, newName));
    }

    public void insertDepthAreaNode(String name) {
        SwingUtilities.invokeLater(new InsertDepthAreaNode(this, name));
    }

    public void replaceDepthAreaNodes(String oldName, String newName) {
        SwingUtilities.invokeLater(new ReplacePe2DepthAreaNode(this, oldName, newName));
        SwingUtilities.invokeLater(new ReplacePe3DepthAreaNodes(this, oldName, newName));
    }

    /**
     * Removes every node below the root of a tree.
     */
    private void clearTree(JTree jtree) {
        DefaultMutableTreeNode root = rootOf(jtree);
        if (root == null) {
            return;
        }
        DefaultTreeModel model = (DefaultTreeModel) jtree.getModel();
        setLocked(true);
        while (root.getChildCount() > 0) {
            model.removeNodeFromParent((DefaultMutableTreeNode) root.getChildAt(0));
        }
        setLocked(false);
    }

    public void clearProjectNodes() { clearTree(projectTree); }
    public void clearBasinNodes() { clearTree(projectTree); }
    public void clearComputeNodes() { clearTree(runTree); }
    public void clearOptimizerNodes() { clearTree(runTree); }
    public void clearMonteCarloNodes() { clearTree(runTree); }
    public void clearOptimizerResultNodes() { clearTree(tree); }

    // ----- popup menu commands

    /**
     * Carries out a command of the popup menu on the selected node of the tree shown: renaming
     * edits the node in place (the tree model applies the new name), copying opens the copy
     * dialog of a basin model, meteorologic model or simulation run, and sorting orders the
     * elements of a basin model by name.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        JTree shown = getTree(viewMode);
        TreePath path = shown.getSelectionPath();
        if (command == null || path == null || project == null) {
            return;
        }
        Object node = path.getLastPathComponent();
        String name = nameOf(node);
        if (command.endsWith("_rename")) {
            shown.setEditable(true);
            shown.startEditingAtPath(path);
        } else if (command.equals("basin_copy")) {
            new hms.gui.CopyComponentDialog(frame, project.getBasinProxy(name)).showLater();
        } else if (command.equals("met_copy")) {
            new hms.gui.CopyComponentDialog(frame, project.getMetProxy(name)).showLater();
        } else if (command.equals("run_copy")) {
            new hms.gui.CopyComponentDialog(frame, project.getRunManager().findRun(name)).showLater();
        } else if (command.equals("basin_sort_elements") && node instanceof ProjectListTreeNode) {
            SwingUtilities.invokeLater(new SortBasinChildrenTask(this, (ProjectListTreeNode) node, name));
        }
    }

    /**
     * Adds a node for each time window of the gage below its node, in window order.
     */
    public void addTimeSeriesChildren(TimeSeriesGage gage, ProjectListTreeNode gageNode) {
        if (gage == null || gageNode == null || gage.getWindows() == null) {
            return;
        }
        List windows = new ArrayList(gage.getWindows());
        Collections.sort(windows, new TimeWindowComparator());
        ProjectListTreeModel model = (ProjectListTreeModel) projectTree.getModel();
        for (int i = 0; i < windows.size(); i++) {
            TimeWindow window = (TimeWindow) windows.get(i);
            ProjectEntry entry = new ProjectEntry();
            entry.setName(window.getRangeLabel());
            entry.setUserData(window.toSpan());
            model.insertNodeInto(new ProjectListTreeNode(new NodeData(ChangeFlags.TIME_WINDOW, entry)),
                    gageNode, gageNode.getChildCount());
        }
    }

    // ----- helpers the tree tasks call on a given explorer

    /**
     * @return true when the node already holds a sediment method child (a flag ending _SEDIMENT)
     */
    static boolean hasSedimentChildren(ExplorerPanel panel, ProjectListTreeNode node) {
        return hasChildOfKind(node, "_SEDIMENT");
    }

    /**
     * @return true when the node already holds a water quality child (a flag ending _QUALITY)
     */
    static boolean hasQualityChildren(ExplorerPanel panel, ProjectListTreeNode node) {
        return hasChildOfKind(node, "_QUALITY");
    }

    private static boolean hasChildOfKind(ProjectListTreeNode node, String kind) {
        for (int i = 0; i < node.getChildCount(); i++) {
            Object user = ((DefaultMutableTreeNode) node.getChildAt(i)).getUserObject();
            if (user instanceof hms.NodeData && ((hms.NodeData) user).getType() != null
                    && ((hms.NodeData) user).getType().name().endsWith(kind)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selects the path unless the tree already shows it selected.
     *
     * @return true when the path was selected already
     */
    static boolean trySelectPath(ExplorerPanel panel, TreePath path, ProjectListTreeNode node) {
        if (panel.projectTree.isPathSelected(path)) {
            return true;
        }
        panel.projectTree.setSelectionPath(path);
        return false;
    }

    /**
     * Selects the given paths of the components tree again after its nodes changed.
     */
    static void refreshPaths(ExplorerPanel panel, TreePath[] paths) {
        panel.setLocked(true);
        panel.projectTree.setSelectionPaths(paths);
        panel.setLocked(false);
        panel.projectTree.repaint();
    }
}
