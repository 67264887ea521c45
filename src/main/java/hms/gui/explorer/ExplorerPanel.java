package hms.gui.explorer;

import hms.gui.MainFrame;
import hms.model.Project;
import hms.model.ProjectManager;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The explorer beside the desktop of the main window: tabs holding the components, compute and
 * results trees above, and the editor of the selected node below.
 */
public class ExplorerPanel extends ProjectExplorer {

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
    public ProjectListTreeNode findTimeSeriesChild(String name, Object type) { return findGridNodeOfType(name, type); }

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
            if (user instanceof hms.NodeData && ((hms.NodeData) user).getFlags() != null
                    && ((hms.NodeData) user).getFlags().name().endsWith(kind)) {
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
