/*
 * Fills a SummaryTableInternalFrame on the Swing thread with a titled StatSamplePanel and shows
 * it, sized from its parent container.
 */
package hms.gui.results;

import hms.Messages;
import hms.gui.Refreshable;

import java.awt.Container;
import java.text.MessageFormat;

class SummaryTableInternalFrameBuilder implements Runnable {
    /**
     * frame whose content is built
     */
    final SummaryTableInternalFrame frame;
    /**
     * passed on to the sample panel
     */
    private final Refreshable       host;

    SummaryTableInternalFrameBuilder(SummaryTableInternalFrame frame, Refreshable host) {
        this.frame = frame;
        this.host = host;
    }

    @Override
    public void run() {
        String s = Messages.getString("UncertStatSample_Title");
        frame.setTitle(MessageFormat.format(s, new Object[] {frame.run.getName()}));
        Container contentPane = frame.getContentPane();
        contentPane.removeAll();

        frame.panel = new StatSamplePanel(host, frame.run, frame.statistics, frame.statisticType);
        contentPane.add(frame.panel);

        int width = 600, height;

        try {
            // With a 1000-pixel-wide parent this gives 650; with no parent yet, getParent returns
            // null, the NullPointerException is caught and width stays 600.
            width = (int)(0.65 * frame.getParent().getWidth());
        } catch (NullPointerException e) {
        }

        height = 600;
        try {
            // Height is 85% of the parent's, such as 680 for an 800-pixel parent, or 600 when
            // there is no parent.
            height = (int)(0.85 * frame.getParent().getHeight());
        } catch (NullPointerException e) {
        }

        frame.setSize(width, height);
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
    }
}
