/*
 * Shows the Snyder transform parameters of the selected sub basins in three editable Swing tables,
 * one tab per SnyderMethodType (standard, Ft. Worth, Tulsa), each holding the elements whose
 * TransformSource reports that type. The getXRows builders turn element values into row arrays,
 * which the create, refresh, update and show methods write into each EditableTableModel as
 * original and current values; the checkX methods hand the cell text back to the element's find
 * methods. The inherited suspended flag makes the refresh and update methods return at once while
 * tables are rebuilt or checked. Printing counts pages per table, then draws one table's header
 * and rows per page, carrying row indices and printed flags between calls.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.ErosionMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.SnyderMethodType;
import hms.model.basin.transform.TransformSource;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Editor for the Snyder transform parameters of the sub basins, with one
 * table each for the standard, Ft. Worth and Tulsa variants.
 */
public class SnyderMethodEditor extends BaseflowTablePanel {

  /**
   * Tabs are added in the order standard, Ft. Worth, Tulsa, so initTables selects index 1 or 2 by
   * that order when choosing the first tab that has rows.
   */
  protected JTabbedPane tabPane;
  protected JScrollPane standardScroll;
  protected JScrollPane ftWorthScroll;
  protected JScrollPane tulsaScroll;
  /**
   * The standard table and the print state that belongs to it; the Ft. Worth and Tulsa groups
   * below have the same fields with the same roles for their own tables.
   */
  protected EditableTable standardTable;
  /**
   * Vertical drawing position in the page. computeStandardPages uses it as a running total while
   * counting pages. print sets it to 0 and then adds the height returned by drawStandardHeader, so
   * drawStandardRows starts below the column headers.
   */
  protected double standardPrintY;
  /**
   * Right edge x of each printed column, in page units after the imageable translation.
   * drawStandardHeader fills it and drawStandardRows reads it, so the header has to be drawn
   * before the rows on the same page.
   */
  protected int[] standardColumnX;
  /**
   * Index of the next model row to print. It is carried across print calls so that a table
   * spanning several pages continues where the previous page stopped; page 0 resets it to 0.
   */
  protected int standardRowIndex;
  /**
   * Zero-based page counter within this table's printout. It starts at -1, is set to 0 on page
   * index 0, and goes up by one after each page of this table is drawn; the printed page label
   * shows it plus one.
   */
  protected int standardPage=-1;
  /**
   * Number of pages computed for this table; 0 when the table has no named rows. A page label is
   * drawn only when this is greater than 1.
   */
  protected int standardPageCount;
  /**
   * Font chosen by computeStandardPages so that the table fits the imageable width. print sets it
   * on the table for the duration of a page and then restores the table's own font.
   */
  protected Font standardFont;
  /**
   * Set once the last row has been drawn, or on page 0 when the table has no named rows, so that
   * print moves on to the next table.
   */
  protected boolean standardPrinted;

  /**
   * Ft. Worth table with its print state; the fields mirror the standard group in meaning and in
   * the methods that set them.
   */
  protected EditableTable ftWorthTable;
  protected double ftWorthPrintY;
  protected int[] ftWorthColumnX;
  protected int ftWorthRowIndex;
  protected int ftWorthPage=-1;
  protected int ftWorthPageCount;
  protected Font ftWorthFont;
  protected boolean ftWorthPrinted;

  /**
   * Tulsa table with its print state; the fields mirror the standard group in meaning and in the
   * methods that set them.
   */
  protected EditableTable tulsaTable;
  protected double tulsaPrintY;
  protected int[] tulsaColumnX;
  protected int tulsaRowIndex;
  protected int tulsaPage=-1;
  protected int tulsaPageCount;
  protected Font tulsaFont;
  protected boolean tulsaPrinted;

  /**
   * One SnyderTransformAdapter per element handled by this editor. Entries are added by
   * loadElements and highlightElement; removeElement and clearListeners call detach on the
   * adapters they take out.
   */
  private List editedElements = new ArrayList();

  /**
   * super must run first because initTables reads basinComponent, the selection and the sort order
   * set up by the base panel.
   */
  public SnyderMethodEditor(Project proj, Basin2 b, List list,
                            boolean canPrint) {
    super(proj, b, list);
    initTables(canPrint);
  }

  /**
   * Returns an identifier for this editor, which can be displayed to the
   * user.  Useful as an identifier in dialog box titles.
   */
  @Override
  public String getDescription() {
    // Produces the localized title followed by the basin name in square brackets and a trailing
    // space.
    return Messages.get("Global_Snyder_Title").concat("["+basinComponent.name()+"] ");
  }

  /**
   * The value 3 is tested by onComponentRenamed, onComponentSelected and onComponentRemoved; a
   * subclass returning another code makes those handlers do nothing.
   */
  @Override
  public int getTypeCode() {
    return 3;
  }

  /**
   * Returns the erosion method this panel is responsible for.
   */
  @Override
  public ErosionMethod getErosionMethod(){
    return ErosionMethod.UNSPECIFIED;
  }

  /**
   * Returns the transform method this panel is responsible for.
   */
  @Override
  public TransformMethod getTransformMethod(){
    // SNYDER is the one method this panel reports; the other method getters return their
    // unspecified values.
    return TransformMethod.SNYDER;
  }

  /**
   * Returns the baseflow method this panel is responsible for.
   */
  @Override
  public BaseflowMethod getBaseflowMethod(){
    return BaseflowMethod.UNSPECIFIED_BASEFLOW;
  }

  /**
   * Returns the loss rate method this panel is responsible for.
   */
  @Override
  public LossRateMethod getLossRateMethod(){
    return LossRateMethod.UNSPECIFIED_LOSS_RATE;
  }

  /**
   * Returns the canopy method this panel is responsible for.
   */
  @Override
  public CanopyMethod getCanopyMethod(){
    return CanopyMethod.UNSPECIFIED;
  }

  /**
   * Returns the surface method this panel is responsible for.
   */
  @Override
  public SurfaceMethod getSurfaceMethod(){
    return SurfaceMethod.UNSPECIFIED;
  }

