/*
 * Non-modal dialog that renames one project component and edits its description. A constructor
 * classifies the given object through setTarget, keeping it in one typed reference field together
 * with its current name, an integer kind code in type and, for some kinds, its description.
 * buildTitle and getDefaultName branch on that code to produce the window title and a suggested
 * name. applyRename branches on it again to build the matching task, hand it to EngineExecutors
 * and close the dialog. close hides the window, nulls all twelve component references and disposes
 * it, whether reached from applyRename, cancel or a window-closing event.
 */
package hms.gui;

import hms.ChangeFlags;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.model.basin.Basin2;
import hms.model.basin.BasinModel;
import hms.model.basin.ZoneConfiguration;
import hms.model.data.DataManager;
import hms.model.data.PairedData;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.forecast.Forecast;
import hms.model.met.MetProxy;
import hms.model.montecarlo.MonteCarloAnalysis;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.analysis.Analysis;
import hms.model.project.analysis.AnalysisMethod;
import hms.model.project.optimizer.OptimizerTrial;
import hms.gui.widgets.ValueField;
import hms.util.EngineExecutors;
import hms.util.task.ForecastNoteTask;
import hms.util.task.RenameAnalysisTask;
import hms.util.task.RenameComponentTask;
import hms.util.task.RenameMonteCarloTask;
import hms.util.task.RenameRunTask;
import hms.util.task.RenameTrialTask;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * applyRename, editDescription and keyTyped read nameField, descriptionField and okButton, but no
 * method in this class assigns them, so they must be set before any of those handlers runs or a
 * NullPointerException follows.
 */
