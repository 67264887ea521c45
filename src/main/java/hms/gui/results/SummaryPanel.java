/*
 * Shows computed summary values for one junction as a vertical stack: element summary, units
 * panel, a computed-results grid and, when present, a gage statistics panel. buildPanel finds the
 * junction through the data manager matching the compute type, asks it for a JunctionResult, and
 * lays out peak outflow with its time, then total outflow. Both constructors call initialize after
 * the superclass constructor, so the inherited fields it reads are already set.
 */
package hms.gui.results;

import hms.Messages;
import hms.ParameterValue;
import hms.analysis.JunctionElement;
import hms.analysis.JunctionResult;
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
 * Element Summary Panel.  Displays the summary information for a junction.
 */
public class SummaryPanel extends SummaryPanel2
{
  public SummaryPanel(Refreshable app, AbstractSnapshot project, String elementName)
  {
    super(app, project, elementName);
    initialize();
  }
  /**
   * The summary updaters pass either the depth-area title or the forecast title as forecastName.
   */
  public SummaryPanel(Refreshable app, AbstractSnapshot project, String forecastName, String elementName)
  {
    super(app, project, forecastName, elementName);
    initialize();
  }

  /**
   * Initialize the summary panel controls.
   */
  @Override
  protected void initialize()
  {
    topPanel = createElementSummary();
    middlePanel = createUnitsPanel();
    bottomPanel = buildPanel();
    sidePanel = createGageStatsPanel();

    this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    this.add(topPanel);
    this.add(middlePanel);
    // bottomPanel and sidePanel may be null and are then left out. A 6-pixel strut separates the
    // side panel from the panels above it.
    if (bottomPanel != null)
      this.add(bottomPanel);
    if (sidePanel != null)
    {
      this.add(Box.createVerticalStrut(6));
      this.add(sidePanel);
    }

    this.setBorder(new EmptyBorder(12, 12, 12, 12));
  }

  @Override
  protected JPanel buildPanel()
  {
    JPanel panel = null;

    JunctionElement element = null;

    // Forecast lookups use the variant field and depth-area lookups use the point field. Any other
    // compute type leaves element null, so buildPanel returns null and initialize skips it.
    if (getComputeType().equals(ComputeType.RUN))
    {
      element = (JunctionElement)DataManager.getRunManager().findElement(computeItem.getName(), source, false);
    }
    else if (getComputeType().equals(ComputeType.TRIAL))
    {
      element = (JunctionElement)DataManager.getTrialResultsManager().findElement(computeItem.getName(), source, false);
    }
    else if (getComputeType().equals(ComputeType.FORECAST))
    {
      element = (JunctionElement)DataManager.getForecastRunner().findElement(computeItem.getName(), this.variant, source, false);
    }
    else if (getComputeType().equals(ComputeType.DEPTH_AREA))
    {
      element = (JunctionElement)DataManager.getProjectDataProvider().findElement(computeItem.getName(), this.point, source, false);
    }
    if (element != null)
    {
      JunctionResult result = (JunctionResult)element.createSummary();

      String sLinear, sFlow, sVolume;
      // A flag equal to 1 picks the US unit strings; any other value picks the SI ones.
      if (result.flag == 1)
      {
        sLinear = Messages.get("Summary_Flow_Linear_US");
        sFlow = Messages.get("Summary_Flow_US");
        sVolume = Messages.get("Summary_Flow_Volume_US");
      }
      else
      {
        sLinear = Messages.get("Summary_Flow_Linear_SI");
        sFlow = Messages.get("Summary_Flow_SI");
        sVolume = Messages.get("Summary_Flow_Volume_SI");
      }

      // One ParameterValue is reused to format each number shown.
      ParameterValue pv = new ParameterValue();
      JLabel label;
      String text;

      panel = new JPanel(new GridBagLayout());
      panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
        Messages.get("JctSum_Computed")), BorderFactory.createEmptyBorder(4, 8, 4, 4)));
      GridBagConstraints gbc = new GridBagConstraints();

      // Row 0 holds five cells: the peak label, the peak value with flow units, a 24-pixel gap,
      // the time label and the time value. Row 1 holds the total outflow label and its value.
      int x = 0;
      int y = 0;
      gbc.gridx = x;
      gbc.gridy = y;
      gbc.anchor = GridBagConstraints.WEST;
      label = new JLabel(Messages.get("JctSum_PeakOutflow_L"));
      label.setToolTipText(Messages.get("JctSum_PeakOutflow_TT"));
      label.setHorizontalTextPosition(SwingConstants.LEFT);
      panel.add(label, gbc);
      gbc.gridx = gbc.gridx + 1;
      pv.setValue(result.value);
      text = pv.toString().concat(" (" + sFlow + ")");
      panel.add(new JLabel(text), gbc);
      gbc.gridx = gbc.gridx + 1;
      panel.add(Box.createHorizontalStrut(24), gbc);
      gbc.gridx = gbc.gridx + 1;
      label = new JLabel(Messages.get("JctSum_PeakOutflowTime_L"));
      label.setToolTipText(Messages.get("JctSum_PeakOutflowTime_TT"));
      panel.add(label, gbc);
      gbc.gridx = gbc.gridx + 1;
      text = DataUtil.formatTime(result.time, false);
      panel.add(new JLabel(text), gbc);

      gbc.gridy = gbc.gridy + 1;
      gbc.gridx = 0;
      label = new JLabel(Messages.get("JctSum_TotalOutflow_L"));
      label.setToolTipText(Messages.get("JctSum_TotalOutflow_TT"));
      panel.add(label, gbc);
      gbc.gridx = gbc.gridx + 1;
      // usUnits decides which value is shown, while the unit strings follow result.flag. In US
      // units maxValue is shown with the linear unit, or a not-applicable text when it is
      // undefined; otherwise minValue is shown with the volume unit.
      if (usUnits)
      {
        if (result.maxValue.isDefined())
        {
          pv.setValue(result.maxValue);
          text = pv.toString().concat(" (" + sLinear + ")");
        }
        else
          text = Messages.get("ElementSum_NotApplicable");
      }
      else
      {
        pv.setValue(result.minValue);
        text = pv.toString().concat(" (" + sVolume + ")");
      }
      panel.add(new JLabel(text), gbc);
    }
    return panel;
  }
}
