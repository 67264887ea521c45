/*
 * Adds a tree node for one time window of a time-series gage when the gage's node has fewer
 * children than the data source has windows. The window for the given start and end times is
 * fetched from the gage, and a copy of the source's window list is sorted with
 * TimeWindowComparator. That window's position in the sorted list becomes its insertion index,
 * which keeps the tree children in sorted order. The new node holds a ProjectEntry named by the
 * window's range label, with the window's span as its user data.
 */
package hms.gui.explorer;

import hec.heclib.util.HecTime;

import hms.ChangeFlags;
import hms.NodeData;
import hms.model.data.DataSource3;
import hms.model.data.DataSourceType;
import hms.model.data.ModifiableDataSource;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeWindow;
import hms.model.data.TimeWindowComparator;
import hms.model.project.ProjectEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class NodeSyncInserter implements Runnable
{
    final ExplorerPanel panel;
    
    private final TimeSeriesGage source;
    
    private final HecTime startTime, endTime;

    NodeSyncInserter(ExplorerPanel panel,
        TimeSeriesGage source, HecTime startTime,
        HecTime endTime)
    {
        this.panel = panel;
        
        this.source = source;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public void run()
    {
        ProjectListTreeNode node = null, newNode;
        TimeWindow window;
        int index, count;
        List windows = null;
        ArrayList sortedWindows;
        ProjectEntry entry;
        ProjectListTreeModel model;

        node = this.panel.findTimeSeriesChild(this.source.getGageName(),
                this.source.getGageType());
        // A missing gage node, or no window for the given times, ends the run without changing the
        // tree.
        if (node == null)
            return;
        window = this.source.getTimeWindow(this.startTime, this.endTime);
        if (window == null)
            return;
        count = 0;
        windows = null;
        if (this.source.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY))
        {
            windows = ((DataSource3)this.source.getDataSource()).
                    getDefinition().getWindows();
            count = windows.size();
            // Equal counts mean the tree already shows every window, so nothing is inserted; this
            // check stops a repeated run from adding the same window twice.
            if (count == node.getChildCount())
                return;
        }
        else if (this.source.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS))
        {
            windows = ((DataSource3)this.source.getDataSource()).
                getDefinition().getWindows();
            count = windows.size();
            if (count == node.getChildCount())
                return;
        }
        else if (this.source.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS))
        {
            // Modifiable sources take their windows from their last variant, not from a single
            // definition.
            windows = ((ModifiableDataSource)this.source.getDataSource()).
                getLastVariant().getWindows();
            count = windows.size();
            if (count == node.getChildCount())
                return;
        }
        // Sorting a new list leaves the order of the source's own window list untouched.
        sortedWindows = new ArrayList(count);
        sortedWindows.addAll(windows);
        Collections.sort(sortedWindows, new TimeWindowComparator());
        // indexOf finds the window by equality. Example: with sorted windows A, B and C and the
        // new window B, the index is 1, so B is placed between A and C.
        index = sortedWindows.indexOf(window);
        entry = new ProjectEntry();
        entry.setName(window.getRangeLabel());
        entry.setUserData(window.toSpan());
        newNode = new ProjectListTreeNode(new NodeData(
            ChangeFlags.TIME_WINDOW, entry));
        model = (ProjectListTreeModel)this.panel.projectTree.getModel();
        if (this.source.getDataSourceType().equals(
            DataSourceType.MANUAL_ENTRY))
        {
            model.insertNodeInto(newNode, node, index);
        }
        else if (this.source.getDataSourceType().equals(
            DataSourceType.EXTERNAL_DSS))
        {
            model.insertNodeInto(newNode, node, index);
        }
        else if (this.source.getDataSourceType().equals(
            DataSourceType.MODIFIABLE_DSS))
        {
            model.insertNodeInto(newNode, node, index);
        }
    }
    
};