public class RenameDialog 
    extends JDialog
        implements KeyListener
{
    /* Kinds of component the dialog can rename. */
    final static int BASIN_PANEL = 0;
      
    /**
     * The kind codes 0 to 11 are compared with == in setTarget, applyRename, buildTitle and
     * getDefaultName; a code with no matching branch yields an empty title and default name and
     * submits no task.
     */
    final static int MET_PANEL = 1;
    
    final static int CONTROLSPEC_PANEL = 2;
    
    final static int TIMESERIESGAGE_PANEL = 3;
    
    final static int PAIREDDATA_PANEL = 4;
    
    final static int PARAMETERGRID_PANEL = 5;
    
    final static int RUN_PANEL = 6;
    
    final static int TRIAL_PANEL = 7;
    
    final static int ANALYSIS_PANEL = 8;
    
    /** Zone configuration of a basin */
    final static int BASINCONFIGURATION_PANEL = 9;
    
    /**
     * For this kind applyRename submits a ForecastNoteTask rather than one of the Rename tasks,
     * and buildTitle uses the forecast alternative label.
     */
    final static int FORECAST_PANEL = 10;
    
    final static int MONTECARLO_PANEL = 11;
    
    /** Kind of component being renamed */
    private int type = BASIN_PANEL;
    
    /** Basin reference */
    private Basin2 basin = null;
    
    /** Met Proxy reference */
    private MetProxy met = null;
    
    /** Control Specification reference */
    private ControlSpec control = null;
    
    /** Time Series Gage reference */
    private TimeSeriesGage gage = null;
    
    /** Paired Data reference */
    private PairedData pairedData = null;
    
    /** Parameter Grid reference */
    private ParameterGrid parameterGrid = null;
    
    /** Run reference */
    private Run run = null;
    
    /** Optimizer Trial reference */
    private OptimizerTrial trial = null;
    
    /** Analysis reference */
    private Analysis analysis = null;
    
    /** Zone Configuration reference */
    private ZoneConfiguration zoneConfiguration = null;
    
    /** Forecast reference */
    private Forecast forecast=null;
    
    /** Monte Carlo Analysis reference */
    private MonteCarloAnalysis monteCarlo = null;
    
    /** Current name of the component */
    String currentName;

    /** Description of the component, shown for editing */
    String currentDescription = "";
    
    /** OK Button */
    JButton okButton;
    
    /** Cancel Button */
    JButton cancelButton;
    
    /** Name Field Text */
    protected ValueField nameField;
    
    /** Description Field Text */
    protected ValueField descriptionField;
    
    /** Button that opens the description editor */
    protected JButton applyButton;
    
    /********************************************
    * 
    * dialog
    * Rename Dialog Constructor sets the target based on the type of the component passed in.
    * 
    ********************************************/
    public RenameDialog(Dialog dialog, Object object)
    {
        // The false argument makes the dialog non-modal, so the owning dialog keeps taking input
        // while this one is open.
        super(dialog, false);
        // setTarget only fills the reference, kind, name and description fields; it creates no
        // widgets.
        setTarget(object);
        // Enabling window events makes processWindowEvent receive them even when no WindowListener
        // is registered, which is what routes the close box through close.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);               
    }
    
    /********************************************
    * 
    * dialog
    * Rename Dialog Constructor for a zone configuration of the given basin.
    * 
    ********************************************/
    public RenameDialog(Dialog dialog, Object keyEvent, Object object)
    {       
        // Same non-modal setup as the one-argument constructor, for renaming a zone configuration
        // inside a basin.
        super(dialog, false);
        // Here keyEvent carries the zone configuration and object the basin; if keyEvent is
        // anything else, no field is set and type keeps its default BASIN_PANEL.
        setTarget(keyEvent, object);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);

    }
    
    /********************************************
    * 
    * clearReferences
    * Clears out all references and sets them to null.
    * 
    ********************************************/
    protected void clearReferences()
    {
        // Only the twelve component references are cleared; type, currentName, currentDescription
        // and the widget fields keep their values.
        basin = null;
        met = null;
        control = null;
        gage = null;
        pairedData = null;
        parameterGrid = null;
        run = null;
        trial = null;
        analysis = null;
        zoneConfiguration = null;
        forecast = null;
        monteCarlo = null;
    }
    
    
    /********************************************
    * 
    * close
    * Closes the dialog.
    * 
    ********************************************/
    public void close()
    {
        // The window is hidden before its state is torn down; dispose then releases its native
        // window resources.
        setVisible(false);
        // After this, buildTitle and getDefaultName would throw for the kinds that dereference a
        // stored object, such as gages, paired data, grids, analyses and zone configurations.
        clearReferences();
        dispose();
    }
    
    /********************************************
    * 
    * scheduleRefresh
    * Schedules to refresh the layout of the panel.
    * 
    ********************************************/
    public void scheduleRefresh()
    {
        // invokeLater queues the RenameLayout runnable on the event dispatch thread and returns at
        // once, so the layout is rebuilt after events already queued; the dialog is passed as both
        // of its constructor arguments.
        SwingUtilities.invokeLater(new RenameLayout(this, this));
    }
    
    /********************************************
    * 
    * editDescription
    * Opens a dialog to edit the description of the component.
    * 
    ********************************************/
    protected void editDescription(ActionEvent e)
    {

            Object title = null;
            // The editor receives the description field widget itself, the name as currently typed
            // rather than currentName, and a localized heading.
            DescriptionDialog descriptionDialog = new DescriptionDialog(RenameDialog.this,
                descriptionField, nameField.getText(), Messages.getString("RenameComp_CompDesc"));

            // A NullPointerException while showing the editor or making it editable is caught and
            // ignored, leaving the rename dialog open and unchanged.
            try
            {
                descriptionDialog.displayLater();
                descriptionDialog.setEditable(true);
            }
            catch (NullPointerException npe) {}
    }
    
    /********************************************
    * 
    * applyRename
    * Submits a rename task for the component; warns when the new name is empty.
    * 
    ********************************************/
    protected void applyRename(ActionEvent e)
    {
        // Both texts are read once up front; every branch passes the description on, through the
        // constructor for component renames and through setDescription for the other tasks.
        String newName = nameField.getText();
        String description = descriptionField.getText();
        // Only an empty name is rejected: a name of blanks, or one equal to currentName, still
        // submits a task. On rejection the dialog stays open and a warning goes to the display
        // list.
        if (newName.length() > 0)
        {
            // Each branch builds one task and hands it to EngineExecutors.submitParallel, and
            // nothing here waits for or checks its outcome. For gages, paired data and grids the
            // change flag comes from the stored object's subtype through getEquivalentCompType, so
            // those branches need gage, pairedData or parameterGrid to be non-null.
            if (type == BASIN_PANEL)
                EngineExecutors.submitParallel(
                    new RenameComponentTask(
                        ChangeFlags.BASIN, currentName, newName, description ));

            else if (type == BASINCONFIGURATION_PANEL)
            {
                // A zone configuration is renamed within a particular basin, so unlike the other
                // component renames the task is also given the basin stored by the three-argument
                // constructor.
                RenameComponentTask aaTask = new RenameComponentTask(ChangeFlags.ZONE_CONFIGURATION, currentName, newName, description);
                aaTask.setBasin(basin);
                EngineExecutors.submitParallel(aaTask);
            }
            else if (type == MET_PANEL)
                EngineExecutors.submitParallel(
                    new RenameComponentTask(
                        ChangeFlags.METEOROLOGY, currentName, newName, description ));

            else if (type == CONTROLSPEC_PANEL)
                EngineExecutors.submitParallel(
                    new RenameComponentTask(
                        ChangeFlags.CONTROL, currentName, newName, description ));

            else if (type == TIMESERIESGAGE_PANEL)
                EngineExecutors.submitParallel(
                    new RenameComponentTask(
                        TimeSeriesGageType.getEquivalentCompType(gage.getGageType()), currentName, newName, description));

            else if (type == PAIREDDATA_PANEL)
                EngineExecutors.submitParallel(
                    new RenameComponentTask(
                        PairedDataType.getEquivalentCompType(pairedData.getDataType()), currentName, newName, description));

            else if (type == PARAMETERGRID_PANEL)
                EngineExecutors.submitParallel(
                    new RenameComponentTask(
                        ParameterGridType.getEquivalentCompType(parameterGrid.getGridType()),
                        currentName, newName, description));

            else if (type == RUN_PANEL)
            {
                // Runs, trials, forecasts and Monte Carlo analyses use their own task classes,
                // built from the old and new names only, with the description set afterwards.
                RenameRunTask modelRename = new RenameRunTask(currentName, newName);
                modelRename.setDescription(description);
                EngineExecutors.submitParallel(modelRename);
            }

            else if (type == TRIAL_PANEL)
            {
                // A trial rename carries no trial type; only the names and description reach the
                // task.
                RenameTrialTask optimizerRename = new RenameTrialTask(currentName, newName);
                optimizerRename.setDescription(description);
                EngineExecutors.submitParallel(optimizerRename);
            }

            else if (type == ANALYSIS_PANEL)
            {
                // The analysis task also needs the analysis method, read from the stored Analysis
                // object before close clears it.
                RenameAnalysisTask analysisRename = new RenameAnalysisTask(currentName, newName, analysis.getAnalysisType());
                analysisRename.setDescription(description);
                EngineExecutors.submitParallel(analysisRename);
            }

            else if (type == FORECAST_PANEL)
            {
                // A forecast gets a ForecastNoteTask, which receives the same old and new names as
                // the rename tasks.
                ForecastNoteTask forecastNoteTask = new ForecastNoteTask(currentName, newName);
                forecastNoteTask.setDescription(description);
                EngineExecutors.submitParallel(forecastNoteTask);
            }

            else if (type == MONTECARLO_PANEL)
            {
                // As with runs and trials, the Monte Carlo task is identified by currentName; the
                // stored MonteCarloAnalysis object is not passed on.
                RenameMonteCarloTask monteCarloTask = new RenameMonteCarloTask(currentName, newName);
                monteCarloTask.setDescription(description);
                EngineExecutors.submitParallel(monteCarloTask);
            }
            
            // Closing happens after the task is built, so the task already holds the names,
            // description and, for zone configurations, the basin; if type matched no branch, the
            // dialog still closes with nothing submitted.
            close();
        }
        else
            ErrorProcessor.notifyError(Messages.getString("RenameComp_Message"),
                                         ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }
    
    /********************************************
    * 
    * cancel
    * Closes the dialog without applying changes.
    * 
    ********************************************/
    protected void cancel(ActionEvent e)
    {
        // Nothing is submitted; the typed name and description are discarded with the dialog.
        close();
    }
        
    /********************************************
    * 
    * setTarget
    * Sets the target to a zone configuration of the given basin.
    * 
    ********************************************/
    private void setTarget(Object keyEvent, Object object)
    {
        // currentDescription is not set on this path, so a zone configuration's description starts
        // as the empty string.
        if (keyEvent instanceof ZoneConfiguration)
        {
            type = BASINCONFIGURATION_PANEL;
            zoneConfiguration = (ZoneConfiguration)keyEvent;
            currentName = zoneConfiguration.getName();
            // The cast throws ClassCastException when object is neither a Basin2 nor null; a null
            // is stored as is and fails later when getDefaultName asks the basin for its model.
            basin = (Basin2)object;
        }
    }
    
    /********************************************
    * 
    * setTarget
    * Another setTarget method which sets the type of task based on the object passed in.
    * 
    ********************************************/
    private void setTarget(Object object)
    {
        // The branches are tested in order and the first instanceof match wins; null or an
        // unlisted type sets nothing, so type stays BASIN_PANEL while basin stays null.
        if (object instanceof Basin2)
        {
            type = BASIN_PANEL;
            basin = (Basin2)object;
            // Basins, meteorology, control specs, gages, paired data and grids are the kinds whose
            // description is copied into currentDescription for editing.
            currentName = basin.getName();
            currentDescription = basin.getDescription();
        }

        else if (object instanceof MetProxy)
        {
            type = MET_PANEL;
            met = (MetProxy)object;
            currentName = met.getName();
            currentDescription = met.getDescription();
        }

        else if (object instanceof ControlSpec)
        {
            type = CONTROLSPEC_PANEL;
            control = (ControlSpec)object;
            // Control specifications expose name() and description() instead of the getName and
            // getDescription getters used by the other kinds.
            currentName = control.name();
            currentDescription = control.description();
        }

        else if (object instanceof TimeSeriesGage)
        {
            type = TIMESERIESGAGE_PANEL;
            gage = (TimeSeriesGage)object;

            currentName = gage.getName();
            currentDescription = gage.getDescription();
        }

        else if (object instanceof PairedData)
        {
            type = PAIREDDATA_PANEL;
            pairedData = (PairedData)object;
            currentName = pairedData.getName();
            currentDescription = pairedData.getDescription();
        }

        else if (object instanceof ParameterGrid)
        {
            type = PARAMETERGRID_PANEL;
            parameterGrid = (ParameterGrid)object;
            currentName = parameterGrid.getName();
            currentDescription = parameterGrid.getDescription();
        }

        else if (object instanceof Run)
        {
            type = RUN_PANEL;
            run = (Run)object;
            // Runs and every kind after them copy no description, so currentDescription keeps its
            // empty default for them.
            currentName = run.getName();
        }

        else if (object instanceof OptimizerTrial)
        {
            type = TRIAL_PANEL;
            trial = (OptimizerTrial)object;
            currentName = trial.getName();
        }

        else if (object instanceof Analysis)
        {
            type = ANALYSIS_PANEL;
            analysis = (Analysis)object;
            currentName = analysis.getName();

        }

        else if (object instanceof Forecast)
        {
            type = FORECAST_PANEL;
            forecast = (Forecast)object;
            currentName = forecast.getName();
        }

        else if (object instanceof MonteCarloAnalysis)
        {
            type = MONTECARLO_PANEL;
            monteCarlo = (MonteCarloAnalysis)object;
            currentName = monteCarlo.getName();
        }
    }
    
    /********************************************
    * 
    * buildTitle
    * Builds the title name of the dialog based on the type of selected task.
    * 
    ********************************************/
    final String buildTitle()
    {
        // Starting from the empty string means an unmatched kind or subtype produces an empty
        // title instead of a label built only from the name.
        String buildName = "";

        // Basins, zone configurations, meteorology, control specs, runs, trials, forecasts and
        // Monte Carlo analyses use one fixed label each; the other kinds pick a label by subtype.
        if (type == BASIN_PANEL)
            buildName = Messages.getString("RenameComp_Title_Basin");

        else if (type == BASINCONFIGURATION_PANEL)
            buildName = Messages.getString("RenameComp_Title_ZoneConfiguration");

        else if (type == MET_PANEL)
            buildName = Messages.getString("RenameComp_Title_Met");

        else if (type == CONTROLSPEC_PANEL)
            buildName = Messages.getString("RenameComp_Title_Control");

        else if (type == TIMESERIESGAGE_PANEL)
        {
            // Each gage subtype has its own message key; a subtype not listed here leaves the
            // title empty.
            if (gage.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE))
                buildName = Messages.getString("RenameComp_Title_PrecipGage");

            else if (gage.getGageType().equals(TimeSeriesGageType.CROP_COEFFICIENT))
                buildName = Messages.getString("RenameComp_Title_CropGage");

            else if (gage.getGageType().equals(TimeSeriesGageType.FLOW_GAGE))
                buildName = Messages.getString("RenameComp_Title_DischargeGage");

            else if (gage.getGageType().equals(TimeSeriesGageType.SOLAR_RADIATION))
                buildName = Messages.getString("RenameComp_Title_RadiationGage");

            else if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE))
                buildName = Messages.getString("RenameComp_Title_TempGage");

            else if (gage.getGageType().equals(TimeSeriesGageType.SWE_GAGE))
                buildName = Messages.getString("RenameComp_Title_SweGage");

            else if (gage.getGageType().equals(TimeSeriesGageType.AIR_PRESSURE))
                buildName = Messages.getString("RenameComp_Title_AirPressureGage");

            else if (gage.getGageType().equals(TimeSeriesGageType.ALTITUDE))
                buildName = Messages.getString("RenameComp_Title_AltitudeGage");

            else if (gage.getGageType().equals(TimeSeriesGageType.CONCENTRATION))
                buildName = Messages.getString("RenameComp_Title_ConcentrationGage");

            else if (gage.getGageType().equals(TimeSeriesGageType.ET_GAGE))
                buildName = Messages.getString("RenameComp_Title_EtGage");

            else if (gage.getGageType().equals(TimeSeriesGageType.HUMIDITY))
                buildName = Messages.getString("RenameComp_Title_HumidityGage");

            else if (gage.getGageType().equals(TimeSeriesGageType.PERCENT))
                buildName = Messages.getString("RenameComp_Title_PercentGage");

            else if (gage.getGageType().equals(TimeSeriesGageType.SEDIMENT_LOAD))
                buildName = Messages.getString("RenameComp_Title_SedimentGage");

            else if (gage.getGageType().equals(TimeSeriesGageType.STAGE_GAGE))
                buildName = Messages.getString("RenameComp_Title_StageGage");

            else if (gage.getGageType().equals(TimeSeriesGageType.WINDSPEED))
                buildName = Messages.getString("RenameComp_Title_WindspeedGage");

            else if (gage.getGageType().equals(TimeSeriesGageType.SUNSHINE_HOURS))
                buildName = Messages.getString("RenameComp_Title_SunshineGage");
        }

        else if (type == PAIREDDATA_PANEL)
        {
            // Paired data follows the same pattern: one message key per table or pattern type, and
            // an unlisted type gives an empty title.
            if (pairedData.getDataType().equals(PairedDataType.STORAGE_OUTFLOW_TABLE))
                buildName = Messages.getString("RenameComp_Title_StorDisPaired");

            else if (pairedData.getDataType().equals(PairedDataType.ELEVATION_STORAGE_TABLE))
                buildName = Messages.getString("RenameComp_Title_ElevStorPaired");

            else if (pairedData.getDataType().equals(PairedDataType.ELEVATION_AREA_TABLE))
                buildName = Messages.getString("RenameComp_Title_ElevAreaPaired");

            else if (pairedData.getDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE))
                buildName = Messages.getString("RenameComp_Title_DiameterPercentPaired");

            else if (pairedData.getDataType().equals(PairedDataType.STAGE_FLOW_TABLE))
                buildName = Messages.getString("RenameComp_Title_ElevDisPaired");

            else if (pairedData.getDataType().equals(PairedDataType.INFLOW_DIVERSION_TABLE))
                buildName = Messages.getString("RenameComp_Title_InDivPaired");

            else if (pairedData.getDataType().equals(PairedDataType.DISTANCE_ELEVATION_TABLE))
                buildName = Messages.getString("RenameComp_Title_XSectPaired");

            else if (pairedData.getDataType().equals(PairedDataType.UHG_TABLE))
                buildName = Messages.getString("RenameComp_Title_UHPaired");

            else if (pairedData.getDataType().equals(PairedDataType.PERCENT_TABLE))
                buildName = Messages.getString("RenameComp_Title_SgraphPaired");

            else if (pairedData.getDataType().equals(PairedDataType.DURATION_PRECIP))
                buildName = Messages.getString("RenameComp_Title_DurPrecip");

            else if (pairedData.getDataType().equals(PairedDataType.ATI_MELTRATE))
                buildName = Messages.getString("RenameComp_Title_AtiMeltPaired");

            else if (pairedData.getDataType().equals(PairedDataType.ATI_COLDRATE))
                buildName = Messages.getString("RenameComp_Title_AtiColdPaired");

            else if (pairedData.getDataType().equals(PairedDataType.GROUNDMELT_PATTERN))
                buildName = Messages.getString("RenameComp_Title_GroundPaired");

            else if (pairedData.getDataType().equals(PairedDataType.EVAPORATION_PATTERN))
                buildName = Messages.getString("RenameComp_Title_EvapPaired");

            else if (pairedData.getDataType().equals(PairedDataType.PERCENT_PATTERN))
                buildName = Messages.getString("RenameComp_Title_MeltPaired");

            else if (pairedData.getDataType().equals(PairedDataType.PROBABILITY_DISTRIBUTION))
                buildName = Messages.getString("RenameComp_Title_Probability");
        }

        else if (type == PARAMETERGRID_PANEL)
        {
            // Grid titles likewise come from one key per grid type; any grid type without a branch
            // leaves the title empty.
            if (parameterGrid.getGridType().equals(ParameterGridType.PRECIPITATION))
                buildName = Messages.getString("RenameComp_Title_PrecipGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.TEMPERATURE))
                buildName = Messages.getString("RenameComp_Title_TempGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.SOLAR_RADIATION))
                buildName = Messages.getString("RenameComp_Title_RadiationGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.CROP_COEFFICIENT))
                buildName = Messages.getString("RenameComp_Title_CropGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY))
                buildName = Messages.getString("RenameComp_Title_StorCapGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.PERCOLATION_RATE))
                buildName = Messages.getString("RenameComp_Title_PerRateGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.STORAGE_COEFFICIENT))
                buildName = Messages.getString("RenameComp_Title_StorCoefGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.MOISTURE_DEFICIT))
                buildName = Messages.getString("RenameComp_Title_MoistDefGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.IMPERVIOUS_AREA))
                buildName = Messages.getString("RenameComp_Title_ImpAreaGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.SCS_CURVE_NUMBER))
                buildName = Messages.getString("RenameComp_Title_SCSGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.ELEVATION))
                buildName = Messages.getString("RenameComp_Title_ElevGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.COLD_CONTENT))
                buildName = Messages.getString("RenameComp_Title_ColdContGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.COLD_CONTENT_ATI))
                buildName = Messages.getString("RenameComp_Title_ColdAtiGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.MELT_RATE_ATI))
                buildName = Messages.getString("RenameComp_Title_MeltAtiGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.LIQUID_WATER_CONTENT))
                buildName = Messages.getString("RenameComp_Title_LiqWaterGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.SNOW_WATER_EQUIVALENT))
                buildName = Messages.getString("RenameComp_Title_SnowWaterGrid");

            else if (parameterGrid.getGridType().equals(ParameterGridType.WATER_CONTENT))
                buildName = Messages.getString("RenameComp_Title_WaterContent");

            else if (parameterGrid.getGridType().equals(ParameterGridType.WATER_POTENTIAL))
                buildName = Messages.getString("RenameComp_Title_WaterPotential");

            else if (parameterGrid.getGridType().equals(ParameterGridType.AIR_PRESSURE))
                buildName = Messages.getString("RenameComp_Title_AirPressure");

            else if (parameterGrid.getGridType().equals(ParameterGridType.HUMIDITY))
                buildName = Messages.getString("RenameComp_Title_Humidity");

            else if (parameterGrid.getGridType().equals(ParameterGridType.WIND_SPEED))
                buildName = Messages.getString("RenameComp_Title_Windspeed");

            else if (parameterGrid.getGridType().equals(ParameterGridType.ENERGY))
                buildName = Messages.getString("RenameComp_Title_Energy");

            else if (parameterGrid.getGridType().equals(ParameterGridType.ALBEDO))
                buildName = Messages.getString("RenameComp_Title_Albedo");

            else if (parameterGrid.getGridType().equals(ParameterGridType.SNOW_DEPTH))
                buildName = Messages.getString("RenameComp_Title_SnowDepth");

            else if (parameterGrid.getGridType().equals(ParameterGridType.FLOW_LENGTH))
                buildName = Messages.getString("RenameComp_Title_FlowLength");

            else if (parameterGrid.getGridType().equals(ParameterGridType.SLOPE))
                buildName = Messages.getString("RenameComp_Title_Slope");
        }

        else if (type == RUN_PANEL)
            buildName = Messages.getString("RenameComp_Title_Run");

        else if (type == TRIAL_PANEL)
            buildName = Messages.getString("RenameComp_Title_Trial");

        else if (type == ANALYSIS_PANEL)
        {
            // Only depth-area and frequency analyses get a label; an analysis of any other method
            // gets an empty title.
            if (analysis.getAnalysisType().equals(AnalysisMethod.DEPTH_AREA))
                buildName = Messages.getString("RenameComp_Title_DepthAreaAnalysis");

            else if (analysis.getAnalysisType().equals(AnalysisMethod.FREQUENCY))
                buildName = Messages.getString("RenameComp_Title_FreqAnalysis");
        }

        else if (type == FORECAST_PANEL)
            buildName = Messages.getString("RenameComp_Title_ForecastAlt");

        else if (type == MONTECARLO_PANEL)
            buildName= Messages.getString("RenameComp_Title_UncertaintyAnalysis");

        // The quoted name is appended only to a found label: with label L and currentName North
        // the title is L followed by a space and North in double quotes; with no label the whole
        // title stays empty.
        if (buildName.length() > 0)
            buildName = buildName.concat(" \"" + currentName + "\"");

        return buildName;
    }
    
    /********************************************
    * 
    * getDefaultName
    * Returns a default name based on the selected task type.
    * 
    ********************************************/
    final String getDefaultName()
    {
        // Each kind asks the project or the matching data manager for a suggested name, passing
        // the subtype or analysis method where names depend on it; an unmatched kind returns the
        // empty string.
        String defaultName = "";

        // Basin, meteorology, control, run, trial, forecast and Monte Carlo names need no stored
        // object; zone configurations, gages, paired data, grids and analyses read theirs first.
        if (type == BASIN_PANEL)
            defaultName = DataManager.getProject().defaultBasinName();

        else if (type == BASINCONFIGURATION_PANEL)
        {
            // The model is held only while the name is made.
            defaultName = basin.getModel().defaultConfigurationName();
            basin.release();
        }

        else if (type == MET_PANEL)
            defaultName = DataManager.getProject().defaultMetName();

        else if (type == CONTROLSPEC_PANEL)
            defaultName = DataManager.getProject().defaultControlName();

        else if (type == TIMESERIESGAGE_PANEL)
            defaultName = DataManager.getTimeSeriesGageManager().generateGageName(gage.getGageType());

        else if (type == PAIREDDATA_PANEL)
            defaultName = DataManager.getPairedDataManager().defaultName(pairedData.getDataType());

        else if (type == PARAMETERGRID_PANEL)
            defaultName = DataManager.getParameterGridManager().defaultName(parameterGrid.getGridType());

        else if (type == RUN_PANEL)
            defaultName = DataManager.getProject().defaultRunName();

        else if (type == TRIAL_PANEL)
            defaultName = DataManager.getProject().basinOptimizerManager().generateTrialName();

        else if (type == ANALYSIS_PANEL)
            defaultName = DataManager.getProject().getAnalysisManager().nextAvailableName(analysis.getAnalysisType());

        else if (type == FORECAST_PANEL)
            defaultName = DataManager.getProject().getForecastManager().generateDefaultName();

        else if (type == MONTECARLO_PANEL)
            defaultName = DataManager.getProject().getMonteCarloManager().nextDefaultName();

        return defaultName;
    }
    
    /********************************************
    * 
    * processWindowEvent
    * Closes the dialog when a window closing event is triggered.
    * 
    ********************************************/
    @Override
    public void processWindowEvent(WindowEvent windowevent)
    {
        // A closing request is handled by close and not passed to super, so WindowListeners
        // registered on the dialog never receive windowClosing; all other window events keep the
        // default dispatch.
        if(windowevent.getID() == WindowEvent.WINDOW_CLOSING)
            close();
        else
            super.processWindowEvent(windowevent);
    }

    /********************************************
    * 
    * keyPressed
    * An empty method of keyPressed that is currently unused.
    * 
    ********************************************/
    @Override
    public void keyPressed(KeyEvent e) {}

    
    /********************************************
    * 
    * keyReleased
    * An empty method of keyReleased that is currently unused.
    * 
    ********************************************/
    @Override
    public void keyReleased(KeyEvent e) {}

    /********************************************
    * 
    * keyTyped
    * Enables the OK button for applying the new name to tasks as long as the nameField
    * is not empty.
    * 
    ********************************************/
    @Override
    public void keyTyped(KeyEvent e)
    {
        // Enables OK exactly when the field holds at least one character, matching the empty-name
        // check in applyRename. Only typed keys update it, so text changed without a key event
        // leaves the button as it was.
        if (nameField.getText().length() > 0)
            okButton.setEnabled(true);
        else
            okButton.setEnabled(false);
    }
}