  /**
   * Builds the editor in a fixed order: register it as open, create adapters for the selected
   * elements, build the three tables inside a tab pane, pick the first tab with rows, then lay out
   * the panel. suspended stays true for the whole build so that refresh and update methods
   * triggered during construction return without touching the half-built tables.
   */
  public void initTables(boolean canPrint) {

    registerOpenEditor();

    // set initial values of element collections
    loadElements();

    // Raised before the tables exist; refresh and update methods check it before reading
    // standardTable, ftWorthTable or tulsaTable.
    suspended = true;
    tabPane = new JTabbedPane(JTabbedPane.TOP);

    // The table must exist before the scroll pane wraps it; the same three steps repeat for the
    // Ft. Worth and Tulsa tables.
    createStandardTable();
    standardScroll = new JScrollPane(standardTable);
    standardScroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.
                                          HORIZONTAL_SCROLLBAR_AS_NEEDED);
    standardScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.
                                        VERTICAL_SCROLLBAR_AS_NEEDED);
    standardScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
    // With auto resize off, the widths set in createStandardTable (60 minimum, 120 preferred, 180
    // maximum) are kept and the horizontal scroll bar appears when the panel is narrower than the
    // table.
    standardTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Single interval selection limits a selection to one contiguous block of rows.
    standardTable.getSelectionModel().setSelectionMode(javax.swing.
        ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    tabPane.addTab(Messages.get("Global_Snyder_Tab1"), standardScroll);

    createFtWorthTable();
    ftWorthScroll = new JScrollPane(ftWorthTable);
    ftWorthScroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.
                                          HORIZONTAL_SCROLLBAR_AS_NEEDED);
    ftWorthScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.
                                        VERTICAL_SCROLLBAR_AS_NEEDED);
    ftWorthScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
    ftWorthTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    ftWorthTable.getSelectionModel().setSelectionMode(javax.swing.
        ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    tabPane.addTab(Messages.get("Global_Snyder_Tab2"), ftWorthScroll);

    createTulsaTable();
    tulsaScroll = new JScrollPane(tulsaTable);
    tulsaScroll.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.
                                          HORIZONTAL_SCROLLBAR_AS_NEEDED);
    tulsaScroll.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.
                                        VERTICAL_SCROLLBAR_AS_NEEDED);
    tulsaScroll.setBorder(new EmptyBorder(1, 1, 1, 1));
    tulsaTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    tulsaTable.getSelectionModel().setSelectionMode(javax.swing.
        ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    tabPane.addTab(Messages.get("Global_Snyder_Tab3"), tulsaScroll);

    // Open on the first tab that has rows
    if (this.countRows(standardTable)<1) {
      // The tab pane opens on index 0 by default. If the standard table has no named rows, the Ft.
      // Worth tab is chosen when it has rows, otherwise the Tulsa tab, even when the Tulsa table
      // is also empty. Example: counts 0, 0, 3 select index 2; counts 0, 2, 5 select index 1.
      if (this.countRows(ftWorthTable)<1) {
        tabPane.setSelectedIndex(2);
      } else {
        tabPane.setSelectedIndex(1);
      }
    }

    // canPrint is passed to the base layout; the printing methods in this class are reached
    // through print.
    buildLayout(tabPane, canPrint);
    // Cleared only after layout, so later element events can refresh the tables.
    suspended = false;
  }

  /**
   * Linear scan of column 0 that stops at the first name matching s under the DataUtil name
   * comparator. An empty model gives false.
   */
  boolean containsValue(TableModel model, String s) {
    boolean r = false;
    for (int i=0; i<model.getRowCount(); i++) {
      String name = (String) model.getValueAt(i, 0);
      if (DataUtil.getNameComparator().equals(name, s)) {
        r = true;
        break;
      }
    }
    return r;
  }

  /**
   * Returns the selected elements whose Snyder method is of the given type.
   */
  protected List getElementsByType(SnyderMethodType type) {
    // The result keeps the order of getSelectedElements and is a new list, so the sorting done in
    // the row builders does not reorder the selection itself.
    List selectedBasins = this.getSelectedElements();
    List r = new ArrayList(selectedBasins.size());
    Iterator i = selectedBasins.iterator();
    while (i.hasNext()) {
      BasinElement2 b = null;
      try {
        // A ClassCastException from this cast or from the TransformSource cast below skips the
        // element, so elements whose transform is not a TransformSource never reach the Snyder
        // tables.
        b = (BasinElement2) i.next();
        TransformSource m =
          (TransformSource) b.getTransform();
        // equals on the method type keeps only the requested variant; an element appears in at
        // most one of the three tables because it has one method type.
        if (m.getMethodType().equals(type)) {
          r.add(b);
        }
      } catch (ClassCastException evt) {
        // not a Snyder element; skip it
      }
    }
    return r;
  }

  /**
   * Builds the standard table with three columns: name, Tp and Cp. The column order must match
   * getStandardRows, which fills the rows, and checkStandardTable, which reads columns 1 and 2
   * back into findTp and findCp.
   */
  protected void createStandardTable() {
    Object[] columnNames = standardColumnNames(basinComponent.getUnitSystem());
    // A null result here means that no selected element uses the standard variant.
    Object[][] rowData = getStandardRows();
    EditableTableModel model = new EditableTableModel(rowData, columnNames);
    standardTable  = new EditableTable(model);
    AlignedCellRenderer cellRenderer = null;
    TextCellEditor textEditor = null;
    // Renderers and editors are attached through the column model, so they follow the columns by
    // position.
    TableColumnModel columnModel = standardTable.getColumnModel();

    // Set up basin name column
    TableColumn basinNameColumn = columnModel.getColumn(0);

    // Assign a leading-aligned renderer to basin name column
    cellRenderer = new AlignedCellRenderer();
    // Leading alignment for names and trailing alignment for the numeric columns.
    cellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
    cellRenderer.setBordered(true);
    basinNameColumn.setCellRenderer(cellRenderer);

    // Assign a special header renderer to basin name column
    basinNameColumn.setHeaderRenderer(new HeaderRenderer());

    // Assign a text editor to the basin name column
    textEditor = new TextCellEditor();
    // An editor is attached to the name column although setColumnEditable(false, 0) below keeps
    // that column read-only.
    basinNameColumn.setCellEditor(new CellEditorAdapter(textEditor));

    // *********************
    // Set up Tp column

    // Assign a trailing-aligned renderer to Tp column
    TableColumn TpColumn = columnModel.getColumn(1);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    cellRenderer.setBordered(true);
    TpColumn.setCellRenderer(cellRenderer);

    // Assign a special header renderer to Tp column
    TpColumn.setHeaderRenderer(new HeaderRenderer());

    // Assign a text editor to the Tp column
    textEditor = new TextCellEditor();
    TpColumn.setCellEditor(new CellEditorAdapter(textEditor));

    // *********************
    // Set up Cp column

    // Assign a trailing-aligned renderer to Cp column
    TableColumn CpColumn = columnModel.getColumn(2);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    cellRenderer.setBordered(true);
    CpColumn.setCellRenderer(cellRenderer);

    // Assign a special header renderer to Cp column
    CpColumn.setHeaderRenderer(new HeaderRenderer());

    // Assign a text editor to the Cp column
    textEditor = new TextCellEditor();
    CpColumn.setCellEditor(new CellEditorAdapter(textEditor));

    // Enable cell selection mode
    standardTable.setCellSelectionEnabled(true);

    // Disable editing of data name column
    model.setColumnEditable(false, 0);

    // Enable editing of the data value columns, if the basin may be saved
    if (basinComponent.savePermitted()) {
      // The value columns become editable only when the basin permits saving; otherwise the table
      // is display only.
      model.setColumnEditable(true, 1);
      model.setColumnEditable(true, 2);
    }
    else {
      model.setColumnEditable(false, 1);
      model.setColumnEditable(false, 2);
    }

    // Disable sorting, deleting and inserting, and specify the key column
    standardTable.setSortEnabled(false);
    // Deleting and inserting rows are disabled because the rows are driven by the selected
    // elements, not by the user.
    standardTable.setDeleteEnabled(false);
    standardTable.setInsertEnabled(false);
    // Column 0 holds the element name, which all the refresh, update and restore loops use to
    // match rows.
    standardTable.setKeyColumn(0);
    // The printing code adds 2 to this height, so a row takes 22 units on paper.
    standardTable.setRowHeight(20);

    // Limit the width of the basin name column
    TableColumn column = columnModel.getColumn(0);
    column.setMinWidth(60);
    column.setPreferredWidth(120);
    column.setMaxWidth(180);

    // Limit the widths of the data columns
    for (int i = 1; i < columnModel.getColumnCount(); i++) {
      // The data columns get the same limits as the name column, so every column stays between 60
      // and 180 wide.
      column = columnModel.getColumn(i);
      column.setMinWidth(60);
      column.setPreferredWidth(120);
      column.setMaxWidth(180);
    }
  }

  /**
   * Builds the Ft. Worth table with seven columns: name, stream length, centroid length, weighted
   * slope, percent urban, percent sand and Cp. getFtWorthRows and checkFtWorthTable use the same
   * column positions 0 to 6, so reordering columns here requires matching changes there.
   */
  protected void createFtWorthTable() {
    // The labels of columns 1 to 3 depend on the basin unit system, as handled in
    // ftWorthColumnNames.
    Object[] columnNames = ftWorthColumnNames(basinComponent.getUnitSystem());
    Object[][] rowData = getFtWorthRows();
    EditableTableModel model = new EditableTableModel(rowData, columnNames);
    ftWorthTable  = new EditableTable(model);
    AlignedCellRenderer cellRenderer = null;
    TextCellEditor textEditor = null;
    TableColumnModel columnModel = ftWorthTable.getColumnModel();

    // Set up basin name column
    TableColumn basinNameColumn = columnModel.getColumn(0);

    // Assign a leading-aligned renderer to basin name column
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
    cellRenderer.setBordered(true);
    basinNameColumn.setCellRenderer(cellRenderer);

    // Assign a special header renderer to basin name column
    basinNameColumn.setHeaderRenderer(new HeaderRenderer());

    // Assign a text editor to the basin name column
    textEditor = new TextCellEditor();
    basinNameColumn.setCellEditor(new CellEditorAdapter(textEditor));

    // *********************
    // Set up Length column

    // Assign a trailing-aligned renderer to Length column
    TableColumn LengthColumn = columnModel.getColumn(1);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    cellRenderer.setBordered(true);
    LengthColumn.setCellRenderer(cellRenderer);

    // Assign a special header renderer to Length column
    LengthColumn.setHeaderRenderer(new HeaderRenderer());

    // Assign a text editor to the Length column
    textEditor = new TextCellEditor();
    LengthColumn.setCellEditor(new CellEditorAdapter(textEditor));

    // *********************
    // Set up Centroid Length column

    // Assign a trailing-aligned renderer to Centroid Length column
    TableColumn CentroidLengthColumn = columnModel.getColumn(2);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    cellRenderer.setBordered(true);
    CentroidLengthColumn.setCellRenderer(cellRenderer);

    // Assign a special header renderer to Centroid Length column
    CentroidLengthColumn.setHeaderRenderer(new HeaderRenderer());

    // Assign a text editor to the Centroid Length column
    textEditor = new TextCellEditor();
    CentroidLengthColumn.setCellEditor(new CellEditorAdapter(textEditor));

    // *********************
    // Set up Slope column

    // Assign a trailing-aligned renderer to Slope column
    TableColumn SlopeColumn = columnModel.getColumn(3);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    cellRenderer.setBordered(true);
    SlopeColumn.setCellRenderer(cellRenderer);

    // Assign a special header renderer to Slope column
    SlopeColumn.setHeaderRenderer(new HeaderRenderer());

    // Assign a text editor to the Slope column
    textEditor = new TextCellEditor();
    SlopeColumn.setCellEditor(new CellEditorAdapter(textEditor));

    // *********************
    // Set up % Urban column

    // Assign a trailing-aligned renderer to % Urban column
    TableColumn PercentUrbanColumn = columnModel.getColumn(4);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    cellRenderer.setBordered(true);
    PercentUrbanColumn.setCellRenderer(cellRenderer);

    // Assign a special header renderer to % Urban column
    PercentUrbanColumn.setHeaderRenderer(new HeaderRenderer());

    // Assign a text editor to the % Urban column
    textEditor = new TextCellEditor();
    PercentUrbanColumn.setCellEditor(new CellEditorAdapter(textEditor));

    // *********************
    // Set up % Sand column

    // Assign a trailing-aligned renderer to % Sand column
    TableColumn PercentSandColumn = columnModel.getColumn(5);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    cellRenderer.setBordered(true);
    PercentSandColumn.setCellRenderer(cellRenderer);

    // Assign a special header renderer to % Sand column
    PercentSandColumn.setHeaderRenderer(new HeaderRenderer());

    // Assign a text editor to the % Sand column
    textEditor = new TextCellEditor();
    PercentSandColumn.setCellEditor(new CellEditorAdapter(textEditor));

    // *********************
    // Set up Cp column

    // Assign a trailing-aligned renderer to Cp column
    TableColumn CpColumn = columnModel.getColumn(6);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    cellRenderer.setBordered(true);
    CpColumn.setCellRenderer(cellRenderer);

    // Assign a special header renderer to Cp column
    CpColumn.setHeaderRenderer(new HeaderRenderer());

    // Assign a text editor to the Cp column
    textEditor = new TextCellEditor();
    CpColumn.setCellEditor(new CellEditorAdapter(textEditor));

    // Enable cell selection mode
    ftWorthTable.setCellSelectionEnabled(true);

    // Disable editing of data name column
    model.setColumnEditable(false, 0);

    // Enable editing of the data value columns, if the basin may be saved
    if (basinComponent.savePermitted()) {
      // Columns 1 to 6 follow the basin's save permission, as in the standard table.
      model.setColumnEditable(true, 1);
      model.setColumnEditable(true, 2);
      model.setColumnEditable(true, 3);
      model.setColumnEditable(true, 4);
      model.setColumnEditable(true, 5);
      model.setColumnEditable(true, 6);
    }
    else {
      model.setColumnEditable(false, 1);
      model.setColumnEditable(false, 2);
      model.setColumnEditable(false, 3);
      model.setColumnEditable(false, 4);
      model.setColumnEditable(false, 5);
      model.setColumnEditable(false, 6);
    }

    // Disable sorting, deleting and inserting, and specify the key column
    ftWorthTable.setSortEnabled(false);
    ftWorthTable.setDeleteEnabled(false);
    ftWorthTable.setInsertEnabled(false);
    ftWorthTable.setKeyColumn(0);
    // Same key column and row height as the standard table, so the page calculations treat all
    // three tables alike.
    ftWorthTable.setRowHeight(20);

    // Limit the width of the basin name column
    TableColumn column = columnModel.getColumn(0);
    column.setMinWidth(60);
    column.setPreferredWidth(120);
    column.setMaxWidth(180);

    // Limit the widths of the data columns
    for (int i = 1; i < columnModel.getColumnCount(); i++) {
      column = columnModel.getColumn(i);
      column.setMinWidth(60);
      column.setPreferredWidth(120);
      column.setMaxWidth(180);
    }
  }

  /**
   * Builds the Tulsa table with five columns: name, stream length, centroid length, weighted slope
   * and percent channel, in the positions used by getTulsaRows and checkTulsaTable.
   */
  protected void createTulsaTable() {
    Object[] columnNames = tulsaColumnNames(basinComponent.getUnitSystem());
    Object[][] rowData = getTulsaRows();
    EditableTableModel model = new EditableTableModel(rowData, columnNames);
    tulsaTable  = new EditableTable(model);
    AlignedCellRenderer cellRenderer = null;
    TextCellEditor textEditor = null;
    TableColumnModel columnModel = tulsaTable.getColumnModel();

    // Set up basin name column
    TableColumn basinNameColumn = columnModel.getColumn(0);

    // Assign a leading-aligned renderer to basin name column
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
    cellRenderer.setBordered(true);
    basinNameColumn.setCellRenderer(cellRenderer);

    // Assign a special header renderer to basin name column
    basinNameColumn.setHeaderRenderer(new HeaderRenderer());

    // Assign a text editor to the basin name column
    textEditor = new TextCellEditor();
    basinNameColumn.setCellEditor(new CellEditorAdapter(textEditor));

    // *********************
    // Set up Length column

    // Assign a trailing-aligned renderer to Length column
    TableColumn LengthColumn = columnModel.getColumn(1);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    cellRenderer.setBordered(true);
    LengthColumn.setCellRenderer(cellRenderer);

    // Assign a special header renderer to Length column
    LengthColumn.setHeaderRenderer(new HeaderRenderer());

    // Assign a text editor to the Length column
    textEditor = new TextCellEditor();
    LengthColumn.setCellEditor(new CellEditorAdapter(textEditor));

    // *********************
    // Set up Centroid Length column

    // Assign a trailing-aligned renderer to Centroid Length column
    TableColumn CentroidLengthColumn = columnModel.getColumn(2);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    cellRenderer.setBordered(true);
    CentroidLengthColumn.setCellRenderer(cellRenderer);

    // Assign a special header renderer to Centroid Length column
    CentroidLengthColumn.setHeaderRenderer(new HeaderRenderer());

    // Assign a text editor to the Centroid Length column
    textEditor = new TextCellEditor();
    CentroidLengthColumn.setCellEditor(new CellEditorAdapter(textEditor));

    // *********************
    // Set up Slope column

    // Assign a trailing-aligned renderer to Slope column
    TableColumn SlopeColumn = columnModel.getColumn(3);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    cellRenderer.setBordered(true);
    SlopeColumn.setCellRenderer(cellRenderer);

    // Assign a special header renderer to Slope column
    SlopeColumn.setHeaderRenderer(new HeaderRenderer());

    // Assign a text editor to the Slope column
    textEditor = new TextCellEditor();
    SlopeColumn.setCellEditor(new CellEditorAdapter(textEditor));

    // *********************
    // Set up % Channel column

    // Assign a trailing-aligned renderer to % Channel column
    TableColumn PercentChannelColumn = columnModel.getColumn(4);
    cellRenderer = new AlignedCellRenderer();
    cellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
    cellRenderer.setBordered(true);
    PercentChannelColumn.setCellRenderer(cellRenderer);

    // Assign a special header renderer to % Channel column
    PercentChannelColumn.setHeaderRenderer(new HeaderRenderer());

    // Assign a text editor to the % Channel column
    textEditor = new TextCellEditor();
    PercentChannelColumn.setCellEditor(new CellEditorAdapter(textEditor));

    // Enable cell selection mode
    tulsaTable.setCellSelectionEnabled(true);

    // Disable editing of data name column
    model.setColumnEditable(false, 0);

    // Enable editing of the data value columns, if the basin may be saved
    if (basinComponent.savePermitted()) {
      // Columns 1 to 4 follow the basin's save permission.
      model.setColumnEditable(true, 1);
      model.setColumnEditable(true, 2);
      model.setColumnEditable(true, 3);
      model.setColumnEditable(true, 4);
    }
    else {
      model.setColumnEditable(false, 1);
      model.setColumnEditable(false, 2);
      model.setColumnEditable(false, 3);
      model.setColumnEditable(false, 4);
    }

    // Disable sorting, deleting and inserting, and specify the key column
    tulsaTable.setSortEnabled(false);
    tulsaTable.setDeleteEnabled(false);
    tulsaTable.setInsertEnabled(false);
    tulsaTable.setKeyColumn(0);
    // Same key column and row height as the other two tables.
    tulsaTable.setRowHeight(20);

    // Limit the width of the basin name column
    TableColumn column = columnModel.getColumn(0);
    column.setMinWidth(60);
    column.setPreferredWidth(120);
    column.setMaxWidth(180);

    // Limit the widths of the data columns
    for (int i = 1; i < columnModel.getColumnCount(); i++) {
      column = columnModel.getColumn(i);
      column.setMinWidth(60);
      column.setPreferredWidth(120);
      column.setMaxWidth(180);
    }
  }

  /**
   * Free resources used by this object, in preparation for closing.
   */
  @Override
  protected void releaseResources() {
    // Adds nothing to the base release; adapters in editedElements are detached through
    // clearListeners.
    super.releaseResources();
  }

  /**
   * Creates an adapter for each selected element.
   */
  protected void loadElements() {
    // Both handled selection types create an adapter per selected element and return. For other
    // selection types, such as computation point or zone, no adapters are created here.
    if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
      List selectedElements = getSelectedElements();
      int count = selectedElements.size();
      for (int i = 0; i < count; i++) {
        BasinElement2 b = (BasinElement2) selectedElements.get(i);
        // The editor is passed twice to the adapter constructor, followed by the element.
        SnyderTransformAdapter a = new SnyderTransformAdapter(this, this, b);
        editedElements.add(a);
      }
      return;
    }
    if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
      List selectedElements = getSelectedElements();
      int count = selectedElements.size();
      for (int i = 0; i < count; i++) {
        BasinElement2 b = (BasinElement2) selectedElements.get(i);
        SnyderTransformAdapter a = new SnyderTransformAdapter(this, this, b);
        editedElements.add(a);
      }
      return;
    }
  }

  /**
   * Finds the basin element with the specified name and
   * adds it to the set of elements handled by this editor.
   */
  @Override
  protected void highlightElement(String name) {
    // For the initial selection, an adapter is added only when the name appears in
    // initialSelection; for all elements, any element the basin can find by that name gets one.
    // editedElements is not checked first, so calling this twice for the same name adds two
    // adapters.
    super.highlightElement(name);
    if (selectionType.equals(EditorSelectionType.INITIAL_SELECTION)) {
      int count = initialSelection.size();
      for (int i = 0; i < count; i++) {
        String s = (String) initialSelection.get(i);
        // The loop stops at the first matching entry, so a name listed twice in initialSelection
        // still produces one adapter per call.
        if (DataUtil.getNameComparator().equals(s, name)) {
          BasinElement2 b = (BasinElement2) basinComponent.getElement(name);
          // A name that the basin no longer resolves is skipped without error.
          if (b != null) {
            SnyderTransformAdapter a = new SnyderTransformAdapter(this, this, b);
            editedElements.add(a);
          }
          break;
        }
      }
    } else if (selectionType.equals(EditorSelectionType.ALL_ELEMENTS)) {
      BasinElement2 b = (BasinElement2) basinComponent.getElement(name);
      if (b != null) {
        SnyderTransformAdapter a = new SnyderTransformAdapter(this, this, b);
        editedElements.add(a);
      }
    }
  }

  /**
   * Removes the indicated element from the set of elements handled
   * by this editor.
   */
  @Override
  protected void removeElement(String name) {
    // Removes at most one adapter: the first whose element name matches under the name comparator.
    super.removeElement(name);
    // Removes the specified adapter from the set.
    int count = editedElements.size();
    for (int i = 0; i < count; i++) {
      SnyderTransformAdapter a = (SnyderTransformAdapter)
                                       editedElements.get(i);
      BasinElement2 b = a.getBasin();
      if (DataUtil.getNameComparator().compare(b.getName(), name) == 0) {
        // Removing before detaching keeps the adapter out of the list even if detach triggers a
        // callback that reads editedElements.
        editedElements.remove(a);
        a.detach();
        a = null;
        // The break is needed because the list has just shrunk; continuing would walk past the end
        // of the list with the old count.
        break;
      }
    }
  }

  @Override
  protected void clearListeners() {
    super.clearListeners();
    // The count is taken once and the first entry is removed each time, because every removal
    // shifts the remaining adapters down to index 0.
    if (editedElements.size() > 0) {
      int count = editedElements.size();
      for (int i = 0; i < count; i++) {
        SnyderTransformAdapter a = (SnyderTransformAdapter)
                                         editedElements.get(0);
        editedElements.remove(a);
        a.detach();
        a = null;
      }
    }
    // The final clear leaves the list empty even if some entries were not removed by the loop.
    editedElements.clear();
  }

  /*************************************************
   * Closes this dialog window.  This method first determines whether
   * any of the models has been modified, i.e. if edits have not been
   * committed to the elements.  If so, and if asked to, the user is
   * prompted as to whether the changes should be applied.
   */
  @Override
  public void closeEditor(boolean prompt) {
    // stopEditing(true) is called on all three tables before isModified is read, so a cell being
    // typed into is part of the check.
    standardTable.stopEditing(true);
    ftWorthTable.stopEditing(true);
    tulsaTable.stopEditing(true);
    EditableTableModel m2 =
      (EditableTableModel) ftWorthTable.getModel();
    EditableTableModel m3 =
      (EditableTableModel) tulsaTable.getModel();
    // Only one prompt is shown even when several tables changed, and a Yes applies all three. With
    // prompt false there is no prompt, and unapplied edits are not handed to the elements
    // before the editor closes.
    if (((EditableTableModel) standardTable.getModel()).isModified()) {
      // The standard table is tested first, then Ft. Worth, then Tulsa; whichever is found
      // modified first decides whether the prompt appears.
      if (prompt) {
        int result = JOptionPane.showConfirmDialog(this,
            Messages.get("Global_ChangeWarning"),
            basinComponent.name(),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
          // Passing true makes each check reload its table from the elements after handing the
          // values over.
          applyChanges(true);
        }
      }
    } else if (m2.isModified()) {
      if (prompt) {
        int result = JOptionPane.showConfirmDialog(this,
            Messages.get("Global_ChangeWarning"),
            basinComponent.name(),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
          applyChanges(true);
        }
      }
    } else if (m3.isModified()) {
      if (prompt) {
        int result = JOptionPane.showConfirmDialog(this,
            Messages.get("Global_ChangeWarning"),
            basinComponent.name(),
            JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE);
        if (result == JOptionPane.YES_OPTION) {
          applyChanges(true);
        }
      }
    }
    // The panel is hidden and released whatever the answer, so choosing No discards the typed
    // values.
    setVisible(false);
    releaseResources();
  }

  /*************************************************
   * Applies all changes made in the three tables to the elements.
   * The results of the individual checks are not passed on; this
   * method always returns true.
   */
  @Override
  protected boolean applyChanges(boolean reload) {
    boolean success = true;
    // Each check method clears updating when it finishes, so the flag is set again before the next
    // table. When reload is true each check reloads its table from the elements after
    // clearing the flag; when false the tables keep the text as typed.
    suspended = true;
    // Each check hands its table's rows to the elements in turn; a failing row in one table does
    // not stop the other two tables from being checked.
    checkStandardTable(reload);
    suspended = true;
    checkFtWorthTable(reload);
    suspended = true;
    checkTulsaTable(reload);
    // Cleared after the last check so that events raised by the elements after this point can
    // refresh the tables again.
    suspended = false;
    return success;
  }

  /**
   * Hands the values of each row to its element; returns false if any
   * element reported a problem.
   */
  public boolean checkStandardTable(boolean b) {
    // Called first so that the value in a cell still being typed into is part of the rows read
    // below.
    standardTable.stopEditing(true);
    // Raised while values are handed over so that element change events arriving during the find
    // calls do not refresh this table halfway through the loop.
    suspended = true;
    boolean checksPassed = true;
    int itemCount = standardTable.getRowCount();
    for (int i = 0; i < itemCount; i++) {
      BasinElement2 b2 = null;
      // Rows with a null or blank name are skipped, so empty rows left by a resize are not sent to
      // any element.
      String basinName = (String) standardTable.getValueAt(i, 0);
      int bad1 = 0;
      int bad2 = 0;
      if (basinName != null) {
        basinName = basinName.trim();
      }
      if (basinName == null ||
          basinName.length() < 1) {
        continue;
      }
      // The trimmed name is resolved through the basin; the transform of the element found is then
      // cast to TransformSource.
      b2 = (BasinElement2) basinComponent.getElement(basinName);
      TransformSource source =
        (TransformSource) b2.getTransform();
      // Column 1 goes through findTp and column 2 through findCp. getStandardRows and
      // refreshStandardRow read the same pair back through getTpValue and getCpValue. Each find
      // call returns a code, and a nonzero sum marks the check failed.
      bad1 = source.findTp((String) standardTable.getValueAt(i, 1));
      bad2 = source.findCp((String) standardTable.getValueAt(i, 2));
      // The loop does not stop at a failing row; later rows are still handed over. Example: findTp
      // returns 0 and findCp returns 1, so the sum 1 marks the check failed while the element
      // keeps whatever the find methods accepted.
      if (bad1+bad2!=0) {
        checksPassed = false;
      }
    }
    // Must be cleared before the reload below, because refreshStandardTable returns at once while
    // suspended is true.
    suspended = false;
    // Reload the table from the elements.
    if (b) {
      // false asks for a full reload, so the cells show the values the elements now hold rather
      // than the text as typed.
      refreshStandardTable(false);
    }
    // The result reports whether any row failed, but applyChanges does not use it.
    return checksPassed;
  }

  /**
   * With b false the whole table is reloaded from the elements, or its values are blanked when no
   * element uses this variant. With b true the names are reloaded from the elements while the
   * value cells are filled from the model's own original and current data, matched by name, so
   * typed values survive a reorder of the rows.
   */
  protected void refreshStandardTable(boolean b) {
    // Returns at once while the tables are being built, checked or switched.
    if (suspended) {
      return;
    }
    if (b == false) {
      // Reload all values from the elements.
      Object[][] data = getStandardRows();
      // The loop indexes data by model row, so data must have at least as many rows as the model
      // has; row counts are kept in step by the update, sync and show methods.
      if (data != null) {
        EditableTableModel model = (EditableTableModel) standardTable.
            getModel();
        int rowCount = model.getRowCount();
        int columnCount = model.getColumnCount();
        for (int i = 0; i < rowCount; i++) {
          for (int j = 0; j < columnCount; j++) {
            // The original value is set as well as the current value, so the reloaded cells read
            // as unedited.
            model.setOriginalValue(data[i][j], i, j);
            model.setValueAt(data[i][j], i, j);
          }
        }
      }
      else {
        // No elements, so clear the values, leaving the names alone.
        EditableTableModel model = (EditableTableModel) standardTable.
            getModel();
        // Column 0 is skipped here, so the names stay while the values are blanked.
        int rowCount = model.getRowCount();
        int columnCount = model.getColumnCount();
        for (int i = 0; i < rowCount; i++) {
          for (int j = 1; j < columnCount; j++) {
            model.setOriginalValue(new String(), i, j);
            model.setValueAt(new String(), i, j);
          }
        }
      }
    }
    else {
      // Refresh names, but keep the values of the model.
      EditableTableModel model = (EditableTableModel) standardTable.
          getModel();
      // Both arrays are read before any cell is rewritten below; they hold the values as they
      // stood before this refresh, keyed by the name in column 0.
      Object[][] keys = model.getOriginalData();
      Object[][] values = model.getCurrentData();
      Object[][] data = getStandardRows();
      if (data != null) {
        int rowCount = model.getRowCount();
        int columnCount = model.getColumnCount();
        for (int i = 0; i < rowCount; i++) {
          for (int j = 0; j < columnCount; j++) {
            // Column 0 is taken from the elements first, so the lookups for the other columns of
            // the same row use the new name.
            if (j == 0) {
              model.setOriginalValue(data[i][0], i, 0);
              model.setValueAt(data[i][0], i, 0);
            }
            else {
              // When the name is not found in the snapshot, the exception is caught and the cell
              // keeps whatever it held before.
              try {
                model.setOriginalValue(findRow(keys,
                    (String) data[i][0]) [j], i, j);
              }
              catch (NullPointerException npe) {
                // row not in the snapshot
              }
              try {
                model.setValueAt(findRow(values,
                    (String) data[i][0]) [j], i, j);
              }
              catch (NullPointerException npe2) {
                // row not in the snapshot
              }
            }
          }
        }
      }
    }
    // Update screen, based on the above.
    standardTable.repaint();
  }

  /**
   * Refreshes the three tables in order; each refresh does nothing while suspended is set.
   */
  @Override
  protected void reloadTable(boolean b) {
    refreshStandardTable(b);
    refreshFtWorthTable(b);
    refreshTulsaTable(b);
  }

  /**
   * Hands the values of each row to its element; returns false if any
   * element reported a problem.
   */
  public boolean checkFtWorthTable(boolean b) {
    // Same flow as checkStandardTable, with six find calls that map columns 1 to 6 to stream
    // length, centroid length, weighted slope, percent urban, percent sand and Cp.
    ftWorthTable.stopEditing(true);
    suspended = true;
    boolean checksPassed = true;
    int itemCount = ftWorthTable.getRowCount();
    for (int i = 0; i < itemCount; i++) {
      BasinElement2 b2 = null;
      String basinName = (String) ftWorthTable.getValueAt(i, 0);
      int bad1 = 0;
      int bad2 = 0;
      int bad3 = 0;
      int bad4 = 0;
      int bad5 = 0;
      int bad6 = 0;
      if (basinName != null) {
        basinName = basinName.trim();
      }
      if (basinName == null ||
          basinName.length() < 1) {
        continue;
      }
      b2 = (BasinElement2) basinComponent.getElement(basinName);
      TransformSource source =
        (TransformSource) b2.getTransform();
      bad1 = source.findStreamLength((String) ftWorthTable.getValueAt(i, 1));
      bad2 = source.findCentroidLength((String) ftWorthTable.getValueAt(i, 2));
      bad3 = source.findWeightedSlope((String) ftWorthTable.getValueAt(i, 3));
      bad4 = source.findPercentUrban((String) ftWorthTable.getValueAt(i, 4));
      bad5 = source.findPercentSand((String) ftWorthTable.getValueAt(i, 5));
      bad6 = source.findCp((String) ftWorthTable.getValueAt(i, 6));
      // Example: findStreamLength returns 1 and the other five return 0, so the sum 1 marks this
      // table's check failed while the remaining rows are still handed over.
      if (bad1+bad2+bad3+bad4+bad5+bad6!=0) {
        checksPassed = false;
      }
    }
    // Cleared before the reload, which would otherwise return at once.
    suspended = false;
    // Reload the table from the elements.
    if (b) {
      refreshFtWorthTable(false);
    }
    return checksPassed;
  }

  /**
   * Same three paths as refreshStandardTable: full reload, blanking when no element uses the Ft.
   * Worth variant, or names from the elements with values from the model's snapshot.
   */
  protected void refreshFtWorthTable(boolean b) {
    if (suspended) {
      return;
    }
    if (b == false) {
      // Reload all values from the elements.
      Object[][] data = getFtWorthRows();
      if (data != null) {
        EditableTableModel model = (EditableTableModel) ftWorthTable.
            getModel();
        int rowCount = model.getRowCount();
        int columnCount = model.getColumnCount();
        for (int i = 0; i < rowCount; i++) {
          for (int j = 0; j < columnCount; j++) {
            model.setOriginalValue(data[i][j], i, j);
            model.setValueAt(data[i][j], i, j);
          }
        }
      }
      else {
        // No elements, so clear the values, leaving the names alone.
        EditableTableModel model = (EditableTableModel)
          ftWorthTable.getModel();
        int rowCount = model.getRowCount();
        int columnCount = model.getColumnCount();
        for (int i = 0; i < rowCount; i++) {
          for (int j = 1; j < columnCount; j++) {
            model.setOriginalValue(new String(), i, j);
            model.setValueAt(new String(), i, j);
          }
        }
      }
    }
    else {
      // Refresh names, but keep the values of the model.
      EditableTableModel model = (EditableTableModel)
        ftWorthTable.getModel();
      Object[][] keys = model.getOriginalData();
      Object[][] values = model.getCurrentData();
      Object[][] data = getFtWorthRows();
      if (data != null) {
        int rowCount = model.getRowCount();
        int columnCount = model.getColumnCount();
        for (int i = 0; i < rowCount; i++) {
          for (int j = 0; j < columnCount; j++) {
            if (j == 0) {
              model.setOriginalValue(data[i][0], i, 0);
              model.setValueAt(data[i][0], i, 0);
            }
            else {
              try {
                model.setOriginalValue(findRow(keys,
                    (String) data[i][0]) [j], i, j);
              }
              catch (NullPointerException npe) {
                // row not in the snapshot
              }
              try {
                model.setValueAt(findRow(values,
                    (String) data[i][0]) [j], i, j);
              }
              catch (NullPointerException npe2) {
                // row not in the snapshot
              }
            }
          }
        }
      }
    }
    // Update screen, based on the above.
    ftWorthTable.repaint();
  }

  /**
   * Hands the values of each row to its element; returns false if any
   * element reported a problem.
   */
  public boolean checkTulsaTable(boolean b) {
    // Same flow as the other checks, with four find calls for columns 1 to 4.
    tulsaTable.stopEditing(true);
    suspended = true;
    boolean checksPassed = true;
    int itemCount = tulsaTable.getRowCount();
    for (int i = 0; i < itemCount; i++) {
      BasinElement2 b2 = null;
      // The name is trimmed as soon as it is read; the trim and blank test below then apply to the
      // result.
      String basinName = ((String) tulsaTable.getValueAt(i, 0)).trim();
      int bad1 = 0;
      int bad2 = 0;
      int bad3 = 0;
      int bad4 = 0;
      if (basinName != null) {
        basinName = basinName.trim();
      }
      if (basinName == null ||
          basinName.length() < 1) {
        continue;
      }
      b2 = (BasinElement2) basinComponent.getElement(basinName);
      TransformSource source =
        (TransformSource) b2.getTransform();
      bad1 = source.findStreamLength((String) tulsaTable.getValueAt(i, 1));
      bad2 = source.findCentroidLength((String) tulsaTable.getValueAt(i, 2));
      bad3 = source.findWeightedSlope((String) tulsaTable.getValueAt(i, 3));
      // Column 4 is the percent channel value, which only the Tulsa variant has.
      bad4 = source.findPercentChannel((String) tulsaTable.getValueAt(i, 4));
      if (bad1+bad2+bad3+bad4!=0) {
        checksPassed = false;
      }
    }
    suspended = false;
    // Reload the table from the elements.
    if (b) {
      refreshTulsaTable(false);
    }
    return checksPassed;
  }

  /**
   * Same three paths as refreshStandardTable, applied to the Tulsa table and the rows from
   * getTulsaRows.
   */
  protected void refreshTulsaTable(boolean b) {
    if (suspended) {
      return;
    }
    if (b == false) {
      // Reload all values from the elements.
      Object[][] data = getTulsaRows();
      if (data != null) {
        EditableTableModel model = (EditableTableModel) tulsaTable.
            getModel();
        int rowCount = model.getRowCount();
        int columnCount = model.getColumnCount();
        for (int i = 0; i < rowCount; i++) {
          for (int j = 0; j < columnCount; j++) {
            model.setOriginalValue(data[i][j], i, j);
            model.setValueAt(data[i][j], i, j);
          }
        }
      }
      else {
        // No elements, so clear the values, leaving the names alone.
        EditableTableModel model = (EditableTableModel) tulsaTable.
            getModel();
        int rowCount = model.getRowCount();
        int columnCount = model.getColumnCount();
        for (int i = 0; i < rowCount; i++) {
          for (int j = 1; j < columnCount; j++) {
            model.setOriginalValue(new String(), i, j);
            model.setValueAt(new String(), i, j);
          }
        }
      }
    }
    else {
      // Refresh names, but keep the values of the model.
      EditableTableModel model = (EditableTableModel) tulsaTable.
          getModel();
      Object[][] keys = model.getOriginalData();
      Object[][] values = model.getCurrentData();
      Object[][] data = getTulsaRows();
      if (data != null) {
        int rowCount = model.getRowCount();
        int columnCount = model.getColumnCount();
        for (int i = 0; i < rowCount; i++) {
          for (int j = 0; j < columnCount; j++) {
            if (j == 0) {
              model.setOriginalValue(data[i][0], i, 0);
              model.setValueAt(data[i][0], i, 0);
            }
            else {
              try {
                model.setOriginalValue(findRow(keys,
                    (String) data[i][0]) [j], i, j);
              }
              catch (NullPointerException npe) {
                // row not in the snapshot
              }
              try {
                model.setValueAt(findRow(values,
                    (String) data[i][0]) [j], i, j);
              }
              catch (NullPointerException npe2) {
                // row not in the snapshot
              }
            }
          }
        }
      }
    }
    // Update screen, based on the above.
    tulsaTable.repaint();
  }

  @Override
  protected void selectComponent(String name){
    // The refresh is queued on the Swing event queue rather than run now, so it happens after the
    // event that caused it has finished.
    Runnable updateTask = new TableRefreshTask(this, name);
    SwingUtilities.invokeLater(updateTask);
  }

  /**
   * Rewrites the single row of the standard table whose name matches, using the element's current
   * Tp and Cp values. Nothing happens while suspended, after disposal, or when the basin does not
   * resolve the name.
   */
  protected void refreshStandardRow(String name){
    if (suspended) {
      return;
    }
    // A disposed editor may still receive queued refresh tasks; this check keeps them from
    // touching the tables.
    if (this.disposed == true) {
      return;
    }
    BasinElement2 b = (BasinElement2)
                      basinComponent.getElement(name);

    if (b != null) {
      EditableTableModel model = (EditableTableModel) standardTable.
          getModel();

      int itemCount = model.getRowCount();
      for (int i = 0; i < itemCount; i++) {
        String s = (String) model.getValueAt(i, 0);
        // Only the first row whose name compares equal is updated; the break below ends the scan.
        if (DataUtil.getNameComparator().compare(s, name)==0) {
          TransformSource tSource =
            (TransformSource) b.getTransform();

          // A defined value fills both the original and the current cell; an undefined value
          // blanks both.
          if (tSource.getTpValue().isDefined()) {
            model.setOriginalValue(tSource.getTpValue().toString(), i, 1);
            model.setValueAt(tSource.getTpValue().toString(), i, 1);
          } else {
            model.setOriginalValue(new String(), i, 1);
            model.setValueAt(new String(), i, 1);
          }
          // Reached when the cell ended up empty, such as for an undefined value. The current cell
          // then takes the value's text while the original stays empty, so the two differ.
          if (((String) model.getValueAt(i, 1)).length() < 1) {
            model.setValueAt(tSource.getTpValue().toString(), i, 1);
          }
          if (tSource.getCpValue().isDefined()) {
            model.setOriginalValue(tSource.getCpValue().toString(), i, 2);
            model.setValueAt(tSource.getCpValue().toString(), i, 2);
          } else {
            model.setOriginalValue(new String(), i, 2);
            model.setValueAt(new String(), i, 2);
          }
          if (((String) model.getValueAt(i, 2)).length() < 1) {
            model.setValueAt(tSource.getCpValue().toString(), i, 2);
          }
          standardTable.repaint();
          break;
        }
      }
    }
  }

  /**
   * Same as refreshStandardRow for the six value columns of the Ft. Worth table, each cell
   * following the defined or undefined rule.
   */
  protected void refreshFtWorthRow(String name){
    if (suspended) {
      return;
    }
    if (this.disposed == true) {
      return;
    }
    BasinElement2 b = (BasinElement2)
                      basinComponent.getElement(name);

    if (b != null) {
      EditableTableModel model = (EditableTableModel) ftWorthTable.
          getModel();

      int itemCount = model.getRowCount();
      for (int i = 0; i < itemCount; i++) {
        String s = (String) model.getValueAt(i, 0);
        if (DataUtil.getNameComparator().compare(s, name)==0) {
          TransformSource tSource =
            (TransformSource) b.getTransform();

          if (tSource.getStreamLengthInfo().isDefined()) {
            model.setOriginalValue(tSource.getStreamLengthInfo().toString(), i, 1);
            model.setValueAt(tSource.getStreamLengthInfo().toString(), i, 1);
          } else {
            model.setOriginalValue(new String(), i, 1);
            model.setValueAt(new String(), i, 1);
          }
          if (((String) model.getValueAt(i, 1)).length() < 1) {
            model.setValueAt(tSource.getStreamLengthInfo().toString(), i, 1);
          }
          if (tSource.getCentroidLengthInfo().isDefined()) {
            model.setOriginalValue(tSource.getCentroidLengthInfo().toString(), i, 2);
            model.setValueAt(tSource.getCentroidLengthInfo().toString(), i, 2);
          } else {
            model.setOriginalValue(new String(), i, 2);
            model.setValueAt(new String(), i, 2);
          }
          if (((String) model.getValueAt(i, 2)).length() < 1) {
            model.setValueAt(tSource.getCentroidLengthInfo().toString(), i, 2);
          }
          if (tSource.getWeightedSlopeInfo().isDefined()) {
            model.setOriginalValue(tSource.getWeightedSlopeInfo().toString(), i, 3);
            model.setValueAt(tSource.getWeightedSlopeInfo().toString(), i, 3);
          } else {
            model.setOriginalValue(new String(), i, 3);
            model.setValueAt(new String(), i, 3);
          }
          if (((String) model.getValueAt(i, 3)).length() < 1) {
            model.setValueAt(tSource.getWeightedSlopeInfo().toString(), i, 3);
          }
          if (tSource.getPercentUrbanInfo().isDefined()) {
            model.setOriginalValue(tSource.getPercentUrbanInfo().toString(), i, 4);
            model.setValueAt(tSource.getPercentUrbanInfo().toString(), i, 4);
          } else {
            model.setOriginalValue(new String(), i, 4);
            model.setValueAt(new String(), i, 4);
          }
          if (((String) model.getValueAt(i, 4)).length() < 1) {
            model.setValueAt(tSource.getPercentUrbanInfo().toString(), i, 4);
          }
          if (tSource.getPercentSandInfo().isDefined()) {
            model.setOriginalValue(tSource.getPercentSandInfo().toString(), i, 5);
            model.setValueAt(tSource.getPercentSandInfo().toString(), i, 5);
          } else {
            model.setOriginalValue(new String(), i, 5);
            model.setValueAt(new String(), i, 5);
          }
          if (((String) model.getValueAt(i, 5)).length() < 1) {
            model.setValueAt(tSource.getPercentSandInfo().toString(), i, 5);
          }
          if (tSource.getCpValue().isDefined()) {
            model.setOriginalValue(tSource.getCpValue().toString(), i, 6);
            model.setValueAt(tSource.getCpValue().toString(), i, 6);
          } else {
            model.setOriginalValue(new String(), i, 6);
            model.setValueAt(new String(), i, 6);
          }
          // Column 6 holds Cp in this table, unlike column 2 in the standard table.
          if (((String) model.getValueAt(i, 6)).length() < 1) {
            model.setValueAt(tSource.getCpValue().toString(), i, 6);
          }
          ftWorthTable.repaint();
          break;
        }
      }
    }
  }

  /**
   * Same as refreshStandardRow for the four value columns of the Tulsa table.
   */
  protected void refreshTulsaRow(String name){
    if (suspended) {
      return;
    }
    if (this.disposed == true) {
      return;
    }
    BasinElement2 b = (BasinElement2)
                      basinComponent.getElement(name);

    if (b != null) {
      EditableTableModel model = (EditableTableModel) tulsaTable.
          getModel();

      int itemCount = model.getRowCount();
      for (int i = 0; i < itemCount; i++) {
        String s = (String) model.getValueAt(i, 0);
        if (DataUtil.getNameComparator().compare(s, name)==0) {
          TransformSource tSource =
            (TransformSource) b.getTransform();

          if (tSource.getStreamLengthInfo().isDefined()) {
            model.setOriginalValue(tSource.getStreamLengthInfo().toString(), i, 1);
            model.setValueAt(tSource.getStreamLengthInfo().toString(), i, 1);
          } else {
            model.setOriginalValue(new String(), i, 1);
            model.setValueAt(new String(), i, 1);
          }
          if (((String) model.getValueAt(i, 1)).length() < 1) {
            model.setValueAt(tSource.getStreamLengthInfo().toString(), i, 1);
          }
          if (tSource.getCentroidLengthInfo().isDefined()) {
            model.setOriginalValue(tSource.getCentroidLengthInfo().toString(), i, 2);
            model.setValueAt(tSource.getCentroidLengthInfo().toString(), i, 2);
          } else {
            model.setOriginalValue(new String(), i, 2);
            model.setValueAt(new String(), i, 2);
          }
          if (((String) model.getValueAt(i, 2)).length() < 1) {
            model.setValueAt(tSource.getCentroidLengthInfo().toString(), i, 2);
          }
          if (tSource.getWeightedSlopeInfo().isDefined()) {
            model.setOriginalValue(tSource.getWeightedSlopeInfo().toString(), i, 3);
            model.setValueAt(tSource.getWeightedSlopeInfo().toString(), i, 3);
          } else {
            model.setOriginalValue(new String(), i, 3);
            model.setValueAt(new String(), i, 3);
          }
          if (((String) model.getValueAt(i, 3)).length() < 1) {
            model.setValueAt(tSource.getWeightedSlopeInfo().toString(), i, 3);
          }
          // Column 4 is filled from the percent channel info of the element.
          if (tSource.getPercentChannelInfo().isDefined()) {
            model.setOriginalValue(tSource.getPercentChannelInfo().toString(), i, 4);
            model.setValueAt(tSource.getPercentChannelInfo().toString(), i, 4);
          } else {
            model.setOriginalValue(new String(), i, 4);
            model.setValueAt(new String(), i, 4);
          }
          if (((String) model.getValueAt(i, 4)).length() < 1) {
            model.setValueAt(tSource.getPercentChannelInfo().toString(), i, 4);
          }
          tulsaTable.repaint();
          break;
        }
      }
    }
  }

  /**
   * Called when a component of the basin has changed its name.  This
   * method updates the tables to display the new name.  This message is
   * ignored for all but sub basin elements.
   */
  @Override
  protected void onComponentRenamed(String oldName, String newName) {
    // The element is looked up by its new name, so the basin must already hold the renamed element
    // when this runs. Renames of other component types are ignored.
    if (this.basinComponent.getElement(newName).getComponentType().
          equals(ComponentType.SUB_BASIN) && (this.getTypeCode()==3)) {
      // The old name lets each update method carry the old row's values over to the renamed row.
      updateStandardTable(true, oldName, newName);
      updateFtWorthTable(true, oldName, newName);
      updateTulsaTable(true, oldName, newName);
    }
  }

  /**
   * Called when a component has been added to the basin.  Sub basins are
   * added to the elements handled by this editor and the tables are
   * refreshed.
   */
  @Override
  protected void onComponentSelected(BasinComponent comp) {
    // The element gets an adapter through highlightElement before the tables are rebuilt, so it is
    // part of editedElements when its rows appear.
    if (comp.getComponentType().equals(ComponentType.SUB_BASIN)
        && (this.getTypeCode()==3)) {
      this.highlightElement(comp.getName());
      // No rename here, so null is passed as the old name and rows are matched by their current
      // names.
      updateStandardTable(false, null, comp.getName());
      updateFtWorthTable(false, null, comp.getName());
      updateTulsaTable(false, null, comp.getName());
    }
  }

  /**
   * Called when a basin element has been deleted.  The tables are
   * refreshed and the element is removed from the set of edited elements.
   */
  @Override
  protected void onComponentRemoved(BasinComponent comp) {
    // The tables are rebuilt before removeElement detaches and drops the element's adapter.
    if (comp.getComponentType().equals(ComponentType.SUB_BASIN)
        && (this.getTypeCode()==3)) {
      updateStandardTable(false, null, comp.getName());
      updateFtWorthTable(false, null, comp.getName());
      updateTulsaTable(false, null, comp.getName());
      removeElement(comp.getName());
    }
  }

  /**
   * Rebuilds the row set from the elements while keeping the values shown for elements that
   * remain. The current cells are copied, the table is resized, element values fill every cell as
   * original and current, and then the copied values are put back into the rows with the same
   * name. Example: rows A and B become B and C; B gets its old shown values back, C shows the
   * element's values.
   */
  protected void updateStandardTable(boolean isRenamed, String oldName,
                                     String newName) {
    // Returns at once while suspended, so rebuilds during a switch or check are left to the method
    // that set the flag.
    if (suspended) {
      return;
    }
    EditableTableModel oldModel = (EditableTableModel) standardTable.
        getModel();
    // Store current values in the model.
    int rowCount = oldModel.getRowCount();
    int columnCount = oldModel.getColumnCount();
    // The copy is taken before rows are added or removed, because resizing changes the model the
    // values are read from.
    Object[][] oldValues = new Object[rowCount][columnCount];
    for (int i = 0; i < rowCount; i++) {
      for (int j = 0; j < columnCount; j++) {
        oldValues[i][j] = oldModel.getValueAt(i, j);
      }
    }
    // Get the current rows from the elements
    Object[][] currentValues = getStandardRows();
    // No rows left; empty the table
    if (currentValues == null) {
      // getStandardRows gives null when no selected element uses the standard variant. The table
      // is then emptied, as in syncStandardTable.
      if (rowCount > 0) {
        // All rows are removed when no element uses the standard variant.
        standardTable.removeRows(rowCount);
      }
      standardTable.repaint();
      return;
    }
    // Change the number of entries in the table to match the basin.
    int oldCount = oldValues.length;
    int newCount = currentValues.length;
    // Only the row count is matched here; which element fills which row is decided by the loops
    // below.
    if (oldCount < newCount) {
      standardTable.addRows(newCount - oldCount);
    }
    else if (oldCount > newCount) {
      standardTable.removeRows(oldCount - newCount);
    }
    // Set new values to the model.
    for (int i = 0; i < newCount; i++) {
      for (int j = 0; j < columnCount; j++) {
        oldModel.setValueAt(currentValues[i][j], i, j);
        // Original and current both take the element value first, so every row starts out
        // unedited.
        oldModel.setOriginalValue(currentValues[i][j], i, j);
      }
    }
    // Since the rows may have moved, put the old values back
    // into the rows with the same names.
    for (int i = 0; i < newCount; i++) {
      // The name now in row i is the key used to find that element's earlier row in the copy.
      String search = (String) oldModel.getValueAt(i,0);
      // After a rename the row carries the new name while the copy holds the old one, so the
      // search switches to the old name. Example: B renamed to D makes the D row search for B and
      // take B's shown values.
      if (isRenamed && DataUtil.getNameComparator().compare(search, newName) == 0) {
        search = oldName;
      }
      for (int j = 0; j < oldCount ; j++) {
        String up = (String) oldValues[j][0];
        if (DataUtil.getNameComparator().compare(search, up) == 0) {
          for (int k = 1; k < columnCount; k++) {
            // Only the current value is restored; the original keeps the element value, so a value
            // typed before the rebuild still differs from the original.
            oldModel.setValueAt(oldValues[j][k], i, k);
          }
          break;
        }
      }
    }
    // Repaint screen
    standardTable.repaint();
  }

  /**
   * Same as updateStandardTable for the seven Ft. Worth columns.
   */
  protected void updateFtWorthTable(boolean isRenamed, String oldName,
                                    String newName) {
    if (suspended) {
      return;
    }
    EditableTableModel oldModel = (EditableTableModel) ftWorthTable.
        getModel();
    // Store current values in the model.
    int rowCount = oldModel.getRowCount();
    int columnCount = oldModel.getColumnCount();
    Object[][] oldValues = new Object[rowCount][columnCount];
    for (int i = 0; i < rowCount; i++) {
      for (int j = 0; j < columnCount; j++) {
        oldValues[i][j] = oldModel.getValueAt(i, j);
      }
    }
    // Get the current rows from the elements
    Object[][] currentValues = getFtWorthRows();
    // No rows left; empty the table
    if (currentValues == null) {
      if (rowCount > 0) {
        ftWorthTable.removeRows(rowCount);
      }
      ftWorthTable.repaint();
      return;
    }
    // Change the number of entries in the table to match the basin.
    int oldCount = oldValues.length;
    int newCount = currentValues.length;
    if (oldCount < newCount) {
      ftWorthTable.addRows(newCount - oldCount);
    }
    else if (oldCount > newCount) {
      ftWorthTable.removeRows(oldCount - newCount);
    }
    // Set new values to the model.
    for (int i = 0; i < newCount; i++) {
      for (int j = 0; j < columnCount; j++) {
        oldModel.setValueAt(currentValues[i][j], i, j);
        oldModel.setOriginalValue(currentValues[i][j], i, j);
      }
    }
    // Since the rows may have moved, put the old values back
    // into the rows with the same names.
    for (int i = 0; i < newCount; i++) {
      String search = (String) oldModel.getValueAt(i,0);
      // Same rename mapping as in updateStandardTable.
      if (isRenamed && DataUtil.getNameComparator().compare(search, newName) == 0) {
        search = oldName;
      }
      for (int j = 0; j < oldCount ; j++) {
        String up = (String) oldValues[j][0];
        if (DataUtil.getNameComparator().compare(search, up) == 0) {
          for (int k = 1; k < columnCount; k++) {
            oldModel.setValueAt(oldValues[j][k], i, k);
          }
          break;
        }
      }
    }
    // Repaint screen
    ftWorthTable.repaint();
  }

  /**
   * Same as updateStandardTable for the five Tulsa columns.
   */
  protected void updateTulsaTable(boolean isRenamed, String oldName,
                                  String newName) {
    if (suspended) {
      return;
    }
    EditableTableModel oldModel = (EditableTableModel) tulsaTable.
        getModel();
    // Store current values in the model.
    int rowCount = oldModel.getRowCount();
    int columnCount = oldModel.getColumnCount();
    Object[][] oldValues = new Object[rowCount][columnCount];
    for (int i = 0; i < rowCount; i++) {
      for (int j = 0; j < columnCount; j++) {
        oldValues[i][j] = oldModel.getValueAt(i, j);
      }
    }
    // Get the current rows from the elements
    Object[][] currentValues = getTulsaRows();
    // No rows left; empty the table
    if (currentValues == null) {
      if (rowCount > 0) {
        tulsaTable.removeRows(rowCount);
      }
      tulsaTable.repaint();
      return;
    }
    // Change the number of entries in the table to match the basin.
    int oldCount = oldValues.length;
    int newCount = currentValues.length;
    if (oldCount < newCount) {
      tulsaTable.addRows(newCount - oldCount);
    }
    else if (oldCount > newCount) {
      tulsaTable.removeRows(oldCount - newCount);
    }
    // Set new values to the model.
    for (int i = 0; i < newCount; i++) {
      for (int j = 0; j < columnCount; j++) {
        oldModel.setValueAt(currentValues[i][j], i, j);
        oldModel.setOriginalValue(currentValues[i][j], i, j);
      }
    }
    // Since the rows may have moved, put the old values back
    // into the rows with the same names.
    for (int i = 0; i < newCount; i++) {
      String search = (String) oldModel.getValueAt(i,0);
      if (isRenamed && DataUtil.getNameComparator().compare(search, newName) == 0) {
        search = oldName;
      }
      for (int j = 0; j < oldCount ; j++) {
        String up = (String) oldValues[j][0];
        if (DataUtil.getNameComparator().compare(search, up) == 0) {
          for (int k = 1; k < columnCount; k++) {
            oldModel.setValueAt(oldValues[j][k], i, k);
          }
          break;
        }
      }
    }
    // Repaint screen
    tulsaTable.repaint();
  }

  /**
   * Same rebuild as updateStandardTable without rename handling and without the suspended check.
   * Rows are added and removed through standardTable while values go through the parameter, so the
   * caller must pass standardTable's model.
   */
  protected void syncStandardTable(EditableTableModel oldModel) {
    // Store current values in the model.
    int rowCount = oldModel.getRowCount();
    int columnCount = oldModel.getColumnCount();
    Object[][] oldValues = new Object[rowCount][columnCount];
    for (int i = 0; i < rowCount; i++) {
      for (int j = 0; j < columnCount; j++) {
        oldValues[i][j] = oldModel.getValueAt(i, j);
      }
    }
    // Get the current rows from the elements
    Object[][] currentValues = getStandardRows();
    // No rows left; empty the table
    if (currentValues == null) {
      int standardRowCount = oldModel.getRowCount();
      if (standardRowCount > 0) {
        standardTable.removeRows(standardRowCount);
      }
      // Unlike updateStandardTable, this path returns without repainting the table.
      return;
    }
    // Change the number of entries in the table to match the basin.
    int oldCount = oldModel.getRowCount();
    // Example: the model has 4 rows and getStandardRows gives 2, so two rows are removed before
    // the two new rows are written.
    int newCount = currentValues.length;
    if (oldCount < newCount) {
      standardTable.addRows(newCount - oldCount);
    }
    else if (oldCount > newCount) {
      standardTable.removeRows(oldCount - newCount);
    }
    // Set new values to the model.
    for (int i = 0; i < newCount; i++) {
      for (int j = 0; j < columnCount; j++) {
        oldModel.setValueAt(currentValues[i][j], i, j);
        oldModel.setOriginalValue(currentValues[i][j], i, j);
      }
    }
    // Since the rows may have moved, put the old values back
    // into the rows with the same names.
    for (int i = 0; i < newCount; i++) {
      String search = (String) oldModel.getValueAt(i,0);
      for (int j = 0; j < oldValues.length; j++) {
        String up = (String) oldValues[j][0];
        if (DataUtil.getNameComparator().compare(search, up) == 0) {
          for (int k = 1; k < columnCount; k++) {
            oldModel.setValueAt(oldValues[j][k], i, k);
          }
          break;
        }
      }
    }
    standardTable.repaint();
  }

  /**
   * Same as syncStandardTable for the Ft. Worth table; the parameter must be ftWorthTable's model.
   */
  protected void syncFtWorthTable(EditableTableModel oldModel) {
    // Store current values in the model.
    int rowCount = oldModel.getRowCount();
    int columnCount = oldModel.getColumnCount();
    Object[][] oldValues = new Object[rowCount][columnCount];
    for (int i = 0; i < rowCount; i++) {
      for (int j = 0; j < columnCount; j++) {
        oldValues[i][j] = oldModel.getValueAt(i, j);
      }
    }
    // Get the current rows from the elements
    Object[][] currentValues = getFtWorthRows();
    // No rows left; empty the table
    if (currentValues == null) {
      int ftWorthRowCount = oldModel.getRowCount();
      if (ftWorthRowCount > 0) {
        ftWorthTable.removeRows(ftWorthRowCount);
      }
      return;
    }
    // Change the number of entries in the table to match the basin.
    int oldCount = oldModel.getRowCount();
    int newCount = currentValues.length;
    if (oldCount < newCount) {
      ftWorthTable.addRows(newCount - oldCount);
    }
    else if (oldCount > newCount) {
      ftWorthTable.removeRows(oldCount - newCount);
    }
    // Set new values to the model.
    for (int i = 0; i < newCount; i++) {
      for (int j = 0; j < columnCount; j++) {
        oldModel.setValueAt(currentValues[i][j], i, j);
        oldModel.setOriginalValue(currentValues[i][j], i, j);
      }
    }
    // Since the rows may have moved, put the old values back
    // into the rows with the same names.
    for (int i = 0; i < newCount; i++) {
      String search = (String) oldModel.getValueAt(i,0);
      for (int j = 0; j < oldValues.length; j++) {
        String up = (String) oldValues[j][0];
        if (DataUtil.getNameComparator().compare(search, up) == 0) {
          for (int k = 1; k < columnCount; k++) {
            oldModel.setValueAt(oldValues[j][k], i, k);
          }
          break;
        }
      }
    }
    ftWorthTable.repaint();
  }

  /**
   * Same as syncStandardTable for the Tulsa table; the parameter must be tulsaTable's model.
   */
  protected void syncTulsaTable(EditableTableModel oldModel) {
    // Store current values in the model.
    int rowCount = oldModel.getRowCount();
    int columnCount = oldModel.getColumnCount();
    Object[][] oldValues = new Object[rowCount][columnCount];
    for (int i = 0; i < rowCount; i++) {
      for (int j = 0; j < columnCount; j++) {
        oldValues[i][j] = oldModel.getValueAt(i, j);
      }
    }
    // Get the current rows from the elements
    Object[][] currentValues = getTulsaRows();
    // No rows left; empty the table
    if (currentValues == null) {
      int tulsaRowCount = oldModel.getRowCount();
      if (tulsaRowCount > 0) {
        tulsaTable.removeRows(tulsaRowCount);
      }
      return;
    }
    // Change the number of entries in the table to match the basin.
    int oldCount = oldModel.getRowCount();
    int newCount = currentValues.length;
    if (oldCount < newCount) {
      tulsaTable.addRows(newCount - oldCount);
    }
    else if (oldCount > newCount) {
      tulsaTable.removeRows(oldCount - newCount);
    }
    // Set new values to the model.
    for (int i = 0; i < newCount; i++) {
      for (int j = 0; j < columnCount; j++) {
        oldModel.setValueAt(currentValues[i][j], i, j);
        oldModel.setOriginalValue(currentValues[i][j], i, j);
      }
    }
    // Since the rows may have moved, put the old values back
    // into the rows with the same names.
    for (int i = 0; i < newCount; i++) {
      String search = (String) oldModel.getValueAt(i,0);
      for (int j = 0; j < oldValues.length; j++) {
        String up = (String) oldValues[j][0];
        if (DataUtil.getNameComparator().compare(search, up) == 0) {
          for (int k = 1; k < columnCount; k++) {
            oldModel.setValueAt(oldValues[j][k], i, k);
          }
          break;
        }
      }
    }
    tulsaTable.repaint();
  }

  /**
   * Counts rows whose name, after trimming, is not empty. Example: names "A", "  " and "B" give 2.
   * This count, not getRowCount, decides the opening tab and whether a table is printed.
   */
  private int countRows(JTable table) {
    int r = 0;
    TableModel model = table.getModel();
    for (int i=0; i<model.getRowCount(); i++) {
      String name = ((String) model.getValueAt(i, 0)).trim();
      if (name != null && (name.length()>0)) {
        r++;
      }
    }
    return r;
  }

  /**
   * The labels are the same for every unit system; the argument is not read.
   */
  Object[] standardColumnNames(int unitSystem) {
    String[] columnNames = new String[3];
    columnNames[0] = Messages.get("Global_Snyder_Subbasin");
    columnNames[1] = Messages.get("Global_Snyder_LagTime");
    columnNames[2] = Messages.get("Global_Snyder_PeakingCoefficient");
    return columnNames;
  }

  Object[] ftWorthColumnNames(int unitSystem) {
    // The labels of columns 1 to 3 follow basinComponent.getUnitSystem(); any value other than 1 gets the SI
    // labels.
    String[] columnNames = new String[7];
    columnNames[0] = Messages.get("Global_Snyder_Subbasin");
    // 1: English units
    if (basinComponent.getUnitSystem() == 1) {
      columnNames[1] = Messages.get("Global_Snyder_Length_En");
      columnNames[2] = Messages.get("Global_Snyder_CentroidLength_En");
      columnNames[3] = Messages.get("Global_Snyder_WeightedSlope_En");
    } else {
      columnNames[1] = Messages.get("Global_Snyder_Length_SI");
      columnNames[2] = Messages.get("Global_Snyder_CentroidLength_SI");
      columnNames[3] = Messages.get("Global_Snyder_WeightedSlope_SI");
    }
    columnNames[4] = Messages.get("Global_Snyder_Urbanization");
    columnNames[5] = Messages.get("Global_Snyder_Sand");
    columnNames[6] = Messages.get("Global_Snyder_PeakingCoefficient");
    return columnNames;
  }

  /**
   * As in ftWorthColumnNames, columns 1 to 3 follow basinComponent.getUnitSystem(), not the
   * argument; the value 1 selects the English labels.
   */
  Object[] tulsaColumnNames(int unitSystem) {
    String[] columnNames = new String[5];
    columnNames[0] = Messages.get("Global_Snyder_Subbasin");
    // 1: English units
    if (basinComponent.getUnitSystem() == 1) {
      columnNames[1] = Messages.get("Global_Snyder_Length_En");
      columnNames[2] = Messages.get("Global_Snyder_CentroidLength_En");
      columnNames[3] = Messages.get("Global_Snyder_WeightedSlope_En");
    } else {
      columnNames[1] = Messages.get("Global_Snyder_Length_SI");
      columnNames[2] = Messages.get("Global_Snyder_CentroidLength_SI");
      columnNames[3] = Messages.get("Global_Snyder_WeightedSlope_SI");
    }
    columnNames[4] = Messages.get("Global_Snyder_Channelization");
    return columnNames;
  }

  /**
   * Null here because this editor keeps three separate row sets built by getStandardRows,
   * getFtWorthRows and getTulsaRows.
   */
  @Override
  protected Object[][] getRows() {
    return null;
  }

  /**
   * Returns one row per selected element using the standard variant: name, Tp text and Cp text.
   * Undefined values become empty strings. Null means that no element qualifies, which callers use
   * to empty the table.
   */
  protected Object[][] getStandardRows() {
    List b = getElementsByType(SnyderMethodType.STANDARD);

    if (b == null) {
      return null;
    }
    int count = b.size();
    // Returns null for an empty list, so callers never receive a zero-length array.
    if (count < 1) {
      return null;
    }
    // The list is already filtered, so this recount equals its size; the array below is sized from
    // it.
    count = this.countByType(b, SnyderMethodType.STANDARD);
    if (count < 1) {
      return null;
    }

    // 1: basin order, 0: alphabetical
    if (this.getSortOrder() == 1) {
      // Sort order 1 orders by position in the basin and 0 by name; any other value keeps the
      // order of the selection.
      Collections.sort(b, new BasinOrderComparator(basinComponent));
    }
    else if (this.getSortOrder() == 0) {
      Collections.sort(b, new BasinComparator());
    }

    // Three columns, matching createStandardTable and checkStandardTable.
    Object[][] data = new Object[count][3];
    for (int j = 0; j < count; j++) {
      BasinElement2 currentNode = (BasinElement2) b.get(j);
      TransformSource method =
        (TransformSource) currentNode.getTransform();
      // A row is filled only when the element still reports the standard variant at this point; an
      // unfilled row would keep null cells.
      if (method.getMethodType() == SnyderMethodType.STANDARD) {
        data[j][0] = currentNode.getName();
        if (method.getTpValue().isDefined()) {
          data[j][1] = method.getTpValue().toString();
        } else {
          data[j][1] = new String();
        }
        if (method.getCpValue().isDefined()) {
          data[j][2] = method.getCpValue().toString();
        } else {
          data[j][2] = new String();
        }
      }
    }

    return data;
  }

  /**
   * Counts the elements in the list whose method type equals methodType.
   */
  private int countByType(List b, SnyderMethodType methodType) {
    Iterator iter = b.iterator();
    int count = 0;
    while (iter.hasNext()) {
      BasinElement2 element = (BasinElement2) iter.next();
      TransformSource source = (TransformSource) element.getTransform();
      if ((source.getMethodType()).equals(methodType)) {
        count++;
      }
    }
    return count;
  }

  /**
   * Same construction as getStandardRows for the Ft. Worth variant: name, stream length, centroid
   * length, weighted slope, percent urban, percent sand and Cp, with undefined values as empty
   * strings.
   */
  protected Object[][] getFtWorthRows() {
    List b = getElementsByType(SnyderMethodType.FT_WORTH);

    if (b == null) {
      return null;
    }
    int count = b.size();
    if (count < 1) {
      return null;
    }
    count = this.countByType(b, SnyderMethodType.FT_WORTH);
    if (count < 1) {
      return null;
    }

    // 1: basin order, 0: alphabetical
    if (this.getSortOrder() == 1) {
      Collections.sort(b, new BasinOrderComparator(basinComponent));
    }
    else if (this.getSortOrder() == 0) {
      Collections.sort(b, new BasinComparator());
    }

    Object[][] data = new Object[count][7];
    for (int j = 0; j < count; j++) {
      BasinElement2 currentNode = (BasinElement2) b.get(j);
      TransformSource method =
        (TransformSource) currentNode.getTransform();
      if (method.getMethodType() == SnyderMethodType.FT_WORTH) {
        data[j][0] = currentNode.getName();
        if (method.getStreamLengthInfo().isDefined()) {
          data[j][1] = method.getStreamLengthInfo().toString();
        } else {
          data[j][1] = new String();
        }
        if (method.getCentroidLengthInfo().isDefined()) {
          data[j][2] = method.getCentroidLengthInfo().toString();
        } else {
          data[j][2] = new String();
        }
        if (method.getWeightedSlopeInfo().isDefined()) {
          data[j][3] = method.getWeightedSlopeInfo().toString();
        } else {
          data[j][3] = new String();
        }
        if (method.getPercentUrbanInfo().isDefined()) {
          data[j][4] = method.getPercentUrbanInfo().toString();
        } else {
          data[j][4] = new String();
        }
        if (method.getPercentSandInfo().isDefined()) {
          data[j][5] = method.getPercentSandInfo().toString();
        } else {
          data[j][5] = new String();
        }
        if (method.getCpValue().isDefined()) {
          data[j][6] = method.getCpValue().toString();
        } else {
          data[j][6] = new String();
        }
      }
    }

    return data;
  }

  /**
   * Same construction as getStandardRows for the Tulsa variant: name, stream length, centroid
   * length, weighted slope and percent channel.
   */
  protected Object[][] getTulsaRows() {
    List b = getElementsByType(SnyderMethodType.TULSA);

    if (b == null) {
      return null;
    }
    int count = b.size();
    if (count < 1) {
      return null;
    }
    count = this.countByType(b, SnyderMethodType.TULSA);
    if (count < 1) {
      return null;
    }

    // 1: basin order, 0: alphabetical
    if (this.getSortOrder() == 1) {
      Collections.sort(b, new BasinOrderComparator(basinComponent));
    }
    else if (this.getSortOrder() == 0) {
      Collections.sort(b, new BasinComparator());
    }

    Object[][] data = new Object[count][5];
    for (int j = 0; j < count; j++) {
      BasinElement2 currentNode = (BasinElement2) b.get(j);
      TransformSource method =
        (TransformSource) currentNode.getTransform();
      if (method.getMethodType() == SnyderMethodType.TULSA) {
        data[j][0] = currentNode.getName();
        if (method.getStreamLengthInfo().isDefined()) {
          data[j][1] = method.getStreamLengthInfo().toString();
        } else {
          data[j][1] = new String();
        }
        if (method.getCentroidLengthInfo().isDefined()) {
          data[j][2] = method.getCentroidLengthInfo().toString();
        } else {
          data[j][2] = new String();
        }
        if (method.getWeightedSlopeInfo().isDefined()) {
          data[j][3] = method.getWeightedSlopeInfo().toString();
        } else {
          data[j][3] = new String();
        }
        if (method.getPercentChannelInfo().isDefined()) {
          data[j][4] = method.getPercentChannelInfo().toString();
        } else {
          data[j][4] = new String();
        }
      }
    }

    return data;
  }

  @Override
  protected void setSelectionMode2(int count){
    // The rebuild is queued on the Swing event queue with the given count rather than run during
    // the current event.
    Runnable updateTask = new TableRebuildTask(this, count);
    SwingUtilities.invokeLater(updateTask);
  }

  /**
   * Switches the editor to the elements of the given computation point and
   * reloads the tables, keeping the values shown for elements that remain.
   */
  @Override
  protected void showComputationPoint(String computationPoint) {
    // Switches to the elements of a computation point. If any table has been edited, the user
    // chooses whether to apply first. The tables are then resized and reloaded from the new
    // selection, and values shown before the switch are put back into rows whose element remains.
    // suspended stays raised throughout so that the element events this causes do not rebuild the
    // tables halfway.
    suspended = true;
    selectionType = EditorSelectionType.COMPUTATION_POINT;
    // The selection type and name are set before getElementsByType is called below, which reads
    // the selection through getSelectedElements.
    computationPointName = computationPoint;

    standardTable.stopEditing(true);
    ftWorthTable.stopEditing(true);
    tulsaTable.stopEditing(true);
    // Starts as Yes, so when nothing was edited the restore below treats the shown values as
    // applied.
    int opt = JOptionPane.YES_OPTION;

    EditableTableModel m2 =
      (EditableTableModel) ftWorthTable.getModel();
    EditableTableModel m3 =
      (EditableTableModel) tulsaTable.getModel();

    if (((EditableTableModel) standardTable.getModel()).isModified() ||
        m2.isModified() ||
        m3.isModified()) {
      opt = JOptionPane.showConfirmDialog(this,
          Messages.get("Global_SwitchWarning"),
          basinComponent.name(),
          JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE);
      if (opt == JOptionPane.YES_OPTION) {
        // false keeps the typed text in the tables instead of reloading them; the snapshots taken
        // next then hold the applied values.
        this.applyChanges(false);
      }
    }

    // keep the current contents of the tables
    EditableTableModel standardModel =
      (EditableTableModel) standardTable.getModel();
    // Original and current data are copied before any resize or reload, so the values of the
    // previous selection are still available for the restore below.
    Object[][] standardRowSnaps = standardModel.getOriginalData();
    Object[][] standardRowVals = standardModel.getCurrentData();

    EditableTableModel m =
      (EditableTableModel) ftWorthTable.getModel();
    Object[][] ftWorthRowSnaps = m.getOriginalData();
    Object[][] ftWorthRowVals = m.getCurrentData();

    EditableTableModel m1 =
      (EditableTableModel) tulsaTable.getModel();
    Object[][] tulsaRowSnaps = m1.getOriginalData();
    Object[][] tulsaRowVals = m1.getCurrentData();

    // first, add or remove rows to the table, based on count
    int standardTargetCount =
      this.getElementsByType(SnyderMethodType.STANDARD).size();
    // Rows are added or removed one at a time until the table has one row per element of this
    // variant in the new selection.
    if (standardTable.getRowCount() < standardTargetCount) {
      while (standardTable.getRowCount() < standardTargetCount) {
        standardTable.addRows(1);
      }
    } else if (standardTable.getRowCount() > standardTargetCount) {
      while (standardTable.getRowCount() > standardTargetCount) {
        standardTable.removeRows(1);
      }
    }
    int ftWorthTargetCount =
      this.getElementsByType(SnyderMethodType.FT_WORTH).size();
    if (ftWorthTable.getRowCount() < ftWorthTargetCount) {
      while (ftWorthTable.getRowCount() < ftWorthTargetCount) {
        ftWorthTable.addRows(1);
      }
    } else if (ftWorthTable.getRowCount() > ftWorthTargetCount) {
      while (ftWorthTable.getRowCount() > ftWorthTargetCount) {
        ftWorthTable.removeRows(1);
      }
    }
    int tulsaTargetCount =
      this.getElementsByType(SnyderMethodType.TULSA).size();
    if (tulsaTable.getRowCount() < tulsaTargetCount) {
      while (tulsaTable.getRowCount() < tulsaTargetCount) {
        tulsaTable.addRows(1);
      }
    } else if (tulsaTable.getRowCount() > tulsaTargetCount) {
      while (tulsaTable.getRowCount() > tulsaTargetCount) {
        tulsaTable.removeRows(1);
      }
    }

    // Detaches the adapters of the previous selection before the rows are reloaded.
    this.clearListeners();

    // load the rows of the new selection
    Object[][] standardRowSnaps1 = getStandardRows();
    EditableTableModel m4 =
      (EditableTableModel) standardTable.getModel();
    if (standardRowSnaps1 != null) {
      for (int i = 0; i < standardRowSnaps1.length; i++) {
        for (int j = 0; j < standardRowSnaps1[i].length; j++) {
          // Element values fill both original and current cells, so freshly loaded rows start out
          // unedited.
          m4.setOriginalValue(standardRowSnaps1[i][j], i, j);
          m4.setValueAt(standardRowSnaps1[i][j], i, j);
        }
      }
    }
    // Called between the standard and Ft. Worth loads; the rows written before and after it follow
    // the same loading code.
    this.initListeners();
    Object[][] ftWorthRowSnaps1 = getFtWorthRows();
    EditableTableModel m5 =
      (EditableTableModel) ftWorthTable.getModel();
    if (ftWorthRowSnaps1 != null) {
      for (int i = 0; i < ftWorthRowSnaps1.length; i++) {
        for (int j = 0; j < ftWorthRowSnaps1[i].length; j++) {
          m5.setOriginalValue(ftWorthRowSnaps1[i][j], i, j);
          m5.setValueAt(ftWorthRowSnaps1[i][j], i, j);
        }
      }
    }
    Object[][] tulsaRowSnaps1 = getTulsaRows();
    EditableTableModel m6 =
      (EditableTableModel) tulsaTable.getModel();
    if (tulsaRowSnaps1 != null) {
      for (int i = 0; i < tulsaRowSnaps1.length; i++) {
        for (int j = 0; j < tulsaRowSnaps1[i].length; j++) {
          m6.setOriginalValue(tulsaRowSnaps1[i][j], i, j);
          m6.setValueAt(tulsaRowSnaps1[i][j], i, j);
        }
      }
    }

    // put the previous values back into the rows of the same elements
    EditableTableModel m7 =
      (EditableTableModel) standardTable.getModel();
    if (standardRowSnaps1 != null) {
      for (int i = 0; i < standardRowSnaps1.length; i++) {
        String rowName = (String) standardRowSnaps1[i][0];
        // For each new row, the previous rows are searched by name; elements new to the selection
        // find no match and keep the values just loaded.
        for (int j = 0; j < standardRowSnaps.length; j++) {
          String rowName1 = (String) standardRowSnaps[j][0];
          if (DataUtil.getNameComparator().equals(rowName, rowName1)) {
            for (int k=1; k < standardRowSnaps[j].length; k++) {
              // After Yes, the previous shown value becomes the original, so the restored row
              // reads as unedited. After No, the previous original is kept while the typed value
              // is restored as current, so the unapplied edit stays pending. Example: Tp was 2.0
              // and typed 2.5; Yes gives 2.5 and 2.5, No gives original 2.0 with current 2.5.
              if (opt == JOptionPane.YES_OPTION) {
                m7.setOriginalValue(standardRowVals[j][k], i, k);
              } else {
                m7.setOriginalValue(standardRowSnaps[j][k], i, k);
              }
              m7.setValueAt(standardRowVals[j][k], i, k);
            }
            // Only the first previous row with a matching name is used.
            break;
          }
        }
      }
    }

    EditableTableModel m8 =
      (EditableTableModel) ftWorthTable.getModel();
    if (ftWorthRowSnaps1 != null) {
      for (int i = 0; i < ftWorthRowSnaps1.length; i++) {
        String rowName = (String) ftWorthRowSnaps1[i][0];
        for (int j = 0; j < ftWorthRowSnaps.length; j++) {
          String rowName1 = (String) ftWorthRowSnaps[j][0];
          if (DataUtil.getNameComparator().equals(rowName, rowName1)) {
            for (int k=1; k < ftWorthRowSnaps[j].length; k++) {
              if (opt == JOptionPane.YES_OPTION) {
                m8.setOriginalValue(ftWorthRowVals[j][k], i, k);
              } else {
                m8.setOriginalValue(ftWorthRowSnaps[j][k], i, k);
              }
              m8.setValueAt(ftWorthRowVals[j][k], i, k);
            }
            break;
          }
        }
      }
    }

    EditableTableModel m9 =
      (EditableTableModel) tulsaTable.getModel();
    if (tulsaRowSnaps1 != null) {
      for (int i = 0; i < tulsaRowSnaps1.length; i++) {
        String rowName = (String) tulsaRowSnaps1[i][0];
        for (int j = 0; j < tulsaRowSnaps.length; j++) {
          String rowName1 = (String) tulsaRowSnaps[j][0];
          if (DataUtil.getNameComparator().equals(rowName, rowName1)) {
            for (int k=1; k < tulsaRowSnaps[j].length; k++) {
              if (opt == JOptionPane.YES_OPTION) {
                m9.setOriginalValue(tulsaRowVals[j][k], i, k);
              } else {
                m9.setOriginalValue(tulsaRowSnaps[j][k], i, k);
              }
              m9.setValueAt(tulsaRowVals[j][k], i, k);
            }
            break;
          }
        }
      }
    }

    // All three tables are repainted once the restore is complete.
    standardTable.repaint();
    ftWorthTable.repaint();
    tulsaTable.repaint();
    // Lowered only after all three tables hold the new selection.
    suspended = false;
  }

  /**
   * Switches the editor to the elements of the given zone and reloads
   * the tables, keeping the values shown for elements that remain.
   */
  @Override
  protected void showZone(String zone) {
    // Same sequence as showComputationPoint, switching to the elements of a zone; the zone name is
    // stored before the selection is read.
    suspended = true;
    selectionType = EditorSelectionType.ZONE;
    zoneName = zone;

    standardTable.stopEditing(true);
    ftWorthTable.stopEditing(true);
    tulsaTable.stopEditing(true);
    int opt = JOptionPane.YES_OPTION;

    EditableTableModel m2 =
      (EditableTableModel) ftWorthTable.getModel();
    EditableTableModel m3 =
      (EditableTableModel) tulsaTable.getModel();

    if (((EditableTableModel) standardTable.getModel()).isModified() ||
        m2.isModified() ||
        m3.isModified()) {
      opt = JOptionPane.showConfirmDialog(this,
          Messages.get("Global_SwitchWarning"),
          basinComponent.name(),
          JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE);
      if (opt == JOptionPane.YES_OPTION) {
        // false keeps the typed text in the tables so the snapshots below capture it.
        this.applyChanges(false);
      }
    }

    // keep the current contents of the tables
    EditableTableModel standardModel =
      (EditableTableModel) standardTable.getModel();
    // The snapshots are taken after any apply, so they hold the values the user last saw.
    Object[][] standardRowSnaps = standardModel.getOriginalData();
    Object[][] standardRowVals = standardModel.getCurrentData();

    EditableTableModel m =
      (EditableTableModel) ftWorthTable.getModel();
    Object[][] ftWorthRowSnaps = m.getOriginalData();
    Object[][] ftWorthRowVals = m.getCurrentData();

    EditableTableModel m1 =
      (EditableTableModel) tulsaTable.getModel();
    Object[][] tulsaRowSnaps = m1.getOriginalData();
    Object[][] tulsaRowVals = m1.getCurrentData();

    // first, add or remove rows to the table, based on count
    int standardTargetCount =
      this.getElementsByType(SnyderMethodType.STANDARD).size();
    // Row counts are matched to the elements of the new zone before the rows are reloaded.
    if (standardTable.getRowCount() < standardTargetCount) {
      while (standardTable.getRowCount() < standardTargetCount) {
        standardTable.addRows(1);
      }
    } else if (standardTable.getRowCount() > standardTargetCount) {
      while (standardTable.getRowCount() > standardTargetCount) {
        standardTable.removeRows(1);
      }
    }
    int ftWorthTargetCount =
      this.getElementsByType(SnyderMethodType.FT_WORTH).size();
    if (ftWorthTable.getRowCount() < ftWorthTargetCount) {
      while (ftWorthTable.getRowCount() < ftWorthTargetCount) {
        ftWorthTable.addRows(1);
      }
    } else if (ftWorthTable.getRowCount() > ftWorthTargetCount) {
      while (ftWorthTable.getRowCount() > ftWorthTargetCount) {
        ftWorthTable.removeRows(1);
      }
    }
    int tulsaTargetCount =
      this.getElementsByType(SnyderMethodType.TULSA).size();
    if (tulsaTable.getRowCount() < tulsaTargetCount) {
      while (tulsaTable.getRowCount() < tulsaTargetCount) {
        tulsaTable.addRows(1);
      }
    } else if (tulsaTable.getRowCount() > tulsaTargetCount) {
      while (tulsaTable.getRowCount() > tulsaTargetCount) {
        tulsaTable.removeRows(1);
      }
    }

    // The previous selection's adapters are detached before the reload.
    this.clearListeners();

    // load the rows of the new selection
    Object[][] standardRowSnaps1 = getStandardRows();
    EditableTableModel m4 =
      (EditableTableModel) standardTable.getModel();
    if (standardRowSnaps1 != null) {
      for (int i = 0; i < standardRowSnaps1.length; i++) {
        for (int j = 0; j < standardRowSnaps1[i].length; j++) {
          m4.setOriginalValue(standardRowSnaps1[i][j], i, j);
          m4.setValueAt(standardRowSnaps1[i][j], i, j);
        }
      }
    }
    this.initListeners();
    Object[][] ftWorthRowSnaps1 = getFtWorthRows();
    EditableTableModel m5 =
      (EditableTableModel) ftWorthTable.getModel();
    if (ftWorthRowSnaps1 != null) {
      for (int i = 0; i < ftWorthRowSnaps1.length; i++) {
        for (int j = 0; j < ftWorthRowSnaps1[i].length; j++) {
          m5.setOriginalValue(ftWorthRowSnaps1[i][j], i, j);
          m5.setValueAt(ftWorthRowSnaps1[i][j], i, j);
        }
      }
    }
    Object[][] tulsaRowSnaps1 = getTulsaRows();
    EditableTableModel m6 =
      (EditableTableModel) tulsaTable.getModel();
    if (tulsaRowSnaps1 != null) {
      for (int i = 0; i < tulsaRowSnaps1.length; i++) {
        for (int j = 0; j < tulsaRowSnaps1[i].length; j++) {
          m6.setOriginalValue(tulsaRowSnaps1[i][j], i, j);
          m6.setValueAt(tulsaRowSnaps1[i][j], i, j);
        }
      }
    }

    // put the previous values back into the rows of the same elements
    EditableTableModel m7 =
      (EditableTableModel) standardTable.getModel();
    // The same Yes and No rules as in showComputationPoint decide which previous value becomes the
    // original.
    if (standardRowSnaps1 != null) {
      for (int i = 0; i < standardRowSnaps1.length; i++) {
        String rowName = (String) standardRowSnaps1[i][0];
        for (int j = 0; j < standardRowSnaps.length; j++) {
          String rowName1 = (String) standardRowSnaps[j][0];
          if (DataUtil.getNameComparator().equals(rowName, rowName1)) {
            for (int k=1; k < standardRowSnaps[j].length; k++) {
              if (opt == JOptionPane.YES_OPTION) {
                m7.setOriginalValue(standardRowVals[j][k], i, k);
              } else {
                m7.setOriginalValue(standardRowSnaps[j][k], i, k);
              }
              m7.setValueAt(standardRowVals[j][k], i, k);
            }
            break;
          }
        }
      }
    }

    EditableTableModel m8 =
      (EditableTableModel) ftWorthTable.getModel();
    if (ftWorthRowSnaps1 != null) {
      for (int i = 0; i < ftWorthRowSnaps1.length; i++) {
        String rowName = (String) ftWorthRowSnaps1[i][0];
        for (int j = 0; j < ftWorthRowSnaps.length; j++) {
          String rowName1 = (String) ftWorthRowSnaps[j][0];
          if (DataUtil.getNameComparator().equals(rowName, rowName1)) {
            for (int k=1; k < ftWorthRowSnaps[j].length; k++) {
              if (opt == JOptionPane.YES_OPTION) {
                m8.setOriginalValue(ftWorthRowVals[j][k], i, k);
              } else {
                m8.setOriginalValue(ftWorthRowSnaps[j][k], i, k);
              }
              m8.setValueAt(ftWorthRowVals[j][k], i, k);
            }
            break;
          }
        }
      }
    }

    EditableTableModel m9 =
      (EditableTableModel) tulsaTable.getModel();
    if (tulsaRowSnaps1 != null) {
      for (int i = 0; i < tulsaRowSnaps1.length; i++) {
        String rowName = (String) tulsaRowSnaps1[i][0];
        for (int j = 0; j < tulsaRowSnaps.length; j++) {
          String rowName1 = (String) tulsaRowSnaps[j][0];
          if (DataUtil.getNameComparator().equals(rowName, rowName1)) {
            for (int k=1; k < tulsaRowSnaps[j].length; k++) {
              if (opt == JOptionPane.YES_OPTION) {
                m9.setOriginalValue(tulsaRowVals[j][k], i, k);
              } else {
                m9.setOriginalValue(tulsaRowSnaps[j][k], i, k);
              }
              m9.setValueAt(tulsaRowVals[j][k], i, k);
            }
            break;
          }
        }
      }
    }

    standardTable.repaint();
    ftWorthTable.repaint();
    tulsaTable.repaint();
    // Lowered only after all three tables hold the zone's elements.
    suspended = false;
  }

  /**
   * Switches the editor to all elements and reloads the tables, keeping
   * the values shown for elements that remain.
   */
  @Override
  protected void showAll() {
    // Same sequence as showComputationPoint, switching to all elements of the basin; no name field
    // is needed for this selection type.
    suspended = true;
    selectionType = EditorSelectionType.ALL_ELEMENTS;

    standardTable.stopEditing(true);
    ftWorthTable.stopEditing(true);
    tulsaTable.stopEditing(true);
    int opt = JOptionPane.YES_OPTION;

    EditableTableModel m2 =
      (EditableTableModel) ftWorthTable.getModel();
    EditableTableModel m3 =
      (EditableTableModel) tulsaTable.getModel();

    if (((EditableTableModel) standardTable.getModel()).isModified() ||
        m2.isModified() ||
        m3.isModified()) {
      opt = JOptionPane.showConfirmDialog(this,
          Messages.get("Global_SwitchWarning"),
          basinComponent.name(),
          JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE);
      if (opt == JOptionPane.YES_OPTION) {
        // false keeps the typed text so it is captured in the snapshots below.
        this.applyChanges(false);
      }
    }

    // keep the current contents of the tables
    EditableTableModel standardModel =
      (EditableTableModel) standardTable.getModel();
    // Snapshots of original and current data taken before resizing.
    Object[][] standardRowSnaps = standardModel.getOriginalData();
    Object[][] standardRowVals = standardModel.getCurrentData();

    EditableTableModel m =
      (EditableTableModel) ftWorthTable.getModel();
    Object[][] ftWorthRowSnaps = m.getOriginalData();
    Object[][] ftWorthRowVals = m.getCurrentData();

    EditableTableModel m1 =
      (EditableTableModel) tulsaTable.getModel();
    Object[][] tulsaRowSnaps = m1.getOriginalData();
    Object[][] tulsaRowVals = m1.getCurrentData();

    // first, add or remove rows to the table, based on count
    int standardTargetCount =
      this.getElementsByType(SnyderMethodType.STANDARD).size();
    // Row counts are matched to the elements of the full selection.
    if (standardTable.getRowCount() < standardTargetCount) {
      while (standardTable.getRowCount() < standardTargetCount) {
        standardTable.addRows(1);
      }
    } else if (standardTable.getRowCount() > standardTargetCount) {
      while (standardTable.getRowCount() > standardTargetCount) {
        standardTable.removeRows(1);
      }
    }
    int ftWorthTargetCount =
      this.getElementsByType(SnyderMethodType.FT_WORTH).size();
    if (ftWorthTable.getRowCount() < ftWorthTargetCount) {
      while (ftWorthTable.getRowCount() < ftWorthTargetCount) {
        ftWorthTable.addRows(1);
      }
    } else if (ftWorthTable.getRowCount() > ftWorthTargetCount) {
      while (ftWorthTable.getRowCount() > ftWorthTargetCount) {
        ftWorthTable.removeRows(1);
      }
    }
    int tulsaTargetCount =
      this.getElementsByType(SnyderMethodType.TULSA).size();
    if (tulsaTable.getRowCount() < tulsaTargetCount) {
      while (tulsaTable.getRowCount() < tulsaTargetCount) {
        tulsaTable.addRows(1);
      }
    } else if (tulsaTable.getRowCount() > tulsaTargetCount) {
      while (tulsaTable.getRowCount() > tulsaTargetCount) {
        tulsaTable.removeRows(1);
      }
    }

    // The adapters of the previous selection are detached before the reload.
    this.clearListeners();

    // load the rows of the new selection
    Object[][] standardRowSnaps1 = getStandardRows();
    EditableTableModel m4 =
      (EditableTableModel) standardTable.getModel();
    if (standardRowSnaps1 != null) {
      for (int i = 0; i < standardRowSnaps1.length; i++) {
        for (int j = 0; j < standardRowSnaps1[i].length; j++) {
          m4.setOriginalValue(standardRowSnaps1[i][j], i, j);
          m4.setValueAt(standardRowSnaps1[i][j], i, j);
        }
      }
    }
    this.initListeners();
    Object[][] ftWorthRowSnaps1 = getFtWorthRows();
    EditableTableModel m5 =
      (EditableTableModel) ftWorthTable.getModel();
    if (ftWorthRowSnaps1 != null) {
      for (int i = 0; i < ftWorthRowSnaps1.length; i++) {
        for (int j = 0; j < ftWorthRowSnaps1[i].length; j++) {
          m5.setOriginalValue(ftWorthRowSnaps1[i][j], i, j);
          m5.setValueAt(ftWorthRowSnaps1[i][j], i, j);
        }
      }
    }
    Object[][] tulsaRowSnaps1 = getTulsaRows();
    EditableTableModel m6 =
      (EditableTableModel) tulsaTable.getModel();
    if (tulsaRowSnaps1 != null) {
      for (int i = 0; i < tulsaRowSnaps1.length; i++) {
        for (int j = 0; j < tulsaRowSnaps1[i].length; j++) {
          m6.setOriginalValue(tulsaRowSnaps1[i][j], i, j);
          m6.setValueAt(tulsaRowSnaps1[i][j], i, j);
        }
      }
    }

    // put the previous values back into the rows of the same elements
    EditableTableModel m7 =
      (EditableTableModel) standardTable.getModel();
    // Previous values return to the rows of elements that were shown before the switch, following
    // the same Yes and No rules.
    if (standardRowSnaps1 != null) {
      for (int i = 0; i < standardRowSnaps1.length; i++) {
        String rowName = (String) standardRowSnaps1[i][0];
        for (int j = 0; j < standardRowSnaps.length; j++) {
          String rowName1 = (String) standardRowSnaps[j][0];
          if (DataUtil.getNameComparator().equals(rowName, rowName1)) {
            for (int k=1; k < standardRowSnaps[j].length; k++) {
              if (opt == JOptionPane.YES_OPTION) {
                m7.setOriginalValue(standardRowVals[j][k], i, k);
              } else {
                m7.setOriginalValue(standardRowSnaps[j][k], i, k);
              }
              m7.setValueAt(standardRowVals[j][k], i, k);
            }
            break;
          }
        }
      }
    }

    EditableTableModel m8 =
      (EditableTableModel) ftWorthTable.getModel();
    if (ftWorthRowSnaps1 != null) {
      for (int i = 0; i < ftWorthRowSnaps1.length; i++) {
        String rowName = (String) ftWorthRowSnaps1[i][0];
        for (int j = 0; j < ftWorthRowSnaps.length; j++) {
          String rowName1 = (String) ftWorthRowSnaps[j][0];
          if (DataUtil.getNameComparator().equals(rowName, rowName1)) {
            for (int k=1; k < ftWorthRowSnaps[j].length; k++) {
              if (opt == JOptionPane.YES_OPTION) {
                m8.setOriginalValue(ftWorthRowVals[j][k], i, k);
              } else {
                m8.setOriginalValue(ftWorthRowSnaps[j][k], i, k);
              }
              m8.setValueAt(ftWorthRowVals[j][k], i, k);
            }
            break;
          }
        }
      }
    }

    EditableTableModel m9 =
      (EditableTableModel) tulsaTable.getModel();
    if (tulsaRowSnaps1 != null) {
      for (int i = 0; i < tulsaRowSnaps1.length; i++) {
        String rowName = (String) tulsaRowSnaps1[i][0];
        for (int j = 0; j < tulsaRowSnaps.length; j++) {
          String rowName1 = (String) tulsaRowSnaps[j][0];
          if (DataUtil.getNameComparator().equals(rowName, rowName1)) {
            for (int k=1; k < tulsaRowSnaps[j].length; k++) {
              if (opt == JOptionPane.YES_OPTION) {
                m9.setOriginalValue(tulsaRowVals[j][k], i, k);
              } else {
                m9.setOriginalValue(tulsaRowSnaps[j][k], i, k);
              }
              m9.setValueAt(tulsaRowVals[j][k], i, k);
            }
            break;
          }
        }
      }
    }

    standardTable.repaint();
    ftWorthTable.repaint();
    tulsaTable.repaint();
    // Lowered only after all three tables hold every element.
    suspended = false;
  }

  /**
   * Switches the editor back to the initially selected elements and
   * reloads the tables, keeping the values shown for elements that remain.
   */
  @Override
  protected void showInitial() {
    // Same sequence as showComputationPoint, switching back to the initial selection.
    suspended = true;
    selectionType = EditorSelectionType.INITIAL_SELECTION;

    standardTable.stopEditing(true);
    ftWorthTable.stopEditing(true);
    tulsaTable.stopEditing(true);
    int opt = JOptionPane.YES_OPTION;

    EditableTableModel m2 =
      (EditableTableModel) ftWorthTable.getModel();
    EditableTableModel m3 =
      (EditableTableModel) tulsaTable.getModel();

    if (((EditableTableModel) standardTable.getModel()).isModified() ||
        m2.isModified() ||
        m3.isModified()) {
      opt = JOptionPane.showConfirmDialog(this,
          Messages.get("Global_SwitchWarning"),
          basinComponent.name(),
          JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE);
      if (opt == JOptionPane.YES_OPTION) {
        // false keeps the typed text so it is captured in the snapshots below.
        this.applyChanges(false);
      }
    }

    // keep the current contents of the tables
    EditableTableModel standardModel =
      (EditableTableModel) standardTable.getModel();
    // Snapshots of original and current data taken before resizing.
    Object[][] standardRowSnaps = standardModel.getOriginalData();
    Object[][] standardRowVals = standardModel.getCurrentData();

    EditableTableModel m =
      (EditableTableModel) ftWorthTable.getModel();
    Object[][] ftWorthRowSnaps = m.getOriginalData();
    Object[][] ftWorthRowVals = m.getCurrentData();

    EditableTableModel m1 =
      (EditableTableModel) tulsaTable.getModel();
    Object[][] tulsaRowSnaps = m1.getOriginalData();
    Object[][] tulsaRowVals = m1.getCurrentData();

    // first, add or remove rows to the table, based on count
    int standardTargetCount =
      this.getElementsByType(SnyderMethodType.STANDARD).size();
    // Row counts are matched to the elements of the initial selection.
    if (standardTable.getRowCount() < standardTargetCount) {
      while (standardTable.getRowCount() < standardTargetCount) {
        standardTable.addRows(1);
      }
    } else if (standardTable.getRowCount() > standardTargetCount) {
      while (standardTable.getRowCount() > standardTargetCount) {
        standardTable.removeRows(1);
      }
    }
    int ftWorthTargetCount =
      this.getElementsByType(SnyderMethodType.FT_WORTH).size();
    if (ftWorthTable.getRowCount() < ftWorthTargetCount) {
      while (ftWorthTable.getRowCount() < ftWorthTargetCount) {
        ftWorthTable.addRows(1);
      }
    } else if (ftWorthTable.getRowCount() > ftWorthTargetCount) {
      while (ftWorthTable.getRowCount() > ftWorthTargetCount) {
        ftWorthTable.removeRows(1);
      }
    }
    int tulsaTargetCount =
      this.getElementsByType(SnyderMethodType.TULSA).size();
    if (tulsaTable.getRowCount() < tulsaTargetCount) {
      while (tulsaTable.getRowCount() < tulsaTargetCount) {
        tulsaTable.addRows(1);
      }
    } else if (tulsaTable.getRowCount() > tulsaTargetCount) {
      while (tulsaTable.getRowCount() > tulsaTargetCount) {
        tulsaTable.removeRows(1);
      }
    }

    // The adapters of the previous selection are detached before the reload.
    this.clearListeners();

    // load the rows of the new selection
    Object[][] standardRowSnaps1 = getStandardRows();
    // Here the model is fetched inside the null check; the loading itself matches the other show
    // methods.
    if (standardRowSnaps1 != null) {
      EditableTableModel m4 =
        (EditableTableModel) standardTable.getModel();
      for (int i = 0; i < standardRowSnaps1.length; i++) {
        for (int j = 0; j < standardRowSnaps1[i].length; j++) {
          m4.setOriginalValue(standardRowSnaps1[i][j], i, j);
          m4.setValueAt(standardRowSnaps1[i][j], i, j);
        }
      }
    }
    this.initListeners();
    Object[][] ftWorthRowSnaps1 = getFtWorthRows();
    EditableTableModel m5 =
      (EditableTableModel) ftWorthTable.getModel();
    if (ftWorthRowSnaps1 != null) {
      for (int i = 0; i < ftWorthRowSnaps1.length; i++) {
        for (int j = 0; j < ftWorthRowSnaps1[i].length; j++) {
          m5.setOriginalValue(ftWorthRowSnaps1[i][j], i, j);
          m5.setValueAt(ftWorthRowSnaps1[i][j], i, j);
        }
      }
    }
    Object[][] tulsaRowSnaps1 = getTulsaRows();
    EditableTableModel m6 =
      (EditableTableModel) tulsaTable.getModel();
    if (tulsaRowSnaps1 != null) {
      for (int i = 0; i < tulsaRowSnaps1.length; i++) {
        for (int j = 0; j < tulsaRowSnaps1[i].length; j++) {
          m6.setOriginalValue(tulsaRowSnaps1[i][j], i, j);
          m6.setValueAt(tulsaRowSnaps1[i][j], i, j);
        }
      }
    }

    // put the previous values back into the rows of the same elements
    EditableTableModel m7 =
      (EditableTableModel) standardTable.getModel();
    // Previous values return to the rows of elements in the initial selection, following the same
    // Yes and No rules.
    if (standardRowSnaps1 != null) {
      for (int i = 0; i < standardRowSnaps1.length; i++) {
        String rowName = (String) standardRowSnaps1[i][0];
        for (int j = 0; j < standardRowSnaps.length; j++) {
          String rowName1 = (String) standardRowSnaps[j][0];
          if (DataUtil.getNameComparator().equals(rowName, rowName1)) {
            for (int k=1; k < standardRowSnaps[j].length; k++) {
              if (opt == JOptionPane.YES_OPTION) {
                m7.setOriginalValue(standardRowVals[j][k], i, k);
              } else {
                m7.setOriginalValue(standardRowSnaps[j][k], i, k);
              }
              m7.setValueAt(standardRowVals[j][k], i, k);
            }
            break;
          }
        }
      }
    }

    EditableTableModel m8 =
      (EditableTableModel) ftWorthTable.getModel();
    if (ftWorthRowSnaps1 != null) {
      for (int i = 0; i < ftWorthRowSnaps1.length; i++) {
        String rowName = (String) ftWorthRowSnaps1[i][0];
        for (int j = 0; j < ftWorthRowSnaps.length; j++) {
          String rowName1 = (String) ftWorthRowSnaps[j][0];
          if (DataUtil.getNameComparator().equals(rowName, rowName1)) {
            for (int k=1; k < ftWorthRowSnaps[j].length; k++) {
              if (opt == JOptionPane.YES_OPTION) {
                m8.setOriginalValue(ftWorthRowVals[j][k], i, k);
              } else {
                m8.setOriginalValue(ftWorthRowSnaps[j][k], i, k);
              }
              m8.setValueAt(ftWorthRowVals[j][k], i, k);
            }
            break;
          }
        }
      }
    }

    EditableTableModel m9 =
      (EditableTableModel) tulsaTable.getModel();
    if (tulsaRowSnaps1 != null) {
      for (int i = 0; i < tulsaRowSnaps1.length; i++) {
        String rowName = (String) tulsaRowSnaps1[i][0];
        for (int j = 0; j < tulsaRowSnaps.length; j++) {
          String rowName1 = (String) tulsaRowSnaps[j][0];
          if (DataUtil.getNameComparator().equals(rowName, rowName1)) {
            for (int k=1; k < tulsaRowSnaps[j].length; k++) {
              if (opt == JOptionPane.YES_OPTION) {
                m9.setOriginalValue(tulsaRowVals[j][k], i, k);
              } else {
                m9.setOriginalValue(tulsaRowSnaps[j][k], i, k);
              }
              m9.setValueAt(tulsaRowVals[j][k], i, k);
            }
            break;
          }
        }
      }
    }

    standardTable.repaint();
    ftWorthTable.repaint();
    tulsaTable.repaint();
    // Lowered only after all three tables hold the initial selection.
    suspended = false;
  }

  /**
   * The element and method arguments are not passed on; a ModelRefresher built with this editor is
   * queued on the Swing event queue.
   */
  void scheduleRefresh(BasinElement2 element, SnyderMethodType method) {
    SwingUtilities.invokeLater(new ModelRefresher(this));
  }

  /**
   * The total is stored in the inherited pageCount, which print compares against the requested
   * page index. Tables with no named rows add 0 pages.
   */
  @Override
  protected int computePages(PageFormat pageFormat) {
    pageCount = computeStandardPages(pageFormat);
    pageCount += computeTulsaPages(pageFormat);
    pageCount += computeFtWorthPages(pageFormat);
    return pageCount;
  }

  /**
   * Counts the pages the standard table needs and finds a font that fits the page width. The font
   * is shrunk one point at a time while the laid-out table is wider than the imageable width, then
   * the table's own font is restored and the fitted one is kept in standardFont for print.
   */
  private int computeStandardPages(PageFormat pageFormat) {
    if (this.countRows(standardTable)<1) {
      standardPageCount = 0;
      // do not print this table
      return 0;
    }
    // The on-screen width of the table is the starting point for the width test.
    int tableWidth = standardTable.getWidth();
    Font tempFont = standardTable.getFont();
    String tempFontName = tempFont.getName();
    int tempFontStyle = tempFont.getStyle();
    int tempFontSize = tempFont.getSize();
    // If the table already fits, the loop below does not run and the fitted font keeps the table's
    // current size.
    Font f = new Font(tempFontName, tempFontStyle, tempFontSize);
    // shrink the font until the table fits the page width
    while (tableWidth > pageFormat.getImageableWidth()) {
      // stop before the font size reaches 3
      if (--tempFontSize == 3) break;
      // Example: size 12 on a table too wide tries 11, 10 and so on; when the decrement reaches 3
      // the loop ends, so the smallest size applied is 4.
      f = new Font(tempFontName, tempFontStyle, tempFontSize);
      // The table is laid out again with the smaller font before its width is read.
      standardTable.setFont(f);
      standardTable.doLayout();
      tableWidth = standardTable.getWidth();
    }
    Font headerFont = standardTable.getTableHeader().getFont();
    FontMetrics headerMetrics = standardTable.getTableHeader().
        getFontMetrics(headerFont);
    // Height of the title line drawn above the column headers: header font height plus descent
    // plus 4.
    int textHeight = headerMetrics.getHeight() +
        headerMetrics.getDescent() + 4;
    int headerHeight = standardTable.getTableHeader().getHeight() + 4;
    // Row pitch on paper; drawStandardRows uses the same 2-unit addition.
    int rowHeight = standardTable.getRowHeight() + 2;

    // Example with an imageable height of 648, a title of 20, a header of 24 and rows of 22 (row
    // height 20 plus 2): every page starts at 44 and takes rows while y + 66 < 648, which is 25
    // rows, so 60 rows give 3 pages.
    standardPrintY = textHeight;
    standardPageCount = 0;
    standardRowIndex = 0;

    // A rough calculation of the number of pages.
    while (standardRowIndex < standardTable.getRowCount()) {
      // add in a header for the page
      standardPrintY += headerHeight;

      // keep adding rows as long as there is space
      while (standardRowIndex < standardTable.getRowCount() &&
             (standardPrintY + rowHeight * 3 < pageFormat.getImageableHeight())) {
        // Rows are added while three row heights still fit below the current position;
        // drawStandardRows uses the same three-row margin to stop a page.
        standardPrintY += rowHeight;
        standardRowIndex++;
      }
      standardPageCount++;
      // The title line is drawn on every page, so later pages also start below it.
      standardPrintY = textHeight;
    }
    // The table's own font is put back, so the screen display is unaffected.
    standardTable.setFont(tempFont);  // restore font
    standardFont = f;
    return standardPageCount;
  }

  /**
   * Same page count and font fitting as computeStandardPages, for the Tulsa table.
   */
  private int computeTulsaPages(PageFormat pageFormat) {
    if (this.countRows(tulsaTable)<1) {
      tulsaPageCount = 0;
      // do not print this table
      return 0;
    }
    int tableWidth = tulsaTable.getWidth();
    Font tempFont = tulsaTable.getFont();
    String tempFontName = tempFont.getName();
    int tempFontStyle = tempFont.getStyle();
    int tempFontSize = tempFont.getSize();
    Font f = new Font(tempFontName, tempFontStyle, tempFontSize);
    // shrink the font until the table fits the page width
    while (tableWidth > pageFormat.getImageableWidth()) {
      // stop before the font size reaches 3
      if (--tempFontSize == 3) break;
      f = new Font(tempFontName, tempFontStyle, tempFontSize);
      tulsaTable.setFont(f);
      tulsaTable.doLayout();
      tableWidth = tulsaTable.getWidth();
    }
    Font headerFont = tulsaTable.getTableHeader().getFont();
    FontMetrics headerMetrics = tulsaTable.getTableHeader().
        getFontMetrics(headerFont);
    int textHeight = headerMetrics.getHeight() +
        headerMetrics.getDescent() + 4;
    int headerHeight = tulsaTable.getTableHeader().getHeight() + 4;
    int rowHeight = tulsaTable.getRowHeight() + 2;

    // Each page of the count starts below the title line, as in computeStandardPages.
    tulsaPrintY = textHeight;
    tulsaPageCount = 0;
    tulsaRowIndex = 0;

    // A rough calculation of the number of pages.
    while (tulsaRowIndex < tulsaTable.getRowCount()) {
      // add in a header for the page
      tulsaPrintY += headerHeight;

      // keep adding rows as long as there is space
      while (tulsaRowIndex < tulsaTable.getRowCount() &&
             (tulsaPrintY + rowHeight * 3 < pageFormat.getImageableHeight())) {
        tulsaPrintY += rowHeight;
        tulsaRowIndex++;
      }
      tulsaPageCount++;
      tulsaPrintY = textHeight;
    }
    tulsaTable.setFont(tempFont);  // restore font
    tulsaFont = f;
    return tulsaPageCount;
  }

  /**
   * Same page count and font fitting as computeStandardPages, for the Ft. Worth table.
   */
  private int computeFtWorthPages(PageFormat pageFormat) {
    if (this.countRows(ftWorthTable)<1) {
      ftWorthPageCount = 0;
      // do not print this table
      return 0;
    }
    int tableWidth = ftWorthTable.getWidth();
    Font tempFont = ftWorthTable.getFont();
    String tempFontName = tempFont.getName();
    int tempFontStyle = tempFont.getStyle();
    int tempFontSize = tempFont.getSize();
    Font f = new Font(tempFontName, tempFontStyle, tempFontSize);
    // shrink the font until the table fits the page width
    while (tableWidth > pageFormat.getImageableWidth()) {
      // stop before the font size reaches 3
      if (--tempFontSize == 3) break;
      f = new Font(tempFontName, tempFontStyle, tempFontSize);
      ftWorthTable.setFont(f);
      ftWorthTable.doLayout();
      tableWidth = ftWorthTable.getWidth();
    }
    Font headerFont = ftWorthTable.getTableHeader().getFont();
    FontMetrics headerMetrics = ftWorthTable.getTableHeader().
        getFontMetrics(headerFont);
    int textHeight = headerMetrics.getHeight() +
        headerMetrics.getDescent() + 4;
    int headerHeight = ftWorthTable.getTableHeader().getHeight() + 4;
    int rowHeight = ftWorthTable.getRowHeight() + 2;

    ftWorthPrintY = textHeight;
    ftWorthPageCount = 0;
    ftWorthRowIndex = 0;

    // A rough calculation of the number of pages.
    while (ftWorthRowIndex < ftWorthTable.getRowCount()) {
      // add in a header for the page
      ftWorthPrintY += headerHeight;

      // keep adding rows as long as there is space
      while (ftWorthRowIndex < ftWorthTable.getRowCount() &&
             (ftWorthPrintY + rowHeight * 3 < pageFormat.getImageableHeight())) {
        ftWorthPrintY += rowHeight;
        ftWorthRowIndex++;
      }
      ftWorthPageCount++;
      ftWorthPrintY = textHeight;
    }
    ftWorthTable.setFont(tempFont);  // restore font
    // The fitted font is kept for print; the table's own font was restored just above.
    ftWorthFont = f;
    return ftWorthPageCount;
  }

  /**
   * Draws one page of the printout. Page index 0 resets the printed flags and page counters and
   * recomputes the page total. Each page then draws the header and rows of the first table not yet
   * finished, in the order standard, Ft. Worth, Tulsa.
   */
  @Override
  public int print(Graphics g, PageFormat pageFormat,
                   int pageIndex) throws PrinterException {
    if (pageIndex == 0) {
      // A table with no named rows is marked as printed at once, so it takes no pages.
      if (countRows(standardTable)>0) {
        standardPrinted = false;
      } else {
        standardPrinted = true;
      }
      standardPage = 0;
      if (countRows(tulsaTable)>0) {
        tulsaPrinted = false;
      } else {
        tulsaPrinted = true;
      }
      tulsaPage = 0;
      if (countRows(ftWorthTable)>0) {
        ftWorthPrinted = false;
      } else {
        ftWorthPrinted = true;
      }
      ftWorthPage = 0;
      // The page total depends on the page format, so it is recomputed at the start of each print
      // run.
      this.computePages(pageFormat);
    }
    // Indices past the computed total end the print run.
    if (pageIndex > (pageCount - 1)) {
      return java.awt.print.Printable.NO_SUCH_PAGE;
    }
    // save graphics params before they are changed
    Graphics2D g2 = (Graphics2D)g;
    // The graphics color and font, and the three tables' fonts, are saved so they can be restored
    // after this page.
    Color c = g2.getColor();
    Font f = g2.getFont();
    Font f2 = standardTable.getFont();
    Font f3 = tulsaTable.getFont();
    Font f4 = ftWorthTable.getFont();

    // Lines, etc. should be drawn black when printed
    g2.setColor(Color.BLACK);
    // The fitted fonts from the page count are set on the tables while this page is drawn.
    standardTable.setFont(standardFont);
    tulsaTable.setFont(tulsaFont);
    ftWorthTable.setFont(ftWorthFont);

    // Positions restart at 0 on each page; the header height is added before rows are drawn.
    standardPrintY = 0;
    tulsaPrintY = 0;
    ftWorthPrintY = 0;

    // Drawing happens only when the previous call was for this same page index; a call for a new
    // index records it below and returns PAGE_EXISTS without drawing or advancing row indices.
    if (lastPrintedPage == pageIndex) {
      // Page 0 restarts every table at its first row.
      if (pageIndex == 0) {
        standardRowIndex = 0;
        tulsaRowIndex = 0;
        ftWorthRowIndex = 0;
      }
      // One table per page: a table keeps its pages until its printed flag is set, then the next
      // one starts on a fresh page. Example: standard needs 2 pages, Ft. Worth has no rows and
      // Tulsa needs 1, giving pages 0 and 1 for standard and page 2 for Tulsa.
      if (!standardPrinted) {
        // The header translates the graphics to the imageable origin and drawStandardRows
        // translates it back, so the two calls must come in this order and as a pair.
        int x = drawStandardHeader(g, pageFormat);
        // The returned height puts the first row just below the column header box.
        standardPrintY += x;
        drawStandardRows(g, pageFormat);
        standardPage++;
      }
      else if (!ftWorthPrinted) {
        int x = drawFtWorthHeader(g, pageFormat);
        ftWorthPrintY += x;
        drawFtWorthRows(g, pageFormat);
        ftWorthPage++;
      }
      else if (!tulsaPrinted) {
        int x = drawTulsaHeader(g, pageFormat);
        tulsaPrintY += x;
        drawTulsaRows(g, pageFormat);
        tulsaPage++;
      }
    }

    // Recorded on every call; the comparison above reads it on the next call.
    lastPrintedPage = pageIndex;
    // restore graphics params to their initial settings
    g2.setColor(c);
    g2.setFont(f);
    // The tables get their own fonts back so the screen display is unaffected by printing.
    standardTable.setFont(f2);
    tulsaTable.setFont(f3);
    ftWorthTable.setFont(f4);

    return java.awt.print.Printable.PAGE_EXISTS;
  }

  /**
   * Draws the centred title and the boxed column headers of the standard table at the top of the
   * page, and fills standardColumnX for the rows. Returns the height used so the rows can start
   * below it.
   */
  private int drawStandardHeader(Graphics g, PageFormat pageFormat) {
    Graphics2D g2 = (Graphics2D)g;
    // This translation stays in effect until drawStandardRows undoes it.
    g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

    double w = pageFormat.getImageableWidth();
    int columnCount = standardTable.getColumnCount();
    standardColumnX = new int[columnCount];
    int x = 0;
    int space = 4;
    // spread the spare page width over the columns
    int columnOverflow = ((int) w - 4*columnCount -
        standardTable.getWidth())/columnCount;
    // The spare width, after the table's width and 4 units of spacing per column, is shared
    // equally among the columns. Example: width 468, three columns, table width 360 gives (468 -
    // 12 - 360) / 3 = 32, so 120-wide columns become 152 and the right edges fall at 152, 308 and
    // 464. A table wider than the page gives a negative share that narrows the columns.
    int accum = 0;
    for (int i=0; i<columnCount; i++) {
      int columnWidth = standardTable.getColumnModel().getColumn(i).
                                                 getWidth();
      columnWidth += columnOverflow;
      standardColumnX[i] = columnWidth + accum;
      accum += columnWidth + space;
    }
    // The on-screen header height sets the height of the printed header box.
    int headerHeight = standardTable.getTableHeader().getHeight();
    Font headerFont = standardTable.getTableHeader().getFont();
    FontMetrics headerMetrics = standardTable.getTableHeader().
                                    getFontMetrics(headerFont);
    int textHeight = headerMetrics.getHeight();
    String headerText = this.standardPrintHeader();
    int yLevel = textHeight + headerMetrics.getDescent() + 4;
    // The title is centred in the imageable width; a title wider than the page starts at 0.
    x = ((int) w - headerMetrics.stringWidth(headerText))/2;
    if (x < 1) x = 0;
    g2.drawString(headerText, x, textHeight);
    // draw a border around the column headers
    g2.drawRect(0, yLevel, (int) w, headerHeight + 4);
    // The first column's text starts 4 units in; later columns start 4 units past the previous
    // column's right edge.
    x = 0 + space;
    Vector headerLines = new Vector();
    BufferedReader reader = null;
    TableColumnModel columnModel = standardTable.getColumnModel();
    for (int j=0; j<columnCount; j++) {
      int y = yLevel+textHeight + 2;
      headerText = columnModel.getColumn(j).getHeaderValue().toString();
      // A header value containing line breaks is split into lines, each drawn textHeight lower
      // than the last.
      reader = new BufferedReader(new StringReader(headerText));
      headerLines.clear();
      String newLine = null;
      try {
        while ((newLine = reader.readLine()) != null) {
          headerLines.addElement(newLine);
        }
      }
      catch (IOException ioe) {
        ioe.printStackTrace();
      }
      // Now print each line of the header
      for (int n=0; n<headerLines.size(); n++) {
        g2.drawString((String) headerLines.get(n), x, y);
        y += textHeight;
      }
      // get the next x position
      x = standardColumnX[j] + space;
    }
    // column separators
    for (int i=0; i<columnCount-1; i++) {
      // Separators are drawn between columns only; the outer edges come from the rectangle.
      g2.drawLine(standardColumnX[i], yLevel, standardColumnX[i],
                  yLevel+headerHeight + 4);
    }
    // The same sum that print adds to standardPrintY.
    return yLevel + headerHeight + 4;
  }

  /**
   * Same header drawing as drawStandardHeader for the Tulsa table, filling tulsaColumnX and
   * leaving the translation for drawTulsaRows to undo.
   */
  private int drawTulsaHeader(Graphics g, PageFormat pageFormat) {
    Graphics2D g2 = (Graphics2D)g;
    g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

    double w = pageFormat.getImageableWidth();
    int columnCount = tulsaTable.getColumnCount();
    tulsaColumnX = new int[columnCount];
    int x = 0;
    int space = 4;
    // spread the spare page width over the columns
    int columnOverflow = ((int) w - 4*columnCount -
        tulsaTable.getWidth())/columnCount;
    int accum = 0;
    for (int i=0; i<columnCount; i++) {
      int columnWidth = tulsaTable.getColumnModel().getColumn(i).
                                                 getWidth();
      columnWidth += columnOverflow;
      tulsaColumnX[i] = columnWidth + accum;
      accum += columnWidth + space;
    }
    int headerHeight = tulsaTable.getTableHeader().getHeight();
    Font headerFont = tulsaTable.getTableHeader().getFont();
    FontMetrics headerMetrics = tulsaTable.getTableHeader().
                                    getFontMetrics(headerFont);
    int textHeight = headerMetrics.getHeight();
    String headerText = this.tulsaPrintHeader();
    int yLevel = textHeight + headerMetrics.getDescent() + 4;
    x = ((int) w - headerMetrics.stringWidth(headerText))/2;
    if (x < 1) x = 0;
    g2.drawString(headerText, x, textHeight);
    // draw a border around the column headers
    g2.drawRect(0, yLevel, (int) w, headerHeight + 4);
    x = 0 + space;
    Vector headerLines = new Vector();
    BufferedReader reader = null;
    TableColumnModel columnModel = tulsaTable.getColumnModel();
    for (int j=0; j<columnCount; j++) {
      int y = yLevel+textHeight + 2;
      headerText = columnModel.getColumn(j).getHeaderValue().toString();
      reader = new BufferedReader(new StringReader(headerText));
      headerLines.clear();
      String newLine = null;
      try {
        while ((newLine = reader.readLine()) != null) {
          headerLines.addElement(newLine);
        }
      }
      catch (IOException ioe) {
        ioe.printStackTrace();
      }
      // Now print each line of the header
      for (int n=0; n<headerLines.size(); n++) {
        g2.drawString((String) headerLines.get(n), x, y);
        y += textHeight;
      }
      // get the next x position
      x = tulsaColumnX[j] + space;
    }
    // column separators
    for (int i=0; i<columnCount-1; i++) {
      g2.drawLine(tulsaColumnX[i], yLevel, tulsaColumnX[i],
                  yLevel+headerHeight + 4);
    }
    return yLevel + headerHeight + 4;
  }

  /**
   * Same header drawing as drawStandardHeader for the Ft. Worth table, filling ftWorthColumnX and
   * leaving the translation for drawFtWorthRows to undo.
   */
  private int drawFtWorthHeader(Graphics g, PageFormat pageFormat) {
    Graphics2D g2 = (Graphics2D)g;
    g2.translate(pageFormat.getImageableX(), pageFormat.getImageableY());

    double w = pageFormat.getImageableWidth();
    int columnCount = ftWorthTable.getColumnCount();
    ftWorthColumnX = new int[columnCount];
    int x = 0;
    int space = 4;
    // spread the spare page width over the columns
    int columnOverflow = ((int) w - 4*columnCount -
        ftWorthTable.getWidth())/columnCount;
    int accum = 0;
    for (int i=0; i<columnCount; i++) {
      int columnWidth = ftWorthTable.getColumnModel().getColumn(i).
                                                 getWidth();
      columnWidth += columnOverflow;
      ftWorthColumnX[i] = columnWidth + accum;
      accum += columnWidth + space;
    }
    int headerHeight = ftWorthTable.getTableHeader().getHeight();
    Font headerFont = ftWorthTable.getTableHeader().getFont();
    FontMetrics headerMetrics = ftWorthTable.getTableHeader().
                                    getFontMetrics(headerFont);
    int textHeight = headerMetrics.getHeight();
    String headerText = this.ftWorthPrintHeader();
    int yLevel = textHeight + headerMetrics.getDescent() + 4;
    x = ((int) w - headerMetrics.stringWidth(headerText))/2;
    if (x < 1) x = 0;
    g2.drawString(headerText, x, textHeight);
    // draw a border around the column headers
    g2.drawRect(0, yLevel, (int) w, headerHeight + 4);
    x = 0 + space;
    Vector headerLines = new Vector();
    BufferedReader reader = null;
    TableColumnModel columnModel = ftWorthTable.getColumnModel();
    for (int j=0; j<columnCount; j++) {
      int y = yLevel+textHeight + 2;
      headerText = columnModel.getColumn(j).getHeaderValue().toString();
      reader = new BufferedReader(new StringReader(headerText));
      headerLines.clear();
      String newLine = null;
      try {
        while ((newLine = reader.readLine()) != null) {
          headerLines.addElement(newLine);
        }
      }
      catch (IOException ioe) {
        ioe.printStackTrace();
      }
      // Now print each line of the header
      for (int n=0; n<headerLines.size(); n++) {
        g2.drawString((String) headerLines.get(n), x, y);
        y += textHeight;
      }
      // get the next x position
      x = ftWorthColumnX[j] + space;
    }
    // column separators
    for (int i=0; i<columnCount-1; i++) {
      g2.drawLine(ftWorthColumnX[i], yLevel, ftWorthColumnX[i],
                  yLevel+headerHeight + 4);
    }
    return yLevel + headerHeight + 4;
  }

  @Override
  protected String getTitle() {
    // The printed titles come from the three print header methods below instead.
    return "";
  }

  /**
   * Builds the title line: project label and name, basin label and name, method label with the
   * Snyder title, and the standard tab label in parentheses, with three spaces between the groups.
   */
  private String standardPrintHeader() {
    String title = "";
    title = title.concat(Messages.get("Global_Print_Project") +
                         " " + project.name());
    title = title.concat("   " + Messages.get("Global_Print_Basin") +
                         " " + basinComponent.name());
    title = title.concat("   " + Messages.get("Global_Print_Method"));
    title = title.concat(" " + Messages.get("Global_Snyder_Title"));
    title = title.concat(" (" + Messages.get("Global_Snyder_Tab1") + ")");
    return title;
  }

  /**
   * Same title as standardPrintHeader with the Ft. Worth tab label.
   */
  private String ftWorthPrintHeader() {
    String title = "";
    title = title.concat(Messages.get("Global_Print_Project") +
                         " " + project.name());
    title = title.concat("   " + Messages.get("Global_Print_Basin") +
                         " " + basinComponent.name());
    title = title.concat("   " + Messages.get("Global_Print_Method"));
    title = title.concat(" " + Messages.get("Global_Snyder_Title"));
    title = title.concat(" (" + Messages.get("Global_Snyder_Tab2") + ")");
    return title;
  }

  /**
   * Same title as standardPrintHeader with the Tulsa tab label.
   */
  private String tulsaPrintHeader() {
    String title = "";
    title = title.concat(Messages.get("Global_Print_Project") +
                         " " + project.name());
    title = title.concat("   " + Messages.get("Global_Print_Basin") +
                         " " + basinComponent.name());
    title = title.concat("   " + Messages.get("Global_Print_Method"));
    title = title.concat(" " + Messages.get("Global_Snyder_Title"));
    title = title.concat(" (" + Messages.get("Global_Snyder_Tab3") + ")");
    return title;
  }

  /**
   * Draws rows of the standard table from standardRowIndex until the page is nearly full, with
   * cell borders, then a page label when the table spans several pages. It moves standardRowIndex
   * past the rows drawn and sets standardPrinted after the last row.
   */
  private void drawStandardRows(Graphics g, PageFormat pf) {
    Graphics2D g2 = (Graphics2D) g;

    // inter - row spacing
    int hg = standardTable.getRowHeight() + 2;
    int w = (int) pf.getImageableWidth();
    // draw the rows in a slightly smaller font
    Font saveFont = g.getFont();  // save original font
    int fontSize = saveFont.getSize();
    // Rows are drawn one point smaller than the graphics font in effect when the method is called.
    Font newFont = new Font(saveFont.getName(),
                            saveFont.getStyle(), fontSize - 1);
    g.setFont(newFont);
    TableModel model = standardTable.getModel();
    int rowCount = standardTable.getRowCount();
    int columnCount = standardTable.getColumnCount();

    // The y position of the line
    int y = (int) standardPrintY;

    // Starts where the previous page of this table stopped.
    for (int i=standardRowIndex; i<rowCount; i++) {
      int x = 0;
      for (int j=0; j<columnCount; j++) {
        // A vertical line at the left edge of each cell; the cell text is drawn 4 units in from
        // it, 6 units above the row's bottom.
        g2.drawLine(x, y, x, y + hg);
        g2.drawString(model.getValueAt(standardRowIndex, j).toString(), x+4,
                      y + hg - 6);
        // The next cell starts at this column's right edge from drawStandardHeader.
        x = standardColumnX[j];
      }
      // The right border of the row is at the imageable width rather than at the last column edge.
      g2.drawLine(w, y, w, y + hg);
      y += hg;
      g2.drawLine(0, y, w, y);
      // Kept one past the row just drawn, so the next page resumes at the following row.
      standardRowIndex = i + 1;
      // stop when no more rows fit on the page
      if (y + hg*3 > pf.getImageableHeight()) {
        // The page ends when fewer than three row heights remain below the current line. Example:
        // height 648 and rows of 22 stop once the bottom of the last row passes 582.
        break;
      }
    }
    // The flag lets print move on to the next table on the following page.
    if (standardRowIndex == rowCount) {
      standardPrinted = true;
    }
    // A single-page table gets no page label.
    if (standardPageCount > 1) {
      g.setFont(saveFont);
      Rectangle2D bounds = saveFont.getStringBounds(
          "Page " + standardPage,
          g2.getFontRenderContext());
      int xPos = (int) (pf.getImageableWidth() - bounds.getWidth()) / 2;
      // The label goes one and a half rows below the last row, but when that is more than 72 units
      // above the bottom it moves to 36 units above the bottom.
      int yPos = y + (int) (hg * 1.5);
      if (yPos < pf.getImageableHeight() - 72.0) {
        yPos = (int) pf.getImageableHeight() - 36;
      }
      // The label shows the page number within this table, counted from 1.
      g2.drawString("Page " + (standardPage + 1), xPos, yPos);
    }
    // get rid of residual translations
    g2.translate(- pf.getImageableX(), - pf.getImageableY());
  }

  /**
   * Same row drawing as drawStandardRows for the Tulsa table, using tulsaColumnX and the Tulsa row
   * index, page and flag fields.
   */
  private void drawTulsaRows(Graphics g, PageFormat pf) {
    Graphics2D g2 = (Graphics2D) g;

    // inter - row spacing
    int hg = tulsaTable.getRowHeight() + 2;
    int w = (int) pf.getImageableWidth();
    // draw the rows in a slightly smaller font
    Font saveFont = g.getFont();  // save original font
    int fontSize = saveFont.getSize();
    Font newFont = new Font(saveFont.getName(),
                            saveFont.getStyle(), fontSize - 1);
    g.setFont(newFont);
    TableModel model = tulsaTable.getModel();
    int rowCount = tulsaTable.getRowCount();
    int columnCount = tulsaTable.getColumnCount();

    // The y position of the line
    int y = (int) tulsaPrintY;

    for (int i=tulsaRowIndex; i<rowCount; i++) {
      int x = 0;
      for (int j=0; j<columnCount; j++) {
        g2.drawLine(x, y, x, y + hg);
        g2.drawString(model.getValueAt(tulsaRowIndex, j).toString(), x+4,
                      y + hg - 6);
        x = tulsaColumnX[j];
      }
      g2.drawLine(w, y, w, y + hg);
      y += hg;
      g2.drawLine(0, y, w, y);
      // Carried to the next page of the Tulsa table.
      tulsaRowIndex = i + 1;
      // stop when no more rows fit on the page
      if (y + hg*3 > pf.getImageableHeight()) {
        break;
      }
    }
    if (tulsaRowIndex == rowCount) {
      tulsaPrinted = true;
    }
    // Labels appear only when the Tulsa table spans more than one page.
    if (tulsaPageCount > 1) {
      g.setFont(saveFont);
      Rectangle2D bounds = saveFont.getStringBounds(
          "Page " + tulsaPage,
          g2.getFontRenderContext());
      int xPos = (int) (pf.getImageableWidth() - bounds.getWidth()) / 2;
      int yPos = y + (int) (hg * 1.5);
      if (yPos < pf.getImageableHeight() - 72.0) {
        yPos = (int) pf.getImageableHeight() - 36;
      }
      g2.drawString("Page " + (tulsaPage + 1), xPos, yPos);
    }
    // get rid of residual translations
    g2.translate(- pf.getImageableX(), - pf.getImageableY());
  }

  /**
   * Same row drawing as drawStandardRows for the Ft. Worth table, using ftWorthColumnX and the Ft.
   * Worth row index, page and flag fields.
   */
  private void drawFtWorthRows(Graphics g, PageFormat pf) {
    Graphics2D g2 = (Graphics2D) g;

    // inter - row spacing
    int hg = ftWorthTable.getRowHeight() + 2;
    int w = (int) pf.getImageableWidth();
    // draw the rows in a slightly smaller font
    Font saveFont = g.getFont();  // save original font
    int fontSize = saveFont.getSize();
    Font newFont = new Font(saveFont.getName(),
                            saveFont.getStyle(), fontSize - 1);
    g.setFont(newFont);
    TableModel model = ftWorthTable.getModel();
    int rowCount = ftWorthTable.getRowCount();
    int columnCount = ftWorthTable.getColumnCount();

    // The y position of the line
    int y = (int) ftWorthPrintY;

    for (int i=ftWorthRowIndex; i<rowCount; i++) {
      int x = 0;
      for (int j=0; j<columnCount; j++) {
        g2.drawLine(x, y, x, y + hg);
        g2.drawString(model.getValueAt(ftWorthRowIndex, j).toString(), x+4,
                      y + hg - 6);
        x = ftWorthColumnX[j];
      }
      g2.drawLine(w, y, w, y + hg);
      y += hg;
      g2.drawLine(0, y, w, y);
      // Carried to the next page of the Ft. Worth table.
      ftWorthRowIndex = i + 1;
      // stop when no more rows fit on the page
      if (y + hg*3 > pf.getImageableHeight()) {
        break;
      }
    }
    // Once set, print moves on to the Tulsa table on the following page.
    if (ftWorthRowIndex == rowCount) {
      ftWorthPrinted = true;
    }
    if (ftWorthPageCount > 1) {
      g.setFont(saveFont);
      Rectangle2D bounds = saveFont.getStringBounds(
          "Page " + ftWorthPage,
          g2.getFontRenderContext());
      int xPos = (int) (pf.getImageableWidth() - bounds.getWidth()) / 2;
      int yPos = y + (int) (hg * 1.5);
      // Same label placement rule as in drawStandardRows.
      if (yPos < pf.getImageableHeight() - 72.0) {
        yPos = (int) pf.getImageableHeight() - 36;
      }
      g2.drawString("Page " + (ftWorthPage + 1), xPos, yPos);
    }
    // get rid of residual translations
    g2.translate(- pf.getImageableX(), - pf.getImageableY());
  }

}
