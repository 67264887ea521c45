/*
 * Reads source.panel when the action fires, not at construction, so it prints whatever panel the
 * window holds then; true is passed unchanged to PrintUtil.print.
 */
package hms.gui.results;

import hms.util.PrintUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Prints the panel of a ResultsWindow.
 */
class ResultsPrintListener implements ActionListener {
    final ResultsWindow source;

    ResultsPrintListener(ResultsWindow resultsWindow) {
        source = resultsWindow;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PrintUtil.print(source.panel, true);
    }
}
