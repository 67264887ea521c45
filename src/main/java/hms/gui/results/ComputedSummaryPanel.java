/*
 * Builds a panel that summarizes computed channel results for one element: peak inflow and peak
 * outflow with their times, plus two totals. Each constructor hands its arguments to SummaryPanel2
 * and then calls initialize. initialize gets the element, units and gage panels from inherited
 * methods and the computed panel from buildPanel. buildPanel picks a results store by compute
 * type, fetches the element's ChannelResultBuilder, asks it for a ChannelResult summary and lays
 * out labels in a five-column grid; when no builder is found it returns null and that block is
 * left out.
 */
package hms.gui.results;

import hms.Messages;
import hms.ParameterValue;
import hms.analysis.ChannelResult;
import hms.analysis.ChannelResultBuilder;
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

public class ComputedSummaryPanel extends SummaryPanel2
{
    public ComputedSummaryPanel(Refreshable parentContext, AbstractSnapshot project, String nodeName)
    {
        super(parentContext, project, nodeName);
        // Runs only after the superclass constructor has returned, so buildPanel reads inherited
        // fields such as computeItem, source, variant and point as they stand at that point.
        initialize();
    }

    public ComputedSummaryPanel(Refreshable parentContext, AbstractSnapshot project, String nodeName, String runName)
    {
        super(parentContext, project, nodeName, runName);
        // Same order as the other constructor; the run name goes only to the superclass.
        initialize();
    }

    @Override
    protected void initialize()
    {
        topPanel = createElementSummary();
        middlePanel = createUnitsPanel();
        bottomPanel = buildPanel();
        sidePanel = createGageStatsPanel();

        // Stacks the parts top to bottom in the order they are added: element summary, units,
        // computed results, then gage statistics.
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        this.add(topPanel);
        this.add(middlePanel);
        // buildPanel returns null when no builder is found, including for any compute type other
        // than the four it handles, so the computed block is then simply omitted.
        if (bottomPanel != null)
        {
            this.add(bottomPanel);
        }
        if (sidePanel != null)
        {
            // The 6-pixel gap is added only together with the side panel, so no stray space is
            // left when that panel is absent.
            this.add(Box.createVerticalStrut(6));
            this.add(sidePanel);
        }
        this.setBorder(new EmptyBorder(12, 12, 12, 12));
            
    }

    @Override
    protected JPanel buildPanel()
    {
        JPanel pnl = null;
        ChannelResultBuilder builder = null;
        // Each compute type reads from its own store: RUN and TRIAL look up by element name and
        // source, FORECAST also needs the variant, and DEPTH_AREA the point; the result is cast,
        // so a stored element of another type throws ClassCastException.
        if (getComputeType().equals(ComputeType.RUN))
        {
            builder = (ChannelResultBuilder)DataManager.getRunManager().findElement(computeItem.getName(), source, false);
        }
        else if (getComputeType().equals(ComputeType.TRIAL))
        {
            builder = (ChannelResultBuilder)DataManager.getTrialResultsManager().findElement(computeItem.getName(), source, false);
        }
        else if (getComputeType().equals(ComputeType.FORECAST))
        {
            builder = (ChannelResultBuilder)DataManager.getForecastRunner().findElement(computeItem.getName(), variant, source, false);
        }
        else if (getComputeType().equals(ComputeType.DEPTH_AREA))
        {
            builder = (ChannelResultBuilder)DataManager.getProjectDataProvider().findElement(computeItem.getName(), point, source, false);
        }
        
        if (builder != null)
        {
            ChannelResult results = (ChannelResult)builder.createSummary();        
            String linearUnits;
            String flowUnits;
            String volumeUnits;
            
            // 1 selects the US customary unit labels.
            if (results.flag == 1)
            {
                linearUnits = Messages.getString("Summary_Flow_Linear_US");
                flowUnits = Messages.getString("Summary_Flow_US");
                volumeUnits = Messages.getString("Summary_Flow_Volume_US");
            }
            else
            {
                linearUnits = Messages.getString("Summary_Flow_Linear_SI");
                flowUnits = Messages.getString("Summary_Flow_SI");
                volumeUnits = Messages.getString("Summary_Flow_Volume_SI");
            }
            
            // One ParameterValue serves every number; each setValue is followed at once by
            // toString, so each label keeps its own text.
            ParameterValue pv = new ParameterValue();
    
            pnl = new JPanel(new GridBagLayout());
            pnl.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(Messages.getString("RchSum_Computed")),
                BorderFactory.createEmptyBorder(4, 8, 4, 4)));
            
