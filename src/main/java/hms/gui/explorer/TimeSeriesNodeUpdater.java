/*
 * Moves a time-window node of a time-series gage so it shows a new start and end time. The old
 * node is found by its old times: directly under the gage node for manual-entry and external DSS
 * sources, or for modifiable DSS sources under the gage child whose name matches. It is taken out
 * of the tree, given a new ProjectEntry with the new range and label, and put back at the index
 * that keeps its siblings ordered by TimeWindowRange.compareTo. A node that was selected before
 * the move gets its selection and the selected detail tab back, and the panel is locked from the
 * removal until the reinsertion is done.
 */
package hms.gui.explorer;

import hec.heclib.util.HecTime;

import hms.ChangeFlags;
import hms.NodeData;
import hms.model.data.DataSourceType;
import hms.model.data.DataUtil;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeWindow;
import hms.model.data.TimeWindowRange;
import hms.model.project.ProjectEntry;

import javax.swing.tree.TreePath;

class TimeSeriesNodeUpdater implements Runnable
{
    final ExplorerPanel panel;
    
    private final TimeSeriesGage source;
    
    private final TimeSeriesGageType gageType;
    
    private final HecTime startTime, endTime;
    
    private final String name;
    
    private final HecTime newStartTime, newEndTime;

    TimeSeriesNodeUpdater(ExplorerPanel panel,
        TimeSeriesGage source, TimeSeriesGageType gageType,
        HecTime startTime, HecTime endTime,
        String name, HecTime newStartTime,
        HecTime newEndTime)
    {
        this.panel = panel;
        
        this.source = source;
        this.gageType = gageType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
        this.newStartTime = newStartTime;
        this.newEndTime = newEndTime;
    }

