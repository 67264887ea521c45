/*
 * A Swing panel for viewing and editing the Hmr52PrecipMethod held by a Meteorology object. It has
 * six text fields, a depth-order choice with seven entries and a six-row table that links fixed
 * keys (10, 200, 1000, 5000, 10000, 20000) to duration-precipitation table names. The constructor
 * caches both models, attaches three listener helpers and then builds the widgets from the model's
 * current values. commitEdits writes every widget back through the model's setters, refresh
 * re-reads the model and queues the updates on the Swing event thread, and release detaches the
 * helpers and drops the models. The same row-to-key mapping is hard-coded in curveRows,
 * commitEdits and clearMissingDuration, so those three must change together.
 */
package hms.gui.basin;

import hms.Messages;
import hms.ChangeFlags;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.ComboCellEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer2;
import hms.gui.table.TextCellEditor;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataType;
import hms.model.met.Meteorology;
import hms.model.met.precip.Hmr52PrecipMethod;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Besides the ElementPanel duties (isModified, commitEdits, refresh, release), the panel takes
 * strings through accept as a StringCallback.
 */
public class PrecipMetPanel extends ElementPanel implements StringCallback {

  /**
   * The meteorology model being edited. It is read for the name, the save permission and the
   * precipitation method, and release sets it to null.
   */
  protected Meteorology metModel;
  /**
   * Taken from metModel.getPrecip() by a cast, so the constructor throws ClassCastException when
   * the precipitation method is another kind. Every field is filled from this model and written
   * back to it.
   */
  protected Hmr52PrecipMethod precipModel;

  // Intensity orders matching each depth-order choice...
  private static final int[] order24 = { 8, 6, 4, 2, 1, 3, 5, 7, 9, 10, 11, 12 };
  /**
   * This array and its neighbours each list the numbers 1 to 12 once. The position of 1 moves one
   * place right per step: it sits at index 4 for the 24 entry and at index 10 for the 60 entry.
   * depthOrderHours identifies an order by comparing every element, so editing any value breaks
   * the match with models already holding that order.
   */
  private static final int[] order30 = { 10, 8, 6, 4, 2, 1, 3, 5, 7, 9, 11, 12 };
  private static final int[] order36 = { 12, 10, 8, 6, 4, 2, 1, 3, 5, 7, 9, 11 };
  private static final int[] order42 = { 12, 11, 10, 8, 6, 4, 2, 1, 3, 5, 7, 9 };
  private static final int[] order48 = { 12, 11, 10, 9, 8, 6, 4, 2, 1, 3, 5, 7 };
  private static final int[] order54 = { 12, 11, 10, 9, 8, 7, 6, 4, 2, 1, 3, 5 };
  private static final int[] order60 = { 12, 11, 10, 9, 8, 7, 6, 5, 4, 2, 1, 3 };

  /**
   * Filled once from metModel.name() when the UI is built; refresh does not update it.
   */
  protected JLabel nameValueLabel;

  /**
   * A range field is filled with its range's toString() when the range is defined and starts empty
   * otherwise. isModified checks every range field, and commitEdits passes each field's text to
   * the matching model setter.
   */
  protected ValueField xCoordField;
  protected ValueField yCoordField;
  protected ValueField preferredOrientationField;
  protected ValueField stormOrientationField;
  /**
   * Holds the seven labels from depthOrderLabels. commitEdits turns the selected text back into an
   * order array by exact string comparison.
   */
  protected ChoiceBox depthOrderCombo;
  protected ValueField ratio1to6Field;
  protected ValueField stormAreaField;

  /**
   * Six rows by two columns. Column 0 is a fixed label, and column 1 holds the table name for keys
   * 10, 200, 1000, 5000, 10000 and 20000 in rows 0 to 5.
   */
  protected EditableTable curveTable;
  protected JScrollPane curveScrollPane;

  /**
   * Each helper is created in the constructor and detached by release. commitEdits also detaches
   * and recreates calcHelper.
   */
  private MetStringForwarder curveHelper;
  private PrecipListenerAdapter calcHelper;
  private DataListenerAdapter durationHelper;

  /**
   * The models are cached before the helpers are created because two of the helpers take the model
   * objects. buildUi runs last because every widget reads its initial value from precipModel.
   */
  public PrecipMetPanel( Meteorology met ) {
    this.metModel = met;
    this.precipModel = (Hmr52PrecipMethod) this.metModel.getPrecip();
    calcHelper = new PrecipListenerAdapter( this, this, this.precipModel );
    curveHelper = new MetStringForwarder( this, this.metModel );

    // Attached to the DataManager's paired-data manager, with the panel passed as both of the
    // first two arguments.
    durationHelper = new DataListenerAdapter( this,
                                              this,
                                              DataManager.getPairedDataManager() );
    buildUi();
  }

  /**
   * Only the MODIFIED flag is tested. For example, flags without MODIFIED give false even after
   * the user has typed in a field.
   */
  @Override
  public boolean isModified( ChangeFlags flags ) {

    EditableTableModel model = (EditableTableModel) curveTable.getModel();

    if (flags.contains( ChangeFlags.MODIFIED )) {

      // True when any one of the six fields, the depth-order choice or the table model reports a
      // change.
      if ( xCoordField.isModified()
        || yCoordField.isModified()
        || preferredOrientationField.isModified()
        || stormOrientationField.isModified()
        || depthOrderCombo.isModified()
        || ratio1to6Field.isModified()
        || stormAreaField.isModified()
        || model.isModified()) {
        return true;
      }
    }

    return false;
  }

