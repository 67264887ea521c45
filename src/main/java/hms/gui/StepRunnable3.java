/*
 * When run, asks the results frame given at construction to print its view; mainFrame is kept but
 * not used.
 */
package hms.gui;

import hms.gui.results.ResultsFrameBase;

class StepRunnable3 implements Runnable {
    final MainFrame mainFrame;
    private final ResultsFrameBase resultsFrame;

    StepRunnable3(MainFrame mainframe, ResultsFrameBase resultsframebase) {
        super();
        this.mainFrame = mainframe;
        resultsFrame = resultsframebase;
    }

    @Override
    public void run() {
        resultsFrame.printView();
    }
}
