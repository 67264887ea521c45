package hms.gui.results;

import hms.Messages;
import hms.ParameterValue;
import hms.analysis.ElementLink;
import hms.analysis.SinkElement;
import hms.analysis.SinkElementResults;
import hms.gui.Refreshable;
import hms.gui.table.CenteredCellRenderer;
import hms.gui.table.EditableTable;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.ResultTableModel;
import hms.model.basin.BasinResults;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.AbstractSnapshot;
import hms.model.project.ComponentType;
import hms.model.project.ComputeType;

import java.awt.BorderLayout;
import java.text.MessageFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Time series panel for a sink element.
 */
public class TimeSeriesPanel extends ResultsSummaryPanel {
  /**
   * Creates a time series panel for the given snapshot and element label.
   *
   * @param p  The Snapshot owning the data.
   * @param title The sink element's label.
   */
  public TimeSeriesPanel(Refreshable o, AbstractSnapshot p, String title) {
    super(o, p, title);
  }

  /**
   * Creates a time series panel for the given variant and element label.
   *
   * @param p      The Snapshot owning the data.
   * @param variant The variant name.
   * @param title  The sink element's label.
   */
  public TimeSeriesPanel(Refreshable o, AbstractSnapshot p, String variant, String title) {
    super(o, p, variant, title);
  }

