/*
 * Builds a TimeSeriesTableFrame2's contents on the event thread. It titles the frame, replaces the
 * pane's content with a new results table for the current project and queues a table refresh. It
 * then sizes the frame relative to its parent container, places it near the top-left corner and
 * shows it.
 */
package hms.gui.results;

import hms.Messages;
import hms.model.data.DataManager;

import java.awt.Container;

class TableFrameLayoutTask implements Runnable {

    final TimeSeriesTableFrame2 owner;

    private final hms.gui.Refreshable parent;

    TableFrameLayoutTask(final TimeSeriesTableFrame2 owner,
	    final hms.gui.Refreshable parent) {

	this.owner = owner;
	this.parent = parent;
    }

    @Override
    public void run() {

	int xLoc;
	int yLoc;
        // These 600 by 600 defaults stay in effect when the frame has no parent.
        int width = 600;
        int height = 600;
        double percent;

        owner.setTitle(Messages.getString("Table_Title"));

        Container frameContainer = owner.getContentPane();
        frameContainer.removeAll();

        owner.table = new ResultsTablePanel2(parent, DataManager.getProject());

        frameContainer.add(owner.table);

        // updateTable queues its refresh on the event thread, so the refresh runs after this task
        // finishes.
        owner.updateTable();

        try {
            percent = 0.65;
            // For example, a 1000 by 800 parent gives a frame 650 wide and 680 high. A null parent
            // throws here, and the catch keeps the default size.
            width = (int) (percent * owner.getParent().getWidth());
        } catch (NullPointerException e) {
            // no parent?
        }

        try {
            percent = 0.85;
            height = (int) (percent * owner.getParent().getHeight());
        } catch (NullPointerException e) {
            // no parent?
        }

        owner.setSize(width, height);

        xLoc = 5;
        yLoc = 5;

        owner.setLocation(xLoc, yLoc);

        owner.setVisible(true);
        owner.getContentPane().setVisible(true);
    }
}
