/*
 * Stacks the summary sections for one computed element vertically with BoxLayout: a title, a units
 * panel, an optional computed-results grid and an optional gage-statistics panel. The grid is
 * built by finding a ResultHolder in the data manager that matches the compute type (run, trial,
 * forecast or depth area) and turning its summary into a SubBasinResult. It lays out labelled
 * values in a five-column GridBag. When no holder is found, the grid is null and initialize leaves
 * it out.
 */
package hms.gui.results;

import hms.Messages;
import hms.ParameterValue;
import hms.analysis.ResultHolder;
import hms.analysis.SubBasinResult;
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

public class SummaryPanel3 extends SummaryPanel2
{
	// Panel to display the title of this element

	private JPanel titlePanel;

	/**
	 * Constructor for viewing the results of a run
	 */
	public SummaryPanel3(Refreshable context, AbstractSnapshot project, String run)
	{
		// initialize runs only after super(...) returns, so the panel builders see whatever state
		// the superclass constructor has set.
		super(context, project, run);
		initialize();
	}

	/**
	 * Constructor for viewing results with an additional result name
	 */
	public SummaryPanel3(Refreshable parent, AbstractSnapshot project, String forecastName, String depthAreaName)
	{
		super(parent, project, forecastName, depthAreaName);
		initialize();
	}

	@Override
	protected void initialize()
	{

		// Obtain the panels to display

		this.titlePanel = createElementSummary();
		this.middlePanel = createUnitsPanel();
		// buildPanel returns null when no result holder is found; createGageStatsPanel's result is
		// also null-checked below.
		this.bottomPanel = buildPanel();
		this.sidePanel = createGageStatsPanel();

		// Layout the panels

		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		this.add(this.titlePanel);
		this.add(this.middlePanel);
		// Skipping a null section avoids adding null to the container.
		if (this.bottomPanel != null) this.add(this.bottomPanel);
		if (this.sidePanel != null)
		{
			// The 6-pixel gap appears only together with the gage panel, so no empty space is left
			// when that panel is absent.
			this.add(Box.createVerticalStrut(6));
			this.add(this.sidePanel);
		}

		// Add a border

		this.setBorder(new EmptyBorder(12, 12, 12, 12));
	}
	
	/*
	 * Create the panel that shows the computed results summary
	 */
	@Override
	protected JPanel buildPanel()
	{
		// Stays null if the compute type matches none of the four branches or the chosen lookup
		// finds nothing.
		JPanel panel = null;
		ResultHolder holder = null;

		if (this.getComputeType().equals(ComputeType.RUN))
		{
			holder = (ResultHolder) DataManager.getRunManager().findElement(this.computeItem.getName(), this.source, false);
		}
		else if (this.getComputeType().equals(ComputeType.TRIAL))
		{
			holder = (ResultHolder) DataManager.getTrialResultsManager().findElement(this.computeItem.getName(), this.source, false);
		}
		else if (this.getComputeType().equals(ComputeType.FORECAST))
		{
			// Forecast lookups also need the variant, and depth-area lookups need the point. Run
			// and trial lookups use only the item name and source.
			holder = (ResultHolder) DataManager.getForecastRunner().findElement(this.computeItem.getName(), this.variant, this.source, false);
		}
		else if (this.getComputeType().equals(ComputeType.DEPTH_AREA))
		{
			holder = (ResultHolder) DataManager.getProjectDataProvider().findElement(this.computeItem.getName(), this.point, this.source, false);
		}

		if (holder != null)
		{
			// The cast requires the summary to be a SubBasinResult; any other type throws
			// ClassCastException here.
			SubBasinResult result = (SubBasinResult) holder.createSummary();

			// Set the units

			String linearUnits;
			String flowUnits;
			String volumeUnits;

			// Only flag 1 selects the US label texts; any other value, including 0, selects SI.
			if ( result.flag == 1 )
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

			// One ParameterValue is reused for every cell; each setValue replaces the previous
			// value before toString is read.
			ParameterValue v = new ParameterValue();

			panel = new JPanel(new GridBagLayout());
			panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(Messages.getString("SubSum_Computed")),
					BorderFactory.createEmptyBorder(4, 8, 4, 4)));

			// One constraints object serves every cell. Only gridx and gridy change, so the WEST
			// anchor set below applies to all of them.
			GridBagConstraints c = new GridBagConstraints();

			// Peak Discharge

			c.gridx = 0;
			// Columns are label, value, 24-pixel spacer, label and value; rows 0 to 3 hold two
			// quantities each.
			c.gridy = 0;
			c.anchor = GridBagConstraints.WEST;
			JLabel label1 = new JLabel(Messages.getString("SubSum_PeakDischarge_L"));
			label1.setToolTipText(Messages.getString("SubSum_PeakDischarge_TT"));
			label1.setHorizontalTextPosition(SwingConstants.LEFT);
			panel.add(label1, c);

			c.gridx = 1;

			v.setValue(result.value);
			// Value text is the formatted number followed by the units in parentheses. For
			// example, if v prints as 12.5 and the flow units text is U, the result is "12.5 (U)".
			String s = v.toString().concat(new StringBuilder(" (").append(flowUnits).append(")").toString());
			panel.add(new JLabel(s), c);

