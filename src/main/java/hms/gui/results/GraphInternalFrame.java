package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.ManagedFrame;
import hms.gui.Closeable;
import hms.gui.Refreshable;
import hms.util.PrintUtil;

import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Contains a single ResultsPanelBase object.
 */
public class GraphInternalFrame extends JInternalFrame implements Refreshable, ManagedFrame, Closeable {
    protected ResultsPanelBase graphPanel;

    public GraphInternalFrame() {
        super();
        setFrameIcon(DialogStrings.getIcon("EX_Graph"));

        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        setResizable(true);

        addInternalFrameListener(Hms.hmsFrame());
        addInternalFrameListener(new GraphFrameCloseListener(this));
        // Close requests are handled only through GraphFrameCloseListener.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /**
     * Initializes the content of the frame.
     */
    public void initializeContent() {
        // initializeContent must be called before addDataInfos or scheduleRefresh. The event queue
        // runs tasks in order, so graphPanel is set before those tasks use it.
        javax.swing.SwingUtilities.invokeLater(new GraphFrameInitializer(this, this));
    }

    /**
     * Discards the graph panel and disposes the frame.
     */
    @Override
    public void refresh() {
        // Unlike closeFrame, this skips release on the graph panel. The convenience methods below
        // fail afterwards because the panel is null.
        setVisible(false);
        graphPanel = null;
        dispose();
    }

    /**
     * Called when it is no longer needed
     */
    public void closeFrame() {
        // Acts only while visible, so a repeated close or a close after refresh does nothing.
        if (isVisible()) {
            setVisible(false);
            graphPanel.dispose();
            graphPanel = null;
            dispose();
        }
    }

    /**
     * Convenience method for accessing the graph panel.
     */
    public void refreshGraph() {
        graphPanel.rebuildGraph();
    }

    /**
     * Convenience method for accessing the graph panel.
     */
    public void redraw() {
        graphPanel.scheduleRepaint();
    }

    /**
     * Convenience method for accessing the graph panel.
     */
    public void reloadData() {
        graphPanel.scheduleUpdate();
    }

    /**
     * Prints the graph panel.
     */
    @Override
    public void printContents() {
        PrintUtil.print(graphPanel, true);
    }

    /**
     * Each info is added in its own event-thread task, in list order.
     */
    public void addDataInfos(List dataInfos) {
        Iterator iterator = dataInfos.iterator();
        DataDisplayInfo info;
        while (iterator.hasNext()) {
            info = (DataDisplayInfo) iterator.next();
            SwingUtilities.invokeLater(new GraphDataAdder(this, info));
        }
    }

    public void scheduleRefresh() {
        SwingUtilities.invokeLater(new GraphFrameRefresher(this));
    }
}
