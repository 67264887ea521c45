/*
 * Builds a vertically stacked summary panel for a reservoir element: an element summary, a units
 * panel, an optional grid of computed peak values and an optional gage statistics panel. The
 * computed grid is built only when a ReservoirResultBuilder is found for the element in the
 * manager matching the compute type. Its summary supplies peak flows, times, storage and
 * elevations, each formatted through one ParameterValue and shown with a unit label chosen by the
 * summary's flag. With no builder, the grid is left out of the layout.
 */
package hms.gui.results;

import hms.Messages;
import hms.ParameterValue;
import hms.analysis.ReservoirResult;
import hms.analysis.ReservoirResultBuilder;
import hms.gui.Refreshable;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComputeType;

import java.awt.Component;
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
 * Displays a summary of the computed reservoir results for an element.
 */
public class PeakSummaryPanel extends SummaryPanel2
{
	public PeakSummaryPanel(Refreshable o, AbstractSnapshot project, String e)
	{
		super(o, project, e);
		// Both constructors build the sub-panels right after super returns.
		initialize();
	}
	
	public PeakSummaryPanel(Refreshable o, AbstractSnapshot project, String e, String key)
	{
		super(o, project, e, key);
		initialize();
	}

	/**
	 * Creates the sub-panels that compose this instance.
	 */
	@Override
	protected void initialize()
	{
		// The order of these calls fixes the vertical order below: element summary, units,
		// computed results, then gage statistics.
		topPanel = createElementSummary();
		middlePanel = createUnitsPanel();
		bottomPanel = buildPanel();
		sidePanel = createGageStatsPanel();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(topPanel);
		add(middlePanel);

		// buildPanel returns null when no result builder is found, so the results grid is simply
		// left out.
		if (bottomPanel != null) add(bottomPanel);
		if (sidePanel != null)
		{
			// A 6-pixel strut separates the gage statistics from the panels above.
			add(Box.createVerticalStrut(6));
			add(sidePanel);
		}
		
		// 12-pixel empty margin on all four sides.
		setBorder(new EmptyBorder(12, 12, 12, 12));						
	}

