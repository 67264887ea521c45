/*
 * Fills a GraphInternalFrame when run: sets the title, replaces the content with a new
 * ResultsPanelBase for the current project, queues a graph rebuild, then sizes the frame, places
 * it at (5,5) and shows it.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;
import hms.model.data.DataManager;

import java.awt.Container;

/**
 * Runnable that initializes content of a GraphInternalFrame.
 */
class GraphFrameInitializer implements Runnable {
    final GraphInternalFrame frame;
    private final Refreshable owner;

    /**
     * Creates a initializer instance for the given frame and owner.
     */
    GraphFrameInitializer(GraphInternalFrame graphInternalFrame, Refreshable refreshable) {
        frame = graphInternalFrame;
        owner = refreshable;
    }

    @Override
    public void run() {
        frame.setTitle(Messages.getString("Graph_Title"));
        Container content = frame.getContentPane();
        content.removeAll();
        frame.graphPanel = new ResultsPanelBase(owner, DataManager.getProject());
        content.add(frame.graphPanel);
        // graphPanel is assigned first because the queued GraphFrameRefresher reads
        // frame.graphPanel when it runs.
        frame.scheduleRefresh();

        int initialWidth = 600;
        try {
            // Width is 65% of the parent's width, or stays 600 when there is no parent yet. Height
            // is 0.8333 of the width, so a parent 1000 wide gives 650 by 541.
            initialWidth = (int) (0.65 * frame.getParent().getWidth());
        } catch (NullPointerException ignored) {
        }
        frame.setSize(initialWidth, (int) (0.8333 * initialWidth));
        frame.setLocation(5, 5);
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }
}
