/*
 * Shows a StatSamplePanel for one statistic of a Monte Carlo run in its own top-level window. The
 * constructor only stores the run, point and type. buildWindow queues SummaryTableFrameBuilder,
 * which reads those fields directly, adds the panel and shows the frame. Closing the window goes
 * through processWindowEvent to closeIfVisible, which releases the panel, while refresh only drops
 * every reference; both unregister from the dialog manager and dispose.
 */
package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.Closeable;
import hms.gui.Refreshable;
import hms.model.data.statistics.StatisticType;
import hms.model.montecarlo.AnalysisPoint;
import hms.model.montecarlo.MonteCarloAnalysis;

import java.awt.AWTEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Summary table displaying results of an uncertainty analysis run.
 */
public class SummaryTableFrame3 extends JFrame implements Refreshable, Closeable {
    protected MonteCarloAnalysis run;
    protected AnalysisPoint      statistics;
    protected StatisticType      statisticType;
    protected StatSamplePanel    panel;

    public SummaryTableFrame3(MonteCarloAnalysis run, AnalysisPoint statistics, StatisticType statisticType) {
        super();
        setIconImage(DialogStrings.getIcon("EX_SummaryTable").getImage());
        setResizable(true);
        // Needed so that processWindowEvent receives window events without any listener being
        // added.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        this.run = run;
        this.statistics = statistics;
        this.statisticType = statisticType;
    }

    @Override
    public void processWindowEvent(WindowEvent e) {
        // The closing event is not passed to super, so closeIfVisible alone decides what closing
        // does.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            closeIfVisible();
        else
            super.processWindowEvent(e);
    }

    @Override
    public void refresh() {
        setVisible(false);

        panel = null;
        run = null;
        statistics = null;
        statisticType = null;

        Hms.hmsDialogManager().unregister((Closeable) this);

        dispose();
    }

    public void closeIfVisible() {
        // The builder sets panel before showing the frame, and refresh hides the frame first, so
        // panel is non-null here and a repeat call does nothing.
        if (isVisible()) {
            setVisible(false);

            panel.release();
            panel = null;

            Hms.hmsDialogManager().unregister((Closeable) this);

            dispose();
        }
    }

    public String getStatisticsTitle() {
        return statistics.getName();
    }

    public String getRunName() {
        return run.getName();
    }

    public StatisticType getStatisticType() {
        return statisticType;
    }

    public void buildWindow() {
        SwingUtilities.invokeLater(new SummaryTableFrameBuilder(this, this));
    }
}
