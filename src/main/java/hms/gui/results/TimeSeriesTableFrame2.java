/*
 * Internal frame showing a results time-series table. The constructor only sets up decorations and
 * listeners. initialize must be called to queue the layout task that creates the table, and
 * addInfos and updateTable queue event-thread tasks that use that table. A close request goes
 * through TableFrameListener to close, which hides the frame, releases the table and disposes.
 * refresh hides and disposes without releasing the table.
 */
package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.ManagedFrame;
import hms.gui.Closeable;
import hms.util.PrintUtil;

import java.util.Iterator;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

public class TimeSeriesTableFrame2 extends JInternalFrame
	implements hms.gui.Refreshable, ManagedFrame, Closeable {

    protected ResultsTablePanel2 table;

    public TimeSeriesTableFrame2() {

        this.setFrameIcon(DialogStrings.getIcon("EX_TimeSeriesTable"));
        this.setClosable(true);
        this.setMaximizable(true);
        this.setIconifiable(true);
        this.setResizable(true);
        // The main application frame is also registered, so it receives this frame's internal
        // frame events.
        addInternalFrameListener(Hms.hmsFrame());
	
        this.addInternalFrameListener(new TableFrameListener(this));
        this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
    }

    /**
     * Initialize this instance.
     */
    public void initialize() {
        SwingUtilities.invokeLater(new TableFrameLayoutTask(this, this));
    }

    /**
     * Hide this window and dispose of it.
     */
    @Override
    public void refresh() {
        setVisible(false);
	table = null;
        dispose();
    }

    /**
     * Respond to a window closing.
     */
    public void close() {

	// Only a visible frame is closed, so calling close a second time, or after refresh has hidden
	// the frame, does nothing.
	if (isVisible()) {
	    setVisible(false);
	    table.release();
	    table = null;
	    dispose();
	}
    }

    /**
     * Print the table.
     */
    @Override
    public void printContents() {
	PrintUtil.print(table, true);
    }

    /**
     * Update the data display.
     * @param data - list of data display infos
     */
    public void addInfos(java.util.List data) {

	// Each list element must be a DataDisplayInfo or the cast throws. One task is queued per
	// entry, so infos are added in list order.
	Iterator iterator = data.iterator();
	DataDisplayInfo info;

	while (iterator.hasNext()) {
	    info = (DataDisplayInfo)iterator.next();
	    SwingUtilities.invokeLater(new TableFrameAddInfoTask(this, info));
	}
    }

    /**
     * Refresh the table on the event thread.
     */
    public void updateTable() {
	SwingUtilities.invokeLater(new TableFrameCloseTask(this));
    }
}