			c.gridx = 2;
			panel.add(Box.createHorizontalStrut(24), c);

			c.gridx = 3;
			JLabel label2 = new JLabel(Messages.getString("SubSum_PeakDischargeTime_L"));
			label2.setToolTipText(Messages.getString("SubSum_PeakDischargeTime_TT"));
			panel.add(label2, c);

			c.gridx = 4;
			s = DataUtil.formatDate(result.time, false);
			panel.add(new JLabel(s), c);

			// Total precipitation

			c.gridy = 1;
			c.gridx = 0;
			JLabel label3 = new JLabel(Messages.getString("SubSum_TotalPrecip_L"));
			label3.setToolTipText(Messages.getString("SubSum_TotalPrecip_TT"));
			panel.add(label3, c);

			c.gridx = 1;
			// The usUnits field, not result.flag, decides whether a depth with linear units or a
			// volume with volume units is shown. The same choice repeats for every total below.
			if (this.usUnits)
			{
				v.setValue(result.precipDepth);
				s = v.toString().concat(new StringBuilder(" (").append(linearUnits).append(")").toString());
			}
			else
			{
				v.setValue(result.precipVolume);
				s = v.toString().concat(new StringBuilder(" (").append(volumeUnits).append(")").toString());
			}
			panel.add(new JLabel(s), c);

			c.gridx = 2;
			panel.add(Box.createHorizontalStrut(24), c);

			// Total runoff

			c.gridx = 3;
			JLabel label4 = new JLabel(Messages.getString("SubSum_TotalRunoff_L"));
			label4.setToolTipText(Messages.getString("SubSum_TotalRunoff_TT"));
			panel.add(label4, c);

			c.gridx = 4;
			if (this.usUnits)
			{
				v.setValue(result.directRunoffDepth);
				s = v.toString().concat(new StringBuilder(" (").append(linearUnits).append(")").toString());
			}
			else
			{
				v.setValue(result.directRunoffVolume);
				s = v.toString().concat(new StringBuilder(" (").append(volumeUnits).append(")").toString());
			}
			panel.add(new JLabel(s), c);

			// Total loss

			c.gridy = 2;
			c.gridx = 0;
			JLabel label5 = new JLabel(Messages.getString("SubSum_TotalLoss_L"));
			label5.setToolTipText(Messages.getString("SubSum_TotalLoss_TT"));
			panel.add(label5, c);

			c.gridx = 1;
			if (this.usUnits)
			{
				v.setValue(result.lossDepth);
				s = v.toString().concat(new StringBuilder(" (").append(linearUnits).append(")").toString());
			}
			else
			{
				v.setValue(result.lossVolume);
				s = v.toString().concat(new StringBuilder(" (").append(volumeUnits).append(")").toString());
			}
			panel.add(new JLabel(s), c);

			c.gridx = 2;
			panel.add(Box.createHorizontalStrut(24), c);

			// Total baseflow

			c.gridx = 3;
			JLabel label6 = new JLabel(Messages.getString("SubSum_TotalBaseflow_L"));
			label6.setToolTipText(Messages.getString("SubSum_TotalBaseflow_TT"));
			panel.add(label6, c);

			c.gridx = 4;
			if (this.usUnits)
			{
				v.setValue(result.baseflowDepth);
				s = v.toString().concat(new StringBuilder(" (").append(linearUnits).append(")").toString());
			}
			else
			{
				v.setValue(result.baseflowVolume);
				s = v.toString().concat(new StringBuilder(" (").append(volumeUnits).append(")").toString());
			}
			panel.add(new JLabel(s), c);

			// Total excess precipitation

			c.gridy = 3;
			c.gridx = 0;
			JLabel label8 = new JLabel(Messages.getString("SubSum_TotalExcess_L"));
			label8.setToolTipText(Messages.getString("SubSum_TotalExcess_TT"));
			panel.add(label8, c);

			c.gridx = 1;
			if (this.usUnits)
			{
				v.setValue(result.excessDepth);
				s = v.toString().concat(new StringBuilder(" (").append(linearUnits).append(")").toString());
			}
			else
			{
				v.setValue(result.excessVolume);
				s = v.toString().concat(new StringBuilder(" (").append(volumeUnits).append(")").toString());
			}
			panel.add(new JLabel(s), c);

			c.gridx = 2;
			panel.add(Box.createHorizontalStrut(24), c);

			// Total discharge

			c.gridx = 3;
			JLabel label10 = new JLabel(Messages.getString("SubSum_TotalDischarge_L"));
			label10.setToolTipText(Messages.getString("SubSum_TotalDischarge_TT"));
			panel.add(label10, c);

			c.gridx = 4;
			if (this.usUnits)
			{
				v.setValue(result.maxValue);
				s = v.toString().concat(new StringBuilder(" (").append(linearUnits).append(")").toString());
			}
			else
			{
				v.setValue(result.minValue);
				s = v.toString().concat(new StringBuilder(" (").append(volumeUnits).append(")").toString());
			}
			panel.add(new JLabel(s), c);
		}

		// A null return tells initialize to omit this section.
		return panel;
	}
}
