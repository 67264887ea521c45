/*
 * Presents the Muskingum-Cunge routing settings of the selected reaches as an editable grid with
 * one row per reach and thirteen columns, and writes edited cells back into each reach's routing
 * object. getRows reads every reach's router and channel parameters into strings, buildTable wraps
 * those rows in the table with its editors, and applyChanges parses the strings back through the
 * parameter setters. Which of columns 7 to 12 may be edited depends on each row's shape: onShow
 * sets this for all rows, and tableChanged resets it when a shape cell changes. The shared
 * suspended flag is raised while the table is built or applied, so queued row refreshes are
 * skipped during that time.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComparator;
import hms.model.basin.BasinOrderComparator;
import hms.model.basin.Reach;
import hms.model.basin.RouteMethod;
import hms.model.basin.routing.ChannelRouteParams;
import hms.model.basin.routing.CircularChannelRouting;
import hms.model.basin.routing.CrossSectionChannel;
import hms.model.basin.routing.MuskingumCungeRouting;
import hms.model.basin.routing.RectangleRouting;
import hms.model.basin.routing.RoutingShape;
import hms.model.basin.routing.TrapezoidalChannelRoute;
import hms.model.basin.routing.TrapezoidalChannelRoute2;
import hms.model.data.DataManager;
import hms.model.data.PairedDataStore;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataNameComparator;
import hms.model.data.PairedDataType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Listens to its own table model so that an edit to the shape column can switch the reach's
 * channel geometry at once, before applyChanges is called.
 */
