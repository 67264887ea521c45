/*
 * When run, asks the graph internal frame given at construction to refresh its graph; mainFrame is
 * kept but not used.
 */
package hms.gui;

import hms.gui.results.GraphInternalFrame;

class TaskRunnable implements Runnable {
    final MainFrame mainFrame;
    private final GraphInternalFrame igraphinternalframe;

    TaskRunnable(MainFrame mainframe, GraphInternalFrame graphinternalframe) {
        super();
        this.mainFrame = mainframe;
        igraphinternalframe = graphinternalframe;
    }

    @Override
    public void run() {
        igraphinternalframe.refreshGraph();
    }
}
