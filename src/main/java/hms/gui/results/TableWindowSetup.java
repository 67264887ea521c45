/*
 * Builds a TimeSeriesTableFrame's contents on the event thread. It titles the frame, puts a new
 * results table for the current project in the pane and asks the frame to update its series. It
 * then sizes the frame to 600 by 800 and shows it.
 */
package hms.gui.results;

import hms.Hms;
import hms.Messages;
import hms.model.data.DataManager;

import java.awt.Container;
import java.awt.Point;

class TableWindowSetup implements Runnable {

    final TimeSeriesTableFrame owner;
    private final hms.gui.Refreshable parent;

    TableWindowSetup(final TimeSeriesTableFrame owner,
            final hms.gui.Refreshable parent) {

        this.owner = owner;
        this.parent = parent;
    }

    @Override
    public void run() {

        int xLoc;
        int yLoc;

        owner.setTitle(Messages.getString("Table_Title"));

        Container frameContainer = owner.getContentPane();
        frameContainer.removeAll();

        owner.timeSeriesView = new ResultsTablePanel2(parent,
                DataManager.getProject());

        frameContainer.add(owner.timeSeriesView);

        owner.updateSeries();

        owner.setSize(600, 800);

        // The frame is placed at the main application frame's location when one exists, and at
        // 250, 250 otherwise.
        if (Hms.hmsFrame() != null) {
            Point hmsLoc = Hms.hmsFrame().getLocation();
            xLoc = hmsLoc.x;
            yLoc = hmsLoc.y;
        } else {
            xLoc = 250;
            yLoc = 250;
        }

        owner.setLocation(xLoc, yLoc);

        owner.setVisible(true);
        owner.getContentPane().setVisible(true);
    }
}