            // The same constraints object is moved from cell to cell, so anchor WEST applies to
            // every cell. Rows 0 and 1 use five columns: label, value, a 24-pixel strut, time
            // label, time.
            GridBagConstraints c = new GridBagConstraints();
            c.gridx = 0;
            c.gridy = 0;
            c.anchor = GridBagConstraints.WEST;  
            
            JLabel lbl;
            String txt;
            // Peak inflow.
            lbl = new JLabel(Messages.getString("RchSum_PeakInflow_L"));
            lbl.setToolTipText(Messages.getString("RchSum_PeakInflow_TT"));
            lbl.setHorizontalTextPosition(SwingConstants.LEFT);
            pnl.add(lbl, c);
            c.gridx++;
            pv.setValue(results.flow);
            // The value text is the formatted number followed by the unit label in parentheses; a
            // value shown as 1250 with flow label U becomes "1250 (U)".
            txt = pv.toString().concat(
                new StringBuilder(" (").append(flowUnits).append(")").toString());
            pnl.add(new JLabel(txt), c);
            c.gridx++;
            pnl.add(Box.createHorizontalStrut(24), c);
            c.gridx++;
            lbl = new JLabel(Messages.getString("RchSum_PeakInflowTime_L"));
            lbl.setToolTipText(Messages.getString("RchSum_PeakInflowTime_TT"));
            pnl.add(lbl, c);
            c.gridx++;
            txt = DataUtil.formatDateTime(results.flowTime, false);
            pnl.add(new JLabel(txt), c);
            
            // Peak outflow.
            c.gridy++;
            c.gridx = 0;
            lbl = new JLabel(Messages.getString("RchSum_PeakOutflow_L"));
            lbl.setToolTipText(Messages.getString("RchSum_PeakOutflow_TT"));
            pnl.add(lbl, c);
            c.gridx++;
            pv.setValue(results.value);            
            txt = pv.toString().concat(
                new StringBuilder(" (").append(flowUnits).append(")").toString());
            pnl.add(new JLabel(txt), c);
            c.gridx++;
            pnl.add(Box.createHorizontalStrut(24), c);
            c.gridx++;
            lbl = new JLabel(Messages.getString("RchSum_PeakOutflowTime_L"));
            lbl.setToolTipText(Messages.getString("RchSum_PeakOutflowTime_TT"));
            pnl.add(lbl, c);
            c.gridx++;
            txt = DataUtil.formatDateTime(results.time, false);
            pnl.add(new JLabel(txt), c);

            // Total inflow.
            c.gridy++;
            c.gridx = 0;            
            lbl = new JLabel(Messages.getString("RchSum_TotalInflow_L"));
            lbl.setToolTipText(Messages.getString("RchSum_TotalInflow_TT"));
            pnl.add(lbl, c);
            c.gridx++;
            // The value shown here depends on the inherited usUnits field, not on results.flag.
            // When usUnits is set, volume is shown with the linear label, or the not-applicable
            // text if volume is undefined; otherwise stage is shown with the volume label.
            if (usUnits)
            {
                if (results.volume.isDefined())
                {
                    pv.setValue(results.volume);
                    txt = pv.toString().concat(new StringBuilder(" (").append(linearUnits).append(")").toString());
                }
                else
                    txt = Messages.getString("ElementSum_NotApplicable");
            }
            else   
            {
                pv.setValue(results.stage);
                txt = pv.toString().concat(new StringBuilder(" (").append(volumeUnits).append(")").toString());
            }
            pnl.add(new JLabel(txt), c);

            // Total outflow.
            c.gridx++;
            pnl.add(Box.createHorizontalStrut(24), c);
            c.gridx++;
            lbl = new JLabel(Messages.getString("RchSum_TotalOutflow_L"));
            lbl.setToolTipText(Messages.getString("RchSum_TotalOutflow_TT"));
            pnl.add(lbl, c);
            c.gridx++;
            // Mirrors the inflow branch: maxValue when usUnits is set and maxValue is defined, the
            // not-applicable text when it is not, and minValue otherwise.
            if (usUnits)
            {
                if (results.maxValue.isDefined())
                {
                    pv.setValue(results.maxValue);
                    txt = pv.toString().concat(
                        new StringBuilder(" (").append(linearUnits).append(")").toString());
                }
                else
                    txt = Messages.getString("ElementSum_NotApplicable");
            }
            else   
            {
                pv.setValue(results.minValue);
                txt = pv.toString().concat(new StringBuilder(" (").append(volumeUnits).append(")").toString());
            }
            pnl.add(new JLabel(txt), c); 
        }
        // Null when no builder was found; initialize checks for this.
        return pnl;
    }
}
