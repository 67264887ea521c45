/*
 * Edits the forecast adjustments of one computation method in two stacked Swing tables. The upper
 * table has one row per zone of the method's zone set, with a base column and an adjustment column
 * for each parameter. Selecting a zone row rebuilds the lower table, which lists the zone's
 * elements that use the method, each with an override check box, its name, and a value and
 * override column per parameter. Ticking or clearing a check box writes or removes element
 * adjustments in the forecast at once, while saveEdits writes back every zone adjustment and every
 * checked override. buildPanels must run after construction and before any method that reads the
 * tables, and most display changes are queued onto the Swing event thread.
 */
package hms.gui.forecast;

import hec.heclib.util.HecDouble;

import hms.Messages;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ModelParameter;
import hms.model.basin.BasinComponent;
import hms.model.basin.Reach;
import hms.model.basin.RouteMethod;
import hms.model.basin.BasinElement2;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;
import hms.model.forecast.AdjustmentType;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastAdjustment;
import hms.gui.table.AlignedCellRenderer;
import hms.gui.table.BooleanCell;
import hms.gui.table.CellEditorAdapter;
import hms.gui.table.CenterCellRenderer;
import hms.gui.table.CenterTextEditor;
import hms.gui.table.EditableTable;
import hms.gui.table.EditableTableModel;
import hms.gui.table.HeaderRenderer;
import hms.gui.table.TextCellEditor;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Acts as the list selection listener of the upper table and the table model listener of the lower
 * table. Both registrations happen at the end of buildPanels, so no event reaches this panel
 * before both tables exist.
 */
public class ForeParamEditorPanel extends JPanel implements ListSelectionListener, TableModelListener
{
    
    /**
     * Every value shown is read from this forecast and every edit is written back to it: base
     * values, adjusted values, zone adjustments and element overrides.
     */
    Forecast forecast;
    /**
     * The method whose parameters are edited. Its category selects the branch taken in every
     * per-category method below, and a category with no branch leaves tables or headers empty.
     */
    ComputationMethod method;
    /**
     * Number of basin parameters of the method, set once by computeZoneCount. The upper table has
     * 1 + 2 * zoneCount columns and the lower table has 2 + 2 * zoneCount, so 3 parameters give 7
     * and 8 columns.
     */
    private int zoneCount;
    /**
     * Zone table; null until buildPanels runs.
     */
    EditableTable upperTable;
    /**
     * Element table for the zone selected in the upper table; null until buildPanels runs, then
     * refilled by updateLowerTable on each selection.
     */
    EditableTable lowerTable;
    /**
     * Set only while updateLowerTable rewrites lower table cells, so tableChanged ignores the
     * UPDATE events that refill produces. Without it, writing a check box cell from stored data
     * would be handled like a user click and would apply or clear overrides in the forecast.
     */
    private boolean updating;

    /**
     * Created in the constructor with this panel passed for two parameters, plus the forecast;
     * dispose releases it and sets it to null.
     */
    private ParamSyncHelper syncHelper;

    /**
     * Constructor for ForeParamEditorPanel.
     */
    public ForeParamEditorPanel( Forecast forecast, ComputationMethod method )
    {

        // The constructor only stores state and counts parameters; no Swing components exist until
        // buildPanels is called.
        super();

        this.forecast = forecast;
        this.method = method;
        updating = false;

        // The helper is created before buildPanels, so at this point both tables are still null.
        this.syncHelper = new ParamSyncHelper( this, this, forecast );

        //   Compute the number of parameters
        computeZoneCount();

    }

    /**
     * Detaches the synchronization helper of this panel.
     */
    public void dispose()
    {
        // The null check lets dispose be called more than once. After the first call the field is
        // null, so later calls do nothing.
        if ( this.syncHelper != null )
        {
            this.syncHelper.dispose();
            // Clearing the reference is what makes the null check above skip later calls.
            this.syncHelper = null;
        }
    }

    public String getForecastName()
    {
        return forecast.getName();
    }

    /**
     * Returns the forecast under edit by this panel.
     */
    protected Forecast getForecast()
    {
        return this.forecast;
    }

    public ComputationMethod getMethod()
    {
        return method;
    }

    /**
     * Gets the visible name of the computation method associated
     * with this panel.
     * @return the name of the method
     */
    @Override
    public String getName()
    {
        // Returns the localized method title. It is the empty string for none, unspecified and
        // unlisted methods, so the panel name can be empty.
        return getMethodTitle( method );
    }

    /**
     * Converts ComputationMethod into its visible name.
     * @param method   the method enumeration
     * @return the actual name as composed by visible component
     */
    static String getMethodTitle( ComputationMethod method )
    {
        // Dispatches on the category first and then on the exact method, looking each title up
        // through Messages by key. The result stays the empty string for the none and unspecified
        // members of loss rate, transform, baseflow and channel route, for canopy and surface
        // methods other than the two simple ones, and for any category without a branch. Being
        // static, it needs no panel instance.
        String str = "";
        if ( method.category().equals( ComputationMethodCategory.LOSS_RATE ) )
        {
            // None and unspecified have no title, so they return early with the empty string.
            if ( method.equals( LossRateMethod.LOSS_RATE_NONE ) )
            {
                return str;
            }

            if ( method.equals( LossRateMethod.UNSPECIFIED_LOSS_RATE ) )
            {
                return str;
            }

            if ( method.equals( LossRateMethod.DEFICIT_CONSTANT ) )
                str = Messages.getString( "Global_DeficitConstant_Title" );
            else if ( method.equals( LossRateMethod.EXPONENTIAL ) )
                str = Messages.getString( "Global_ExponentialLoss_Title" );
            else if ( method.equals( LossRateMethod.GREEN_AMPT ) )
                str = Messages.getString( "Global_GreenAmpt_Title" );
            else if ( method.equals( LossRateMethod.GRIDDED_DEFICIT_CONSTANT ) )
                str = Messages.getString( "Global_GriddedDefCon_Title" );
            else if ( method.equals( LossRateMethod.GRIDDED_GREEN_AMPT ) )
                str = Messages.getString( "Global_GriddedGreenAmpt_Title" );
            else if ( method.equals( LossRateMethod.GRIDDED_SCS_LOSS ) )
                str = Messages.getString( "Global_GriddedCN_Title" );
            else if ( method.equals( LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT ) )
                str = Messages.getString( "Global_GriddedSMA_Title" );
            else if ( method.equals( LossRateMethod.INITIAL_CONSTANT ) )
                str = Messages.getString( "Global_InitialConstant_Title" );
            else if ( method.equals( LossRateMethod.SCS_LOSS ) )
                str = Messages.getString( "Global_SCSCN_Title" );
            else if ( method.equals( LossRateMethod.SMITH_PARLANGE ) )
                str = Messages.getString( "Global_SmithParlange_Title" );
            else if ( method.equals( LossRateMethod.SOIL_MOISTURE_ACCOUNT ) )
                str = Messages.getString( "Global_Sma_Title" );
        }

        else if ( method.category().equals( ComputationMethodCategory.TRANSFORM ) )
        {
            if ( method.equals( TransformMethod.TRANSFORM_NONE ) )
            {
                return str;
            }

            if ( method.equals( TransformMethod.UNSPECIFIED_TRANSFORM ) )
            {
                return str;
            }

            if ( method.equals( TransformMethod.CLARK ) )
                str = Messages.getString( "Global_Clark_Title" );
            else if ( method.equals( TransformMethod.KINEMATIC_WAVE ) )
                str = Messages.getString( "Global_KWaveTransform_Title" );
            else if ( method.equals( TransformMethod.MOD_CLARK ) )
                str = Messages.getString( "Global_ModClark_Title" );
            else if ( method.equals( TransformMethod.S_GRAPH_TRANSFORM ) )
                str = Messages.getString( "Global_SGraph_Title" );
            else if ( method.equals( TransformMethod.SCS_TRANSFORM ) )
                str = Messages.getString( "Global_SCS_Title" );
            else if ( method.equals( TransformMethod.SNYDER ) )
                str = Messages.getString( "Global_Snyder_Title" );
            else if ( method.equals( TransformMethod.TABULAR_TRANSFORM ) )
                str = Messages.getString( "Global_UserUH_Title" );
        }

        else if ( method.category().equals( ComputationMethodCategory.BASEFLOW ) )
        {

            if ( method.equals( BaseflowMethod.BASEFLOW_NONE ) )
            {
                return str;
            }

            if ( method.equals( BaseflowMethod.UNSPECIFIED_BASEFLOW ) )
            {
                return str;
            }

            if ( method.equals( BaseflowMethod.BOUNDED_RECESSION ) )
                str = Messages.getString( "Global_BoundedRecession_Title" );
            else if ( method.equals( BaseflowMethod.MONTHLY_CONSTANT ) )
                str = Messages.getString( "Global_ConstantMonthly_Title" );
            else if ( method.equals( BaseflowMethod.NL_BOUSSINESQ ) )
                str = Messages.getString( "Global_Boussinesq_Title" );
            else if ( method.equals( BaseflowMethod.RECESSION ) )
                str = Messages.getString( "Global_Recession_Title" );
            else if ( method.equals( BaseflowMethod.SMA_GROUNDWATER ) )
                str = Messages.getString( "Global_LinRes_Title" );
        }

        else if ( method.category().equals( ComputationMethodCategory.CANOPY ) )
        {
            // Canopy has no none or unspecified test; any other canopy method falls through with
            // the empty string.
            if ( method.equals( CanopyMethod.SIMPLE ) )
                str = Messages.getString( "Global_SimpleCanopy_Title" );
            else if ( method.equals( CanopyMethod.GRIDDED_SIMPLE ) )
                str = Messages.getString( "Global_GriddedSimpleCanopy_Title" );
        }

        else if ( method.category().equals( ComputationMethodCategory.SURFACE ) )
        {
            if ( method.equals( SurfaceMethod.SIMPLE ) )
                str = Messages.getString( "Global_SimpleSurface_Title" );
            else if ( method.equals( SurfaceMethod.GRIDDED_SIMPLE ) )
                str = Messages.getString( "Global_GriddedSimpleSurface_Title" );
        }

        else if ( method.category().equals( ComputationMethodCategory.CHANNEL_ROUTE ) )
        {
            // Route none and unspecified return the empty string, as in the subbasin categories.
            if ( method.equals( RouteMethod.ROUTE_NONE ) )
                return str;

            if ( method.equals( RouteMethod.UNSPECIFIED_ROUTE ) )
                return str;

            if ( method.equals( RouteMethod.KINEMATIC_WAVE_ROUTE ) )
                str = Messages.getString( "Global_KWave_Title" );
            else if ( method.equals( RouteMethod.LAG ) )
                str = Messages.getString( "Global_Lag_Title" );
            else if ( method.equals( RouteMethod.MODIFIED_PULS ) )
                str = Messages.getString( "Global_ModPuls_Title" );
            else if ( method.equals( RouteMethod.MUSKINGUM ) )
                str = Messages.getString( "Global_Muskingum_Title" );
            else if ( method.equals( RouteMethod.MUSKINGUM_CUNGE ) )
                str = Messages.getString( "Global_MCunge_Title" );
            else if ( method.equals( RouteMethod.STRADDLE_STAGGER ) )
                str = Messages.getString( "Global_StraddleStagger_Title" );

        }

        // Reached by every matched title and by unmatched methods, which return the initial empty
        // string.
        return str;

    } // getMethodTitle()


