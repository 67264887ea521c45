/*
 * Shows the summary for one Division element. Each constructor lets the base panel take its
 * arguments and then calls initialize, which stacks an element summary, a units panel, the
 * computed-results panel from buildPanel and a gage-stats panel vertically. buildPanel looks the
 * element up in the store for the current compute type, reads peak and total values from its
 * FlowRecord summary, and lays them out in a five-column grid of label, value, spacer, label,
 * value. When nothing is found, buildPanel returns null and that section is left out.
 */
package hms.gui.results;

import hms.Messages;
import hms.ParameterValue;
import hms.analysis.DiversionElement;
import hms.analysis.FlowRecord;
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

/**
 *
 * The summary results for Division elements
 */
public class DivisionSummaryPanel extends SummaryPanel2 
{

	/**
	 *  @param owner the GUI text object that owns this dialog
	 *  @param project the project with which this dialog is associated
	 *  @param source the element name
	 */
	public DivisionSummaryPanel (Refreshable owner, AbstractSnapshot project, String source)
	{			
		super(owner, project, source);
		// initialize runs after the base constructor returns, so buildPanel reads source, variant,
		// point and computeItem as the base left them.
		initialize();
	}
	
	/**
	 *  @param owner the GUI text object that owns this dialog
	 *  @param project the project with which this dialog is associated
	 *  @param source the element name
	 *  @param d an additional name passed on to the base panel
	 */
	public DivisionSummaryPanel (Refreshable owner, AbstractSnapshot project, String source, String d)
	{			
		super(owner, project, source, d);
		initialize();
	}
	
