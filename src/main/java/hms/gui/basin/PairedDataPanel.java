/*
 * Shows one piece of paired data as a two-column table and writes edited cell text back into it.
 * The data may be an annual pattern, a time pattern or a plain paired table. The data type decides
 * the headers, units, alignment, row count and first-column text. That text is a time label for
 * unit hydrograph tables and a month-day date for annual patterns. A PatternGraph listener reacts
 * to changes in the data by calling refresh, which rebuilds the rows later on the event dispatch
 * thread. The other runnables also run there and do nothing once release has set closed.
 * validateEditor detaches the listener while it writes the table into the pattern, then attaches a
 * new one.
 */
package hms.gui.basin;

import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;

import hms.ChangeFlags;
import hms.ParameterValue;
import hms.Messages;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.TableOwner;
import hms.gui.table.TextCellEditor;
import hms.model.data.AnnualPattern;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimePattern;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumn;

/**
 *  Specific editor panel for HMS Paired Data.
 */
public class PairedDataPanel extends EditorPanel implements TableOwner
{
    /**
     * Store asked in fireSaveState whether saving is permitted; release nulls it.
     */
    protected PairedDataStore dataManager;
    /**
     * Data being edited. Its concrete class (AnnualPattern, TimePattern or PairedDataTable) picks
     * the read path in getTableData and the write path in validateEditor; release nulls it.
     */
    protected PairedData pattern;
    /**
     * Taken from the pattern at construction. It decides column names, units, first-column
     * alignment and how rows are laid out.
     */
    protected PairedDataType dataType;
    /**
     * Set by initTable: 0 for distance-elevation tables, 1 for every other type.
     */
    protected int selectedColumn;
    /**
     * Built by initTable. validateEditor and every runnable below reach the EditableTableModel
     * through it.
     */
    protected EditableTable table;
    /**
     * Listener on the pattern. It is null when the pattern is none of the three handled classes,
     * after release, and while validateEditor is writing.
     */
    private PatternGraph graph;

    /**
     *  Creates a Paired Data editor using the pattern provided.
     */
    public PairedDataPanel(PairedData pattern, PairedDataStore dataManager)
    {
        // Fields are assigned before initTable runs, because getTableData and getColumnNames read
        // both pattern and dataType.
        super();
        this.dataManager = dataManager;
        this.pattern = pattern;
        // Cached so the rest of the panel can compare types without going back to the pattern.
        this.dataType = pattern.getType();
        // The listener constructor is chosen by runtime class. A pattern of another class gets no
        // listener, and the later null checks on graph cover that case.
        if(pattern instanceof AnnualPattern)
            graph = new PatternGraph(this, this, (AnnualPattern) pattern);
        else if(pattern instanceof TimePattern)
            graph = new PatternGraph(this, this, (TimePattern) pattern);
        else if(pattern instanceof PairedDataTable)
            graph = new PatternGraph(this, this, (PairedDataTable) pattern);
        // Builds the model, renderers and scroll pane, and queues the editable state; this must
        // run after the fields above are set.
        initTable();
    }

    /**
     *  Determines if this panel will work for the specified flags.
     */
    @Override
    public boolean accept(ChangeFlags flags)
    {
        // True only when TABLE_EDIT is among the flags and the table model reports a modification.
        // Every other combination returns false.
        if(flags.isSet(ChangeFlags.TABLE_EDIT))
            if(((EditableTableModel)table.getModel()).isModified())
                return true;
            else
                return false;
        return false;
    }

    /**
     *  Releases the graph and clears all references.
     */
    @Override
    public void release()
    {
        // Releasing the listener also clears its panel reference, so a late change callback hits
        // the swallowed NullPointerException in PatternGraph.refresh and does nothing.
        if(graph != null)
        {
            graph.release();
            graph = null;
        }
        // After these are nulled, getTableData and getColumnNames would fail. That is why each
        // runnable checks closed before calling back into the panel.
        dataManager = null;
        pattern = null;
        dataType = null;
        // The table itself is not nulled, so this flag is what stops queued runnables from
        // touching it.
        this.closed = true;
    }

