/*
 * Shows a forecast's range adjustments for the panel's computation method as two Swing tables in a
 * vertical split. The top table has six columns of zone rows. The bottom table has seven columns
 * of element rows, each headed by its source name. Both tables are filled from collectParams,
 * sorted with ElementComparator. Each adjusted item gets one ParamRowListener, kept in
 * rowListeners until clearForecast detaches them. A type change in either table is written to the
 * matching adjustment at once by tableChanged, while applyChanges copies type, minimum and maximum
 * from every row. The add and remove entry points first filter by method and update listeners on
 * the calling thread. They then queue the table change on the Swing event thread.
 */
package hms.gui.forecast;

import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer2;
import hms.gui.table.TextCellEditor;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.data.DataUtil;
import hms.model.forecast.AdjustmentType;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastAdjustment;
import hms.model.forecast.RangeAdjustment;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

// forecast adjustment editor with zone and element tables
public class DualTablePanel extends MethodPanel implements TableModelListener
{
  /**
   * Zone table: 0 zone name, 1 parameter, 2 adjustment type, 3 units, 4 and 5 range values.
   * Package-visible; read by tableChanged, applyChanges, hasPendingChanges and isZoneTableValid.
   */
  EditableTable zoneTable;
  /**
   * Element table: the same columns shifted right by one, with the element name in column 1 and
   * the source name in column 0.
   */
  EditableTable elementTable;
  /**
   * Created in the constructor for this panel and the forecast. clearForecast detaches it and sets
   * it to null, so a later clearForecast call skips it.
   */
  private ForecastListener2 forecastListener;
  
  /**
   * addRowListener keeps at most one listener per adjustment, compared with equals. detachZoneItem
   * and detachElementItem remove single entries, and clearForecast empties the list.
   */
  private List rowListeners; // list of ParamRowListeners

  public DualTablePanel (Forecast forecast, ComputationMethod method)
  {
    super(forecast, method);
    // The forecast listener is created before any table exists, so a callback arriving during
    // buildTables would find zoneTable and elementTable still null.
    forecastListener = new ForecastListener2(this, forecast);
    // Must be assigned before buildTables, because buildZoneData and buildElementData call
    // addRowListener, which iterates this list. A null list there throws a NullPointerException.
    rowListeners = new ArrayList();
    buildTables();
  }

  // clean up forecasting listeners
  @Override
  protected void clearForecast ()
  {
    // The null check makes a second clearForecast harmless.
    if (forecastListener != null)
    {
      forecastListener.detach();
      forecastListener = null;
    }

    // Each row listener is detached before the list is cleared. Clearing alone would only drop the
    // references and leave the listeners attached.
    Iterator listeners = rowListeners.iterator();
    while (listeners.hasNext()) {
      ParamRowListener unitListener = (ParamRowListener)listeners.next();
      unitListener.detach();
    }

    rowListeners.clear();
  }