	/**
	 *  initialize the dialog
	 */
	@Override
	protected void initialize ()
	{
		topPanel    = createElementSummary();
		middlePanel = createUnitsPanel();
		bottomPanel = buildPanel();
		sidePanel   = createGageStatsPanel();		
		
		setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));
		add(topPanel);
		add(middlePanel);
		// buildPanel returns null when no element is found, so the computed section is skipped
		// rather than adding a null component.
		if(bottomPanel != null)
		  add(bottomPanel);  
                // The 6-pixel strut is added only together with the gage-stats panel, so no gap is
                // left when that panel is null.
                if(sidePanel != null)
                {
                add(Box.createVerticalStrut(6));
		  add(sidePanel);
                }
		setBorder(new EmptyBorder(12,12,12,12));	
	}
	
	/**
	 *  Returns the computed division results as a JPanel.
	 *  
	 *  @return Returns a JPanel containing the computed values, or null when no results exist
	 */
	@Override
	protected JPanel buildPanel ()
	{
		JPanel bodyPanel = null;
		DiversionElement data = null;

		// RUN and TRIAL look up by computeItem name and source; FORECAST adds variant and
		// DEPTH_AREA adds point. Any other compute type leaves data null, and the method returns
		// null.
		if (getComputeType().equals(ComputeType.RUN))
		{
			data = (DiversionElement) DataManager.getRunManager().findElement(computeItem.getName(), source, false);
		}
		else if (getComputeType().equals(ComputeType.TRIAL))
		{
			data = (DiversionElement) DataManager.getTrialResultsManager().findElement(computeItem.getName(), source, false);
		}
		else if (getComputeType().equals(ComputeType.FORECAST))
		{
			data = (DiversionElement) DataManager.getForecastRunner().findElement(computeItem.getName(), variant, source, false);
		}
		else if (getComputeType().equals(ComputeType.DEPTH_AREA))
		{
			data = (DiversionElement) DataManager.getProjectDataProvider().findElement(computeItem.getName(), point, source, false);
		}
		
		if(data != null) 
		{
			// The cast assumes createSummary returns a FlowRecord. The peaks come from
			// combinedValue, value and divertedValue, and their times from combinedTime, time and
			// divertedTime.
			FlowRecord stats = (FlowRecord) data.createSummary();
			String flowLinUnits;
			String flowUnits, volumeUnits;
			// unit system 1 is US customary
			if (stats.flag == 1)
			{
			    flowLinUnits = Messages.getString("Summary_Flow_Linear_US");
			    flowUnits = Messages.getString("Summary_Flow_US");
			    volumeUnits = Messages.getString("Summary_Flow_Volume_US");
			}
			else
			{
			    flowLinUnits = Messages.getString("Summary_Flow_Linear_SI");
			    flowUnits = Messages.getString("Summary_Flow_SI");
			    volumeUnits = Messages.getString("Summary_Flow_Volume_SI");
			}

			ParameterValue edit = new ParameterValue();
			bodyPanel = new JPanel(new GridBagLayout());
			// A titled border wraps an inner padding of 4 top, 8 left, 4 bottom and 4 right
			// pixels.
			bodyPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Messages.getString("DivSum_Computed")), BorderFactory.createEmptyBorder(4, 8, 4, 4)));

			// One constraints object is reused for every cell. GridBagLayout copies the
			// constraints when a component is added, so changing gridx and gridy afterwards does
			// not move earlier cells. The WEST anchor holds for all of them.
			GridBagConstraints gc = new GridBagConstraints();
			gc.gridx = 0;
			gc.gridy = 0;
			gc.anchor = GridBagConstraints.WEST;

			JLabel label1 = new JLabel(Messages.getString("DivSum_PeakInflow_L"));
			label1.setToolTipText(Messages.getString("DivSum_PeakInflow_TT"));
			label1.setHorizontalTextPosition(SwingConstants.LEFT);
			bodyPanel.add(label1, gc);

			gc.gridx = 1;
			edit.setValue(stats.combinedValue);
			// Each value is formatted by the shared ParameterValue and followed by its units in
			// parentheses.
			String peakInflow = edit.toString().concat(" (" + flowUnits + ")");
			JLabel computedPeakInflow = new JLabel(peakInflow);
			bodyPanel.add(computedPeakInflow, gc);

			gc.gridx = 2;
			// A 24-pixel strut in column 2 separates the left label-value pair from the right pair
			// in each row.
			bodyPanel.add(Box.createHorizontalStrut(24), gc);

			gc.gridx = 3;
			label1 = new JLabel(Messages.getString("DivSum_PeakInflowTime_L"));
			label1.setToolTipText(Messages.getString("DivSum_PeakInflowTime_TT"));
			bodyPanel.add(label1, gc);

			gc.gridx = 4;
			String runTime = DataUtil.formatDateTime(stats.combinedTime, false);
			JLabel computedRuntime = new JLabel(runTime);
			bodyPanel.add(computedRuntime, gc);

			// Row 1 holds the peak outflow, taken from the summary's value and time fields.
			gc.gridy = 1;
			gc.gridx = 0;
			label1 = new JLabel(Messages.getString("DivSum_PeakOutflow_L"));
			label1.setToolTipText(Messages.getString("DivSum_PeakOutflow_TT"));
			bodyPanel.add(label1, gc);

			gc.gridx = 1;
			edit.setValue(stats.value);
			String peakOutflow = edit.toString().concat(" (" + flowUnits + ")");
			JLabel computedPeakOutflow = new JLabel(peakOutflow);
			bodyPanel.add(computedPeakOutflow, gc);

			gc.gridx = 2;
			bodyPanel.add(Box.createHorizontalStrut(24), gc);

			gc.gridx = 3;
			label1 = new JLabel(Messages.getString("DivSum_PeakOutflowTime_L"));
			label1.setToolTipText(Messages.getString("DivSum_PeakOutflowTime_TT"));
			bodyPanel.add(label1, gc);

			gc.gridx = 4;
			runTime = DataUtil.formatDateTime(stats.time, false);
			computedRuntime = new JLabel(runTime);
			bodyPanel.add(computedRuntime, gc);

			// Row 2 holds the peak diversion, taken from divertedValue and divertedTime.
			gc.gridy = 2;
			gc.gridx = 0;
			label1 = new JLabel(Messages.getString("DivSum_PeakDiversion_L"));
			label1.setToolTipText(Messages.getString("DivSum_PeakDiversion_TT"));
			bodyPanel.add(label1, gc);

			gc.gridx = 1;
			edit.setValue(stats.divertedValue);
			String peakDiversion = edit.toString().concat(" (" + flowUnits + ")");
			JLabel computedPeakDiversion = new JLabel(peakDiversion);
			bodyPanel.add(computedPeakDiversion, gc);

			gc.gridx = 2;
			bodyPanel.add(Box.createHorizontalStrut(24), gc);

			gc.gridx = 3;
			label1 = new JLabel(Messages.getString("DivSum_PeakDiversionTime_L"));
			label1.setToolTipText(Messages.getString("DivSum_PeakDiversionTime_TT"));
			bodyPanel.add(label1, gc);

			gc.gridx = 4;
			runTime = DataUtil.formatDateTime(stats.divertedTime, false);
			computedRuntime = new JLabel(runTime);
			bodyPanel.add(computedRuntime, gc);

			// Row 3 has only the left pair; its right side stays empty.
			gc.gridy = 3;
			gc.gridx = 0;
			label1 = new JLabel(Messages.getString("DivSum_TotalInflow_L"));
			label1.setToolTipText(Messages.getString("DivSum_TotalInflow_TT"));
			bodyPanel.add(label1, gc);

			gc.gridx = 1;
                        String totalInflowString = null;
			// When usUnits is set, the totals come from the max fields in linear-flow units
			// and show "not applicable" if undefined; otherwise the min fields are shown in volume
			// units.
			if(usUnits)
			{
                          // An undefined max shows the not-applicable text instead of a number;
                          // the volume branch formats the min value directly.
                          if (stats.combinedMax.isDefined()) {
                            edit.setValue(stats.combinedMax);
                            totalInflowString = edit.toString().concat(" (" + flowLinUnits + ")");
                          } else {
                            totalInflowString = Messages.getString("ElementSum_NotApplicable");
                          }
			}
			else
			{
			    edit.setValue(stats.combinedMin);
			    totalInflowString = edit.toString().concat(" (" + volumeUnits + ")");
			}
			JLabel totalInflow = new JLabel(totalInflowString);
			bodyPanel.add(totalInflow, gc);

			gc.gridx = 2;
			bodyPanel.add(Box.createHorizontalStrut(24), gc);

			// Total outflow goes at the left of row 4, and total diversion is placed on the same
			// row in columns 3 and 4.
			gc.gridx = 0;
			gc.gridy = 4;
			label1 = new JLabel(Messages.getString("DivSum_TotalOutflow_L"));
			label1.setToolTipText(Messages.getString("DivSum_TotalOutflow_TT"));
			bodyPanel.add(label1, gc);

			gc.gridx = 1;
			String totalOutflowString = null;
                        if(usUnits) {
                          // This makes the same choice as total inflow, using maxValue or
                          // minValue.
                          if (stats.maxValue.isDefined()) {
                            edit.setValue(stats.maxValue);
                            totalOutflowString = edit.toString().concat(" (" + flowLinUnits + ")");
                          } else {
                            totalOutflowString = Messages.getString("ElementSum_NotApplicable");
                          }
			} else {
		            edit.setValue(stats.minValue);
		            totalOutflowString = edit.toString().concat(" (" + volumeUnits + ")");
                        }
			JLabel totalOutflow = new JLabel(totalOutflowString);
			bodyPanel.add(totalOutflow, gc);

			gc.gridx = 2;
			bodyPanel.add(Box.createHorizontalStrut(24), gc);

			gc.gridx = 3;
			label1 = new JLabel(Messages.getString("DivSum_TotalDiversion_L"));
			label1.setToolTipText(Messages.getString("DivSum_TotalDiversion_TT"));
			bodyPanel.add(label1, gc);

			gc.gridx = 4;
                        String totalDiversionString = null;
			if(usUnits)
			{
                          // This makes the same choice again, using divertedMax or divertedMin.
                          if (stats.divertedMax.isDefined()) {
                            edit.setValue(stats.divertedMax);
                            totalDiversionString = edit.toString().concat(" (" + flowLinUnits + ")");
                          } else {
                            totalDiversionString = Messages.getString("ElementSum_NotApplicable");
                          }
			} else {
		            edit.setValue(stats.divertedMin);
		            totalDiversionString = edit.toString().concat(" (" + volumeUnits + ")");
                        }
			JLabel totalDiversion = new JLabel(totalDiversionString);
			bodyPanel.add(totalDiversion, gc);
		}
		// Returns null when no element was found, and initialize then leaves this section out.
		return bodyPanel;
	}
}
