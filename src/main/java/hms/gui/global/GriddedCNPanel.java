/*
 * Edits the gridded SCS curve number loss method for the selected subbasins of one basin in a
 * four-column table: subbasin name, curve number grid, initial abstraction ratio and scale factor.
 * The constructor attaches a CNParameterListener to the parameter grid manager, which calls
 * refreshCurveNumberChoices and replaceCurveNumber as grids are added, removed or renamed, and
 * releaseResources detaches it. getRows fills the table, applyChanges writes each row back to its
 * element's loss rate, and selectComponent queues a CNRowUpdater to refresh a single row. The
 * suspended flag is raised while the table is built or applied so selection callbacks are ignored
 * meanwhile.
 */
package hms.gui.global;

import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.GriddedScsLossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataSet;
import hms.model.data.DataUtil;
import hms.model.data.GridNameComparator;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Builds the Parameter Panel for the Gridded SCS Curve Number loss method.<p>
 */

public class GriddedCNPanel extends BaseflowTablePanel {
  /**
   * Listener on the parameter grid manager; null once resources are released.
   */
  private CNParameterListener cnListener;

  /**
   * Constructs a new <CODE>GriddedCNPanel</CODE>.
   */
  public GriddedCNPanel(Project project, Basin2 basin, List list, boolean canPrint) {
    super(project, basin, list);

    DataSet dataset = DataManager.getParameterGridManager();
    // The panel is passed as both the enclosing panel and the panel to refresh.
    cnListener = new CNParameterListener(this, this, dataset);

    buildTable(canPrint);
  }

  @Override
  public String getDescription() {
    // Gives the method title followed by the basin name in brackets, for example the title plus "
    // [Basin 1] ".
    return hms.Messages.getString("Global_GriddedCN_Title").concat(new StringBuilder(" [").append(basinComponent.name()).append("] ").toString());
  }

  @Override
  protected void releaseResources() {
    super.releaseResources();
    // The null check turns a second release into a no-op.
    if (cnListener != null) {
      cnListener.detach();
      cnListener = null;
    }
  }

  @Override
  public int getTypeCode() {
    return 2;
  }

  @Override
  public ErosionMethod getErosionMethod() {
    return ErosionMethod.UNSPECIFIED;
  }

  @Override
  protected String getTitle() {
    // Builds one line of the form Project name, Basin name, Method title, with localized labels
    // and three spaces between the groups.
    String projstring =
        new StringBuilder(String.valueOf(hms.Messages.getString("Global_Print_Project"))).append(" ").append(project.name()).toString();
    projstring = projstring.concat(new StringBuilder("   ").append(hms.Messages.getString("Global_Print_Basin")).append(" ").append(basinComponent.name()).toString());
    projstring = projstring.concat(new StringBuilder("   ").append(hms.Messages.getString("Global_Print_Method")).toString());
    projstring = projstring.concat(new StringBuilder(" ").append(hms.Messages.getString("Global_GriddedCN_Title")).toString());

    return projstring;
  }

  @Override
  public BaseflowMethod getBaseflowMethod() {
    return BaseflowMethod.UNSPECIFIED_BASEFLOW;
  }

  @Override
  public LossRateMethod getLossRateMethod() {
    return LossRateMethod.GRIDDED_SCS_LOSS;
  }

  @Override
  public CanopyMethod getCanopyMethod() {
    return CanopyMethod.UNSPECIFIED;
  }

  @Override
  public SurfaceMethod getSurfaceMethod() {
    return SurfaceMethod.UNSPECIFIED;
  }

  @Override
  public TransformMethod getTransformMethod() {
    return TransformMethod.UNSPECIFIED_TRANSFORM;
  }