  // create the view
  private void buildTables ()
  {
    // zone table headers
    String headers[] = new String[6];
    // Header order must match the six values buildZoneData writes per row and the fixed indexes in
    // setupZoneColumns, setZoneRowsEditable, configureZoneColumnWidths, tableChanged and
    // applyChanges.
    headers[0] = Messages.getString("Forecast_ParamSettings_ZoneLabel");
    headers[1] = Messages.getString("Forecast_ParamSettings_ParameterLabel");
    headers[2] = Messages.getString("Forecast_ParamSettings_TypeLabel");
    headers[3] = Messages.getString("Forecast_ParamSettings_UnitsLabel");
    headers[4] = Messages.getString("Forecast_ParamSettings_MinLabel");
    headers[5] = Messages.getString("Forecast_ParamSettings_MaxLabel");

    // fill table with zone parametere rows (if any)
    Object data[][] = buildZoneData();
    // The model starts from a snapshot array; later adjustment changes reach it only through the
    // queued update tasks.
    EditableTableModel model = new EditableTableModel(data, headers);
    zoneTable = new EditableTable(model);

    // Renderers and editors are set first, then edit flags, then widths. The panel registers as
    // model listener only after the table is fully configured.
    setupZoneColumns (zoneTable);
    setZoneRowsEditable(zoneTable);
    configureZoneColumnWidths (zoneTable);
    // Both models report to the same tableChanged, which tells them apart by event source.
    model.addTableModelListener(this);
    JScrollPane scrollPane = new JScrollPane (zoneTable);
    scrollPane.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    // No horizontal scrolling here: the six zone columns are squeezed into the visible width. The
    // element table below scrolls sideways instead.
    scrollPane.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setBorder (new javax.swing.border.EmptyBorder(2, 2, 2, 2));

    JPanel tablePanel1 = new JPanel();
    TitledBorder titledBorder = BorderFactory.createTitledBorder (Messages.getString("Forecast_ParamSettings_ZoneDescription"));
    // The empty border sits outside the title: 6 pixels above and 4 below the zone panel.
    EmptyBorder emptyBorder = new EmptyBorder(6, 0, 4, 0);
    CompoundBorder topBorder = BorderFactory.createCompoundBorder(emptyBorder, titledBorder);
    tablePanel1.setBorder (topBorder);
    tablePanel1.setLayout(new BorderLayout());
    tablePanel1.add (scrollPane, BorderLayout.CENTER);

    String headers2[] = new String[7];
    // The element columns are the zone columns shifted right by one behind the zone holding the
    // element: 0 zone, 1 element, 2 parameter, 3 type, 4 units, 5 min, 6 max.
    headers2[0] = Messages.getString("Forecast_ParamSettings_ZoneLabel");
    // Column 1 holds the element name; findElementRow, tableChanged and applyChanges match element
    // rows on this column.
    headers2[1] = Messages.getString("Forecast_ParamSettings_ElementLabel");
    headers2[2] = Messages.getString("Forecast_ParamSettings_ParameterLabel");
    headers2[3] = Messages.getString("Forecast_ParamSettings_TypeLabel");
    headers2[4] = Messages.getString("Forecast_ParamSettings_UnitsLabel");
    headers2[5] = Messages.getString("Forecast_ParamSettings_MinLabel");
    headers2[6] = Messages.getString("Forecast_ParamSettings_MaxLabel");

    // Built after the zone table, so its row listeners are added to the list after the zone rows'
    // listeners.
    Object data2[][] = buildElementData();
    EditableTableModel model2 = new EditableTableModel(data2, headers2);
    elementTable = new EditableTable(model2);

    setupElementColumns (elementTable);
    setElementRowsEditable(elementTable);
    configureElementColumnWidths (elementTable);
    model2.addTableModelListener(this);
    JScrollPane scrollPane2 = new JScrollPane (elementTable);
    scrollPane2.setVerticalScrollBarPolicy (JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    // With seven columns, the element table may scroll sideways when the panel is narrow.
    scrollPane2.setHorizontalScrollBarPolicy (JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane2.setBorder (new javax.swing.border.EmptyBorder(2, 2, 2, 2));

  // bottom border
    JPanel tablePanel2 = new JPanel();
    TitledBorder titledBorder2 = BorderFactory.createTitledBorder (Messages.getString("Forecast_ParamSettings_ElementDescription"));
    // A 10 pixel gap above the element panel separates it from the zone panel in the split.
    EmptyBorder emptyBorder2 = new EmptyBorder(10, 0, 0, 0);
    CompoundBorder topBorder2 = BorderFactory.createCompoundBorder(emptyBorder2, titledBorder2);
    tablePanel2.setBorder (topBorder2);
    tablePanel2.setLayout(new BorderLayout());
    tablePanel2.add (scrollPane2, BorderLayout.CENTER);

    JSplitPane splitPane = new JSplitPane (JSplitPane.VERTICAL_SPLIT, tablePanel1, tablePanel2);
    // A weight of 0.5 shares extra height evenly between the two tables when the split pane grows
    // or shrinks.
    splitPane.setResizeWeight (0.5);
    splitPane.setBorder (new javax.swing.border.EmptyBorder(4, 4, 4, 4));

    setLayout (new BorderLayout());
    add(splitPane, BorderLayout.CENTER);
  }

  // get zone table ready for edit
  protected void setupZoneColumns (EditableTable table)
  {
    // Each column gets its own cell renderer, header renderer and editor wrapped in
    // CellEditorAdapter. Indexes 0 to 5 must line up with buildZoneData.
    TableColumnModel columnModel = table.getColumnModel();

    // zone name column
    TableColumn zoneCol = columnModel.getColumn(0);
    AlignedCellRenderer zoneRenderer = new AlignedCellRenderer();
    zoneRenderer.setHorizontalAlignment (SwingConstants.LEADING);
    // Shading is enabled on columns 0, 1 and 3, which setZoneRowsEditable leaves uneditable in
    // both of its branches.
    zoneRenderer.setShadeUneditable(true);
    zoneCol.setCellRenderer(zoneRenderer);
    HeaderRenderer2 headRender = new HeaderRenderer2();
    zoneCol.setHeaderRenderer (headRender);
    TextCellEditor zoneEditor = new TextCellEditor();
    zoneCol.setCellEditor( new CellEditorAdapter(zoneEditor) );

    TableColumn nameCol = columnModel.getColumn(1);
    AlignedCellRenderer nameRenderer = new AlignedCellRenderer();
    nameRenderer.setHorizontalAlignment (SwingConstants.LEADING);
    nameRenderer.setShadeUneditable(true);
    nameCol.setCellRenderer(nameRenderer);
    HeaderRenderer2 headRenderer2 = new HeaderRenderer2();
    nameCol.setHeaderRenderer (headRenderer2);
    TextCellEditor nameEditor = new TextCellEditor();
    nameCol.setCellEditor( new CellEditorAdapter(nameEditor));

    // The combo offers FACTOR, INCREMENT and VALUE by display string. The cell therefore holds a
    // String, which tableChanged and applyChanges turn back into a type with
    // AdjustmentType.fromDisplayString.
    Vector<String> adjustmentChoices = new Vector<String>();
    adjustmentChoices.add(AdjustmentType.FACTOR.getDisplayString());
    adjustmentChoices.add(AdjustmentType.INCREMENT.getDisplayString());
    adjustmentChoices.add(AdjustmentType.VALUE.getDisplayString());

    TableColumn adjustCol = columnModel.getColumn(2);
    AlignedCellRenderer rptTypeRenderer = new AlignedCellRenderer();
    rptTypeRenderer.setHorizontalAlignment (SwingConstants.CENTER);
    adjustCol.setCellRenderer (rptTypeRenderer);
    HeaderRenderer2 headRenderer3 = new HeaderRenderer2();
    adjustCol.setHeaderRenderer (headRenderer3);
    ComboCellEditor adjustEditor = new ComboCellEditor();
    // Each setup call builds a fresh combo model, so the zone and element editors do not share
    // selection state.
    adjustEditor.setModel (new DefaultComboBoxModel<String>(adjustmentChoices));
    adjustCol.setCellEditor ( new CellEditorAdapter(adjustEditor));

    TableColumn unitsCol = columnModel.getColumn(3);
    AlignedCellRenderer timeRenderer = new AlignedCellRenderer();
    timeRenderer.setHorizontalAlignment (SwingConstants.CENTER);
    timeRenderer.setShadeUneditable(true);
    unitsCol.setCellRenderer(timeRenderer);
    HeaderRenderer2 headRenderer4 = new HeaderRenderer2();
    unitsCol.setHeaderRenderer (headRenderer4);
    TextCellEditor timeEditor = new TextCellEditor();
    unitsCol.setCellEditor( new CellEditorAdapter(timeEditor) );

    TableColumn adCol = columnModel.getColumn(4);
    AlignedCellRenderer adRenderer = new AlignedCellRenderer();
    // Columns 4 and 5 are right-aligned, as numeric text usually is.
    adRenderer.setHorizontalAlignment (SwingConstants.TRAILING);
    adCol.setCellRenderer( adRenderer );
    HeaderRenderer2 headRenderer5 = new HeaderRenderer2();
    adCol.setHeaderRenderer (headRenderer5);
    TextCellEditor adEditor = new TextCellEditor();
    adCol.setCellEditor( new CellEditorAdapter(adEditor) );

    TableColumn tiCol = columnModel.getColumn(5);
    AlignedCellRenderer tiRenderer = new AlignedCellRenderer();
    tiRenderer.setHorizontalAlignment (SwingConstants.TRAILING);
    tiCol.setCellRenderer(tiRenderer);
    HeaderRenderer2 headRenderer6 = new HeaderRenderer2();
    tiCol.setHeaderRenderer (headRenderer6);
    TextCellEditor tiEditor = new TextCellEditor();
    tiCol.setCellEditor( new CellEditorAdapter(tiEditor) );
  }

  // set edit permissions on zone rows
  protected void setZoneRowsEditable (EditableTable table)
  {
    Forecast forecast = getForecast();
    // A saved forecast enables only the type column (2) and the two range columns (4, 5). The
    // unsaved branch locks every column. Both branches turn off row insert, row delete and column
    // moving.
    if (forecast.isSaved())
    {
      table.setCellSelectionEnabled(true);
      EditableTableModel model = (EditableTableModel)table.getModel();
      model.setColumnEditable(false, 0);
      model.setColumnEditable(false, 1);
      model.setColumnEditable(true, 2);
      model.setColumnEditable(false, 3);
      model.setColumnEditable(true, 4);
      model.setColumnEditable(true, 5);
      table.setInsertEnabled(false);
      table.setColumnsMovable(false);
      table.setDeleteEnabled(false);
    }
    else
    {
      table.setCellSelectionEnabled(true);
      EditableTableModel model = (EditableTableModel)table.getModel();
      // The bound 6 equals the zone column count; it must change if a column is added.
      for (int i = 0; i < 6; i++)
        model.setColumnEditable(false, i);
      table.setInsertEnabled(false);
      table.setColumnsMovable(false);
      table.setDeleteEnabled(false);
    }
  }

  // format zone columns
  protected void configureZoneColumnWidths (EditableTable table)
  {
    // Single selection means only one row can be selected at a time, although cell selection is
    // enabled in setZoneRowsEditable.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setRowHeight (20);

    TableColumnModel columnModel = table.getColumnModel();
    TableColumn zoneCol = columnModel.getColumn(0);
    // Preferred widths total 110+200+150+65+100+100 = 725 pixels. Each column is clamped between
    // its own minimum and maximum.
    zoneCol.setMinWidth(50);
    zoneCol.setPreferredWidth(110);
    zoneCol.setMaxWidth(200);

    TableColumn nameCol = columnModel.getColumn(1);
    nameCol.setMinWidth(100);
    nameCol.setPreferredWidth(200);
    nameCol.setMaxWidth(400);

    TableColumn adjustCol = columnModel.getColumn(2);
    adjustCol.setMinWidth(50);
    adjustCol.setPreferredWidth(150);
    adjustCol.setMaxWidth(200);

    TableColumn timeCol = columnModel.getColumn(3);
    timeCol.setMinWidth(25);
    timeCol.setPreferredWidth(65);
    timeCol.setMaxWidth(100);

    TableColumn adCol = columnModel.getColumn(4);
    adCol.setMinWidth(50);
    adCol.setPreferredWidth(100);
    adCol.setMaxWidth(200);

    TableColumn tiCol = columnModel.getColumn(5);
    tiCol.setMinWidth(50);
    tiCol.setPreferredWidth(100);
    tiCol.setMaxWidth(200);

    // With AUTO_RESIZE_LAST_COLUMN, JTable applies every width change to column 5 only, within its
    // 50 to 200 pixel bounds.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
  }

  // initialize element table
  protected void setupElementColumns (EditableTable table)
  {
    // Mirrors setupZoneColumns with an extra element-name column at index 1, so every later index
    // is one higher than its zone twin.
    TableColumnModel columnModel = table.getColumnModel();

    TableColumn zoneCol = columnModel.getColumn(0);
    AlignedCellRenderer zoneRenderer = new AlignedCellRenderer();
    zoneRenderer.setHorizontalAlignment (SwingConstants.LEADING);
    zoneRenderer.setShadeUneditable(true);
    zoneCol.setCellRenderer(zoneRenderer);
    HeaderRenderer2 headRender = new HeaderRenderer2();
    zoneCol.setHeaderRenderer (headRender);
    TextCellEditor zoneEditor = new TextCellEditor();
    zoneCol.setCellEditor( new CellEditorAdapter(zoneEditor) );

    TableColumn paramElCol = columnModel.getColumn(1);
    AlignedCellRenderer elRenderer = new AlignedCellRenderer();
    elRenderer.setHorizontalAlignment (SwingConstants.LEADING);
    elRenderer.setShadeUneditable(true);
    paramElCol.setCellRenderer(elRenderer);
    HeaderRenderer2 elRenderer2 = new HeaderRenderer2();
    paramElCol.setHeaderRenderer (elRenderer2);
    TextCellEditor elEditor = new TextCellEditor();
    paramElCol.setCellEditor( new CellEditorAdapter(elEditor) );

    TableColumn nameCol = columnModel.getColumn(2);
    AlignedCellRenderer nameRenderer = new AlignedCellRenderer();
    nameRenderer.setHorizontalAlignment (SwingConstants.LEADING);
    nameRenderer.setShadeUneditable(true);
    nameCol.setCellRenderer(nameRenderer);
    HeaderRenderer2 headRenderer2 = new HeaderRenderer2();
    nameCol.setHeaderRenderer (headRenderer2);
    TextCellEditor nameEditor = new TextCellEditor();
    nameCol.setCellEditor( new CellEditorAdapter(nameEditor) );

    // Built in the same order as the zone choices, so both combos list the types identically.
    Vector<String> adjustmentChoices = new Vector<String>();
    adjustmentChoices.add(AdjustmentType.FACTOR.getDisplayString());
    adjustmentChoices.add(AdjustmentType.INCREMENT.getDisplayString());
    adjustmentChoices.add(AdjustmentType.VALUE.getDisplayString());

    TableColumn adjustCol = columnModel.getColumn(3);
    AlignedCellRenderer rptTypeRenderer = new AlignedCellRenderer();
    rptTypeRenderer.setHorizontalAlignment (SwingConstants.CENTER);
    adjustCol.setCellRenderer (rptTypeRenderer);
    HeaderRenderer2 headRenderer3 = new HeaderRenderer2();
    adjustCol.setHeaderRenderer (headRenderer3);
    ComboCellEditor adjustEditor = new ComboCellEditor();
    adjustEditor.setModel (new DefaultComboBoxModel<String>(adjustmentChoices));
    adjustCol.setCellEditor ( new CellEditorAdapter(adjustEditor));

    TableColumn unitsCol = columnModel.getColumn(4);
    AlignedCellRenderer timeRenderer = new AlignedCellRenderer();
    timeRenderer.setHorizontalAlignment (SwingConstants.CENTER);
    timeRenderer.setShadeUneditable(true);
    unitsCol.setCellRenderer(timeRenderer);
    HeaderRenderer2 headRenderer4 = new HeaderRenderer2();
    unitsCol.setHeaderRenderer (headRenderer4);
    TextCellEditor timeEditor = new TextCellEditor();
    unitsCol.setCellEditor( new CellEditorAdapter(timeEditor) );

    TableColumn adCol = columnModel.getColumn(5);
    AlignedCellRenderer adRenderer = new AlignedCellRenderer();
    adRenderer.setHorizontalAlignment (SwingConstants.TRAILING);
    adCol.setCellRenderer( adRenderer );
    HeaderRenderer2 headRenderer5 = new HeaderRenderer2();
    adCol.setHeaderRenderer (headRenderer5);
    TextCellEditor adEditor = new TextCellEditor();
    adCol.setCellEditor( new CellEditorAdapter(adEditor) );

    TableColumn tiCol = columnModel.getColumn(6);
    AlignedCellRenderer tiRenderer = new AlignedCellRenderer();
    tiRenderer.setHorizontalAlignment (SwingConstants.TRAILING);
    tiCol.setCellRenderer(tiRenderer);
    HeaderRenderer2 headRenderer6 = new HeaderRenderer2();
    tiCol.setHeaderRenderer (headRenderer6);
    TextCellEditor tiEditor = new TextCellEditor();
    tiCol.setCellEditor( new CellEditorAdapter(tiEditor) );
  }

  // set edit states in element table
  protected void setElementRowsEditable (EditableTable table)
  {
    Forecast forecast = getForecast();
    // A saved forecast enables type (3), minimum (5) and maximum (6). Source, element, parameter
    // and units stay read-only.
    if (forecast.isSaved())
    {
      table.setCellSelectionEnabled(true);
      EditableTableModel model = (EditableTableModel)table.getModel();
      model.setColumnEditable(false, 0);
      model.setColumnEditable(false, 1);
      model.setColumnEditable(false, 2);
      model.setColumnEditable(true, 3);
      model.setColumnEditable(false, 4);
      model.setColumnEditable(true, 5);
      model.setColumnEditable(true, 6);
      table.setInsertEnabled(false);
      table.setColumnsMovable(false);
      table.setDeleteEnabled(false);
    }
    else
    {
      table.setCellSelectionEnabled(true);
      EditableTableModel model = (EditableTableModel)table.getModel();
      // The bound 7 equals the element column count.
      for (int i = 0; i < 7; i++)
        model.setColumnEditable(false, i);
      table.setInsertEnabled(false);
      table.setColumnsMovable(false);
      table.setDeleteEnabled(false);
    }
  }

  // column formatting
  protected void configureElementColumnWidths (EditableTable table)
  {

    // Preferred widths total 110+110+200+150+65+100+100 = 835 pixels, so horizontal scrolling
    // appears when the viewport is narrower.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setRowHeight (20);

    TableColumnModel columnModel = table.getColumnModel();
    TableColumn zoneCol = columnModel.getColumn(0);
    zoneCol.setMinWidth(50);
    zoneCol.setPreferredWidth(110);
    zoneCol.setMaxWidth(200);

    TableColumn paramElCol = columnModel.getColumn(1);
    paramElCol.setMinWidth(50);
    paramElCol.setPreferredWidth(110);
    paramElCol.setMaxWidth(200);

    TableColumn nameCol = columnModel.getColumn(2);
    nameCol.setMinWidth(100);
    nameCol.setPreferredWidth(200);
    nameCol.setMaxWidth(400);

    TableColumn adjustCol = columnModel.getColumn(3);
    adjustCol.setMinWidth(50);
    adjustCol.setPreferredWidth(150);
    adjustCol.setMaxWidth(200);

    TableColumn timeCol = columnModel.getColumn(4);
    timeCol.setMinWidth(25);
    timeCol.setPreferredWidth(65);
    timeCol.setMaxWidth(100);

    TableColumn adCol = columnModel.getColumn(5);
    adCol.setMinWidth(50);
    adCol.setPreferredWidth(100);
    adCol.setMaxWidth(200);

    TableColumn tiCol = columnModel.getColumn(6);
    tiCol.setMinWidth(50);
    tiCol.setPreferredWidth(100);
    tiCol.setMaxWidth(200);

    table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
  }

  // load rows to zone table
  private Object [][] buildZoneData ()
  {
    // Two passes over one sorted list. The first counts zone adjustments so the array is sized
    // exactly; the second fills it. For example, 3 zone and 2 element adjustments give a 3 by 6
    // array, and the element entries are skipped.
    List rangeAdjustmentList = collectParams (getMethod());
    ElementComparator comparator = new ElementComparator(this);
    // Sorting happens before both passes, so table row order follows ElementComparator, not the
    // zone-by-zone order of collectParams.
    Collections.sort (rangeAdjustmentList, comparator);

    int paramCount = 0;

    // this check is to only retrieve the rows
    // where paramEl.isZone is TRUE
    for (Iterator pIt = rangeAdjustmentList.iterator(); pIt.hasNext(); )
    {
      ForecastAdjustment param = (ForecastAdjustment)pIt.next();
      if (param.isZone())
        paramCount++;
    }

    Object [][] data = new Object[paramCount][6];
    int index = 0;

    for (Iterator paramIt = rangeAdjustmentList.iterator(); paramIt.hasNext(); )
    {
      // This cast holds because collectParams adds only RangeAdjustment instances.
      RangeAdjustment paramEl = (RangeAdjustment)paramIt.next();

      if (paramEl.isZone())
      {
        // Building the rows also registers listeners. addRowListener skips adjustments already
        // listened to, so a rebuild from onZoneItemAdded adds no duplicates.
        addRowListener(paramEl);
        // Every cell is stored as a String: 0 name, 1 parameter display text, 2 type display
        // string, 3 parameter text, 4 getMinimum, 5 getForecastCount. findZoneRow and the model
        // readers cast these cells to String.
        data[index][0] = paramEl.getName();
        data[index][1] = paramEl.getParameter().getDisplayString2(false);
        data[index][2] = paramEl.getAdjustmentType().getDisplayString();
        data[index][3] = paramEl.getParameter().getText();
        data[index][4] = paramEl.getMinimum().toString();
        data[index][5] = paramEl.getForecastCount().toString();
        index++;
      }
    }
    return data;
  }

  // load element table
  private Object [][] buildElementData ()
  {
    // Counts with isElement where the zone table counts with isZone. An adjustment reporting
    // neither is shown in no table.
    List paramElList = collectParams (getMethod());
    ElementComparator comparator = new ElementComparator(this);
    Collections.sort (paramElList, comparator);

    int paramElsCount = 0;

    for (Iterator pIt2 = paramElList.iterator(); pIt2.hasNext(); )
    {
      ForecastAdjustment paramEl = (ForecastAdjustment)pIt2.next();
      if (paramEl.isElement())
        paramElsCount++;
    }

    Object [][] data = new Object[paramElsCount][7];
    int index = 0;

    for (Iterator paramIt = paramElList.iterator(); paramIt.hasNext(); )
    {
      RangeAdjustment paramEl = (RangeAdjustment)paramIt.next();

      if (paramEl.isElement())
      {
        addRowListener(paramEl);
        Forecast forecast = getForecast();
        // The source name comes from the forecast, not the adjustment, and fills column 0. Element
        // matching ignores this column.
        data[index][0] = forecast.getSourceName(paramEl);
        data[index][1] = paramEl.getName();
        data[index][2] = paramEl.getParameter().getDisplayString2(false);
        data[index][3] = paramEl.getAdjustmentType().getDisplayString();
        data[index][4] = paramEl.getParameter().getText();
        data[index][5] = paramEl.getMinimum().toString();
        data[index][6] = paramEl.getForecastCount().toString();
        index++;
      }
    }
    return data;
  }

  /**
   * A parameter whose item type does not equal this panel's method is ignored. Otherwise its
   * listener is dropped at once on the calling thread, while the row removal waits for the event
   * thread.
   */
  final void onZoneItemRemoved (String name, ModelParameter paramEl)
  {
    ComputationMethod ownerMethod = paramEl.getItemType();
    ComputationMethod currMethod = getMethod();
    if (!currMethod.equals(ownerMethod))
      return;

    // Detaching here, before the task is queued, stops the removed adjustment's listener even if
    // the queued removal runs much later.
    detachZoneItem (name, paramEl);

    // update the zone table on the event thread
    SwingUtilities.invokeLater (new ZoneRowRemover(this, name, paramEl));
  }

  // attach a listener for the added parameter and refresh the zone table
  final void onZoneItemAdded (String name, ModelParameter paramEl)
  {
    ComputationMethod ownerMethod = paramEl.getItemType();
    ComputationMethod currMethod = getMethod();
    if (!currMethod.equals(ownerMethod))
      return;

    // The listener is attached before the rows are rebuilt. buildZoneData's own addRowListener
    // call then finds it and adds nothing more.
    attachZoneItem (name, paramEl);

    final String subbasin = name;
    final ModelParameter finalParamEl = paramEl;

    // The full zone snapshot is built on the calling thread before queuing. The updater receives
    // this array and the added item's name and parameter.
    final Object [][] data = buildZoneData();
    SwingUtilities.invokeLater (new ZoneRowUpdater(this, data, subbasin, finalParamEl));
  }

  // find zone table row containing specified paramEl
  final List findZoneRow (Object[][] data, String subbasin, String paramElName)
  {
    // Returns a copy of the first row whose column 0 equals subbasin under the DataUtil name
    // comparator and whose column 1 equals paramElName exactly. For example, a matching third row
    // gives its six cells in column order. With no match the list is empty, never null.
    List row = new ArrayList();
    for (int r = 0; r < data.length; r++)
    {
      String testBasin = (String)data[r][0];
      String testParam = (String)data[r][1];
      if (DataUtil.getNameComparator().equals(testBasin, subbasin) && paramElName.equals(testParam))
      {
        row.add ((String)data[r][0]);
        row.add ((String)data[r][1]);
        row.add ((String)data[r][2]);
        row.add ((String)data[r][3]);
        row.add ((String)data[r][4]);
        row.add ((String)data[r][5]);
        return row;
      }
    }
    return row;
  }

  final void onElementItemRemoved (String name, ModelParameter paramEl)
  {
    ComputationMethod ownerMethod = paramEl.getItemType();
    ComputationMethod currMethod = getMethod();
    if (!currMethod.equals(ownerMethod))
      return;

    detachElementItem (name, paramEl);

    // update the element table on the event thread
    SwingUtilities.invokeLater (new ElementRowRemover(this, name, paramEl));
  }

  final void onElementItemAdded (String name, ModelParameter paramEl)
  {
    ComputationMethod ownerMethod = paramEl.getItemType();
    ComputationMethod currMethod = getMethod();
    if (!currMethod.equals(ownerMethod))
      return;

    attachElementItem (name, paramEl);

    final String subbasin = name;
    final ModelParameter finalParamEl = paramEl;

    // Same pattern as onZoneItemAdded: the listener is attached first, then a seven-column
    // snapshot is built here and handed to the queued updater.
    final Object [][] data = buildElementData();
    SwingUtilities.invokeLater (new ElementRowUpdater(this, data, subbasin, finalParamEl));
  }

  // find element table row containing specified paramEl
  final List findElementRow (Object[][] data, String subbasin, String paramElName)
  {
    // Matches on column 1 (element) and column 2 (parameter), but copies all seven cells, so the
    // result starts with the source name.
    List row = new ArrayList();
    for (int r = 0; r < data.length; r++)
    {
      String testBasin = (String)data[r][1];
      String testParam = (String)data[r][2];
      if (DataUtil.getNameComparator().equals(testBasin, subbasin) && paramElName.equals(testParam))
      {
        row.add ((String)data[r][0]);
        row.add ((String)data[r][1]);
        row.add ((String)data[r][2]);
        row.add ((String)data[r][3]);
        row.add ((String)data[r][4]);
        row.add ((String)data[r][5]);
        row.add ((String)data[r][6]);
        return row;
      }
    }
    return row;
  }

  /**
   * True when either table holds edits that are not applied yet.
   */
  public boolean hasPendingChanges ()
  {
    // No cell edit is stopped here, unlike in isZoneTableValid and applyChanges.
    return ((EditableTableModel)zoneTable.getModel()).isModified()
        || ((EditableTableModel)elementTable.getModel()).isModified();
  }

  public boolean isZoneTableValid ()
  {
    // Any open cell edit is stopped before the model reports validity. Only the zone table is
    // examined.
    zoneTable.stopEditing(true);
    EditableTableModel model = (EditableTableModel)zoneTable.getModel();
    return model.isValid() ? true : false;
  }

  @Override
  public void tableChanged(javax.swing.event.TableModelEvent event) 
  {
    // Only cell updates to the type column are acted on, column 2 in the zone table and column 3
    // in the element table. Inserts, deletes and other
    // columns pass through, so min and max edits reach the adjustments only through applyChanges.
    if (event.getType() != javax.swing.event.TableModelEvent.UPDATE)
      return;

    // Whole-row events carry TableModelEvent.ALL_COLUMNS (-1) and are dropped here along with
    // every other column.
    int column = event.getColumn();
    if (column != 2 && column != 3)
      return;

    EditableTableModel zoneModel = (EditableTableModel)zoneTable.getModel();
    EditableTableModel elementModel = (EditableTableModel)elementTable.getModel();
    if (event.getSource().equals(zoneModel) && column == 2)
    {
      // Only the event's first row is handled; an update spanning several rows acts on that one
      // row.
      int changedRow = event.getFirstRow();
      String basinName = (String)zoneModel.getValueAt(changedRow, 0);
      String paramElName = (String)zoneModel.getValueAt(changedRow, 1);
      String newDataType = (String)zoneModel.getValueAt(changedRow, 2);
      // The text picked from the combo is turned back into an AdjustmentType here.
      AdjustmentType newType = AdjustmentType.fromDisplayString(newDataType);

      // find the matching adjustment
      List paramList = collectParams(getMethod());
      for (Iterator it = paramList.iterator(); it.hasNext(); )
      {
        RangeAdjustment paramEl = (RangeAdjustment)it.next();
        if (paramEl.isZone())
        {
          if (DataUtil.getNameComparator().equals(paramEl.getName(), basinName))
          {
            ModelParameter param = paramEl.getParameter();
            String tableParamStr = param.getType().getDisplayString(false);
            if (tableParamStr.equals(paramElName))
            {
              // The type takes effect immediately; minimum and maximum edits wait for
              // applyChanges.
              paramEl.setAdjustmentType (newType);
              break;
            }
          }
        }
      }
    }
    else if (event.getSource().equals(elementModel) && column == 3)
    {
      int changedRow = event.getFirstRow();
      // For element rows the element name is read from column 1 and the parameter from column 2,
      // one column right of the zone case.
      String basinName = (String)elementModel.getValueAt(changedRow, 1);
      String paramElName = (String)elementModel.getValueAt(changedRow, 2);
      String newDataType = (String)elementModel.getValueAt(changedRow, 3);
      AdjustmentType newType = AdjustmentType.fromDisplayString(newDataType);

      // find the matching adjustment
      List paramList = collectParams (getMethod());
      for (Iterator it = paramList.iterator(); it.hasNext(); )
      {
        RangeAdjustment paramEl = (RangeAdjustment)it.next();
        if (paramEl.isElement())
        {
          if (DataUtil.getNameComparator().equals(paramEl.getName(), basinName))
          {
            ModelParameter param = paramEl.getParameter();
            String tableParamStr = param.getType().getDisplayString(false);
            if (tableParamStr.equals(paramElName))
            {
              paramEl.setAdjustmentType (newType);
              break;
            }
          }
        }
      }
    }
  }

  // commit table changes to cache parameters
  protected void applyChanges ()
  {
    // One collected list serves both passes. For each row, the first adjustment of the right kind
    // with a matching name and parameter type text receives that row's type, minimum and maximum.
    // A row without a match changes nothing. The work is rows times adjustments.
    List paramList = collectParams (getMethod());

    boolean isZone = true;
    // Any open cell edit is stopped before the model is read, so a value still in an editor can
    // reach the model before it is copied.
    zoneTable.stopEditing(true);
    EditableTableModel zoneModel = (EditableTableModel)zoneTable.getModel();
    int zoneRowCount = zoneModel.getRowCount();
    for (int r = 0; r < zoneRowCount; r++)
    {
      String basinName = (String)zoneModel.getValueAt(r, 0);
      String paramElName = (String)zoneModel.getValueAt(r, 1);
      for (Iterator it = paramList.iterator(); it.hasNext(); )
      {
        RangeAdjustment paramEl = (RangeAdjustment)it.next();
        // The zone pass accepts adjustments whose isZone() is true. The element pass, after isZone
        // is set to false, accepts every adjustment whose isZone() is false.
        if (paramEl.isZone() != isZone)
          continue;        

        if (DataUtil.getNameComparator().equals(paramEl.getName(), basinName))
        {
          ModelParameter param = paramEl.getParameter();
          String tableParamStr = param.getType().getDisplayString(false);
          if (tableParamStr.equals(paramElName))
          {
            String dataTypeString = (String)zoneModel.getValueAt (r, 2);
            AdjustmentType dataType = 
              AdjustmentType.fromDisplayString (dataTypeString);
            paramEl.setAdjustmentType (dataType);
            // The minimum is parsed from column 4 and the maximum from column 5. Parsing is left
            // to the adjustment's setters.
            paramEl.setMinimumFromString ((String)zoneModel.getValueAt(r, 4));
            paramEl.setMaximumFromString ((String)zoneModel.getValueAt(r, 5));
            break;
          }
        }
      }
    }
   
    isZone = false;
    // The element pass runs after the zone pass has finished. Its open edit is stopped only now,
    // after the zone rows are written.
    elementTable.stopEditing(true);
    EditableTableModel elementModel = (EditableTableModel)elementTable.getModel();
    int elementRowCount = elementModel.getRowCount();
    for (int r = 0; r < elementRowCount; r++)
    {
      // Element rows are matched on the element in column 1 and the parameter in column 2. The
      // zone name in column 0 plays no part.
      String basinName = (String)elementModel.getValueAt(r, 1);
      String paramElName = (String)elementModel.getValueAt(r, 2);
      for (Iterator it = paramList.iterator(); it.hasNext(); )
      {
        RangeAdjustment paramEl = (RangeAdjustment)it.next();
        if (paramEl.isZone() != isZone)
          continue;        

        if (DataUtil.getNameComparator().equals(paramEl.getName(), basinName))
        {
          ModelParameter param = paramEl.getParameter();
          String tableParamStr = param.getType().getDisplayString(false);
          if (tableParamStr.equals(paramElName))
          {
            String dataTypeString = (String)elementModel.getValueAt (r, 3);
            AdjustmentType dataType = 
              AdjustmentType.fromDisplayString (dataTypeString);
            paramEl.setAdjustmentType (dataType);
            paramEl.setMinimumFromString ((String)elementModel.getValueAt(r, 5));
            paramEl.setMaximumFromString ((String)elementModel.getValueAt(r, 6));
            break;
          }
        }
      }
    }
  }

  // returns the range adjustments of the current method for every subbasin
  private List collectParams (ComputationMethod method)
  {
    // Order is zone by zone, each zone's zone adjustments followed by its element adjustments.
    // Callers sort the result themselves.
    List paramList = new ArrayList();

    Forecast forecast = getForecast();
    // Zone names come from getBasinData. Adjustments of a zone missing from that list are never
    // collected or shown.
    List subbasins = getBasinData().getZoneNames();
    for (Iterator subIt = subbasins.iterator(); subIt.hasNext(); )
    {
      String basinName = (String)subIt.next();

      // Both queries pass getMethod(), the panel's current method.
      List adjustments = forecast.getZoneAdjustments (getMethod(), basinName);
      for (Iterator pIt = adjustments.iterator(); pIt.hasNext(); )
      {
        ForecastAdjustment adjustment = (ForecastAdjustment)pIt.next();
        // Adjustments of other kinds are dropped, which keeps the RangeAdjustment casts in the
        // builders and in applyChanges valid.
        if (adjustment instanceof RangeAdjustment)
          paramList.add ((RangeAdjustment)adjustment);
      }

      adjustments = forecast.getElementAdjustments (getMethod(), basinName);
      for (Iterator pIt = adjustments.iterator(); pIt.hasNext(); )
      {
        ForecastAdjustment adjustment = (ForecastAdjustment)pIt.next();
        if (adjustment instanceof RangeAdjustment)
          paramList.add ((RangeAdjustment)adjustment);
      }
    }
    return paramList;
  }

  private void attachZoneItem (String name, ModelParameter paramEl)
  {
    // Registers a listener for the first zone adjustment named name whose parameter equals
    // paramEl, then returns. If nothing matches, no listener is added.
    final List paramList = collectParams (paramEl.getItemType());
    for (Iterator it = paramList.iterator(); it.hasNext(); )
    {
      ForecastAdjustment curParam = (ForecastAdjustment)it.next();
      if (curParam.isZone())
      {
        if (DataUtil.getNameComparator().equals(curParam.getName(), name))
        {
          ModelParameter param = curParam.getParameter();
          if (param.equals(paramEl))
          {
            // listen for changes to the matching adjustment
            addRowListener ((RangeAdjustment)curParam);
            return;
          }
        }
      }
    }
  }

  private void attachElementItem (String name, ModelParameter paramEl)
  {
    // The element version of attachZoneItem: it filters with isElement and otherwise matches by
    // name and parameter the same way.
    final List paramList = collectParams (paramEl.getItemType());
    for (Iterator it = paramList.iterator(); it.hasNext(); )
    {
      ForecastAdjustment curParam = (ForecastAdjustment)it.next();
      if (curParam.isElement())
      {
        if (DataUtil.getNameComparator().equals(curParam.getName(), name))
        {
          ModelParameter param = curParam.getParameter();
          if (param.equals(paramEl))
          {
            // listen for changes to the matching adjustment
            addRowListener ((RangeAdjustment)curParam);
            return;
          }
        }
      }
    }
  }

  private void addRowListener (RangeAdjustment paramEl)
  {
    // A linear scan with equals. A new ParamRowListener is made only when no existing listener
    // holds an equal adjustment, so repeated table rebuilds keep one listener per adjustment.
    boolean found = false;
    for (Iterator it = rowListeners.iterator(); it.hasNext(); )
    {
      ParamRowListener listener = (ParamRowListener)it.next();
      ForecastAdjustment param = listener.getAdjustment();
      if (param.equals(paramEl))
      {
        found = true;
        break;
      }
    }

    // new listener needed for this param
    if (!found)
    {
      // The listener is constructed with this panel and the adjustment it follows; getAdjustment
      // returns that adjustment for the checks here and in the detach methods.
      ParamRowListener newListener = new ParamRowListener(this, paramEl);
      rowListeners.add(newListener);
    }
  }

  private void detachZoneItem (String name, ModelParameter paramEl)
  {
    // Removes at most one listener: the first whose adjustment is not an element, has a name equal
    // to name under the name comparator, and has a parameter equal to paramEl.
    for (Iterator it = rowListeners.iterator(); it.hasNext(); )
    {
      // clean up paramEl listeners
      ParamRowListener listener = (ParamRowListener)it.next();
      ForecastAdjustment param = listener.getAdjustment();
      if (!param.isElement() && DataUtil.getNameComparator().equals(param.getName(), name))
      {
        ModelParameter curParam = param.getParameter();
        if (curParam.equals(paramEl))
        {
          // The list is changed directly while its iterator is open. This works only because the
          // loop breaks right after; another it.next() on the ArrayList would throw
          // ConcurrentModificationException.
          rowListeners.remove(listener);
          // The listener is taken out of the list before it is detached, so clearForecast cannot
          // detach it a second time.
          listener.detach();
          break;
        }
      }
    }
  }

  private void detachElementItem (String name, ModelParameter paramEl)
  {
    for (Iterator it = rowListeners.iterator(); it.hasNext(); )
    {
      // clean up paramEl listeners
      ParamRowListener listener = (ParamRowListener)it.next();
      ForecastAdjustment param = listener.getAdjustment();
      // Excludes zone adjustments where detachZoneItem excludes element adjustments; the name and
      // parameter tests are the same.
      if (!param.isZone() && DataUtil.getNameComparator().equals(param.getName(), name))
      {
        ModelParameter curParam = param.getParameter();
        if (curParam.equals(paramEl))
        {
          rowListeners.remove(listener);
          listener.detach();
          break;
        }
      }
    }
  }

  /**
   * Queues a ZoneRowUpdateTask for the adjustment on the Swing event thread, so the table change
   * happens there whichever thread calls.
   */
  final void scheduleZoneRefresh (RangeAdjustment paramEl)
  {
    SwingUtilities.invokeLater (new ZoneRowUpdateTask(this, paramEl));
  }

  /**
   * Same as scheduleZoneRefresh, but queues an ElementRowUpdateTask.
   */
  final void scheduleElementRefresh (RangeAdjustment paramEl)
  {
    SwingUtilities.invokeLater (new ElementRowUpdateTask(this, paramEl));
  }

  /**
   * Same as scheduleZoneRefresh, but queues a ParamRowUpdateTask.
   */
  final void scheduleUnitRefresh (RangeAdjustment paramEl)
  {
    SwingUtilities.invokeLater (new ParamRowUpdateTask(this, paramEl));
  }

}
