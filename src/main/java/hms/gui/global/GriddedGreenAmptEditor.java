/*
 * Shows one table row per selected basin element with its gridded Green and Ampt loss-rate
 * settings, where each of five columns picks a parameter grid by name from a combo box whose first
 * entry is a "no grid" placeholder. initTable builds the rows through getRows and installs a
 * renderer and combo editor on each column. applyChanges writes each row back into the element's
 * GriddedGreenAmpt and turns the placeholder into an empty name. The shared suspended flag is
 * raised during both, which makes selectComponent drop refresh requests. The refresh and replace
 * methods rework an existing table, so initTable must run first.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.GriddedGreenAmpt;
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
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.CellEditor;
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
 * Panel to edit a gridded green and ampt method.
 * 
 */
public class GriddedGreenAmptEditor extends BaseflowTablePanel {

  /** listener on the data set, removed on dispose */
  private GriddedParameterListener dataListener;

  /*----------------------------------------------------------------------------------------------*/
  public GriddedGreenAmptEditor(Project proj, Basin2 basin, List subbasins, boolean canPrint) {
    // initTable, called last, reads basinComponent and the project's parameter grids, so the
    // superclass setup has to come first.
    super(proj, basin, subbasins);

    DataSet dataSet = DataManager.getParameterGridManager();
    // The listener gets this panel twice plus the parameter grid data set; it stays attached until
    // releaseResources detaches it.
    dataListener = new GriddedParameterListener(this, this, dataSet);

    initTable(canPrint);
  }

  @Override
  public String getDescription() {
    // The title is followed by the basin name in brackets, e.g. title + " [Basin1] ".
    return Messages.getString("Global_GriddedGreenAmpt_Title").concat(" [" + basinComponent.name() + "] ");
  }
  
  @Override
  protected void releaseResources() {
    // Base resources are released first; because the field is cleared after detaching, a second
    // call skips the detach.
    super.releaseResources();
    if (dataListener != null) {
      dataListener.detach();
      dataListener = null;
    }
  }

  /*----------------------------------------------------------------------------------------------*/

  /**
   * return the method code for this panel
   * 
   * @return the method code
   */
  @Override
  public int getTypeCode() {
    return 2;
  }
  
  @Override
  protected String getTitle(){
    // Builds one line of labelled parts (project, basin, method), each group separated by three
    // spaces.
    String text = Messages.getString("Global_Print_Project") + " " + project.name();
    text += "   " + Messages.getString("Global_Print_Basin")+  " " + basinComponent.name();
    text += "   " +  Messages.getString("Global_Print_Method");
    text += " " + Messages.getString("Global_GriddedGreenAmpt_Title");
    return text;
  }

  @Override
  public ErosionMethod getErosionMethod() {
    return ErosionMethod.UNSPECIFIED;
  }

  @Override
  public BaseflowMethod getBaseflowMethod() {
    return BaseflowMethod.UNSPECIFIED_BASEFLOW;
  }