    /**
     * Common table initialization.
     */
    public void initTable()
    {
        // Builds the rows from the pattern and the headers with units. If getTableData finds no
        // rows, it still returns at least one row.
        EditableTableModel model = new EditableTableModel(getTableData(), getColumnNames());
        table = new EditableTable(model);
        // Makes this panel the TableOwner, whose getCell and getRow below supply blank cells, or
        // time labels for unit hydrograph tables.
        table.setOwner(this);
        //
        // Column 1 - Input values.
        //
        TableColumn column1 = table.getColumnModel().getColumn(0);
        column1.setCellEditor(new CellEditorAdapter(new TextCellEditor()));
        AlignedCellRenderer renderer1 = new AlignedCellRenderer();
        // These five types put text labels in the first column (hydrograph times or annual dates),
        // so it is left-aligned. Numeric first columns are right-aligned like the value column.
        if(dataType.equals(PairedDataType.UHG_TABLE) || 
                dataType.equals(PairedDataType.EVAPORATION_PATTERN)
                || dataType.equals(PairedDataType.GROUNDMELT_PATTERN) || 
                dataType.equals(PairedDataType.INTERCEPTION_PATTERN)
                || dataType.equals(PairedDataType.PERCENT_PATTERN))
        {
            // LEADING follows the component orientation, so this is left in left-to-right layouts.
            renderer1.setHorizontalAlignment(SwingConstants.LEADING);
        }else
        {
            renderer1.setHorizontalAlignment(SwingConstants.TRAILING);
        }
        renderer1.setShadeUneditable(true);
        column1.setCellRenderer(renderer1);
        //
        // Column 2 - Output values.
        //
        TableColumn column2 = table.getColumnModel().getColumn(1);
        column2.setCellEditor(new CellEditorAdapter(new TextCellEditor()));
        AlignedCellRenderer renderer2 = new AlignedCellRenderer();
        // The second column always holds numbers, so it is right-aligned for every type.
        renderer2.setHorizontalAlignment(SwingConstants.TRAILING);
        renderer2.setShadeUneditable(true);
        column2.setCellRenderer(renderer2);
        //
        // Table specific properties.
        //
        table.setCellSelectionEnabled(true);
        // Columns start read-only when the pattern reads from an external DSS file. fireSaveState
        // also forces read-only when the store does not permit saving, and it applies the result
        // later on the event thread.
        fireSaveState(pattern.isUseExternalDssFile());
        // Distance-elevation tables start with the station column selected; all others start with
        // the value column.
        if(dataType.equals(PairedDataType.DISTANCE_ELEVATION_TABLE))
            selectedColumn = 0;
        else
            selectedColumn = 1;
        table.setSelectedColumn(selectedColumn);
        table.setRowHeight(20);
        column1.setMinWidth(75);
        column1.setPreferredWidth(250);
        column1.setMaxWidth(600);
        column2.setMinWidth(75);
        column2.setPreferredWidth(250);
        column2.setMaxWidth(600);
        // 4 is JTable.AUTO_RESIZE_ALL_COLUMNS, so width changes are spread across both columns
        // within the min and max set above.
        table.setAutoResizeMode(4);
        JScrollPane sp = new JScrollPane(table);
        sp.setMinimumSize(new Dimension(80, 80));
        sp.setPreferredSize(new Dimension(80, 120));
        // 31 is HORIZONTAL_SCROLLBAR_NEVER, and the 20 below is VERTICAL_SCROLLBAR_AS_NEEDED.
        // Width is handled by column resizing, and long tables scroll vertically.
        sp.setHorizontalScrollBarPolicy(31);
        sp.setVerticalScrollBarPolicy(20);
        sp.setBorder(new EmptyBorder(2, 2, 2, 2));
        setLayout(new BorderLayout());
        // "Center" is BorderLayout.CENTER, so the scroll pane fills the panel.
        add(sp, "Center");
    }

