/*
 * When run, asks the graph internal frame given at construction to refresh its graph; mainFrame is
 * kept but not used.
 */
package hms.gui;

import hms.gui.results.GraphInternalFrame;

class TaskRunnable3 implements Runnable {
    final MainFrame mainFrame;
    private final GraphInternalFrame graphinternalframe;

    TaskRunnable3(MainFrame mainframe, GraphInternalFrame graphinternalframe) {
        super();
        this.mainFrame = mainframe;
        this.graphinternalframe = graphinternalframe;
    }

    @Override
    public void run() {
        graphinternalframe.refreshGraph();
    }
}