	/**
	 * Creates and returns a panel that displays summary information pertaining to the computed result data.
	 * @return the new panel, or null if there are no results.
	 */
	@Override
	protected JPanel buildPanel()
	{
		JPanel results = null;		

		ReservoirResultBuilder builder = null;

		// The compute type picks the manager to search; forecasts also pass the variant and depth
		// areas the point, and any other type leaves builder null, giving no results panel.
		if (getComputeType().equals(ComputeType.RUN))
		{
		  builder = (ReservoirResultBuilder)DataManager.getRunManager().findElement(computeItem.getName(), source, false);
		}
		else if (getComputeType().equals(ComputeType.TRIAL))
		{
			builder = (ReservoirResultBuilder)DataManager.getTrialResultsManager().findElement(computeItem.getName(), source, false);
		}
		else if (getComputeType().equals(ComputeType.FORECAST))
		{
			builder = (ReservoirResultBuilder)DataManager.getForecastRunner().findElement(computeItem.getName(), variant, source,false);
		}
		else if (getComputeType().equals(ComputeType.DEPTH_AREA))
		{
			builder = (ReservoirResultBuilder)DataManager.getProjectDataProvider().findElement(computeItem.getName(), point, source, false);
		}
				
		if (builder != null)
		{			
			// createSummary's result is read as a ReservoirResult for the peak fields below.
			ReservoirResult summary = (ReservoirResult)builder.createSummary();
			
			String flowDepth = "";
			String flowVol = "";
			String flow = "";
			String depth = "";
			
			// A flag of 1 picks US unit labels; any other value picks SI labels.
			if(summary.flag == 1)
			{
				flowDepth = Messages.getString("Summary_Flow_Linear_US");
				flowVol = Messages.getString("Summary_Flow_Volume_US");
				flow = Messages.getString("Summary_Flow_US");
				depth = Messages.getString("Summary_Elev_US");
			}
			else
			{
				flowDepth = Messages.getString("Summary_Flow_Linear_SI");
				flowVol = Messages.getString("Summary_Flow_Volume_SI");
				flow = Messages.getString("Summary_Flow_SI");
				depth = Messages.getString("Summary_Elev_SI");
			}
			// One ParameterValue is reused: each cell sets a value and reads its text before the
			// next setValue.
			ParameterValue pv = new ParameterValue();

			results = new JPanel(new GridBagLayout());
			results.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Messages.getString("ResSum_Computed")), BorderFactory.createEmptyBorder(4, 8, 4, 4)));

			// Each grid row holds five cells: label and value, a 24-pixel strut, then label and
			// value. gridx counts 0 to 4 and returns to 0 as gridy advances; for example, peak
			// inflow sits at (0,0) and (1,0), the strut at (2,0), and the inflow time at (3,0) and
			// (4,0).
			GridBagConstraints con = new GridBagConstraints();
			con.gridx = 0;
			con.gridy = 0;
			con.anchor = GridBagConstraints.WEST;

			// Peak Inflow

			JLabel inflowLbl = new JLabel(Messages.getString("ResSum_PeakInflow_L"));
			inflowLbl.setToolTipText(Messages.getString("ResSum_PeakInflow_TT"));
			inflowLbl.setHorizontalTextPosition(SwingConstants.LEFT);

			results.add(inflowLbl,con);					
			con.gridx++;

			String inflow = null;
			pv.setValue(summary.inflow);
			// The cell shows the value text, a space, then the flow unit inside parentheses.
			inflow = pv.toString() + " (" + flow + ")";
			inflowLbl = new JLabel(inflow);

			results.add(inflowLbl,con);					
			con.gridx++;

			Component filler = Box.createHorizontalStrut(24);
			results.add(filler,con);
			con.gridx++;

			// Peak Inflow Time

			inflowLbl = new JLabel(Messages.getString("ResSum_PeakInflowTime_L"));
			inflowLbl.setToolTipText(Messages.getString("ResSum_PeakInflowTime_TT"));
			results.add(inflowLbl,con);
			con.gridx++;

			String timeStr = DataUtil.formatDateTime(summary.inflowTime, false);

			inflowLbl = new JLabel(timeStr);
			results.add(inflowLbl,con);					

			// Row 0 is complete; the next label starts at column 0 of row 1.
			con.gridx = 0;
			con.gridy++;

			// Peak Outflow

			inflowLbl = new JLabel(Messages.getString("ResSum_PeakOutflow_L"));
			inflowLbl.setToolTipText(Messages.getString("ResSum_PeakOutflow_TT"));

			results.add(inflowLbl,con);					
			con.gridx++;

			pv.setValue(summary.value);
			// Peak outflow comes from the summary's value field and reuses the flow unit label.
			String maxOutflow = pv.toString() + " (" + flow + ")";
			inflowLbl = new JLabel(maxOutflow);

			results.add(inflowLbl,con);					
			con.gridx++;

			filler = Box.createHorizontalStrut(24);
			results.add(filler,con);
			con.gridx++;

			// Peak Outflow Time

			inflowLbl = new JLabel(Messages.getString("ResSum_PeakOutflowTime_L"));
			inflowLbl.setToolTipText(Messages.getString("ResSum_PeakOutflowTime_TT"));
			results.add(inflowLbl,con);
			con.gridx++;

			timeStr = DataUtil.formatDateTime(summary.time, false);

			inflowLbl = new JLabel(timeStr);
			results.add(inflowLbl,con);					

			con.gridx = 0;
			con.gridy++;

		
			// Total Inflow
			inflowLbl = new JLabel(Messages.getString("ResSum_TotalInflow_L"));
			inflowLbl.setToolTipText(Messages.getString("ResSum_TotalInflow_TT"));

			results.add(inflowLbl,con);					
			con.gridx++;

			if(usUnits)
			{
				if(summary.elevation.isDefined())
				{
					pv.setValue(summary.elevation);
					String maxElev = pv.toString() + " (" + flowDepth + ")";
					inflowLbl = new JLabel(maxElev);
				}
				else
					inflowLbl = new JLabel(Messages.getString("ElementSum_NotApplicable"));
			}
			else
			{
				pv.setValue(summary.outflow);
				String inflowVol = pv.toString() + " (" + flowVol + ")";
				inflowLbl = new JLabel(inflowVol);
			}
	
				
			results.add(inflowLbl,con);					
			con.gridx++;

			filler = Box.createHorizontalStrut(24);
			results.add(filler,con);
			con.gridx++;

			// Peak Storage

			inflowLbl = new JLabel(Messages.getString("ResSum_PeakStorage_L"));
			inflowLbl.setToolTipText(Messages.getString("ResSum_PeakStorage_TT"));
			results.add(inflowLbl,con);					
			con.gridx++;     
			// Peak storage is labelled with the volume unit label.
			pv.setValue(summary.storage);
			String maxStorage = pv.toString()+ " (" + flowVol + ")";
			inflowLbl = new JLabel(maxStorage);

			results.add(inflowLbl,con);					

			// Start row 3; setting gridy before gridx gives the same result as the reverse order
			// used above.
			con.gridy++;	
			con.gridx = 0;
			// Total Outflow

			inflowLbl = new JLabel(Messages.getString("ResSum_TotalOutflow_L"));
			inflowLbl.setToolTipText(Messages.getString("ResSum_TotalOutflow_TT"));

			results.add(inflowLbl,con);					
			con.gridx++;

			if(usUnits)
			{
				if(summary.maxValue.isDefined())
				{
					pv.setValue(summary.maxValue);
					String maxElev = pv.toString() + " (" + flowDepth + ")";
					inflowLbl = new JLabel(maxElev);
				}
				else
					inflowLbl = new JLabel(Messages.getString("ElementSum_NotApplicable"));
			}
			else
			{
				pv.setValue(summary.minValue);
				String inflowVol = pv.toString() + " (" + flowVol + ")";
				inflowLbl = new JLabel(inflowVol);
			}
	
			results.add(inflowLbl,con);					
			con.gridx++;

			filler = Box.createHorizontalStrut(24);
			results.add(filler,con);
			con.gridx++;
			
			// Max Elevation
			if(summary.reservoirElevation.isDefined())
			{
				
				inflowLbl = new JLabel(Messages.getString("ResSum_PeakElevation_L"));
				inflowLbl.setToolTipText(Messages.getString("ResSum_PeakElevation_TT"));
				results.add(inflowLbl,con);					
				con.gridx++;     
				// Elevation uses the depth label chosen by the flag above.
				pv.setValue(summary.reservoirElevation);
				String maxElev = pv.toString()+ " (" + depth + ")";
				inflowLbl = new JLabel(maxElev);
				
				results.add(inflowLbl,con);					
				
			}
				
				
				
		}
		
  	// Null when no builder matched, which initialize treats as no results panel.
  	return results;
	} 

}