    /**
     * Stores the table contents in the pattern, unless the pattern uses an
     * external DSS file.
     *
     * @return Always true.
     */
    @Override
    public boolean validateEditor()
    {
        // External data is not written from the table. The method returns at once, leaving the
        // listener and the pattern untouched.
        if(pattern.isUseExternalDssFile())
            return true;
        table.setEditingEnabled(true);
        // The listener is detached for the length of the write and a new one is attached at the
        // end, whichever branch runs.
        if(graph != null)
        {
            graph.release();
            graph = null;
        }
        //
        // Load table values into the pattern
        //
        int rows = table.getRowCount();
        if(pattern instanceof AnnualPattern)
        {
            // Annual branch: column 0 is a date-and-time label, column 1 a value. Times and values
            // are written together.
            HecTimeArray times = new HecTimeArray(rows);
            HecDoubleArray values1 = new HecDoubleArray(rows);
            ParameterValue value = new ParameterValue();
            HecTime time = new HecTime();
            int max = 0;
            // Every cell is cast to String. getTableData, getCell and getRow only put strings into
            // the model.
            EditableTableModel model = (EditableTableModel) table.getModel();
            for(int i = 0; i < rows; i++)
            {
                String str = (String) model.getValueAt(i, 0);
                String str2 = (String) model.getValueAt(i, 1);
                //
                // Get the time (field 1)
                //
                if(str != null && str.length() > 0 && str.indexOf(",") >= 0)
                {
                    int x = str.indexOf(",");
                    String date = str.substring(0, x);
                    date += "1900";
                    str = str.substring(x+1);
                    str = str.replaceAll(" ", "");
                    date += ", " + str;
                    time.set(DataUtil.parseTime(date));
                }
                else
                    time.setUndefined();
                if(time.isDefined())
                    times.set(i, time);
                //
                // Get the value (field 2)
                //
                if(str2 != null && str2.length() > 0)
                {
                    value.parseValue(str2);
                    // The whole column is stored with the largest precision seen. For example,
                    // cells parsed at precision 1 and 2 give values1 precision 2.
                    if(value.getValue().precision() > max)
                        max = value.getValue().precision();
                    values1.set(i, value.getValue());
                }
            }
            // Trailing rows where both cells are empty are dropped. If 10 rows hold data only up
            // to index 6, last becomes 7 and both arrays are resized to 7. Blank rows in the
            // middle stay as undefined entries.
            int last = Math.max(times.lastDefined(), values1.lastDefined());
            last++;
            values1.setPrecision(max);
            values1.resize(last);
            times.resize(last);
            ((AnnualPattern) pattern).writeData(times, values1);
        }
        else if(pattern instanceof TimePattern)
        {
            // Time-pattern branch: only column 1 is read. Column 0 holds labels computed from the
            // interval, so they are not written back.
            HecDoubleArray values1 = new HecDoubleArray(rows);
            ParameterValue value = new ParameterValue();
            int max = 0;
            EditableTableModel model = (EditableTableModel) table.getModel();
            for(int i = 0; i < rows; i++)
            {
                String str = (String) model.getValueAt(i, 1);
                if(str != null && str.length() > 0)
                {
                    value.parseValue(str);
                    if(value.getValue().precision() > max)
                        max = value.getValue().precision();
                    values1.set(i, value.getValue());
                }
            }
            // Only trailing empty value cells are trimmed. For example, values up to index 11 give
            // 12 entries.
            int last = values1.lastDefined();
            last++;
            values1.setPrecision(max);
            values1.resize(last);
            ((TimePattern) pattern).writeValues(((TimePattern) pattern).getInterval(), values1);
        }
        else if(pattern instanceof PairedDataTable)
        {
            // Plain table branch: each column is parsed on its own and keeps its own precision. A
            // row with only one cell filled keeps the other entry undefined.
            HecDoubleArray values1 = new HecDoubleArray(rows);
            HecDoubleArray values2 = new HecDoubleArray(rows);
            ParameterValue value = new ParameterValue();
            int max1 = 0;
            int max2 = 0;
            EditableTableModel model = (EditableTableModel) table.getModel();
            for(int i = 0; i < rows; i++)
            {
                String str1 = (String) model.getValueAt(i, 0);
                String str2 = (String) model.getValueAt(i, 1);
                if(str1 != null && str1.length() > 0)
                {
                    value.parseValue(str1);
                    if(value.getValue().precision() > max1)
                        max1 = value.getValue().precision();
                    values1.set(i, value.getValue());
                }
                if(str2 != null && str2.length() > 0)
                {
                    value.parseValue(str2);
                    if(value.getValue().precision() > max2)
                        max2 = value.getValue().precision();
                    values2.set(i, value.getValue());
                }
            }
            // Trimmed to the later of the two columns' last defined entries, so pairs stay
            // index-aligned.
            int last = Math.max(values1.lastDefined(), values2.lastDefined());
            last++;
            values1.setPrecision(max1);
            values1.resize(last);
            values2.setPrecision(max2);
            values2.resize(last);
            ((PairedDataTable) pattern).writeData(values1, values2);
        }
        // Attaches a new listener to the same pattern, mirroring the constructor.
        if(pattern instanceof AnnualPattern)
            graph = new PatternGraph(this, this, (AnnualPattern) pattern);
        else if(pattern instanceof TimePattern)
            graph = new PatternGraph(this, this, (TimePattern) pattern);
        else if(pattern instanceof PairedDataTable)
            graph = new PatternGraph(this, this, (PairedDataTable) pattern);
        // Returns true in every path; there is no failure result.
        return true;
    }

