package hms.gui.basin;

import hec.heclib.dss.DssDataType;
import hec.heclib.dss.HecDataConversion;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTimeArray;

import hms.ChangeFlags;
import hms.Messages;
import hms.ParameterValue;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.TextCellEditor;
import hms.model.data.StandardDataSource;
import hms.model.data.DataSourceType;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.DssProject;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelVariant;
import hms.model.data.ModifiableDataSource;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 * This panel displays a constant interval time series in a two column table format.
 * The first column displays the time values of the time series; while the second column
 * displays the data values of the time series. The data in the table may be edited if
 * "Manual Entry Data" is selected as the data source type; otherwise, the data is not
 * edible and must be edited elsewhere.
 *
 */
public class GageTablePanel extends EditorPanel {


    //========================================================
    // Data Members
    //========================================================

    protected DssProject project;
    
    /**
     * time series data
     */ 
    protected TimeSeriesGage gageData;
    
    /**
     * the time window that the time series represents
     */
    protected TimeWindow gage;
    
    /**
     * the type of time series represented by this panel
     */
    protected TimeSeriesGageType gageType;
    
    /**
     * the table containing the time and data values
     */
    protected EditableTable table;
    
    /**
     * listens to the time window to control updates of the table when the time window
     * object it listens to fires property change events
     */
    protected TimeWindowListener loader;
    
    /**
     * listens to the data source to control updates of the table when the data source
     * type of the time series changes
     */
    protected EntryTypeListener refresher;
    
    /**
     * the value of the first time series value (time step = 0)
     * this value is not displayed in the table if the data type is PER_CUM or PER_AVER
     */
    private HecDouble firstValue;


    //========================================================
    // Constructor/Destructor
    //========================================================

    /**
     * constructs a panel to edit a time series whose data is displayed in a two column
     * table format
     *
     * @param gageData   the time series data
     * @param gage       the time window displayed on the map window; defines the time
     *                   window for this time series
     * @param project    the currently opened HEC-DSS file  
     */
    public GageTablePanel(TimeSeriesGage gageData, TimeWindow gage, DssProject project) {
        // The type must be read before buildTable runs, because getColumnHeaders and buildRows
        // both use it.
        super();
        
        this.project = project;
        this.gageData = gageData;
        this.gage = gage;
        this.gageType = this.gageData.getGageType();
        
        // this panel listens to the time window that the time series represents to
        // control updates of the table when the time window changes
        loader = new TimeWindowListener(this, this, this.gage);
                
        // listens to the data source to control updates of the table when the data
        // source type of the time series changes
        refresher = new EntryTypeListener(this, this, this.gageData);
    
        // This builds the table, fills it from the current series and queues the first edit state
        // update.
        buildTable();
        
    } // end of GageTablePanel constructor


	//========================================================
	// Methods
	//========================================================

    /**
     * Determines whether this object should continue to listen to the indicated changes.
     *
     * @param     flags  change to be accepted or rejected
     * @return    true if the change is an edit state change and the table model
     *            reports itself editable; otherwise false
     */
    @Override
    public boolean accept (ChangeFlags flags) {
        // Only edit state changes are accepted, and only while the table model reports itself
        // editable; every other change is rejected.
        if (flags.contains(ChangeFlags.EDIT_STATE)) {
            if (((EditableTableModel)table.getModel()).isEditable()) return true;
        }
        return false;
        
    } // end of accept


    /**
     * Release any system or user interface resources.
     */
    @Override
    public void release () {
        
        // Each listener is released before its reference is dropped, so it no longer calls back
        // into this panel.
        if (loader != null) {
            loader.detach();
            loader = null;
        }
        if (refresher != null) {
            refresher.release();
            refresher = null;
        }
    
        // After these fields are nulled, tasks already queued on the event thread would fail on
        // them, so every task checks the closed flag first.
        project = null;
        gageData = null;
        gage = null;
        gageType = null;
        
        // Queued row, header and edit state tasks return early once this is set.
        closed = true;
        
    } // end of release