public class MuskingumCungeTable extends GlobalTablePanel2
  implements TableModelListener
{
  /**
   * Built in the constructor and detached in releaseResources; it receives this panel twice, once
   * in each of its first two argument roles, together with the paired-data store.
   */
  private TableHelper tableHelper;

  /**
   * The base constructor runs first and keeps the project, basin and reach list that getRows and
   * the header and title methods later read.
   */
  public MuskingumCungeTable(Project project, Basin2 basin, List reaches, boolean canPrint)
  {
    
    super(project, basin, reaches);
    
    PairedDataStore dataStore = DataManager.getPairedDataManager();
    // The helper is created before buildTable, so it already exists while the table is being
    // built.
    this.tableHelper=new TableHelper(this, this, dataStore);
    
    // canPrint is passed through to buildLayout, which gets the scroll pane once all columns are
    // configured.
    buildTable(canPrint);
  }

  @Override
  public String getDescription()
  {
    // Appends the basin name in brackets to the localized method title; for a basin named Upper
    // this gives the title text followed by " [Upper]".
    return Messages.getString("Global_MCunge_Title").concat(new StringBuilder(
      " [").append(this.basinComponent.name()).append("]").toString());
  }

  @Override
  protected String getTitle()
  {
    // The result reads: project label, a space, the project name, three spaces, the basin label, a
    // space, the basin name, three spaces, the method label, a space, then the Muskingum-Cunge
    // title.
    return new StringBuilder(String.valueOf(
      Messages.getString("Global_Print_Project"))).append(" ").append(this.project.name()).toString().concat(new StringBuilder(
      "   ").append(
      Messages.getString("Global_Print_Basin")).append(" ").append(
      this.basinComponent.name()).toString()).concat(new StringBuilder(
      "   ").append(
      Messages.getString("Global_Print_Method")).toString()).concat(new StringBuilder(
      " ").append(
      Messages.getString("Global_MCunge_Title")).toString());
  }

  @Override
  public void releaseResources()
  {
    // The base class is released first; the helper is then detached and set to null, so a second
    // call skips the helper step.
    super.releaseResources();
    if (this.tableHelper != null) {
      this.tableHelper.detach();
      this.tableHelper = null;
    }
  }

  @Override
  public int getTypeCode()
  {
    return 1;
  }

  @Override
  public RouteMethod getRouteMethod()
  {
    return RouteMethod.MUSKINGUM_CUNGE;
  }

  /**
   * Builds the model, assigns a renderer, header renderer and editor to each of the thirteen
   * columns, sets editability, sizes the columns and places the table in a scroll pane. Column
   * order must match getRows, getColumnHeaders and the indexes that applyChanges reads: 0 reach, 1
   * time step, 2 length, 3 slope, 4 Manning's n, 5 invert, 6 shape, 7 diameter, 8 width, 9 side
   * slope, 10 and 11 left and right n, 12 cross-section table.
   */
  public void buildTable(boolean canPrint)
  {
    registerOpenEditor();

    // While suspended is true, selectComponent ignores requests, so no row refresh is queued
    // against a table that is only half built.
    this.suspended = true;

    Object[] headers = getColumnHeaders(this.basinComponent.getUnitSystem());
    // getRows returns null when no reaches are selected, and that null is passed to the model as
    // is.
    Object[][] rowData = getRows();
    EditableTableModel model = new EditableTableModel(
      rowData, headers);

    this.table = new EditableTable(model);
    // The listener is added before onShow and the shape editor exist; tableChanged only reacts to
    // updates in column 6, so these setup steps do not trigger it.
    model.addTableModelListener(this);

    TableColumnModel columnModel = this.table.getColumnModel();

    TableColumn column = columnModel.getColumn(0);
    AlignedCellRenderer renderer = new AlignedCellRenderer();
    // The reach-name column uses alignment 10, while every data column below uses 11.
    renderer.setHorizontalAlignment(10);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(
      (TableCellRenderer)renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    TextCellEditor textEditor1 = new TextCellEditor();
    column.setCellEditor(
      new CellEditorAdapter(textEditor1));

    Vector timeStepChoices = new Vector();
    String adaptive = Messages.getString("Global_MCunge_Adaption");
    String fixed = Messages.getString("Global_MCunge_Fixed");
    timeStepChoices.add(adaptive);
    timeStepChoices.add(fixed);
    // The choices are sorted with the name comparator, so their order follows the localized text.
    // The choice strings must equal the Messages values that getRows writes and applyChanges
    // compares against.
    Collections.sort(timeStepChoices, DataUtil.getNameComparator());

    column = columnModel.getColumn(1);

    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(11);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(
      (TableCellRenderer)renderer);
    column.setHeaderRenderer(new HeaderRenderer());

    // The time-step combo gets its model in the constructor, while the shape and table combos
    // below receive theirs through setModel.
    DefaultComboBoxModel timeStepModel = new DefaultComboBoxModel(
      timeStepChoices);
    ComboCellEditor timeStepEditor = new ComboCellEditor(timeStepModel);
    column.setCellEditor(new CellEditorAdapter(
      timeStepEditor));

    column = columnModel.getColumn(2);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(11);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(
      (TableCellRenderer)renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    TextCellEditor textEditor2 = new TextCellEditor();
    column.setCellEditor(
      new CellEditorAdapter(textEditor2));

    column = columnModel.getColumn(3);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(11);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(
      (TableCellRenderer)renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    TextCellEditor textEditor3 = new TextCellEditor();
    column.setCellEditor(
      new CellEditorAdapter(textEditor3));

    column = columnModel.getColumn(4);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(11);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(
      (TableCellRenderer)renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    TextCellEditor textEditor4 = new TextCellEditor();
    column.setCellEditor(
      new CellEditorAdapter(textEditor4));

    column = columnModel.getColumn(5);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(11);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(
      (TableCellRenderer)renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    TextCellEditor textEditor5 = new TextCellEditor();
    column.setCellEditor(
      new CellEditorAdapter(textEditor5));

    Vector shapeChoices = new Vector();
    String circle = Messages.getString("Global_MCunge_Circle");
    String eightPoint = Messages.getString("Global_MCunge_8Point");
    String rectangle = Messages.getString("Global_MCunge_Rectangle");
    String trapezoid = Messages.getString("Global_MCunge_Trapezoid");
    String triangle = Messages.getString("Global_MCunge_Triangle");

    shapeChoices.add(circle);
    shapeChoices.add(eightPoint);
    shapeChoices.add(rectangle);
    shapeChoices.add(trapezoid);
    shapeChoices.add(triangle);
    // As with the time-step choices, the five shape labels are the exact strings that getRows,
    // onShow, tableChanged and applyChanges compare cells against, so every one of them must use
    // the same message keys.
    Collections.sort(shapeChoices, DataUtil.getNameComparator());

    column = columnModel.getColumn(6);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(11);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(
      (TableCellRenderer)renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    // Column 6 is the one that tableChanged watches; choosing a value here changes the reach's
    // routing shape immediately.
    ComboCellEditor shapeEditor = new ComboCellEditor();
    shapeEditor.setModel(new DefaultComboBoxModel(
      shapeChoices));
    column.setCellEditor(new CellEditorAdapter(
      shapeEditor));

    column = columnModel.getColumn(7);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(11);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(
      (TableCellRenderer)renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    TextCellEditor textEditor6 = new TextCellEditor();
    column.setCellEditor(
      new CellEditorAdapter(textEditor6));

    column = columnModel.getColumn(8);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(11);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(
      (TableCellRenderer)renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    TextCellEditor textEditor7 = new TextCellEditor();
    column.setCellEditor(
      new CellEditorAdapter(textEditor7));

    column = columnModel.getColumn(9);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(11);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(
      (TableCellRenderer)renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    TextCellEditor textEditor8 = new TextCellEditor();
    column.setCellEditor(
      new CellEditorAdapter(textEditor8));

    column = columnModel.getColumn(10);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(11);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(
      (TableCellRenderer)renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    TextCellEditor textEditor9 = new TextCellEditor();
    column.setCellEditor(
      new CellEditorAdapter(textEditor9));

    column = columnModel.getColumn(11);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(11);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(
      (TableCellRenderer)renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    TextCellEditor textEditor10 = new TextCellEditor();
    column.setCellEditor(
      new CellEditorAdapter(textEditor10));

    Vector tableChoices = new Vector();
    List tables = DataManager.findPairedDatas(PairedDataType.DISTANCE_ELEVATION_TABLE);

    // The tables are sorted by name before they are listed, and the no-table entry is added ahead
    // of them, so it stays first. refreshDistanceTableChoices rebuilds this same list later.
    Collections.sort(tables, new PairedDataNameComparator());
    tableChoices.add(Messages.getString("Global_MCunge_TableNoName"));
    for (int i = 0; i < tables.size(); i++)
    {
      // Only the names are kept; applyChanges stores the chosen name on the cross section, and
      // getRows later checks that a table of that name still exists.
      String tableName = ((PairedData)tables.get(i)).getName();
      tableChoices.add(tableName);
    }

    column = columnModel.getColumn(12);
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment(11);
    renderer.setShadeUneditable(true);
    column.setCellRenderer(
      (TableCellRenderer)renderer);
    column.setHeaderRenderer(new HeaderRenderer());
    ComboCellEditor tableEditor = new ComboCellEditor();
    tableEditor.setModel(new DefaultComboBoxModel(
      tableChoices));
    column.setCellEditor(new CellEditorAdapter(
      tableEditor));

    this.table.setCellSelectionEnabled(true);

    // The reach name is the row key and is never editable, whatever the save permission.
    model.setColumnEditable(false, 0);

    // These are column-wide defaults; onShow then narrows columns 7 to 12 row by row according to
    // each row's shape.
    if (this.basinComponent.savePermitted())
    {
      model.setColumnEditable(true, 1);
      model.setColumnEditable(true, 2);
      model.setColumnEditable(true, 3);
      model.setColumnEditable(true, 4);
      model.setColumnEditable(true, 5);
      model.setColumnEditable(true, 6);
      model.setColumnEditable(true, 7);
      model.setColumnEditable(true, 8);
      model.setColumnEditable(true, 9);
      model.setColumnEditable(true, 10);
      model.setColumnEditable(true, 11);
      model.setColumnEditable(true, 12);
    }
    else
    {
      model.setColumnEditable(false, 1);
      model.setColumnEditable(false, 2);
      model.setColumnEditable(false, 3);
      model.setColumnEditable(false, 4);
      model.setColumnEditable(false, 5);
      model.setColumnEditable(false, 6);
      model.setColumnEditable(false, 7);
      model.setColumnEditable(false, 8);
      model.setColumnEditable(false, 9);
      model.setColumnEditable(false, 10);
      model.setColumnEditable(false, 11);
      model.setColumnEditable(false, 12);
    }

    // Rows map one-to-one to the selected reaches, so inserting, deleting and filling rows are
    // switched off.
    this.table.setInsertEnabled(false);
    this.table.setDeleteEnabled(false);
    this.table.setFillEnabled(false);
    this.table.setKeyColumn(0);
    this.table.setRowHeight(20);
    // onShow runs after the column-wide editability is set, because its per-row settings must
    // override those defaults for columns 7 to 12.
    onShow();

    column = columnModel.getColumn(0);
    column.setMinWidth(60);
    column.setPreferredWidth(120);
    column.setMaxWidth(180);
    // Column 0 is handled before the loop and every other column in it; all get the same limits of
    // 60 to 180 pixels with 120 preferred.
    for (int j = 1; j < columnModel.getColumnCount(); j++)
    {
      column = columnModel.getColumn(j);
      column.setMinWidth(60);
      column.setPreferredWidth(120);
      column.setMaxWidth(180);
    }

    JScrollPane scrollPane = new JScrollPane(
      this.table);
    // 30 and 20 are JScrollPane's "as needed" policies for the horizontal and vertical scroll
    // bars.
    scrollPane.setHorizontalScrollBarPolicy(
      30);
    scrollPane.setVerticalScrollBarPolicy(
      20);
    scrollPane.setBorder(new EmptyBorder(
      1, 1, 1, 1));

    // The columns keep their preferred widths instead of being stretched to fit the viewport,
    // which is why the horizontal bar above is needed.
    this.table.setAutoResizeMode(0);
    this.table.getSelectionModel().setSelectionMode(1);
    
    buildLayout(scrollPane, canPrint);

    // Lowered only after layout is complete, so refreshes requested from here on are queued
    // normally.
    this.suspended = false;
    this.table.repaint();
  }

  /**
   * Writes every row back into its reach's MuskingumCungeRouting and returns false if any setter
   * reported an error. It does not stop at a bad row, so all valid values are still stored. For
   * example, if setBottomWidthFromString returns 1 for one row, the row's sum is 1 and valid
   * becomes false, while later rows are still written. With reload true, the rows are rebuilt from
   * the updated model.
   */
  @Override
  public boolean applyChanges(boolean reload)
  {
    // Editing is stopped before any cell is read, so the values read below come after the edit has
    // ended.
    this.table.stopEditing(true);

    // Raised during the write-back so that selection refreshes requested meanwhile are dropped by
    // selectComponent.
    this.suspended = true;
    boolean valid = true;

    int rowCount = this.table.getRowCount();

    for (int k = 0; k < rowCount; k++)
    {
      // The error codes are reset for each row, so an error in one row never carries into the next
      // row's sum.
      int lengthError = 0;
      int slopeError = 0;
      int manningsError = 0;
      int sideSlopeError = 0;
      int widthError = 0;
      int diameterError = 0;
      int leftError = 0;
      int rightError = 0;
      int invertError = 0;

      String reachName = (String)this.table.getValueAt(k, 
        0);
      // The reach is looked up by the name in the key column; this assumes every row names an
      // existing reach whose router is a MuskingumCungeRouting.
      Reach reach = (Reach)this.basinComponent.getElement(reachName);
      MuskingumCungeRouting routing = (MuskingumCungeRouting)reach.getRouter();

      String timeStep = (String)this.table.getValueAt(k, 
        1);
      // Only an exact match with the adaptive label turns on the variable time step; any other
      // text, including the fixed label, turns it off.
      if (timeStep.compareTo(Messages.getString("Global_MCunge_Adaption")) == 0)
        routing.setUseVariableTimeStep(true);
      else {
        routing.setUseVariableTimeStep(false);
      }
      // The invert elevation belongs to the routing object itself rather than to the channel
      // parameters, so it is written for every shape before the shape branch.
      invertError = routing.setInvertElevFromString(
        ((String)this.table.getValueAt(k, 5)).toString());

      String shape = (String)this.table.getValueAt(k, 
        6);
      // Each branch first calls setShape and then casts getChannelParams to the class for that
      // shape, so setShape must leave parameters of the matching class. A shape text that matches
      // no label skips all branches, and only the time step and invert are written.
      if (shape.compareTo(Messages.getString("Global_MCunge_Circle")) == 0)
      {
        routing.setShape(RoutingShape.CIRCULAR);
        // Columns 2, 3 and 4 go to the left, center and right setters for every shape; the
        // circular branch adds only the diameter from column 7.
        CircularChannelRouting circular = (CircularChannelRouting)routing.getChannelParams();

        lengthError = circular.setLeftValue(
          ((String)this.table.getValueAt(k, 2)).toString());
        slopeError = circular.setCenterValue(
          ((String)this.table.getValueAt(k, 3)).toString());
        manningsError = circular.setRightValue(
          ((String)this.table.getValueAt(k, 4)).toString());
        diameterError = circular.setDiameter(
          ((String)this.table.getValueAt(k, 7)).toString());
      }
      else if (shape.compareTo(Messages.getString("Global_MCunge_8Point")) == 0)
      {
        routing.setShape(RoutingShape.EIGHT_POINT);
        CrossSectionChannel crossSection = (CrossSectionChannel)routing.getChannelParams();

        lengthError = crossSection.setLeftValue(
          ((String)this.table.getValueAt(k, 2)).toString());
        slopeError = crossSection.setCenterValue(
          ((String)this.table.getValueAt(k, 3)).toString());
        // Unlike the other shapes, the eight-point branch sends column 4 to setManningsN and also
        // reads the left and right values from columns 10 and 11.
        manningsError = crossSection.setManningsN(
          ((String)this.table.getValueAt(k, 4)).toString());
        leftError = crossSection.setLeftManningsN(
          ((String)this.table.getValueAt(k, 10)).toString());
        rightError = crossSection.setRightManningsN(
          ((String)this.table.getValueAt(k, 11)).toString());
        
        String tableName = (String)this.table.getValueAt(k, 
          12);
        // The no-table label is stored as an empty name, so it never becomes a cross-section
        // reference.
        if (tableName.compareTo(Messages.getString("Global_MCunge_TableNoName")) == 0)
          crossSection.setCrossSectionName("");
        else
          crossSection.setCrossSectionName(tableName);
      }
      else if (shape.compareTo(Messages.getString("Global_MCunge_Rectangle")) == 0)
      {
        routing.setShape(RoutingShape.RECTANGULAR);
        // The rectangle reads only the bottom width from column 8; the side slope in column 9 is
        // ignored.
        RectangleRouting rectangle = (RectangleRouting)routing.getChannelParams();

        lengthError = rectangle.setLeftValue(
          ((String)this.table.getValueAt(k, 2)).toString());
        slopeError = rectangle.setCenterValue(
          ((String)this.table.getValueAt(k, 3)).toString());
        manningsError = rectangle.setRightValue(
          ((String)this.table.getValueAt(k, 4)).toString());
        widthError = rectangle.setBottomWidthFromString(
          ((String)this.table.getValueAt(k, 8)).toString());
      }
      else if (shape.compareTo(Messages.getString("Global_MCunge_Trapezoid")) == 0)
      {
        routing.setShape(RoutingShape.TRAPEZOID);
        // The trapezoid reads both the bottom width in column 8 and the side slope in column 9.
        TrapezoidalChannelRoute trapezoid = (TrapezoidalChannelRoute)routing.getChannelParams();

        lengthError = trapezoid.setLeftValue(
          ((String)this.table.getValueAt(k, 2)).toString());
        slopeError = trapezoid.setCenterValue(
          ((String)this.table.getValueAt(k, 3)).toString());
        manningsError = trapezoid.setRightValue(
          ((String)this.table.getValueAt(k, 4)).toString());
        widthError = trapezoid.setBottomWidthFromString(
          ((String)this.table.getValueAt(k, 8)).toString());
        sideSlopeError = trapezoid.setSideSlopeFromString(
          ((String)this.table.getValueAt(k, 9)).toString());
      } else if (shape.compareTo(Messages.getString("Global_MCunge_Triangle")) == 0) {
        routing.setShape(RoutingShape.TRIANGULAR);
        // The triangle reads the side slope from column 9 but no width.
        TrapezoidalChannelRoute2 triangle = (TrapezoidalChannelRoute2)routing.getChannelParams();

        lengthError = triangle.setLeftValue(
          ((String)this.table.getValueAt(k, 2)).toString());
        slopeError = triangle.setCenterValue(
          ((String)this.table.getValueAt(k, 3)).toString());
        manningsError = triangle.setRightValue(
          ((String)this.table.getValueAt(k, 4)).toString());
        sideSlopeError = triangle.setSideSlopeFromString(
          ((String)this.table.getValueAt(k, 9)).toString());
      }

      // any non-zero result marks an invalid entry
      if (lengthError + slopeError + manningsError + diameterError + widthError + sideSlopeError + leftError + rightError + invertError != 0) {
        valid = false;
      }
    }
    // Lowered before reloadTable, so any refresh that the reload triggers is not dropped.
    this.suspended = false;

    // The reload happens after every row has been written, even when valid is false, so the table
    // then shows what the setters actually kept.
    if (reload) {
      reloadTable(false);
    }
    return valid;
  }

  /**
   * Builds one 13-column string row per selected reach, after sorting the reaches by the chosen
   * order. Cells that do not apply to a row's shape, and parameters that are not defined, are left
   * empty. Returns null when nothing is selected.
   */
  @Override
  protected Object[][] getRows()
  {
    List elements = getSelectedElements();
    // A null or empty selection returns null here, which makes the second check below redundant in
    // practice.
    if ((elements == null) || (elements.size() < 1))
      return null;

    int reaches =  elements.size();

    if (reaches < 1) {
      return null;
    }

    Object[][] tableData = null;
    Reach reach = null;

    // Sort order 1 uses the basin order comparator and 0 uses BasinComparator; any other value
    // keeps the order of the selection. The sort acts on the list returned by getSelectedElements
    // itself.
    if (getSortOrder() == 1)
      Collections.sort(elements, new BasinOrderComparator(basinComponent));
    else if (getSortOrder() == 0) {
      Collections.sort(elements, new BasinComparator());
    }
    
    // Thirteen columns, matching the header array and the column indexes used in buildTable and
    // applyChanges.
    tableData = new Object[reaches][13];

    for(int row =0; row<reaches; row++) {
    	reach = (Reach)elements.get(row);

    	tableData[row][0] = reach.getName();

    	MuskingumCungeRouting muskingumMethod = (MuskingumCungeRouting)reach.getRouter();

    	ChannelRouteParams params = muskingumMethod.getChannelParams();

    	// A routing object without channel parameters is switched to a trapezoid here, so reading
    	// the rows can change the model; that row is then filled by the trapezoid branch.
    	if (params == null) {
    		muskingumMethod.setShape(RoutingShape.TRAPEZOID);
    		params = muskingumMethod.getChannelParams();
    	}
    	// The branch is chosen from the params' own getRouteMethod value, not from the routing
    	// object. A params type outside these five leaves columns 1 to 12 of that row null.
    	if (params.getRouteMethod().equals(RoutingShape.CIRCULAR)) {

    		CircularChannelRouting circularParams = (CircularChannelRouting)params;

    		// Time Step
    		if (muskingumMethod.isUseVariableTimeStep())
    			tableData[row][1] = Messages.getString("Global_MCunge_Adaption");
    		else {
    			tableData[row][1] = Messages.getString("Global_MCunge_Fixed");
    		}
    		// Length
    		if (circularParams.getLeftSpec().isDefined()) {
    			tableData[row][2] = circularParams.getLeftSpec().toString();
    		}
    		else {
    			tableData[row][2] = "";
    		}
    		// Slope
    		if (circularParams.getCenterSpec().isDefined()) {
    			tableData[row][3] = circularParams.getCenterSpec().toString();
    		}
    		else {
    			tableData[row][3] = "";
    		}
    		// Manning's n
    		if (circularParams.getRightSpec().isDefined()) {
    			tableData[row][4] = circularParams.getRightSpec().toString();
    		}
    		else {
    			tableData[row][4] = "";
    		}
    		// Invert Elevation
    		if (muskingumMethod.getInvertElevRange().isDefined()) {
    			tableData[row][5] = muskingumMethod.getInvertElevRange().toString();
    		}
    		else {
    			tableData[row][5] = "";
    		}
    		// Shape
    		tableData[row][6] = Messages.getString("Global_MCunge_Circle");

    		// Diameter
    		if (circularParams.getDiameterValue().isDefined()) {
    			tableData[row][7] = circularParams.getDiameterValue().toString();
    		}
    		else {
    			tableData[row][7] = "";
    		}

    		// Width
    		tableData[row][8] = "";
    		// Side Slope
    		tableData[row][9] = "";
    		// Left n
    		tableData[row][10] = "";
    		// Right n
    		tableData[row][11] = "";
    		// Distance Elevation Table
    		tableData[row][12] = "";
    	}
    	else if (params.getRouteMethod().equals(RoutingShape.EIGHT_POINT)) {

    		CrossSectionChannel csParams = (CrossSectionChannel)params;

    		// Time Step
    		if (muskingumMethod.isUseVariableTimeStep())
    			tableData[row][1] = Messages.getString("Global_MCunge_Adaption");
    		else {
    			tableData[row][1] = Messages.getString("Global_MCunge_Fixed");
    		}
    		// Length
    		if (csParams.getLeftSpec().isDefined()) {
    			tableData[row][2] = csParams.getLeftSpec().toString();
    		}
    		else {
    			tableData[row][2] = "";
    		}
    		// Slope
    		if (csParams.getCenterSpec().isDefined()) {
    			tableData[row][3] = csParams.getCenterSpec().toString();
    		}
    		else {
    			tableData[row][3] = "";
    		}
    		// Manning's n
    		if (csParams.getRightSpecCopy().isDefined()) {
    			tableData[row][4] = csParams.getRightSpecCopy().toString();
    		}
    		else {
    			tableData[row][4] = "";
    		}
    		// Invert Elevation
    		if (muskingumMethod.getInvertElevRange().isDefined()) {
    			tableData[row][5] = muskingumMethod.getInvertElevRange().toString();
    		}
    		else {
    			tableData[row][5] = "";
    		}
    		// Shape
    		tableData[row][6] = Messages.getString("Global_MCunge_8Point");

    		// Diameter
    		tableData[row][7] = "";
    		// Width
    		tableData[row][8] = "";
    		// Side Slope
    		tableData[row][9] = "";
    		// Left n
    		if (csParams.getLeftManningsNValue().isDefined()) {
    			tableData[row][10] = csParams.getLeftManningsNValue().toString();
    		}
    		else {
    			tableData[row][10] = "";
    		}
    		// Right n
    		if (csParams.getRightManningsNValue().isDefined()) {
    			tableData[row][11] = csParams.getRightManningsNValue().toString();
    		}
    		else {
    			tableData[row][11] = "";
    		}
    		// Distance Elevation Table
    		if ((csParams.getCrossSectionName() != null) && (csParams.getCrossSectionName().length() > 0))
    		{
    			tableData[row][12] = csParams.getCrossSectionName();
    		}
    		else
    		{
    			tableData[row][12] = Messages.getString("Global_MCunge_TableNoName");
    		}

    		// Even a non-empty name is replaced by the no-table label if no distance-elevation
    		// table of that name exists. A later apply then stores an empty name, which drops the
    		// missing reference.
    		if (DataManager.findPairedData(csParams.getCrossSectionName(), PairedDataType.DISTANCE_ELEVATION_TABLE) == null) {
    			tableData[row][12] = Messages.getString("Global_MCunge_TableNoName");
    		}

    	}
    	else if (params.getRouteMethod().equals(RoutingShape.RECTANGULAR)) {

    		RectangleRouting rectParams = (RectangleRouting)params;

    		// Time Step
    		if (muskingumMethod.isUseVariableTimeStep())
    			tableData[row][1] = Messages.getString("Global_MCunge_Adaption");
    		else {
    			tableData[row][1] = Messages.getString("Global_MCunge_Fixed");
    		}
    		// Length
    		if (rectParams.getLeftSpec().isDefined()) {
    			tableData[row][2] = rectParams.getLeftSpec().toString();
    		}
    		else {
    			tableData[row][2] = "";
    		}
    		// Slope
    		if (rectParams.getCenterSpec().isDefined()) {
    			tableData[row][3] = rectParams.getCenterSpec().toString();
    		}
    		else {
    			tableData[row][3] = "";
    		}
    		// Manning's n
    		if (rectParams.getRightSpec().isDefined()) {
    			tableData[row][4] = rectParams.getRightSpec().toString();
    		}
    		else {
    			tableData[row][4] = "";
    		}
    		// Invert Elevation
    		if (muskingumMethod.getInvertElevRange().isDefined()) {
    			tableData[row][5] = muskingumMethod.getInvertElevRange().toString();
    		}
    		else {
    			tableData[row][5] = "";
    		}
    		// Shape
    		tableData[row][6] = Messages.getString("Global_MCunge_Rectangle");

    		// Diameter
    		tableData[row][7] = "";
    		// Width
    		if (rectParams.getBottomWidthValue().isDefined()) {
    			tableData[row][8] = rectParams.getBottomWidthValue().toString();
    		}
    		else {
    			tableData[row][8] = "";
    		}
    		// Side Slope
    		tableData[row][9] = "";
    		// Left n
    		tableData[row][10] = "";
    		// Right n
    		tableData[row][11] = "";
    		// Distance Elevation Table
    		tableData[row][12] = "";

    	}
    	else if (params.getRouteMethod().equals(RoutingShape.TRAPEZOID)) {

    		TrapezoidalChannelRoute trapParams = (TrapezoidalChannelRoute)params;

    		// Time Step
    		if (muskingumMethod.isUseVariableTimeStep())
    			tableData[row][1] = Messages.getString("Global_MCunge_Adaption");
    		else {
    			tableData[row][1] = Messages.getString("Global_MCunge_Fixed");
    		}
    		// Length
    		if (trapParams.getLeftSpec().isDefined()) {
    			tableData[row][2] = trapParams.getLeftSpec().toString();
    		}
    		else {
    			tableData[row][2] = "";
    		}
    		// Slope
    		if (trapParams.getCenterSpec().isDefined()) {
    			tableData[row][3] = trapParams.getCenterSpec().toString();
    		}
    		else {
    			tableData[row][3] = "";
    		}
    		// Manning's N
    		if (trapParams.getRightSpec().isDefined()) {
    			tableData[row][4] = trapParams.getRightSpec().toString();
    		}
    		else {
    			tableData[row][4] = "";
    		}
    		// Invert Elevation
    		if (muskingumMethod.getInvertElevRange().isDefined()) {
    			tableData[row][5] = muskingumMethod.getInvertElevRange().toString();
    		}
    		else {
    			tableData[row][5] = "";
    		}
    		// Shape
    		tableData[row][6] = Messages.getString("Global_MCunge_Trapezoid");

    		// Diameter
    		tableData[row][7] = "";
    		// Width
    		if (trapParams.getBottomWidthValue().isDefined()) {
    			tableData[row][8] = trapParams.getBottomWidthValue().toString();
    		}
    		else {
    			tableData[row][8] = "";
    		}
    		// Side Slope
    		if (trapParams.getSideSlopeValue().isDefined()) {
    			tableData[row][9] = trapParams.getSideSlopeValue().toString();
    		}
    		else {
    			tableData[row][9] = "";
    		}
    		// Left n
    		tableData[row][10] = "";
    		// Right n
    		tableData[row][11] = "";
    		// Distance Elevation Table
    		tableData[row][12] = "";
    	}
    	else if (params.getRouteMethod().equals(RoutingShape.TRIANGULAR)) {

    		// The triangle fills only the side slope among the shape columns, matching what
    		// applyChanges reads for it.
    		TrapezoidalChannelRoute2 trapezoidParams = (TrapezoidalChannelRoute2)params;

    		// Time Step
    		if (muskingumMethod.isUseVariableTimeStep())
    			tableData[row][1] = Messages.getString("Global_MCunge_Adaption");
    		else {
    			tableData[row][1] = Messages.getString("Global_MCunge_Fixed");
    		}
    		// Length
    		if (trapezoidParams.getLeftSpec().isDefined()) {
    			tableData[row][2] = trapezoidParams.getLeftSpec().toString();
    		}
    		else {
    			tableData[row][2] = "";
    		}
    		// Slope
    		if (trapezoidParams.getCenterSpec().isDefined()) {
    			tableData[row][3] = trapezoidParams.getCenterSpec().toString();
    		}
    		else {
    			tableData[row][3] = "";
    		}
    		// Manning's N
    		if (trapezoidParams.getRightSpec().isDefined()) {
    			tableData[row][4] = trapezoidParams.getRightSpec().toString();
    		}
    		else {
    			tableData[row][4] = "";
    		}
    		// Invert Elevation
    		if (muskingumMethod.getInvertElevRange().isDefined()) {
    			tableData[row][5] = muskingumMethod.getInvertElevRange().toString();
    		}
    		else {
    			tableData[row][5] = "";
    		}
    		// Shape
    		tableData[row][6] = Messages.getString("Global_MCunge_Triangle");

    		// Diameter
    		tableData[row][7] = "";
    		// Width
    		tableData[row][8] = "";
    		// Side Slope
    		if (trapezoidParams.getSideSlopeValue().isDefined()) {
    			tableData[row][9] = trapezoidParams.getSideSlopeValue().toString();
    		}
    		else {
    			tableData[row][9] = "";
    		}
    		// Left n
    		tableData[row][10] = "";
    		// Right n
    		tableData[row][11] = "";
    		// Distance Elevation Table
    		tableData[row][12] = "";
    		
    	}
    	
    }

    return tableData;
  }

  @Override
  protected void setSelectionMode2(int row)
  {
    // The refresh is posted to the Swing event thread, so it runs after the current event has
    // finished, not inside this call.
    SwingUtilities.invokeLater(new StandardColumnsRefreshTask(
      this, row));
  }

  @Override
  protected void selectComponent(String message)
  {
    // Requests that arrive while the table is being built or applied are dropped, not deferred.
    if (this.suspended) {
      return;
    }
    SwingUtilities.invokeLater(new RoutingRowRefresher(this, 
      message));
  }

  /**
   * Returns thirteen headers in the same order as the row columns. The unit system checked is the
   * basin's, and only the six measured columns change with it: length, slope, invert, diameter,
   * width and side slope.
   */
  Object[] getColumnHeaders(int unitSystem) {
    String[] headers = new String[13];

    headers[0] = Messages.getString("Global_MCunge_Reach");
    headers[1] = Messages.getString("Global_MCunge_TimeStep");
    headers[4] = Messages.getString("Global_MCunge_ManningsN");
    headers[6] = Messages.getString("Global_MCunge_Shape");
    headers[10] = Messages.getString("Global_MCunge_LeftManningsN");
    headers[11] = Messages.getString("Global_MCunge_RightManningsN");
    headers[12] = Messages.getString("Global_MCunge_CrossSectionTable");

    // A unit system of 1 selects the _En keys; every other value selects the _SI keys.
    if (this.basinComponent.getUnitSystem() == 1) {
      headers[2] = Messages.getString("Global_MCunge_Length_En");
      headers[3] = Messages.getString("Global_MCunge_ESlope_En");
      headers[5] = Messages.getString("Global_MCunge_Invert_En");
      headers[7] = Messages.getString("Global_MCunge_Diameter_En");
      headers[8] = Messages.getString("Global_MCunge_Width_En");
      headers[9] = Messages.getString("Global_MCunge_SideSlope_En");
    }
    else {
      headers[2] = Messages.getString("Global_MCunge_Length_SI");
      headers[3] = Messages.getString("Global_MCunge_ESlope_SI");
      headers[5] = Messages.getString("Global_MCunge_Invert_SI");
      headers[7] = Messages.getString("Global_MCunge_Diameter_SI");
      headers[8] = Messages.getString("Global_MCunge_Width_SI");
      headers[9] = Messages.getString("Global_MCunge_SideSlope_SI");
    }

    return headers;
  }

  /**
   * Sets which of columns 7 to 12 each row may edit, based on the shape text in column 6; columns
   * 0 to 6 keep the settings made in buildTable. For a Trapezoid row, for example, 8 and 9 become
   * editable and 7, 10, 11 and 12 do not.
   */
  @Override
  protected void onShow()
  {
    EditableTableModel model = (EditableTableModel)this.table.getModel();
    int rowCount = model.getRowCount();

    for (int j = 0; j < rowCount; j++)
    {
      // Permission is checked for each row; without it all six shape columns are locked for every
      // row.
      if (this.basinComponent.savePermitted()) {
        String shape = (String)model.getValueAt(j, 
          6);
        if (shape.compareTo(Messages.getString("Global_MCunge_Circle")) == 0)
        {
          model.setEditable(true, j, 7);
          model.setEditable(false, j, 8);
          model.setEditable(false, j, 9);
          model.setEditable(false, j, 10);
          model.setEditable(false, j, 11);
          model.setEditable(false, j, 12);
        } else if (shape.compareTo(Messages.getString("Global_MCunge_8Point")) == 0)
        {
          model.setEditable(false, j, 7);
          model.setEditable(false, j, 8);
          model.setEditable(false, j, 9);
          model.setEditable(true, j, 10);
          model.setEditable(true, j, 11);
          model.setEditable(true, j, 12);
        }
        else if (shape.compareTo(Messages.getString("Global_MCunge_Rectangle")) == 0)
        {
          model.setEditable(false, j, 7);
          model.setEditable(true, j, 8);
          model.setEditable(false, j, 9);
          model.setEditable(false, j, 10);
          model.setEditable(false, j, 11);
          model.setEditable(false, j, 12);
        }
        else if (shape.compareTo(Messages.getString("Global_MCunge_Trapezoid")) == 0)
        {
          model.setEditable(false, j, 7);
          model.setEditable(true, j, 8);
          model.setEditable(true, j, 9);
          model.setEditable(false, j, 10);
          model.setEditable(false, j, 11);
          model.setEditable(false, j, 12);
        }
        else {
          model.setEditable(false, j, 7);
          model.setEditable(false, j, 8);
          model.setEditable(true, j, 9);
          model.setEditable(false, j, 10);
          model.setEditable(false, j, 11);
          model.setEditable(false, j, 12);
        }
      }
      else {
        model.setEditable(false, j, 7);
        model.setEditable(false, j, 8);
        model.setEditable(false, j, 9);
        model.setEditable(false, j, 10);
        model.setEditable(false, j, 11);
        model.setEditable(false, j, 12);
      }
    }
  }

  /**
   * When a shape cell is edited, switches the reach's routing to that shape right away, clears and
   * locks the columns the new shape does not use, and fills the columns it does use from the new
   * parameter object. Columns 1 to 5 are left as they are.
   */
  @Override
  public void tableChanged(TableModelEvent event)
  {
    // Type 0 is TableModelEvent.UPDATE. The values this method writes into other columns are not
    // in column 6, so any event they raise does not re-enter this branch.
    if ((event.getType() == 0) && (event.getColumn() == 6))
    {
      EditableTableModel model = (EditableTableModel)this.table.getModel();

      // Only the event's first row is handled, and the reach is looked up by the name in that row.
      int row = event.getFirstRow();
      String shape = (String)model.getValueAt(row, 6);
      String reachName = (String)model.getValueAt(row, 0);
      Reach reach = (Reach)this.basinComponent.getElement(reachName);
      MuskingumCungeRouting routing = (MuskingumCungeRouting)reach.getRouter();
      // setShape is called before getChannelParams so that the cast matches the new shape; the
      // shown values then come from whatever parameters that object holds.
      if (shape.compareTo(Messages.getString("Global_MCunge_Circle")) == 0)
      {
        routing.setShape(RoutingShape.CIRCULAR);
        CircularChannelRouting circular = (CircularChannelRouting)routing.getChannelParams();

        // Each unused column is emptied before it is locked, so no value from the previous shape
        // stays visible in a cell that applyChanges would not read for this shape.
        model.setEditable(true, row, 7);
        model.setValueAt("", row, 8);
        model.setEditable(false, row, 8);
        model.setValueAt("", row, 9);
        model.setEditable(false, row, 9);
        model.setValueAt("", row, 10);
        model.setEditable(false, row, 10);
        model.setValueAt("", row, 11);
        model.setEditable(false, row, 11);
        model.setValueAt("", row, 12);
        model.setEditable(false, row, 12);
        // An undefined diameter leaves the cell empty, which matches what getRows would show for
        // the same parameters.
        if (circular.getDiameterValue().isDefined()) {
          model.setValueAt(circular.getDiameterValue().toString(), row, 7);
        }
        else
          model.setValueAt("", row, 7);
      }
      else if (shape.compareTo(Messages.getString("Global_MCunge_8Point")) == 0)
      {
        // The eight-point branch locks columns 7 to 9 and opens 10 to 12, the same split that
        // onShow uses.
        routing.setShape(RoutingShape.EIGHT_POINT);
        CrossSectionChannel crossSection = (CrossSectionChannel)routing.getChannelParams();

        model.setValueAt("", row, 7);
        model.setEditable(false, row, 7);
        model.setValueAt("", row, 8);
        model.setEditable(false, row, 8);
        model.setValueAt("", row, 9);
        model.setEditable(false, row, 9);
        model.setEditable(true, row, 10);
        model.setEditable(true, row, 11);
        model.setEditable(true, row, 12);

        if (crossSection.getLeftManningsNValue().isDefined()) {
          model.setValueAt(crossSection.getLeftManningsNValue().toString(), row, 10);
        }
        else
          model.setValueAt("", row, 10);
        if (crossSection.getRightManningsNValue().isDefined()) {
          model.setValueAt(crossSection.getRightManningsNValue().toString(), row, 11);
        }
        else
          model.setValueAt("", row, 11);
        // Unlike getRows, this branch does not check that a table of this name exists; a non-empty
        // name is shown as it is.
        if ((crossSection.getCrossSectionName() != null) && (crossSection.getCrossSectionName().length() > 0))
        {
          model.setValueAt(crossSection.getCrossSectionName().toString(), row, 12);
        }
        else
        {
          model.setValueAt(Messages.getString("Global_MCunge_TableNoName"), row, 12);
        }
      }
      else if (shape.compareTo(Messages.getString("Global_MCunge_Rectangle")) == 0)
      {
        // Only column 8 stays editable for a rectangle, while diameter, side slope and the
        // cross-section columns are cleared.
        routing.setShape(RoutingShape.RECTANGULAR);
        RectangleRouting rectangle = (RectangleRouting)routing.getChannelParams();

        model.setValueAt("", row, 7);
        model.setEditable(false, row, 7);
        model.setEditable(true, row, 8);
        model.setValueAt("", row, 9);
        model.setEditable(false, row, 9);
        model.setValueAt("", row, 10);
        model.setEditable(false, row, 10);
        model.setValueAt("", row, 11);
        model.setEditable(false, row, 11);
        model.setValueAt("", row, 12);
        model.setEditable(false, row, 12);
        if (rectangle.getBottomWidthValue().isDefined()) {
          model.setValueAt(rectangle.getBottomWidthValue().toString(), row, 8);
        }
        else
          model.setValueAt("", row, 8);
      }
      else if (shape.compareTo(Messages.getString("Global_MCunge_Trapezoid")) == 0)
      {
        // The trapezoid keeps columns 8 and 9 open and fills both from the new parameters.
        routing.setShape(RoutingShape.TRAPEZOID);
        TrapezoidalChannelRoute trapezoid = (TrapezoidalChannelRoute)routing.getChannelParams();

        model.setValueAt("", row, 7);
        model.setEditable(false, row, 7);
        model.setEditable(true, row, 8);
        model.setEditable(true, row, 9);
        model.setValueAt("", row, 10);
        model.setEditable(false, row, 10);
        model.setValueAt("", row, 11);
        model.setEditable(false, row, 11);
        model.setValueAt("", row, 12);
        model.setEditable(false, row, 12);
        if (trapezoid.getBottomWidthValue().isDefined()) {
          model.setValueAt(trapezoid.getBottomWidthValue().toString(), row, 8);
        }
        else
          model.setValueAt("", row, 8);
        if (trapezoid.getSideSlopeValue().isDefined()) {
          model.setValueAt(trapezoid.getSideSlopeValue().toString(), row, 9);
        }
        else
          model.setValueAt("", row, 9);
      } else if (shape.compareTo(Messages.getString("Global_MCunge_Triangle")) == 0) {
        // The triangle keeps only column 9 open, matching what applyChanges reads for it.
        routing.setShape(RoutingShape.TRIANGULAR);
        TrapezoidalChannelRoute2 triangle = (TrapezoidalChannelRoute2)routing.getChannelParams();

        model.setValueAt("", row, 7);
        model.setEditable(false, row, 7);
        model.setValueAt("", row, 8);
        model.setEditable(false, row, 8);
        model.setEditable(true, row, 9);
        model.setValueAt("", row, 10);
        model.setEditable(false, row, 10);
        model.setValueAt("", row, 11);
        model.setEditable(false, row, 11);
        model.setValueAt("", row, 12);
        model.setEditable(false, row, 12);
        if (triangle.getSideSlopeValue().isDefined())
          model.setValueAt(triangle.getSideSlopeValue().toString(), row, 9);
        else
          model.setValueAt("", row, 9);
      }
    }
  }

  /**
   * Rebuilds the choices of the cross-section column from the current distance-elevation tables,
   * so that added or renamed tables become selectable without rebuilding the table. The list has
   * the same shape as in buildTable: the no-table label first, then the sorted names.
   */
  protected void refreshDistanceTableChoices()
  {
    Vector choices = new Vector();
    List tables = DataManager.findPairedDatas(PairedDataType.DISTANCE_ELEVATION_TABLE);
    Collections.sort(tables, new PairedDataNameComparator());
    for (int i = 0; i < tables.size(); i++) {
      String name = ((PairedData)tables.get(i)).getName();
      choices.add(name);
    }

    // The label is inserted at index 0 after sorting, so it stays first whatever the table names
    // are.
    choices.add(0, Messages.getString("Global_MCunge_TableNoName"));
    DefaultComboBoxModel comboModel = new DefaultComboBoxModel(
      choices);

    // Relies on buildTable having given column 12 a CellEditorAdapter wrapping a ComboCellEditor;
    // any other editor there makes one of these casts fail.
    ComboCellEditor editor = (ComboCellEditor)((CellEditorAdapter)this.table.getColumnModel().getColumn(12).getCellEditor()).getEditorComponent();
    
    editor.setModel(comboModel);
  }

  /**
   * Applies a table rename to the cells: every row whose column 12 matches oldName under the name
   * comparator shows newName afterwards. Only the cells change; the cross sections take the new
   * name once applyChanges runs.
   */
  protected void replaceTableName(String oldName, String newName)
  {
    EditableTableModel model = (EditableTableModel)this.table.getModel();
    int rowCount = model.getRowCount();

    for (int j = 0; j < rowCount; j++) {
      String value = (String)model.getValueAt(j, 12);
      // The match goes through the name comparator rather than String.equals, so it matches names
      // the same way as the name sorting used for the choice lists.
      if (DataUtil.getNameComparator().equals(value, oldName))
        model.setValueAt(newName, j, 12);
    }
  }
}