  public void buildTable(boolean canPrint) {
    registerOpenEditor();

    // Raised until the table is laid out so selectComponent ignores selection events fired during
    // construction.
    suspended = true;

    // Build up data model, columns and rows
    Object[] columns = columnHeaders(basinComponent.getUnitSystem());
    // getRows returns null when no subbasins are selected.
    Object[][] data = getRows();

    EditableTableModel model = new EditableTableModel(data, columns);
    table = new EditableTable(model);

    // Provide the table custom column renderers and editors
    // for aligning attributes to the leading or trailing edge ...
    TableColumnModel columnModel = table.getColumnModel();
    TableColumn column;
    HeaderRenderer header;
    AlignedCellRenderer aligned;
    ComboCellEditor combo;
    TextCellEditor text;

    // Element name
    column = columnModel.getColumn(0);
    aligned = new AlignedCellRenderer();
    aligned.setHorizontalAlignment(SwingConstants.LEADING);
    aligned.setShadeUneditable(true);
    column.setCellRenderer(aligned);

    header = new HeaderRenderer();
    column.setHeaderRenderer(header);

    text = new TextCellEditor();
    column.setCellEditor(new CellEditorAdapter(text));

    // Curve Number Grid
    Vector strings = new Vector();
    List grids = DataManager.findParameterGrids(ParameterGridType.SCS_CURVE_NUMBER);
    Collections.sort(grids, new GridNameComparator());
    // The no-name entry is placed first, ahead of the curve number grid names sorted with
    // GridNameComparator.
    strings.add(hms.Messages.getString("Global_GriddedCN_TableNoName"));
    for (int i = 0; i < grids.size(); i++) {
      ParameterGrid grid = (ParameterGrid) grids.get(i);
      strings.add(grid.getBPart());
    }

    column = columnModel.getColumn(1);
    aligned = new AlignedCellRenderer();
    aligned.setHorizontalAlignment(SwingConstants.TRAILING);
    aligned.setShadeUneditable(true);
    column.setCellRenderer(aligned);

    header = new HeaderRenderer();
    column.setHeaderRenderer(header);

    DefaultComboBoxModel comboModel = new DefaultComboBoxModel(strings);
    combo = new ComboCellEditor(comboModel);
    // refreshCurveNumberChoices later swaps this combo's model, relying on this column keeping a
    // CellEditorAdapter around a ComboCellEditor.
    column.setCellEditor(new CellEditorAdapter(combo));

    // IA Ratio
    column = columnModel.getColumn(2);
    aligned = new AlignedCellRenderer();
    aligned.setHorizontalAlignment(SwingConstants.TRAILING);
    aligned.setShadeUneditable(true);
    column.setCellRenderer(aligned);

    header = new HeaderRenderer();
    column.setHeaderRenderer(header);

    text = new TextCellEditor();
    column.setCellEditor(new CellEditorAdapter(text));

    // Scale Factor
    column = columnModel.getColumn(3);
    aligned = new AlignedCellRenderer();
    aligned.setHorizontalAlignment(SwingConstants.TRAILING);
    aligned.setShadeUneditable(true);
    column.setCellRenderer(aligned);

    header = new HeaderRenderer();
    column.setHeaderRenderer(header);

    text = new TextCellEditor();
    column.setCellEditor(new CellEditorAdapter(text));

    table.setCellSelectionEnabled(true);

    // Configure processing of edits
    model.setColumnEditable(false, 0); // The name column is not editable
    // Grid, ratio and factor are editable only when the basin permits saving; otherwise the whole
    // table is read-only.
    if (basinComponent.savePermitted()) {
      model.setColumnEditable(true, 1); // Grid column editable
      model.setColumnEditable(true, 2); // IA Ratio column editable
      model.setColumnEditable(true, 3); // Scale Factor column editable
    } else {
      model.setColumnEditable(false, 1);
      model.setColumnEditable(false, 2);
      model.setColumnEditable(false, 3);
    }

    // Disable sorting and column reordering
    table.setSortEnabled(false);
    table.setColumnsMovable(false);
    table.setColumnsResizable(false);

    table.setKeyColumn(0);
    table.setRowHeight(20);

    onShow();

    // Calculate desired display layout
    column = columnModel.getColumn(0); // First column
    // Every column is held to 60 to 180 pixels with 120 preferred.
    column.setMinWidth(60);
    column.setPreferredWidth(120);
    column.setMaxWidth(180);

    // Other columns
    for (int i = 1; i < columnModel.getColumnCount(); i++) {
      // After the loop this variable holds the last column, the scale factor, whose maximum is
      // then cut to 155.
      column = columnModel.getColumn(i);
      column.setMinWidth(60);
      column.setPreferredWidth(120);
      column.setMaxWidth(180);
    }

    // Limit the width of the last column
    column.setMaxWidth(155);

    // Use table in a vertically scrollable container
    JScrollPane scroller = new JScrollPane(table);
    scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scroller.setBorder(new EmptyBorder(1, 1, 1, 1));

    // Prevents table from resizing columns automatically
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // Use single interval selection mode
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

    buildLayout(scroller, canPrint);

    suspended = false;
    table.repaint();
  }