    public void run()
    {
        ProjectListTreeNode gageNode, node = null, verGroupNode = null, child;
        NodeData data;
        TimeWindowRange tw;
        ProjectListTreeModel model;
        int childCount, i, addIndex;
        TreePath path;
        boolean pathSelected = false;
        int tabIndex;
        ProjectEntry entry;
        TimeWindowRange range;
        String texRange;

        gageNode = this.panel.findTimeSeriesChild(this.source.getGageName(),
            this.gageType);
        // Each search leaves node null unless a child's stored range starts and ends at exactly
        // the old times.
        if (this.source.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY))
        {
            childCount = gageNode.getChildCount();
            for (i=0;i<childCount;i++)
            {
                node = (ProjectListTreeNode)gageNode.getChildAt(i);
                data = (NodeData)node.getUserObject();
                tw = (TimeWindowRange)data.getProject().getUserData();
                if (tw.start.equalTo(this.startTime) &&
                    tw.end.equalTo(this.endTime))
                    break;
                else
                    node = null;
            }
        }
        else if (this.source.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS))
        {
            // find time window
            childCount = gageNode.getChildCount();
            for (i=0;i<childCount;i++)
            {
                node = (ProjectListTreeNode)gageNode.getChildAt(i);
                data = (NodeData)node.getUserObject();
                tw = (TimeWindowRange)data.getProject().getUserData();
                if (tw.start.equalTo(this.startTime) &&
                    tw.end.equalTo(this.endTime))
                    break;
                else
                    node = null;
            }
        }
        else if (this.source.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS))
        {
            childCount = gageNode.getChildCount();
            for (i=0;i<childCount;i++)
            {
                verGroupNode = (ProjectListTreeNode)gageNode.getChildAt(i);
                data = (NodeData)verGroupNode.getUserObject();
                entry = data.getProject();
                // For modifiable sources the window nodes sit one level deeper, under a group node
                // matched by name through the name comparator. If no group matches, both
                // verGroupNode and node stay null.
                if (DataUtil.getNameComparator().equals(this.name, entry.getName()))
                    break;
                else
                    verGroupNode = null;
            }
            if (verGroupNode != null)
            {
                childCount = verGroupNode.getChildCount();
                for (i=0;i<childCount;i++)
                {
                    node = (ProjectListTreeNode)verGroupNode.getChildAt(i);
                    data = (NodeData)node.getUserObject();
                    tw = (TimeWindowRange)data.getProject().getUserData();
                    if (tw.start.equalTo(this.startTime) &&
                        tw.end.equalTo(this.endTime))
                        break;
                    else
                        node = null;
                }
            }
        }
        // Nothing matched, so the method returns before taking the lock and the tree is left as it
        // was.
        if (node == null)
            return;
        // temporarily suspend updates
        this.panel.setLocked(true);
        // save the selection path, and tab
        model = (ProjectListTreeModel)this.panel.projectTree.getModel();
        // The selection and the tab index are captured before the removal, because removing a
        // selected node also drops it from the tree's selection.
        path = new TreePath(model.getPathToRoot(node));
        pathSelected = this.panel.projectTree.isPathSelected(path);
        tabIndex = this.panel.detailTabs.getSelectedIndex();
        // remove the node
        if (node != null)
            model.removeNodeFromParent(node);
        // insert new node
        texRange = TimeWindow.formatRange(this.newStartTime, this.newEndTime);
        range = new TimeWindowRange(this.newStartTime, this.newEndTime);
        if (this.source.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY) &&
            gageNode != null)
        {
            // insert an entry into the appropriate place
            childCount = gageNode.getChildCount();
            // addIndex starts at the child count, so a range that sorts before no sibling goes
            // last. Otherwise the first sibling it sorts before gives the index: with siblings r1
            // < r2 < r3 and a new range between r1 and r2, the first less-than result comes at
            // i=1, so the node is inserted at 1.
            addIndex = childCount;
            for (i=0;i<childCount;i++)
            {
                child = (ProjectListTreeNode)gageNode.getChildAt(i);
                data = (NodeData)child.getUserObject();
                tw = (TimeWindowRange)data.getProject().getUserData();
                if (range.compareTo(tw) < 0)
                {
                    addIndex = i;
                    break;
                }
            }
            if (addIndex >= 0)
            {
                entry = new ProjectEntry();
                entry.setName(texRange);
                entry.setUserData(range);
                // The same node object is reused with fresh NodeData, so it keeps its identity and
                // any children while its label and range change.
                node.setUserObject(new NodeData(ChangeFlags.TIME_WINDOW,
                    entry));
                model.insertNodeInto(node, gageNode, addIndex);
                // Only a node that was selected before the move is selected again. The saved tab
                // index is set after the selection, so it is the last change made to the detail
                // tabs.
                if (pathSelected)
                {
                    path = new TreePath(model.getPathToRoot(node));
                    this.panel.projectTree.setSelectionPath(path);
                    this.panel.detailTabs.setSelectedIndex(tabIndex);
                }
            }
        }
        else if (this.source.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS) &&
            gageNode != null)
        {
            // insert an entry into the appropriate place
            childCount = gageNode.getChildCount();
            // External DSS windows are placed by the same rule as manual-entry ones, directly
            // under the gage node.
            addIndex = childCount;
            for (i=0;i<childCount;i++)
            {
                child = (ProjectListTreeNode)gageNode.getChildAt(i);
                data = (NodeData)child.getUserObject();
                tw = (TimeWindowRange)data.getProject().getUserData();
                if (range.compareTo(tw) < 0)
                {
                    addIndex = i;
                    break;
                }
            }
            if (addIndex >= 0)
            {
                entry = new ProjectEntry();
                entry.setName(texRange);
                entry.setUserData(range);
                node.setUserObject(new NodeData(ChangeFlags.TIME_WINDOW,
                    entry));
                model.insertNodeInto(node, gageNode, addIndex);
                if (pathSelected)
                {
                    path = new TreePath(model.getPathToRoot(node));
                    this.panel.projectTree.setSelectionPath(path);
                    this.panel.detailTabs.setSelectedIndex(tabIndex);
                }
            }
        }
        else if (this.source.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS) &&
            verGroupNode != null)
        {
            // Modifiable windows are ordered among the children of their group node, not among the
            // gage node's children.
            childCount = verGroupNode.getChildCount();
            addIndex = childCount;
            for (i=0;i<childCount;i++)
            {
                child = (ProjectListTreeNode)verGroupNode.getChildAt(i);
                data = (NodeData)child.getUserObject();
                tw = (TimeWindowRange)data.getProject().getUserData();
                if (range.compareTo(tw) < 0)
                {
                    addIndex = i;
                    break;
                }
            }
            if (addIndex >= 0)
            {
                entry = new ProjectEntry();
                entry.setName(texRange);
                entry.setUserData(range);
                node.setUserObject(new NodeData(ChangeFlags.TIME_WINDOW,
                    entry));
                // The node goes back under the same group it was found in, which was matched by
                // name during the search.
                model.insertNodeInto(node, verGroupNode, addIndex);
                if (pathSelected)
                {
                    path = new TreePath(model.getPathToRoot(node));
                    this.panel.projectTree.setSelectionPath(path);
                    this.panel.detailTabs.setSelectedIndex(tabIndex);
                }
            }
        }
        // update finished, so release the lock
        this.panel.setLocked(false);
    }
    
};
