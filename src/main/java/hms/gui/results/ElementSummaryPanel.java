/*
 * Lays out an element's summary as a vertical stack: element header, units section,
 * computed-results grid and an optional gage statistics section. The computed grid comes from
 * buildPanel, which finds the element through the manager for the compute type, asks it for a
 * summary, and shows peak discharge with its time on row 0 and total discharge on row 1. Sections
 * that come back null are left out of the stack.
 */
package hms.gui.results;

import hms.Messages;
import hms.ParameterValue;
import hms.analysis.SourceElement;
import hms.analysis.SourceResult;
import hms.gui.Refreshable;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ElementSummaryPanel extends SummaryPanel2 {

    public ElementSummaryPanel(Refreshable owner, AbstractSnapshot project, String title) {
        super(owner, project, title);
        // initialize runs in the constructor, after super has set the compute type and lookup keys
        // that buildPanel reads.
        initialize();

    }

    public ElementSummaryPanel(Refreshable owner, AbstractSnapshot project, String variant, String title) {
        super(owner, project, variant, title);
        initialize();
    }

    @Override
    protected void initialize() {

        topPanel = createElementSummary();
        middlePanel = createUnitsPanel();
        bottomPanel = buildPanel();
        sidePanel = createGageStatsPanel();


        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(topPanel);
        add(middlePanel);
        // bottomPanel is null when the element was not found, and then the stack holds only the
        // top and middle sections.
        if(null != bottomPanel) {
            add(bottomPanel);
        }
        // The optional side section is placed under the others, with a 6-pixel gap before it.
        if (null != sidePanel) {
            add(Box.createVerticalStrut(6));
            add(sidePanel);
        }
        setBorder(new EmptyBorder(12, 12, 12, 12));
    }


    @Override
    protected JPanel buildPanel() {
        JPanel p = null;

        SourceElement dumSRC = null;

        // Forecast lookups add variant and depth-area lookups add point; any other compute type
        // leaves dumSRC null, and null is returned.
        if (getComputeType().equals(ComputeType.RUN)) {
            dumSRC = (SourceElement)DataManager.getRunManager().findElement(computeItem.getName(),
                        source, false);
        } else if (getComputeType().equals(ComputeType.TRIAL)) {
            dumSRC = (SourceElement)DataManager.getTrialResultsManager().findElement(computeItem.getName(),
                        source, false);

        } else if (getComputeType().equals(ComputeType.FORECAST)) {
            dumSRC = (SourceElement)DataManager.getForecastRunner().findElement(computeItem.getName(),
                        variant, source, false);

        } else if (getComputeType().equals(ComputeType.DEPTH_AREA)) {
            dumSRC = (SourceElement)DataManager.getProjectDataProvider().findElement(computeItem.getName(),
                        point, source, false);

        }

        if(null != dumSRC) {
            SourceResult results = (SourceResult)dumSRC.createSummary();

            String dischargeUnits, lengthUnits, volumeUnits;
            // A flag of 1 selects the US unit labels; any other value selects SI.
            if (results.flag == 1) {
                dischargeUnits = Messages.getString("Summary_Flow_US");
                lengthUnits = Messages.getString("Summary_Flow_Linear_US");
                volumeUnits = Messages.getString("Summary_Flow_Volume_US");
            } else {
                dischargeUnits = Messages.getString("Summary_Flow_SI");
                lengthUnits = Messages.getString("Summary_Flow_Linear_SI");
                volumeUnits = Messages.getString("Summary_Flow_Volume_SI");
            }

            ParameterValue pv = new ParameterValue();
            JLabel lb;
            String s;
            GridBagConstraints c;
            // The GridBagConstraints object is reused for every cell, so the WEST anchor set once
            // applies to all cells; only gridx and gridy change.
            p = new JPanel(new GridBagLayout());
            p.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder
                    (Messages.getString("SrcSum_Computed")), BorderFactory.createEmptyBorder(4, 8, 4, 4)));
            c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.anchor = GridBagConstraints.WEST;

            lb = new JLabel(Messages.getString("SrcSum_PeakDischarge_L"));
            lb.setToolTipText(Messages.getString("SrcSum_PeakDischarge_TT"));
            lb.setHorizontalTextPosition(SwingConstants.LEFT);
            p.add(lb, c);

            c.gridx = 1;
            pv.setValue(results.value);
            s = pv.toString();
            s += (" (" + dischargeUnits + ")");
            p.add(new JLabel(s), c);

            c.gridx = 2;
            // Column 2 is a 24-pixel spacer between the peak discharge pair and the peak time
            // pair.
            p.add(Box.createHorizontalStrut(24), c);

            c.gridx = 3;
            lb = new JLabel(Messages.getString("SrcSum_PeakDischargeTime_L"));
            lb.setToolTipText(Messages.getString("SrcSum_PeakDischargeTime_TT"));
            p.add(lb, c);

            c.gridx = 4;
            s = DataUtil.formatTime(results.time, false);
            p.add(new JLabel(s), c);

            // Row 1 starts again at column 0 for the total discharge label and value.
            c.gridy = 1;
            c.gridx = 0;

            lb = new JLabel(Messages.getString("SrcSum_TotalDischarge_L"));
            lb.setToolTipText(Messages.getString("SrcSum_TotalDischarge_TT"));
            p.add(lb, c);

            c.gridx = 1;
            // The value shown on this row depends on usUnits, while the unit labels come from
            // results.flag. With usUnits the row shows maxValue with length units, or the
            // not-applicable text when maxValue is undefined; otherwise it shows minValue with
            // volume units.
            if (usUnits) {
                 // the depth value may be undefined for this element
                 if (results.maxValue.isDefined()) {
                    pv.setValue(results.maxValue);
                    s = pv.toString();
                    s += (" (" + lengthUnits + ")");
                 } else {
                    s = Messages.getString("ElementSum_NotApplicable");
                 }
            } else {
                pv.setValue(results.minValue);
                s = pv.toString();
                s += (" (" + volumeUnits + ")");
            }
            p.add(new JLabel(s), c);

        }
        return p;
    }
}
