/*
 * Rebuilds a ResultsFrame7 the same way: formats the title pattern with the name of the window's
 * optimizer trial, clears the content pane, stores a new summary panel in summaryPanel and adds
 * it, then sizes the window to 520 by 360 and shows it.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class SummaryWindowSetup4 implements Runnable {
    
    final ResultsFrame7 window;
	private final Refreshable owner;

    SummaryWindowSetup4(ResultsFrame7 window, Refreshable owner) {
        this.window = window;
		this.owner = owner;
    }

    @Override
    public void run() {
        String pattern = Messages.getString("OptParmSum_Title");
        Object[] arguments = {
            window.optimizer.getTrialName()
        };
        String msg = MessageFormat.format(pattern, arguments);
        window.setTitle(msg);
        Container c = window.getContentPane();
        c.removeAll();
        window.summaryPanel = new OptimizerSummaryPanel(owner, window.optimizer);
        c.add(window.summaryPanel);
        window.setSize(520, 360);
        window.setVisible(true);
        window.getContentPane().setVisible(true);
    }
}