  @Override
  public boolean applyChanges(boolean reload) {
    table.setEditingEnabled(true);
    // Suspended so selectComponent queues no row refreshes while the loss rates are being written.
    suspended = true;

    boolean returnval = true;
    int total = 0;
    int rows = table.getRowCount();
    for (int i = 0; i < rows; i++) {
      int numval = 0;
      int denomval = 0;
      String basinname = (String) table.getValueAt(i, 0);
      BasinElement2 element = (BasinElement2) basinComponent.getElement(basinname);
      GriddedScsLossRate lossrate = (GriddedScsLossRate) element.getLossRate();

      // Each setter returns a status code; the two codes are summed below, and any nonzero sum
      // marks the apply as failed while later rows are still written.
      numval = lossrate.setInitialAbstractionRatio((String) table.getValueAt(i, 2));
      denomval = lossrate.setScaleFactor((String) table.getValueAt(i, 3));

      // The no-name entry clears the grid selection
      String grid = (String) table.getValueAt(i, 1);
      if (grid.compareTo(hms.Messages.getString("Global_GriddedDCN_TableNoName")) == 0) {
        lossrate.setCurveNumberGrid("");
      } else {
        lossrate.setCurveNumberGrid(grid);
      }

      // total is reassigned per row, not accumulated: for example codes 0 and 1 give 1 and set the
      // result to false, which no later row can undo.
      total = numval + denomval;
      if (total != 0) {
        returnval = false;
      }
    }

    suspended = false;
    // With reload set, the table is reloaded from the loss rates just written.
    if (reload) {
      reloadTable(false);
    }

    return returnval;
  }

  @Override
  protected Object[][] getRows() {
    List elements = getSelectedElements();

    // Returns null, meaning no rows, when nothing is selected.
    if (elements == null || elements.size() < 1) {
      return null;
    }

    int rows = elements.size();
    if (rows < 1) {
      return null;
    }

    // Sort order 1 uses the basin's element order, 0 uses BasinComparator, and any other value
    // keeps the selection order.
    if (getSortOrder() == 1) {
      Collections.sort(elements, new BasinOrderComparator(basinComponent));
    } else if (getSortOrder() == 0) {
      Collections.sort(elements, new hms.model.basin.BasinComparator());
    }

    // One row per element, with the same four columns as columnHeaders.
    Object[][] tm = new Object[rows][4];

    for (int i = 0; i < rows; i++) {
      BasinElement2 element = (BasinElement2) elements.get(i);
      tm[i][0] = element.getName();

      GriddedScsLossRate lossrate = (GriddedScsLossRate) element.getLossRate();
      if ((lossrate.getCurveNumberGrid() != null) && lossrate.getCurveNumberGrid().length() > 0) {
        tm[i][1] = lossrate.getCurveNumberGrid();
      } else {
        tm[i][1] = hms.Messages.getString("Global_GriddedCN_TableNoName");
      }

      // Make sure the grid has not been deleted!
      if (DataManager.findParameterGrid(lossrate.getCurveNumberGrid(), ParameterGridType.SCS_CURVE_NUMBER) == null) {
        // A name that matches no current curve number grid is shown as the no-name label too, so
        // the cell does not name a grid that is gone.
        tm[i][1] = hms.Messages.getString("Global_GriddedCN_TableNoName");
      }

      // Check if they are specified
      if (lossrate.getInitialAbstractionRatio().getValue().isDefined()) {
        tm[i][2] = lossrate.getInitialAbstractionRatio().toString();
      } else {
        // An undefined ratio or factor is shown as an empty cell.
        tm[i][2] = new String();
      }

      if (lossrate.getScaleFactor().getValue().isDefined()) {
        tm[i][3] = lossrate.getScaleFactor().toString();
      } else {
        tm[i][3] = new String();
      }
    }
    return tm;
  }

