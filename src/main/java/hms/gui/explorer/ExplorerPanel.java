package hms.gui.explorer;

import hms.ChangeFlags;
import hms.Hms;
import hms.NodeData;
import hms.gui.MainFrame;
import hms.Messages;
import hms.gui.basin.AnnualSedimentPanel;
import hms.gui.basin.BaseflowInitPanel;
import hms.gui.basin.BaseflowPanel;
import hms.gui.basin.BaseflowParamPanel;
import hms.gui.basin.BlbPanel;
import hms.gui.basin.BasinAlgaeEditor;
import hms.gui.basin.BasinCbodPanel;
import hms.gui.basin.BasinEditPanel;
import hms.gui.basin.BasinEditorPanel;
import hms.gui.basin.BasinNitrogenPanel;
import hms.gui.basin.BasinOptimizerPanel;
import hms.gui.basin.BasinPhosphorusPanel;
import hms.gui.basin.BasinSettingsPanel;
import hms.gui.basin.CanopyEditor;
import hms.gui.basin.CanopyParameterPanel;
import hms.gui.basin.ChannelEditorPanel;
import hms.gui.basin.ClarkTimeAreaPanel;
import hms.gui.basin.DiversionElementPanel;
import hms.gui.basin.DiversionPanel;
import hms.gui.basin.ElementEditor;
import hms.gui.basin.ElementPanel;
import hms.gui.basin.ElementSourcePanel;
import hms.gui.basin.EvaporationEditor;
import hms.gui.basin.ExtendedPanel;
import hms.gui.basin.FlowRatioPanel;
import hms.gui.basin.GageEditorPanel;
import hms.gui.basin.GateEditor;
import hms.gui.basin.GriddedScsLossPanel;
import hms.gui.basin.GriddedSoilMoisturePanel;
import hms.gui.basin.KWReachPanel;
import hms.gui.basin.KwCollectPanel;
import hms.gui.basin.LateralWeirPanel;
import hms.gui.basin.LossRateGridPanel;
import hms.gui.basin.LossRatePanel;
import hms.gui.basin.MuskingumCungeEditor;
import hms.gui.basin.OptimizerEditPanel;
import hms.gui.basin.OptimizerParameterPanel;
import hms.gui.basin.ParameterGridPanel;
import hms.gui.basin.PercentPatternPanel;
import hms.gui.basin.OutletEditor;
import hms.gui.basin.PumpEditor;
import hms.gui.basin.SpillwayEditor;
import hms.gui.basin.QualityPanel;
import hms.gui.basin.ReachPanel;
import hms.gui.basin.ReservoirEditPanel;
import hms.gui.basin.RoutePanel;
import hms.gui.basin.RoutingElementPanel;
import hms.gui.basin.RoutingPanel;
import hms.gui.basin.RunEditorPanel;
import hms.gui.basin.RunPanel;
import hms.gui.basin.RunSavePanel;
import hms.gui.basin.RunStartPanel;
import hms.gui.basin.ScsLossRatePanel;
import hms.gui.basin.ScsTransformPanel;
import hms.gui.basin.SedimentBasinPanel;
import hms.gui.basin.SedimentElementPanel;
import hms.gui.basin.SedimentGagePanel;
import hms.gui.basin.SedimentGradeEditor;
import hms.gui.basin.SedimentInputPanel;
import hms.gui.basin.SedimentPanel;
import hms.gui.basin.SedimentPanel2;
import hms.gui.basin.SgraphPanel;
import hms.gui.basin.SnyderPanel;
import hms.gui.basin.SubbasinPanel;
import hms.gui.basin.SurfaceGridPanel;
import hms.gui.basin.TemperatureGagePanel;
import hms.gui.basin.TmoEditPanel;
import hms.gui.basin.UncertaintyPanel;
import hms.gui.basin.UncertaintyParmPanel;
import hms.gui.basin.UnitHydrographPanel;
import hms.gui.basin.WaterQualityPanel;
import hms.gui.basin.WaterQualityTabEditor;
import hms.gui.global.BuildupWashoffPanel;
import hms.gui.global.DeficitConstantLossPanel;
import hms.gui.global.ExponentialLossPanel;
import hms.gui.global.GageFlowPanel;
import hms.gui.global.GageQualityPanel;
import hms.gui.global.GreenAmptPanel;
import hms.gui.basin.BasinLayerPanel;
import hms.gui.basin.PlaneParamsPanel;
import hms.gui.basin.BaseflowPanel2;
import hms.gui.global.MuslePanel;
import hms.gui.global.PercolationPanel;
import hms.gui.global.PumpPanel;
import hms.gui.global.ReservoirSedimentPanel;
import hms.gui.global.SimpleSurfacePanel;
import hms.gui.global.SinkPanel;
import hms.gui.global.SoilMoistureLossPanel;
import hms.gui.global.SpecifiedLoadPanel;
import hms.gui.global.StraddleStaggerPanel;
import hms.gui.global.UniformQualityPanel;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.Reach;
import hms.model.basin.ReservoirElement;
import hms.model.basin.RouteMethod;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceFlowMethod;
import hms.model.basin.SourceQualityMethod;
import hms.model.basin.SourceSedimentMethod;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.diversion.DiversionBase;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.hydraulics.HeadDischargePump;
import hms.model.basin.hydraulics.Orifice;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.SpecifiedReleaseSediment;
import hms.model.basin.reservoir.SteadyStateTrapSediment;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.sediment.SedimentRouteMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.basin.waterquality.GageWaterQuality2;
import hms.model.basin.waterquality.NsmWaterQualityModel;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;
import hms.model.met.Meteorology;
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
import hms.model.project.Run;
import hms.catalog.ResultCatalog;
import hms.model.data.HmsTimeSeries;
import hms.model.data.TimeSeriesCategory;
import hms.model.data.TimeSeriesType;
import hms.model.data.TimeSeriesTypeModifierEnum;
import hms.model.data.statistics.StatisticType;
import hms.model.montecarlo.AnalysisPoint;
import hms.model.montecarlo.ModelContext;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.montecarlo.MonteCarloSimulation;
import hms.model.montecarlo.SimulationProjectAdapter;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.analysis.DepthAreaAnalysis;
import hms.model.project.analysis.DepthAreaElement;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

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
     * The tree shown, as the selection tasks read it: 0 components, 1 compute, 2 results.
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
    DataTreeListener gagePanel;

    /**
     * Shows each project the manager opens, and empties the trees when it closes; detached with the window.
     */
    public ProjectManagerTreeListener managerListener;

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
        projectTree = newTree(new ExplorerTree2(this));
        runTree = newTree(new ExplorerTree());
        tree = newTree(new TreeDragSource());
        projectTree.setCellRenderer(new ExplorerTreeCellRenderer2());
        runTree.setCellRenderer(new ExplorerCellRenderer());
        tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
        addTreeTabs();
        tabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                viewMode = tabbedPane.getSelectedIndex();
                activeTreeId = viewMode;
                selectedTab = viewMode;
            }
        });
        runTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            @Override
            public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
                if (!isLocked()) {
                    showComputeEditor();
                }
            }
        });
        projectTree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            @Override
            public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
                if (!isLocked()) {
                    selecting = true;
                    try {
                        showSelectedEditor();
                    } finally {
                        selecting = false;
                    }
                }
            }
        });
        // Typed values reach the model when the focus leaves the field they were typed in.
        java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner",
                new java.beans.PropertyChangeListener() {
                    @Override
                    public void propertyChange(java.beans.PropertyChangeEvent e) {
                        if (e.getOldValue() instanceof java.awt.Component) {
                            focusLeft = (java.awt.Component) e.getOldValue();
                        }
                        // Not while a dialog of the editor itself takes the focus.
                        if (focusLeft != null && e.getNewValue() instanceof java.awt.Component
                                && SwingUtilities.getWindowAncestor((java.awt.Component) e.getNewValue()) == frame) {
                            java.awt.Component left = focusLeft;
                            focusLeft = null;
                            commitEditor(left);
                        }
                    }
                });
        runTree.setCellEditor(new EditableCellEditor(runTree,
                (javax.swing.tree.DefaultTreeCellRenderer) runTree.getCellRenderer()));
        projectTree.setCellEditor(new NodeNameEditor(projectTree,
                (javax.swing.tree.DefaultTreeCellRenderer) projectTree.getCellRenderer()));
        projectTree.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                TreePath path = projectTree.getPathForLocation(e.getX(), e.getY());
                if (e.getClickCount() == 2 && path != null && project != null && isBasinNode(path.getLastPathComponent())) {
                    openBasinMap(nameOf(path.getLastPathComponent()));
                }
            }
        });
        runTree.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                showPopup(e);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                showPopup(e);
            }
        });
        tree.addTreeSelectionListener(new javax.swing.event.TreeSelectionListener() {
            @Override
            public void valueChanged(javax.swing.event.TreeSelectionEvent e) {
                if (frame != null) {
                    frame.scheduleComputeSelectionUpdate();
                }
            }
        });
        tree.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                openUncertaintyResult(tree.getPathForLocation(e.getX(), e.getY()));
                openComputeResult(tree.getPathForLocation(e.getX(), e.getY()));
            }
        });
        detailTabs = new JTabbedPane(JTabbedPane.BOTTOM);
        setTopComponent(tabbedPane);
        // the editors' chooser buttons take the explorer for the fourth container above them
        setBottomComponent(detailTabs);
        setResizeWeight(0.6);
        setOneTouchExpandable(true);
        if (manager != null) {
            managerListener = new ProjectManagerTreeListener(manager, this);
            if (manager.project() != null) {
                openProjectLater(manager.project());
            }
        }
    }

    /**
     * Adds the tabs of the three trees; a closed project's ClearExplorerTask removes them.
     */
    private void addTreeTabs() {
        tabbedPane.addTab(hms.Messages.getString("Explorer_Components_L"), new JScrollPane(projectTree));
        tabbedPane.addTab(hms.Messages.getString("Explorer_Compute_L"), new JScrollPane(runTree));
        tabbedPane.addTab(hms.Messages.getString("Explorer_Results_L"), new JScrollPane(tree));
    }

    private static JTree newTree(JTree jtree) {
        jtree.setModel(null);
        jtree.setRootVisible(true);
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
     * @return the manager of the project the trees show: the program's one, when none was given
     */
    public ProjectManager getProjectManager() {
        return projectManager != null ? projectManager : Hms.hmsEngine();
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
    /**
     * Set while the tree follows the selection of the map, so the selection is not sent back.
     */
    private boolean updatingSelection;
    private boolean selecting;
    public void setUpdatingSelection(boolean on) { updatingSelection = on; }

    /**
     * Clears the selection of the tree shown and the editor below it.
     */
    public void reset() {
        getTree(viewMode).clearSelection();
        clearEditorTabs();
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
        // The map of the basin left for another one closes while that selection is handled, and
        // must not select the basin left again.
        if (selecting) {
            return;
        }
        JTree shown = getTree(viewMode);
        DefaultMutableTreeNode node = nodeNamed(rootOf(shown), name);
        if (node == null) {
            return;
        }
        TreePath path = new TreePath(node.getPath());
        // Without execute the node is only marked: its editor (a basin's map) does not open, so a
        // map closed for another compute's basin doesn't make its basin current again.
        if (!execute) {
            setLocked(true);
        }
        try {
            shown.setSelectionPath(path);
            shown.scrollPathToVisible(path);
        } finally {
            if (!execute) {
                setLocked(false);
            }
        }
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
    public synchronized void loadProject(Project project) {
        // A project closed before this queued load ran is stale: the clear queued by its close
        // empties the trees. A close that begins while the load runs waits for it.
        if (closing.get() > 0 || project != null && projectManager != null && project != projectManager.project()) {
            return;
        }
        this.project = project;
        ((ExplorerTree) runTree).setProject(project);
        if (project == null) {
            SwingUtilities.invokeLater(new ClearExplorerTask(this));
            return;
        }
        if (tabbedPane.getTabCount() == 0) {
            addTreeTabs();
        }
        ProjectEntry entry = new ProjectEntry();
        entry.setName(project.name());
        projectTree.setModel(new ProjectListTreeModel(
                new ProjectListTreeNode(new NodeData(ChangeFlags.PROJECT, entry))));
        runTree.setModel(new EditableTreeModel(new ExplorerNode(new NodeData(ChangeFlags.PROJECT, entry))));
        tree.setModel(new ForecastTreeModel(
                new ForecastTreeNode(new NodeData(ChangeFlags.PROJECT, entry)), project));
        tree.setCellRenderer(new ExplorerTreeCellRenderer(project));
        // The editor stays empty while the basin nodes are added and selected.
        setLocked(true);
        for (Object basin : project.getBasinNameList()) {
            new AddBasinTask(this, (String) basin).run();
        }
        for (Object met : project.getMetNameList()) {
            insertMetNode((String) met);
        }
        for (Object control : project.getControlNameList()) {
            new AddControlTask(this, (String) control).run();
        }
        if (DataManager.getTimeSeriesGageManager() != null) {
            for (Object gage : DataManager.getTimeSeriesGageManager().getAllGages()) {
                new AddTimeSeriesGageTask(this, ((TimeSeriesGage) gage).getGageName(), ((TimeSeriesGage) gage).getGageType()).run();
            }
        }
        for (PairedDataType type : PairedDataType.values()) {
            List tables = DataManager.getPairedDataManager() == null || type == PairedDataType.UNKNOWN_PD ? null
                    : DataManager.getPairedDataManager().getPairedDataList(type);
            for (int i = 0; tables != null && i < tables.size(); i++) {
                new AddPairedDataTask(this, type, ((hms.model.data.PairedData) tables.get(i)).getName()).run();
            }
        }
        for (ParameterGridType type : ParameterGridType.values()) {
            List grids = type == ParameterGridType.UNKNOWN ? null : DataManager.findParameterGrids(type);
            for (int i = 0; grids != null && i < grids.size(); i++) {
                new AddParameterGridTask(this, type, ((hms.model.data.ParameterGrid) grids.get(i)).getBPart()).run();
            }
        }
        try {
            for (Object run : project.getRunManager().getRuns()) {
                new AddRunTask(this, ((Run) run).getName()).run();
            }
            for (Object trial : project.basinOptimizerManager().getSortedTrials()) {
                addTrialNode(((OptimizerTrial) trial).getTrialName());
            }
            for (Object forecast : project.getForecastManager().getSortedForecasts()) {
                new AddPe2ForecastTask(this, ((hms.model.forecast.Forecast) forecast).getName()).run();
            }
            for (Object analysis : project.getMonteCarloManager().getAnalyses()) {
                addUncertaintyNode(((MonteCarloAnalysis) analysis).getName());
            }
            for (Object analysis : project.getAnalysisManager().getAnalyses(AnalysisMethod.DEPTH_AREA)) {
                new InsertDepthAreaNode(this, ((DepthAreaAnalysis) analysis).getName()).run();
            }
        } catch (NullPointerException e) {
            // The project closed while this load ran and let go of its managers; as the manager
            // listeners drop such late calls, the load does, and the clear queued by the close
            // empties the trees.
        }
        setLocked(false);
        // The basin selected while the nodes were added showed no editor: a click then shows it.
        projectTree.clearSelection();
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
            gagePanel = new DataTreeListener(DataManager.getTimeSeriesGageManager(), this);
            try {
                List computes = new ArrayList(project.getRunManager().getRuns());
                computes.addAll(project.basinOptimizerManager().getSortedTrials());
                computes.addAll(project.getForecastManager().getSortedForecasts());
                computes.addAll(project.getAnalysisManager().getAnalyses(AnalysisMethod.DEPTH_AREA));
                for (Object compute : computes) {
                    listenForResults((AbstractSnapshot) compute);
                }
            } catch (NullPointerException e) {
                // The project closed while this load ran, as above.
            }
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
    public synchronized void projectClosed(String name) {
        // Called as the close begins: the tasks and the load queued for the project until the
        // trees are emptied do nothing, as its models and managers are let go meanwhile.
        closing.incrementAndGet();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                project = null;
                closing.decrementAndGet();
                // The project is gone, so the editors are let go without applying what they hold,
                // as a run editor closes with its project.
                for (EditorTab tab : editorTabs) {
                    tab.panel.release();
                }
                editorTabs.clear();
                releaseEditorBasin();
            }
        });
        SwingUtilities.invokeLater(new ClearExplorerTask(this));
    }

    /**
     * Shows the components tab.
     */
    public void switchToProjectMode() {
        tabbedPane.setSelectedIndex(0);
    }

    // ----- the compute chosen in the toolbar, selected in the compute tree when it is shown

    @Override
    public void selectRunLater(String name) { later(new BasinSelectionScrollTask(this, name)); }
    @Override
    public void selectForecastLater(String name) { later(new ItemSelectionScrollTask(this, name)); }
    @Override
    public void selectTrialLater(String name) { later(new BasinSelectionScrollAltTask(this, name)); }
    @Override
    public void selectAnalysisLater(String name, Object method) { later(new SelectNamedItemTask(this, name)); }
    @Override
    public void selectUncertaintyLater(String name) { later(new SelectNamedGroupTask(this, name)); }

    // ----- nodes added by the project listeners

    /** Called as the run manager adds a run: its node, with its ratio, start and save nodes, joins the compute tree. */
    @Override
    public void addRunNode(String name) { later(new AddRunTask(this, name)); }
    /** Called as the run manager has renamed a run: its node follows in the compute tree. */
    @Override
    public void renameRunNode(String oldName, String newName) { later(new ReplacePe2RunsNodes(this, oldName, newName)); }
    /** Called as the run manager removes a run: its node leaves the compute tree. */
    @Override
    public void removeRunNode(String name) { later(new RemoveRunNodeTask(this, name)); }
    /** Called as the trial manager removes a trial: its node leaves the compute tree. */
    @Override
    public void removeTrialNode(String name) { later(new RemoveOptTrialEntryTask(this, name)); }
    /**
     * Called as an uncertainty analysis is removed: its results node goes with it.
     */
    @Override
    public void removeUncertaintyResults(String name) { later(new RemoveUncertaintyRunTask(this, name)); }
    /** Called as the analysis manager removes a depth-area analysis: its node leaves the compute tree. */
    public void removeDepthAreaNode(String name) { later(new RemoveDepthAreaNodeTask(this, name)); }
    /** Called when a forecast is removed: drops its node from the results tree. */
    public void removeForecastResults(String name) { later(new RemoveForecastTask(this, name)); }
    /** Called as a trial's simulation is made: the parameters added to it get their nodes. */
    @Override
    public void addOptimizerResultNodes(hms.model.project.optimizer.OptimizerTrial trial) {
        new OptimizerTreeListener(trial, trial.getSimulation(false), this);
    }
    /** Called as a trial's simulation is let go: the trial keeps its results node while it has results. */
    @Override
    public void removeOptimizerResultNodes(String name) {
        showComputeResults(project == null || project.basinOptimizerManager() == null ? null
                : project.basinOptimizerManager().findTrialByName(name));
    }

    /**
     * Records a meteorologic model added to the components tree; the tree is redrawn.
     */
    @Override
    public void addMetEntry(final String name) {
        later(new Runnable() {
            @Override
            public void run() {
                if (project != null && project.getMetProxy(name) != null) {
                    insertMetNode(name);
                }
            }
        });
    }

    /**
     * Adds the node of a meteorologic model, with its method nodes, below the meteorologic models
     * group, in name order, unless it is there.
     */
    void insertMetNode(String name) {
        ProjectListTreeModel model = (ProjectListTreeModel) projectTree.getModel();
        ProjectListTreeNode group = findRootChild(Messages.get("PE1_Met"));
        if (group == null) {
            ProjectEntry entry = new ProjectEntry();
            entry.setName(Messages.get("PE1_Met"));
            group = new ProjectListTreeNode(new NodeData(ChangeFlags.MET_FOLDER, entry));
            model.insertNodeInto(group, (ProjectListTreeNode) model.getRoot(), findRootInsertIndex(entry.getName()));
        }
        if (childNamed(group, name) != null) {
            return;
        }
        ProjectEntry entry = new ProjectEntry();
        entry.setName(name);
        ProjectListTreeNode node = new ProjectListTreeNode(new NodeData(ChangeFlags.MET, entry));
        model.insertNodeInto(node, group, sortedIndex(group, name));
        hms.model.met.MetProxy proxy = project.getMetProxy(name);
        addMetChildren(node, proxy.acquireData(), false);
        proxy.releaseReference();
    }

    // ----- project notices (ExplorerProjectListener)

    @Override
    public void updateAfterInvoke(String name) { addMetEntry(name); }
    @Override
    public void notifyPair(String oldName, String newName) { later(new RenameMetricTask(this, oldName, newName)); }
    @Override
    public void updateNodePair(String oldName, String newName) { later(new ReplaceBasinNodesTask(this, oldName, newName)); }
    @Override
    public void scheduleRefresh(String name) { later(new RemoveControlTask(this, name)); }
    /** Called as the project renames a control: its node takes the new name. */
    @Override
    public void updatePair(String oldName, String newName) { later(new RenameControlTask(this, oldName, newName)); }

    /**
     * Adds the node of a control that the project saved, unless it is there.
     */
    @Override
    public void reloadNode(final String name) {
        later(new Runnable() {
            @Override
            public void run() {
                ProjectListTreeNode group = findRootChild(Messages.get("PE1_Control"));
                if (project != null && (group == null || childNamed(group, name) == null)) {
                    new AddControlTask(ExplorerPanel.this, name).run();
                }
            }
        });
    }

    public void removeBasinNode(String name) {
        later(new RemoveBasinNodeTask(this, name));
    }

    public void removeMetNode(String name) {
        later(new RemoveMetricTask(this, name));
    }

    // ----- selection and expansion of named nodes

    @Override
    public void updateSelectionLater(List names) {
        Basin2 basin = DataManager.getCurrentBasinSettings();
        if (basin == null) {
            return;
        }
        String basinName = basin.getName();
        later(new UpdateSelectionForNamesTask(this, names, basinName));
    }

    public void expandNodeLater(final String name) {
        later(new Runnable() {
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
        later(new Runnable() {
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
        later(new Runnable() {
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
     * Adds the node of an element created in a basin model below the node of the basin model.
     */
    public void updateNodeText(String basin, String name) {
        addElementNode(basin, name);
    }

    public void updateNodeLabel(String name) { refreshNamed(name); }
    /** Moves the nodes of the basin model's elements that moved from first to last to the target index. */
    public void updateNodeCell(String name, int first, int last, int target) {
        later(new MoveTreeNodes(this, findBasinNode(name), last, first, target));
    }
    public void updateBasinTree(String name) { refreshNamed(name); }
    public void addTrialParamNode(String name) { later(new InsertOptParamNode(this, name)); }
    /** Called as a parameter leaves the named trial: the trial's last parameter node goes. */
    public void removeTrialParamNode(String name) { later(new PruneLastChildTask(this, name)); }
    /** Called as the forecast manager adds a forecast. */
    public void listenForForecastResults(String name) { listenForResults(project.getForecastManager().getForecastByName(name)); }
    public void addForecastNode(String name) { later(new AddPe2ForecastTask(this, name)); }
    public void removeForecastNode(String name) { later(new RemoveForecastNodeTask(this, name)); }
    /** Called as the analysis manager adds a depth-area analysis. */
    public void listenForDepthAreaResults(String name) {
        listenForResults((AbstractSnapshot) project.getAnalysisManager().findAnalysis(name, AnalysisMethod.DEPTH_AREA, false));
    }
    /** Called as the analysis manager removes a depth-area analysis: its results node goes with it. */
    public void removeDepthAreaResults(String name) { later(new RemoveDepthAreaTask(this, name)); }
    public void renameForecastNode(String parent, String name) { later(new ReplacePe2ForecastsNodes(this, parent, name)); }
    public void refreshReach(String parent, String name) { refreshNamed(name); }
    /** Called as a paired data table, gage or grid is removed: its node goes. */
    public void refreshPairedSeries(String name, Object type) { later(new RemovePairedDataTask(this, (PairedDataType) type, name)); }
    public void refreshGageSeries(String name, Object type) { later(new RemoveSeriesTask(this, name, (TimeSeriesGageType) type)); }
    public void refreshParameterGrid(String name, Object type) { later(new GridNodeRemover(this, (ParameterGridType) type, name)); }

    /**
     * Shows the project's name, which Rename and Save As change, on the roots of the trees later
     * on the event thread.
     */
    public void refreshLater() {
        if (project != null) {
            later(new RenameProjectTask(this, project.name()));
        }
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
        String label = groupLabel(type);
        if (label == null) {
            return null;
        }
        DefaultMutableTreeNode root = findRootChild(hms.Messages.getString("PE1_TS"));
        return (ProjectListTreeNode) childNamed(root, label);
    }

    /**
     * @return the name AddTimeSeriesGageTask gives the group node of the gages of the given type,
     *         or null
     */
    static String groupLabel(TimeSeriesGageType type) {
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
        return key == null ? null : hms.Messages.getString(key);
    }

    public ProjectListTreeNode findTypeNode(TimeSeriesGageType type) { return timeSeriesGroupNode(type); }

    public void addGageNodes(String name, TimeSeriesGageType type) {
        later(new AddTimeSeriesGageTask(this, name, type));
    }

    public void addPairedNodes(String name, PairedDataType type) {
        later(new AddPairedDataTask(this, type, name));
    }

    /**
     * Renames the node of a paired data table.
     */
    public void addPairedNodesKeyed(String oldName, String newName, PairedDataType type) {
        later(new RenamePairedDataTask(this, type, oldName, newName));
    }

    public void addParameterGridNodes(String name, ParameterGridType type) {
        later(new AddParameterGridTask(this, type, name));
    }

    /**
     * Renames the node of a parameter grid.
     */
    public void addParameterGridNodesKeyed(String oldName, String newName, ParameterGridType type) {
        later(new ReplaceParameterGridTask(this, type, oldName, newName));
    }

    public void insertDepthAreaNode(String name) {
        later(new InsertDepthAreaNode(this, name));
    }

    public void replaceDepthAreaNodes(String oldName, String newName) {
        later(new ReplacePe2DepthAreaNode(this, oldName, newName));
        renameResults(new RemoveDepthAreaTask(this, oldName),
                (AbstractSnapshot) project.getAnalysisManager().findAnalysis(oldName, AnalysisMethod.DEPTH_AREA, false));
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
     * dialog of the component, deleting asks and deletes as the component's manager does, sorting
     * orders the elements of a basin model by name and moving moves them one place; a gage's time
     * windows and a subbasin's snow bands are added and removed by the tasks made for them.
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
        if (computeCommand(command, (DefaultMutableTreeNode) node, name)) return;
        if (command.endsWith("_rename")) {
            shown.setEditable(true);
            shown.startEditingAtPath(path);
        } else if (command.equals("basin_copy")) {
            new hms.gui.CopyComponentDialog(frame, project.getBasinProxy(name)).showLater();
        } else if (command.equals("met_copy")) {
            new hms.gui.CopyComponentDialog(frame, project.getMetProxy(name)).showLater();
        } else if (command.equals("run_copy")) {
            new hms.gui.CopyComponentDialog(frame, project.getRunManager().findRun(name)).showLater();
        } else if (command.equals("basin_element_copy")) {
            frame.copySelection();
        } else if (command.equals("basin_element_cut")) {
            frame.cutSelection();
        } else if (command.equals("basin_element_delete") && frame.getMapPanel() instanceof hms.map.MapPanel2) {
            ((hms.map.MapPanel2) frame.getMapPanel()).deleteSelected();
        } else if (command.equals("basin_sort_elements") && node instanceof ProjectListTreeNode) {
            later(new SortBasinChildrenTask(this, (ProjectListTreeNode) node, name));
        } else if (command.equals("basin_element_move_up") || command.equals("basin_element_move_dn")) {
            moveSelectedElements(path.getParentPath(), command.endsWith("_up"));
        } else if (command.equals("basin_delete")) {
            deleteComponent(ChangeFlags.BASIN, name, "PE1_DeleteMessage_BMMD");
        } else if (command.equals("met_delete")) {
            deleteComponent(ChangeFlags.MET, name, "PE1_DeleteMessage_Met");
        } else if (command.equals("control_copy")) {
            new hms.gui.CopyComponentDialog(frame, project.openControl(name)).showLater();
        } else if (command.equals("control_delete")) {
            deleteComponent(ChangeFlags.CONTROL, name, "PE1_DeleteMessage_CSMD");
        } else if (command.equals("gage_copy") && findGage(name, parent(node)) != null) {
            new hms.gui.CopyComponentDialog(frame, findGage(name, parent(node))).showLater();
        } else if (command.equals("gage_delete") && findGage(name, parent(node)) != null) {
            deleteComponent(TimeSeriesGageType.getEquivalentCompType(findGage(name, parent(node)).getGageType()), name,
                    "PE1_DeleteMessage_Gage");
        } else if (command.equals("paireddata_copy") && findPairedData(name, flagOf(parent(node))) != null) {
            new hms.gui.CopyComponentDialog(frame, findPairedData(name, flagOf(parent(node)))).showLater();
        } else if (command.equals("paireddata_delete") && findPairedData(name, flagOf(parent(node))) != null) {
            deleteComponent(PairedDataType.toDataType(findPairedData(name, flagOf(parent(node))).getType()), name,
                    "PE1_DeleteMessage_PairedData");
        } else if (command.equals("griddata_copy") && findGrid(name, parent(node)) != null) {
            new hms.gui.CopyComponentDialog(frame, findGrid(name, parent(node))).showLater();
        } else if (command.equals("griddata_delete") && findGrid(name, parent(node)) != null) {
            deleteComponent(ParameterGridType.getEquivalentCompType(findGrid(name, parent(node)).getGridType()), name,
                    "PE1_DeleteMessage_Grid");
        } else if (command.equals("time_window_create")) {
            Object gageNode = ChangeFlags.TIME_WINDOW.equals(flagOf(node)) ? parent(node) : node;
            TimeSeriesGage gage = findGage(nameOf(gageNode), parent(gageNode));
            if (gage != null) {
                new hms.gui.deptharea.NewWindowDialog(frame, gage).showWindow();
            }
        } else if (command.equals("time_window_delete") && findGage(nameOf(parent(node)), parent(parent(node))) != null) {
            hms.util.task.TimeSeriesRemoveTask task = new hms.util.task.TimeSeriesRemoveTask(nameOf(parent(node)),
                    findGage(nameOf(parent(node)), parent(parent(node))).getGageType());
            task.setRecordName(name);
            hms.util.EngineExecutors.submitSerial(task);
        } else if (command.equals("snow_band_add") || command.equals("snow_band_delete")) {
            // the snow method's node stands below its subbasin's node, and a band's node below it
            Object snow = ChangeFlags.SNOW.equals(flagOf(node)) ? node : parent(node);
            String metName = nameOf(parent(parent(snow)));
            String subbasin = nameOf(parent(snow));
            if (snow != node) {
                // the snow method's node shows the model whose band goes, and hears it go
                shown.setSelectionPath(path.getParentPath());
            }
            hms.util.EngineExecutors.submitSerial(command.equals("snow_band_add") ? new hms.util.task.MetValidateTask(metName, subbasin)
                    : new hms.util.task.MetSnowSetTask(metName, subbasin, name));
        }
    }

    private static Object parent(Object node) {
        return ((DefaultMutableTreeNode) node).getParent();
    }

    private static ChangeFlags flagOf(Object node) {
        Object user = node == null ? null : ((DefaultMutableTreeNode) node).getUserObject();
        return user instanceof NodeData ? ((NodeData) user).getType() : null;
    }

    /**
     * Asks, as the component's manager does, whether to delete the named component, and deletes
     * it when the answer is OK or the program's options ask no question.
     */
    private void deleteComponent(ChangeFlags kind, String name, String messageKey) {
        if (DataManager.getModel().isDisplayWarningDeletingElement()) {
            String message = java.text.MessageFormat.format(Messages.getString(messageKey), new Object[] { name });
            if (javax.swing.JOptionPane.showConfirmDialog(frame, message, project.name(), javax.swing.JOptionPane.OK_CANCEL_OPTION,
                    javax.swing.JOptionPane.QUESTION_MESSAGE) != javax.swing.JOptionPane.OK_OPTION) {
                return;
            }
        }
        hms.util.EngineExecutors.submitSerial(new hms.util.task.DeleteDataTask(kind, name));
    }

    /**
     * Moves the selected elements of the basin model one place up or down in its element list;
     * the tree follows through the basin's BasinTreeListener.
     */
    private void moveSelectedElements(TreePath basinPath, boolean up) {
        Basin2 basin = project.getBasinProxy(nameOf(basinPath.getLastPathComponent()));
        hms.model.basin.ComputeContext elements = basin.getModel().getElements();
        final List order = elements.getNames();
        List<String> names = new ArrayList<String>();
        for (TreePath selected : projectTree.getSelectionPaths()) {
            if (basinPath.equals(selected.getParentPath())) {
                names.add(nameOf(selected.getLastPathComponent()));
            }
        }
        Collections.sort(names, (a, b) -> up ? order.indexOf(a) - order.indexOf(b) : order.indexOf(b) - order.indexOf(a));
        for (String element : names) {
            List current = elements.getNames();
            int index = current.indexOf(element) + (up ? -1 : 1);
            if (up) {
                elements.moveBefore(element, (String) current.get(index));
            } else {
                elements.moveAfter(element, (String) current.get(index));
            }
        }
        basin.release();
    }

    /**
     * @return the grid with the name, of the type whose group node (a grid node's parent) is given
     */
    static hms.model.data.ParameterGrid findGrid(String name, Object group) {
        for (ParameterGridType gridType : ParameterGridType.values()) {
            hms.model.data.ParameterGrid grid = gridType == ParameterGridType.UNKNOWN ? null : DataManager.findParameterGrid(name, gridType);
            if (grid != null && nameOf(group).equals(gridLabel(gridType))) {
                return grid;
            }
        }
        return null;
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

    // ----- editor tabs of the selected element

    /**
     * The kinds of editor tab, in the order the tabs stand: the element's own tab, one kind for
     * each kind of method of a subbasin, reach, source, diversion or reservoir, the basin model
     * tabs and the element options last.
     */
    public static final int ELEMENT = 0, CANOPY = 1, SURFACE = 2, LOSS = 3, TRANSFORM = 4, BASEFLOW = 5,
            EROSION = 6, QUALITY = 7, ROUTE = 8, CHANNEL_LOSS = 9, REACH_SEDIMENT = 10, REACH_QUALITY = 11,
            SOURCE_FLOW = 12, SOURCE_SEDIMENT = 13, SOURCE_QUALITY = 14, DIVERT = 15, DIVERT_SEDIMENT = 16,
            DAM_BREAK = 17, RESERVOIR_SEDIMENT = 18, RESERVOIR_QUALITY = 19, BASIN = 20, BASIN_SEDIMENT = 21,
            BASIN_QUALITY = 22, OPTIONS = 23, DATA = 24, RESERVOIR_EVAPORATION = 25;

    /**
     * The editor tabs open in detailTabs.
     */
    private final List<EditorTab> editorTabs = new ArrayList<EditorTab>();

    /**
     * @return the first open editor tab of the given kind, or null
     */
    public EditorTab editorTab(int kind) {
        for (EditorTab tab : editorTabs) {
            if (tab.kind == kind) {
                return tab;
            }
        }
        return null;
    }

    /**
     * @return the element's own tab when it shows an element of the given type, or null
     */
    public EditorTab elementTab(ComponentType type) {
        EditorTab tab = editorTab(ELEMENT);
        if (tab != null && tab.getElement().getComponentType().equals(type)) {
            return tab;
        }
        return null;
    }

    /**
     * @return how many editor tabs of the given kind are open
     */
    public int editorTabCount(int kind) {
        int count = 0;
        for (EditorTab tab : editorTabs) {
            if (tab.kind == kind) {
                count++;
            }
        }
        return count;
    }

    /**
     * Removes the editor tabs of the given kind and lets their panels go.
     *
     * @return the index the first of them stood at, or -1 when none was open
     */
    public int removeEditorTabs(int kind) {
        int first = -1;
        for (Iterator<EditorTab> it = editorTabs.iterator(); it.hasNext();) {
            EditorTab tab = it.next();
            if (tab.kind != kind) {
                continue;
            }
            int index = detailTabs.indexOfComponent(tab.scroll);
            if (index >= 0) {
                detailTabs.removeTabAt(index);
                first = first < 0 ? index : Math.min(first, index);
            }
            tab.close();
            it.remove();
        }
        return first;
    }

    /**
     * @return the index at which tabs of the given kind stand: after the open tabs of the kinds
     *         before it
     */
    public int editorTabIndex(int kind) {
        int index = 0;
        for (EditorTab tab : editorTabs) {
            if (tab.kind < kind) {
                index++;
            }
        }
        return index;
    }

    /**
     * Adds one editor tab at index, or at the end when index is out of range.
     *
     * @return the index for a next tab of the same kind, or -1 to append it
     */
    private int putTab(int kind, String titleKey, String tipKey, ElementPanel panel, BasinComponent element,
            BasinModel model, int index) {
        EditorTab tab = new EditorTab(kind, panel, element, model);
        editorTabs.add(tab);
        String title = Messages.getString(titleKey);
        String tip = tipKey == null ? null : Messages.getString(tipKey);
        if (index >= 0 && index <= detailTabs.getTabCount()) {
            detailTabs.insertTab(title, null, tab.scroll, tip, index);
            return index + 1;
        }
        detailTabs.addTab(title, null, tab.scroll, tip);
        return -1;
    }

    /**
     * Adds the editor tabs of one kind for the method the element uses, at index (-1 appends).
     * A method without parameters gets no tab. Under the kinematic wave transform a subbasin has
     * two canopy, surface and loss planes, each with its own tab.
     */
    public void addEditorTabs(int kind, BasinComponent element, BasinModel model, int index) {
        int at = index;
        switch (kind) {
        case CANOPY: {
            BasinElement2 s = (BasinElement2) element;
            boolean kw = s.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE);
            CanopyMethod m = s.getCanopyMethod();
            if (m.equals(CanopyMethod.SIMPLE) && kw) {
                at = putTab(kind, "ElementSubbasin_Canopy_Tab1", "CSM_Name", new CanopyEditor(s, 1, model), s, model, at);
                putTab(kind, "ElementSubbasin_Canopy_Tab2", "CSM_Name", new CanopyEditor(s, 2, model), s, model, at);
            } else if (m.equals(CanopyMethod.SIMPLE)) {
                putTab(kind, "ElementSubbasin_Canopy_Tab", "CSM_Name", new CanopyEditor(s, 1, model), s, model, at);
            } else if (m.equals(CanopyMethod.GRIDDED_SIMPLE) && !kw) {
                putTab(kind, "ElementSubbasin_Canopy_Tab", "CSG_Name", new CanopyParameterPanel(s, 1, model), s, model, at);
            }
            break;
        }
        case SURFACE: {
            BasinElement2 s = (BasinElement2) element;
            boolean kw = s.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE);
            SurfaceMethod m = s.getSurfaceMethod();
            if (m.equals(SurfaceMethod.SIMPLE) && kw) {
                at = putTab(kind, "ElementSubbasin_Surface_Tab1", "USM_Name", new SimpleSurfacePanel(s, 1, model), s, model, at);
                putTab(kind, "ElementSubbasin_Surface_Tab2", "USM_Name", new SimpleSurfacePanel(s, 2, model), s, model, at);
            } else if (m.equals(SurfaceMethod.SIMPLE)) {
                putTab(kind, "ElementSubbasin_Surface_Tab", "USM_Name", new SimpleSurfacePanel(s, 1, model), s, model, at);
            } else if (m.equals(SurfaceMethod.GRIDDED_SIMPLE) && !kw) {
                putTab(kind, "ElementSubbasin_Surface_Tab", "USG_Name", new SurfaceGridPanel(s, 1, model), s, model, at);
            }
            break;
        }
        case LOSS: {
            BasinElement2 s = (BasinElement2) element;
            LossRateMethod m = s.getLossRateMethod();
            if (s.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
                ElementPanel plane1 = lossPanel(m, s, 1, model);
                if (plane1 != null) {
                    at = putTab(kind, "ElementSubbasin_Loss_Tab1", lossTip(m), plane1, s, model, at);
                    putTab(kind, "ElementSubbasin_Loss_Tab2", lossTip(m), lossPanel(m, s, 2, model), s, model, at);
                }
                break;
            }
            ElementPanel panel = null;
            if (m.equals(LossRateMethod.GRIDDED_SCS_LOSS)) {
                panel = new GriddedScsLossPanel(s, model);
            } else if (m.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
                panel = new GriddedSoilMoisturePanel(s, model);
            } else if (m.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
                panel = new ParameterGridPanel(s, model);
            } else if (m.equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
                panel = new LossRateGridPanel(s, model);
            } else if (!m.equals(LossRateMethod.SMITH_PARLANGE)) {
                panel = lossPanel(m, s, 1, model);
            }
            if (panel != null) {
                putTab(kind, "ElementSubbasin_Loss_Tab", lossTip(m), panel, s, model, at);
            }
            break;
        }
        case TRANSFORM: {
            BasinElement2 s = (BasinElement2) element;
            TransformMethod m = s.getTransformMethod();
            String title = "ElementSubbasin_Tran_Tab";
            if (m.equals(TransformMethod.KINEMATIC_WAVE)) {
                at = putTab(kind, "TKW_Channel_Name", null, new ChannelEditorPanel(s, 3, model), s, model, at);
                at = putTab(kind, "TKW_Collect_Name", null, new KwCollectPanel(s, 2, model), s, model, at);
                at = putTab(kind, "TKW_Subcollect_Name", null, new KwCollectPanel(s, 1, model), s, model, at);
                at = putTab(kind, "TKW_Plane_Name", null, new PlaneParamsPanel(s, 1, model), s, model, at);
                detailTabs.setTitleAt(at < 0 ? detailTabs.getTabCount() - 1 : at - 1, Messages.getString("TKW_Plane_Name") + " 1");
                at = putTab(kind, "TKW_Plane_Name", null, new PlaneParamsPanel(s, 2, model), s, model, at);
                detailTabs.setTitleAt(at < 0 ? detailTabs.getTabCount() - 1 : at - 1, Messages.getString("TKW_Plane_Name") + " 2");
            } else if (m.equals(TransformMethod.CLARK)) {
                putTab(kind, title, "TCL_Name", new ClarkTimeAreaPanel(s, model), s, model, at);
            } else if (m.equals(TransformMethod.MOD_CLARK)) {
                putTab(kind, title, "TMO_Name", new TmoEditPanel(s, model), s, model, at);
            } else if (m.equals(TransformMethod.SCS_TRANSFORM)) {
                putTab(kind, title, "TSC_Name", new ScsTransformPanel(s, model), s, model, at);
            } else if (m.equals(TransformMethod.SNYDER)) {
                putTab(kind, title, "TSN_Name", new SnyderPanel(s, model), s, model, at);
            } else if (m.equals(TransformMethod.S_GRAPH_TRANSFORM)) {
                putTab(kind, title, "TSG_Name", new SgraphPanel(s, model), s, model, at);
            } else if (m.equals(TransformMethod.TABULAR_TRANSFORM)) {
                putTab(kind, title, "TUH_Name", new UnitHydrographPanel(s, model), s, model, at);
            }
            break;
        }
        case BASEFLOW: {
            BasinElement2 s = (BasinElement2) element;
            BaseflowMethod m = s.getBaseflowMethod();
            String title = "ElementSubbasin_Base_Tab";
            if (m.equals(BaseflowMethod.BOUNDED_RECESSION)) {
                putTab(kind, title, "BBO_Name", new BaseflowInitPanel(s, model), s, model, at);
            } else if (m.equals(BaseflowMethod.MONTHLY_CONSTANT)) {
                putTab(kind, title, "BCM_Name", new BaseflowPanel2(model, s), s, model, at);
            } else if (m.equals(BaseflowMethod.NL_BOUSSINESQ)) {
                putTab(kind, title, "BLB_Name", new BlbPanel(s, model), s, model, at);
            } else if (m.equals(BaseflowMethod.RECESSION)) {
                putTab(kind, title, "BRE_Name", new BaseflowParamPanel(s, model), s, model, at);
            } else if (m.equals(BaseflowMethod.SMA_GROUNDWATER)) {
                putTab(kind, title, "BLR_Name", new BaseflowPanel(s, model), s, model, at);
            }
            break;
        }
        case EROSION: {
            BasinElement2 s = (BasinElement2) element;
            ErosionMethod m = s.getErosionMethod();
            if (m.equals(ErosionMethod.BUILD_UP_WASH_OFF)) {
                putTab(kind, "ElementSubbasin_Erosion_Tab", "EBW_Name", new BuildupWashoffPanel(s, model), s, model, at);
            } else if (m.equals(ErosionMethod.MUSLE)) {
                putTab(kind, "ElementSubbasin_Erosion_Tab", "EMU_Name", new MuslePanel(s, model), s, model, at);
            }
            break;
        }
        case QUALITY: {
            BasinElement2 s = (BasinElement2) element;
            if (model.isSnowMeltEnabled() && s.getWaterQualityMethod().equals(SubbasinQualityMethod.UNIFORM)) {
                putTab(kind, "ElementSubbasin_Quality_Tab", "QCC_Name", new QualityPanel(s, model), s, model, at);
            } else if (model.isSnowMeltEnabled() && s.getWaterQualityMethod().equals(SubbasinQualityMethod.GAGE)) {
                putTab(kind, "ElementSubbasin_Quality_Tab", "QSC_Name", new WaterQualityPanel(
                        (GageWaterQuality2) s.getWaterQuality(), DataManager.getTimeSeriesGageManager()), s, model, at);
            }
            break;
        }
        case ROUTE: {
            Reach r = (Reach) element;
            RouteMethod m = r.getRouteMethod();
            String title = "ElementReach_Route_Tab";
            if (m.equals(RouteMethod.KINEMATIC_WAVE_ROUTE)) {
                putTab(kind, title, "HKW_Name", new KWReachPanel(r, model), r, model, at);
            } else if (m.equals(RouteMethod.LAG)) {
                putTab(kind, title, "HLG_Name", new RoutingElementPanel(r, model), r, model, at);
            } else if (m.equals(RouteMethod.MODIFIED_PULS)) {
                putTab(kind, title, "HMP_Name", new RoutingPanel(r, model), r, model, at);
            } else if (m.equals(RouteMethod.MUSKINGUM)) {
                putTab(kind, title, "HMU_Name", new BasinEditPanel(r, model), r, model, at);
            } else if (m.equals(RouteMethod.MUSKINGUM_CUNGE)) {
                putTab(kind, title, "HMC_Name", new MuskingumCungeEditor(r, model), r, model, at);
            } else if (m.equals(RouteMethod.STRADDLE_STAGGER)) {
                putTab(kind, title, "HSS_Name", new StraddleStaggerPanel(r, model), r, model, at);
            }
            break;
        }
        case CHANNEL_LOSS: {
            Reach r = (Reach) element;
            ChannelLossMethod m = r.getChannelLossMethod();
            if (m.equals(ChannelLossMethod.CONSTANT)) {
                putTab(kind, "ElementReach_ChannelLoss_Tab", "HCC_Name", new FlowRatioPanel(r, model), r, model, at);
            } else if (m.equals(ChannelLossMethod.PERCOLATION)) {
                putTab(kind, "ElementReach_ChannelLoss_Tab", "HPL_Name", new PercolationPanel(r, model), r, model, at);
            }
            break;
        }
        case REACH_SEDIMENT: {
            Reach r = (Reach) element;
            SedimentRouteMethod m;
            try {
                m = r.getSediment().getSedimentRoute().getMethod();
            } catch (NullPointerException e) {
                m = SedimentRouteMethod.UNSPECIFIED;
            }
            String title = "ElementReach_Sediment_Tab";
            if (m.equals(SedimentRouteMethod.FISCHER)) {
                putTab(kind, title, "HFD_Name", new SedimentPanel2(r, model), r, model, at);
            } else if (m.equals(SedimentRouteMethod.LINEAR_RESERVOIR)) {
                putTab(kind, title, "HLR_Name", new SedimentElementPanel(r, model), r, model, at);
            } else if (m.equals(SedimentRouteMethod.SWAT)) {
                putTab(kind, title, "HVR_Name", new SedimentPanel(r, model), r, model, at);
            } else if (m.equals(SedimentRouteMethod.NONE)) {
                putTab(kind, title, "HUE_Name", new SedimentInputPanel(r, model), r, model, at);
            }
            break;
        }
        case REACH_QUALITY: {
            Reach r = (Reach) element;
            if (r.isWaterQualityEnabled()) {
                putTab(kind, "ElementReach_WaterQuality_Tab", "HQQ_Name", new ReachPanel(r, model), r, model, at);
            }
            break;
        }
        case SOURCE_FLOW: {
            SourceComponent c = (SourceComponent) element;
            SourceFlowMethod m = c.createFlowStorage().getMethod();
            if (m.equals(SourceFlowMethod.GAGE_FLOW)) {
                putTab(kind, "ElementSource_Inflow_Tab", "SFG_Name", new GageFlowPanel(c, model), c, model, at);
            } else if (m.equals(SourceFlowMethod.CONSTANT_FLOW)) {
                putTab(kind, "ElementSource_Inflow_Tab", "SFC_Name", new PercentPatternPanel(c, model), c, model, at);
            }
            break;
        }
        case SOURCE_SEDIMENT: {
            SourceComponent c = (SourceComponent) element;
            SourceSedimentMethod m;
            try {
                m = c.releaseFlowStorage().getMethod();
            } catch (NullPointerException e) {
                m = SourceSedimentMethod.ZERO;
            }
            if (m.equals(SourceSedimentMethod.ANNUAL_LOAD)) {
                putTab(kind, "ElementSource_Sediment_Tab", "SSA_Name", new AnnualSedimentPanel(c, model), c, model, at);
            } else if (m.equals(SourceSedimentMethod.GAGE_SEDIMENT)) {
                putTab(kind, "ElementSource_Sediment_Tab", "SSG_Name", new SedimentGagePanel(c, model), c, model, at);
            }
            break;
        }
        case SOURCE_QUALITY: {
            SourceComponent c = (SourceComponent) element;
            SourceQualityMethod m;
            try {
                m = c.findComputationSource().getMethod();
            } catch (NullPointerException e) {
                m = SourceQualityMethod.ZERO;
            }
            if (m.equals(SourceQualityMethod.UNIFORM)) {
                putTab(kind, "ElementSource_Quality_Tab", "SQC_Name", new UniformQualityPanel(c, model), c, model, at);
            } else if (m.equals(SourceQualityMethod.GAGE)) {
                putTab(kind, "ElementSource_Quality_Tab", "SQS_Name", new GageQualityPanel(c, model), c, model, at);
            }
            break;
        }
        case DIVERT: {
            Diversion d = (Diversion) element;
            DiversionMethod m = d.getDiversionMethod();
            String title = "ElementDiversion_Divert_Tab";
            if (m.equals(DiversionMethod.INFLOW_DIVERSION)) {
                putTab(kind, title, "DIF_Name", new DiversionPanel(d, model), d, model, at);
            } else if (m.equals(DiversionMethod.LATERAL_WEIR)) {
                putTab(kind, title, "DLW_Name", new LateralWeirPanel(d, model), d, model, at);
            } else if (m.equals(DiversionMethod.PUMP)) {
                putTab(kind, title, "DPU_Name", new PumpPanel(d, model), d, model, at);
            }
            break;
        }
        case DIVERT_SEDIMENT: {
            Diversion d = (Diversion) element;
            DiversionBase sediment = d.getSediment();
            if (sediment == null) {
                break;
            }
            if (sediment.getSedimentMethod().equals(DiversionSedimentMethod.EFFICIENCY)) {
                putTab(kind, "ElementDiversion_Sediment_Tab", "DPE_Name", new SedimentGradeEditor(d, model), d, model, at);
            } else if (sediment.getSedimentMethod().equals(DiversionSedimentMethod.SPECIFIED_LOAD)) {
                putTab(kind, "ElementDiversion_Sediment_Tab", "DSD_Name", new SpecifiedLoadPanel(d, model), d, model, at);
            }
            break;
        }
        case DAM_BREAK: {
            // The dam break of a controlled outflow reservoir, while it has one.
            ReservoirElement r = (ReservoirElement) element;
            if (r.getRouting() instanceof ControlledOutflowRoute && ((ControlledOutflowRoute) r.getRouting()).hasBreach()) {
                putTab(kind, "ElementReservoir_DamBreak_Tab", null, new ExtendedPanel(model, r), r, model, at);
            }
            break;
        }
        case RESERVOIR_EVAPORATION: {
            // The monthly evaporation rates of a controlled outflow reservoir, while it has them.
            ReservoirElement r = (ReservoirElement) element;
            if (r.getRouting() instanceof ControlledOutflowRoute && ((ControlledOutflowRoute) r.getRouting()).hasMonthlyEvaporation()) {
                putTab(kind, "ElementReservoir_Evaporation_Tab", "REM_Name", new EvaporationEditor(model, r), r, model, at);
            }
            break;
        }
        case RESERVOIR_SEDIMENT: {
            ReservoirElement r = (ReservoirElement) element;
            if (r.getSediment() instanceof SpecifiedReleaseSediment) {
                putTab(kind, "ElementReservoir_Sediment_Tab", "ElementReservoir_SedMethod_Specified", new ReservoirSedimentPanel(r, model), r, model, at);
            } else if (r.getSediment() instanceof SteadyStateTrapSediment) {
                putTab(kind, "ElementReservoir_Sediment_Tab", "ElementReservoir_SedMethod_SteadyState", new ReservoirSedimentPanel(r, model), r, model, at);
            }
            break;
        }
        case RESERVOIR_QUALITY: {
            ReservoirElement r = (ReservoirElement) element;
            if (model.isWaterQualityEnabled() && r.getWaterQualityModel() instanceof NsmWaterQualityModel) {
                putTab(kind, "ElementReservoir_Quality_Tab", "RNSM_Name", new WaterQualityTabEditor(r, model,
                        DataManager.getTimeSeriesGageManager()), r, model, at);
            }
            break;
        }
        default:
            // The other kinds are built by showElementTabs.
            break;
        }
    }

    /**
     * @return the panel of one plane of a loss method that has planes, or null
     */
    private static ElementPanel lossPanel(LossRateMethod m, BasinElement2 s, int plane, BasinModel model) {
        if (m.equals(LossRateMethod.DEFICIT_CONSTANT)) {
            return new DeficitConstantLossPanel(s, plane, model);
        } else if (m.equals(LossRateMethod.GREEN_AMPT)) {
            return new GreenAmptPanel(s, plane, model);
        } else if (m.equals(LossRateMethod.SMITH_PARLANGE)) {
            return new TemperatureGagePanel(s, plane, model);
        } else if (m.equals(LossRateMethod.EXPONENTIAL)) {
            return new ExponentialLossPanel(s, plane, model);
        } else if (m.equals(LossRateMethod.INITIAL_CONSTANT)) {
            return new LossRatePanel(s, plane, model);
        } else if (m.equals(LossRateMethod.SCS_LOSS)) {
            return new ScsLossRatePanel(s, plane, model);
        } else if (m.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
            return new SoilMoistureLossPanel(s, plane, model);
        }
        return null;
    }

    /**
     * @return the key of the name of a loss method
     */
    private static String lossTip(LossRateMethod m) {
        if (m.equals(LossRateMethod.DEFICIT_CONSTANT)) {
            return "LDC_Name";
        } else if (m.equals(LossRateMethod.GREEN_AMPT)) {
            return "LAM_Name";
        } else if (m.equals(LossRateMethod.SMITH_PARLANGE)) {
            return "SPG_Name";
        } else if (m.equals(LossRateMethod.EXPONENTIAL)) {
            return "LEX_Name";
        } else if (m.equals(LossRateMethod.GRIDDED_SCS_LOSS)) {
            return "LGS_Name";
        } else if (m.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
            return "LGM_Name";
        } else if (m.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
            return "LGD_Name";
        } else if (m.equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
            return "LAA_Name";
        } else if (m.equals(LossRateMethod.INITIAL_CONSTANT)) {
            return "LIC_Name";
        } else if (m.equals(LossRateMethod.SCS_LOSS)) {
            return "LSC_Name";
        }
        return "LSM_Name";
    }

    /**
     * Shows the editor of an element in the editor tabs: its own tab, a tab for each method it
     * uses and the options tab, and selects the given tab.
     */
    public void showElementTabs(BasinComponent element, BasinModel model, int selected) {
        setLocked(true);
        try {
            buildElementTabs(element, model, selected);
        } finally {
            setLocked(false);
        }
    }

    private void buildElementTabs(BasinComponent element, BasinModel model, int selected) {
        clearEditorTabs();
        ComponentType type = element.getComponentType();
        int[] kinds;
        if (type.equals(ComponentType.SUB_BASIN)) {
            putTab(ELEMENT, "ElementSubbasin_Tab", null, new SubbasinPanel(element, model), element, model, -1);
            kinds = new int[] { CANOPY, SURFACE, LOSS, TRANSFORM, BASEFLOW, EROSION, QUALITY };
        } else if (type.equals(ComponentType.REACH)) {
            putTab(ELEMENT, "ElementReach_Tab", null, new RoutePanel(element, model), element, model, -1);
            kinds = new int[] { ROUTE, CHANNEL_LOSS, REACH_SEDIMENT, REACH_QUALITY };
        } else if (type.equals(ComponentType.SOURCE)) {
            putTab(ELEMENT, "ElementSource_Tab", null, new ElementSourcePanel(element, model), element, model, -1);
            kinds = new int[] { SOURCE_FLOW, SOURCE_SEDIMENT, SOURCE_QUALITY };
        } else if (type.equals(ComponentType.DIVERSION)) {
            putTab(ELEMENT, "ElementDiversion_Tab", null, new DiversionElementPanel(element, model), element, model, -1);
            kinds = new int[] { DIVERT, DIVERT_SEDIMENT };
        } else if (type.equals(ComponentType.RESERVOIR)) {
            putTab(ELEMENT, "ElementReservoir_Tab", null, new ReservoirEditPanel(element, model), element, model, -1);
            kinds = new int[] { DAM_BREAK, RESERVOIR_SEDIMENT, RESERVOIR_QUALITY, RESERVOIR_EVAPORATION };
            reservoirListener = new BasinExplorerListener(this, (ReservoirElement) element);
        } else if (type.equals(ComponentType.JUNCTION)) {
            putTab(ELEMENT, "ElementJunction_Tab", null, new BasinLayerPanel(element, model), element, model, -1);
            kinds = new int[0];
        } else {
            putTab(ELEMENT, "ElementSink_Tab", null, new SinkPanel(element, model), element, model, -1);
            kinds = new int[0];
        }
        for (int kind : kinds) {
            addEditorTabs(kind, element, model, -1);
        }
        putTab(OPTIONS, "ElementOptions_Tab", null, new ElementEditor(element, model), element, model, -1);
        if (selected >= 0 && selected < detailTabs.getTabCount()) {
            detailTabs.setSelectedIndex(selected);
        }
    }

    /**
     * Watches the reservoir whose tabs the editor shows, so its tabs follow its dam break and its
     * monthly evaporation.
     */
    private BasinExplorerListener reservoirListener;

    /**
     * Redraws the reservoir's node and, when the shown reservoir gained or lost its dam break
     * (its method changed, or its breach was added or removed), its monthly evaporation or its
     * NSM water quality, shows its tabs again.
     */
    @Override
    public void updateReservoirNode(final ReservoirElement element) {
        super.updateReservoirNode(element);
        later(new Runnable() {
            @Override
            public void run() {
                EditorTab tab = elementTab(ComponentType.RESERVOIR);
                boolean breach = element.getRouting() instanceof ControlledOutflowRoute
                        && ((ControlledOutflowRoute) element.getRouting()).hasBreach();
                boolean monthly = element.getRouting() instanceof ControlledOutflowRoute
                        && ((ControlledOutflowRoute) element.getRouting()).hasMonthlyEvaporation();
                boolean quality = tab != null && tab.getBasinModel().isWaterQualityEnabled()
                        && element.getWaterQualityModel() instanceof NsmWaterQualityModel;
                // the sediment tab shows the sediment method the reservoir now has
                EditorTab sediment = editorTab(RESERVOIR_SEDIMENT);
                Object shown = sediment == null ? null : ((ReservoirSedimentPanel) sediment.panel).getSediment();
                boolean edited = element.getSediment() instanceof SpecifiedReleaseSediment
                        || element.getSediment() instanceof SteadyStateTrapSediment;
                if (tab != null && tab.getElement() == element && (breach != (editorTab(DAM_BREAK) != null)
                        || monthly != (editorTab(RESERVOIR_EVAPORATION) != null)
                        || quality != (editorTab(RESERVOIR_QUALITY) != null)
                        || shown != (edited ? element.getSediment() : null))) {
                    new ReservoirRefreshTask(ExplorerPanel.this, tab.getBasinModel().name(), element.getName()).run();
                } else if (tab != null && tab.getElement() == element && projectTree.getSelectionPath() != null) {
                    // its spillway, gate and pump nodes follow the counts
                    new RestoreExpansionTask(ExplorerPanel.this, project.getBasinProxy(tab.getBasinModel().name()), element).run();
                }
            }
        });
    }

    /**
     * Shows the basin model tab, with the basin-wide sediment and water quality tabs when the
     * basin model computes them.
     */
    public void showBasinTabs(Basin2 basin) {
        clearEditorTabs();
        BasinModel model = basin.getModel();
        putTab(BASIN, "BasinModel_Tab", null, new BasinEditorPanel(model), null, model, -1);
        addSedimentTabs(basin);
        addWaterQualityTabs(basin);
    }

    /**
     * Adds the basin-wide sediment tab while the basin model tab is open.
     */
    public void addSedimentTabs(Basin2 basin) {
        BasinModel model = basin.getModel();
        removeEditorTabs(BASIN_SEDIMENT);
        if (model.isSedimentEnabled()) {
            putTab(BASIN_SEDIMENT, "BasinSediment_Tab", null, new SedimentBasinPanel(model), null, model,
                    editorTabIndex(BASIN_SEDIMENT));
        }
    }

    /**
     * Adds the basin-wide water quality tabs while the basin model tab is open.
     */
    public void addWaterQualityTabs(Basin2 basin) {
        BasinModel model = basin.getModel();
        removeEditorTabs(BASIN_QUALITY);
        if (model.isWaterQualityEnabled()) {
            int at = putTab(BASIN_QUALITY, "BasinNitrogen_Tab", null, new BasinNitrogenPanel(model), null, model,
                    editorTabIndex(BASIN_QUALITY));
            at = putTab(BASIN_QUALITY, "BasinPhosphorus_Tab", null, new BasinPhosphorusPanel(model), null, model, at);
            at = putTab(BASIN_QUALITY, "BasinAlgae_Tab", null, new BasinAlgaeEditor(model), null, model, at);
            at = putTab(BASIN_QUALITY, "BasinCBOD_Tab", null, new BasinCbodPanel(model), null, model, at);
            putTab(BASIN_QUALITY, "BasinChemistry_Tab", null, new BasinSettingsPanel(model), null, model, at);
        }
    }

    /**
     * The component that lost the focus last, until the focus comes back to the main window.
     */
    private java.awt.Component focusLeft;

    /**
     * Writes into the model the values edited in the editor tab that holds the given component, if any.
     * A tab with a value refused shows the values held again, as the component editor refreshes its tabs.
     */
    public void commitEditor(java.awt.Component field) {
        for (EditorTab tab : new ArrayList<EditorTab>(editorTabs)) {
            if (field != null && SwingUtilities.isDescendingFrom(field, tab.panel) && !tab.panel.checkValues()) {
                tab.panel.refresh();
            }
        }
    }

    /**
     * Removes every editor tab and lets the panels go.
     */
    public void clearEditorTabs() {
        // A selection made with the mouse clears the tabs before the focus leaves the field.
        java.awt.Component owner = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        if (owner != null) {
            commitEditor(owner);
        }
        for (EditorTab tab : editorTabs) {
            tab.close();
        }
        editorTabs.clear();
        detailTabs.removeAll();
        if (reservoirListener != null) {
            reservoirListener.dispose();
            reservoirListener = null;
        }
        if (editorMet != null) {
            editorMetListener.detach();
            editorMet.releaseReference();
            editorMet = null;
        }
    }

    /**
     * The basin model whose tabs or element tabs the editor shows, held until another is shown.
     */
    private Basin2 editorBasin;

    /**
     * Watches the shown basin model, so a changed method rebuilds the node and tabs of its element.
     */
    private BasinEventListener editorBasinListener;
    private BasinTreeListener editorOrderListener;

    /**
     * Lets the editor go when its basin model is closed under it: File > Rename closes every basin
     * model (Basin2.closeModel, which clears the counts its holders took) and opens them again
     * from the renamed project's folder, and tabs left open would edit the closed model, whose
     * values are written nowhere.
     */
    private hms.model.basin.BasinWatcher editorBasinWatcher;

    /**
     * Shows in the editor tabs the basin model or element of the node selected in the components
     * tree; any other node leaves the editor empty.
     */
    void showSelectedEditor() {
        TreePath path = projectTree.getSelectionPath();
        Object user = path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        if (project == null || !(user instanceof NodeData) || ((NodeData) user).getType() == null) {
            clearEditorTabs();
            return;
        }
        ChangeFlags type = ((NodeData) user).getType();
        String name = nameOf(path.getLastPathComponent());
        if (type.equals(ChangeFlags.BASIN)) {
            ProjectListTreeNode basinNode = (ProjectListTreeNode) path.getLastPathComponent();
            if (basinNode.getChildCount() == 0) {
                // The element nodes of a basin model are made when its node is first selected.
                addBasinChildren(basinNode, name);
            }
            showBasinTabs(openEditorBasin(name));
            Basin2 current = DataManager.getCurrentBasinSettings();
            if (!updatingSelection && (current == null || !current.getName().equals(name) || frame.getMapPanel() == null)) {
                openBasinMap(name);
            }
        } else if (path.getPathCount() > 1 && isElementKind(type)) {
            String basinName = nameOf(path.getParentPath().getLastPathComponent());
            BasinModel model = openEditorBasin(basinName).getModel();
            BasinComponent element = model.findElement(name);
            if (element != null) {
                showElementTabs(element, model, 0);
                if (!updatingSelection) {
                    selectOnMap(basinName, model);
                }
            } else {
                clearEditorTabs();
            }
        } else if (type.equals(ChangeFlags.RESERVOIR_SPILLWAY) || type.equals(ChangeFlags.RESERVOIR_SPILLWAY_GATE)
                || type.equals(ChangeFlags.RESERVOIR_PUMP) || type.equals(ChangeFlags.RESERVOIR_OUTLET)) {
            showStructureTab(type, (DefaultMutableTreeNode) path.getLastPathComponent());
        } else {
            showDataEditor(type, name, (DefaultMutableTreeNode) path.getLastPathComponent());
        }
    }

    /**
     * Opens the map of the basin model: it becomes the current basin, whose map the main window
     * shows.
     */
    void openBasinMap(String name) {
        hms.Hms.hmsDialogManager().openBasinEditor(frame, project.getBasinProxy(name));
    }

    /**
     * Selects on the map the elements whose nodes are selected below the basin model's node,
     * opening its map first when another basin is shown (an explorer without a window has the
     * current basin for its map).
     */
    private void selectOnMap(String basinName, BasinModel model) {
        Basin2 current = DataManager.getCurrentBasinSettings();
        if (current == null || !current.getName().equals(basinName) || frame != null && frame.getMapPanel() == null) {
            openBasinMap(basinName);
        }
        List selected = new ArrayList();
        for (TreePath path : projectTree.getSelectionPaths()) {
            BasinComponent element = path.getPathCount() > 1 && named(path.getParentPath().getLastPathComponent(), basinName)
                    ? model.findElement(nameOf(path.getLastPathComponent())) : null;
            if (element != null) {
                selected.add(element);
            }
        }
        DataManager.setBasins(selected, ProjectExplorer.class);
    }

    private static boolean isBasinNode(Object node) {
        Object user = ((DefaultMutableTreeNode) node).getUserObject();
        return user instanceof NodeData && ChangeFlags.BASIN.equals(((NodeData) user).getType());
    }

    /**
     * Shows the pop-up menu of the node under the mouse in the components or compute tree.
     */
    private void showPopup(java.awt.event.MouseEvent e) {
        JTree source = (JTree) e.getSource();
        TreePath path = source.getPathForLocation(e.getX(), e.getY());
        if (!e.isPopupTrigger() || path == null || project == null) {
            return;
        }
        if (!source.isPathSelected(path)) {
            source.setSelectionPath(path);
        }
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        if (!(node.getUserObject() instanceof NodeData) || ((NodeData) node.getUserObject()).getType() == null) {
            return;
        }
        javax.swing.JPopupMenu menu = new PopupMenuBuilder(this).createPopupMenu(node, source == runTree ? 1 : 0);
        if (menu != null) {
            menu.show(source, e.getX(), e.getY());
        }
    }

    /**
     * Carries out a command of a compute tree's pop-up menu as the Compute menu, the manager of
     * the run, trial, forecast or analysis, or the Compute menu's Add Parameter does it; a run is
     * renamed in place in the tree, the others in their managers' rename dialog.
     *
     * @return false for the commands this leaves to actionPerformed
     */
    private boolean computeCommand(String command, DefaultMutableTreeNode node, String name) {
        ChangeFlags type = node.getUserObject() instanceof NodeData ? ((NodeData) node.getUserObject()).getType() : null;
        boolean parameter = type == ChangeFlags.OPT_PARAMETER || type == ChangeFlags.UNCERTAINTY_PARAMETER;
        String owner = parameter ? nameOf(node.getParent()) : name;
        Run run = project.getRunManager().findRun(name);
        OptimizerTrial trial = project.basinOptimizerManager().findTrialByName(owner);
        hms.model.forecast.Forecast forecast = project.getForecastManager().getForecastByName(name);
        DepthAreaAnalysis area = (DepthAreaAnalysis) project.getAnalysisManager().findAnalysis(name, AnalysisMethod.DEPTH_AREA, false);
        MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis(owner);
        if (command.startsWith("compute_")) {
            hms.model.project.ComputeRun compute = command.equals("compute_run") ? run
                    : command.equals("compute_optimization") ? trial : command.equals("compute_forecast_alt") ? forecast
                    : command.equals("compute_depth_area") ? area : analysis;
            if (compute != null) {
                DataManager.setProjectSettings(compute, ExplorerPanel.class);
                frame.runCompute(false);
            }
        } else if (command.equals("run_delete")) {
            if (askComputeDelete("PE1_DeleteMessage_RMMD", name)) {
                hms.util.EngineExecutors.submitSerial(new hms.util.task.DeleteDataTask(ChangeFlags.RUN, name));
            }
        } else if (command.equals("optimization_copy") && trial != null) {
            new hms.gui.CopyComponentDialog(frame, trial).showLater();
        } else if (command.equals("optimization_delete")) {
            if (askComputeDelete("PE2_DeleteMessage_OptTrial", name)) {
                hms.util.EngineExecutors.submitParallel(new hms.util.task.DeleteOptimizerAction(name));
            }
        } else if (command.equals("optimization_add_parameter") && trial != null) {
            trial.getSimulation(true).appendParameter(null, null, false);
        } else if (command.equals("optimization_remove_parameter") && trial != null) {
            // The objective function node stands before the parameter nodes.
            trial.getSimulation(true).removeParameterAt(node.getParent().getIndex(node) - 1);
        } else if (command.equals("depth_area_copy") && area != null) {
            new hms.gui.CopyComponentDialog(frame, area).showLater();
        } else if (command.equals("depth_area_delete")) {
            if (askComputeDelete("PE2_DeleteMessage_DepthArea", name)) {
                hms.util.EngineExecutors.submitSerial(new hms.util.task.DeleteAnalysisTask(name, AnalysisMethod.DEPTH_AREA));
            }
        } else if (command.equals("forecast_alt_copy") && forecast != null) {
            new hms.gui.CopyComponentDialog(frame, forecast).showLater();
        } else if (command.equals("forecast_alt_delete")) {
            if (askComputeDelete("PE2_DeleteMessage_ForecastAlt", name)) {
                hms.util.EngineExecutors.submitSerial(new hms.util.task.ForecastCountTask(name));
            }
        } else if (command.equals("forecast_alt_configure_parameters") && forecast != null) {
            Hms.hmsDialogManager().openSliderSettingsDialog(frame, forecast);
        } else if (command.equals("forecast_alt_parameter_settings") && forecast != null) {
            Hms.hmsDialogManager().openCombinedForecastEditor(frame, forecast);
        } else if (command.equals("uncertainty_analysis_copy") && analysis != null) {
            new hms.gui.CopyComponentDialog(frame, analysis).showLater();
        } else if (command.equals("uncertainty_analysis_delete")) {
            if (askComputeDelete("PE1_DeleteMessage_UAMD", name)) {
                hms.util.EngineExecutors.submitSerial(new hms.util.task.DeleteDataTask(ChangeFlags.UNCERTAINTY, name));
            }
        } else if (command.equals("uncertainty_add_parameter")) {
            hms.util.EngineExecutors.submitParallel(new hms.util.task.MonteCarloRunTask(owner));
        } else if (command.equals("uncertainty_remove_parameter")) {
            hms.util.EngineExecutors.submitSerial(new hms.util.task.ValidateMonteCarloTask(owner, node.getParent().getIndex(node)));
        } else if (command.equals("uncertainty_results") && analysis != null) {
            Hms.hmsDialogManager().openMonteCarloResults(analysis);
        } else if (command.matches("(optimization|forecast_alt|depth_area|uncertainty_analysis)_rename")) {
            Object component = command.startsWith("optimization") ? trial : command.startsWith("forecast") ? forecast
                    : command.startsWith("depth") ? area : analysis;
            if (component != null) {
                new hms.gui.RenameDialog((java.awt.Dialog) null, component).scheduleRefresh();
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Asks the managers' question before a delete, when the program settings ask for it.
     */
    private boolean askComputeDelete(String key, String name) {
        return !DataManager.getModel().isDisplayWarningDeletingElement() || javax.swing.JOptionPane.showConfirmDialog(frame,
                java.text.MessageFormat.format(Messages.get(key), name), project.name(), javax.swing.JOptionPane.OK_CANCEL_OPTION,
                javax.swing.JOptionPane.QUESTION_MESSAGE) == javax.swing.JOptionPane.OK_OPTION;
    }

    /**
     * The meteorologic model the editor shows, held until another node is shown.
     */
    private hms.model.met.MetProxy editorMet;
    private MetTreeListener editorMetListener;

    /**
     * Rebuilds the method nodes of a meteorologic model whose method changed.
     */
    @Override
    public void showMetEvent(Meteorology met) {
        later(new MetNodeRefreshTask(this, met.name()));
    }

    /**
     * Shows in the editor tabs the meteorologic model (its method, or its subbasin and the
     * subbasin's method), control, gage, time window of a gage, paired data or grid of the
     * selected node; any other node leaves the editor empty.
     */
    private void showDataEditor(ChangeFlags type, String name, DefaultMutableTreeNode node) {
        setLocked(true);
        clearEditorTabs();
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        String parentName = nameOf(parent);
        Object parentData = parent == null ? null : parent.getUserObject();
        ChangeFlags parentType = parentData instanceof NodeData ? ((NodeData) parentData).getType() : null;
        if (Messages.get("PE1_Met").equals(parentName) && project.getMetProxy(name) != null) {
            editorMet = project.getMetProxy(name);
            Meteorology met = editorMet.acquireData();
            editorMetListener = new MetTreeListener(met, this);
            // a model loaded again has taken the subbasins its basins gained or lost meanwhile
            later(new NodeRefreshTask(this, met));
            putTab(DATA, "Met_Tab", null, new hms.gui.basin.MetPanel2(met), null, null, -1);
            putTab(DATA, "MetBasins_Tab", null, new hms.gui.basin.MetBasinsPanel(project, met), null, null, -1);
        } else if (parent != null && parent.getParent() != null
                && Messages.get("PE1_Met").equals(nameOf(parent.getParent())) && project.getMetProxy(parentName) != null) {
            editorMet = project.getMetProxy(parentName);
            Meteorology met = editorMet.acquireData();
            editorMetListener = new MetTreeListener(met, this);
            ElementPanel panel = type.equals(ChangeFlags.MET_BASIN) ? new hms.gui.basin.MetGagesPanel(met, met.getBasin(name))
                    : metMethodPanel(type, met);
            if (panel != null) {
                putTab(DATA, "MetMethod_Tab", null, panel, null, null, -1);
            }
            if (panel instanceof hms.gui.basin.GageSubbasinPanel) {
                putTab(DATA, "Gages_TotalStormTab", null, new hms.gui.basin.PrecipGagesPanel(met), null, null, -1);
            }
            if (panel instanceof hms.gui.basin.PrecipGageTablePanel) {
                putTab(DATA, "MetOptions_Tab", null, new hms.gui.basin.PrecipOptionsPanel(met), null, null, -1);
            }
        } else if (ChangeFlags.MET_BASIN.equals(parentType) && project.getMetProxy(nameOf(parent.getParent())) != null) {
            editorMet = project.getMetProxy(nameOf(parent.getParent()));
            Meteorology met = editorMet.acquireData();
            editorMetListener = new MetTreeListener(met, this);
            ElementPanel panel = subbasinMethodPanel(type, met, parentName);
            if (panel != null) {
                putTab(DATA, "MetMethod_Tab", null, panel, null, null, -1);
            }
            if (panel instanceof hms.gui.basin.SubbasinGagePanel) {
                putTab(DATA, "Gages_WeightsTab", null, new hms.gui.basin.SubbasinWeightsPanel(met, parentName), null, null, -1);
            }
        } else if (type.matches(ChangeFlags.MET_BAND) && ChangeFlags.SNOW.equals(parentType)
                && project.getMetProxy(nameOf(parent.getParent().getParent())) != null) {
            // an elevation band of a subbasin's energy-budget or temperature-index snow, below the subbasin's snow node
            editorMet = project.getMetProxy(nameOf(parent.getParent().getParent()));
            Meteorology met = editorMet.acquireData();
            editorMetListener = new MetTreeListener(met, this);
            String subbasin = nameOf(parent.getParent());
            if (met.getBasin(subbasin).getSnow() instanceof hms.model.met.snow.EnergyBudgetSnow) {
                putTab(DATA, "MetMethod_Tab", null, new hms.gui.basin.MetBasinPanel(met, subbasin, name), null, null, -1);
            } else if (met.getBasin(subbasin).getSnow() instanceof hms.model.met.snow.TemperatureIndexSnowMethod) {
                putTab(DATA, "MetMethod_Tab", null, new hms.gui.basin.TempIndexBandPanel(met, subbasin, name), null, null, -1);
            }
        } else if (type.equals(ChangeFlags.CONTROL) && project.openControl(name) != null) {
            putTab(DATA, "Control_Tab", null, new hms.gui.basin.ControlPanel(project.openControl(name), DataManager.getModel()),
                    null, null, -1);
        } else if (type.equals(ChangeFlags.TIME_SERIES_GAGE) && findGage(name, parent) != null) {
            putTab(DATA, "Gage_Tab", null,
                    new hms.gui.basin.GagePanel2(findGage(name, parent), DataManager.getTimeSeriesGageManager()), null, null, -1);
        } else if (type.equals(ChangeFlags.TIME_WINDOW) && findGage(parentName, parent.getParent()) != null) {
            TimeSeriesGage gage = findGage(parentName, parent.getParent());
            for (Object window : gage.getWindows()) {
                if (((TimeWindow) window).getRangeLabel().equals(name)) {
                    putTab(DATA, "TimeWindow_Tab", null, new hms.gui.basin.GageTablePanel(gage, (TimeWindow) window,
                            DataManager.getTimeSeriesGageManager()), null, null, -1);
                    putTab(DATA, "TimeWindowGraph_Tab", null, new hms.gui.basin.GagePanel(gage, (TimeWindow) window,
                            DataManager.getTimeSeriesGageManager()), null, null, -1);
                    break;
                }
            }
        } else if (type.equals(ChangeFlags.PAIRED_DATA) && findPairedData(name, parentType) != null) {
            hms.model.data.PairedData data = findPairedData(name, parentType);
            hms.model.data.PairedDataStore store = DataManager.getPairedDataManager();
            putTab(DATA, "PairedData_Tab", null, new hms.gui.basin.PairedDataPanel2(data, store), null, null, -1);
            putTab(DATA, "PairedDataTable_Tab", null, new hms.gui.basin.PairedDataPanel(data, store), null, null, -1);
            putTab(DATA, "PairedDataGraph_Tab", null, new hms.gui.basin.PairedDataEditor(data, store), null, null, -1);
        } else if (type.equals(ChangeFlags.PARAMETER_GRID) && findGrid(name, parent) != null) {
            putTab(DATA, "Grid_Tab", null,
                    new hms.gui.basin.GridEntryPanel(findGrid(name, parent), DataManager.getParameterGridManager()), null, null, -1);
        }
        setLocked(false);
    }

    /**
     * @return the editor of the meteorologic model's method that a method node below the model's
     *         node stands for, or null when the method has no parameters of its own
     */
    private static ElementPanel metMethodPanel(ChangeFlags type, Meteorology met) {
        Object precip = met.getPrecip();
        Object snow = met.getSnowmelt();
        Object et = met.getEvapotranspiration();
        Object shortwave = met.getShortWaveRadiation();
        if (type.equals(ChangeFlags.PRECIP_METHOD)) {
            if (precip instanceof hms.model.met.precip.ScsStormPrecipMethod) {
                return new hms.gui.basin.ScsPrecipPanel(met);
            } else if (precip instanceof hms.model.met.precip.StandardProjectPrecip) {
                return new hms.gui.basin.MetStationPanel(met);
            } else if (precip instanceof hms.model.met.precip.FreqHypotheticalPrecip) {
                return new hms.gui.basin.FrequencyPanel(met);
            } else if (precip instanceof hms.model.met.precip.Hmr52PrecipMethod) {
                return new hms.gui.basin.PrecipMetPanel(met);
            } else if (precip instanceof hms.model.met.precip.WeightedGagesPrecip) {
                return new hms.gui.basin.GageSubbasinPanel(met);
            } else if (precip instanceof hms.model.met.precip.PrecipInverseDistance) {
                return new hms.gui.basin.PrecipGageTablePanel(met);
            } else if (precip instanceof hms.model.met.precip.SpecifiedAverage) {
                return new hms.gui.basin.PrecipOptionsPanel(met);
            } else if (met.getPrecipMethod().equals(hms.model.met.precip.PrecipMethod.GRIDDED_PRECIP)) {
                return new hms.gui.basin.PrecipitationGridPanel(met);
            }
        } else if (type.equals(ChangeFlags.SNOWMELT_METHOD)) {
            if (snow instanceof hms.model.met.snow.GriddedTemperatureIndexSnowMethod) {
                return new hms.gui.basin.GridTempIndexPanel(met);
            } else if (snow instanceof hms.model.met.snow.EnergyBudgetSnow3) {
                return new hms.gui.basin.EnergyBudgetPanel(met);
            } else if (snow instanceof hms.model.met.snow.GriddedEnergyBudgetSnowMethod) {
                return new hms.gui.basin.EnergyBudgetPanel2(met);
            } else if (met.getSnowMethod().equals(hms.model.met.snow.SnowMethod.TEMPERATURE_INDEX)) {
                return new hms.gui.basin.TempIndexPanel(met);
            }
        } else if (type.equals(ChangeFlags.ET_METHOD)) {
            if (et instanceof hms.model.met.evapotranspiration.GriddedPriestleyTaylorEt2) {
                return new hms.gui.basin.PriestTaylorEtPanel(met);
            } else if (et instanceof hms.model.met.evapotranspiration.GriddedPenmanMonteithEt2) {
                return new hms.gui.basin.ParameterPanel(met);
            }
        } else if (type.equals(ChangeFlags.SHORTWAVE_METHOD)) {
            if (shortwave instanceof hms.model.met.radiation.GridRadiation) {
                return new hms.gui.basin.GriddedShortwavePanel(met);
            } else if (shortwave instanceof hms.model.met.radiation.GriddedBristowCampbell) {
                return new hms.gui.basin.TemperatureGridPanel(met);
            } else if (shortwave instanceof hms.model.met.radiation.FaoRadiationMethod) {
                return new hms.gui.basin.MetPanel(met);
            }
        } else if (type.equals(ChangeFlags.LONGWAVE_METHOD)
                && met.getLongWaveRadiation() instanceof hms.model.met.radiation.FaoRadiationMethod) {
            return new hms.gui.basin.MetPanel(met);
        } else if (type.equals(ChangeFlags.LONGWAVE_METHOD) && met.getLongWaveRadiation() instanceof hms.model.met.radiation.GridRadiation) {
            return new hms.gui.basin.MetGridPanel(met);
        }
        return null;
    }

    /**
     * @return the editor of a subbasin's own values for the method that a node below the
     *         subbasin's node in a meteorologic model stands for, or null when it has none
     */
    private static ElementPanel subbasinMethodPanel(ChangeFlags type, Meteorology met, String subbasin) {
        Object precip = met.getBasin(subbasin).getPrecipitation();
        if (type.equals(ChangeFlags.PRECIP)) {
            if (precip instanceof hms.model.met.precip.SpecifiedAveragePrecip
                    || precip instanceof hms.model.met.precip.StandardProjectStormPrecip) {
                return new hms.gui.basin.SubbasinPrecipPanel(met, subbasin);
            } else if (precip instanceof hms.model.met.precip.WeightedGagesMethod) {
                return new hms.gui.basin.SubbasinGagePanel(met, subbasin);
            } else if (precip instanceof hms.model.met.precip.HypotheticalPrecip) {
                return new hms.gui.basin.MetEditDialog(met, subbasin);
            } else if (precip instanceof hms.model.met.precip.GageSeries) {
                return new hms.gui.basin.SubbasinNodesPanel(met, subbasin);
            }
        } else if (type.equals(ChangeFlags.EVAPOTRANSPIRATION)
                && met.getBasin(subbasin).getEvapotranspiration() instanceof hms.model.met.evapotranspiration.SpecifiedEt3) {
            return new hms.gui.basin.MetGageChoicePanel(met, subbasin, met.getBasin(subbasin).getEvapotranspiration());
        } else if (type.equals(ChangeFlags.EVAPOTRANSPIRATION)
                && met.getEvapotranspirationMethod().equals(hms.model.met.evapotranspiration.EvapotransMethod.MONTHLY_EVAP)) {
            return new hms.gui.basin.MonthlyEtPanel(met, met.getBasin(subbasin));
        } else if (type.equals(ChangeFlags.EVAPOTRANSPIRATION)
                && (met.getBasin(subbasin).getEvapotranspiration() instanceof hms.model.met.evapotranspiration.PriestleyTaylorEt2
                || met.getBasin(subbasin).getEvapotranspiration() instanceof hms.model.met.evapotranspiration.PenmanMonteithEt2)) {
            return new hms.gui.basin.SubbasinEtPanel(met, met.getBasin(subbasin));
        } else if (type.equals(ChangeFlags.SNOW) && met.getBasin(subbasin).getSnow() instanceof hms.model.met.snow.SnowMetParams) {
            return new hms.gui.basin.SnowMetPanel(met, subbasin);
        } else if (type.equals(ChangeFlags.SHORTWAVE)) {
            Object shortwave = met.getBasin(subbasin).getShortWaveRadiation();
            if (shortwave instanceof hms.model.met.radiation.RadiationData) {
                return new hms.gui.basin.RadiationPanel(met, subbasin);
            } else if (shortwave instanceof hms.model.met.radiation.ThreeLayerCloudRadiation2) {
                return new hms.gui.basin.ThreeLayerCloudPanel(met, subbasin);
            } else if (shortwave instanceof hms.model.met.radiation.FaoRadiationGage) {
                return new hms.gui.basin.FaoRadiationPanel(met, subbasin);
            } else if (shortwave instanceof hms.model.met.radiation.GageRadiation3) {
                return new hms.gui.basin.MetGageChoicePanel(met, subbasin, shortwave);
            }
        } else if (type.equals(ChangeFlags.LONGWAVE)
                && met.getBasin(subbasin).getLongWaveRadiation() instanceof hms.model.met.radiation.GageRadiation3) {
            return new hms.gui.basin.MetGageChoicePanel(met, subbasin, met.getBasin(subbasin).getLongWaveRadiation());
        } else if (type.equals(ChangeFlags.LONGWAVE)
                && met.getBasin(subbasin).getLongWaveRadiation() instanceof hms.model.met.radiation.SatterlundLongwave) {
            return new hms.gui.basin.MetLongwaveEditor(met, met.getBasin(subbasin));
        } else if (type.equals(ChangeFlags.LONGWAVE)
                && met.getBasin(subbasin).getLongWaveRadiation() instanceof hms.model.met.radiation.FaoRadiationGage) {
            return new hms.gui.basin.FaoRadiationPanel(met,
                    (hms.model.met.radiation.FaoRadiationGage) met.getBasin(subbasin).getLongWaveRadiation(), subbasin);
        }
        return null;
    }

    /**
     * @return the gage with the name, of the kind whose group node (a gage node's parent) is given
     */
    static TimeSeriesGage findGage(String name, Object group) {
        for (TimeSeriesGageType gageType : TimeSeriesGageType.values()) {
            TimeSeriesGage gage = gageType == TimeSeriesGageType.UNKNOWN ? null : DataManager.findTimeSeriesGage(name, gageType);
            if (gage != null && nameOf(group).equals(groupLabel(gageType))) {
                return gage;
            }
        }
        return null;
    }

    /**
     * @return the paired data with the name, of the kind whose group node carries the given flag
     *         when there is one, else of any kind
     */
    private static hms.model.data.PairedData findPairedData(String name, ChangeFlags group) {
        hms.model.data.PairedData found = null;
        for (PairedDataType dataType : PairedDataType.values()) {
            hms.model.data.PairedData data = dataType == PairedDataType.UNKNOWN_PD ? null : DataManager.findPairedData(name, dataType);
            if (data != null && (found == null || PairedDataType.getEquivalentCompType(dataType).equals(group))) {
                found = data;
            }
        }
        return found;
    }

    /**
     * Empties the editor and lets go of the basin model it showed.
     */
    private void releaseEditorBasin() {
        if (editorBasinWatcher != null) {
            editorBasinWatcher.detach();
            editorBasinWatcher = null;
        }
        clearEditorTabs();
        if (editorBasinListener != null) {
            editorBasinListener.detach();
            editorBasinListener = null;
            editorOrderListener.dispose();
        }
        if (editorBasin != null) {
            editorBasin.release();
            editorBasin = null;
        }
    }

    private static boolean isElementKind(ChangeFlags type) {
        return type.equals(ChangeFlags.SUBBASIN) || type.equals(ChangeFlags.REACH) || type.equals(ChangeFlags.RESERVOIR)
                || type.equals(ChangeFlags.DIVERSION) || type.equals(ChangeFlags.JUNCTION) || type.equals(ChangeFlags.SOURCE)
                || type.equals(ChangeFlags.SINK);
    }

    /**
     * @return the basin model with the given name, held for the editor; the one held before is
     *         released with its listener
     */
    private Basin2 openEditorBasin(String name) {
        if (editorBasin != null && editorBasin.getName().equals(name)) {
            return editorBasin;
        }
        releaseEditorBasin();
        editorBasin = project.getBasinProxy(name);
        editorBasinListener = new BasinEventListener(editorBasin.getModel(), this);
        editorOrderListener = new BasinTreeListener(editorBasin.getModel().getElements(), this);
        editorBasinWatcher = new hms.model.basin.BasinWatcher(editorBasin) {
            @Override
            public void onClosed() {
                final Basin2 closed = getBasin();
                later(new Runnable() {
                    @Override
                    public void run() {
                        dropClosedEditorBasin(closed);
                    }
                });
            }
        };
        return editorBasin;
    }

    /**
     * Lets go the editor of a basin model that was closed under it, without applying its tabs to
     * the closed model or releasing the count the close cleared, and clears the selection, so a
     * click on the basin or an element shows the model opened again.
     */
    private void dropClosedEditorBasin(Basin2 closed) {
        if (editorBasin != closed) {
            return;
        }
        editorBasinWatcher.detach();
        editorBasinWatcher = null;
        for (EditorTab tab : editorTabs) {
            tab.panel.release();
        }
        editorTabs.clear();
        detailTabs.removeAll();
        editorBasinListener.detach();
        editorBasinListener = null;
        editorOrderListener.dispose();
        editorBasin = null;
        projectTree.clearSelection();
    }

    // ----- method nodes below element and meteorologic model nodes

    /**
     * Adds below the node of an element a node for each method the element uses, named by the
     * method: canopy, surface, loss, transform and baseflow of a subbasin, route and channel loss
     * of a reach, the inflow of a source and the diversion of a diversion; below an outflow
     * structures reservoir its outlets, its spillways with their gates and its pumps.
     */
    public void addElementNodes(ProjectListTreeNode node, BasinModel model, BasinComponent element) {
        ComponentType type = element.getComponentType();
        if (type.equals(ComponentType.SUB_BASIN)) {
            BasinElement2 s = (BasinElement2) element;
            addMethodNode(node, ChangeFlags.SUBBASIN_COMPONENT_1, s.getCanopyMethod());
            addMethodNode(node, ChangeFlags.SUBBASIN_COMPONENT_2, s.getSurfaceMethod());
            addMethodNode(node, ChangeFlags.SUBBASIN_COMPONENT_3, s.getLossRateMethod());
            addMethodNode(node, ChangeFlags.SUBBASIN_COMPONENT_4, s.getTransformMethod());
            addMethodNode(node, ChangeFlags.SUBBASIN_COMPONENT_5, s.getBaseflowMethod());
        } else if (type.equals(ComponentType.REACH)) {
            Reach r = (Reach) element;
            addMethodNode(node, ChangeFlags.REACH_COMPONENT_1, r.getRouteMethod());
            addMethodNode(node, ChangeFlags.REACH_COMPONENT_2, r.getChannelLossMethod());
        } else if (type.equals(ComponentType.SOURCE)) {
            addMethodNode(node, ChangeFlags.SOURCE_COMPONENT_1, ((SourceComponent) element).createFlowStorage().getMethod());
        } else if (type.equals(ComponentType.DIVERSION)) {
            addMethodNode(node, ChangeFlags.DIVERSION_COMPONENT_1, ((Diversion) element).getDiversionMethod());
        } else if (type.equals(ComponentType.RESERVOIR) && ((ReservoirElement) element).getRouting() instanceof ControlledOutflowRoute) {
            // the outlets, the spillways with their gates and the pumps of an outflow structures reservoir
            ControlledOutflowRoute route = (ControlledOutflowRoute) ((ReservoirElement) element).getRouting();
            ProjectListTreeNode group = route.getOutflowControlCount() == 0 ? null
                    : addMethodNode(node, ChangeFlags.RESERVOIR_OUTLETS, Messages.getString("ElementReservoir_Outlets"));
            for (int i = 1; i <= route.getOutflowControlCount(); i++) {
                addMethodNode(group, ChangeFlags.RESERVOIR_OUTLET, Messages.getString("ElementReservoir_Outlet") + " " + i);
            }
            group = route.getSpillwayCount() == 0 ? null
                    : addMethodNode(node, ChangeFlags.RESERVOIR_SPILLWAYS, Messages.getString("ElementReservoir_Spillways"));
            for (int i = 1; i <= route.getSpillwayCount(); i++) {
                ProjectListTreeNode spillway = addMethodNode(group, ChangeFlags.RESERVOIR_SPILLWAY,
                        Messages.getString("ElementReservoir_Spillway") + " " + i);
                for (int j = 1; j <= route.getSpillway(i).gateCount(); j++) {
                    addMethodNode(spillway, ChangeFlags.RESERVOIR_SPILLWAY_GATE, Messages.getString("ElementReservoir_Gate") + " " + j);
                }
            }
            group = route.getPumpCount() == 0 ? null
                    : addMethodNode(node, ChangeFlags.RESERVOIR_PUMPS, Messages.getString("ElementReservoir_Pumps"));
            for (int i = 1; i <= route.getPumpCount(); i++) {
                addMethodNode(group, ChangeFlags.RESERVOIR_PUMP, Messages.getString("ElementReservoir_Pump") + " " + i);
            }
        }
        if (node.getParent() != null) {
            addSedimentQualityNodes(model, nameOf(node.getParent()));
        }
    }

    /**
     * Adds below the element nodes of a basin model the node of each one's sediment and water
     * quality method, while the basin model computes them.
     */
    private void addSedimentQualityNodes(BasinModel model, String basinName) {
        if (model.isSedimentEnabled()) {
            new AddSedimentChildNodesTask(this, basinName).run();
        }
        if (model.isWaterQualityEnabled()) {
            new AddQualityChildNodesTask(this, basinName).run();
        }
    }

    /**
     * Shows the tab of the orifice outlet, spillway, spillway gate or pump whose node is selected below its
     * reservoir's node. A spillway's gate count changed in its tab rebuilds the reservoir's nodes.
     */
    private void showStructureTab(ChangeFlags type, DefaultMutableTreeNode node) {
        DefaultMutableTreeNode item = type.equals(ChangeFlags.RESERVOIR_SPILLWAY_GATE) ? (DefaultMutableTreeNode) node.getParent() : node;
        DefaultMutableTreeNode reservoirNode = (DefaultMutableTreeNode) item.getParent().getParent();
        BasinModel model = openEditorBasin(nameOf(reservoirNode.getParent())).getModel();
        ReservoirElement r = (ReservoirElement) model.findElement(nameOf(reservoirNode));
        ControlledOutflowRoute route = (ControlledOutflowRoute) r.getRouting();
        int index = item.getParent().getIndex(item) + 1;
        setLocked(true);
        clearEditorTabs();
        if (type.equals(ChangeFlags.RESERVOIR_OUTLET) && route.getOutflowControl(index) instanceof Orifice) {
            putTab(DATA, "ElementReservoir_Outlet_Tab", null, new OutletEditor((Orifice) route.getOutflowControl(index)), r, model, -1);
        } else if (type.equals(ChangeFlags.RESERVOIR_PUMP)) {
            putTab(DATA, "ElementReservoir_Pump_Tab", null, new PumpEditor((HeadDischargePump) route.getPump(index)), r, model, -1);
        } else if (type.equals(ChangeFlags.RESERVOIR_SPILLWAY)) {
            SpillwayEditor editor = new SpillwayEditor(route.getSpillway(index));
            String basinName = nameOf(reservoirNode.getParent());
            editor.gateCountSpinner.addChangeListener(e -> later(new RestoreExpansionTask(this, project.getBasinProxy(basinName), r)));
            putTab(DATA, "ElementReservoir_Spillway_Tab", null, editor, r, model, -1);
        } else if (type.equals(ChangeFlags.RESERVOIR_SPILLWAY_GATE)) {
            putTab(DATA, "ElementReservoir_Gate_Tab", null,
                    new GateEditor(route.getSpillway(index).getGate(item.getIndex(node) + 1)), r, model, -1);
        }
        setLocked(false);
    }

    /**
     * Adds below the node of a meteorologic model a node for each of its methods and subbasins,
     * and expands the node when asked.
     */
    public void addMetChildren(ProjectListTreeNode node, Meteorology met, boolean expanded) {
        addMethodNode(node, ChangeFlags.PRECIP_METHOD, met.getPrecipMethod());
        addMethodNode(node, ChangeFlags.SNOWMELT_METHOD, met.getSnowMethod());
        addMethodNode(node, ChangeFlags.ET_METHOD, met.getEvapotranspirationMethod());
        addMethodNode(node, ChangeFlags.SHORTWAVE_METHOD, met.getShortWaveMethod());
        addMethodNode(node, ChangeFlags.LONGWAVE_METHOD, met.getLongWaveMethod());
        // then a node for each subbasin whose methods hold values of their own
        for (Object basin : met.copyBasins()) {
            String name = ((hms.model.met.Subbasin) basin).getName();
            new BuildMetMethodNodesTask(this, met.name(), name, name).run();
        }
        setNodeExpansion(node, expanded);
    }

    private ProjectListTreeNode addMethodNode(ProjectListTreeNode node, ChangeFlags flag, Object method) {
        if (method == null) {
            return null;
        }
        ProjectEntry entry = new ProjectEntry();
        entry.setName(method.toString());
        ProjectListTreeNode child = new ProjectListTreeNode(new NodeData(flag, entry));
        if (projectTree.getModel() instanceof ProjectListTreeModel && node.getRoot() == projectTree.getModel().getRoot()) {
            ((ProjectListTreeModel) projectTree.getModel()).insertNodeInto(child, node, node.getChildCount());
        } else {
            node.add(child);
        }
        return child;
    }

    // ----- basin model events (BasinEventListener): the node and the editor tabs of the changed
    // element are rebuilt by the task for the kind of method that changed

    public void componentFlowChanged(String basin, String name) { later(new UpdateSpillwayNodeTask(this, basin, name)); }
    public void componentStageChanged(String basin, String name) { later(new UpdateDamTopNodeTask(this, basin, name)); }
    public void componentOutflowChanged(String basin, String name) { later(new UpdateTransformNodeTask(this, basin, name)); }
    public void componentInflowChanged(String basin, String name) { later(new UpdateStorageNodeTask(this, basin, name)); }
    public void componentParameterChanged(String basin, String name) { later(new UpdateEvaporationNodeTask(this, basin, name)); }
    public void componentDataChanged(String basin, String name) { later(new UpdateInflowNodeTask(this, basin, name)); }
    public void componentRouteChanged(String basin, String name) { later(new BasinComponentTreeRefresh(this, basin, name)); }
    public void componentReachChanged(String basin, String name) { later(new BasinStructureTreeRefresh(this, basin, name)); }
    public void componentSedimentChanged(String basin, String name) { later(new BasinOutletTreeRefresh(this, basin, name)); }
    public void componentGageChanged(String basin, String name) { later(new BasinReachTreeRefresh(this, basin, name)); }
    public void componentDiversionChanged(String basin, String name) { later(new BasinNodeRefreshTask(this, basin, name)); }
    public void componentSinkChanged(String basin, String name) { later(new RefreshBasinNodeTask(this, basin, name)); }
    public void componentSourceChanged(String basin, String name) { later(new SourceComponentRefreshTask(this, basin, name)); }
    public void componentJunctionChanged(String basin, String name) { later(new SourceComponentSelectRefreshTask(this, basin, name)); }
    public void componentQualityChanged(String basin, String name) { later(new SourceComponentCheckRefreshTask(this, basin, name)); }
    public void componentBasinChanged(String basin, String name) { refreshNamed(name); }

    /**
     * Removes (flag false) or rebuilds (flag true) the sediment tabs of the basin model.
     */
    public void showFlagged(String basin, boolean flag) { later(new BasinRefreshTask(this, basin, flag)); }

    /**
     * Removes (flag false) or rebuilds (flag true) the water quality tabs of the basin model.
     */
    public void showComputed(String basin, boolean flag) { later(new BasinUpdateTask(this, basin, flag)); }

    /**
     * Adds the node of a new element below the node of its basin model.
     */
    public void addElementNode(final String basin, final String name) {
        later(new Runnable() {
            @Override
            public void run() {
                ProjectListTreeNode basinNode = findBasinNode(basin);
                if (project == null || basinNode == null || findBasinElementNode(basin, name) != null) {
                    return;
                }
                if (basinNode.getChildCount() == 0) {
                    addBasinChildren(basinNode, basin);
                } else {
                    new AddBasinComponentTask(ExplorerPanel.this, basinNode, basin, name).run();
                }
            }
        });
    }

    /**
     * Removes the node of an element below the node of its basin model.
     */
    public void removeElementNode(String basin, String name) {
        later(new RemoveTreeNodeTask(this, basin, name));
    }

    /**
     * Renames the node of an element below the node of its basin model.
     */
    public void renameElementNode(String basin, String oldName, String newName) {
        later(new RenameChildTask(this, findBasinNode(basin), oldName, newName));
    }

    /**
     * Adds below the node of a basin model a node for each of its elements, with their method
     * nodes.
     */
    public void addBasinChildren(ProjectListTreeNode basinNode, String basinName) {
        Basin2 basin = project.getBasinProxy(basinName);
        BasinModel model = basin.getModel();
        for (Object element : model.getElements().getComponents()) {
            new AddBasinComponentTask(this, basinNode, basinName, ((BasinComponent) element).getName()).run();
        }
        addSedimentQualityNodes(model, basinName);
        basin.release();
    }

    // ----- optimization trials and uncertainty analyses in the compute tree

    /**
     * Adds the nodes of a trial the manager added, and follows the parameters added to it, also
     * once the trial's simulation is made again.
     */
    @Override
    public void addTrialNode(String name) {
        later(new InsertOptTrialNode(this, name));
        OptimizerTrial trial = project.basinOptimizerManager().findTrialByName(name);
        trial.getSimulation(true);
        new OptimizerEventListener(trial, this);
        addOptimizerResultNodes(trial);
    }

    /**
     * Adds the nodes of an uncertainty analysis the manager added, with one node for each of its
     * variables, and follows the variables added to it.
     */
    @Override
    public void addUncertaintyNode(String name) {
        later(new AddUncertaintyEntryTask(this, name));
        MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis(name);
        for (int i = 0; i < analysis.getAnalysisVariables().size(); i++) {
            addUncertaintyParamNode(name);
        }
        new MonteCarloNodeListener(analysis, this);
        showUncertaintyResults(name);
        // The results node follows the compute: it goes when a compute starts and comes back
        // with the new results when the compute ends.
        new SimulationProjectAdapter(analysis) {
            @Override
            public void runFinished(MonteCarloSimulation config, boolean completed) {
                showUncertaintyResults(getName());
            }
        };
    }

    /**
     * Shows in the results tree, below the node of an uncertainty analysis, each point its last
     * compute wrote results for, with a graph of each series recorded there and a table of each
     * statistic accumulated there, then the sampled values of each variable; an analysis never
     * computed has no node. After the project reopens, the points come from the analysis's
     * results file and the sampled values from its DSS file.
     */
    void showUncertaintyResults(final String name) {
        later(new Runnable() {
            @Override
            public void run() {
                MonteCarloAnalysis analysis = project == null ? null : project.getMonteCarloManager().findAnalysis(name);
                if (analysis != null) {
                    analysis.getResultsWriter(); // reopened, its results file fills its catalog
                }
                List entries = analysis == null ? new ArrayList() : analysis.getCatalog().getEntries();
                new RemoveUncertaintyRunTask(ExplorerPanel.this, name).run();
                if (analysis == null || entries.isEmpty() && !analysis.hasExecutionTime()) {
                    return;
                }
                new AddUncertaintyTask(ExplorerPanel.this, name).run();
                ForecastTreeNode node = findSummaryUncertainty(name);
                for (Object point : analysis.getAnalysisPoints()) {
                    ForecastTreeNode pointNode = null;
                    for (Object o : entries) {
                        ResultCatalog.Entry entry = (ResultCatalog.Entry) o;
                        boolean graph = entry.kind instanceof TimeSeriesType
                                && ((TimeSeriesType) entry.kind).getModifierEnum() == TimeSeriesTypeModifierEnum.MEAN;
                        if (entry.source != point || !(graph || entry.kind instanceof StatisticType)) {
                            continue;
                        }
                        if (pointNode == null) {
                            pointNode = addResultNode(node, ChangeFlags.UNCERTAINTY_COMPONENT, ((AnalysisPoint) point).getName());
                        }
                        addResultNode(pointNode, graph ? ChangeFlags.UNCERTAINTY_GRAPH : ChangeFlags.UNCERTAINTY_STATISTICS_SUMMARY,
                                graph ? ((TimeSeriesType) entry.kind).displayString() : entry.kind.toString());
                    }
                }
                for (Object variable : analysis.getAnalysisVariables()) {
                    addResultNode(node, ChangeFlags.UNCERTAINTY_SUMMARY, samplesName((ModelContext) variable));
                }
            }
        });
    }

    /**
     * Called as an uncertainty analysis is renamed: its results node is shown again under the new
     * name.
     */
    @Override
    public void renameUncertaintyResults(final String oldName, final String newName) {
        later(new RemoveUncertaintyRunTask(this, oldName));
        showUncertaintyResults(newName);
    }

    private static String samplesName(ModelContext variable) {
        return variable.getTargetName() + " - " + variable.getParameter().getDisplayString2(true);
    }

    private ForecastTreeNode addResultNode(ForecastTreeNode parent, ChangeFlags type, String name) {
        ProjectEntry entry = new ProjectEntry();
        entry.setName(name);
        ForecastTreeNode node = new ForecastTreeNode(new NodeData(type, entry));
        ((ForecastTreeModel) tree.getModel()).insertNodeInto(node, parent, parent.getChildCount());
        return node;
    }

    /**
     * Opens the window of a clicked node of an uncertainty analysis's results (results tree,
     * uncertainty group, analysis, then a variable or a point and its node): the sampled values of
     * a variable, the graph of a series or the table of a statistic.
     */
    void openUncertaintyResult(TreePath path) {
        if (path == null || path.getPathCount() < 4 || project == null) {
            return;
        }
        Object node = path.getLastPathComponent();
        ChangeFlags type = ((NodeData) ((DefaultMutableTreeNode) node).getUserObject()).getType();
        MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis(nameOf(path.getPathComponent(2)));
        for (Object v : analysis == null || type != ChangeFlags.UNCERTAINTY_SUMMARY ? new ArrayList() : analysis.getAnalysisVariables()) {
            if (samplesName((ModelContext) v).equals(nameOf(node))) {
                Hms.hmsDialogManager().showUncertaintySamples(analysis, (ModelContext) v);
            }
        }
        AnalysisPoint point = analysis == null || path.getPathCount() != 5 ? null
                : analysis.findAnalysisPoint(nameOf(path.getPathComponent(3)));
        if (point != null && type == ChangeFlags.UNCERTAINTY_GRAPH) {
            for (Object t : point.getTimeSeriesTypes()) {
                if (((TimeSeriesType) t).displayString().equals(nameOf(node))) {
                    Hms.hmsDialogManager().showUncertaintyGraph(analysis, point.getName(), (TimeSeriesType) t);
                }
            }
        } else if (point != null && type == ChangeFlags.UNCERTAINTY_STATISTICS_SUMMARY) {
            Hms.hmsDialogManager().showUncertaintyStatistic(analysis, point, StatisticType.fromString(nameOf(node)));
        }
    }

    /**
     * Adds the node of a variable added to the named uncertainty analysis.
     */
    @Override
    public void addUncertaintyParamNode(String name) {
        later(new AddUncertaintyParamTask(this, name));
    }

    /** Called as an uncertainty analysis is removed: its node leaves the compute tree. */
    @Override
    public void removeUncertaintyNode(String name) {
        later(new RemoveUncertaintyNodeTask(this, name));
    }

    /**
     * Called as an uncertainty analysis is renamed: its compute tree node takes the new name, with
     * a node for each of its variables again.
     */
    @Override
    public void renameUncertaintyNode(String oldName, String newName) {
        later(new ReplacePe2UncertaintyNode(this, oldName, newName));
        MonteCarloAnalysis analysis = project.getMonteCarloManager().findAnalysis(oldName);
        for (int i = 0; analysis != null && i < analysis.getAnalysisVariables().size(); i++) {
            addUncertaintyParamNode(newName);
        }
    }

    /**
     * Removes the last variable node of the named uncertainty analysis, as a variable leaves it.
     */
    @Override
    public void removeUncertaintyParamNode(String name) {
        later(new RemoveLastChildTask(this, name));
    }

    /**
     * Shows in the editor tabs the run or its ratio, start or save state, the trial or one of its parameters, or the
     * uncertainty analysis or one of its variables, of the node selected in the compute tree; any
     * other node leaves the editor empty.
     */
    void showComputeEditor() {
        TreePath path = runTree.getSelectionPath();
        DefaultMutableTreeNode node = path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
        DefaultMutableTreeNode parent = node == null ? null : (DefaultMutableTreeNode) node.getParent();
        ChangeFlags type = node != null && node.getUserObject() instanceof NodeData ? ((NodeData) node.getUserObject()).getType() : null;
        setLocked(true);
        clearEditorTabs();
        OptimizerTrial trial = project == null ? null
                : project.basinOptimizerManager().findTrialByName(nameOf(type == ChangeFlags.OPT_TRIAL ? node : parent));
        MonteCarloAnalysis analysis = project == null ? null
                : project.getMonteCarloManager().findAnalysis(nameOf(type == ChangeFlags.UNCERTAINTY_ITEM ? node : parent));
        Run run = project == null ? null : project.getRunManager().findRun(nameOf(type == ChangeFlags.RUN ? node : parent));
        if (type == ChangeFlags.RUN && run != null) {
            putTab(DATA, "Run_NN", null, new RunEditorPanel(run, project), null, null, -1);
        } else if (type == ChangeFlags.RUN_RATIO && run != null) {
            putTab(DATA, "Run_Ratio_TabName_L", null, new RunPanel(run, project), null, null, -1);
        } else if (type == ChangeFlags.RUN_START && run != null) {
            putTab(DATA, "Run_Start_TabName_L", null, new RunStartPanel(run, project), null, null, -1);
        } else if (type == ChangeFlags.RUN_SAVE && run != null) {
            putTab(DATA, "Run_Save_TabName_L", null, new RunSavePanel(run, project), null, null, -1);
        } else if (type == ChangeFlags.OPT_TRIAL && trial != null) {
            putTab(DATA, "PE2_OptTrial", null, new OptimizerEditPanel(trial, project), null, null, -1);
        } else if (type == ChangeFlags.OBJECTIVE_FUNCTION && trial != null) {
            putTab(DATA, "PE2_ObjFun", null, new BasinOptimizerPanel(trial, project), null, null, -1);
        } else if (type == ChangeFlags.OPT_PARAMETER && trial != null) {
            // The objective function node stands before the parameter nodes.
            putTab(DATA, "PE2_OptParam", null, new OptimizerParameterPanel(trial, project, parent.getIndex(node) - 1),
                    null, null, -1);
        } else if (type == ChangeFlags.FORECAST && project.getForecastManager().getForecastByName(nameOf(node)) != null) {
            putTab(DATA, "ForecastEditor_Title", null,
                    new GageEditorPanel(project.getForecastManager().getForecastByName(nameOf(node)), project), null, null, -1);
        } else if (type == ChangeFlags.UNCERTAINTY_ITEM && analysis != null) {
            putTab(DATA, "PE2_Uncertainty", null, new UncertaintyPanel(analysis, project), null, null, -1);
        } else if (type == ChangeFlags.UNCERTAINTY_PARAMETER && analysis != null) {
            putTab(DATA, "PE2_UncertaintyParam", null, new UncertaintyParmPanel(analysis, parent.getIndex(node)), null,
                    null, -1);
        }
        setLocked(false);
    }

    // ----- runs, trials, forecasts and depth-area analyses in the results tree

    /**
     * The kinds of compute the results tree lists, each with its group and the key family of the
     * results menu items that open its windows.
     */
    private static final ComputeType[] RESULT_KINDS = { ComputeType.RUN, ComputeType.TRIAL, ComputeType.FORECAST,
            ComputeType.DEPTH_AREA };
    private static final String[] RESULT_GROUPS = { "PE3_Runs", "PE3_OptTrial", "PE3_Forecasts", "PE3_DepthArea" };
    private static final String[] RESULT_MENUS = { "RM_Run_", "RM_Opt_", "RM_For_", "RM_Daa_" };

    /**
     * The results of a whole compute of each kind, in the order of the trial graph types after the
     * trial's two summaries.
     */
    private static final String[][] COMPUTE_ITEMS = { { "GlobalTable" },
            { "ObjFunctionSummary", "OptimizedParamsSummary", "FlowCompare", "Residuals", "HydrographCompare", "ObjFunctionGraph" },
            {}, { "PeakFlowSummary" } };
    private static final ChangeFlags[] COMPUTE_FLAGS = { ChangeFlags.GLOBAL_SUMMARY, ChangeFlags.OPTIMIZATION_SUMMARY, null,
            ChangeFlags.ANALYSIS_SUMMARY };

    /**
     * The element node of each kind, then its graph, summary table and time-series table, then its
     * series, one node each.
     */
    private static final String[] ELEMENT_ITEMS = { null, "Graph", "SumTable", "TStable" };
    private static final ChangeFlags[][] ELEMENT_FLAGS = {
            { ChangeFlags.RESULT_COMPONENT, ChangeFlags.RUN_GRAPH, ChangeFlags.RUN_SUMMARY, ChangeFlags.RUN_TIME_SERIES_TABLE },
            { ChangeFlags.OPTIMIZATION_COMPONENT, ChangeFlags.OPTIMIZATION_GRAPH, ChangeFlags.OPTIMIZATION_SUMMARY,
                    ChangeFlags.OPTIMIZATION_TIME_SERIES_TABLE },
            { ChangeFlags.FORECAST_COMPONENT, ChangeFlags.FORECAST_GRAPH, ChangeFlags.FORECAST_SUMMARY,
                    ChangeFlags.FORECAST_TIME_SERIES_TABLE },
            { ChangeFlags.ANALYSIS_COMPONENT, ChangeFlags.ANALYSIS_GRAPH, ChangeFlags.ANALYSIS_SUMMARY,
                    ChangeFlags.ANALYSIS_TIME_SERIES_TABLE } };
    private static final ChangeFlags[] SERIES_FLAGS = { ChangeFlags.RUN_TIME_SERIES, ChangeFlags.TRIAL_TIME_SERIES,
            ChangeFlags.FORECAST_TIME_SERIES, ChangeFlags.DEPTH_AREA_TIME_SERIES };

    /**
     * Follows the computes of a run, trial, forecast or depth-area analysis of the project, and
     * lists the results it has.
     */
    void listenForResults(AbstractSnapshot compute) {
        if (compute != null) {
            new ComputeEventListener(compute, this);
            showComputeResults(compute);
        }
    }

    /** Called as the run manager adds a run. */
    @Override
    public void listenForRunResults(String name) { listenForResults(project.getRunManager().findRun(name)); }
    /** Called as the trial manager adds a trial. */
    @Override
    public void listenForTrialResults(String name) { listenForResults(project.basinOptimizerManager().findTrialByName(name)); }
    /** Called as the run manager removes a run: its results node goes with it. */
    @Override
    public void removeRunResults(String name) { later(new RemoveRunTask(this, name)); }
    /** Called as the trial manager removes a trial: its results node goes with it. */
    @Override
    public void removeTrialResults(String name) { later(new RemoveOptTrialRunTask(this, name)); }
    /** Called as the trial manager has renamed a trial. */
    @Override
    public void renameTrialResults(String oldName, String newName) {
        renameResults(new RemoveOptTrialRunTask(this, oldName), project.basinOptimizerManager().findTrialByName(newName));
    }
    /** Called as the trial manager has renamed a trial: its node follows in the compute tree. */
    @Override
    public void renameTrialNode(String oldName, String newName) { later(new ReplacePe2OptTrialNodes(this, oldName, newName)); }
    /** Called as the forecast manager renames a forecast, which still has its old name. */
    public void renameForecastResults(String oldName, String newName) {
        renameResults(new RemoveForecastTask(this, oldName), project.getForecastManager().getForecastByName(oldName));
    }

    /**
     * Shows the results node of a renamed compute under its new name, which the compute has by
     * the time the event thread runs this, and drops the node under its old name.
     */
    private void renameResults(Runnable removeOld, AbstractSnapshot compute) {
        later(removeOld);
        showComputeResults(compute);
    }

    /**
     * Shows in the results tree the node of a run, trial, forecast or depth-area analysis that has
     * results: first the results of the whole compute, then each element of its basin model (for a
     * depth-area analysis, below each of its points) with its graph, summary table and time-series
     * table, as the results menu items of the compute open them. The node is built again after
     * each compute, and goes when the compute's results are cleared, also under the name the
     * compute had when this was called (a run clears its results before it takes a new name).
     */
    void showComputeResults(final AbstractSnapshot compute) {
        final String shownName = compute == null ? null : compute.getName();
        later(new Runnable() {
            @Override
            public void run() {
                int kind = compute == null || project == null ? -1 : Arrays.asList(RESULT_KINDS).indexOf(compute.getComputeType());
                if (kind < 0) {
                    return;
                }
                String name = compute.getName();
                resultsRemoval(kind, shownName).run();
                resultsRemoval(kind, name).run();
                // a trial deleted since (its manager's Delete) has no results to show
                if (!compute.hasExecutionTime() || kind == 1 && DataManager.getTrialResultsManager().getTrial(name) == null) {
                    return;
                }
                Runnable[] insert = { new InsertPe3RunsNode(ExplorerPanel.this, name), new InsertPe3OptTrialNode(ExplorerPanel.this, name),
                        new AddPe3ForecastTask(ExplorerPanel.this, name), new InsertPe3DepthAreaNode(ExplorerPanel.this, name) };
                insert[kind].run();
                ForecastTreeNode node = (ForecastTreeNode) childNamed(findPe3GroupNode(Messages.get(RESULT_GROUPS[kind])), name);
                for (String item : COMPUTE_ITEMS[kind]) {
                    addResultNode(node, COMPUTE_FLAGS[kind], Messages.get(RESULT_MENUS[kind] + item + "_L"));
                }
                List parents = new ArrayList(Collections.singletonList(node));
                if (compute instanceof DepthAreaAnalysis) {
                    parents.clear();
                    for (Object point : ((DepthAreaAnalysis) compute).getItems()) {
                        parents.add(addResultNode(node, ChangeFlags.ALTERNATIVE_NODE, ((DepthAreaElement) point).getName()));
                    }
                }
                Basin2 basin = project.getBasinProxy(compute.getBasinName());
                for (Object parent : basin == null ? new ArrayList() : parents) {
                    for (Object element : basin.getModel().getElements().getComponents()) {
                        ForecastTreeNode elementNode = addResultNode((ForecastTreeNode) parent, ELEMENT_FLAGS[kind][0],
                                ((BasinComponent) element).getName());
                        for (int i = 1; i < ELEMENT_ITEMS.length; i++) {
                            addResultNode(elementNode, ELEMENT_FLAGS[kind][i], Messages.get(RESULT_MENUS[kind] + ELEMENT_ITEMS[i] + "_L"));
                        }
                        // the series the compute's results keep of the element: its flows, then its sediment and water quality in their groups
                        hms.analysis.BasinElement results = resultsOf(kind, name, nameOf(parent), ((BasinComponent) element).getName());
                        TimeSeriesCategory[] categories = { TimeSeriesCategory.HYDRO, TimeSeriesCategory.SEDIMENT, TimeSeriesCategory.QUALITY };
                        for (int c = 0; results != null && c < categories.length; c++) {
                            List series = results.getTimeSeries(categories[c]);
                            ForecastTreeNode group = c == 0 || series.isEmpty() ? elementNode
                                    : addResultNode(elementNode, ChangeFlags.RESULT_GROUP_NODE, Messages.get("PE3_" + categories[c]));
                            for (Object each : series) {
                                TimeSeriesType type = ((HmsTimeSeries) each).getType();
                                ((NodeData) addResultNode(group, SERIES_FLAGS[kind], type.toString()).getUserObject()).getProject().setUserData(type);
                            }
                        }
                    }
                }
                if (basin != null) {
                    basin.release();
                }
            }
        });
    }

    /**
     * @return the results of the element in the named compute of a kind (below the point of a
     *         depth-area analysis), or null
     */
    private static hms.analysis.BasinElement resultsOf(int kind, String name, String point, String element) {
        hms.analysis.ComputeManager[] managers = { DataManager.getRunManager(), DataManager.getTrialResultsManager(),
                DataManager.getForecastRunner() };
        // a run's or trial's results are asked of its builder, which is filled only after the execution time
        // that rebuilds this node is set: until then the managers raise 13000 or 13400 for each element
        // a run or trial deleted while its node is built has no results
        AbstractSnapshot compute = kind == 0 ? DataManager.getProject().getRunManager().findRun(name)
                : kind == 1 ? DataManager.getTrialResultsManager().getTrial(name) : null;
        return kind == 3 ? DataManager.getProjectDataProvider().findElement(name, point, element, false)
                : kind < 2 ? (compute == null ? null : compute.getRunHandle().getElement(element))
                : managers[kind].findElement(name, element, false);
    }

    /**
     * @return the task that removes the results node of the named compute of a kind
     */
    private Runnable resultsRemoval(int kind, String name) {
        Runnable[] remove = { new RemoveRunTask(this, name), new RemoveOptTrialRunTask(this, name), new RemoveForecastTask(this, name),
                new RemoveDepthAreaTask(this, name) };
        return remove[kind];
    }

    /**
     * Opens the window of a clicked node of a compute's results (results tree, group, compute, then
     * a result of the whole compute, or a point of a depth-area analysis, an element and its
     * result) through the window manager calls of the matching results menu item.
     */
    void openComputeResult(TreePath path) {
        int kind = -1;
        for (int i = 0; path != null && path.getPathCount() > 3 && i < RESULT_GROUPS.length; i++) {
            kind = Messages.get(RESULT_GROUPS[i]).equals(nameOf(path.getPathComponent(1))) ? i : kind;
        }
        DefaultMutableTreeNode node = kind < 0 ? null : (DefaultMutableTreeNode) path.getLastPathComponent();
        if (node == null || project == null || !node.isLeaf()) {
            return;
        }
        String name = nameOf(path.getPathComponent(2));
        hms.gui.WindowManager windows = Hms.hmsDialogManager();
        if (path.getPathCount() == 4) {
            int item = node.getParent().getIndex(node);
            OptimizerTrial trial = project.basinOptimizerManager().findTrialByName(name);
            if (kind == 0) {
                windows.showGlobalSummary(name);
            } else if (kind == 3) {
                windows.showDepthAreaSummary((DepthAreaAnalysis) project.getAnalysisManager().findAnalysis(name, AnalysisMethod.DEPTH_AREA, false));
            } else if (trial != null && item == 0) {
                windows.showTrialSummary(trial);
            } else if (trial != null && item == 1) {
                windows.showTrialParameters(trial);
            } else if (trial != null) {
                windows.showTrialGraph(trial, item - 2);
            }
            return;
        }
        List element = Collections.singletonList(nameOf(node.getParent()));
        String point = path.getPathCount() == 6 ? nameOf(path.getPathComponent(3)) : "";
        int column = Arrays.asList(ELEMENT_FLAGS[kind]).indexOf(((NodeData) node.getUserObject()).getType());
        if (column == 1) {
            windows.showGraph(RESULT_KINDS[kind], name, "", point, element);
        } else if (column == 2) {
            windows.showSummary(RESULT_KINDS[kind], name, "", point, element);
        } else if (column == 3) {
            windows.showTimeSeries(RESULT_KINDS[kind], name, "", point, element);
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
     * @return the index of the sediment node below a subbasin node: after the method nodes that
     *         addElementNodes puts there
     */
    static int erosionInsertIndex(ExplorerPanel panel, BasinElement2 s) {
        Object[] methods = { s.getCanopyMethod(), s.getSurfaceMethod(), s.getLossRateMethod(), s.getTransformMethod(),
                s.getBaseflowMethod() };
        int index = 0;
        for (Object method : methods) {
            if (method != null) {
                index++;
            }
        }
        return index;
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
