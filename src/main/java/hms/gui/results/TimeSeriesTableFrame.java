/*
 * Top-level window holding a ResultsTablePanel2 time-series view. Window closing is intercepted
 * and sent to closeFrame, which releases the view, unregisters the frame from the dialog manager
 * and disposes it. refreshTable, addDataInfos and updateSeries only queue tasks on the event
 * thread, so their work happens after the call returns, in posting order.
 */
package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.Closeable;
import hms.gui.Refreshable;

import java.awt.AWTEvent;
import java.awt.event.WindowEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class TimeSeriesTableFrame extends JFrame implements Refreshable, Closeable {

    protected ResultsTablePanel2 timeSeriesView;

    public TimeSeriesTableFrame() {
        super();
        setIconImage(DialogStrings.getIcon("EX_TimeSeriesTable").getImage());
        setResizable(true);
        // Enabling window events lets processWindowEvent receive WINDOW_CLOSING even when no
        // window listener is attached.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    /**
     * Discards the table view and disposes the frame.
     */
    @Override
    public void refresh() {
        // Drops the view without calling release, unlike closeFrame, and runs even when the frame
        // is hidden.
        setVisible(false);
        timeSeriesView = null;
        Hms.hmsDialogManager().unregister((Closeable) this);
        dispose();
    }

    /**
     * Called when it is no longer needed
     */
    public void closeFrame() {
        // Only a visible frame is torn down, so a second close does nothing; timeSeriesView must
        // be set by then.
        if (isVisible()) {
            setVisible(false);
            timeSeriesView.release();
            timeSeriesView = null;
            Hms.hmsDialogManager().unregister((Closeable) this);
            dispose();
        }
    }

    @Override
    public void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            closeFrame();
        } else {
            super.processWindowEvent(e);
        }
    }

    public void refreshTable() {
        // The setup task receives this frame both as its target and as its owner.
        SwingUtilities.invokeLater(new TableWindowSetup(this, this));
    }

    /**
     * Queues one TableAddInfoTask per list entry, in list order; every entry must be a
     * DataDisplayInfo or the cast throws.
     */
    public void addDataInfos(List dataInfos) {
        Iterator iterator = dataInfos.iterator();
        DataDisplayInfo info;

        while (iterator.hasNext()) {
            info = (DataDisplayInfo) iterator.next();
            SwingUtilities.invokeLater(new TableAddInfoTask(this, info));
        }
    }

    public void updateSeries() {
        SwingUtilities.invokeLater(new TableCloseTask(this));
    }
}