    /**
     * Builds both tables and lays them out in a vertical split. Call it once, after construction
     * and before any other method that touches upperTable or lowerTable. Each table's model is
     * created from its row and header arrays first, and only then are editors, edit modes and
     * column widths applied, because those steps read the model's column count and cell values.
     * Listeners are added last.
     */
    public void buildPanels()
    {

        // Create zone panel
        String[] upperHeadArray = buildUpperHeaders();
        // One row per zone of the method's zone set, built from the forecast's base values and
        // zone adjustments. Column 0 holds the zone name, which is used below to seed the lower
        // table.
        Object[][] zoneRowData = buildUpperRows();
        EditableTableModel zoneTableModel = new EditableTableModel( zoneRowData,
                                                                    upperHeadArray );
        // Editors and column settings are installed after the table exists because they iterate
        // its column model, whose size comes from the header array.
        upperTable = new EditableTable( zoneTableModel );
        installUpperEditors( upperTable );
        setUpperSelectionMode( upperTable );
        configureUpperColumns( upperTable );

        JScrollPane upperPane = new JScrollPane( upperTable );
        upperPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
        upperPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

        JPanel upperFormPanel = new JPanel();
        upperFormPanel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
        upperFormPanel.setLayout( new BorderLayout() );
        upperFormPanel.add( upperPane, BorderLayout.CENTER );

        // Fill Override tab //

        String zoneName = (String) zoneRowData[0][0];
        // The lower table is first built for the zone in the first upper row, so it has content
        // before any selection event arrives.
        String[] lowerHeadArray = buildLowerHeaders( zoneName );
        Object[][] overrideRowData = buildLowerRows( zoneName );

        EditableTableModel overTableModel = new EditableTableModel( overrideRowData,
                                                                    lowerHeadArray );
        lowerTable = new EditableTable( overTableModel );
        // A SelectionHandler bound to this panel is set as the lower table's change listener.
        lowerTable.setChangeListener( new SelectionHandler( this ) );
        installLowerEditors( lowerTable );
        // Runs after the model is filled because it reads each row's check box to decide which
        // rows to enable.
        setLowerSelectionMode( lowerTable );
        configureLowerColumns( lowerTable );

        JScrollPane lowerPane = new JScrollPane( lowerTable );
        lowerPane.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
        lowerPane.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED );

        JPanel lowerFormPanel = new JPanel();
        lowerFormPanel.setBorder( new EmptyBorder( 10, 10, 10, 10 ) );
        lowerFormPanel.setLayout( new BorderLayout() );
        // Added without a constraint, which BorderLayout treats as the center position.
        lowerFormPanel.add( lowerPane );