	/**
	 * Looks up the time window of this panel among the time windows of the current
	 * data source and listens to the matching one, or to the first one if none matches.
	 */
    final void reloadGages () {

        // The old listener is dropped first; if no time windows are found below, the panel is left
        // with no time window listener.
        if (loader != null) {
            loader.detach();
            loader = null;
        }
        
        // The data source is cast according to its type: standard sources supply their definition,
        // modifiable sources their last variant. Any other type leaves the list null.
        List<TimeWindow> gages = null; 
        
        if ( this.gageData.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY) ) {
            
            StandardDataSource ds = (StandardDataSource)this.gageData.getDataSource();
            gages = ds.getDefinition().getTimeWindows();
        }
        else if ( this.gageData.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS) ) {
            
            StandardDataSource ds = (StandardDataSource)this.gageData.getDataSource();
            gages = ds.getDefinition().getTimeWindows();
        }
        else if ( this.gageData.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS) ) {
            
            ModifiableDataSource ds = (ModifiableDataSource)this.gageData.getDataSource();
            gages = ds.getLastVariant().getTimeWindows();
        }

        if ( gages != null  &&  gages.size() > 0 ) {
            
            TimeWindow temp = null;
            // The list's own instance replaces the current one when they are equal, so the new
            // listener watches the object the data source holds.
            Iterator i = gages.iterator();
            while ( i.hasNext() ) {

                temp = (TimeWindow)i.next();
                
                if ( temp.equals(this.gage) ) {
                    this.gage = temp;
                    break;
                }
                
                // This reset means temp is non-null after the loop only when a match was found.
                temp = null;
            }
            
            // With no match, the first time window of the data source is used instead.
            if ( temp == null ) {

                this.gage = gages.get(0);
                this.loader = new TimeWindowListener(this, this, this.gage);
            }
            else {
                
                this.gage = temp;
                this.loader = new TimeWindowListener(this, this, this.gage);
            }
        }
        
    } // end of reloadGages


    /**
     * Builds table for this panel.
     *
     * Creates a two column table containing the date/time values and the data values of
     * the time series.
     */
    public void buildTable () {
        
        // Rows are built before the table so the model starts with one row per series value.
        EditableTableModel tableModel = new EditableTableModel(buildRows(), getColumnHeaders());
        
        table = new EditableTable(tableModel);

        // The time column is given an editor here, but EditStateTask never makes it editable.
        TableColumn column1 = table.getColumnModel().getColumn(0);
        column1.setCellEditor(new CellEditorAdapter(new TextCellEditor()));
        AlignedCellRenderer renderer1 = new AlignedCellRenderer();
        renderer1.setHorizontalAlignment(SwingConstants.LEADING);
        renderer1.setShadeUneditable(true);
        column1.setCellRenderer(renderer1);

        TableColumn column2 = table.getColumnModel().getColumn(1);
        column2.setCellEditor(new CellEditorAdapter(new TextCellEditor()));
        AlignedCellRenderer renderer2 = new AlignedCellRenderer();
        renderer2.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer2.setShadeUneditable(true);
        column2.setCellRenderer(renderer2);

        // Cell selection lets a single value cell be chosen rather than a whole row.
        table.setCellSelectionEnabled(true);

        // A true argument makes the table read-only, so only manually entered data is offered for
        // editing; the state is applied later on the event thread.
        updateEditState(this.gageData.isNotManual());

        table.setSelectedRow(0);
        table.setRowHeight(20);

        // Width limits are set after the edit state call; both columns share the same range of 75
        // to 600 pixels, starting at 250.
        column1 = table.getColumnModel().getColumn(0);
        column1.setMinWidth(75);
        column1.setPreferredWidth(250);
        column1.setMaxWidth(600);

        column2 = table.getColumnModel().getColumn(1);
        column2.setMinWidth(75);
        column2.setPreferredWidth(250);
        column2.setMaxWidth(600);

        // resize all columns together when the table is resized
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setMinimumSize(new Dimension(80, 80));
        scrollPane.setPreferredSize(new Dimension(80, 120));
        // The horizontal bar is never shown, since AUTO_RESIZE_ALL_COLUMNS fits the columns to the
        // viewport width.
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(new EmptyBorder(2, 2, 2, 2));

        setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

    } // end of buildTable


    /**
     * Stores the values of the table in the time series.
     *
     * Updates the time series if the data in the table is editable.  This happens when
     * the Data Source Type of the time series is "Manual Entry Data".
     *
     * @return   true always
     */
    @Override
    public boolean validateData () {
        
        // if the data is not editable, then return true since no updates where made
        if ( this.gageData.isNotManual() ) {
            // Data that is not manual is edited elsewhere, so nothing is written back.
            return true;
        }
        
        this.table.setBusy(true);
        
        // release the listener because the time series is about to change
        if (refresher != null) {
            // The entry type listener is released while the series is rewritten so this panel does
            // not refresh itself from its own change; a new listener is created after saving.
            refresher.release();
            refresher = null;
        }
        
        // The same variant lookup as buildRows, so the data type checked here matches the one used
        // when the rows were built.
        ModelVariant variant = null;
        if ( this.gageData.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY) ) {
            
            variant = ((StandardDataSource)this.gageData.getDataSource()).getDefinition();
        }
        else if ( this.gageData.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS) ) {
            
            variant = ((StandardDataSource)this.gageData.getDataSource()).getDefinition();
        }
        else if ( this.gageData.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS) ) {
            
            variant = ((ModifiableDataSource)this.gageData.getDataSource()).getLastVariant();
        }
        
        HmsTimeSeries series = this.gageData.getSeries(variant);
        DssDataType dataType = series.getDssDataType();
        
        // get the number of values in the table
        int rows = this.table.getRowCount();
        
        // create arrays for the data values
        HecDoubleArray values = new HecDoubleArray(rows);
        
        // The stored precision is the highest precision of any parsed cell. Empty cells and the
        // kept first value do not count, so a column with no parsed values is saved with precision
        // 0.
        int precision;
        int maxPrecision = 0;
        
        EditableTableModel tableModel = (EditableTableModel)this.table.getModel();
        
        ParameterValue pvalue = new ParameterValue();
        String sval;
        // Values are written by row index, so row i of the table becomes value i of the series
        // over the time window.
        for (int i=0; i<rows; i++) {
            sval = (String)tableModel.getValueAt(i, 1);

            // keep the stored first value if data type is PER-CUM or PER-AVER
            if ( dataType.equals(DssDataType.PER_CUM)  &&  i == 0 ) {
                // Row 0 of the value column is blank for this data type, and the first value kept
                // by buildRows is written back in its place.
                values.set(0, this.firstValue);
            }
            else if ( dataType.equals(DssDataType.PER_AVER)  &&  i == 0 ) {
                values.set(0, this.firstValue);
            }
            else {
                if ( sval != null  &&  sval.length() > 0 ) {
                    pvalue.parseValue(sval);
                    precision = pvalue.getValue().precision();
                    if ( precision > maxPrecision ) maxPrecision = precision;
                    values.set(i, pvalue.getValue());
                }
                else {
                    // empty cells are stored as undefined values
                    values.set(i, -3.4028234663852886E38);
                }

            }
        }
        
        // Every value is written with one precision, taken from the most precise cell.
        values.setPrecision(maxPrecision);

        // save the values for the time window
        this.gageData.writeValues( this.gage.getStart(), this.gage.getEnd(),
                this.gageData.getIntervalMinutes(), values);
        
        // listen to the changed time series again
        refresher = new EntryTypeListener(this, this, this.gageData);
        this.table.setBusy(false);
        
        // The panel never blocks closing; the result is always true.
        return true;
        
    } // end of validateData


    /**
     * Refreshes this panel.
     *
     * Populates the two column table with the appropriate date/time values and data
     * values of the the time series.
     */
    @Override
    public void refresh () {

        // The refresh runs later on the event thread, so callers on other threads do not touch the
        // table directly.
        SwingUtilities.invokeLater(new RowRefreshTask(this));

    } // end of refresh


    /**
     * Changes the units label in the table header.
     *
     * The change is queued on the event dispatch thread.
     */
    protected void updateHeadersLater () {

        // Queued like refresh so the header change happens on the event thread.
        SwingUtilities.invokeLater(new HeaderRefreshTask(this));

    } // end of updateHeadersLater


    /**
     * Sets the edit state of this component.
     *
     * The change is queued on the event dispatch thread.
     *
     * @param  editable  determines if this panel is editable from the user interface
     */
    protected void updateEditState (boolean editable) {
        
        // When the project cannot be saved, the flag is forced to true, which leaves the table
        // read-only whatever the data source.
        if ( !this.project.savePermitted() ) {
            editable = true;
        }

        // Copied into a final local so the value is fixed when the task is created.
        final boolean editFlag = editable;

        ModelVariant variant = null;
        if ( this.gageData.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY) ) {

            variant = ((StandardDataSource)this.gageData.getDataSource()).getDefinition();
        }
        else if ( this.gageData.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS) ) {

            variant = ((StandardDataSource)this.gageData.getDataSource()).getDefinition();
        }
        else if ( this.gageData.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS) ) {

            variant = ((ModifiableDataSource)this.gageData.getDataSource()).getLastVariant();
        }
        // An INVAL type from the series is replaced by the data type of the gage itself, so the
        // first cell lock in EditStateTask still sees a real type.
        DssDataType dataType = this.gageData.getSeries(variant).getDssDataType();
        if (dataType.equals(DssDataType.INVAL)) {
            dataType = gageData.getDssDataType();
        }
        final DssDataType dssDataType = dataType;

        // The data type is resolved here, off the event thread, and passed in so the task only
        // touches the table.
        SwingUtilities.invokeLater(new EditStateTask(GageTablePanel.this, editFlag,
                dssDataType));

    } // end of updateEditState


    /**
     * Changes the time values in the table to reflect a change in time step.
     *
     * The change is queued on the event dispatch thread.
     */
    protected void updateLabelsLater () {

        // Queued on the event thread like the other table updates.
        SwingUtilities.invokeLater(new TimeSeriesTableRefresher(GageTablePanel.this));

    } // end of updateLabelsLater


    //===============================================================
    // Column headers
    //===============================================================

    /**
     * Determines the table column headers.
     *
     * Defines the appropriate column headers that correspond to the time series type.
     *
     * @return   the column headers of the table columns
     */
    final String[] getColumnHeaders () {

        // Both entries stay null for a gage type not listed below, and the concat at the end then
        // throws a NullPointerException; every gage type shown here needs a branch.
        String headers[] = new String[2];

        // set up column headers
        if ( this.gageType.equals(TimeSeriesGageType.PRECIP_GAGE) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_Precipitation");
        } else if ( this.gageType.equals(TimeSeriesGageType.FLOW_GAGE) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_Discharge");
        } else if ( this.gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_Temperature");
        } else if ( this.gageType.equals(TimeSeriesGageType.SWE_GAGE) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_Swe");
        } else if ( this.gageType.equals( TimeSeriesGageType.SOLAR_RADIATION) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_Radiation");
        } else if ( this.gageType.equals( TimeSeriesGageType.CROP_COEFFICIENT) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_Crop");
        } else if ( this.gageType.equals(TimeSeriesGageType.STAGE_GAGE) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_Stage");
        } else if ( this.gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_Sediment");
        } else if ( this.gageType.equals(TimeSeriesGageType.CONCENTRATION) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_Concentration");
        } else if ( this.gageType.equals(TimeSeriesGageType.WINDSPEED) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_Windspeed");
        } else if ( this.gageType.equals(TimeSeriesGageType.AIR_PRESSURE) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_AirPressure");
        } else if ( this.gageType.equals(TimeSeriesGageType.HUMIDITY) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_Humidity");
        } else if ( this.gageType.equals(TimeSeriesGageType.ALTITUDE) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_Altitude");
        } else if ( this.gageType.equals(TimeSeriesGageType.PERCENT) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_Percent");
        } else if ( this.gageType.equals(TimeSeriesGageType.ET_GAGE) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_Et");
        }   else if ( this.gageType.equals(TimeSeriesGageType.SUNSHINE_HOURS) ) {
            headers[0] = Messages.getString("GageTable_Time");
            headers[1] = Messages.getString("GageTable_Sunshine");
        }

        // Stays empty for an unlisted gage type or for a unit system other than 1 or 2, so the
        // value header then has no units suffix. Crop coefficient never gets one.
        String units = new String();

        // unit system 1 is US customary, 2 is SI
        if ( this.gageType.equals(TimeSeriesGageType.PRECIP_GAGE) ) {

            if ( this.gageData.getUnitSystem() == 1 ) {
                units = " (" + Messages.getString("GageTable_Units_Precip_US") + ")";
            } else if ( this.gageData.getUnitSystem() == 2 ) {
                units = " (" + Messages.getString("GageTable_Units_Precip_SI") + ")";
            }
        } else if ( this.gageType.equals(TimeSeriesGageType.FLOW_GAGE) ) {

            if ( this.gageData.getUnitSystem() == 1 ) {
                units = " (" + Messages.getString("GageTable_Units_Flow_US") + ")";
            } else if ( this.gageData.getUnitSystem() == 2 ) {
                units = " (" + Messages.getString("GageTable_Units_Flow_SI") + ")";
            }
        }   else if ( this.gageType.equals(TimeSeriesGageType.TEMPERATURE_GAGE) ) {

            if ( this.gageData.getUnitSystem() == 1 ) {
                units = " (" + Messages.getString("GageTable_Units_Temp_US") + ")";
            } else if ( this.gageData.getUnitSystem() == 2 ) {
                units = " (" + Messages.getString("GageTable_Units_Temp_SI") + ")";
            }
        } else if ( this.gageType.equals(TimeSeriesGageType.SWE_GAGE) ) {

            if ( this.gageData.getUnitSystem() == 1 ) {
                units = " (" + Messages.getString("GageTable_Units_Swe_US") + ")";
            } else if ( this.gageData.getUnitSystem() == 2 ) {
                units = " (" + Messages.getString("GageTable_Units_Swe_SI") + ")";
            }
        } else if ( this.gageType.equals(TimeSeriesGageType.SOLAR_RADIATION) ) {

            if ( this.gageData.getUnitSystem() == 1 ) {
                units = " (" + Messages.getString("GageTable_Units_Radiation_US") + ")";
            } else if ( this.gageData.getUnitSystem() == 2 ) {
                units = " (" + Messages.getString("GageTable_Units_Radiation_SI") + ")";
            }
        } else if ( this.gageType.equals(TimeSeriesGageType.STAGE_GAGE) ) {

            if ( this.gageData.getUnitSystem() == 1 ) {
                units = " (" + Messages.getString("GageTable_Units_Stage_US") + ")";
            } else if ( this.gageData.getUnitSystem() == 2 ) {
                units = " (" + Messages.getString("GageTable_Units_Stage_SI") + ")";
            }
        } else if ( this.gageType.equals(TimeSeriesGageType.WINDSPEED) ) {

            // Wind speed labels come from the units name, not the unit system. The name is
            // lowercased and trimmed, so "MPH " matches "mph", and any unrecognized name gets the
            // MS label.
            String default_units = gageData.getUnitsName().toLowerCase().trim();

            if ( default_units.equals("mph") ) {
                units = " (" + Messages.getString("GageTable_Units_Wind_MPH") + ")";
            }
            else if ( default_units.equals("ft/s") ) {
                units = " (" + Messages.getString("GageTable_Units_Wind_FTS") + ")";
            }
            else if ( default_units.equals("kph") ) {
                units = " (" + Messages.getString("GageTable_Units_Wind_KPH") + ")";
            }
            else {
                units = " (" + Messages.getString("GageTable_Units_Wind_MS")  + ")";
            }
        } else if ( this.gageType.equals(TimeSeriesGageType.AIR_PRESSURE) ) {

            if ( this.gageData.getUnitSystem() == 1 ) {
                units = " (" + Messages.getString("GageTable_Units_AirPressure_US") + ")";
            } else if ( this.gageData.getUnitSystem() == 2 ) {
                units = " (" + Messages.getString("GageTable_Units_AirPressure_SI") + ")";
            }
        } else if ( this.gageType.equals(TimeSeriesGageType.HUMIDITY) ) {
            units = " (" + Messages.getString("GageTable_Units_Humidity") + ")";
        } else if ( this.gageType.equals(TimeSeriesGageType.SEDIMENT_LOAD) ) {

            if ( this.gageData.getUnitSystem() == 1 ) {
                units = " (" + Messages.getString("GageTable_Units_SedLoad_US") + ")";
            } else if ( this.gageData.getUnitSystem() == 2 ) {
                units = " (" + Messages.getString("GageTable_Units_SedLoad_SI") + ")";
            }
        } else if ( this.gageType.equals(TimeSeriesGageType.CONCENTRATION) ) {
            units = " (" + Messages.getString("GageTable_Units_Conc") + ")";
        } else if ( this.gageType.equals(TimeSeriesGageType.PERCENT) ) {
            units = " (" + Messages.getString("GageTable_Units_Percent") + ")";
        } else if ( this.gageType.equals(TimeSeriesGageType.ALTITUDE) ) {

            if ( this.gageData.getUnitSystem() == 1 ) {
                units = " (" + Messages.getString("GageTable_Units_Altitude_US") + ")";
            } else if ( this.gageData.getUnitSystem() == 2 ) {
                units = " (" + Messages.getString("GageTable_Units_Altitude_SI") + ")";
            }
        } else if ( this.gageType.equals(TimeSeriesGageType.ET_GAGE) ) {

            if ( this.gageData.getUnitSystem() == 1 ) {
                units = " (" + Messages.getString("GageTable_Units_Et_US") + ")";
            } else if ( this.gageData.getUnitSystem() == 2 ) {
                units = " (" + Messages.getString("GageTable_Units_Et_SI") + ")";
            }
        } else if ( this.gageType.equals(TimeSeriesGageType.SUNSHINE_HOURS) ) {
            units = " (" + Messages.getString("GageTable_Units_Sunshine") + ")";
        }

        String time = new String();
        time = " (" + Messages.getString("GageTable_Units_Time") + ")";

        // append units suffix
        headers[0] = headers[0].concat(time);
        // The time header always carries a suffix; the value header gets one only when a units
        // label was chosen above.
        headers[1] = headers[1].concat(units);

        return headers;

    } // end of getColumnHeaders


	//========================================================
	// Internal Methods
	//========================================================

    /**
     * Creates a 2 dimensional array that stores the time and data values of the time
     * series.
     *
     * @return   the rows of the table, time in the first column and value in the second
     */
    private Object[][] buildRows () {

        ModelVariant variant = null;
        if ( this.gageData.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY) ) {

            variant = ((StandardDataSource)this.gageData.getDataSource()).getDefinition();
        }
        else if ( this.gageData.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS) ) {

            variant = ((StandardDataSource)this.gageData.getDataSource()).getDefinition();
        }
        else if ( this.gageData.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS) ) {

            variant = ((ModifiableDataSource)this.gageData.getDataSource()).getLastVariant();
        }
        
        HmsTimeSeries series = this.gageData.getSeries(variant);
        // The local unit system follows the gage's units name, so values are read in the units the
        // header reports.
        series.setLocalUnitSystem(HecDataConversion.getUnitSystem( gageData.getUnitsName() ));
        // Only the part of the series inside this panel's time window is read.
        series.setStartTime(gage.getStart());
        series.setEndTime(gage.getEnd());
        // The series is reset after the window changes so the read starts at the new start time.
        series.reset();

        HecTimeArray displayTimes = new HecTimeArray();
        HecDoubleArray displayValues = new HecDoubleArray();
        series.read(displayTimes, displayValues);

        // number of rows in table equals number of data values
        int length = series.numberValues();
        // A precision outside 0 to 4 is replaced by the default for the gage type, which is 4 for
        // types with no model setting.
        int precision = displayValues.precision();
        if ( precision < 0  ||  precision > 4 ) {
            precision = getPrecision(this.gageData.getGageType());
        }
        
        DssDataType dataType = series.getDssDataType();

        // table data with two columns
        Object data[][] = new Object[length][2];

        ParameterValue pvalue = new ParameterValue();

        // put the displayTimes of the time series into a two dimensional array
        for ( int i = 0; i < length; i++ ) {

            // only put 2 columns into table
            data[i][0] = DataUtil.formatTime(displayTimes.element(i), false);

            if ( dataType.equals(DssDataType.PER_CUM)  &&  i == 0 ) {

                // the first PER-CUM value is kept but not displayed
                this.firstValue = new HecDouble( displayValues.element(0) );
                data[0][1] = "";
            }
            else if ( dataType.equals(DssDataType.PER_AVER)  &&  i == 0 ) {

                // the first PER-AVER value is kept but not displayed
                this.firstValue = new HecDouble( displayValues.element(0) );
                data[0][1] = "";
            }
            else if ( displayValues.element(i).isDefined() ) {

                // The same precision is applied to every row, so values in the column line up.
                pvalue.setValueWithPrecision( displayValues.element(i).value(), precision );
                data[i][1] = pvalue.toString();
            }
            else {

                data[i][1] = "";
            }
        }

        return data;

    } // end of buildRows

    
    /**
     * Determines the number of decimal places used in displaying values.
     *
     * @return   number of decimal places to display
     */
    int getPrecision (TimeSeriesGageType type) {
        
        // Types not listed below use 4 decimal places.
        int precision = 4;
        
        if ( type.equals(TimeSeriesGageType.PRECIP_GAGE) ) {
            precision = DataManager.getModel().getDepthDigits();
        }
        else if ( type.equals(TimeSeriesGageType.FLOW_GAGE) ) {
            precision = DataManager.getModel().getFlowDigits();
        }
        else if ( type.equals(TimeSeriesGageType.STAGE_GAGE) ) {
            precision = DataManager.getModel().getElevationDigits();
        }
        else if ( type.equals(TimeSeriesGageType.TEMPERATURE_GAGE) ) {
            precision = DataManager.getModel().getTemperatureDigits();
        }
        else if ( type.equals(TimeSeriesGageType.SEDIMENT_LOAD) ) {
            precision = DataManager.getModel().getLoadDigits();
        }
        else if ( type.equals(TimeSeriesGageType.CONCENTRATION) ) {
            precision = DataManager.getModel().getConcentrationDigits();
        }
        
        return precision;
        
    } // end of getPrecision
    

    
} // end of GageTablePanel class