  @Override
  protected void setSelectionMode2(int row) {
  }

  @Override
  protected void selectComponent(String name) {
    // Ignored while the table is being built or changes are being applied.
    if (suspended) {
      return;
    }

    // Deferred with invokeLater so the row is refreshed after the current event finishes;
    // CNRowUpdater itself checks whether the panel was disposed by then.
    SwingUtilities.invokeLater(new CNRowUpdater(this, name));
  }

  private Object[] columnHeaders(int selectionMode) {
    // Header order must match the column indexes used by getRows, applyChanges and the row
    // updater.
    String[] names = new String[4];

    names[0] = hms.Messages.getString("Global_GriddedCN_Subbasin");
    names[1] = hms.Messages.getString("Global_GriddedCN_CNGrid");
    names[2] = hms.Messages.getString("Global_GriddedCN_Ratio");
    names[3] = hms.Messages.getString("Global_GriddedCN_Factor"); // Scale Factor

    return (names);
  }

  /**
   * Rebuilds the grid choices from the current curve number grids, sorted with the data name
   * comparator, puts the no-name entry at index 0, and installs them as a new model on column 1's
   * combo editor. Cell values are not changed here; replaceCurveNumber updates rows that named a
   * removed or renamed grid.
   */
  protected void refreshCurveNumberChoices() {
    Vector strings = new Vector();
    List grids = DataManager.findParameterGrids(ParameterGridType.SCS_CURVE_NUMBER);
    for (int i = 0; i < grids.size(); i++) {
      ParameterGrid grid = (ParameterGrid) grids.get(i);
      strings.add(grid.getBPart());
    }
    Collections.sort(strings, hms.model.data.DataUtil.getNameComparator());
    strings.add(0, hms.Messages.getString("Global_GriddedCN_TableNoName"));

    DefaultComboBoxModel model = new DefaultComboBoxModel(strings);

    TableColumn column = table.getColumnModel().getColumn(1);
    CellEditorAdapter choice = (CellEditorAdapter) column.getCellEditor();
    ComboCellEditor combo = (ComboCellEditor) choice.getEditor();
    combo.setModel(model);
  }

  protected void replaceCurveNumber(String oldgrid, String newgrid) {
    // Rewrites column 1 of every row whose grid matches oldgrid under the data name comparator;
    // the listener passes the no-name label as newgrid when a grid is removed and the new name
    // when it is renamed. Only the displayed value is set, not the original value.
    EditableTableModel model = (EditableTableModel) table.getModel();
    int rows = model.getRowCount();
    for (int i = 0; i < rows; i++) {
      String grid = (String) model.getValueAt(i, 1);

      // Update any references to renamed curve number grids
      if (DataUtil.getNameComparator().equals(grid, oldgrid)) {
        model.setValueAt(newgrid, i, 1);
      }
    }
  }
}