  /**
   * The panel is unusable once this runs, because refresh, commitEdits and buildUi all read
   * metModel or precipModel. Each helper is detached at most once, since the field is nulled after
   * its detach.
   */
  @Override
  public void release() {
    if (curveHelper != null) {
      curveHelper.detach();
      curveHelper = null;
    }
    if (calcHelper != null) {
      calcHelper.detach();
      calcHelper = null;
    }
    if (durationHelper != null) {
      durationHelper.detach();
      durationHelper = null;
    }
    metModel = null;
    precipModel = null;
    // closed is inherited from ElementPanel and is not declared here.
    closed = true;
  }

  /**
   * Builds an eight-row grid of label and value pairs, then the curve table, then places the grid
   * in NORTH and the scroll pane in CENTER. metModel and precipModel must already be set.
   */
  public void buildUi() {
    // UI OBJECTS...
    JLabel nameLabel;
    FieldLabel precipCoordXLabel, precipCoordYLabel, preferredOrientationLabel,
      stormOrientationLabel, depthOrderLabel, ratio1to6Label, stormAreaLabel;
    Vector depthOrderList;

    // For the name.
    Font oldFont = this.getFont();
    // A bold copy of the panel's font, with the same family and size, used for both parts of the
    // name row.
    Font newFont = new Font( oldFont.getName(), oldFont.BOLD, oldFont.getSize() );

    nameLabel = new JLabel( Messages.getString( "Met_Name_L" ) );
    nameLabel.setHorizontalTextPosition( SwingConstants.RIGHT );
    nameLabel.setToolTipText( Messages.getString( "Met_Name_TT" ) );
    nameLabel.setFont( newFont );
    nameValueLabel = new JLabel( metModel.name() );
    nameValueLabel.setHorizontalAlignment( SwingConstants.LEADING );
    nameValueLabel.setFont( newFont );

    String xCoordLabelText = Messages.getString( "HMR_XCoord_L" ).concat( ":" );
    precipCoordXLabel = new FieldLabel( xCoordLabelText, true );
    precipCoordXLabel.setToolTipText( Messages.getString( "HMR_XCoord_TT" ) );
    // Reading the range's toString() only when the range isDefined() keeps the field empty instead
    // of showing text for an unset value. The four fields below follow the same pattern.
    if (precipModel.getCenterXRange().isDefined()) {
      xCoordField = new ValueField( precipModel.getCenterXRange().
                                    toString(),
                                    DataTypes.BLOCK_14.getSize() );
    } else {
      xCoordField = new ValueField( "", DataTypes.BLOCK_14.getSize() );
    }

    String yCoordLabelText = Messages.getString( "HMR_YCoord_L" ).concat( ":" );
    precipCoordYLabel = new FieldLabel( yCoordLabelText, true );
    precipCoordYLabel.setToolTipText( Messages.getString( "HMR_YCoord_TT" ) );
    if (precipModel.getCenterYRange().isDefined()) {
      yCoordField = new ValueField( precipModel.getCenterYRange().
                                    toString(),
                                    DataTypes.BLOCK_14.getSize() );
    } else {
      yCoordField = new ValueField( "", DataTypes.BLOCK_14.getSize() );
    }

    // The orientation labels add a " (DEG)" suffix instead of a colon.
    String orientationLabelText = Messages.getString(
      "HMR_PreferredOrientation_L" ).concat( " (DEG)" );
    preferredOrientationLabel = new FieldLabel( orientationLabelText, true );
    preferredOrientationLabel.setToolTipText( Messages.getString(
      "HMR_PreferredOrientation_TT" ) );
    if (precipModel.getOrientationRange().isDefined()) {
      preferredOrientationField = new ValueField( precipModel.
                                                  getOrientationRange().
                                                  toString(),
                                                  DataTypes.BLOCK_14.getSize() );
    } else {
      preferredOrientationField = new ValueField( "",
                                                  DataTypes.BLOCK_14.getSize() );
    }

    String orientationLabelText2 = Messages.getString(
      "HMR_StormOrientation_L" ).concat( " (DEG)" );
    stormOrientationLabel = new FieldLabel( orientationLabelText2, true );
    stormOrientationLabel.setToolTipText( Messages.getString(
      "HMR_StormOrientation_TT" ) );
    if (precipModel.getStormOrientationRange().isDefined()) {
      stormOrientationField = new ValueField( precipModel.
                                              getStormOrientationRange().
                                              toString(),
                                              DataTypes.BLOCK_14.getSize() );
    } else {
      stormOrientationField = new ValueField( "",
                                              DataTypes.BLOCK_14.getSize() );
    }

    String depthOrderLabelText = Messages.getString( "HMR_DepthOrder_L" );
    depthOrderLabel = new FieldLabel( depthOrderLabelText, true );
    depthOrderLabel.setToolTipText( Messages.getString( "HMR_DepthOrder_TT" ) );
    // The choice is filled before refreshDepthOrder(true) so that the entry matching the model's
    // order already exists to be selected and passed to setSavedItem.
    depthOrderList = depthOrderLabels();
    depthOrderCombo = new ChoiceBox( DataTypes.BLOCK_32.getSize() );
    depthOrderCombo.setModel( new DefaultComboBoxModel<> (depthOrderList) );
    // Immediate mode selects the entry synchronously, so the choice already shows the model's
    // value when the panel is first displayed.
    this.refreshDepthOrder( true );

    String ratio1to6LabelText = Messages.getString( "HMR_Ratio1to6_L" ).concat( ":" );
    ratio1to6Label = new FieldLabel( ratio1to6LabelText, true );
    ratio1to6Label.setToolTipText( Messages.getString( "HMR_Ratio1to6_TT" ) );
    if (precipModel.getRatioRange().isDefined()) {
      ratio1to6Field = new ValueField( precipModel.getRatioRange().
                                       toString(),
                                       DataTypes.BLOCK_14.getSize() );
    } else {
      ratio1to6Field = new ValueField( "", DataTypes.BLOCK_14.getSize() );
    }

    //unit specific area in the label text
    String stormAreaLabelText = Messages.getString( "HMR_StormArea_L" ).
      concat(
        new StringBuilder( " (" ).append( precipModel.getAreaRange().getUnits() ).
        append( ")" ).toString() );

    // The label text appends the area range's units in parentheses; for example, units "KM2" give
    // the label text followed by " (KM2)".
    stormAreaLabel = new FieldLabel( stormAreaLabelText, true );
    stormAreaLabel.setToolTipText( Messages.getString( "HMR_StormArea_TT" ) );
    if (precipModel.getAreaRange().isDefined()) {
      stormAreaField = new ValueField( precipModel.getAreaRange().toString(),
                                       DataTypes.BLOCK_14.getSize() );
    } else {
      stormAreaField = new ValueField( "", DataTypes.BLOCK_14.getSize() );
    }

    // ASSEMBLE THE PANEL...
    TableLayout tableLayout = new TableLayout( 8, 2,
                                               TableLayout.FILL,
                                               TableLayout.FIXED, 3, 0 );
    // The grid has eight FIXED rows, one for each label and value pair added below, with the name
    // row first.
    tableLayout.setColumnWidth( 0, 0.75 );
    tableLayout.setColumnWidth( 1, 0.50 );
    tableLayout.setColumnWidth( 0, TableLayout.PREFERRED );
    tableLayout.setColumnWidth( 1, TableLayout.FILL );
    tableLayout.setRowHeight( 0, TableLayout.FIXED );
    tableLayout.setRowHeight( 1, TableLayout.FIXED );
    tableLayout.setRowHeight( 2, TableLayout.FIXED );
    tableLayout.setRowHeight( 3, TableLayout.FIXED );
    tableLayout.setRowHeight( 4, TableLayout.FIXED );
    tableLayout.setRowHeight( 5, TableLayout.FIXED );
    tableLayout.setRowHeight( 6, TableLayout.FIXED );
    tableLayout.setRowHeight( 7, TableLayout.FIXED );
    tableLayout.setMargins( 12, 4, 4, 4 );

    tableLayout.setHorizontalGap( 2 );

    tableLayout.setVerticalGap( 4 );

    tableLayout.setCellAlignment( 0, 0, TableLayout.LEFT );
    tableLayout.setCellAlignment( 1, 0, TableLayout.LEFT );
    tableLayout.setCellAlignment( 2, 0, TableLayout.LEFT );
    tableLayout.setCellAlignment( 3, 0, TableLayout.LEFT );
    tableLayout.setCellAlignment( 4, 0, TableLayout.LEFT );
    tableLayout.setCellAlignment( 5, 0, TableLayout.LEFT );
    tableLayout.setCellAlignment( 6, 0, TableLayout.LEFT );
    tableLayout.setCellAlignment( 7, 0, TableLayout.LEFT );
    tableLayout.setCellFill( 0, 0, TableLayout.LEFT );
    tableLayout.setCellAlignment( 0, 0, TableLayout.LEFT );

    tableLayout.setColumnWeight( 0, 0.0 );
    tableLayout.setColumnWeight( 1, 1.0 );

    JPanel headerPanel = new JPanel();
    headerPanel.setLayout( tableLayout );
    // Add 'em in table order...
    headerPanel.add( nameLabel );
    headerPanel.add( nameValueLabel );
    // Each label goes into column 0 and its value into column 1 of the next row, so moving one add
    // call shifts every later pair.
    headerPanel.add( precipCoordXLabel );
    headerPanel.add( xCoordField );
    headerPanel.add( precipCoordYLabel );
    headerPanel.add( yCoordField );
    headerPanel.add( preferredOrientationLabel );
    headerPanel.add( preferredOrientationField );
    headerPanel.add( stormOrientationLabel );
    headerPanel.add( stormOrientationField );
    headerPanel.add( depthOrderLabel );
    headerPanel.add( depthOrderCombo );
    headerPanel.add( ratio1to6Label );
    headerPanel.add( ratio1to6Field );
    headerPanel.add( stormAreaLabel );
    headerPanel.add( stormAreaField );

    // Only the six text fields are toggled; the depth-order choice is not among them.
    setFieldsEnabled();

    // DURATION-PRECIP CURVE TABLE...
    EditableTableModel model = new EditableTableModel( curveRows(),
                                                       curveHeaders() );

    // The table needs both the unit system (for the labels) and the stored table names, because
    // curveRows and curveHeaders read precipModel.
    curveTable = new EditableTable( model );

    // Add custom cell renderers and editors to the table...
    setupColumnEditors( curveTable );

    // Add table look-n-feel...
    configureColumns( curveTable );

    // Configure selection...
    configureSelection( curveTable );

    // Clear any missing names...
    clearMissingDuration( 10.0 );
    // This call and the one before it cover all six row keys. Each must run after
    // setupColumnEditors, because clearMissingDuration reads the name list from column 1's combo
    // editor and resets any stored name not in it to None.
    clearMissingDuration( 200.0 );
    clearMissingDuration( 1000.0 );
    clearMissingDuration( 5000.0 );
    clearMissingDuration( 10000.0 );
    clearMissingDuration( 20000.0 );

    // Make it scrollable...
    curveScrollPane = new JScrollPane( curveTable );
    // Horizontal scrolling is turned off because configureColumns ends with
    // AUTO_RESIZE_ALL_COLUMNS, which fits the columns to the viewport width.
    curveScrollPane.setMinimumSize( new Dimension( 80, 80 ) );
    curveScrollPane.setPreferredSize( new Dimension( 160, 120 ) );
    curveScrollPane.setHorizontalScrollBarPolicy(
      JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
    curveScrollPane.setVerticalScrollBarPolicy(
      JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );

    // FINAL ASSEMBLY...
    setLayout( new BorderLayout() );
    add( headerPanel, BorderLayout.NORTH );
    add( curveScrollPane, BorderLayout.CENTER );

  }

  /**
   * Follows metModel.savePermitted(): all six fields are enabled when saving is permitted and all
   * are disabled otherwise.
   */
  private void setFieldsEnabled() {
    if (metModel.savePermitted()) {

      xCoordField.setEnabled( true );
      yCoordField.setEnabled( true );
      preferredOrientationField.setEnabled( true );
      stormOrientationField.setEnabled( true );
      ratio1to6Field.setEnabled( true );
      stormAreaField.setEnabled( true );
    } else {

      xCoordField.setEnabled( false );
      yCoordField.setEnabled( false );
      preferredOrientationField.setEnabled( false );
      stormOrientationField.setEnabled( false );
      ratio1to6Field.setEnabled( false );
      stormAreaField.setEnabled( false );
    }
  }

  /**
   * The labels are added in 24-to-60 order to match the order arrays. commitEdits and
   * refreshDepthOrder compare against the same message keys, so the keys must stay in step across
   * all three methods.
   */
  private Vector depthOrderLabels() {

    Vector vect = new Vector();

    vect.add( Messages.getString( "HMR_DepthOrder_24" ) );
    vect.add( Messages.getString( "HMR_DepthOrder_30" ) );
    vect.add( Messages.getString( "HMR_DepthOrder_36" ) );
    vect.add( Messages.getString( "HMR_DepthOrder_42" ) );
    vect.add( Messages.getString( "HMR_DepthOrder_48" ) );
    vect.add( Messages.getString( "HMR_DepthOrder_54" ) );
    vect.add( Messages.getString( "HMR_DepthOrder_60" ) );

    return vect;
  }

  /**
   * A unit system of 1 picks the US left header, and any other value picks SI. The right header is
   * the same in both cases.
   */
  protected String[] curveHeaders() {

    String[] retVal = new String[2];

    if (this.precipModel.getUnitSystem() == 1) {
      retVal[0] = Messages.getString( "HMR_CurveTable_LeftHeader_US" );
    } else {
      retVal[0] = Messages.getString( "HMR_CurveTable_LeftHeader_SI" );
    }

    retVal[1] = Messages.getString( "HMR_CurveTable_RightHeader" );

    return retVal;
  }

  /**
   * Column 0 gets a unit-specific label for each row key. Column 1 gets the model's table name for
   * that key, or the None text when the name is null or empty.
   */
  protected Object[][] curveRows() {

    Object[][] retVal = new Object[6][2];

    if (this.precipModel.getUnitSystem() == 1) {
      retVal[0][0] = Messages.getString( "HMR_CurveTable_LeftColumn10_US" );
    } else {
      retVal[0][0] = Messages.getString( "HMR_CurveTable_LeftColumn10_SI" );
    }

    if (this.precipModel.getUnitSystem() == 1) {
      retVal[1][0] = Messages.getString( "HMR_CurveTable_LeftColumn200_US" );
    } else {
      retVal[1][0] = Messages.getString( "HMR_CurveTable_LeftColumn200_SI" );
    }

    if (this.precipModel.getUnitSystem() == 1) {
      retVal[2][0] = Messages.getString( "HMR_CurveTable_LeftColumn1000_US" );
    } else {
      retVal[2][0] = Messages.getString( "HMR_CurveTable_LeftColumn1000_SI" );
    }

    if (this.precipModel.getUnitSystem() == 1) {
      retVal[3][0] = Messages.getString( "HMR_CurveTable_LeftColumn5000_US" );
    } else {
      retVal[3][0] = Messages.getString( "HMR_CurveTable_LeftColumn5000_SI" );
    }

    if (this.precipModel.getUnitSystem() == 1) {
      retVal[4][0] = Messages.getString( "HMR_CurveTable_LeftColumn10000_US" );
    } else {
      retVal[4][0] = Messages.getString( "HMR_CurveTable_LeftColumn10000_SI" );
    }

    if (this.precipModel.getUnitSystem() == 1) {
      retVal[5][0] = Messages.getString( "HMR_CurveTable_LeftColumn20000_US" );
    } else {
      retVal[5][0] = Messages.getString( "HMR_CurveTable_LeftColumn20000_SI" );
    }

    // For example, if getDepthTableName(10.0) returns "", row 0 shows the None text. commitEdits
    // turns that text back into "".
    String duration10 = this.precipModel.getDepthTableName( 10.0 );

    if (duration10 == null || duration10.length() < 1) {
      duration10 = Messages.getString( "HMR_DurPrecip_None" );
    }

    retVal[0][1] = duration10;

    String duration200 = this.precipModel.getDepthTableName( 200.0 );

    if (duration200 == null || duration200.length() < 1) {
      duration200 = Messages.getString( "HMR_DurPrecip_None" );
    }

    retVal[1][1] = duration200;

    String duration1000 = this.precipModel.getDepthTableName( 1000.0 );

    if (duration1000 == null || duration1000.length() < 1) {
      duration1000 = Messages.getString( "HMR_DurPrecip_None" );
    }

    retVal[2][1] = duration1000;

    String duration5000 = this.precipModel.getDepthTableName( 5000.0 );

    if (duration5000 == null || duration5000.length() < 1) {
      duration5000 = Messages.getString( "HMR_DurPrecip_None" );
    }

    retVal[3][1] = duration5000;

    String duration10000 = this.precipModel.getDepthTableName( 10000.0 );

    if (duration10000 == null || duration10000.length() < 1) {
      duration10000 = Messages.getString( "HMR_DurPrecip_None" );
    }

    retVal[4][1] = duration10000;

    String duration20000 = this.precipModel.getDepthTableName( 20000.0 );

    if (duration20000 == null || duration20000.length() < 1) {
      duration20000 = Messages.getString( "HMR_DurPrecip_None" );
    }

    retVal[5][1] = duration20000;

    return retVal;
  }

  /**
   * None is inserted after sorting so that it is always the first option whatever the comparator
   * does with names. The editor swap is deferred to the event thread through
   * TableCellEditorSetupTask.
   */
  protected void refreshDurationOptions() {

    // Get the rainfall duration names from the DataManager...
    Vector names = getDurationPrecipNames();

    // Sort alphabetically...
    Collections.sort( names, DataUtil.getNameComparator() );

    // Add None as the first option...
    names.add( 0, Messages.getString( "HMR_DurPrecip_None" ) );

    // Set cell editors...
    SwingUtilities.invokeLater(
      new hms.gui.basin.TableCellEditorSetupTask( this, names ) );
  }

  /**
   * Collects getXRecord() from every DURATION_PRECIP paired data, in the order findPairedDatas
   * returns them. With no such data, the vector is empty and the choice list holds only None.
   */
  private Vector getDurationPrecipNames() {
    Vector names = new Vector();

    List duration_types = DataManager.
      findPairedDatas( PairedDataType.DURATION_PRECIP );

    for (int i = 0; i < duration_types.size(); i++) {
      hms.model.data.PairedData data = (hms.model.data.PairedData) duration_types.get( i );

      names.add( data.getXRecord() );
    }

    return names;
  }

  /**
   * Auto-resize is switched off while the widths are set and switched on again afterwards. Both
   * columns get a minimum of 40, a preferred width of 80 and a maximum of 300 pixels.
   */
  protected void configureColumns( EditableTable table ) {
    table.setAutoResizeMode( 0 );
    table.setRowHeight( 20 );

    TableColumnModel colModel = table.getColumnModel();
    TableColumn column;
    column = colModel.getColumn( 0 );
    column.setMinWidth( 40 );
    column.setPreferredWidth( 80 );
    column.setMaxWidth( 300 );
    column = colModel.getColumn( 1 );
    column.setMinWidth( 40 );
    column.setPreferredWidth( 80 );
    column.setMaxWidth( 300 );
    table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
  }

  /**
   * Column 0 gets a leading-aligned renderer with a text editor. Column 1 gets a trailing-aligned
   * renderer with a combo editor of table names, and clearMissingDuration depends on that editor's
   * structure.
   */
  protected void setupColumnEditors( EditableTable table ) {
    TableColumnModel colModel = table.getColumnModel();

    TableColumn column;
    AlignedCellRenderer renderer;
    CellEditorAdapter cellEditor;
    TextCellEditor textEditor;
    HeaderRenderer2 headerRenderer;

    // Left column...
    column = colModel.getColumn( 0 );
    // Renderer...
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment( SwingConstants.LEADING );
    renderer.setShadeUneditable( true );
    column.setCellRenderer( renderer );
    // Header renderer...
    headerRenderer = new HeaderRenderer2();
    column.setHeaderRenderer( headerRenderer );
    // Editor...
    textEditor = new TextCellEditor();
    cellEditor = new CellEditorAdapter( textEditor );
    column.setCellEditor( cellEditor );

    // Right column...
    column = colModel.getColumn( 1 );
    // Renderer...
    renderer = new AlignedCellRenderer();
    renderer.setHorizontalAlignment( SwingConstants.TRAILING );
    renderer.setShadeUneditable( true );
    column.setCellRenderer( renderer );
    // Header renderer...
    headerRenderer = new HeaderRenderer2();
    column.setHeaderRenderer( headerRenderer );
    // Editor...
    Vector durationsOfPrecip = getDurationPrecipNames();

    Collections.sort( durationsOfPrecip, DataUtil.getNameComparator() );

    durationsOfPrecip.add( 0, Messages.getString( "HMR_DurPrecip_None" ) );

    ComboCellEditor durationCombo = new ComboCellEditor();
    durationCombo.setModel( new DefaultComboBoxModel<> (durationsOfPrecip) );
    cellEditor = new CellEditorAdapter( durationCombo );
    column.setCellEditor( cellEditor );
  }

  /**
   * The two branches differ only in whether column 1 is editable; column 0 is never editable.
   * Insert, delete and append are off in both branches, which keeps the six rows that the
   * hard-coded row indices depend on.
   */
  protected void configureSelection( EditableTable table ) {
    if (metModel.savePermitted()) {
      table.setCellSelectionEnabled( true );

      EditableTableModel model = (EditableTableModel) table.getModel();
      model.setColumnEditable( false, 0 );
      model.setColumnEditable( true, 1 );

      table.setInsertEnabled( false );
      table.setDeleteEnabled( false );
      table.setAppendEnabled( false );
    } else {
      table.setCellSelectionEnabled( true );

      EditableTableModel model = (EditableTableModel) table.getModel();
      model.setColumnEditable( false, 0 );
      model.setColumnEditable( false, 1 );

      table.setInsertEnabled( false );
      table.setDeleteEnabled( false );
      table.setAppendEnabled( false );
    }
  }

  /**
   * Writes every widget into precipModel and returns true only when all seven setters that return
   * a code return 0. The six table-name writes are not part of that result.
   */
  @Override
  public boolean commitEdits() {

    // Clear any existing listeners...
    if (calcHelper != null) {
      calcHelper.detach();
      calcHelper = null;
    }

    // Apply values...
    int x = precipModel.setCenterX( xCoordField.getText() );
    int y = precipModel.setCenterY( yCoordField.getText() );
    int ratio = precipModel.setRatio( ratio1to6Field.getText() );
    int ori = precipModel.setOrientation( preferredOrientationField.getText() );
    int stormOri = precipModel.setStormOrientation(
      stormOrientationField.getText() );
    int area = precipModel.setArea( stormAreaField.getText() );
    String depthOrderString = (String) depthOrderCombo.getSelectedItem();
    // 36 is the fallback order. For example, if the selected text matches none of the seven
    // labels, the model receives order36.
    int depthOrderInt[] = depthOrderArray( 36 ); //36 hours is the default

    if (depthOrderString.compareTo( Messages.getString( "HMR_DepthOrder_24" ) ) == 0) {
      depthOrderInt = depthOrderArray( 24 );
    } else if (depthOrderString.compareTo( Messages.getString( "HMR_DepthOrder_30" ) ) == 0) {
      depthOrderInt = depthOrderArray( 30 );
    } else if (depthOrderString.compareTo( Messages.getString( "HMR_DepthOrder_36" ) ) == 0) {
      depthOrderInt = depthOrderArray( 36 );
    } else if (depthOrderString.compareTo( Messages.getString( "HMR_DepthOrder_42" ) ) == 0) {
      depthOrderInt = depthOrderArray( 42 );
    } else if (depthOrderString.compareTo( Messages.getString( "HMR_DepthOrder_48" ) ) == 0) {
      depthOrderInt = depthOrderArray( 48 );
    } else if (depthOrderString.compareTo( Messages.getString( "HMR_DepthOrder_54" ) ) == 0) {
      depthOrderInt = depthOrderArray( 54 );
    } else if (depthOrderString.compareTo( Messages.getString( "HMR_DepthOrder_60" ) ) == 0) {
      depthOrderInt = depthOrderArray( 60 );
    }

    // Unlike the table-name setters, this returns a status code, which is folded into the result
    // below.
    int order = precipModel.setIntensityOrder( depthOrderInt );

    String item;
    // Editing stops before the cells are read, so that the values read are the ones held by the
    // table model.
    curveTable.stopEditing( true );
    EditableTableModel model = (EditableTableModel) curveTable.getModel();

    item = (String) model.getValueAt( 0, 1 );
    // This maps the None text back to "", which is the reverse of curveRows. For example, row 0
    // showing None stores "" for key 10.0, and any other text is stored as it is.
    if (item.compareTo( Messages.getString( "HMR_DurPrecip_None" ) ) != 0) {
      precipModel.setDepthTableName( 10.0, item );
    } else {
      precipModel.setDepthTableName( 10.0, "" );
    }

    item = (String) model.getValueAt( 1, 1 );
    if (item.compareTo( Messages.getString( "HMR_DurPrecip_None" ) ) != 0) {
      precipModel.setDepthTableName( 200.0, item );
    } else {
      precipModel.setDepthTableName( 200.0, "" );
    }

    item = (String) model.getValueAt( 2, 1 );
    if (item.compareTo( Messages.getString( "HMR_DurPrecip_None" ) ) != 0) {
      precipModel.setDepthTableName( 1000.0, item );
    } else {
      precipModel.setDepthTableName( 1000.0, "" );
    }

    item = (String) model.getValueAt( 3, 1 );
    if (item.compareTo( Messages.getString( "HMR_DurPrecip_None" ) ) != 0) {
      precipModel.setDepthTableName( 5000.0, item );
    } else {
      precipModel.setDepthTableName( 5000.0, "" );
    }

    item = (String) model.getValueAt( 4, 1 );
    if (item.compareTo( Messages.getString( "HMR_DurPrecip_None" ) ) != 0) {
      precipModel.setDepthTableName( 10000.0, item );
    } else {
      precipModel.setDepthTableName( 10000.0, "" );
    }

    item = (String) model.getValueAt( 5, 1 );
    if (item.compareTo( Messages.getString( "HMR_DurPrecip_None" ) ) != 0) {
      precipModel.setDepthTableName( 20000.0, item );
    } else {
      precipModel.setDepthTableName( 20000.0, "" );
    }

    // Re-attach listeners...
    calcHelper = new PrecipListenerAdapter( this, this, this.precipModel );

    // A nonzero code from any setter gives false, but every value has already been passed to the
    // model by this point; nothing is undone.
    if (x == 0 && y == 0 && ratio == 0 && ori == 0 && stormOri == 0 && area == 0 && order == 0) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * May be called from any thread, because the string is passed to a SetTextTask2 that runs later
   * on the Swing event thread.
   */
  @Override
  public void accept( String data ) {
    SwingUtilities.invokeLater( new SetTextTask2( this, data ) );
  }

  /**
   * Every widget update is queued with invokeLater, so the fields are only current after the
   * queued tasks have run. The name label is not refreshed.
   */
  @Override
  public void refresh() {
    updateXCoordText();
    updateYCoordText();
    updateStormAreaText();
    updateOrientationText();
    updateStormOrientationText();
    refreshDepthOrder( false );
    updateRatioText();

    refreshDurationCell( 10 );
    refreshDurationCell( 200 );
    refreshDurationCell( 1000 );
    refreshDurationCell( 5000 );
    refreshDurationCell( 10000 );
    refreshDurationCell( 20000 );

  }

// If the name of a curve is not in the list of
// curves, then we must reset the name field...
  void clearMissingDuration( double duration ) {
    // The six keys map to rows 0 to 5. A key outside them leaves tablename empty, and no row is
    // written at the end.
    EditableTableModel model = (EditableTableModel) curveTable.getModel();

    // Find the table name...
    String tablename = "";
    if (duration == 10.0) {
      tablename = (String) model.getValueAt( 0, 1 );
    } else
    if (duration == 200.0) {
      tablename = (String) model.getValueAt( 1, 1 );
    } else
    if (duration == 1000) {
      tablename = (String) model.getValueAt( 2, 1 );
    } else
    if (duration == 5000) {
      tablename = (String) model.getValueAt( 3, 1 );
    } else
    if (duration == 10000) {
      tablename = (String) model.getValueAt( 4, 1 );
    } else
    if (duration == 20000) {
      tablename = (String) model.getValueAt( 5, 1 );
    }

    // If tablename is None, there is nothing to check...
    if (tablename.compareTo( Messages.getString( "HMR_DurPrecip_None" ) ) == 0) {
      return;
    }

    // Find the names in the cell editor...
    TableColumnModel colModel = curveTable.getColumnModel();
    TableColumn nameColumn = colModel.getColumn( 1 );
    // This chain of casts needs column 1's editor to be the CellEditorAdapter around a
    // ComboCellEditor with a DefaultComboBoxModel, as set by setupColumnEditors.
    CellEditorAdapter adapter = (CellEditorAdapter) nameColumn.getCellEditor();
    ComboCellEditor combo = (ComboCellEditor) adapter.getEditor();
    DefaultComboBoxModel comboModel = (DefaultComboBoxModel) combo.getModel();

    // See if the table name is in the list...
    boolean found = false;
    for (int i = 0; i < comboModel.getSize(); i++) {
      String name = (String) comboModel.getElementAt( i );

      // Matching uses the two-argument equals of the name comparator, not String.equals, so
      // whether two names match is decided by that comparator.
      if (DataUtil.getNameComparator().equals( name, tablename )) {
        found = true;
        break;
      }
    }

    // If not found, reset entry to None...
    if (found) {
      return;
    }

    // Reset to None...
    if (duration == 10.0) {
      model.setValueAt( Messages.getString( "HMR_DurPrecip_None" ), 0, 1 );
    } else
    if (duration == 200) {
      model.setValueAt( Messages.getString( "HMR_DurPrecip_None" ), 1, 1 );
    } else
    if (duration == 1000) {
      model.setValueAt( Messages.getString( "HMR_DurPrecip_None" ), 2, 1 );
    } else
    if (duration == 5000) {
      model.setValueAt( Messages.getString( "HMR_DurPrecip_None" ), 3, 1 );
    } else
    if (duration == 10000) {
      model.setValueAt( Messages.getString( "HMR_DurPrecip_None" ), 4, 1 );
    } else
    if (duration == 20000) {
      model.setValueAt( Messages.getString( "HMR_DurPrecip_None" ), 5, 1 );
    }
  }

  /**
   * An empty or null name becomes the None text, as in curveRows. The cell write is queued as a
   * TableValueSetTask with the key, so it happens later on the event thread.
   */
  void refreshDurationCell( double duration ) {
    String durationName = precipModel.getDepthTableName( duration );

    if (durationName == null || durationName.length() < 1) {
      durationName = Messages.getString( "HMR_DurPrecip_None" );
    }

    javax.swing.SwingUtilities.invokeLater( new TableValueSetTask( this,
      duration, durationName ) );

  }

  /**
   * The range text, or "" when the range is undefined, is handed to ApplyDValueTask on the event
   * thread. The other update methods follow the same pattern, each with its own task class.
   */
  final void updateXCoordText() {
    String rngval;

    if (precipModel.getCenterXRange().isDefined()) {
      rngval = precipModel.getCenterXRange().toString();
    } else {
      rngval = "";
    }

    javax.swing.SwingUtilities.invokeLater( new ApplyDValueTask( this, rngval ) );
  }

  /**
   * Same pattern for the Y coordinate, using ApplyEValueTask.
   */
  final void updateYCoordText() {
    String rngval;

    if (precipModel.getCenterYRange().isDefined()) {
      rngval = precipModel.getCenterYRange().toString();
    } else {
      rngval = "";
    }

    javax.swing.SwingUtilities.invokeLater( new ApplyEValueTask( this, rngval ) );
  }

  /**
   * Same pattern for the preferred orientation, using ApplyFValueTask.
   */
  final void updateOrientationText() {
    String rngval;

    if (precipModel.getOrientationRange().isDefined()) {
      rngval = precipModel.getOrientationRange().toString();
    } else {
      rngval = "";
    }

    javax.swing.SwingUtilities.invokeLater( new ApplyFValueTask( this, rngval ) );
  }

  /**
   * Same pattern for the storm orientation, using ApplyGValueTask.
   */
  final void updateStormOrientationText() {
    String rngval;

    if (precipModel.getStormOrientationRange().isDefined()) {
      rngval = precipModel.getStormOrientationRange().toString();
    } else {
      rngval = "";
    }

    javax.swing.SwingUtilities.invokeLater( new ApplyGValueTask( this, rngval ) );
  }

  /**
   * With immediate true, the matching entry is selected and also passed to setSavedItem
   * synchronously, which is what buildUi needs. With false, the model's raw array is queued to
   * DepthOrderSelectTask for the event thread.
   */
  void refreshDepthOrder( boolean immediate ) {
    if (immediate) {
      int hours = depthOrderHours( precipModel.getIntensityOrder() );
      // depthOrderHours returns only the seven listed values, so one of the cases is always taken.
      switch (hours) {
        case 24:
          depthOrderCombo.setSelectedItem( Messages.getString( "HMR_DepthOrder_24" ) );
          depthOrderCombo.setSavedItem( Messages.getString( "HMR_DepthOrder_24" ) );
          break;
        case 30:
          depthOrderCombo.setSelectedItem( Messages.getString( "HMR_DepthOrder_30" ) );
          depthOrderCombo.setSavedItem( Messages.getString( "HMR_DepthOrder_30" ) );
          break;
        case 36:
          depthOrderCombo.setSelectedItem( Messages.getString( "HMR_DepthOrder_36" ) );
          depthOrderCombo.setSavedItem( Messages.getString( "HMR_DepthOrder_36" ) );
          break;
        case 42:
          depthOrderCombo.setSelectedItem( Messages.getString( "HMR_DepthOrder_42" ) );
          depthOrderCombo.setSavedItem( Messages.getString( "HMR_DepthOrder_42" ) );
          break;
        case 48:
          depthOrderCombo.setSelectedItem( Messages.getString( "HMR_DepthOrder_48" ) );
          depthOrderCombo.setSavedItem( Messages.getString( "HMR_DepthOrder_48" ) );
          break;
        case 54:
          depthOrderCombo.setSelectedItem( Messages.getString( "HMR_DepthOrder_54" ) );
          depthOrderCombo.setSavedItem( Messages.getString( "HMR_DepthOrder_54" ) );
          break;
        case 60:
          depthOrderCombo.setSelectedItem( Messages.getString( "HMR_DepthOrder_60" ) );
          depthOrderCombo.setSavedItem( Messages.getString( "HMR_DepthOrder_60" ) );
          break;
        default:
      }
    } else {
      int[] order = precipModel.getIntensityOrder();
      javax.swing.SwingUtilities.invokeLater(
        new DepthOrderSelectTask( this, order ) );
    }
  }

  /**
   * Compares the model's array with each known order in turn. An array that matches none, such as
   * one with 11 elements, gives 36.
   */
  int depthOrderHours( int[] arr ) {
    int hours = 36;

    if (arraysEqual( this.order24, arr )) {
      hours = 24;
    } else
    if (arraysEqual( this.order30, arr )) {
      hours = 30;
    } else
    if (arraysEqual( this.order36, arr )) {
      hours = 36;
    } else
    if (arraysEqual( this.order42, arr )) {
      hours = 42;
    } else
    if (arraysEqual( this.order48, arr )) {
      hours = 48;
    } else
    if (arraysEqual( this.order54, arr )) {
      hours = 54;
    } else
    if (arraysEqual( this.order60, arr )) {
      hours = 60;
    }

    return hours;
  }

  /**
   * Gives the same result as element-by-element equality. Both arguments must be non-null, because
   * the lengths are read first.
   */
  private boolean arraysEqual( int[] arr1, int[] arr2 ) {

    if (arr1.length != arr2.length) {
      return false;
    }

    for (int i = 0; i < arr1.length; i++) {
      if (arr1[i] != arr2[i]) {
        return false;
      }
    }

    return true;
  }

  /**
   * Returns the static array itself rather than a copy, so writing into the result changes it for
   * every later lookup. Hours other than the seven listed give null.
   */
  private int[] depthOrderArray( int hours ) {
    int[] retVal = null;

    if (hours == 24) {
      retVal = PrecipMetPanel.order24;
    } else
    if (hours == 30) {
      retVal = PrecipMetPanel.order30;
    } else
    if (hours == 36) {
      retVal = PrecipMetPanel.order36;
    } else
    if (hours == 42) {
      retVal = PrecipMetPanel.order42;
    } else
    if (hours == 48) {
      retVal = PrecipMetPanel.order48;
    } else
    if (hours == 54) {
      retVal = PrecipMetPanel.order54;
    } else
    if (hours == 60) {
      retVal = PrecipMetPanel.order60;
    }

    return retVal;
  }

  /**
   * Same pattern for the ratio field, using ApplyValueTask.
   */
  final void updateRatioText() {
    String ratval;

    if (precipModel.getRatioRange().isDefined()) {
      ratval = precipModel.getRatioRange().toString();
    } else {
      ratval = "";
    }

    javax.swing.SwingUtilities.invokeLater( new ApplyValueTask( this, ratval ) );
  }

  /**
   * Same pattern for the storm area field, using ApplyJValueTask.
   */
  final void updateStormAreaText() {
    String rngval;

    if (precipModel.getAreaRange().isDefined()) {
      rngval = precipModel.getAreaRange().toString();
    } else {
      rngval = "";
    }

    javax.swing.SwingUtilities.invokeLater( new ApplyJValueTask( this, rngval ) );
  }
}
