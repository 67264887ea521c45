/*
 * Non-modal dialog that copies one project component under a new name and description. A
 * constructor sorts the source object into a numeric sourceType and records its name. buildTitle
 * and buildDefaultName then pick a localized title and a fresh default name for that type, and OK
 * turns the type into a copy task handed to the parallel executor. Closing goes through
 * closeDialog, which hides the window, drops every model reference and disposes it. Typed keys
 * keep OK enabled only while the name field is non-empty.
 */
package hms.gui;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.ChangeFlags;
import hms.model.basin.Basin2;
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
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.analysis.Analysis;
import hms.model.project.analysis.AnalysisMethod;
import hms.util.EngineExecutors;
import hms.util.task.ProjectItemTask;
import hms.util.task.ForecastUpdateTask;
import hms.util.task.AnalysisCopyTask;
import hms.util.task.MonteCarloCopyTask;
import hms.util.task.RunCopyTask;
import hms.util.task.TrialCopyTask;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import hms.gui.widgets.ValueField;

public class CopyComponentDialog
extends JDialog
implements KeyListener {
    /**
     * Holds the new component's name: OK refuses an empty value, and keyTyped enables or disables
     * the OK button from it.
     */
    protected ValueField nameField;
    /**
     * Holds the new description, typed in directly or edited through the DescriptionDialog that
     * onCopyComponent opens.
     */
    protected ValueField descField;
    protected JButton copyButton;
    protected JButton okButton;
    protected JButton cancelButton;
    /**
     * Type code set by bindSource or bindZoneSource: 0 basin, 1 meteorologic model, 2 control
     * specification, 3 time-series gage, 4 paired data, 5 parameter grid, 6 run, 7 optimizer
     * trial, 8 analysis, 9 zone configuration, 10 forecast, 11 Monte Carlo analysis. buildTitle,
     * buildDefaultName and onOkPressed all branch on it, so a new kind needs a branch in all
     * three.
     */
    private int sourceType;
    /**
     * Name read from the source at construction; each copy task receives it to find the item to
     * copy, and buildTitle shows it in quotes.
     */
    private String sourceName;
    /**
     * For type 0 this is the source itself; for type 9 it is the basin that owns the zone
     * configuration, used for the default name and as the copy task's target.
     */
    private Basin2 basin;
    private MetProxy met;
    private ControlSpec control;
    /**
     * The gage, paired data, grid and analysis references are kept because their subtypes choose
     * the title, the default name and the component type of the copy.
     */
    private TimeSeriesGage gage;
    private PairedData pairedData;
    private ParameterGrid paramGrid;
    private Run run;
    private OptimizerTrial trial;
    private Analysis analysis;
    private ZoneConfiguration zoneConfig;
    private Forecast forecast;
    private MonteCarloAnalysis monteCarlo;

    /**
     * Starts as type 0 with every reference null, then sorts the source; a source of none of the
     * listed classes keeps type 0 with a null sourceName. Mask 64 is AWT's window-event mask, so
     * processWindowEvent receives the close request.
     */
    public CopyComponentDialog(Frame parent, Object source) {
        super(parent, false);
        this.sourceType = 0;
        this.basin = null;
        this.met = null;
        this.control = null;
        this.gage = null;
        this.pairedData = null;
        this.paramGrid = null;
        this.run = null;
        this.trial = null;
        this.analysis = null;
        this.zoneConfig = null;
        this.forecast = null;
        this.monteCarlo = null;
        this.bindSource(source);
        this.enableEvents(64L);
    }

    /**
     * Same setup as the Frame constructor, but owned by a dialog.
     */
    public CopyComponentDialog(Dialog parent, Object source) {
        super(parent, false);
        this.sourceType = 0;
        this.basin = null;
        this.met = null;
        this.control = null;
        this.gage = null;
        this.pairedData = null;
        this.paramGrid = null;
        this.run = null;
        this.trial = null;
        this.analysis = null;
        this.zoneConfig = null;
        this.forecast = null;
        this.monteCarlo = null;
        this.bindSource(source);
        this.enableEvents(64L);
    }

    /**
     * Zone-configuration form: source must be the configuration and object2 its owning basin; any
     * other source keeps type 0 with a null sourceName.
     */
    public CopyComponentDialog(Dialog parent, Object source, Object object2) {
        super(parent, false);
        this.sourceType = 0;
        this.basin = null;
        this.met = null;
        this.control = null;
        this.gage = null;
        this.pairedData = null;
        this.paramGrid = null;
        this.run = null;
        this.trial = null;
        this.analysis = null;
        this.zoneConfig = null;
        this.forecast = null;
        this.monteCarlo = null;
        this.bindZoneSource(source, object2);
        this.enableEvents(64L);
    }

    /**
     * Nulls every model reference so the closed dialog no longer points into project data;
     * closeDialog is its only caller here.
     */
    protected void clearReferences() {
        this.basin = null;
        this.met = null;
        this.control = null;
        this.gage = null;
        this.pairedData = null;
        this.paramGrid = null;
        this.run = null;
        this.trial = null;
        this.analysis = null;
        this.zoneConfig = null;
        this.forecast = null;
        this.monteCarlo = null;
    }

    /**
     * Hide, clear references, then dispose; OK, Cancel and the window's close request all end
     * here.
     */
    public void closeDialog() {
        this.setVisible(false);
        this.clearReferences();
        this.dispose();
    }

    /**
     * Queues a CopyDialogInit on the Swing event thread, passing this dialog twice, so callers
     * need not be on that thread themselves.
     */
    public void showLater() {
        SwingUtilities.invokeLater(new CopyDialogInit(this, this));
    }

    /**
     * Opens a DescriptionDialog that edits descField, labeled with the current name text; a
     * NullPointerException while showing it is swallowed and this dialog carries on unchanged.
     */
    protected void onCopyComponent(ActionEvent event) {
        Object parentFrame = null;
        DescriptionDialog dialog2 = new DescriptionDialog(this, this.descField, this.nameField.getText(), Messages.a("CopyComp_CompDesc"));
        try {
            dialog2.displayLater();
        }
        catch (NullPointerException e) {
            // empty catch block
        }
    }

    /**
     * With a non-empty name, builds the task matching sourceType and submits it through
     * EngineExecutors.submitParallel, so the copy runs off the event thread and this method
     * returns at once. An empty name only posts a warning to the display list and leaves the
     * dialog open for another try.
     */
    protected void onOkPressed(ActionEvent event) {
        ProjectItemTask task3;
        String name = this.nameField.getText();
        String desc = this.descField.getText();
        if (name.length() > 0) {
            if (this.sourceType == 0) {
                // Basin, meteorologic model and control copies share ProjectItemTask and differ
                // only in the change flag passed to it.
                task3 = new ProjectItemTask(ChangeFlags.BASIN, this.sourceName, name, desc);
                EngineExecutors.submitParallel(task3);
            } else if (this.sourceType == 9) {
                task3 = new ProjectItemTask(ChangeFlags.ZONE_CONFIGURATION, this.sourceName, name, desc);
                // A zone configuration belongs to a basin, so the task is also given that basin as
                // its target.
                task3.setTarget(this.basin);
                EngineExecutors.submitParallel(task3);
            } else if (this.sourceType == 1) {
                task3 = new ProjectItemTask(ChangeFlags.METEOROLOGIC_MODEL, this.sourceName, name, desc);
                EngineExecutors.submitParallel(task3);
            } else if (this.sourceType == 2) {
                task3 = new ProjectItemTask(ChangeFlags.CONTROL_SPECIFICATION, this.sourceName, name, desc);
                EngineExecutors.submitParallel(task3);
            } else if (this.sourceType == 3) {
                // For gages, paired data and grids the component type is not fixed: it is derived
                // from the item's own subtype through the matching type class, so the copy keeps
                // the source's kind.
                task3 = new ProjectItemTask(TimeSeriesGageType.getEquivalentCompType(this.gage.getGageType()), this.sourceName, name, desc);
                EngineExecutors.submitParallel(task3);
            } else if (this.sourceType == 4) {
                task3 = new ProjectItemTask(PairedDataType.toCompType(this.pairedData.getDataType()), this.sourceName, name, desc);
                EngineExecutors.submitParallel(task3);
            } else if (this.sourceType == 5) {
                task3 = new ProjectItemTask(ParameterGridType.getEquivalentCompType(this.paramGrid.getGridType()), this.sourceName, name, desc);
                EngineExecutors.submitParallel(task3);
            } else if (this.sourceType == 6) {
                // Runs, forecasts, trials and Monte Carlo analyses use their own copy tasks, built
                // from the source name, with the new name and description set afterwards.
                RunCopyTask runTask = new RunCopyTask(this.sourceName);
                runTask.setNewName(name);
                runTask.setDescription(desc);
                EngineExecutors.submitParallel(runTask);
            } else if (this.sourceType == 10) {
                ForecastUpdateTask forecastTask = new ForecastUpdateTask(this.sourceName);
                forecastTask.setNewName(name);
                forecastTask.setDescription(desc);
                EngineExecutors.submitParallel(forecastTask);
            } else if (this.sourceType == 7) {
                TrialCopyTask trial = new TrialCopyTask(this.sourceName);
                trial.setNewName(name);
                trial.setDescription(desc);
                EngineExecutors.submitParallel(trial);
            } else if (this.sourceType == 8) {
                // An analysis copy also passes the analysis method along with the source name.
                AnalysisCopyTask analysisTask = new AnalysisCopyTask(this.sourceName, this.analysis.getAnalysisType());
                analysisTask.setNewName(name);
                analysisTask.setDescription(desc);
                EngineExecutors.submitParallel(analysisTask);
            } else if (this.sourceType == 11) {
                MonteCarloCopyTask monteCarloTask = new MonteCarloCopyTask(this.sourceName);
                monteCarloTask.setNewName(name);
                monteCarloTask.setDescription(desc);
                EngineExecutors.submitParallel(monteCarloTask);
            }
            // Reached for every type code, including one that matched no branch, in which case
            // nothing was submitted.
            this.closeDialog();
        } else {
            // Returning here skips closeDialog, which is why the dialog stays open after an empty
            // name.
            ErrorProcessor.notifyError(Messages.a("CopyComp_Message"), ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            return;
        }
        this.closeDialog();
    }

    protected void onCancelPressed(ActionEvent event) {
        this.closeDialog();
    }

    private void bindZoneSource(Object source, Object object2) {
        // Only a ZoneConfiguration source is bound; object2 is then cast to Basin2 with no type
        // test, so any other object there throws ClassCastException.
        if (source instanceof ZoneConfiguration) {
            this.sourceType = 9;
            this.zoneConfig = (ZoneConfiguration)source;
            this.sourceName = this.zoneConfig.getName();
            this.basin = (Basin2)object2;
        }
    }

    /**
     * Tests the source against each class in turn and keeps the first match, so order only matters
     * for an object that is an instance of more than one listed class.
     */
    private void bindSource(Object source) {
        if (source instanceof Basin2) {
            this.sourceType = 0;
            this.basin = (Basin2)source;
            this.sourceName = this.basin.getName();
        } else if (source instanceof MetProxy) {
            this.sourceType = 1;
            this.met = (MetProxy)source;
            this.sourceName = this.met.getName();
        } else if (source instanceof ControlSpec) {
            this.sourceType = 2;
            this.control = (ControlSpec)source;
            this.sourceName = this.control.name();
        } else if (source instanceof TimeSeriesGage) {
            this.sourceType = 3;
            this.gage = (TimeSeriesGage)source;
            this.sourceName = this.gage.getGageName();
        } else if (source instanceof PairedData) {
            this.sourceType = 4;
            this.pairedData = (PairedData)source;
            this.sourceName = this.pairedData.getName();
        } else if (source instanceof ParameterGrid) {
            this.sourceType = 5;
            this.paramGrid = (ParameterGrid)source;
            // A grid's name is taken from its B part, not from a plain name getter.
            this.sourceName = this.paramGrid.getBPart();
        } else if (source instanceof Run) {
            this.sourceType = 6;
            this.run = (Run)source;
            this.sourceName = this.run.getName();
        } else if (source instanceof Forecast) {
            this.sourceType = 10;
            this.forecast = (Forecast)source;
            this.sourceName = this.forecast.getName();
        } else if (source instanceof OptimizerTrial) {
            this.sourceType = 7;
            this.trial = (OptimizerTrial)source;
            this.sourceName = this.trial.getTrialName();
        } else if (source instanceof Analysis) {
            this.sourceType = 8;
            this.analysis = (Analysis)source;
            this.sourceName = this.analysis.getName();
        } else if (source instanceof MonteCarloAnalysis) {
            this.sourceType = 11;
            this.monteCarlo = (MonteCarloAnalysis)source;
            this.sourceName = this.monteCarlo.getName();
        }
    }

    /**
     * Chooses a localized title key by sourceType and, for gages, paired data, grids and analyses,
     * by their subtype. For example, a run named Storm gives the run title text, a space, then
     * "Storm" in quotes.
     */
    final String buildTitle() {
        String message = "";
        if (this.sourceType == 0) {
            message = Messages.a("CopyComp_Title_Basin");
        } else if (this.sourceType == 9) {
            message = Messages.a("CopyComp_Title_ZoneConfiguration");
        } else if (this.sourceType == 1) {
            message = Messages.a("CopyComp_Title_Met");
        } else if (this.sourceType == 2) {
            message = Messages.a("CopyComp_Title_Control");
        } else if (this.sourceType == 3) {
            // Gage types are compared with equals one after another and the first match wins; a
            // type with no branch leaves the title empty.
            if (this.gage.getGageType().equals(TimeSeriesGageType.AIR_PRESSURE)) {
                message = Messages.a("CopyComp_Title_AirPressureGage");
            } else if (this.gage.getGageType().equals(TimeSeriesGageType.ALTITUDE)) {
                message = Messages.a("CopyComp_Title_AltitudeGage");
            } else if (this.gage.getGageType().equals(TimeSeriesGageType.CONCENTRATION)) {
                message = Messages.a("CopyComp_Title_ConcentrationGage");
            } else if (this.gage.getGageType().equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
                message = Messages.a("CopyComp_Title_CropGage");
            } else if (this.gage.getGageType().equals(TimeSeriesGageType.ET_GAGE)) {
                message = Messages.a("CopyComp_Title_EtGage");
            } else if (this.gage.getGageType().equals(TimeSeriesGageType.FLOW_GAGE)) {
                message = Messages.a("CopyComp_Title_DischargeGage");
            } else if (this.gage.getGageType().equals(TimeSeriesGageType.HUMIDITY)) {
                message = Messages.a("CopyComp_Title_HumidityGage");
            } else if (this.gage.getGageType().equals(TimeSeriesGageType.PERCENT)) {
                message = Messages.a("CopyComp_Title_PercentGage");
            } else if (this.gage.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE)) {
                message = Messages.a("CopyComp_Title_PrecipGage");
            } else if (this.gage.getGageType().equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
                message = Messages.a("CopyComp_Title_SedimentGage");
            } else if (this.gage.getGageType().equals(TimeSeriesGageType.SOLAR_RADIATION)) {
                message = Messages.a("CopyComp_Title_RadiationGage");
            } else if (this.gage.getGageType().equals(TimeSeriesGageType.STAGE_GAGE)) {
                message = Messages.a("CopyComp_Title_StageGage");
            } else if (this.gage.getGageType().equals(TimeSeriesGageType.SWE_GAGE)) {
                message = Messages.a("CopyComp_Title_SweGage");
            } else if (this.gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
                message = Messages.a("CopyComp_Title_TempGage");
            } else if (this.gage.getGageType().equals(TimeSeriesGageType.WINDSPEED)) {
                message = Messages.a("CopyComp_Title_WindGage");
            } else if (this.gage.getGageType().equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
                message = Messages.a("CopyComp_Title_SunshineGage");
            }
        } else if (this.sourceType == 4) {
            if (this.pairedData.getDataType().equals(PairedDataType.STORAGE_OUTFLOW_TABLE)) {
                message = Messages.a("CopyComp_Title_StorDisPaired");
            } else if (this.pairedData.getDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
                message = Messages.a("CopyComp_Title_DiameterPercent");
            } else if (this.pairedData.getDataType().equals(PairedDataType.ELEVATION_STORAGE_TABLE)) {
                message = Messages.a("CopyComp_Title_ElevStorPaired");
            } else if (this.pairedData.getDataType().equals(PairedDataType.ELEVATION_AREA_TABLE)) {
                message = Messages.a("CopyComp_Title_ElevAreaPaired");
            } else if (this.pairedData.getDataType().equals(PairedDataType.STAGE_FLOW_TABLE)) {
                message = Messages.a("CopyComp_Title_ElevDisPaired");
            } else if (this.pairedData.getDataType().equals(PairedDataType.INFLOW_DIVERSION_TABLE)) {
                message = Messages.a("CopyComp_Title_InDivPaired");
            } else if (this.pairedData.getDataType().equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
                message = Messages.a("CopyComp_Title_XSectPaired");
            } else if (this.pairedData.getDataType().equals(PairedDataType.UHG_TABLE)) {
                message = Messages.a("CopyComp_Title_UHPaired");
            } else if (this.pairedData.getDataType().equals(PairedDataType.PERCENT_TABLE)) {
                message = Messages.a("CopyComp_Title_SgraphPaired");
            } else if (this.pairedData.getDataType().equals(PairedDataType.DURATION_PRECIP)) {
                message = Messages.a("CopyComp_Title_DurPrecip");
            } else if (this.pairedData.getDataType().equals(PairedDataType.ATI_MELTRATE)) {
                message = Messages.a("CopyComp_Title_AtiMeltPaired");
            } else if (this.pairedData.getDataType().equals(PairedDataType.ATI_COLDRATE)) {
                message = Messages.a("CopyComp_Title_AtiColdPaired");
            } else if (this.pairedData.getDataType().equals(PairedDataType.GROUNDMELT_PATTERN)) {
                message = Messages.a("CopyComp_Title_GroundPaired");
            } else if (this.pairedData.getDataType().equals(PairedDataType.EVAPORATION_PATTERN)) {
                message = Messages.a("CopyComp_Title_EvapPaired");
            } else if (this.pairedData.getDataType().equals(PairedDataType.PERCENT_PATTERN)) {
                message = Messages.a("CopyComp_Title_MeltPaired");
            } else if (this.pairedData.getDataType().equals(PairedDataType.PROBABILITY_DISTRIBUTION)) {
                message = Messages.a("CopyComp_Title_Probability");
            }
        } else if (this.sourceType == 5) {
            if (this.paramGrid.getGridType().equals(ParameterGridType.PRECIPITATION)) {
                message = Messages.a("CopyComp_Title_PrecipGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.TEMPERATURE)) {
                message = Messages.a("CopyComp_Title_TempGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.SOLAR_RADIATION)) {
                message = Messages.a("CopyComp_Title_RadiationGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.CROP_COEFFICIENT)) {
                message = Messages.a("CopyComp_Title_CropGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.STORAGE_CAPACITY)) {
                message = Messages.a("CopyComp_Title_StorCapGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.PERCOLATION_RATE)) {
                message = Messages.a("CopyComp_Title_PerRateGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.STORAGE_COEFFICIENT)) {
                message = Messages.a("CopyComp_Title_StorCoefGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.MOISTURE_DEFICIT)) {
                message = Messages.a("CopyComp_Title_MoistDefGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.IMPERVIOUS_AREA)) {
                message = Messages.a("CopyComp_Title_ImpAreaGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.SCS_CURVE_NUMBER)) {
                message = Messages.a("CopyComp_Title_SCSGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.ELEVATION)) {
                message = Messages.a("CopyComp_Title_ElevGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.COLD_CONTENT)) {
                message = Messages.a("CopyComp_Title_ColdContGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.COLD_CONTENT_ATI)) {
                message = Messages.a("CopyComp_Title_ColdAtiGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.MELT_RATE_ATI)) {
                message = Messages.a("CopyComp_Title_MeltAtiGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.LIQUID_WATER_CONTENT)) {
                message = Messages.a("CopyComp_Title_LiqWaterGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.SNOW_WATER_EQUIVALENT)) {
                message = Messages.a("CopyComp_Title_SnowWaterGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.WATER_CONTENT)) {
                message = Messages.a("CopyComp_Title_WaterContentGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.WATER_POTENTIAL)) {
                message = Messages.a("CopyComp_Title_WaterPotentialGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.AIR_PRESSURE)) {
                message = Messages.a("CopyComp_Title_AirPressureGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.HUMIDITY)) {
                message = Messages.a("CopyComp_Title_HumidityGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.WIND_SPEED)) {
                message = Messages.a("CopyComp_Title_WindspeedGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.ENERGY)) {
                message = Messages.a("CopyComp_Title_EnergyGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.ALBEDO)) {
                message = Messages.a("CopyComp_Title_AlbedoGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.SNOW_DEPTH)) {
                message = Messages.a("CopyComp_Title_SnowDepthGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.FLOW_LENGTH)) {
                message = Messages.a("CopyComp_Title_FlowLengthGrid");
            } else if (this.paramGrid.getGridType().equals(ParameterGridType.SLOPE)) {
                message = Messages.a("CopyComp_Title_SlopeGrid");
            }
        } else if (this.sourceType == 6) {
            message = Messages.a("CopyComp_Title_Run");
        } else if (this.sourceType == 10) {
            message = Messages.a("CopyComp_Title_ForecastAlt");
        } else if (this.sourceType == 7) {
            message = Messages.a("CopyComp_Title_Trial");
        } else if (this.sourceType == 8) {
            // Only depth-area and frequency analyses have titles; another method leaves the title
            // empty.
            if (this.analysis.getAnalysisType().equals(AnalysisMethod.DEPTH_AREA)) {
                message = Messages.a("CopyComp_Title_DepthAreaAnalysis");
            } else if (this.analysis.getAnalysisType().equals(AnalysisMethod.FREQUENCY)) {
                message = Messages.a("CopyComp_Title_FreqAnalysis");
            }
        } else if (this.sourceType == 11) {
            message = Messages.a("CopyComp_Title_UncertaintyAnalysis");
        }
        // The quoted name is appended only when a title was found, so an unmatched subtype yields
        // an empty string rather than a bare name.
        if (message.length() > 0) {
            message = String.valueOf(message) + " \"" + this.sourceName + "\"";
        }
        return message;
    }

    /**
     * Asks the project, or the data manager for the source's kind, for an unused name; for gages,
     * paired data, grids and analyses the subtype is passed along so the manager can name within
     * that kind. A type matching no branch returns an empty string.
     */
    final String buildDefaultName() {
        String message = "";
        if (this.sourceType == 0) {
            message = DataManager.getProject().defaultBasinName();
        } else if (this.sourceType == 9) {
            // The model is held only while the name is made.
            message = this.basin.getModel().defaultConfigurationName();
            this.basin.release();
        } else if (this.sourceType == 1) {
            message = DataManager.getProject().defaultMetName();
        } else if (this.sourceType == 2) {
            message = DataManager.getProject().defaultControlName();
        } else if (this.sourceType == 3) {
            message = DataManager.getTimeSeriesGageManager().generateGageName(this.gage.getGageType());
        } else if (this.sourceType == 4) {
            message = DataManager.getPairedDataManager().defaultName(this.pairedData.getDataType());
        } else if (this.sourceType == 5) {
            message = DataManager.getParameterGridManager().generateGridName(this.paramGrid.getGridType());
        } else if (this.sourceType == 6) {
            message = DataManager.getProject().defaultRunName();
        } else if (this.sourceType == 10) {
            message = DataManager.getProject().getForecastManager().generateDefaultName();
        } else if (this.sourceType == 7) {
            message = DataManager.getProject().basinOptimizerManager().generateTrialName();
        } else if (this.sourceType == 8) {
            message = DataManager.getProject().getAnalysisManager().nextAvailableName(this.analysis.getAnalysisType());
        } else if (this.sourceType == 11) {
            message = DataManager.getProject().getMonteCarloManager().nextDefaultName();
        }
        return message;
    }

    @Override
    public void processWindowEvent(WindowEvent event) {
        // Event id 201 is WindowEvent.WINDOW_CLOSING, so closing the window runs closeDialog
        // instead of JDialog's own handling; other window events pass through.
        if (event.getID() == 201) {
            this.closeDialog();
        } else {
            super.processWindowEvent(event);
        }
    }

    /**
     * Pressed and released keys are ignored; only keyTyped updates the OK button.
     */
    @Override
    public void keyPressed(KeyEvent event) {
    }

    @Override
    public void keyReleased(KeyEvent event) {
    }

    /**
     * Re-reads the name field on each typed key: empty text disables OK, any other text enables
     * it.
     */
    @Override
    public void keyTyped(KeyEvent event) {
        if (this.nameField.getText().length() > 0) {
            this.okButton.setEnabled(true);
        } else {
            this.okButton.setEnabled(false);
        }
    }
}