  @Override
  public LossRateMethod getLossRateMethod() {
    // This is the only method getter here that returns a specific method; the erosion, baseflow,
    // canopy, surface and transform getters all return their unspecified constants.
    return LossRateMethod.GRIDDED_GREEN_AMPT;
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

  /*----------------------------------------------------------------------------------------------*/

  public void initTable(boolean canPrint) {
    // suspended stays true until the end of this method, so selectComponent ignores any refresh
    // request raised while the model and columns are being set up.
    registerOpenEditor();

    suspended = true;

    /* create table */
    Object[] colTitles = getColumnNames(basinComponent.getUnitSystem());

    // getRows returns null when no elements are selected, and that null is what the model is then
    // built from.
    Object[][] rowData = getRows();
    EditableTableModel model = new EditableTableModel(rowData, colTitles);
    table = new EditableTable(model);

    // configure columns
    TableColumnModel columnModel = table.getColumnModel();

    // col 0 Basin Element Name
    TableColumn column = columnModel.getColumn(0);

    // Name column: left-aligned text; an editor is installed here, but the column is made
    // read-only further down.
    AlignedCellRenderer renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.LEADING);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    TextCellEditor cellEditor = new TextCellEditor();
    column.setCellEditor(new CellEditorAdapter(cellEditor));

    /* Initial Moisture Choices */
    Vector initialChoices = new Vector();
    // Each choice list holds the placeholder entry first, then the grid B parts in
    // GridNameComparator order; the placeholder is what getRows shows for an unset name and what
    // applyChanges maps back to an empty name. For example, two water-content grids give a
    // three-entry list.
    List moistureChoices = DataManager.findParameterGrids(ParameterGridType.WATER_CONTENT);
    Collections.sort(moistureChoices, new GridNameComparator());
    initialChoices.add(Messages.getString("Global_GriddedGreenAmpt_TableNoName"));
    for (int i = 0; i < moistureChoices.size(); i++) {
      ParameterGrid grid = (ParameterGrid) moistureChoices.get(i);
      initialChoices.add(grid.getBPart());
    }

    /* Saturated Moisture Choices */
    Vector saturatedChoices = new Vector();
    // Saturated content draws on the same WATER_CONTENT grids as initial content, so both lists
    // hold the same names.
    List saturatedGrids = DataManager.findParameterGrids(ParameterGridType.WATER_CONTENT);
    Collections.sort(saturatedGrids, new GridNameComparator());
    saturatedChoices.add(Messages.getString("Global_GriddedGreenAmpt_TableNoName"));
    for (int i = 0; i < saturatedGrids.size(); i++) {
      ParameterGrid grid = (ParameterGrid) saturatedGrids.get(i);
      saturatedChoices.add(grid.getBPart());
    }

    /* Wet Front Suction Choices */
    Vector frontChoices = new Vector();
    // Wet front suction is chosen from WATER_POTENTIAL grids.
    List suctionGrids = DataManager.findParameterGrids(ParameterGridType.WATER_POTENTIAL);
    Collections.sort(suctionGrids, new GridNameComparator());
    frontChoices.add(Messages.getString("Global_GriddedGreenAmpt_TableNoName"));
    for (int i = 0; i < suctionGrids.size(); i++) {
      ParameterGrid grid = (ParameterGrid) suctionGrids.get(i);
      frontChoices.add(grid.getBPart());
    }

    /* Conductivity Choices */
    Vector conductivityChoices = new Vector();
    // Conductivity is chosen from PERCOLATION_RATE grids.
    List conductivityGrids = DataManager.findParameterGrids(ParameterGridType.PERCOLATION_RATE);
    Collections.sort(conductivityGrids, new GridNameComparator());
    conductivityChoices.add(Messages.getString("Global_GriddedGreenAmpt_TableNoName"));
    for (int i = 0; i < conductivityGrids.size(); i++) {
      ParameterGrid grid = (ParameterGrid) conductivityGrids.get(i);
      conductivityChoices.add(grid.getBPart());
    }

    /* Impervious Choices */
    Vector imperviousChoices = new Vector();
    // Imperviousness is chosen from IMPERVIOUS_AREA grids.
    List imperviousGrids = DataManager.findParameterGrids(ParameterGridType.IMPERVIOUS_AREA);
    Collections.sort(imperviousGrids, new GridNameComparator());
    imperviousChoices.add(Messages.getString("Global_GriddedGreenAmpt_TableNoName"));
    for (int i = 0; i < imperviousGrids.size(); i++) {
      ParameterGrid grid = (ParameterGrid) imperviousGrids.get(i);
      imperviousChoices.add(grid.getBPart());
    }

    // col 1 Initial Moisture Content
    column = columnModel.getColumn(1);
    // Columns 1 to 5 share the same trailing-aligned renderer setup, but each gets its own combo
    // model, so a later refresh of one column's choices leaves the other columns untouched.
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.TRAILING);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    DefaultComboBoxModel comboModel = new DefaultComboBoxModel(initialChoices);
    ComboCellEditor comboCellEditor = new ComboCellEditor(comboModel);
    column.setCellEditor(new CellEditorAdapter(comboCellEditor));