    /**
     * Schedules a refresh of the editor on the event dispatch thread.
     */
    @Override
    public void refresh()
    {
        // Posting, rather than rebuilding in place, means the table model changes only on the
        // event dispatch thread. There RefreshRunnable skips the work if the panel has been
        // closed.
        SwingUtilities.invokeLater(new RefreshRunnable(this));
    }

    //=================================================================================
    // 
    // General utility methods
    //
    //=================================================================================

    /**
     * Returns the correct data set for this editor.  This is suitable for passing 
     * directly to the TableModel constructor.
     *
     * @return The table contents.
     */
    final Object[][] getTableData()
    {
        // The row count depends on the pattern class. values2 always holds the second column;
        // values1 and times are filled only by the classes that carry them.
        int rows;
        HecDoubleArray values1 = new HecDoubleArray();
        HecDoubleArray values2 = new HecDoubleArray();
        HecTimeArray times = new HecTimeArray();
        // Time patterns fill only values2. values1 and times stay as created empty.
        if(pattern instanceof TimePattern)
        {
            ((TimePattern) pattern).readValues(values2);
            // Rows run through the last defined value. For example, a last defined index of 23
            // gives 24 rows.
            rows = values2.lastDefined() + 1;
        }
        else if(pattern instanceof AnnualPattern)
        {
            ((AnnualPattern) pattern).readData(times, values2);
            rows = values2.lastDefined() + 1;
        }
        else if(pattern instanceof PairedDataTable)
        {
            ((PairedDataTable) pattern).readData(values1, values2);
            // Distance-elevation tables always show exactly 8 rows, however much data is stored.
            // The formatting loop for that type also runs exactly 8 times.
            if(dataType.equals(PairedDataType.DISTANCE_ELEVATION_TABLE))
                rows = 8;
            else
                rows = Math.max(values1.lastDefined() + 1, values2.lastDefined() + 1);
        }
        else
            rows = 0;
        Object[][] vals = new Object[rows][2];
        ParameterValue pv = new ParameterValue();
        // A unit hydrograph that has no defined nonzero ordinate is collapsed below to at most two
        // empty rows.
        if(dataType.equals(PairedDataType.UHG_TABLE))
        {
            boolean gotSomething = false;
            for(int i = 0; i < rows; i++)
                if(values2.element(i).isDefined() && values2.element(i).value() != 0.0D)
                {
                    gotSomething = true;
                    break;
                }

            if(!gotSomething)
            {
                // For example, 24 stored zeros become 2 rows, labelled "00:00" and one interval
                // later, both with empty value cells. If rows was 0, it stays 0.
                values2.setUndefined();
                values2.resize(2);
                rows = Math.min(rows, 2);
                vals = new Object[rows][2];
            }
            for(int i = 0; i < rows; i++)
            {
                // Labels come from getTimeLabel, which reads the interval from the pattern as a
                // TimePattern.
                vals[i][0] = getTimeLabel(i);
                if(values2.element(i).isDefined())
                {
                    pv.setHecValue(values2.element(i));
                    // Every value in the column is formatted with the array's single precision,
                    // the same one validateEditor stored.
                    pv.setPrecision(values2.precision());
                    vals[i][1] = pv.toString();
                } else
                {
                    vals[i][1] = "";
                }
            }

        }
        else if(dataType.equals(PairedDataType.EVAPORATION_PATTERN) || dataType.equals(PairedDataType.GROUNDMELT_PATTERN)
                || dataType.equals(PairedDataType.INTERCEPTION_PATTERN) || dataType.equals(PairedDataType.PERCENT_PATTERN))
        {
        	// show Annual date instead of HecTime value
            for(int i = 0; i < rows; i++)
            {
                if(times.element(i).isDefined())
                {
                    String date = DataUtil.formatDate(times.element(i));
                    String time = DataUtil.getTime(times.element(i), false);
                    vals[i][0] = date.substring(0, 5) + ", " + time;
                } else
                {
                    vals[i][0] = "";
                }
                if(values2.element(i).isDefined())
                {
                    pv.setHecValue(values2.element(i));
                    pv.setPrecision(values2.precision());
                    vals[i][1] = pv.toString();
                } else
                {
                    vals[i][1] = "";
                }
            }

        }
        else if(dataType.equals(PairedDataType.DISTANCE_ELEVATION_TABLE))
        {
            // Fixed at 8 to match the row count set for this type above.
            for(int i = 0; i < 8; i++)
            {
                if(values1.element(i).isDefined())
                {
                    pv.setHecValue(values1.element(i));
                    pv.setPrecision(values1.precision());
                    vals[i][0] = pv.toString();
                } else
                {
                    vals[i][0] = "";
                }
                if(values2.element(i).isDefined())
                {
                    pv.setHecValue(values2.element(i));
                    pv.setPrecision(values2.precision());
                    vals[i][1] = pv.toString();
                } else
                {
                    vals[i][1] = "";
                }
            }

        }
        else
        {
            // The general case formats both columns from values1 and values2, leaving a cell empty
            // where its entry is undefined.
            for(int i = 0; i < rows; i++)
            {
                if(values1.element(i).isDefined())
                {
                    pv.setHecValue(values1.element(i));
                    pv.setPrecision(values1.precision());
                    vals[i][0] = pv.toString();
                } else
                {
                    vals[i][0] = "";
                }
                if(values2.element(i).isDefined())
                {
                    pv.setHecValue(values2.element(i));
                    pv.setPrecision(values2.precision());
                    vals[i][1] = pv.toString();
                } else
                {
                    vals[i][1] = "";
                }
            }

        }
        // An empty table gets one row so the user has a place to type. A unit hydrograph row still
        // gets its "00:00" label.
        if(rows == 0)
        {
            vals = new Object[1][2];
            if(dataType.equals(PairedDataType.UHG_TABLE))
            {
                vals[0][0] = getTimeLabel(0);
                vals[0][1] = "";
            } else
            {
                vals[0][0] = "";
                vals[0][1] = "";
            }
        }
        return vals;
    }

