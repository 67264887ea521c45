/*
 * When run, asks the graph internal frame given at construction to redraw; mainFrame is kept but
 * not used.
 */
package hms.gui;

import hms.gui.results.GraphInternalFrame;

class TaskRunnable2 implements Runnable {
    final MainFrame mainFrame;
    private final GraphInternalFrame graphFrame;

    TaskRunnable2(MainFrame mainframe, GraphInternalFrame graphinternalframe) {
        super();
        this.mainFrame = mainframe;
        graphFrame = graphinternalframe;
    }

    @Override
    public void run() {
        graphFrame.redraw();
    }
}
