/*
 * Shows a StatSamplePanel for one statistic of a Monte Carlo run as a closable, resizable internal
 * frame. The constructor only stores the run, point and type. buildWindow queues
 * SummaryTableInternalFrameBuilder, which reads those fields, adds the panel and sizes the frame
 * from its parent. A close request reaches closeIfVisible through SummaryTableClosingAdapter and
 * releases the panel, while refresh only drops every reference; both unregister from the dialog
 * manager and dispose.
 */
package hms.gui.results;

import hms.DialogStrings;
import hms.Hms;
import hms.gui.Closeable;
import hms.gui.ManagedFrame;
import hms.gui.Refreshable;
import hms.model.data.statistics.StatisticType;
import hms.model.montecarlo.AnalysisPoint;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.util.PrintUtil;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Summary table displaying results of an uncertainty analysis run.
 */
public class SummaryTableInternalFrame extends JInternalFrame implements Refreshable, ManagedFrame, Closeable {
    protected MonteCarloAnalysis run;
    protected AnalysisPoint      statistics;
    protected StatisticType      statisticType;
    protected StatSamplePanel    panel;

    public SummaryTableInternalFrame(MonteCarloAnalysis run, AnalysisPoint statistics, StatisticType statisticType) {
        super();
        setFrameIcon(DialogStrings.getIcon("EX_SummaryTable"));
        setClosable(true);
        setMaximizable(true);
        setIconifiable(true);
        setResizable(true);
        addInternalFrameListener(Hms.hmsFrame());
        addInternalFrameListener(new SummaryTableClosingAdapter(this));
        // Swing itself neither hides nor disposes the frame; SummaryTableClosingAdapter does that
        // through closeIfVisible.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        this.run = run;
        this.statistics = statistics;
        this.statisticType = statisticType;
    }

    @Override
    public void refresh() {
        setVisible(false);

        panel = null;
        run = null;
        statistics = null;
        statisticType = null;

        Hms.hmsDialogManager().unregister(this);

        dispose();
    }

    public void closeIfVisible() {
        // The builder sets panel before showing the frame, and refresh hides the frame first, so
        // panel is non-null here and a second call does nothing.
        if (isVisible()) {
            setVisible(false);

            panel.release();
            panel = null;

            Hms.hmsDialogManager().unregister(this);

            dispose();
        }
    }

    @Override
    public void printContents() {
        PrintUtil.print(panel, true);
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
        SwingUtilities.invokeLater(new SummaryTableInternalFrameBuilder(this, this));
    }
}