    // col 2 Saturated Moisture Content
    column = columnModel.getColumn(2);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.TRAILING);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    comboModel = new DefaultComboBoxModel(saturatedChoices);
    comboCellEditor = new ComboCellEditor(comboModel);
    column.setCellEditor(new CellEditorAdapter(comboCellEditor));

    // col 3 Wet Front Suction
    column = columnModel.getColumn(3);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.TRAILING);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    comboModel = new DefaultComboBoxModel(frontChoices);
    comboCellEditor = new ComboCellEditor(comboModel);
    column.setCellEditor(new CellEditorAdapter(comboCellEditor));

    // col 4 Conductivity
    column = columnModel.getColumn(4);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.TRAILING);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    comboModel = new DefaultComboBoxModel(conductivityChoices);
    comboCellEditor = new ComboCellEditor(comboModel);
    column.setCellEditor(new CellEditorAdapter(comboCellEditor));

    // col 5 Impervious
    column = columnModel.getColumn(5);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(SwingConstants.TRAILING);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    comboModel = new DefaultComboBoxModel(imperviousChoices);
    comboCellEditor = new ComboCellEditor(comboModel);
    column.setCellEditor(new CellEditorAdapter(comboCellEditor));

    /* set editible characteristics */
    table.setCellSelectionEnabled(true);
    // Column 0 is always read-only; columns 1 to 5 follow savePermitted, so a basin that cannot be
    // saved shows a fully read-only table.
    model.setColumnEditable(false, 0); /* set the name column not editible */

    if (basinComponent.savePermitted()) {
      model.setColumnEditable(true, 1);
      model.setColumnEditable(true, 2);
      model.setColumnEditable(true, 3);
      model.setColumnEditable(true, 4);
      model.setColumnEditable(true, 5);
    } else {
      model.setColumnEditable(false, 1);
      model.setColumnEditable(false, 2);
      model.setColumnEditable(false, 3);
      model.setColumnEditable(false, 4);
      model.setColumnEditable(false, 5);
    }

    /* Turn off viewing of Vertical and Horizontal Lines */
    table.setShowHorizontalLines(false); // No horizontal lines
    table.setShowVerticalLines(false); // no vertical lines
    table.setGridVisible(false); // No grid lines

    /* Turn off columnm reordering */
    table.setKeyColumn(0);
    table.setRowHeight(20); // a bit taller

    onShow();

    /* column widths */
    column = columnModel.getColumn(0);
    // Every column, name included, gets a minimum of 60, a preferred width of 120 and a maximum of
    // 180 pixels; with six columns the preferred total is 6 x 120 = 720 pixels.
    column.setMinWidth(60);
    column.setPreferredWidth(120);
    column.setMaxWidth(180);
    for (int col = 1; col < columnModel.getColumnCount(); col++) {
      column = columnModel.getColumn(col);
      column.setMinWidth(60);
      column.setPreferredWidth(120);
      column.setMaxWidth(180);
    }

    // Auto-resize is turned off below, so a viewport narrower than the summed widths (720 pixels
    // preferred) shows a horizontal scroll bar instead of shrinking the columns.
    JScrollPane scrollPanel = new JScrollPane(table);
    scrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scrollPanel.setBorder(new EmptyBorder(1, 1, 1, 1));

    /* we handle column resizeing */
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

    // suspended is cleared only after the layout is built; the table is then repainted to show the
    // finished rows.
    buildLayout(scrollPanel, canPrint);
    suspended = false;
    table.repaint();
  }

  @Override
  public boolean applyChanges(boolean reload) {
    // Any open cell edit is ended before the rows are read, so the values written back include it.
    table.stopEditing(true);

    /* suppress editage */
    suspended = true;

    // allZero starts true and becomes false once any row's five setter results sum to non-zero;
    // with no rows it stays true.
    boolean allZero = true;
    int nrows = table.getRowCount();
    for (int i = 0; i < nrows; i++) {
      // Column 0 holds the element name written by getRows and is used to find the BasinElement2;
      // the cast below throws if its loss rate is not a GriddedGreenAmpt.
      String name = (String) table.getValueAt(i, 0);

      BasinElement2 be = (BasinElement2) basinComponent.getElement(name);
      GriddedGreenAmpt greenAmpt = (GriddedGreenAmpt) be.getLossRate();

      int initialMoistureDeficit = 0;
      int saturatedMoistureDeficit = 0;
      int wetFrontSuction = 0;
      int conductivity = 0;
      int imperviousness = 0;

      String initialGridName = (String) table.getValueAt(i, 1);
      // Placeholder text means "no grid" and is passed as an empty name; any other text is passed
      // as the grid name. Each setter's int result is used only for the allZero test.
      if (initialGridName.compareTo(Messages.getString("Global_GriddedGreenAmpt_TableNoName")) == 0) {
        initialMoistureDeficit = greenAmpt.setInitialContentGridName("");
      } else {
        initialMoistureDeficit = greenAmpt.setInitialContentGridName(initialGridName);
      }

      String saturatedGridName = (String) table.getValueAt(i, 2);
      if (saturatedGridName.compareTo(Messages.getString("Global_GriddedGreenAmpt_TableNoName")) == 0) {
        saturatedMoistureDeficit = greenAmpt.setMaximumContentGridName("");
      } else {
        saturatedMoistureDeficit = greenAmpt.setMaximumContentGridName(saturatedGridName);
      }

      String frontGridName = (String) table.getValueAt(i, 3);
      if (frontGridName.compareTo(Messages.getString("Global_GriddedGreenAmpt_TableNoName")) == 0) {
        wetFrontSuction = greenAmpt.setSuctionGridName("");
      } else {
        wetFrontSuction = greenAmpt.setSuctionGridName(frontGridName);
      }

      String conductivityGridName = (String) table.getValueAt(i, 4);
      if (conductivityGridName.compareTo(Messages.getString("Global_GriddedGreenAmpt_TableNoName")) == 0) {
        conductivity = greenAmpt.setConductivityGridName("");
      } else {
        conductivity = greenAmpt.setConductivityGridName(conductivityGridName);
      }

      String imperviousGridName = (String) table.getValueAt(i, 5);
      if (imperviousGridName.compareTo(Messages.getString("Global_GriddedGreenAmpt_TableNoName")) == 0) {
        imperviousness = greenAmpt.setImperviousGridName("");
      } else {
        imperviousness = greenAmpt.setImperviousGridName(imperviousGridName);
      }

      // Example: results 0, 0, 1, 0, 0 sum to 1, so allZero becomes false and the method returns
      // false.
      if((initialMoistureDeficit + saturatedMoistureDeficit +
           wetFrontSuction + conductivity + imperviousness) != 0) {
            allZero = false;
      }
    }
    /* unsuppress editage */
    suspended = false;
    if (reload) {
      reloadTable(false);
    }
    // True only when every setter call on every row returned values summing to zero per row.
    return allZero;
  }
  
  /**
   * Build the rows data
   * 
   * @return Object[][]
   */
  @Override
  protected Object[][] getRows() {

    // Returns null, not an empty array, when nothing is selected.
    List elements = getSelectedElements();
    if (elements == null || elements.size() < 1) {
      return null;
    }

    int numRows = elements.size();
    if (numRows < 1) {
      return null;
    }

    /* sort by the selected order */
    if (getSortOrder() == 1) {
      Collections.sort(elements, new BasinOrderComparator(basinComponent));
    } else if (getSortOrder() == 0) {
      Collections.sort(elements, new BasinComparator());
    }

    int col = 0;
    // Six columns: element name, then the initial content, saturated content, wet front suction,
    // conductivity and impervious grid names.
    Object[][] rowData = new Object[numRows][6];
    for (int i = 0; i < numRows; i++) {
      BasinElement2 be = (BasinElement2) elements.get(i);

      /* Column zero is the Basin Element Name */
      col = 0;
      rowData[i][col] = be.getName();

      col = 1;
      GriddedGreenAmpt greenAmpt = (GriddedGreenAmpt) be.getLossRate();
      // A cell shows the stored name only if it is non-empty and a grid of the matching type
      // exists under it; otherwise it shows the placeholder.
      if (greenAmpt.getInitialContentGridName() != null && greenAmpt.getInitialContentGridName().length() > 0) {
        rowData[i][col] = greenAmpt.getInitialContentGridName();
      } else {
        rowData[i][col] = Messages.getString("Global_GriddedGreenAmpt_TableNoName");
      }

      // This lookup overrides the text set above. Example: a stored name "soilA" with no
      // WATER_CONTENT grid by that name still shows the placeholder.
      ParameterGrid parameterGrid = DataManager.findParameterGrid(greenAmpt.getInitialContentGridName(),
          ParameterGridType.WATER_CONTENT);
      if (parameterGrid == null) {
        rowData[i][col] = Messages.getString("Global_GriddedGreenAmpt_TableNoName");
      }

      col = 2;
      if (greenAmpt.getMaximumContentGridName() != null && greenAmpt.getMaximumContentGridName().length() > 0) {
        rowData[i][col] = greenAmpt.getMaximumContentGridName();
      } else {
        rowData[i][col] = Messages.getString("Global_GriddedGreenAmpt_TableNoName");
      }
      parameterGrid = DataManager.findParameterGrid(greenAmpt.getMaximumContentGridName(),
                                                    ParameterGridType.WATER_CONTENT);
      if (parameterGrid == null) {
        rowData[i][col] = Messages.getString("Global_GriddedGreenAmpt_TableNoName");
      }

      col = 3;
      if (greenAmpt.getSuctionGridName() != null && greenAmpt.getSuctionGridName().length() > 0) {
        rowData[i][col] = greenAmpt.getSuctionGridName();
      } else {
        rowData[i][col] = Messages.getString("Global_GriddedGreenAmpt_TableNoName");
      }
      parameterGrid = DataManager.findParameterGrid(greenAmpt.getSuctionGridName(),
                                                    ParameterGridType.WATER_POTENTIAL);
      if (parameterGrid == null) {
        rowData[i][col] = Messages.getString("Global_GriddedGreenAmpt_TableNoName");
      }

      col = 4;
      if (greenAmpt.getConductivityGridName() != null && greenAmpt.getConductivityGridName().length() > 0) {
        rowData[i][col] = greenAmpt.getConductivityGridName();
      } else {
        rowData[i][col] = Messages.getString("Global_GriddedGreenAmpt_TableNoName");
      }
      parameterGrid = DataManager.findParameterGrid(greenAmpt.getConductivityGridName(),
                                                    ParameterGridType.PERCOLATION_RATE);
      if (parameterGrid == null) {
        rowData[i][col] = Messages.getString("Global_GriddedGreenAmpt_TableNoName");
      }

      col = 5;
      if (greenAmpt.getImperviousGridName() != null && greenAmpt.getImperviousGridName().length() > 0) {
        rowData[i][col] = greenAmpt.getImperviousGridName();
      } else {
        rowData[i][col] = Messages.getString("Global_GriddedGreenAmpt_TableNoName");
      }
      parameterGrid = DataManager.findParameterGrid(greenAmpt.getImperviousGridName(),
                                                    ParameterGridType.IMPERVIOUS_AREA);
      if (parameterGrid == null) {
        rowData[i][col] = Messages.getString("Global_GriddedGreenAmpt_TableNoName");
      }
    }
    return rowData;
  }

  /**
   * Left empty, so this hook has no effect for this panel.
   */
  @Override
  protected void setSelectionMode2(int rowIndex) {
  }

  /**
   * Schedule a refresh for the named element unless edits are suppressed
   * 
   * @param name java.lang.String
   */
  @Override
  protected void selectComponent(String name) {
    // While suspended (during table build or apply), requests are dropped rather than queued;
    // otherwise a GreenAmptRowUpdater for the name runs later on the event dispatch thread, after
    // the current event is handled.
    if (suspended) {
      return;
    }

    // enquque the refresh to occur (later)
    SwingUtilities.invokeLater(new GreenAmptRowUpdater(this, name));
  }

  /**
   * Six headers, in the same order as the row array columns filled by getRows.
   */
  private Object[] getColumnNames(int digits) {
    Object columnNames[] = new String[6];
    columnNames[0] = Messages.getString("Global_GriddedGreenAmpt_Subbasin");
    columnNames[1] = Messages.getString("Global_GriddedGreenAmpt_InitialContent");
    columnNames[2] = Messages.getString("Global_GriddedGreenAmpt_SaturatedContent");
    columnNames[3] = Messages.getString("Global_GriddedGreenAmpt_WetFrontSuction");
    columnNames[4] = Messages.getString("Global_GriddedGreenAmpt_Conductivity");
    columnNames[5] = Messages.getString("Global_GriddedGreenAmpt_Impervious");
    return columnNames;
  }

  /**
   * Refresh the grid choices in the initial content column
   */
  protected void refreshInitialContentOptions() {
    // Rebuilds column 1's choices from the current WATER_CONTENT grids. The names are sorted first
    // and the placeholder is inserted at index 0 afterwards, so it stays first whatever the
    // comparator does with it.
    Vector options = new Vector();

    /* Initial Moisture Grids */
    List grids = DataManager.findParameterGrids(ParameterGridType.WATER_CONTENT);
    for (int i = 0; i < grids.size(); i++) {
      ParameterGrid grid = (ParameterGrid) grids.get(i);
      options.add(grid.getBPart());
    }
    Collections.sort(options, DataUtil.getNameComparator());
    // This entry uses the same message key that initTable uses and getRows writes.
    options.add(0, Messages.getString("Global_GriddedGreenAmpt_TableNoName"));

    /* refresh the combo box model in the table */
    DefaultComboBoxModel comboModel = new DefaultComboBoxModel(options);
    // Swaps a new model into the existing editor. The casts rely on the CellEditorAdapter wrapping
    // a ComboCellEditor that initTable installed, so this must not run before initTable.
    TableColumnModel columns = table.getColumnModel();
    TableColumn column = columns.getColumn(1);
    CellEditor cellEditor = column.getCellEditor();
    CellEditorAdapter adapter = (CellEditorAdapter) cellEditor;
    ComboCellEditor comboCellEditor = (ComboCellEditor) adapter.getEditor();
    comboCellEditor.setModel(comboModel);
  }

  /**
   * Refresh the grid choices in the saturated content column
   */
  protected void refreshSaturatedContentOptions() {
    // Same steps as the initial content refresh, for column 2 and the same WATER_CONTENT grids.
    Vector options = new Vector();

    /* Saturated Moisture Grids */
    List grids = DataManager.findParameterGrids(ParameterGridType.WATER_CONTENT);
    for (int i = 0; i < grids.size(); i++) {
      ParameterGrid grid = (ParameterGrid) grids.get(i);
      options.add(grid.getBPart());
    }
    Collections.sort(options, DataUtil.getNameComparator());
    options.add(0, Messages.getString("Global_GriddedGreenAmpt_TableNoName"));

    /* refresh the combo box model in the table */
    DefaultComboBoxModel comboModel = new DefaultComboBoxModel(options);
    TableColumnModel columns = table.getColumnModel();
    TableColumn column = columns.getColumn(2);
    CellEditor cellEditor = column.getCellEditor();
    CellEditorAdapter adapter = (CellEditorAdapter) cellEditor;
    ComboCellEditor comboCellEditor = (ComboCellEditor) adapter.getEditor();
    comboCellEditor.setModel(comboModel);
  }

  /**
   * Refresh the grid choices in the wet front suction column
   */
  protected void refreshWetFrontOptions() {
    // Same steps for column 3, using WATER_POTENTIAL grids.
    Vector options = new Vector();

    /* Wet Front Suction Grids */
    List grids = DataManager.findParameterGrids(ParameterGridType.WATER_POTENTIAL);
    for (int i = 0; i < grids.size(); i++) {
      ParameterGrid grid = (ParameterGrid) grids.get(i);
      options.add(grid.getBPart());
    }
    Collections.sort(options, DataUtil.getNameComparator());
    options.add(0, Messages.getString("Global_GriddedGreenAmpt_TableNoName"));

    /* refresh the combo box model in the table */
    DefaultComboBoxModel comboModel = new DefaultComboBoxModel(options);
    TableColumnModel columns = table.getColumnModel();
    TableColumn column = columns.getColumn(3);
    CellEditor cellEditor = column.getCellEditor();
    CellEditorAdapter adapter = (CellEditorAdapter) cellEditor;
    ComboCellEditor comboCellEditor = (ComboCellEditor) adapter.getEditor();
    comboCellEditor.setModel(comboModel);
  }

  /**
   * Refresh the grid choices in the conductivity column
   */
  protected void refreshConductivityOptions() {
    // Same steps for column 4, using PERCOLATION_RATE grids.
    Vector options = new Vector();

    /* Conductivity Grids */
    List grids = DataManager.findParameterGrids(ParameterGridType.PERCOLATION_RATE);
    for (int i = 0; i < grids.size(); i++) {
      ParameterGrid grid = (ParameterGrid) grids.get(i);
      options.add(grid.getBPart());
    }
    Collections.sort(options, DataUtil.getNameComparator());
    options.add(0, Messages.getString("Global_GriddedGreenAmpt_TableNoName"));

    /* refresh the combo box model in the table */
    DefaultComboBoxModel comboModel = new DefaultComboBoxModel(options);
    TableColumnModel columns = table.getColumnModel();
    TableColumn column = columns.getColumn(4);
    CellEditor cellEditor = column.getCellEditor();
    CellEditorAdapter adapter = (CellEditorAdapter) cellEditor;
    ComboCellEditor comboCellEditor = (ComboCellEditor) adapter.getEditor();
    comboCellEditor.setModel(comboModel);
  }

  /**
   * Refresh the grid choices in the impervious column
   */
  protected void refreshImperviousOptions() {
    // Same steps for column 5, using IMPERVIOUS_AREA grids.
    Vector options = new Vector();

    /* Impervious Grids */
    List grids = DataManager.findParameterGrids(ParameterGridType.IMPERVIOUS_AREA);
    for (int i = 0; i < grids.size(); i++) {
      ParameterGrid grid = (ParameterGrid) grids.get(i);
      options.add(grid.getBPart());
    }
    Collections.sort(options, DataUtil.getNameComparator());
    options.add(0, Messages.getString("Global_GriddedGreenAmpt_TableNoName"));

    /* refresh the combo box model in the table */
    DefaultComboBoxModel comboModel = new DefaultComboBoxModel(options);
    TableColumnModel columns = table.getColumnModel();
    TableColumn column = columns.getColumn(5);
    CellEditor cellEditor = column.getCellEditor();
    CellEditorAdapter adapter = (CellEditorAdapter) cellEditor;
    ComboCellEditor comboCellEditor = (ComboCellEditor) adapter.getEditor();
    comboCellEditor.setModel(comboModel);
  }

  /**
   * Replaces the name of an initial content grid with a new name
   * @param oldName String
   * @param newName String
   */
  protected void replaceInitialContent(String oldName, String newName) {
    // Only the table model changes here; the loss-rate method gets the new name only when
    // applyChanges writes the rows back. Every row in column 1 that the name comparator's
    // two-argument equals matches to oldName is rewritten.
    EditableTableModel model = (EditableTableModel) table.getModel();
    int rows = model.getRowCount();
    for (int i = 0; i < rows; i++) {
      String grid = (String) model.getValueAt(i, 1);
      if (DataUtil.getNameComparator().equals(grid, oldName)) {
        model.setValueAt(newName, i, 1);
      }
    }
  }

  /**
   * Replaces the name of a saturated content grid with a new name
   * @param oldName String
   * @param newName String
   */
  protected void replaceSaturatedContent(String oldName, String newName) {
    // Same rename, applied to column 2.
    EditableTableModel model = (EditableTableModel) table.getModel();
    int rows = model.getRowCount();
    for (int i = 0; i < rows; i++) {
      String grid = (String) model.getValueAt(i, 2);
      if (DataUtil.getNameComparator().equals(grid, oldName)) {
        model.setValueAt(newName, i, 2);
      }
    }
  }

  /**
   * Replaces the name of a wet front grid with a new name
   * @param oldName String
   * @param newName String
   */
  protected void replaceWetFront(String oldName, String newName) {
    // Same rename, applied to column 3.
    EditableTableModel model = (EditableTableModel) table.getModel();
    int rows = model.getRowCount();
    for (int i = 0; i < rows; i++) {
      String grid = (String) model.getValueAt(i, 3);
      if (DataUtil.getNameComparator().equals(grid, oldName)) {
        model.setValueAt(newName, i, 3);
      }
    }
  }

  /**
   * Replaces the name of a conductivity grid with a new name
   * @param oldName String
   * @param newName String
   */
  protected void replaceConductivity(String oldName, String newName) {
    // Same rename, applied to column 4.
    EditableTableModel model = (EditableTableModel) table.getModel();
    int rows = model.getRowCount();
    for (int i = 0; i < rows; i++) {
      String grid = (String) model.getValueAt(i, 4);
      if (DataUtil.getNameComparator().equals(grid, oldName)) {
        model.setValueAt(newName, i, 4);
      }
    }
  }

  /**
   * Replaces the name of an impervious grid with a new name
   * @param oldName String
   * @param newName String
   */
  protected void replaceImpervious(String oldName, String newName) {
    // Same rename, applied to column 5.
    EditableTableModel model = (EditableTableModel) table.getModel();
    int rows = model.getRowCount();
    for (int i = 0; i < rows; i++) {
      String grid = (String) model.getValueAt(i, 5);
      if (DataUtil.getNameComparator().equals(grid, oldName)) {
        model.setValueAt(newName, i, 5);
      }
    }
  }

}
