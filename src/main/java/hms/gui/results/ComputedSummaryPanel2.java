package hms.gui.results;

import hms.Messages;
import hms.ParameterValue;
import hms.analysis.SinkElement;
import hms.analysis.SinkResult;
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
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * Summary panel for a sink element.
 */
public class ComputedSummaryPanel2 extends SummaryPanel2 {

  /**
   * Creates a ComputedSummaryPanel2.
   *
   * @param p The Snapshot owning the data.
   * @param s The name of the element to summarize.
   */
  public ComputedSummaryPanel2(Refreshable o, AbstractSnapshot p, String s) {
    // The whole panel is built here, right after the superclass constructor has stored the owner,
    // snapshot and element name.
    super(o, p, s);
    initialize();
  }

  /**
   * Creates a ComputedSummaryPanel2 for a named variant.
   *
   * @param p The Snapshot owning the data.
   * @param n The name of the element to summarize.
   * @param v The name of the variant.
   */
  public ComputedSummaryPanel2(Refreshable o, AbstractSnapshot p, String v, String n) {
    // Same as the other constructor, but the variant name is stored as well, for forecast lookups.
    super(o, p, v, n);
    initialize();
  }

  /**
   * Set up the panel by adding the components and initializing
   * instance variables.
   */
  @Override
  protected void initialize() {
    // All four sub-panels are built before the layout is set. buildPanel and createGageStatsPanel
    // may return null, and a null panel is left out.
    topPanel = createElementSummary();
    middlePanel = createUnitsPanel();
    bottomPanel = buildPanel();
    sidePanel = createGageStatsPanel();
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(topPanel);
    add(middlePanel);
    if (bottomPanel != null) add(bottomPanel);
    // The 6-pixel strut is added only with the side panel, so no gap is left when there is none.
    if (sidePanel != null) {
      add(Box.createVerticalStrut(6));
      add(sidePanel);
    }
    setBorder(new EmptyBorder(12, 12, 12, 12));
  }

  /**
   * Builds a sink computation summary panel.
   *
   * @return A sink computation summary panel for a Sink Element.  Will be
   * null if there are no results to summarize.
   */
  @Override
  protected JPanel buildPanel() {
    JPanel p = null;
    SinkElement se = null;
    // The store searched depends on the compute type. Any other type leaves se null, and the
    // method then returns null.
    if (getComputeType().equals(ComputeType.RUN)) {
      se = (SinkElement) (DataManager.getRunManager().findElement(computeItem.getName(), source, false));
    } else if (getComputeType().equals(ComputeType.TRIAL)) {
      se = (SinkElement) (DataManager.getTrialResultsManager().findElement(computeItem.getName(), source, false));
    } else if (getComputeType().equals(ComputeType.FORECAST)) {
      // Forecast lookups also need the variant name, and depth-area lookups need the point.
      se = (SinkElement) (DataManager.getForecastRunner().findElement(computeItem.getName(), variant, source, false));
    } else if (getComputeType().equals(ComputeType.DEPTH_AREA)) {
      se = (SinkElement) (DataManager.getProjectDataProvider().findElement(computeItem.getName(), point, source, false));
    }

    if (se != null) {
      SinkResult r = (SinkResult) se.createSummary();
      String linearUnits;
      String flowUnits, volumeUnits;
      // 1 selects US customary units
      if (r.flag == 1) {
        linearUnits = Messages.lookup("Summary_Flow_Linear_US");
        flowUnits = Messages.lookup("Summary_Flow_US");
        volumeUnits = Messages.lookup("Summary_Flow_Volume_US");
      } else {
        linearUnits = Messages.lookup("Summary_Flow_Linear_SI");
        flowUnits = Messages.lookup("Summary_Flow_SI");
        volumeUnits = Messages.lookup("Summary_Flow_Volume_SI");
      }
      ParameterValue pv = new ParameterValue();
      p = new JPanel(new GridBagLayout());
      CompoundBorder cb = BorderFactory.createCompoundBorder(
              BorderFactory.createTitledBorder(Messages.lookup("SnkSum_Computed")),
              BorderFactory.createEmptyBorder(4, 8, 4, 4));
      p.setBorder(cb);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.gridx = 0;
      gbc.gridy = 0;
      gbc.anchor = GridBagConstraints.WEST;
      JLabel l1 = new JLabel(Messages.lookup("SnkSum_PeakInflow_L"));
      l1.setToolTipText(Messages.lookup("SnkSum_PeakInflow_TT"));
      l1.setHorizontalTextPosition(SwingConstants.LEFT);
      p.add(l1, gbc);
      gbc.gridx = 1;
      // One ParameterValue is reused to format every value in this panel.
      pv.setValue(r.value);
      String peakFlowText = pv.toString().concat(" (" + flowUnits + ")");
      p.add(new JLabel(peakFlowText), gbc);
      gbc.gridx = 2;
      // Column 2 holds a 24-pixel strut between the peak-flow pair and the peak-time pair on row
      // 0.
      p.add(Box.createHorizontalStrut(24), gbc);
      gbc.gridx = 3;
      JLabel l2 = new JLabel(Messages.lookup("SnkSum_PeakInflowTime_L"));
      l2.setToolTipText(Messages.lookup("SnkSum_PeakInflowTime_TT"));
      p.add(l2, gbc);
      gbc.gridx = 4;
      String peakTimeText = DataUtil.formatDateTime(r.time, false);

      p.add(new JLabel(peakTimeText), gbc);
      // Row 1 holds the total inflow label and value in columns 0 and 1.
      gbc.gridy = 1;
      gbc.gridx = 0;
      JLabel l3 = new JLabel(Messages.lookup("SnkSum_TotalInflow_L"));
      l3.setToolTipText(Messages.lookup("SnkSum_TotalInflow_TT"));
      p.add(l3, gbc);
      gbc.gridx = 1;
      String totalInflowText;
      // This choice follows usUnits, not r.flag. With usUnits set, an undefined inflowDepth shows the
      // not-applicable text; otherwise r.inflowVolume is shown with the volume units.
      if (usUnits) {
        if (r.inflowDepth.isDefined()) {
          pv.setHecValue(r.inflowDepth);
          totalInflowText = pv.toString().concat(" (" + linearUnits + ")");
        } else {
          totalInflowText = Messages.lookup("ElementSum_NotApplicable");
        }
      } else {
        pv.setHecValue(r.inflowVolume);
        totalInflowText = pv.toString().concat(" (" + volumeUnits + ")");
      }
      p.add(new JLabel(totalInflowText), gbc);
    }
    return p;
  }
}