    protected void notifyDataChanged()
    {
        // Asks the table to repaint all rows from its current model data, on the event thread. The
        // pattern is not reread.
        SwingUtilities.invokeLater(new NotifyRunnable(this));
    }

    protected void refreshTimeAxis()
    {
        // Only time patterns have interval-based labels. For other patterns this does nothing.
        if(!(pattern instanceof TimePattern))
            return;
        // TimeAxisRunnable rewrites column 0 of every current row with getTimeLabel, so the labels
        // follow the pattern's current interval.
        SwingUtilities.invokeLater(new TimeAxisRunnable(this));
    }
    
    protected void fireSaveState(boolean external){
        // When the store does not permit saving, the table is treated as external, so both columns
        // become read-only whatever the argument was.
        if(!dataManager.savePermitted())
        {
            external = true;
        }
        // Applied later on the event thread, after initTable has finished and the table exists.
        SwingUtilities.invokeLater(new SaveStateRunnable(this, external));
    }

    final String[] getColumnNames()
    {
        String names[] = new String[2];
        //
        // Set column names per paired data type.
        //
        if(dataType.equals(PairedDataType.ATI_COLDRATE))
        {
            names[0] = Messages.getString("PDTE_AtiCold_Ati");
            names[1] = Messages.getString("PDTE_AtiCold_Cold");
        }else if(dataType.equals(PairedDataType.ATI_MELTRATE))
        {
            names[0] = Messages.getString("PDTE_AtiMelt_Ati");
            names[1] = Messages.getString("PDTE_AtiMelt_Melt");
        }else if(dataType.equals(PairedDataType.DIAMETER_PERCENT_TABLE))
        {
            names[0] = Messages.getString("PDTE_DiamPercent_Diam");
            names[1] = Messages.getString("PDTE_DiamPercent_Percent");
        }else if(dataType.equals(PairedDataType.DISTANCE_ELEVATION_TABLE))
        {
            names[0] = Messages.getString("PDTE_Xsect_Station");
            names[1] = Messages.getString("PDTE_Xsect_Elevation");
        }else if(dataType.equals(PairedDataType.DURATION_PRECIP))
        {
            names[0] = Messages.getString("PDTE_DurPrecip_Duration");
            names[1] = Messages.getString("PDTE_DurPrecip_Precip");
        }else if(dataType.equals(PairedDataType.ELEVATION_AREA_TABLE))
        {
            names[0] = Messages.getString("PDTE_ElevArea_Elevation");
            names[1] = Messages.getString("PDTE_ElevArea_Area");
        }else if(dataType.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE))
        {
            names[0] = Messages.getString("PDTE_ElevConvey_Elevation");
            names[1] = Messages.getString("PDTE_ElevConvey_Conveyance");
        }else if(dataType.equals(PairedDataType.ELEVATION_EVAPORATION))
        {
            names[0] = Messages.getString("PDTE_ElevEvap_Elevation");
            names[1] = Messages.getString("PDTE_ElevEvap_Evaporation");
        }else if(dataType.equals(PairedDataType.ELEVATION_STORAGE_TABLE))
        {
            names[0] = Messages.getString("PDTE_ElevStor_Elevation");
            names[1] = Messages.getString("PDTE_ElevStor_Storage");
        }else if(dataType.equals(PairedDataType.EVAPORATION_PATTERN))
        {
            names[0] = Messages.getString("PDTE_EvapPattn_Time");
            names[1] = Messages.getString("PDTE_EvapPattn_Evaporation");
        }else if(dataType.equals(PairedDataType.GROUNDMELT_PATTERN))
        {
            names[0] = Messages.getString("PDTE_GroundPattn_Time");
            names[1] = Messages.getString("PDTE_GroundPattn_Meltrate");
        }else if(dataType.equals(PairedDataType.INFLOW_DIVERSION_TABLE))
        {
            names[0] = Messages.getString("PDTE_InfDiv_Inflow");
            names[1] = Messages.getString("PDTE_InfDiv_Diversion");
        }else if(dataType.equals(PairedDataType.INTERCEPTION_PATTERN))
        {
            names[0] = Messages.getString("PDTE_IntercptPattn_Time");
            names[1] = Messages.getString("PDTE_IntercptPattn_Interception");
        }else if(dataType.equals(PairedDataType.PERCENT_PATTERN))
        {
            names[0] = Messages.getString("PDTE_MeltPattn_Time");
            names[1] = Messages.getString("PDTE_MeltPattn_Meltrate");
        }else if(dataType.equals(PairedDataType.PRECIP_EVAPORATION))
        {
            names[0] = Messages.getString("PDTE_PrecipEvap_Precipitation");
            names[1] = Messages.getString("PDTE_PrecipEvap_Evaporation");
        }else if(dataType.equals(PairedDataType.STAGE_FLOW_TABLE))
        {
            names[0] = Messages.getString("PDTE_ElevDisch_Elevation");
            names[1] = Messages.getString("PDTE_ElevDisch_Discharge");
        }else if(dataType.equals(PairedDataType.PROBABILITY_DISTRIBUTION))
        {
            names[0] = Messages.getString("PDTE_Probability_Variable");
            names[1] = Messages.getString("PDTE_Probability_Probability");
        }else if(dataType.equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
        {
            names[0] = Messages.getString("PDTE_StorDisch_Storage");
            names[1] = Messages.getString("PDTE_StorDisch_Discharge");
        }else if(dataType.equals(PairedDataType.PERCENT_TABLE))
        {
            names[0] = Messages.getString("PDTE_PercentGraph_Time");
            names[1] = Messages.getString("PDTE_PercentGraph_Discharge");
        }else if(dataType.equals(PairedDataType.TEMPERATURE_EVAPORATION))
        {
            names[0] = Messages.getString("PDTE_TempEvap_Temperature");
            names[1] = Messages.getString("PDTE_TempEvap_Evaporation");
        }else
        {
            names[0] = Messages.getString("PDTE_Hydrographs_Time");
            names[1] = Messages.getString("PDTE_Hydrographs_Discharge");
        }
        //
        // Add units to the column names per paired data type and unit system.
        //
        String unit1 = new String();
        String unit2 = new String();
        if(dataType.equals(PairedDataType.ATI_COLDRATE))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_AtiColdrate_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_AtiColdrate_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_AtiColdrate_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_AtiColdrate_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.ATI_MELTRATE))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_AtiMeltrate_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_AtiMeltrate_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_AtiMeltrate_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_AtiMeltrate_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.DIAMETER_PERCENT_TABLE))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_DiamPercent_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_DiamPercent_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_DiamPercent_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_DiamPercent_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.DISTANCE_ELEVATION_TABLE))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_DistElev_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_DistElev_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_DistElev_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_DistElev_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.ELEVATION_AREA_TABLE))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_ElevArea_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_ElevArea_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_ElevArea_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_ElevArea_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.ELEVATION_CONVEYANCE_TABLE))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_ElevConvey_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_ElevConvey_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_ElevConvey_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_ElevConvey_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.ELEVATION_EVAPORATION))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_ElevEvap_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_ElevEvap_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_ElevEvap_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_ElevEvap_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.ELEVATION_STORAGE_TABLE))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_ElevStor_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_ElevStor_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_ElevStor_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_ElevStor_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.EVAPORATION_PATTERN))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_EvapPattn_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_EvapPattn_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_EvapPattn_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_EvapPattn_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.GROUNDMELT_PATTERN))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_GrndmeltPattn_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_GrndmeltPattn_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_GrndmeltPattn_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_GrndmeltPattn_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.INFLOW_DIVERSION_TABLE))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_InfwDiv_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_InfwDiv_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_InfwDiv_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_InfwDiv_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.INTERCEPTION_PATTERN))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_IntrPattn_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_IntrPattn_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_IntrPattn_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_IntrPattn_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.PERCENT_PATTERN))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_MeltratePattn_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_MeltratePattn_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_MeltratePattn_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_MeltratePattn_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.PRECIP_EVAPORATION))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_PrecipEvap_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_PrecipEvap_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_PrecipEvap_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_PrecipEvap_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.STAGE_FLOW_TABLE))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_StageFlow_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_StageFlow_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_StageFlow_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_StageFlow_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.PROBABILITY_DISTRIBUTION))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_Probability_left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_Probability_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_Probability_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_Probability_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_StorOut_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_StorOut_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_StorOut_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_StorOut_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.PERCENT_TABLE))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_PercentGraph_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_PercentGraph_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_PercentGraph_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_PercentGraph_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.TEMPERATURE_EVAPORATION))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_TempEvap_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_TempEvap_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_TempEvap_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_TempEvap_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.UHG_TABLE))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_UnitGraph_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_UnitGraph_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_UnitGraph_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_UnitGraph_Right_SI") + ")";
            }
        }else if(dataType.equals(PairedDataType.DURATION_PRECIP))
        {
            if(pattern.getUnitSystem() == 1)
            {
                unit1 = " (" + Messages.getString("PDTE_Units_DurPrecip_Left_US") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_DurPrecip_Right_US") + ")";
            } else
            {
                unit1 = " (" + Messages.getString("PDTE_Units_DurPrecip_Left_SI") + ")";
                unit2 = " (" + Messages.getString("PDTE_Units_DurPrecip_Right_SI") + ")";
            }
        }
        // Appends the units in place. An empty suffix leaves the header unchanged.
        names[0] = names[0].concat(unit1);
        names[1] = names[1].concat(unit2);
        return names;
    }

    /**
     * Formats row * interval as HH:MM. The interval is read from the pattern cast to TimePattern
     * and is treated as minutes.
     */
    final String getTimeLabel(int row)
    {
        String str = new String();
        // Row 0 returns "00:00" without reading the interval.
        if(row == 0)
        {
            str = "00:00";
            return str;
        }
        int number = ((TimePattern) pattern).getInterval() * row;
        // Under an hour, the total is shown as minutes after "00:". For example, interval 5 at row
        // 1 gives 5, "00:05"; interval 15 at row 3 gives 45, "00:45".
        if(number < 60)
        {
            String str2;
            if(number < 10)
                str2 = "00:0" + Integer.toString(number);
            else
                str2 = "00:" + Integer.toString(number);
            str = str2;
        } else
        {
            // Hours are not wrapped at 24. Interval 15 at row 5 gives 75, "01:15"; interval 60 at
            // row 30 gives 1800, "30:00".
            int hours = number / 60;
            int minutes = number - hours * 60;
            // Hours above 9 are printed without padding. Single-digit hours get a leading zero so
            // labels stay two digits wide.
            if(hours > 9)
            {
                String str3;
                if(minutes < 10)
                    str3 = Integer.toString(hours) + ":0" + Integer.toString(minutes);
                else
                    str3 = Integer.toString(hours) + ":" + Integer.toString(minutes);
                str = str3;
            } else
            {
                String str4;
                if(minutes < 10)
                    str4 = "0" + Integer.toString(hours) + ":0" + Integer.toString(minutes);
                else
                    str4 = "0" + Integer.toString(hours) + ":" + Integer.toString(minutes);
                str = str4;
            }
        }
        return str;
    }

    //=================================================================================
    // 
    // Implementation of TableOwner interface
    //
    //=================================================================================

    @Override
    public Object getCell(int row, int column)
    {
        // Default cell text supplied to the table. For unit hydrograph tables, column 0 gets the
        // row's time label; every other cell is empty.
        String str = "";
        if(dataType.equals(PairedDataType.UHG_TABLE))
            if(column == 0)
                str = getTimeLabel(row);
        return str;
    }

    /**
     * Template for a new row at the given index. Unit hydrograph tables get that row's time label
     * and an empty value; all other types get two blanks.
     */
    @Override
    public Vector getRow(int row)
    {
        // A raw Vector of two strings, matching the model's two columns.
        Vector vec = new Vector();
        if(dataType.equals(PairedDataType.UHG_TABLE))
        {
            vec.add(getTimeLabel(row));
            vec.add("");
        }
        else
        {
            vec.add("");
            vec.add("");
        }
        return vec;
    }

    /** Reloads the panel when its paired data changes. After release late callbacks do nothing. */
    static class PatternGraph extends hms.model.data.PairedDataListener {
        /**
         * The panel to refresh; release nulls it, after which callbacks become no-ops.
         */
        private PairedDataPanel panel;

        /**
         * Each constructor hands its model to PairedDataListener and keeps only the panel
         * argument.
         */
        PatternGraph(PairedDataPanel owner, PairedDataPanel panel, hms.model.data.AnnualPattern model) {
            super(model);
            this.panel = panel;
        }

        PatternGraph(PairedDataPanel owner, PairedDataPanel panel, hms.model.data.TimePattern model) {
            super(model);
            this.panel = panel;
        }

        PatternGraph(PairedDataPanel owner, PairedDataPanel panel, PairedDataTable model) {
            super(model);
            this.panel = panel;
        }

        @Override
        public void release() {
            // The superclass release runs first, then the panel reference is dropped.
            super.release();
            panel = null;
        }

        /**
         * The index value is not used; any change reloads the whole table.
         */
        @Override
        public void setIndex(int index) {
            refresh();
        }

        @Override
        public void setCount(int count) {
            // A change in count also reloads everything. This covers rows added to or removed from
            // the pattern.
            refresh();
        }

        private void refresh() {
            // Once released, panel is null, so the NullPointerException is caught and ignored. A
            // callback arriving after release therefore does nothing.
            try {
                panel.refresh();
            } catch (NullPointerException npe) {
            }
        }
    }

    /** Reloads the table rows from the paired data on the event thread. */
    static class RefreshRunnable implements Runnable {
        /**
         * Panel whose table is rebuilt; it is checked for closed before use.
         */
        private final PairedDataPanel panel;

        RefreshRunnable(PairedDataPanel panel) {
            this.panel = panel;
        }

        public void run() {
            // The closed check matters because release nulls the pattern and dataType, which
            // getTableData and getColumnNames need.
            if (panel.closed || panel.table == null) {
                return;
            }
            ((EditableTableModel) panel.table.getModel()).setDataVector(panel.getTableData(), panel.getColumnNames());
        }
    }

    /** Tells the table that its data changed. */
    static class NotifyRunnable implements Runnable {
        private final PairedDataPanel panel;

        NotifyRunnable(PairedDataPanel panel) {
            this.panel = panel;
        }

        public void run() {
            // Skips work for a closed panel, whose table still exists but is no longer in use.
            if (panel.closed || panel.table == null) {
                return;
            }
            ((EditableTableModel) panel.table.getModel()).fireTableDataChanged();
        }
    }

    /** Rewrites the time labels of the first column. */
    static class TimeAxisRunnable implements Runnable {
        private final PairedDataPanel panel;

        TimeAxisRunnable(PairedDataPanel panel) {
            this.panel = panel;
        }

        public void run() {
            // Same closed guard as the other runnables, so a queued label update does nothing
            // after release.
            if (panel.closed || panel.table == null) {
                return;
            }
            EditableTableModel model = (EditableTableModel) panel.table.getModel();
            // Walks the model's current row count, so rows added since the table was built are
            // labelled too.
            for (int row = 0; row < model.getRowCount(); row++) {
                model.setValueAt(panel.getTimeLabel(row), row, 0);
            }
        }
    }

    /** The table can be edited only when the data may be saved and the change is not external. */
    static class SaveStateRunnable implements Runnable {
        private final PairedDataPanel panel;
        /**
         * True when the pattern is external or the store forbids saving, as decided in
         * fireSaveState.
         */
        private final boolean external;

        SaveStateRunnable(PairedDataPanel panel, boolean external) {
            this.panel = panel;
            this.external = external;
        }

        public void run() {
            // A closed panel is left alone, so a save state queued before release has no effect.
            if (panel.closed || panel.table == null) {
                return;
            }
            EditableTableModel model = (EditableTableModel) panel.table.getModel();
            // Every column gets the same editable state. With external true, both the label and
            // value columns become read-only.
            for (int column = 0; column < model.getColumnCount(); column++) {
                model.setColumnEditable(!external, column);
            }
        }
    }
}
