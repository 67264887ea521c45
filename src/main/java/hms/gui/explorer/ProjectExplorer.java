package hms.gui.explorer;

import hms.NodeData;
import hms.model.Project;
import hms.model.data.DataUtil;

import java.util.Enumeration;

import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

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
            return data.getEntry() == null ? data.toString() : data.getEntry().getName();
        }
        return user == null ? null : user.toString();
    }

    /**
     * @return true when the node shows the given name
     */
    protected static boolean named(Object node, String name) {
        String nodeName = nameOf(node);
        return nodeName != null && name != null && DataUtil.getCollator().equals(nodeName, name);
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
            if (other != null && DataUtil.getCollator().compare(name, other) < 0) {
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
     * @return the node named name below the node named group, or null
     */
    public ProjectListTreeNode findGridNodeOfType(String name, Object group) {
        DefaultMutableTreeNode groupNode = group == null ? null
                : nodeNamed(rootOf(projectTree), group.toString());
        DefaultMutableTreeNode node = nodeNamed(groupNode != null ? groupNode : rootOf(projectTree), name);
        return (ProjectListTreeNode) node;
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
}
