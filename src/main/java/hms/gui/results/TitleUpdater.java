/*
 * Runnable that rebuilds a global summary internal frame. It titles the frame by formatting the
 * GlobalSum_Title pattern with the project's name. It then replaces all content with a new
 * GlobalSummaryPanel built from the frame's project and items, sizes the frame to 650 by 400 and
 * shows it.
 */
package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

import hms.Messages;
import hms.gui.Refreshable;

class TitleUpdater implements Runnable {
    final GlobalSummaryInternalFrame frame;
    private final Refreshable refreshable;

    TitleUpdater(GlobalSummaryInternalFrame window, Refreshable refresher) {
        frame = window;
        refreshable = refresher;
    }

    @Override
    public void run() {
        String title = Messages.getString("GlobalSum_Title");
        String mess = MessageFormat.format(title, new Object[] { frame.project.getName() });
        frame.setTitle(mess);
        Container contentPane = frame.getContentPane();
        contentPane.removeAll();
        frame.summaryPanel = new GlobalSummaryPanel(refreshable, frame.project, frame.items);
        contentPane.add(frame.summaryPanel);
        frame.setSize(650, 400);
        frame.setVisible(true);
    }
}