        // Split them up
        JSplitPane p3p2SplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );

        p3p2SplitPane.setTopComponent( upperFormPanel );
        p3p2SplitPane.setBottomComponent( lowerFormPanel );

        setLayout( new BorderLayout() );
        add( p3p2SplitPane, BorderLayout.CENTER );

        // A divider at 180 pixels gives the zone table a fixed initial height and leaves the rest
        // of the panel to the element table.
        p3p2SplitPane.setDividerLocation( 180 );

        // Registered only after both tables exist, because valueChanged calls updateLowerTable,
        // which reads both tables.
        upperTable.getSelectionModel().addListSelectionListener( this );
        // Selecting cell (0, 0) selects the first zone row, which fires valueChanged and refills
        // the lower table for that zone through updateLowerTable.
        upperTable.changeSelection( 0, 0, false, false );
        // Added after the initial selection, so the refill triggered by the line above reaches no
        // tableChanged. From here on, check box edits in the lower table write overrides into the
        // forecast.
        lowerTable.getModel().addTableModelListener( this );

    } // buildPanels()


    /**
     * Computes and stores in zoneCount the number of parameters of the method.
     */
    private void computeZoneCount()
    {

        // Starts at zero so that each early return leaves no parameter columns. For the six
        // handled categories, the none and unspecified methods keep zero and any other method
        // takes the size of the forecast's parameter list for it. A category without a branch also
        // keeps zero. For example, a loss rate method with four basin parameters sets zoneCount to
        // 4.
        this.zoneCount = 0;

        if ( this.method.category().equals( ComputationMethodCategory.LOSS_RATE ) )
        {

            // None and unspecified methods have no parameters, so the count stays zero.
            if ( this.method.equals( LossRateMethod.LOSS_RATE_NONE ) )
            {
                return;
            }

            if ( this.method.equals( LossRateMethod.UNSPECIFIED_LOSS_RATE ) )
            {
                return;
            }

            this.zoneCount = this.forecast.getBasinParameters( this.method ).size();

        }

        else if ( this.method.category().equals( ComputationMethodCategory.TRANSFORM ) )
        {

            if ( this.method.equals( TransformMethod.TRANSFORM_NONE ) )
            {
                return;
            }

            if ( this.method.equals( TransformMethod.UNSPECIFIED_TRANSFORM ) )
            {
                return;
            }

            this.zoneCount = this.forecast.getBasinParameters( this.method ).size();

        }

        else if ( this.method.category().equals( ComputationMethodCategory.BASEFLOW ) )
        {

            if ( this.method.equals( BaseflowMethod.BASEFLOW_NONE ) )
            {
                return;
            }

            if ( this.method.equals( BaseflowMethod.UNSPECIFIED_BASEFLOW ) )
            {
                return;
            }

            this.zoneCount = this.forecast.getBasinParameters( this.method ).size();

        }

        else if ( this.method.category().equals( ComputationMethodCategory.CANOPY ) )
        {

            if ( this.method.equals( CanopyMethod.NONE ) )
            {
                return;
            }

            if ( this.method.equals( CanopyMethod.UNSPECIFIED ) )
            {
                return;
            }

            this.zoneCount = this.forecast.getBasinParameters( this.method ).size();

        }

        else if ( this.method.category().equals( ComputationMethodCategory.SURFACE ) )
        {

            if ( this.method.equals( SurfaceMethod.NONE ) )
            {
                return;
            }

            if ( this.method.equals( SurfaceMethod.UNSPECIFIED ) )
            {
                return;
            }

            this.zoneCount = this.forecast.getBasinParameters( this.method ).size();

        }

        else if ( this.method.category().equals( ComputationMethodCategory.CHANNEL_ROUTE ) )
        {

            if ( this.method.equals( RouteMethod.ROUTE_NONE ) )
            {
                return;
            }

            if ( this.method.equals( RouteMethod.UNSPECIFIED_ROUTE ) )
            {
                return;
            }

            this.zoneCount = this.forecast.getBasinParameters( this.method ).size();

        }

    } // computeZoneCount()


    /**
     * Read by every header, row and save loop that steps through parameters. Within this class it
     * is set only in the constructor, so it does not follow later changes to the forecast.
     */
    private int getZoneCount()
    {

        return zoneCount;

    } // getZoneCount()


    /**
     * Returns the upper header array, or null for canopy, surface and any category without a
     * branch. For loss rate, transform, baseflow and channel route it builds 1 + 2n strings: index
     * 0 is the zone label, and parameter i fills index 1 + 2i (base) and 2 + 2i (adjustment).
     */
    private String[] buildUpperHeaders()
    {

        String[] headerArray = null;

        if ( this.method.category().equals( ComputationMethodCategory.LOSS_RATE ) )
        {
            List parameters = this.forecast.getBasinParameters( this.method );

            // The value of parameters.size() should equal the return value of
            // getZoneCount().
            headerArray = new String[1 + 2 * parameters.size()];

            // Each header is the parameter's display string, then a second line with its text in
            // parentheses or a lone space, then a third line naming the column kind. Every
            // parameter header therefore spans three lines whether or not the parameter has text.
            headerArray[0] = Messages.getString( "ForeParamEditor_ZoneHeader" );
            // Overwritten on each pass: parameter 0 uses columns 1 and 2, parameter 1 uses columns
            // 3 and 4, and so on.
            int colIndex = 1;
            for ( int i = 0; i < getZoneCount(); i++ )
            {
                // Base value column
                colIndex = 1 + 2 * i;

                // Header for the parameter including an optional description
                // and the type of header for the column.
                String labelStr = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                String headName;
                // With label L and text T, the base header becomes L, then (T), then the localized
                // base suffix, on three lines. Without text, the middle line is a single space.
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = labelStr.concat( "\n(" + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = labelStr.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_ZoneBase" ) );
                headerArray[colIndex] = headName;

                // Adjustment column
                String headNameA = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = headNameA.concat( "\n("
                        + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = headNameA.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_ZoneAdjust" ) );
                // The adjustment column sits directly to the right of its base column.
                // buildUpperRows, installUpperEditors, setUpperSelectionMode and saveEdits all
                // assume this pairing.
                headerArray[colIndex + 1] = headName;
            }

            return headerArray;
        }
        else if ( this.method.category().equals( ComputationMethodCategory.TRANSFORM ) )
        {
            // Same layout as the loss rate branch, over the transform method's parameter list.
            List parameters = this.forecast.getBasinParameters( this.method );

            // The value of parameters.size() should equal the return value of
            // getZoneCount().
            headerArray = new String[1 + 2 * parameters.size()];

            headerArray[0] = Messages.getString( "ForeParamEditor_ZoneHeader" );
            int colIndex = 1;
            for ( int i = 0; i < getZoneCount(); i++ )
            {
                // Base value column
                colIndex = 1 + 2 * i;

                // Header for the parameter including an optional description
                // and the type of header for the column.
                String labelStr = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                String headName;
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = labelStr.concat( "\n("
                        + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = labelStr.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_ZoneBase" ) );
                headerArray[colIndex] = headName;

                // Adjustment column
                String headNameA = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = headNameA.concat( "\n("
                        + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = headNameA.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_ZoneAdjust" ) );
                headerArray[colIndex + 1] = headName;
            }
            return headerArray;

        }
        else if ( this.method.category().equals( ComputationMethodCategory.BASEFLOW ) )
        {

            // Same layout again, for baseflow parameters.
            List parameters = this.forecast.getBasinParameters( this.method );

            // The value of parameters.size() should equal the return value of
            // getZoneCount().
            headerArray = new String[1 + 2 * parameters.size()];

            headerArray[0] = Messages.getString( "ForeParamEditor_ZoneHeader" );
            int colIndex = 1;
            for ( int i = 0; i < getZoneCount(); i++ )
            {
                // Base value column
                colIndex = 1 + 2 * i;

                // Header for the parameter including an optional description
                // and the type of header for the column.
                String labelStr = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                String headName;
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = labelStr.concat( "\n("
                        + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = labelStr.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_ZoneBase" ) );
                headerArray[colIndex] = headName;

                // Adjustment column
                String headNameA = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = headNameA.concat( "\n("
                        + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = headNameA.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_ZoneAdjust" ) );
                headerArray[colIndex + 1] = headName;
            }
            return headerArray;

        }
        else if ( this.method.category().equals( ComputationMethodCategory.CANOPY ) )
        {
        }
        else if ( this.method.category().equals( ComputationMethodCategory.SURFACE ) )
        {
        }
        else if ( this.method.category().equals( ComputationMethodCategory.CHANNEL_ROUTE ) )
        {

            // Channel route uses the same zone header and base/adjustment pairing as the subbasin
            // categories.
            List parameters = this.forecast.getBasinParameters( this.method );

            // The value of parameters.size() should equal the return value of
            // getZoneCount().
            headerArray = new String[1 + 2 * parameters.size()];

            headerArray[0] = Messages.getString( "ForeParamEditor_ZoneHeader" );
            int colIndex = 1;
            for ( int i = 0; i < getZoneCount(); i++ )
            {
                // Base value column
                colIndex = 1 + 2 * i;

                // Header for the parameter including an optional description
                // and the type of header for the column.
                String labelStr = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                String headName;
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = labelStr.concat( "\n("
                        + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = labelStr.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_ZoneBase" ) );
                headerArray[colIndex] = headName;

                // Adjustment column
                String headNameA = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = headNameA.concat( "\n("
                        + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = headNameA.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_ZoneAdjust" ) );
                headerArray[colIndex + 1] = headName;
            }
            return headerArray;
        }

        // Only canopy, surface and categories without a branch get here, and they return null.
        return headerArray;

    } // buildUpperHeaders()


    /**
     * Returns one row per zone of the method's zone set. It returns null when that set's name is
     * null or empty, and for canopy, surface and categories without a branch. Each row holds the
     * zone name, then, for each parameter, the zone base value as text and the zone adjustment in
     * the prefix notation that saveEdits parses back.
     */
    final Object[][] buildUpperRows()
    {

        Object[][] tableData = null;

        if ( this.method.category().equals( ComputationMethodCategory.LOSS_RATE ) )
        {

            String lrName = this.forecast.getLossRateZoneName();
            // No loss rate zone set is configured, so there are no rows and the caller receives
            // null.
            if ( ( lrName == null ) || ( lrName.length() < 1 ) )
            {
                return tableData;
            }

            List zones = this.forecast.getComponent( lrName ).getZones();

            // Width 1 + 2 * zoneCount matches buildUpperHeaders. Two parameters, for example, give
            // a name column plus a base and an adjustment column for each: five columns.
            tableData = new Object[zones.size()][1 + ( 2 * getZoneCount() )];

            ParameterValue paramValue;
            ForecastAdjustment adjValue;

            List parameters = this.forecast.getBasinParameters( this.method );
            // Display zones name

            for ( int i = 0; i < zones.size(); i++ )
            {
                Zone zone = (Zone) zones.get( i );
                tableData[i][0] = zone.getName();

                for ( int j = 0; j < parameters.size(); j++ )
                {
                    int colIndex = 1 + j * 2;
                    ModelParameter mp = (ModelParameter) parameters.get( j );
                    paramValue = this.forecast.getBaseValue( zone.getName(), mp );

                    tableData[i][colIndex] = paramValue.toString();
                    // Blank by default. This is what shows when the zone has no adjustment or its
                    // value is undefined, and saveEdits turns a blank into a removal.
                    tableData[i][colIndex + 1] = "";

                    adjValue = this.forecast.getZoneAdjustment( zone.getName(), mp );
                    // The prefix records the adjustment type in the text. A factor gets '*', a
                    // non-negative increment gets '+', a negative increment keeps the minus sign
                    // from its own text, and a value gets no prefix. A factor printed as 1.2 shows
                    // as *1.2, an increment printed as -3 shows as -3, and a value printed as 7
                    // shows as 7.
                    if ( ( adjValue != null ) && adjValue.getValue().isDefined() )
                    {
                        if ( adjValue.getAdjustmentType().equals( AdjustmentType.FACTOR ) )
                            tableData[i][colIndex + 1] = "*"
                                + adjValue.getValue().toString();
                        else if ( adjValue.getAdjustmentType().equals( AdjustmentType.INCREMENT ) )
                        {
                            ParameterValue value = adjValue.getValue();
                            // Zero takes the '+' branch too, so a zero increment keeps its '+'
                            // prefix and saveEdits reads it back as an increment rather than a
                            // plain value.
                            if ( value.getValue().value() > 0.0 )
                                tableData[i][colIndex + 1] = "+"
                                    + adjValue.getValue().toString();
                            else if ( value.getValue().value() < 0.0 )
                                tableData[i][colIndex + 1] = adjValue.getValue().toString();
                            else
                                tableData[i][colIndex + 1] = "+"
                                    + adjValue.getValue().toString();
                        }
                        else if ( adjValue.getAdjustmentType().equals( AdjustmentType.VALUE ) )
                            tableData[i][colIndex + 1] = adjValue.getValue().toString();
                    }

                }
            }

        }
        else if ( this.method.category().equals( ComputationMethodCategory.TRANSFORM ) )
        {
            // Transform zones come from the transform zone set; rows are built exactly as for loss
            // rate.
            String tName = this.forecast.getTransformZoneName();
            if ( ( tName == null ) || ( tName.length() < 1 ) )
            {
                return tableData;
            }

            List zones = this.forecast.getComponent( tName ).getZones();
            tableData = new Object[zones.size()][1 + ( 2 * getZoneCount() )];

            // Our parameter value and any adjustment
            ParameterValue paramValue;
            ForecastAdjustment adjValue;

            List parameters = this.forecast.getBasinParameters( this.method );
            // Display zone name
            for ( int i = 0; i < zones.size(); i++ )
            {
                Zone zone = (Zone) zones.get( i );
                tableData[i][0] = zone.getName();

                for ( int j = 0; j < parameters.size(); j++ )
                {
                    int colIndex = 1 + j * 2;
                    ModelParameter mp = (ModelParameter) parameters.get( j );
                    paramValue = this.forecast.getBaseValue( zone.getName(), mp );

                    tableData[i][colIndex] = paramValue.toString();
                    tableData[i][colIndex + 1] = "";

                    adjValue = this.forecast.getZoneAdjustment( zone.getName(), mp );
                    if ( ( adjValue != null ) && adjValue.getValue().isDefined() )
                    {
                        if ( adjValue.getAdjustmentType().equals( AdjustmentType.FACTOR ) )
                            tableData[i][colIndex + 1] = "*"
                                + adjValue.getValue().toString();
                        else if ( adjValue.getAdjustmentType().equals( AdjustmentType.INCREMENT ) )
                        {
                            ParameterValue value = adjValue.getValue();
                            if ( value.getValue().value() > 0.0 )
                                tableData[i][colIndex + 1] = "+"
                                    + adjValue.getValue().toString();
                            else if ( value.getValue().value() < 0.0 )
                                tableData[i][colIndex + 1] = adjValue.getValue().toString();
                            else
                                tableData[i][colIndex + 1] = "+"
                                    + adjValue.getValue().toString();
                        }
                        else if ( adjValue.getAdjustmentType().equals( AdjustmentType.VALUE ) )
                            tableData[i][colIndex + 1] = adjValue.getValue().toString();
                    }

                }
            }

        }
        else if ( this.method.category().equals( ComputationMethodCategory.BASEFLOW ) )
        {
            // Baseflow rows follow the same pattern, using the baseflow zone set.
            String bfName = this.forecast.getBaseflowZoneName();
            if ( ( bfName == null ) || ( bfName.length() < 1 ) )
            {
                return tableData;
            }

            List zones = this.forecast.getComponent( bfName ).getZones();
            tableData = new Object[zones.size()][1 + ( 2 * getZoneCount() )];

            // Our parameter value and any adjustment
            ParameterValue paramValue;
            ForecastAdjustment adjValue;

            List parameters = this.forecast.getBasinParameters( this.method );
            ModelParameter mp;

            // Display zone name
            for ( int i = 0; i < zones.size(); i++ )
            {
                Zone zone = (Zone) zones.get( i );
                tableData[i][0] = zone.getName();

                for ( int j = 0; j < parameters.size(); j++ )
                {
                    int colIndex = 1 + j * 2;
                    mp = (ModelParameter) parameters.get( j );
                    paramValue = this.forecast.getBaseValue( zone.getName(), mp );

                    tableData[i][colIndex] = paramValue.toString();
                    tableData[i][colIndex + 1] = "";

                    adjValue = this.forecast.getZoneAdjustment( zone.getName(), mp );
                    if ( ( adjValue != null ) && adjValue.getValue().isDefined() )
                    {
                        if ( adjValue.getAdjustmentType().equals( AdjustmentType.FACTOR ) )
                            tableData[i][colIndex + 1] = "*"
                                + adjValue.getValue().toString();
                        else if ( adjValue.getAdjustmentType().equals( AdjustmentType.INCREMENT ) )
                        {
                            ParameterValue value = adjValue.getValue();
                            if ( value.getValue().value() > 0.0 )
                                tableData[i][colIndex + 1] = "+"
                                    + adjValue.getValue().toString();
                            else if ( value.getValue().value() < 0.0 )
                                tableData[i][colIndex + 1] = adjValue.getValue().toString();
                            else
                                tableData[i][colIndex + 1] = "+"
                                    + adjValue.getValue().toString();
                        }
                        else if ( adjValue.getAdjustmentType().equals( AdjustmentType.VALUE ) )
                            tableData[i][colIndex + 1] = adjValue.getValue().toString();
                    }

                }
            }

        }
        else if ( this.method.category().equals( ComputationMethodCategory.CANOPY ) )
        {
        }
        else if ( this.method.category().equals( ComputationMethodCategory.SURFACE ) )
        {
        }
        else if ( this.method.category().equals( ComputationMethodCategory.CHANNEL_ROUTE ) )
        {
            // Routing rows use the routing zone set. Its zones list reaches rather than subbasins,
            // but the row layout is unchanged.
            String rName = this.forecast.getRoutingZoneName();
            if ( ( rName == null ) || ( rName.length() < 1 ) )
            {
                return tableData;
            }

            List zones = this.forecast.getComponent( rName ).getZones();
            tableData = new Object[zones.size()][1 + ( 2 * getZoneCount() )];

            // Our parameter value and any adjustment
            ParameterValue paramValue;
            ForecastAdjustment adjValue;

            List parameters = this.forecast.getBasinParameters( this.method );
            ModelParameter mp;

            // Display zone name
            for ( int i = 0; i < zones.size(); i++ )
            {
                Zone zone = (Zone) zones.get( i );
                tableData[i][0] = zone.getName();

                for ( int j = 0; j < parameters.size(); j++ )
                {
                    int colIndex = 1 + j * 2;
                    mp = (ModelParameter) parameters.get( j );
                    paramValue = this.forecast.getBaseValue( zone.getName(), mp );

                    tableData[i][colIndex] = paramValue.toString();
                    tableData[i][colIndex + 1] = "";

                    adjValue = this.forecast.getZoneAdjustment( zone.getName(), mp );
                    if ( ( adjValue != null ) && adjValue.getValue().isDefined() )
                    {
                        if ( adjValue.getAdjustmentType().equals( AdjustmentType.FACTOR ) )
                            tableData[i][colIndex + 1] = "*"
                                + adjValue.getValue().toString();
                        else if ( adjValue.getAdjustmentType().equals( AdjustmentType.INCREMENT ) )
                        {
                            ParameterValue value = adjValue.getValue();
                            if ( value.getValue().value() > 0.0 )
                                tableData[i][colIndex + 1] = "+"
                                    + adjValue.getValue().toString();
                            else if ( value.getValue().value() < 0.0 )
                                tableData[i][colIndex + 1] = adjValue.getValue().toString();
                            else
                                tableData[i][colIndex + 1] = "+"
                                    + adjValue.getValue().toString();
                        }
                        else if ( adjValue.getAdjustmentType().equals( AdjustmentType.VALUE ) )
                            tableData[i][colIndex + 1] = adjValue.getValue().toString();
                    }

                }
            }

        }
        // Null here means canopy, surface or an unhandled category.
        return tableData;

    } // buildUpperRows()


    /**
     * Returns the lower table rows for the named zone: one row per element of that zone that uses
     * this panel's method, each with 2 + 2 * zoneCount cells. Returns null for a null or empty
     * zone name, for a zone not found in the method's zone set, and for canopy, surface and
     * unhandled categories.
     */
    final Object[][] buildLowerRows( String zone )
    {

        Object[][] tableData = null;

        if ( ( zone == null ) || ( zone.length() < 1 ) )
        {
            return tableData;
        }

        if ( this.method.category().equals( ComputationMethodCategory.LOSS_RATE ) )
        {

            String lrName = this.forecast.getLossRateZoneName();
            // The zone is looked up by name in the loss rate zone set. An unknown name yields null
            // rows rather than an empty table.
            Zone z = this.forecast.getComponent( lrName ).findZone( zone );

            if ( z == null )
            {
                return tableData;
            }

            // Only elements whose loss rate method equals this panel's method are listed, so a
            // zone that contains subbasins with other methods shows fewer rows than it has
            // elements.
            List elements = getMatchingSubbasins( z.getElementNames() );

            tableData = new Object[elements.size()][2 + ( 2 * getZoneCount() )];

            ParameterValue paramValue;
            BasinElement2 be;
            int overrideInt;

            List parameters = this.forecast.getBasinParameters( this.method );

            for ( int i = 0; i < elements.size(); i++ )
            {
                be = (BasinElement2) this.forecast.getBasin( (String) elements.get( i ) );

                // Fill first column
                if ( this.forecast.isZoneAdjustmentOverridden( be.getName(), this.method ) )
                {

                    // Cell 0 is a BooleanCell check box showing whether the element overrides the
                    // zone adjustment for this method; overrideInt carries the same answer into
                    // the parameter loop.
                    tableData[i][0] = new BooleanCell( true );
                    overrideInt = 1;
                }
                else
                {

                    tableData[i][0] = new BooleanCell( false );
                    overrideInt = 0;
                }

                // Fill second column
                tableData[i][1] = be.getName();

                // Fill remaining columns
                for ( int j = 0; j < parameters.size(); j++ )
                {
                    // Parameter j occupies column 2 + 2j (the element value) and column 3 + 2j;
                    // the second parameter, for example, uses columns 4 and 5.
                    int colIndex = 2 + j * 2;
                    ModelParameter mp = (ModelParameter) parameters.get( j );
                    paramValue = this.forecast.getValue( be.getName(), mp );

                    tableData[i][colIndex] = paramValue.toString();

                    // For an overridden element, the second column shows its own value-type
                    // override, or blank if it has none or has one of another type. Otherwise it
                    // shows the zone-adjusted value the forecast computes for this element in this
                    // zone, so the user sees the effect of the zone adjustment.
                    if ( overrideInt != 0 )
                    {
                        ForecastAdjustment override = this.forecast.getElementAdjustment( be.getName(), mp );
                        if ( ( override != null )
                            && override.getAdjustmentType().equals( AdjustmentType.VALUE ) )
                            tableData[i][colIndex + 1] = override.getValue().toString();
                        else
                            tableData[i][colIndex + 1] = "";
                    }
                    else
                    {
                        paramValue = this.forecast.getAdjustedValue( be.getName(),
                                                                      zone,
                                                                      mp );
                        tableData[i][colIndex + 1] = paramValue.toString();
                    }
                }

            }
        }
        else if ( this.method.category().equals( ComputationMethodCategory.TRANSFORM ) )
        {

            // Transform branch: same row layout as loss rate, using the transform zone set.
            String tName = this.forecast.getTransformZoneName();
            Zone z = this.forecast.getComponent( tName ).findZone( zone );

            if ( z == null )
            {
                return tableData;
            }

            List elements = getMatchingSubbasins( z.getElementNames() );
            tableData = new Object[elements.size()][2 + ( 2 * getZoneCount() )];

            // Our parameter value and any adjustment
            ParameterValue paramValue;
            BasinElement2 be;

            int overrideInt;

            List parameters = this.forecast.getBasinParameters( this.method );

            for ( int i = 0; i < elements.size(); i++ )
            {
                be = (BasinElement2) this.forecast.getBasin( (String) elements.get( i ) );

                // Fill first column
                if ( this.forecast.isZoneAdjustmentOverridden( be.getName(), this.method ) )
                {

                    tableData[i][0] = new BooleanCell( true );
                    overrideInt = 1;
                }
                else
                {

                    tableData[i][0] = new BooleanCell( false );
                    overrideInt = 0;
                }

                // Fill second column
                tableData[i][1] = be.getName();

                // Fill remaining columns
                for ( int j = 0; j < parameters.size(); j++ )
                {
                    int colIndex = 2 + j * 2;
                    ModelParameter mp = (ModelParameter) parameters.get( j );
                    paramValue = this.forecast.getValue( be.getName(), mp );

                    tableData[i][colIndex] = paramValue.toString();

                    if ( overrideInt != 0 )
                    {
                        ForecastAdjustment override = this.forecast.getElementAdjustment( be.getName(), mp );
                        if ( ( override != null )
                            && override.getAdjustmentType().equals( AdjustmentType.VALUE ) )
                            tableData[i][colIndex + 1] = override.getValue().toString();
                        else
                            tableData[i][colIndex + 1] = "";
                    }
                    else
                    {
                        paramValue = this.forecast.getAdjustedValue( be.getName(),
                                                                      zone,
                                                                      mp );
                        tableData[i][colIndex + 1] = paramValue.toString();
                    }
                }

            }
        }
        else if ( this.method.category().equals( ComputationMethodCategory.BASEFLOW ) )
        {

            // Baseflow branch: same row layout, using the baseflow zone set.
            String bfName = this.forecast.getBaseflowZoneName();
            Zone z = this.forecast.getComponent( bfName ).findZone( zone );

            if ( z == null )
            {
                return tableData;
            }

            List elements = getMatchingSubbasins( z.getElementNames() );
            tableData = new Object[elements.size()][2 + ( 2 * getZoneCount() )];

            // Our parameter value and any adjustment
            ParameterValue paramValue;
            BasinElement2 be;

            int overrideInt;

            List parameters = this.forecast.getBasinParameters( this.method );

            for ( int i = 0; i < elements.size(); i++ )
            {
                be = (BasinElement2) this.forecast.getBasin( (String) elements.get( i ) );

                // Fill first column
                if ( this.forecast.isZoneAdjustmentOverridden( be.getName(), this.method ) )
                {

                    tableData[i][0] = new BooleanCell( true );
                    overrideInt = 1;
                }
                else
                {

                    tableData[i][0] = new BooleanCell( false );
                    overrideInt = 0;
                }

                // Fill second column
                tableData[i][1] = be.getName();

                // Fill remaining columns
                for ( int j = 0; j < parameters.size(); j++ )
                {
                    int colIndex = 2 + j * 2;
                    ModelParameter mp = (ModelParameter) parameters.get( j );
                    paramValue = this.forecast.getValue( be.getName(), mp );

                    tableData[i][colIndex] = paramValue.toString();

                    if ( overrideInt != 0 )
                    {
                        ForecastAdjustment override = this.forecast.getElementAdjustment( be.getName(), mp );
                        if ( ( override != null )
                            && override.getAdjustmentType().equals( AdjustmentType.VALUE ) )
                            tableData[i][colIndex + 1] = override.getValue().toString();
                        else
                            tableData[i][colIndex + 1] = "";
                    }
                    else
                    {
                        paramValue = this.forecast.getAdjustedValue( be.getName(),
                                                                      zone,
                                                                      mp );
                        tableData[i][colIndex + 1] = paramValue.toString();
                    }
                }

            }
        }
        else if ( this.method.category().equals( ComputationMethodCategory.CANOPY ) )
        {

        }
        else if ( this.method.category().equals( ComputationMethodCategory.SURFACE ) )
        {

        }
        else if ( this.method.category().equals( ComputationMethodCategory.CHANNEL_ROUTE ) )
        {

            // The routing branch differs only in listing reaches, filtered by getMatchingReaches,
            // and casting each one to Reach.
            String rName = this.forecast.getRoutingZoneName();
            Zone z = this.forecast.getComponent( rName ).findZone( zone );

            if ( z == null )
            {
                return tableData;
            }

            List elements = getMatchingReaches( z.getElementNames() );
            tableData = new Object[elements.size()][2 + ( 2 * getZoneCount() )];

            // Our parameter value and any adjustment
            ParameterValue paramValue;
            Reach rch;

            int overrideInt;

            List parameters = this.forecast.getBasinParameters( this.method );

            for ( int i = 0; i < elements.size(); i++ )
            {
                // Every name here has already passed getMatchingReaches, which casts it to Reach
                // as well.
                rch = (Reach) this.forecast.getBasin( (String) elements.get( i ) );

                // Fill first column
                if ( this.forecast.isZoneAdjustmentOverridden( rch.getName(), this.method ) )
                {

                    tableData[i][0] = new BooleanCell( true );
                    overrideInt = 1;
                }
                else
                {

                    tableData[i][0] = new BooleanCell( false );
                    overrideInt = 0;
                }

                // Fill second column
                tableData[i][1] = rch.getName();

                // Fill remaining columns
                for ( int j = 0; j < parameters.size(); j++ )
                {
                    int colIndex = 2 + j * 2;
                    ModelParameter mp = (ModelParameter) parameters.get( j );
                    paramValue = this.forecast.getValue( rch.getName(), mp );

                    tableData[i][colIndex] = paramValue.toString();

                    if ( overrideInt != 0 )
                    {
                        ForecastAdjustment override = this.forecast.getElementAdjustment( rch.getName(), mp );
                        if ( ( override != null )
                            && override.getAdjustmentType().equals( AdjustmentType.VALUE ) )
                            tableData[i][colIndex + 1] = override.getValue().toString();
                        else
                            tableData[i][colIndex + 1] = "";
                    }
                    else
                    {
                        paramValue = this.forecast.getAdjustedValue( rch.getName(),
                                                                      zone,
                                                                      mp );
                        tableData[i][colIndex + 1] = paramValue.toString();
                    }
                }

            }
        }
        return tableData;

    } // buildLowerRows()


    /**
     * Returns a list of sub-basin names that use
     * the method associated with this panel.
     * @param names  the list of sub-basin names under consideration
     * @return list of Strings
     */
    private List getMatchingSubbasins( List names )
    {

        // Keeps the input order and drops names whose element uses a different method of the
        // panel's category. Every name is resolved through the forecast and cast to BasinElement2.
        // Routing categories have no branch here, so for them the result is empty.
        List retval = new ArrayList();
        for ( String name : (List<String>) names )
        {
            BasinElement2 be = (BasinElement2) this.forecast.getBasin( name );

            if ( this.method.category().equals( ComputationMethodCategory.LOSS_RATE ) )
            {
                if ( be.getLossRateMethod().equals( this.method ) )
                    retval.add( be.getName() );
            }
            else if ( this.method.category().equals( ComputationMethodCategory.TRANSFORM ) )
            {
                if ( be.getTransformMethod().equals( this.method ) )
                    retval.add( be.getName() );
            }
            else if ( this.method.category().equals( ComputationMethodCategory.BASEFLOW ) )
            {
                if ( be.getBaseflowMethod().equals( this.method ) )
                    retval.add( be.getName() );
            }
            else if ( this.method.category().equals( ComputationMethodCategory.CANOPY ) )
            {
                if ( be.getCanopyMethod().equals( this.method ) )
                    retval.add( be.getName() );
            }
            else if ( this.method.category().equals( ComputationMethodCategory.SURFACE ) )
            {
                if ( be.getSurfaceMethod().equals( this.method ) )
                    retval.add( be.getName() );
            }

        }

        return retval;

    } // getMatchingSubbasins()


    /**
     * Returns a list of reach names that use
     * the method associated with this panel.
     * @param names  the list of reach names under consideration
     * @return list of Strings
     */
    private List getMatchingReaches( List names )
    {

        // Same filter for reaches. Each name is cast to Reach and kept when its route method
        // (channel route category) or its channel loss method (channel loss/gain category) equals
        // this panel's method. Other categories yield an empty list.
        List retval = new ArrayList();
        for ( String name : (List<String>) names )
        {
            Reach rch = (Reach) this.forecast.getBasin( name );

            if ( this.method.category().equals( ComputationMethodCategory.CHANNEL_ROUTE ) )
            {
                if ( rch.getRouteMethod().equals( this.method ) )
                    retval.add( rch.getName() );
            }
            else if ( this.method.category().equals( ComputationMethodCategory.CHANNEL_LOSS_GAIN ) )
            {
                if ( rch.getChannelLossMethod().equals( this.method ) )
                    retval.add( rch.getName() );
            }

        }

        return retval;

    } // getMatchingReaches()


    /**
     * Returns 2 + 2n lower headers, or null for canopy, surface and unhandled categories. The
     * headers are the override check box label, the element column label, then a base header and
     * an override header per parameter, built the same three-line way as the upper headers.
     */
    private String[] buildLowerHeaders( String zone )
    {

        String[] headerArray = null;

        if ( this.method.category().equals( ComputationMethodCategory.LOSS_RATE ) )
        {
            List parameters = this.forecast.getBasinParameters( this.method );
            // There are two leading columns here instead of the single zone column above, so
            // parameter i lands at columns 2 + 2i and 3 + 2i.
            headerArray = new String[2 + 2 * parameters.size()];

            // The value of parameters.size() should equal the return value of
            // getZoneCount().

            headerArray[0] = Messages.getString( "ForeParamEditor_OverrideOverride" );
            headerArray[1] = Messages.getString( "ForeParamEditor_OverrideSubbasins" );
            int colIndex = 2;
            for ( int i = 0; i < getZoneCount(); i++ )
            {
                // Base value column
                colIndex = 2 + 2 * i;
                // Header for the parameter including an optional description
                // and the type of header for the column.
                String labelStr = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                String headName;
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = labelStr.concat( "\n("
                        + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = labelStr.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_OverrideBase" ) );
                headerArray[colIndex] = headName;

                // Adjustment column
                String headNameA = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = headNameA.concat( "\n("
                        + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = headNameA.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_OverrideAdjust" ) );
                headerArray[colIndex + 1] = headName;
            }
            return headerArray;

        }
        else if ( this.method.category().equals( ComputationMethodCategory.TRANSFORM ) )
        {
            List parameters = this.forecast.getBasinParameters( this.method );
            headerArray = new String[2 + 2 * parameters.size()];

            // The value of parameters.size() should equal the return value of
            // getZoneCount().

            headerArray[0] = Messages.getString( "ForeParamEditor_OverrideOverride" );
            headerArray[1] = Messages.getString( "ForeParamEditor_OverrideSubbasins" );
            int colIndex = 2;
            for ( int i = 0; i < getZoneCount(); i++ )
            {
                // Base value column
                colIndex = 2 + 2 * i;
                // Header for the parameter including an optional description
                // and the type of header for the column.
                String labelStr = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                String headName;
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = labelStr.concat( "\n("
                        + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = labelStr.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_OverrideBase" ) );
                headerArray[colIndex] = headName;

                // Adjustment column
                String headNameA = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = headNameA.concat( "\n("
                        + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = headNameA.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_OverrideAdjust" ) );
                headerArray[colIndex + 1] = headName;
            }
            return headerArray;

        }
        else if ( this.method.category().equals( ComputationMethodCategory.BASEFLOW ) )
        {
            List parameters = this.forecast.getBasinParameters( this.method );
            headerArray = new String[2 + 2 * parameters.size()];

            // The value of parameters.size() should equal the return value of
            // getZoneCount().

            headerArray[0] = Messages.getString( "ForeParamEditor_OverrideOverride" );
            headerArray[1] = Messages.getString( "ForeParamEditor_OverrideSubbasins" );
            int colIndex = 2;
            for ( int i = 0; i < getZoneCount(); i++ )
            {
                // Base value column
                colIndex = 2 + 2 * i;
                // Header for the parameter including an optional description
                // and the type of header for the column.
                String labelStr = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                String headName;
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = labelStr.concat( "\n("
                        + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = labelStr.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_OverrideBase" ) );
                headerArray[colIndex] = headName;

                // Adjustment column
                String headNameA = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = headNameA.concat( "\n("
                        + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = headNameA.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_OverrideAdjust" ) );
                headerArray[colIndex + 1] = headName;
            }
            return headerArray;

        }
        else if ( this.method.category().equals( ComputationMethodCategory.CANOPY ) )
        {
        }
        else if ( this.method.category().equals( ComputationMethodCategory.SURFACE ) )
        {
        }
        else if ( this.method.category().equals( ComputationMethodCategory.CHANNEL_ROUTE ) )
        {
            List parameters = this.forecast.getBasinParameters( this.method );
            headerArray = new String[2 + 2 * parameters.size()];

            // The value of parameters.size() should equal the return value of
            // getZoneCount().

            headerArray[0] = Messages.getString( "ForeParamEditor_OverrideOverride" );
            // In the routing branch the element column is labelled for reaches instead of
            // subbasins; this is the only difference from the other branches.
            headerArray[1] = Messages.getString( "ForeParamEditor_OverrideReaches" );
            int colIndex = 2;
            for ( int i = 0; i < getZoneCount(); i++ )
            {
                // Base value column
                colIndex = 2 + 2 * i;
                // Header for the parameter including an optional description
                // and the type of header for the column.
                String labelStr = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                String headName;
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = labelStr.concat( "\n("
                        + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = labelStr.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_OverrideBase" ) );
                headerArray[colIndex] = headName;

                // Adjustment column
                String headNameA = ( (ModelParameter) parameters.get( i ) ).getDisplayString2( false );
                if ( ( ( (ModelParameter) parameters.get( i ) ).getText() != null ) && ( ( (ModelParameter) parameters.get( i ) ).getText().length() > 0 ) )
                {
                    headName = headNameA.concat( "\n("
                        + ( ( (ModelParameter) parameters.get( i ) ).getText() + ")\n" ) );
                }
                else
                {
                    headName = headNameA.concat( "\n \n" );
                }
                headName = headName.concat( Messages.getString( "ForeParamEditor_OverrideAdjust" ) );
                headerArray[colIndex + 1] = headName;
            }
            return headerArray;

        }
        return headerArray;

    } // buildLowerHeaders()


    /**
     * Check if the current loss rate global set
     * is changed. If so, do the refreshing.
     */
    final void refreshLossRates()
    {
        // Returns without queuing anything when updateHasLossRate(false) is false. Otherwise it
        // queues a LossRateRefresh for this panel through SwingUtilities.invokeLater, so the
        // refresh runs later on the event thread.
        if ( !this.forecast.updateHasLossRate( false ) )
        {
            return;
        }

        SwingUtilities.invokeLater( new LossRateRefresh( this ) );

    } // refreshLossRates()


    /**
     * Check if the current transform global set
     * is changed. If so, do the refreshing.
     */
    final void refreshTransforms()
    {
        // Same check and deferral as refreshLossRates, using updateHasTransform and a
        // TransformRefresh.
        if ( !this.forecast.updateHasTransform( false ) )
        {
            return;
        }

        SwingUtilities.invokeLater( new TransformRefresh( this ) );

    } // refreshTransforms()


    /**
     * Check if the current baseflow global set
     * is changed. If so, do the refreshing.
     */
    final void refreshBaseflows()
    {
        // Same check and deferral, using updateHasBaseflow and a BaseflowRefresh.
        if ( !this.forecast.updateHasBaseflow( false ) )
        {
            return;
        }

        SwingUtilities.invokeLater( new BaseflowRefresh( this ) );

    } // refreshBaseflows()


    /**
     * Check if the current channel route global set
     * is changed. If so, do the refreshing.
     */
    final void refreshRoutes()
    {
        // Same check and deferral, using updateHasRouting and a RouteRefresh.
        if ( !this.forecast.updateHasRouting( false ) )
        {
            return;
        }

        SwingUtilities.invokeLater( new RouteRefresh( this ) );

    } // refreshRoutes()


    /**
     * Reload all values associated with the loss rate global set
     * that needs to be updated.
     */
    final void reloadLossRate()
    {
        // Runs reloadTable only when three checks pass in order: the panel's method is a loss rate
        // method, a loss rate zone set name is set, and updateHasLossRate(false) is true. The
        // category test keeps panels of other categories from rebuilding their zone rows.
        if ( !this.method.category().equals( ComputationMethodCategory.LOSS_RATE ) )
            return;
        String lrName = this.forecast.getLossRateZoneName();
        if ( ( lrName == null ) || ( lrName.length() < 1 ) )
        {
            return;
        }

        if ( !this.forecast.updateHasLossRate( false ) )
        {
            return;
        }

        reloadTable();

    } // reloadLossRate()


    /**
     * Reload all values associated with the transform global set
     * that needs to be updated.
     */
    final void reloadTransform()
    {
        // Transform counterpart of reloadLossRate, with the same three checks against the
        // transform zone set.
        if ( !this.method.category().equals( ComputationMethodCategory.TRANSFORM ) )
            return;
        String gsName = this.forecast.getTransformZoneName();
        if ( ( gsName == null ) || ( gsName.length() < 1 ) )
        {
            return;
        }
        if ( !this.forecast.updateHasTransform( false ) )
        {
            return;
        }

        reloadTable();

    } // reloadTransform()


    /**
     * Reload all values associated with the baseflow global set
     * that needs to be updated.
     */
    final void reloadBaseflow()
    {
        // Baseflow counterpart, with the same three checks against the baseflow zone set.
        if ( !this.method.category().equals( ComputationMethodCategory.BASEFLOW ) )
            return;
        String bfName = this.forecast.getBaseflowZoneName();
        if ( ( bfName == null ) || ( bfName.length() < 1 ) )
        {
            return;
        }

        if ( !this.forecast.updateHasBaseflow( false ) )
        {
            return;
        }

        reloadTable();

    } // reloadBaseflow()


    /**
     * Reload all values associated with the channel route global set
     * that needs to be updated.
     */
    final void reloadChannelRoute()
    {
        // Channel route counterpart, with the same three checks against the routing zone set.
        if ( !this.method.category().equals( ComputationMethodCategory.CHANNEL_ROUTE ) )
            return;
        String rName = this.forecast.getRoutingZoneName();
        if ( ( rName == null ) || ( rName.length() < 1 ) )
        {
            return;
        }

        if ( !this.forecast.updateHasRouting( false ) )
        {
            return;
        }

        reloadTable();

    } // reloadChannelRoute()


    // Spread any effected changes to the table
    private void reloadTable()
    {

        // Rebuilds the zone rows from the forecast, then resizes and rewrites the upper table in
        // place. It requires at least one new row, since the column count is read from the first
        // row.
        Object[][] newData = buildUpperRows();

        EditableTableModel etm = (EditableTableModel) this.upperTable.getModel();
        // The current rows are read before the row count changes, so each new zone can be matched
        // to its old row by name.
        Object[][] oldData = etm.getCurrentData();

        // Rows are added or removed so the table's row count equals the number of new zone rows; 3
        // old rows and 5 new zones, for example, add 2 rows.
        if ( newData.length > this.upperTable.getRowCount() )
        {
            int rowsToAdd = newData.length - this.upperTable.getRowCount();
            this.upperTable.addRows( rowsToAdd );
        }
        else if ( newData.length < this.upperTable.getRowCount() )
        {
            int rowsToRemove = this.upperTable.getRowCount() - newData.length;
            this.upperTable.removeRows( rowsToRemove );
        }

        int numRows = newData.length;
        int numCols = newData[0].length;

        for ( int i = 0; i < numRows; i++ )
        {
            // Rows are matched by zone name, not by position, so a zone that moved keeps its own
            // pending adjustments. A new zone finds no old row.
            Object[] oldRow = findRow( oldData, (String) newData[i][0] );

            // Set all cells and record initial value
            for ( int j = 0; j < numCols; j++ )
            {
                // Every cell's original value is reset to fresh data. Columns j > 0 with even j
                // are the adjustment columns (2, 4, ...); for a matched zone they keep the old
                // cell, so adjustments typed but not yet saved survive, while names and base
                // values always take the new data. For example, zone Z1 showing *1.1 keeps *1.1
                // even though its base values change.
                etm.setOriginalValue( newData[i][j], i, j );
                if ( ( oldRow != null ) && ( j > 0 ) && ( j % 2 == 0 ) )
                    etm.setValueAt( oldRow[j], i, j );
                else
                    etm.setValueAt( newData[i][j], i, j );
            }
        }

        // Reselects the first zone row after the rewrite.
        this.upperTable.changeSelection( 0, 0, false, false );

    } // reloadTable()


    /**
     * Searches the given data array looking for the row that
     * matches the given zone name.
     * @return the matching row, or null if not found
     */
    private Object[] findRow( Object[][] oldRows, String compName )
    {

        // Linear scan of column 0 using DataUtil's name comparator. Returns the first matching
        // row, or null when there is no match, including when oldRows is empty.
        Object[] retval = null;

        int oldRowNum = oldRows.length;

        for ( int p = 0; p < oldRowNum; p++ )
        {
            String name = (String) oldRows[p][0];
            if ( DataUtil.getNameComparator().equals( name, compName ) )
            {
                retval = oldRows[p];
                break;
            }
        }

        return retval;

    } // findRow()


    /**
     * Queues a cell update for the given component and parameter.
     */
    final void scheduleCellUpdate( String compName, ModelParameter mp )
    {
        // Parameters of any other method are ignored; matching ones queue a CellUpdate for the
        // named component on the event thread.
        if ( !this.method.equals( mp.getItemType() ) )
        {
            return;
        }

        SwingUtilities.invokeLater( new CellUpdate( this, mp, compName ) );

    } // scheduleCellUpdate()


    /**
     * Shows the current override value of the given element for the given parameter
     * in the override table.
     */
    final void applyAdjustment( String sbName, ModelParameter mp )
    {

        // Acts only for elements currently in the lower table and for parameters of this method.
        // The value shown is the element's own value-type override, or blank when it has none or
        // has one of another type. This matches what buildLowerRows puts in an overridden row's
        // second column.
        if ( !isSubbasinListed( sbName ) )
        {
            return;
        }

        if ( !this.method.equals( mp.getItemType() ) )
        {
            return;
        }

        ForecastAdjustment adjustValue = this.forecast.getElementAdjustment( sbName, mp );
        String newVal = "";
        if ( ( adjustValue != null )
            && adjustValue.getAdjustmentType().equals( AdjustmentType.VALUE ) )
        {
            newVal = adjustValue.getValue().toString();
        }
        scheduleValueUpdate( sbName, mp, newVal );

    } // applyAdjustment()


    /**
     * Recomputes the zone-adjusted value shown for an element after its override status changes.
     * When the element no longer overrides, it also queues an ElementRefresh for it. The zone set
     * is chosen by category, and canopy and surface leave its name empty. The element's zone is
     * found by scanning the set's zones for one that contains the element name.
     */
    final void applyOverride( String sbName, ModelParameter mp )
    {

        if ( !isSubbasinListed( sbName ) )
        {
            return;
        }

        // Get the effective value with the new over-ride

        if ( !this.method.equals( mp.getItemType() ) )
        {
            return;
        }

        String zoneSet = "";
        if ( this.method.category().equals( ComputationMethodCategory.LOSS_RATE ) )
        {
            zoneSet = this.forecast.getLossRateZoneName();
        }
        else if ( this.method.category().equals( ComputationMethodCategory.TRANSFORM ) )
        {
            zoneSet = this.forecast.getTransformZoneName();
        }
        else if ( this.method.category().equals( ComputationMethodCategory.BASEFLOW ) )
        {
            zoneSet = this.forecast.getBaseflowZoneName();
        }
        else if ( this.method.category().equals( ComputationMethodCategory.CANOPY ) )
        {
        }
        else if ( this.method.category().equals( ComputationMethodCategory.SURFACE ) )
        {
        }
        else if ( this.method.category().equals( ComputationMethodCategory.CHANNEL_ROUTE ) )
        {
            zoneSet = this.forecast.getRoutingZoneName();
        }

        // The zone configuration is looked up with the set name chosen above.
        ZoneConfiguration zc = this.forecast.getComponent( zoneSet );
        Zone zone = null;
        List zones = zc.getZones();
        for ( int i = 0; i < zones.size(); i++ )
        {
            zone = (Zone) zones.get( i );
            if ( zone.containsElement( sbName ) )
            {
                break;
            }
            // Reset on each miss, so that after the loop zone is the first zone containing the
            // element, or null when none does.
            zone = null;
        }

        // Queues the element's adjusted value for its zone. scheduleValueUpdate drops the update
        // again if the element has left the lower table in the meantime.
        scheduleValueUpdate( sbName, mp, this.forecast.getAdjustedValue( sbName, zone.getName(), mp ).toString() );

        // The ElementRefresh is queued only when the element does not override the zone adjustment
        // for this method.
        if ( !this.forecast.isZoneAdjustmentOverridden( sbName, getMethod() ) )
        {
            if ( !this.method.equals( mp.getItemType() ) )
            {
                return;
            }

            if ( !isSubbasinListed( sbName ) )
            {
                return;
            }
            SwingUtilities.invokeLater( new ElementRefresh( this, sbName ) );
        }

    } // applyOverride()


    /**
     * Propagate changes to parameters associated with the given zone.
     * Will not update a sub-basin where an override is defined.
     */
    final void propagateAdjustment( String zoneName, ModelParameter mp )
    {

        // After a zone adjustment changes, queues a new displayed value for each element of that
        // zone that does not override it, using the forecast's adjusted value for that element in
        // that zone. Overridden elements keep their own value, and scheduleValueUpdate drops
        // elements that are not in the lower table.
        ParameterValue adjustValue;

        if ( !this.method.equals( mp.getItemType() ) )
        {
            return;
        }

        if ( this.method.category().equals( ComputationMethodCategory.LOSS_RATE ) )
        {
            String lrName = this.forecast.getLossRateZoneName();
            ZoneConfiguration zc = this.forecast.getComponent( lrName );
            Zone zone = zc.findZone( zoneName );
            // All element names of the zone are visited, including ones that use another method;
            // scheduleValueUpdate discards those because they are not listed in the lower table.
            List subList = zone.getElementNames();
            for ( int i = 0; i < subList.size(); i++ )
            {
                String subbasinName = (String) subList.get( i );
                if ( !this.forecast.isZoneAdjustmentOverridden( subbasinName, this.method ) )
                {
                    adjustValue = this.forecast.getAdjustedValue( subbasinName, zoneName, mp );
                    scheduleValueUpdate( subbasinName,
                                         mp,
                                         adjustValue.toString() );
                }
            }

        }
        else if ( this.method.category().equals( ComputationMethodCategory.TRANSFORM ) )
        {
            // Transform zones propagate the same way, through the transform zone set.
            String tName = this.forecast.getTransformZoneName();
            ZoneConfiguration zc = this.forecast.getComponent( tName );
            Zone zone = zc.findZone( zoneName );
            List subList = zone.getElementNames();

            for ( int i = 0; i < subList.size(); i++ )
            {
                String subbasinName = (String) subList.get( i );
                if ( !this.forecast.isZoneAdjustmentOverridden( subbasinName, this.method ) )
                {
                    adjustValue = this.forecast.getAdjustedValue( subbasinName, zoneName, mp );
                    scheduleValueUpdate( subbasinName,
                                         mp,
                                         adjustValue.toString() );
                }
            }

        }
        else if ( this.method.category().equals( ComputationMethodCategory.BASEFLOW ) )
        {
            // Baseflow zones propagate the same way, through the baseflow zone set.
            String bfName = this.forecast.getBaseflowZoneName();
            ZoneConfiguration zc = this.forecast.getComponent( bfName );
            Zone zone = zc.findZone( zoneName );
            List subList = zone.getElementNames();

            for ( int i = 0; i < subList.size(); i++ )
            {
                String subbasinName = (String) subList.get( i );
                if ( !this.forecast.isZoneAdjustmentOverridden( subbasinName, this.method ) )
                {
                    adjustValue = this.forecast.getAdjustedValue( subbasinName, zoneName, mp );
                    scheduleValueUpdate( subbasinName,
                                         mp,
                                         adjustValue.toString() );
                }
            }

        }
        else if ( this.method.category().equals( ComputationMethodCategory.CANOPY ) )
        {
        }
        else if ( this.method.category().equals( ComputationMethodCategory.SURFACE ) )
        {
        }
        else if ( this.method.category().equals( ComputationMethodCategory.CHANNEL_ROUTE ) )
        {
            // Routing zones hold reaches. The loop is the same, with reach names passed as element
            // names.
            String rName = this.forecast.getRoutingZoneName();
            ZoneConfiguration zc = this.forecast.getComponent( rName );
            Zone zone = zc.findZone( zoneName );
            List subList = zone.getElementNames();

            for ( int i = 0; i < subList.size(); i++ )
            {
                String subbasinName = (String) subList.get( i );
                if ( !this.forecast.isZoneAdjustmentOverridden( subbasinName, this.method ) )
                {
                    adjustValue = this.forecast.getAdjustedValue( subbasinName, zoneName, mp );
                    scheduleValueUpdate( subbasinName,
                                         mp,
                                         adjustValue.toString() );
                }
            }

        }

    } // propagateAdjustment()


    /**
     * Queues a display update for the element's given parameter.
     */
    final void scheduleDisplayValue( String sbName, ModelParameter mp )
    {

        // Queues a DisplayUpdate for the element and parameter on the event thread; parameters of
        // other methods are ignored.
        if ( !this.method.equals( mp.getItemType() ) )
        {
            return;
        }

        SwingUtilities.invokeLater( new DisplayUpdate( this, mp, sbName ) );

    } // scheduleDisplayValue()


    /**
     * Update the visible lower table.
     */
    final void updateLowerTable()
    {

        // Rebuilds the lower table for the zone in the selected upper row. If buildLowerRows
        // returns null or no rows, numRows stays at zero and every lower row is removed.
        int row = this.upperTable.getSelectedRow();
        Object[][] newData = this.buildLowerRows( (String) ( (EditableTableModel) this.upperTable.getModel() ).getValueAt( row, 0 ) );
        int numRows = 0;
        if ( ( newData != null ) && ( newData.length > 0 ) )
        {
            numRows = newData.length;
        }

        EditableTableModel etm = (EditableTableModel) this.lowerTable.getModel();

        // Raised before any row or cell change, so all UPDATE events caused by this refill are
        // ignored by tableChanged. It is lowered only after the last cell is written.
        this.updating = true;

        // The row count is matched to the new data first (6 rows shrinking to 2 removes 4, for
        // example), so the cell loop below never writes past the end.
        if ( numRows > this.lowerTable.getRowCount() )
        {
            int rowsToAdd = numRows - this.lowerTable.getRowCount();
            this.lowerTable.addRows( rowsToAdd );
        }
        else if ( numRows < this.lowerTable.getRowCount() )
        {
            int rowsToRemove = this.lowerTable.getRowCount() - numRows;
            this.lowerTable.removeRows( rowsToRemove );
        }

        // Set data into the model
        if ( numRows > 0 )
        {
            int numCols = newData[0].length;

            for ( int i = 0; i < numRows; i++ )
            {
                for ( int j = 0; j < numCols; j++ )
                {
                    // Original and current values are set to the same data, so the refilled rows
                    // start unedited.
                    etm.setOriginalValue( newData[i][j], i, j );
                    etm.setValueAt( newData[i][j], i, j );
                }
            }

            // Use correct editing widget for the selection mode
            setLowerSelectionMode( this.lowerTable );
        }

        this.updating = false;
        // Repaints after the flag drops so the refilled cells are drawn.
        this.lowerTable.repaint();
        // Focus returns to the zone table, so keyboard navigation continues there after the
        // refill.
        this.upperTable.requestFocusInWindow();

    } // updateLowerTable()


    /**
     * Final filter for every queued value change. It drops parameters of other methods and
     * elements not currently shown in the lower table, then queues a ValueUpdate carrying the new
     * text.
     */
    private void scheduleValueUpdate( String sbName, ModelParameter mp, String value )
    {

        if ( !this.method.equals( mp.getItemType() ) )
        {
            return;
        }

        if ( !isSubbasinListed( sbName ) )
        {
            return;
        }

        SwingUtilities.invokeLater( new ValueUpdate( this, mp, sbName, value ) );

    } // scheduleValueUpdate()


    /**
     * Returns the position of the parameter in the method's parameter list, matched on item type
     * and internal name rather than identity. Returns -1 when the parameter is absent or the list
     * is null. Position i maps to upper columns 1 + 2i and 2 + 2i, and to lower columns 2 + 2i and
     * 3 + 2i.
     */
    final int indexOfZone( ModelParameter mp )
    {

        ModelParameter temp;
        int index = -1;

        List parameters = this.forecast.getBasinParameters( this.method );
        if ( parameters != null )
        {
            for ( int i = 0; i < parameters.size(); i++ )
            {
                temp = (ModelParameter) parameters.get( i );
                if ( temp.getItemType().equals( mp.getItemType() )
                    && temp.getInternalName().equals( mp.getInternalName() ) )
                {
                    index = i;
                    break;
                }
            }
        }

        return index;

    } // indexOfZone()


    /**
     * True only when a non-empty name equals, by DataUtil's name comparator, the name in column 1
     * of some lower row. Null and empty names are never listed.
     */
    private boolean isSubbasinListed( String subbasinName )
    {

        if ( ( subbasinName == null ) || ( subbasinName.length() < 1 ) )
        {
            return false;
        }

        boolean listContainsName = false;

        EditableTableModel etm = (EditableTableModel) this.lowerTable.getModel();
        for ( int p = 0; p < etm.getRowCount(); p++ )
        {
            if ( DataUtil.getNameComparator().equals( subbasinName, (String) etm.getValueAt( p, 1 ) ) )
            {
                listContainsName = true;
                break;
            }
        }

        return listContainsName;

    } // isSubbasinListed()


    /**
     * Fixes the column widths. The zone name column is exactly 200 pixels, and every base or
     * adjustment column ranges from 50 to 200 pixels with 110 preferred. Auto-resize is off, so
     * extra columns widen the table and scroll horizontally instead of being squeezed.
     */
    private void configureUpperColumns( EditableTable table )
    {

        // Non-resizing columns
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

        // Row height for readability
        table.setRowHeight( 20 );

        TableColumnModel colModel = table.getColumnModel();
        TableColumn column;

        // Zone name
        column = colModel.getColumn( 0 );
        column.setMinWidth( 200 );
        column.setPreferredWidth( 200 );
        column.setMaxWidth( 200 );

        // Base and adjustment values
        for ( int i = 1; i < colModel.getColumnCount(); i++ )
        {
            column = colModel.getColumn( i );
            column.setMinWidth( 50 );
            column.setPreferredWidth( 110 );
            column.setMaxWidth( 200 );
        }

        // Stop auto-resize
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

        // Set selection mode
        table.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

    } // configureUpperColumns()


    /**
     * The check box column is fixed at 50 pixels and the element name column at 150. Value and
     * override columns match the upper table's 50 to 200 pixel range. Unlike
     * configureUpperColumns, this method sets no selection mode.
     */
    private void configureLowerColumns( EditableTable table )
    {

        // Non-resizing
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

        // Row height for readability
        table.setRowHeight( 20 );

        TableColumnModel colModel = table.getColumnModel();
        TableColumn column;

        column = colModel.getColumn( 0 );
        column.setMinWidth( 50 );
        column.setPreferredWidth( 50 );
        column.setMaxWidth( 50 );

        column = colModel.getColumn( 1 );
        column.setMinWidth( 150 );
        column.setPreferredWidth( 150 );
        column.setMaxWidth( 150 );

        for ( int i = 2; i < colModel.getColumnCount(); i++ )
        {
            column = colModel.getColumn( i );
            column.setMinWidth( 50 );
            column.setPreferredWidth( 110 );
            column.setMaxWidth( 200 );
        }

        // Stop auto-resize
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

    } // configureLowerColumns()


    /**
     * Installs a renderer, a header renderer and a text editor on every upper column. The zone
     * name is leading-aligned and the value columns are trailing-aligned.
     */
    private void installUpperEditors( EditableTable table )
    {

        // Get table column model
        TableColumnModel colModel = table.getColumnModel();
        // The data loop below consumes two columns per pass, base then adjustment, so it relies on
        // a column count of 1 + 2n. With 5 columns, for example, the passes handle columns 1 and
        // 2, then 3 and 4, and i then reaches 5 and the loop ends.
        int numCols = colModel.getColumnCount();

        // Zone name column

        TableColumn column = colModel.getColumn( 0 );

        AlignedCellRenderer renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment( JLabel.LEADING );
        renderer.setBordered( true );
        column.setCellRenderer( renderer );

        HeaderRenderer headRend = new HeaderRenderer();
        column.setHeaderRenderer( headRend );

        TextCellEditor cellEditor = new TextCellEditor();
        column.setCellEditor( new CellEditorAdapter( cellEditor ) );

        //
        // All data columns
        //

        for ( int i = 1; i < numCols; i++ )
        {

            // Base Column

            column = colModel.getColumn( i++ );

            renderer = new AlignedCellRenderer();
            renderer.setHorizontalAlignment( JLabel.TRAILING );
            renderer.setBordered( true );
            column.setCellRenderer( renderer );

            headRend = new HeaderRenderer();
            column.setHeaderRenderer( headRend );

            cellEditor = new TextCellEditor();
            column.setCellEditor( new CellEditorAdapter( cellEditor ) );

            // Adjustment Column

            column = colModel.getColumn( i );

            renderer = new AlignedCellRenderer();
            renderer.setHorizontalAlignment( JLabel.TRAILING );
            renderer.setBordered( true );
            column.setCellRenderer( renderer );

            headRend = new HeaderRenderer();
            column.setHeaderRenderer( headRend );

            cellEditor = new TextCellEditor();
            column.setCellEditor( new CellEditorAdapter( cellEditor ) );
        }

    } // installUpperEditors()


    /**
     * Column 0 gets a centered renderer and a centered editor for the override check box, and
     * column 1 a leading-aligned name renderer. Each later pair gets a trailing-aligned base
     * column and override column.
     */
    private void installLowerEditors( EditableTable table )
    {

        // Get table column model
        TableColumnModel colModel = table.getColumnModel();
        // As in installUpperEditors, the loop steps two columns per pass from column 2, so it
        // relies on a count of 2 + 2n. Six columns, for example, give passes for columns 2 and 3,
        // then 4 and 5.
        int numCols = colModel.getColumnCount();

        // Boolean render and edit column (the first)

        TableColumn column;

        column = colModel.getColumn( 0 );

        CenterCellRenderer ccr = new CenterCellRenderer();
        ccr.setHorizontalAlignment( JLabel.CENTER );
        ccr.setBordered( true );
        column.setCellRenderer( ccr );

        HeaderRenderer headRend = new HeaderRenderer();
        column.setHeaderRenderer( headRend );

        CenterTextEditor editor = new CenterTextEditor();
        editor.setHorizontalAlignment( JLabel.CENTER );
        column.setCellEditor( new CellEditorAdapter( editor ) );

        // Element name

        column = colModel.getColumn( 1 );

        AlignedCellRenderer renderer = new AlignedCellRenderer();
        renderer.setHorizontalAlignment( JLabel.LEADING );
        renderer.setBordered( true );
        column.setCellRenderer( renderer );

        headRend = new HeaderRenderer();
        column.setHeaderRenderer( headRend );

        TextCellEditor cellEditor = new TextCellEditor();
        column.setCellEditor( new CellEditorAdapter( cellEditor ) );

        //
        // All data columns
        //

        for ( int i = 2; i < numCols; i++ )
        {

            // Base Column

            column = colModel.getColumn( i++ );

            renderer = new AlignedCellRenderer();
            renderer.setHorizontalAlignment( JLabel.TRAILING );
            renderer.setBordered( true );
            column.setCellRenderer( renderer );

            headRend = new HeaderRenderer();
            column.setHeaderRenderer( headRend );

            cellEditor = new TextCellEditor();
            column.setCellEditor( new CellEditorAdapter( cellEditor ) );

            // Override Column

            column = colModel.getColumn( i );

            renderer = new AlignedCellRenderer();
            renderer.setHorizontalAlignment( JLabel.TRAILING );
            renderer.setBordered( true );
            column.setCellRenderer( renderer );

            headRend = new HeaderRenderer();
            column.setHeaderRenderer( headRend );

            cellEditor = new TextCellEditor();
            column.setCellEditor( new CellEditorAdapter( cellEditor ) );
        }

    } // installLowerEditors()


    /**
     * Sets the upper table editing mode.
     * Adjustment columns are editable only when the forecast
     * allows sub-basin edits.
     */
    private void setUpperSelectionMode( EditableTable table )
    {

        // When the forecast allows subbasin edits, only adjustment columns are editable. The loop
        // steps j twice per pass, marking each odd base column read-only and the even adjustment
        // column after it editable; 5 columns give 0 false, 1 false, 2 true, 3 false, 4 true.
        // Otherwise every column is read-only.
        if ( this.forecast.isSubbasinEditable() )
        {
            // Cell selection is on in both modes, so single cells can be selected even when
            // nothing is editable.
            table.setCellSelectionEnabled( true );
            EditableTableModel etm = (EditableTableModel) table.getModel();
            int numCols = etm.getColumnCount();

            // Set column editing

            // Zone name
            etm.setColumnEditable( false, 0 );
            // Zone base values
            for ( int j = 1; j < numCols; j++ )
            {
                etm.setColumnEditable( false, j++ );

                // Zone adjust values
                etm.setColumnEditable( true, j );

            }

            // Disable extra rows
            table.setInsertEnabled( false );
            // In both modes the row set and column order stay fixed: no inserts, no deletes and no
            // column moves.
            table.setColumnsMovable( false );
            table.setDeleteEnabled( false );

        }
        else
        {
            table.setCellSelectionEnabled( true );
            EditableTableModel etm = (EditableTableModel) table.getModel();
            int numCols = etm.getColumnCount();

            // Set column editing
            for ( int j = 0; j < numCols; j++ )
            {
                etm.setColumnEditable( false, j );
            }

            // Disable extra rows
            table.setInsertEnabled( false );
            table.setColumnsMovable( false );
            table.setDeleteEnabled( false );
        }

    } // setUpperSelectionMode()


    /**
     * Sets the lower table editor mode.
     * The value columns of a row are enabled only
     * when its override is checked.
     */
    private void setLowerSelectionMode( EditableTable table )
    {

        // With subbasin edits allowed, the check box column is editable and the name column is
        // not. Each row's value columns are enabled or disabled by its check box through
        // updateRowEnabled, which defers the change to the event thread. Otherwise every lower
        // column is read-only.
        if ( this.forecast.isSubbasinEditable() )
        {
            table.setCellSelectionEnabled( true );
            EditableTableModel etm = (EditableTableModel) table.getModel();

            // Set column editing

            // Override check box column
            etm.setColumnEditable( true, 0 );
            // Element name
            etm.setColumnEditable( false, 1 );
            for ( int i = 0; i < etm.getRowCount(); i++ )
            {
                // Each cell in column 0 is expected to be a BooleanCell, as buildLowerRows
                // creates.
                if ( ( (BooleanCell) etm.getValueAt( i, 0 ) ).isChecked() )
                    updateRowEnabled( table, i, true );
                else
                    updateRowEnabled( table, i, false );
            }

            // Disable extra rows
            table.setInsertEnabled( false );
            table.setColumnsMovable( false );
            table.setDeleteEnabled( false );

        }
        else
        {
            table.setCellSelectionEnabled( true );
            EditableTableModel etm = (EditableTableModel) table.getModel();
            int numCols = etm.getColumnCount();

            // Set column editing
            for ( int j = 0; j < numCols; j++ )
            {
                etm.setColumnEditable( false, j );
            }

            // Disable extra rows
            table.setInsertEnabled( false );
            table.setColumnsMovable( false );
            table.setDeleteEnabled( false );
        }

    } // setLowerSelectionMode()


    /**
     * Determines if any cell has content.
     * Both tables are switched to edit mode first.
     * @return true if there is content, false otherwise.
     */
    public boolean hasAnyValue()
    {
        // Turns on editing for both tables as a side effect, then reports true when either table
        // model's hasRows returns true.
        boolean has = false;

        // For Zone table
        this.upperTable.setEditingEnabled( true );
        EditableTableModel upperEtm = (EditableTableModel) this.upperTable.getModel();
        // Override table
        this.lowerTable.setEditingEnabled( true );
        EditableTableModel etm = (EditableTableModel) this.lowerTable.getModel();

        if ( ( upperEtm.hasRows() ) || ( etm.hasRows() ) )
        {
            has = true;
        }

        return has;

    } // hasAnyValue()


    /** 
     * Saves the zone adjustments and element overrides shown in the panel
     * into the forecast.
     */
    public void saveEdits()
    {

        // Writes the panel into the forecast in two passes: zone adjustments from the upper table,
        // then element overrides from the lower table. Each table has editing enabled before its
        // pass.
        String sbName = null;
        ModelParameter mp;
        List parameters = this.forecast.getBasinParameters( this.method );
        String valueStr;
        HecDouble newValue;

        this.upperTable.setEditingEnabled( true );
        EditableTableModel etm = (EditableTableModel) this.upperTable.getModel();
        int numRows = etm.getRowCount();

        for ( int p = 0; p < numRows; p++ )
        {
            // During this pass, sbName holds the zone name from column 0; it is the zone passed to
            // the zone adjustment calls.
            sbName = (String) etm.getValueAt( p, 0 );

            for ( int i = 0; i < parameters.size(); i++ )
            {
                // The adjustment column for parameter i is 1 + 2i + 1 = 2 + 2i; parameter 1, for
                // example, reads column 4.
                valueStr = (String) etm.getValueAt( p, 1 + i * 2 + 1 );

                mp = (ModelParameter) parameters.get( i );

                // The first character selects the adjustment type, mirroring buildUpperRows. *1.2
                // stores a factor of 1.2, +0.5 an increment of 0.5, -0.5 an increment of -0.5, 3 a
                // plain value, and empty text removes the zone adjustment. Text that HecDouble
                // cannot turn into a defined number sets nothing, so any earlier adjustment stays
                // in place.
                if ( valueStr.startsWith( "*" ) )
                {
                    // Only the text after '*' is parsed, so *1.2 becomes 1.2.
                    newValue = new HecDouble( valueStr.substring( 1 ) );
                    if ( newValue.isDefined() )
                        this.forecast.setZoneAdjustment( sbName, mp,
                                                     AdjustmentType.FACTOR, newValue );
                }
                else if ( valueStr.startsWith( "+" ) )
                {
                    newValue = new HecDouble( valueStr.substring( 1 ) );
                    if ( newValue.isDefined() )
                        this.forecast.setZoneAdjustment( sbName, mp,
                                                     AdjustmentType.INCREMENT, newValue );
                }
                else if ( valueStr.startsWith( "-" ) )
                {
                    // Unlike '*' and '+', the minus sign is part of the number, so the whole text
                    // is parsed.
                    newValue = new HecDouble( valueStr );
                    if ( newValue.isDefined() )
                        this.forecast.setZoneAdjustment( sbName, mp,
                                                     AdjustmentType.INCREMENT, newValue );
                }
                else if ( valueStr.length() > 0 )
                {
                    newValue = new HecDouble( valueStr );
                    if ( newValue.isDefined() )
                        this.forecast.setZoneAdjustment( sbName, mp,
                                                     AdjustmentType.VALUE, newValue );
                }
                else
                {
                    // A blank cell removes the zone adjustment for this zone and parameter.
                    this.forecast.removeZoneAdjustment( sbName, mp );
                }
            }
        }

        // Second pass: element overrides from the lower table.
        this.lowerTable.setEditingEnabled( true );
        etm = (EditableTableModel) this.lowerTable.getModel();
        numRows = etm.getRowCount();

        for ( int p = 0; p < numRows; p++ )
        {
            BooleanCell useFlag = (BooleanCell) etm.getValueAt( p, 0 );

            sbName = (String) etm.getValueAt( p, 1 );

            // Checked rows store a value-type override for every parameter; unchecked rows drop
            // all of the element's adjustments for this method.
            if ( useFlag.isChecked() )
            {
                for ( int i = 0; i < parameters.size(); i++ )
                {
                    int colIndex = 2 + i * 2;
                    // The override column of parameter i is 3 + 2i; its base column, colIndex, is
                    // the fallback.
                    valueStr = (String) etm.getValueAt( p, colIndex + 1 );

                    mp = (ModelParameter) parameters.get( i );

                    HecDouble adjustValue = null;
                    try
                    {
                        // parseDouble only validates, and its result is discarded. Text it
                        // rejects, such as an empty cell, throws and sends control to the catch
                        // block, which falls back to the element value in the base column. A
                        // number that HecDouble still reports as undefined takes the same
                        // fallback. For example, an empty override beside a base of 12.5 stores
                        // 12.5.
                        Double.parseDouble( valueStr ); // validates the number format
                        adjustValue = new HecDouble( valueStr );
                        if ( !adjustValue.isDefined() )
                        {
                            valueStr = (String) etm.getValueAt( p, colIndex );
                            adjustValue = new HecDouble( valueStr );
                        }
                    }
                    catch ( NumberFormatException nfe )
                    {
                        valueStr = (String) etm.getValueAt( p, colIndex );
                        adjustValue = new HecDouble( valueStr );
                    }
                    finally
                    {
                        // Runs on every completed path through the try, so each parameter of a
                        // checked row is written as a value override: either the typed number or
                        // the base column value.
                        this.forecast.setElementAdjustment( sbName, mp,
                                                   AdjustmentType.VALUE, adjustValue );
                    }

                }
            }
            else
            {
                this.forecast.removeElementAdjustments( sbName, getMethod() );
            }
        }

    } // saveEdits()


    /**
     * Stores an override for every parameter of the given table row.
     * The entered value is used when defined, otherwise the element's own
     * parameter value. Then enables the row's columns.
     */
    private void applyRowValue( int p )
    {

        // Out-of-range row indices return without changing the forecast.
        if ( ( p < 0 ) || ( p >= this.lowerTable.getRowCount() ) )
        {
            return;
        }

        HecDouble adjustValue = null;
        String valueStr;
        String sbName;
        BasinComponent be;
        ModelParameter mp;
        List parameters = null;

        EditableTableModel lowerEtm = (EditableTableModel) this.lowerTable.getModel();

        sbName = (String) lowerEtm.getValueAt( p, 1 );
        // The element is fetched from the forecast by the name in column 1; below, it is cast to
        // BasinElement2 or Reach depending on the category.
        be = this.forecast.getBasin( sbName );

        parameters = this.forecast.getBasinParameters( this.method );

        // Loop through each column for this row
        for ( int i = 0; i < parameters.size(); i++ )
        {

            // Save the override value
            valueStr = (String) lowerEtm.getValueAt( p, 2 + i * 2 + 1 );

            // Reset for each parameter so a value from the previous parameter never carries over.
            // The override text was just read from column 3 + 2i.
            adjustValue = null;

            mp = (ModelParameter) parameters.get( i );

            // If overrides for this cell were present already.
            if ( ( valueStr != null ) && ( valueStr.length() > 0 ) )
            {
                adjustValue = new HecDouble( valueStr );
            }

            // Otherwise, use the element's own parameter value
            if ( ( valueStr == null ) || ( valueStr.length() < 1 )
                || !adjustValue.isDefined() )
            {

                // Reached when the text is missing, empty, or parses to an undefined value. The
                // undefined test never sees a null adjustValue, because when both text tests are
                // false adjustValue was assigned above. The fallback reads the element's own
                // parameter value, not the displayed base column that saveEdits uses.
                ParameterValue paramValue = null;

                if ( this.method.category().equals( ComputationMethodCategory.LOSS_RATE ) )
                {
                    paramValue = ( (BasinElement2) be ).getParameterValue( mp );
                }
                else if ( this.method.category().equals( ComputationMethodCategory.TRANSFORM ) )
                {
                    paramValue = ( (BasinElement2) be ).getParameterValue( mp );
                }
                else if ( this.method.category().equals( ComputationMethodCategory.BASEFLOW ) )
                {
                    paramValue = ( (BasinElement2) be ).getParameterValue( mp );
                }
                else if ( this.method.category().equals( ComputationMethodCategory.CANOPY ) )
                {
                    paramValue = ( (BasinElement2) be ).getParameterValue( mp );
                }
                else if ( this.method.category().equals( ComputationMethodCategory.SURFACE ) )
                {
                    paramValue = ( (BasinElement2) be ).getParameterValue( mp );
                }
                else if ( this.method.category().equals( ComputationMethodCategory.CHANNEL_ROUTE ) )
                {
                    paramValue = ( (Reach) be ).getParameterValue( mp );
                }

                // When the element has no value for the parameter, adjustValue is left as it was
                // and is stored that way: null for empty text, or the undefined number for
                // unparsable text.
                if ( paramValue != null )
                {
                    valueStr = paramValue.toString();

                    adjustValue = new HecDouble( valueStr );
                }
            }

            // Every parameter of the row gets a value-type override, so ticking a row pins the
            // whole row at once.
            this.forecast.setElementAdjustment( sbName, mp, AdjustmentType.VALUE, adjustValue );

        }

        // Enable all columns for this row
        updateRowEnabled( this.lowerTable, p, true );

    } // applyRowValue()


    /**
     * Clear all overrides for the given row and all parameters.
     * Called in response that a row was de-selected.
     */
    private void clearRowValue( int p )
    {

        // Runs when a row's check box is cleared; out-of-range rows return without change. It
        // removes every adjustment of the element for this method, then disables the row's value
        // columns.
        if ( ( p < 0 ) || ( p >= this.lowerTable.getRowCount() ) )
        {
            return;
        }

        String subbasinName;

        subbasinName = (String) ( (EditableTableModel) this.lowerTable.getModel() ).getValueAt( p, 1 );

        // Clear override values
        this.forecast.removeElementAdjustments( subbasinName, this.method );

        // Disable all columns for this row
        updateRowEnabled( this.lowerTable, p, false );

    } // clearRowValue()


    /**
     * Disable or enable all columns of the given row.
     * Queues a request to update the enable state.
     */
    private void updateRowEnabled( EditableTable table, int v, boolean enable )
    {

        // Both branches queue a RowEnabledUpdate on the event thread and differ only in the flag,
        // so the enable change happens after the current event has been handled.
        if ( enable )
        {
            SwingUtilities.invokeLater( new RowEnabledUpdate( this,
                                                              table, v, true ) );
        }
        else
        {
            SwingUtilities.invokeLater( new RowEnabledUpdate( this,
                                                              table, v, false ) );
        }

    } // updateRowEnabled()


    /** An event occurs from the override value table, the selected changes
      * or the override is clicked.
      * 
      */
    @Override
    public void tableChanged( TableModelEvent e )
    {

        // Only UPDATE events matter; inserts and deletes from row resizing are ignored. Events
        // raised while updating is set come from updateLowerTable refilling rows and are ignored
        // too.
        if ( e.getType() == TableModelEvent.UPDATE )
        {
            if ( this.updating )
            {
                return;
            }

            // Only the check box column acts here. Edits in value columns are not written to the
            // forecast here; they reach it through saveEdits. Whole-row updates report
            // TableModelEvent.ALL_COLUMNS, which is not 0, so they are ignored as well.
            int colIndex = e.getColumn();

            if ( colIndex == 0 ) // Override check box column
            {
                // Only the first row of the event is handled, which covers a single check box
                // click.
                int r = e.getFirstRow();
                EditableTableModel etm = (EditableTableModel) this.lowerTable.getModel();

                // A checked box applies overrides for every parameter of the row; an unchecked one
                // removes them.
                boolean usesOverride = ( (BooleanCell) etm.getValueAt( r, colIndex ) ).isChecked();
                if ( usesOverride )
                    applyRowValue( r );
                else
                    clearRowValue( r );
            }
        }

    } // tableChanged()


    /** A row was selected in the zone table.
      * 
      */
    @Override
    public void valueChanged( ListSelectionEvent e )
    {

        // Events in the middle of a selection gesture are skipped, so the lower table is rebuilt
        // once, when the selection settles.
        if ( e.getValueIsAdjusting() )
        {
            // Ignore on-going changes
            return;
        }

        updateLowerTable();

    } // valueChanged()


} // end class ForeParamEditorPanel
