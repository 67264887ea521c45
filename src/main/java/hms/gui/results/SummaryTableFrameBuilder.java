/*
 * Fills a SummaryTableFrame3 on the Swing thread: it titles the frame with the run's name,
 * replaces the content with a new StatSamplePanel tied to the given host, and shows the frame at a
 * fixed 600 by 800.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class SummaryTableFrameBuilder implements Runnable {
    /**
     * frame whose content is built
     */
    final SummaryTableFrame3 frame;
    /**
     * passed on to the sample panel
     */
    private final Refreshable  host;

    SummaryTableFrameBuilder(SummaryTableFrame3 frame, Refreshable host) {
        this.frame = frame;
        this.host = host;
    }

    @Override
    public void run() {
        String s = Messages.getString("UncertStatSample_Title");
        frame.setTitle(MessageFormat.format(s, new Object[] {frame.run.getName()}));
        Container contentPane = frame.getContentPane();
        contentPane.removeAll();

        // Assigned before setVisible, so any visible frame already has the panel that its
        // closeIfVisible releases.
        frame.panel = new StatSamplePanel(host, frame.run, frame.statistics, frame.statisticType);
        contentPane.add(frame.panel);

        frame.setSize(600, 800);
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }
}
