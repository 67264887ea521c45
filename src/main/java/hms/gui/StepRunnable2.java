/*
 * When run, asks the results frame given at construction to run refreshView2; mainFrame is kept
 * but not used.
 */
package hms.gui;

import hms.gui.results.ResultsFrameBase;

class StepRunnable2 implements Runnable {
    final MainFrame mainFrame;
    private final ResultsFrameBase resultsFrame;

    StepRunnable2(MainFrame mainframe, ResultsFrameBase resultsframebase) {
        super();
        this.mainFrame = mainframe;
        resultsFrame = resultsframebase;
    }

    @Override
    public void run() {
        resultsFrame.refreshView2();
    }
}