  /**
   * Builds a sink time series from the results.
   *
   * @return A panel with a table of each inflow, the total inflow and the
   *         optional observed flow and stage columns for all time steps.
   */
  @Override
  protected JPanel buildBodyPanel() {
    // If there are no time steps, this panel is returned with no layout and no children.
    JPanel p = new JPanel();
    SinkElement se = null;
    if (getComputeType().equals(ComputeType.RUN)) {
      se = (SinkElement) (DataManager.getRunManager().findElement(project.getName(), title, false));
    } else if (getComputeType().equals(ComputeType.TRIAL)) {
      se = (SinkElement) (DataManager.getTrialResultsManager().findElement(project.getName(), title, false));
    } else if (getComputeType().equals(ComputeType.FORECAST)) {
      se = (SinkElement) (DataManager.getForecastRunner().findElement(project.getName(), forecastVariant, title, false));
    } else if (getComputeType().equals(ComputeType.DEPTH_AREA)) {
      se = (SinkElement) (DataManager.getProjectDataProvider().findElement(project.getName(), depthAreaPoint, title, false));
    }
    if (se == null) {
      // No results for the element, so show a message instead of the table.
      JLabel l = new JLabel(Messages.lookup("SnkTS_NoResults"), SwingConstants.CENTER);
      p.setLayout(new BorderLayout());
      p.add(l, BorderLayout.CENTER);
      // In this method the header is hidden only on the no-results path.
      showHeader = false;
      return p;
    }
    SinkElementResults r = (SinkElementResults) se.disposeLinks();
    String flowUnits;
    String elevUnits;
    // 1 selects US customary units
    if (r.count == 1) {
      flowUnits = "(" + Messages.lookup("Summary_Flow_US") + ")";
      elevUnits = "(" + Messages.lookup("Summary_Elev_US") + ")";
    } else {
      flowUnits = "(" + Messages.lookup("Summary_Flow_SI") + ")";
      elevUnits = "(" + Messages.lookup("Summary_Elev_SI") + ")";
    }
    // needsRebuild takes the observed-flow flag and hasExecuted takes the stage flag. Each true
    // flag adds one column, and observed stage adds one more.
    needsRebuild = r.hasValues; hasExecuted = r.hasSecondValues;
    // A null or empty total-inflow series leaves ts at 0, and no table is built.
    int ts = 0;
    if (r.values2 != null)
      ts = r.values2.numberElements();
    if (ts > 0) {
      // The three fixed columns are date, time and total inflow, with one inflow column per flow
      // link between time and total. For example, 2 links plus observed flow and stage gives 3 + 2
      // + 1 + 1 = 7 columns.
      int columns = 3;
      int n  = se.getFlowLinks().size();
      int total = columns + n;
      if (needsRebuild) total++;
      if (hasExecuted) total++;
      if (r.hasThirdValues) total++;
      String[] columnLabels = new String[total];
      int col = 0;
      columnLabels[col++] = Messages.lookup("SnkTS_Date");
      columnLabels[col++] = Messages.lookup("SnkTS_Time");
      // i runs from 2 to n + 1, and i - columns + 1 maps it to link index 0 through n - 1.
      for (int i = columns - 1; i < n + columns - 1; i++) {
        ElementLink el = (ElementLink) se.getFlowLinks().get(i - columns + 1);
        Object[] objs = new Object[1]; objs[0] = el.getName();
        String s;
        // A disabled link always gets the plain inflow label. Enabled reservoir and diversion
        // links get their own wording.
        if (el.isEnabled()) {
          ComponentType type = lookupComponentType(el.getName());
          if (type.equals(ComponentType.RESERVOIR)) {
            s = Messages.lookup("SnkTS_AuxInflow");
            s = MessageFormat.format(s, objs);
          } else if (type.equals(ComponentType.DIVERSION)) {
            s = Messages.lookup("SnkTS_DivInflow");
            s = MessageFormat.format(s, objs);
          } else {
            s = Messages.lookup("SnkTS_Inflow");
            s = MessageFormat.format(s, objs);
          }
        } else {
          s = Messages.lookup("SnkTS_Inflow");
          s = MessageFormat.format(s, objs);
        }
        columnLabels[col++] = s.concat(new StringBuilder("\n").append(flowUnits).toString());
      }
      // The label order here must match the value order in the row loop below.
      columnLabels[col++] = new StringBuilder(String.valueOf(Messages.lookup("SnkTS_TotalIn"))).append("\n").append(flowUnits).toString();
      if (needsRebuild) {
        columnLabels[col++] = new StringBuilder(String.valueOf(Messages.lookup("SnkTS_ObsQ"))).append("\n").append(flowUnits).toString();
      }
      if (hasExecuted) {
        columnLabels[col++] = new StringBuilder(String.valueOf(Messages.lookup("SnkTS_Stage"))).append("\n").append(elevUnits).toString();
      }
      if (r.hasThirdValues) {
        columnLabels[col++] = new StringBuilder(String.valueOf(Messages.lookup("SnkTS_ObservedStage"))).append("\n").append(elevUnits).toString();
      }
      // Now go through the rest of the data taking the actual values.
      Object[][] rowData = new Object[ts][total];
      ParameterValue pv = new ParameterValue();
      for (int row = 0; row < ts; row++) {
        col = 0;
        rowData[row][col++] = DataUtil.formatDate(r.times.element(row));
        rowData[row][col++] = DataUtil.getTime(r.times.element(row), false);
        // Inflows are read from entries by the same index as the flow links, so that list
        // must hold at least n entries in link order.
        for (int j = 0; j < n; j++) {
          BasinResults baseResults = (BasinResults) r.entries.elementAt(j);
          pv.setValue(baseResults.values.element(row));
          rowData[row][col++] = pv.toString();
        }
        pv.setValue(r.values2.element(row));
        rowData[row][col++] = pv.toString();
        if (needsRebuild) { // optional item
          pv.setValue(r.secondValues.element(row));
          rowData[row][col++] = pv.toString();
        }
        if (hasExecuted) { // optional item
          pv.setValue(r.thirdValues.element(row));
          rowData[row][col++] = pv.toString();
        }
        if (r.hasThirdValues) { // optional item
          pv.setValue(r.fourthValues.element(row));
          rowData[row][col++] = pv.toString();
        }
      }
      ResultTableModel model = new ResultTableModel(rowData, columnLabels);
      // Every column is made read-only.
      for (int column = 0; column < columnLabels.length; column++)
        model.setColumnEditable(false, column);
      table = new EditableTable(model);
      TableColumnModel cmod = table.getColumnModel();
      // The date column is 65 to 100 pixels wide, time 35 to 70, and each value column 35 to 200.
      // Date and time are leading-aligned and values are centred.
      TableColumn col1 = cmod.getColumn(0);
      CenteredCellRenderer cr = new CenteredCellRenderer();
      cr.setHorizontalAlignment(SwingConstants.LEADING);
      col1.setCellRenderer(cr);
      col1.setHeaderRenderer(new HeaderRenderer());
      col1.setMinWidth(65);
      col1.setPreferredWidth(75);
      col1.setMaxWidth(100);
      TableColumn col2 = cmod.getColumn(1);
      CenteredCellRenderer cr2 = new CenteredCellRenderer();
      cr2.setHorizontalAlignment(SwingConstants.LEADING);
      col2.setCellRenderer(cr2);
      col2.setHeaderRenderer(new HeaderRenderer());
      col2.setMinWidth(35);
      col2.setPreferredWidth(45);
      col2.setMaxWidth(70);
      for (int i = 2; i < columnLabels.length; i++) {
        TableColumn c = cmod.getColumn(i);
        CenteredCellRenderer cr3 = new CenteredCellRenderer();
        cr3.setHorizontalAlignment(SwingConstants.CENTER);
        c.setCellRenderer(cr3);
        c.setHeaderRenderer(new HeaderRenderer());
        c.setMinWidth(35);
        c.setPreferredWidth(75);
        c.setMaxWidth(200);
      }
      JScrollPane s = new JScrollPane(table);
      s.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
      s.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      // With auto-resize off the set widths hold, and the horizontal scroll bar appears when the
      // columns are wider than the view.
      table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      // Columns can be dragged into a new order, but sorting and resizing are turned off; cells
      // are selected in blocks.
      table.getTableHeader().setReorderingAllowed(true);
      table.setSortEnabled(false);
      table.setColumnsResizable(false);
      table.setCellSelectionEnabled(true);
      p.setLayout(new BorderLayout());
      p.add(s, BorderLayout.CENTER);
      p.setBorder(new EmptyBorder(0, 12, 11, 11));
    }

    return p;
  }

}
