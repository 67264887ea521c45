/*
 * Collects a name and description for one new model component of a given kind and hands them to a
 * background creation task. The constructor records the kind. initializeLater then posts a
 * DialogBuilder to the Swing event thread, which fills the package-access fields, shows the dialog
 * and routes button presses back to onCreate, onCancel and onOpenEditor. titleForKind and
 * defaultNameForKind turn the kind into the window title and the pre-filled name. Cancel, a
 * successful Create and the window's close box all end in close(), which hides the window, drops
 * the held source object and disposes it.
 */
package hms.gui;

import hms.ChangeFlags;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.Messages;
import hms.model.data.DataManager;
import hms.model.data.PairedDataType;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGageType;
import hms.gui.widgets.ValueField;
import hms.util.EngineExecutors;
import hms.util.task.CreateDataTask;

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
 * Dialog that supports the creation of new model components.
 *
 */
public class TableEditor extends JDialog implements KeyListener {

    /** Component kind:  basin, met, control, gage. */
    private ChangeFlags componentKind = ChangeFlags.NONE;
    /** Optional object handed to the create task. */
    private Object sourceObject = null;
     //The following fields need package access for the builder.
    /** Item naming field. */
    protected ValueField nameField;
    /** Description field. */
    protected ValueField descField;
    /** Action button to open description editor. */
    protected JButton editorButton;
    /** Action button to create an item. */
    protected JButton createButton;
    /** Action button to close the wizard. */
    protected JButton cancelButton;

    /**
     * The owner is another dialog, and modality starts off false; DialogBuilder switches the
     * dialog to modal just before showing it.
     */
    public TableEditor(Dialog d, ChangeFlags componentKind) {
        super(d, false);
        this.componentKind = componentKind;
        // Makes sure window events reach processWindowEvent below, where WINDOW_CLOSING is
        // redirected to close().
        enableEvents( AWTEvent.WINDOW_EVENT_MASK );
    }

    /** Dispose of this window more completely than the dispose() method. */
    public void close() {
        // Hides before disposing, with clearSourceObject in between, so a closed dialog keeps no
        // reference to the payload whichever path closed it.
        setVisible(false);
        clearSourceObject();
        dispose();
    }

    /** Dispose of the reference to the object handed to the
     *  create task.
     */
    protected void clearSourceObject() {
        sourceObject = null;
    }

	/** Initialize dialog, generate GUI in the awt thread. */
	public void initializeLater() {
		// The same instance is both the dialog being built and the listener for the name field's
		// key events.
		Runnable r = new DialogBuilder(this, this);
		// invokeLater returns at once, so nameField, descField and the buttons are still null when
		// this method returns; no caller may touch them until the builder has run on the event
		// thread.
		SwingUtilities.invokeLater(r);
	}
	
	/** Detect cancel command.  The builder must allow this package
	 *  access.
	 */
	protected void onCancel(ActionEvent e) { close(); }
	
	/** Detect create command.  The builder must allow this package
	 *  access.
	 */
	protected void onCreate(ActionEvent e) {
        // Reading both fields needs the builder to have run; this handler is reachable only
        // through the Create button or Enter as the default button, and both exist only after
        // that.
        String componentName = nameField.getText();
        String componentDescription = descField.getText();
        // An empty name is the only input rejected here: a name of a single space has length 1 and
        // passes, and the description may be empty.
        if (componentName.length() > 0) {
			// The task receives the component kind unchanged, so a kind holding several flags
			// reaches it whole, even though titleForKind and defaultNameForKind used only the
			// first match for display.
			CreateDataTask cct = new CreateDataTask(componentKind,
													componentName,
													componentDescription);
            // A payload is attached only while a source object is held; otherwise the task is
            // built with the three values alone.
            if (sourceObject != null) {
	            cct.setPayload(sourceObject);
            }
			// close() follows the submission directly, so this dialog neither waits for the task
			// nor looks at its outcome.
			EngineExecutors.submitParallel(cct);
			close();
		} else {
			// On an empty name a warning goes to the error display list and the dialog stays open
			// so the user can type a name and press Create again.
			ErrorProcessor.notifyError(Messages.getString("NewComp_Message"), ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		}
	}
	
	/** Detect open description editor command.  The builder must allow this
	 *  package access.
	 */
	protected void onOpenEditor(ActionEvent e) {
        Object topLevel = null;
        // The description dialog receives this dialog, the description field itself, the name text
        // as it stands at this moment and a localized caption.
        DescriptionDialog dd = new DescriptionDialog(
					this,
					descField,
					nameField.getText(),
					(Messages.getString("NewComp_CompDesc")));
        // A NullPointerException from either call is swallowed, leaving the create dialog open and
        // usable; any other exception still propagates to the event thread.
        try {
			dd.displayLater();
			dd.setEditable(true);
		} catch (NullPointerException ignored) {
			//ignored
		}
	}

    /** Uses the object kind information to provide a title for the
     *  wizard.
     *
     * @return String localized title for the wizard based on component type.
     */
    final String titleForKind() {
        // Starts empty, so a kind that contains none of the flags below gives an empty window
        // title.
        String returnValue = "";
        // The flags are tested in a fixed order and the first one the kind contains wins; for
        // example, a kind holding both BASIN and MET gets the basin title and the MET test is
        // never reached.
        if ((componentKind).contains(ChangeFlags.BASIN)) {
            returnValue = Messages.getString("NewComp_Title_Basin");
        } else if (componentKind.contains(ChangeFlags.MET)) {
            returnValue = Messages.getString("NewComp_Title_Met");
        } else if (componentKind.contains(ChangeFlags.CONTROL)) {
            returnValue = Messages.getString("NewComp_Title_Control");
        } else if (componentKind.contains(ChangeFlags.PRECIP_GAGE)) {
            // Gage kinds follow the three model kinds, each mapped to its own localized title key.
            returnValue = Messages.getString("NewComp_Title_PrecipGage");
        } else if (componentKind.contains(ChangeFlags.FLOW_GAGE)) {
            returnValue = Messages.getString("NewComp_Title_DischargeGage");
        } else if (componentKind.contains(ChangeFlags.STAGE_GAGE)) {
            returnValue = Messages.getString("NewComp_Title_StageGage");
        } else if (componentKind.contains(ChangeFlags.CROP_COEFFICIENT_GAGE)) {
            returnValue = Messages.getString("NewComp_Title_CropGage");
        } else if (componentKind.contains(ChangeFlags.SOLAR_RADIATION_GAGE)) {
            returnValue = Messages.getString("NewComp_Title_RadiationGage");
        } else if (componentKind.contains(ChangeFlags.TEMPERATURE_GAGE)) {
            returnValue = Messages.getString("NewComp_Title_TempGage");
        } else if (componentKind.contains(ChangeFlags.SWE_GAGE)) {
            returnValue = Messages.getString("NewComp_Title_SweGage");
        } else if (componentKind.contains(ChangeFlags.WINDSPEED_GAGE)) {
            returnValue = Messages.getString("NewComp_Title_WindGage");
        } else if (componentKind.contains(ChangeFlags.SEDIMENT_LOAD_GAGE)) {
            returnValue = Messages.getString("NewComp_Title_SedLoadGage");
        } else if (componentKind.contains(ChangeFlags.CONCENTRATION_GAGE)) {
            returnValue = Messages.getString("NewComp_Title_ConcentrationGage");
        } else if (componentKind.contains(ChangeFlags.AIR_PRESSURE_GAGE)) {
            returnValue = Messages.getString("NewComp_Title_AirPressureGage");
        } else if (componentKind.contains(ChangeFlags.HUMIDITY_GAGE)) {
            returnValue = Messages.getString("NewComp_Title_HumidityGage");
        } else if (componentKind.contains(ChangeFlags.ALTITUDE_GAGE)) {
            returnValue = Messages.getString("NewComp_Title_AltitudeGage");
        } else if (componentKind.contains(ChangeFlags.ET_GAGE)) {
            returnValue = Messages.getString("NewComp_Title_EtGage");
        } else if (componentKind.contains(ChangeFlags.PERCENT_GAGE)) {
            returnValue = Messages.getString("NewComp_Title_PercentGage");
        } else if (componentKind.contains(ChangeFlags.SUNSHINE_HOURS_GAGE)) {
            returnValue = Messages.getString("NewComp_Title_SunshineGage");
        } else if (componentKind.contains(ChangeFlags.DIAMETER_PERCENT_TABLE)) {
            // Paired-data kinds start here; DIAMETER_PERCENT_TABLE comes first in this chain but
            // after ELEVATION_AREA_TABLE in defaultNameForKind, which matters only for a kind
            // holding more than one of these flags.
            returnValue = Messages.getString("NewComp_Title_DiamPercentPaired");
        } else if (componentKind.contains(ChangeFlags.STORAGE_OUTFLOW_TABLE)) {
            returnValue = Messages.getString("NewComp_Title_StorDisPaired");
        } else if (componentKind.contains(ChangeFlags.ELEVATION_STORAGE_TABLE)) {
            returnValue = Messages.getString("NewComp_Title_ElevStorPaired");
        } else if (componentKind.contains(ChangeFlags.ELEVATION_AREA_TABLE)) {
            returnValue = Messages.getString("NewComp_Title_ElevAreaPaired");
        } else if (componentKind.contains(ChangeFlags.STAGE_FLOW_TABLE)) {
            returnValue = Messages.getString("NewComp_Title_ElevDisPaired");
        } else if (componentKind.contains(ChangeFlags.INFLOW_DIVERSION_TABLE)) {
            returnValue = Messages.getString("NewComp_Title_InDivPaired");
        } else if (componentKind.contains(ChangeFlags.DISTANCE_ELEVATION_TABLE)) {
            returnValue = Messages.getString("NewComp_Title_XSectPaired");
        } else if (componentKind.contains(ChangeFlags.UHG_TABLE)) {
            returnValue = Messages.getString("NewComp_Title_UHPaired");
        } else if (componentKind.contains(ChangeFlags.PERCENT_TABLE)) {
            returnValue = Messages.getString("NewComp_Title_SgraphPaired");
        } else if (componentKind.contains(ChangeFlags.DURATION_PRECIP)) {
            // For a kind holding only DURATION_PRECIP, every earlier test fails and the title
            // comes from the NewComp_Title_DurPrecipPaired key.
            returnValue = Messages.getString("NewComp_Title_DurPrecipPaired");
        } else if (componentKind.contains(ChangeFlags.ATI_MELTRATE)) {
            returnValue = Messages.getString("NewComp_Title_AtiMeltPaired");
        } else if (componentKind.contains(ChangeFlags.ATI_COLDRATE)) {
            returnValue = Messages.getString("NewComp_Title_AtiColdPaired");
        } else if (componentKind.contains(ChangeFlags.GROUNDMELT_PATTERN)) {
            returnValue = Messages.getString("NewComp_Title_GroundPaired");
        } else if (componentKind.contains(ChangeFlags.EVAPORATION_PATTERN)) {
            returnValue = Messages.getString("NewComp_Title_EvapPaired");
        } else if (componentKind.contains(ChangeFlags.PERCENT_PATTERN)) {
            returnValue = Messages.getString("NewComp_Title_MeltPaired");
        } else if (componentKind.contains(ChangeFlags.PROBABILITY_DISTRIBUTION)) {
            // PROBABILITY_DISTRIBUTION is tested last among the paired kinds here, while
            // defaultNameForKind tests it right after DIAMETER_PERCENT_TABLE.
            returnValue = Messages.getString("NewComp_Title_Probability");
        } else if (componentKind.contains(ChangeFlags.PRECIPITATION_GRID)) {
            // Grid kinds are tested in the same order as in defaultNameForKind, ending with
            // SNOW_DEPTH_GRID.
            returnValue = Messages.getString("NewComp_Title_PrecipGrid");
        } else if (componentKind.contains(ChangeFlags.TEMPERATURE_GRID)) {
            returnValue = Messages.getString("NewComp_Title_TempGrid");
        } else if (componentKind.contains(ChangeFlags.SOLAR_RADIATION_GRID)) {
            returnValue = Messages.getString("NewComp_Title_RadiationGrid");
        } else if (componentKind.contains(ChangeFlags.CROP_COEFFICIENT_GRID)) {
            returnValue = Messages.getString("NewComp_Title_CropGrid");
        } else if (componentKind.contains(ChangeFlags.STORAGE_CAPACITY_GRID)) {
            returnValue = Messages.getString("NewComp_Title_StorCapGrid");
        } else if (componentKind.contains(ChangeFlags.PERCOLATION_RATE_GRID)) {
            returnValue = Messages.getString("NewComp_Title_PerRateGrid");
        } else if (componentKind.contains(ChangeFlags.STORAGE_COEFFICIENT_GRID)) {
            returnValue = Messages.getString("NewComp_Title_StorCoefGrid");
        } else if (componentKind.contains(ChangeFlags.MOISTURE_DEFICIT_GRID)) {
            returnValue = Messages.getString("NewComp_Title_MoistDefGrid");
        } else if (componentKind.contains(ChangeFlags.IMPERVIOUS_AREA_GRID)) {
            returnValue = Messages.getString("NewComp_Title_ImpAreaGrid");
        } else if (componentKind.contains(ChangeFlags.SCS_CURVE_NUMBER_GRID)) {
            returnValue = Messages.getString("NewComp_Title_SCSGrid");
        } else if (componentKind.contains(ChangeFlags.ELEVATION_GRID)) {
            returnValue = Messages.getString("NewComp_Title_ElevGrid");
        } else if (componentKind.contains(ChangeFlags.COLD_CONTENT_GRID)) {
            returnValue = Messages.getString("NewComp_Title_ColdContGrid");
        } else if (componentKind.contains(ChangeFlags.COLD_CONTENT_ATI_GRID)) {
            returnValue = Messages.getString("NewComp_Title_ColdAtiGrid");
        } else if (componentKind.contains(ChangeFlags.MELT_RATE_ATI_GRID)) {
            returnValue = Messages.getString("NewComp_Title_MeltAtiGrid");
        } else if (componentKind.contains(ChangeFlags.LIQUID_WATER_CONTENT_GRID)) {
            returnValue = Messages.getString("NewComp_Title_LiqWaterGrid");
        } else if (componentKind.contains(ChangeFlags.SNOW_WATER_EQUIVALENT_GRID)) {
            returnValue = Messages.getString("NewComp_Title_SnowWaterGrid");
        } else if (componentKind.contains(ChangeFlags.WATER_CONTENT_GRID)) {
            returnValue = Messages.getString("NewComp_Title_WaterContentGrid");
        } else if (componentKind.contains(ChangeFlags.WATER_POTENTIAL_GRID)) {
            returnValue = Messages.getString("NewComp_Title_WaterPotentialGrid");
        } else if (componentKind.contains(ChangeFlags.AIR_PRESSURE_GRID)) {
            returnValue = Messages.getString("NewComp_Title_AirPressureGrid");
        } else if (componentKind.contains(ChangeFlags.HUMIDITY_GRID)) {
            returnValue = Messages.getString("NewComp_Title_HumidityGrid");
        } else if (componentKind.contains(ChangeFlags.WIND_SPEED_GRID)) {
            returnValue = Messages.getString("NewComp_Title_WindspeedGrid");
        } else if (componentKind.contains(ChangeFlags.ENERGY_GRID)) {
            returnValue = Messages.getString("NewComp_Title_EnergyGrid");
        } else if (componentKind.contains(ChangeFlags.ALBEDO_GRID)) {
            returnValue = Messages.getString("NewComp_Title_AlbedoGrid");
        } else if (componentKind.contains(ChangeFlags.SNOW_DEPTH_GRID)) {
            returnValue = Messages.getString("NewComp_Title_SnowDepthGrid");
        }
        // DialogBuilder passes this result straight to setTitle.
        return returnValue;
    }

    /** Provides a default name for the datum based on type.
     *
     * @return String default name for this kind of component
     */
    final String defaultNameForKind() {
        // Starts empty, so a kind that contains none of the flags below leaves the name field
        // blank, and pressing Create then only shows the empty-name warning.
        String returnValue = "";
        // Basin, met and control names come from the current project; DataManager.getProject()
        // runs on the Swing event thread, because DialogBuilder calls this method there.
        if (componentKind.contains(ChangeFlags.BASIN)) {
            returnValue = DataManager.getProject()
                                .defaultBasinName();
        } else if (componentKind.contains(ChangeFlags.MET)) {
            returnValue = DataManager.getProject()
                                .defaultMetName();
        } else if (componentKind.contains(ChangeFlags.CONTROL)) {
            returnValue = DataManager.getProject()
                                .defaultControlName();
        } else if (componentKind.contains(ChangeFlags.PRECIP_GAGE)) {
            // Each gage kind maps to a TimeSeriesGageType and the gage manager generates the name;
            // some constants differ from the flag names, for example CROP_COEFFICIENT_GAGE maps to
            // CROP_COEFFICIENT.
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.PRECIP_GAGE);
        } else if (componentKind.contains(ChangeFlags.FLOW_GAGE)) {
            // For a kind holding only FLOW_GAGE, the basin, met, control and PRECIP_GAGE tests
            // fail first, and then the gage manager is asked for a FLOW_GAGE name.
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.FLOW_GAGE);
        } else if (componentKind.contains(ChangeFlags.STAGE_GAGE)) {
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.STAGE_GAGE);
        } else if (componentKind.contains(ChangeFlags.CROP_COEFFICIENT_GAGE)) {
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.CROP_COEFFICIENT);
        } else if (componentKind.contains(ChangeFlags.SOLAR_RADIATION_GAGE)) {
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.SOLAR_RADIATION);
        } else if (componentKind.contains(ChangeFlags.TEMPERATURE_GAGE)) {
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.TEMPERATURE_GAGE);
        } else if (componentKind.contains(ChangeFlags.SWE_GAGE)) {
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.SWE_GAGE);
        } else if (componentKind.contains(ChangeFlags.WINDSPEED_GAGE)) {
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.WINDSPEED);
        } else if (componentKind.contains(ChangeFlags.SEDIMENT_LOAD_GAGE)) {
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.SEDIMENT_LOAD);
        } else if (componentKind.contains(ChangeFlags.CONCENTRATION_GAGE)) {
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.CONCENTRATION);
        } else if (componentKind.contains(ChangeFlags.AIR_PRESSURE_GAGE)) {
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.AIR_PRESSURE);
        } else if (componentKind.contains(ChangeFlags.HUMIDITY_GAGE)) {
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.HUMIDITY);
        } else if (componentKind.contains(ChangeFlags.ALTITUDE_GAGE)) {
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.ALTITUDE);
        } else if (componentKind.contains(ChangeFlags.PERCENT_GAGE)) {
            // PERCENT_GAGE is tested before ET_GAGE here, the reverse of titleForKind.
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.PERCENT);
        } else if (componentKind.contains(ChangeFlags.ET_GAGE)) {
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.ET_GAGE);
        } else if (componentKind.contains(ChangeFlags.SUNSHINE_HOURS_GAGE)) {
            returnValue = DataManager.getTimeSeriesGageManager()
                                .generateGageName(TimeSeriesGageType.SUNSHINE_HOURS);
        } else if (componentKind.contains(ChangeFlags.STORAGE_OUTFLOW_TABLE)) {
            // Paired-data kinds ask the paired data manager for a default name by PairedDataType,
            // whose constants carry the same names as the flags.
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.STORAGE_OUTFLOW_TABLE);
        } else if (componentKind.contains(ChangeFlags.ELEVATION_STORAGE_TABLE)) {
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.ELEVATION_STORAGE_TABLE);
        } else if (componentKind.contains(ChangeFlags.ELEVATION_AREA_TABLE)) {
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.ELEVATION_AREA_TABLE);
        } else if (componentKind.contains(ChangeFlags.DIAMETER_PERCENT_TABLE)) {
            // DIAMETER_PERCENT_TABLE and PROBABILITY_DISTRIBUTION sit in the middle of this chain
            // but in different places in titleForKind.
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.DIAMETER_PERCENT_TABLE);
        } else if (componentKind.contains(ChangeFlags.PROBABILITY_DISTRIBUTION)) {
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.PROBABILITY_DISTRIBUTION);
        } else if (componentKind.contains(ChangeFlags.STAGE_FLOW_TABLE)) {
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.STAGE_FLOW_TABLE);
        } else if (componentKind.contains(ChangeFlags.INFLOW_DIVERSION_TABLE)) {
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.INFLOW_DIVERSION_TABLE);
        } else if (componentKind.contains(ChangeFlags.DISTANCE_ELEVATION_TABLE)) {
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.DISTANCE_ELEVATION_TABLE);
        } else if (componentKind.contains(ChangeFlags.UHG_TABLE)) {
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.UHG_TABLE);
        } else if (componentKind.contains(ChangeFlags.PERCENT_TABLE)) {
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.PERCENT_TABLE);
        } else if (componentKind.contains(ChangeFlags.DURATION_PRECIP)) {
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.DURATION_PRECIP);
        } else if (componentKind.contains(ChangeFlags.ATI_MELTRATE)) {
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.ATI_MELTRATE);
        } else if (componentKind.contains(ChangeFlags.ATI_COLDRATE)) {
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.ATI_COLDRATE);
        } else if (componentKind.contains(ChangeFlags.GROUNDMELT_PATTERN)) {
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.GROUNDMELT_PATTERN);
        } else if (componentKind.contains(ChangeFlags.EVAPORATION_PATTERN)) {
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.EVAPORATION_PATTERN);
        } else if (componentKind.contains(ChangeFlags.PERCENT_PATTERN)) {
            returnValue = DataManager.getPairedDataManager()
                                .defaultName(PairedDataType.PERCENT_PATTERN);
        } else if (componentKind.contains(ChangeFlags.PRECIPITATION_GRID)) {
            // Grid kinds ask the parameter grid manager, keyed by ParameterGridType constants
            // named like the flags without the _GRID suffix, for example PRECIPITATION_GRID to
            // PRECIPITATION.
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.PRECIPITATION);
        } else if (componentKind.contains(ChangeFlags.TEMPERATURE_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.TEMPERATURE);
        } else if (componentKind.contains(ChangeFlags.SOLAR_RADIATION_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.SOLAR_RADIATION);
        } else if (componentKind.contains(ChangeFlags.CROP_COEFFICIENT_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.CROP_COEFFICIENT);
        } else if (componentKind.contains(ChangeFlags.STORAGE_CAPACITY_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.STORAGE_CAPACITY);
        } else if (componentKind.contains(ChangeFlags.PERCOLATION_RATE_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.PERCOLATION_RATE);
        } else if (componentKind.contains(ChangeFlags.STORAGE_COEFFICIENT_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.STORAGE_COEFFICIENT);
        } else if (componentKind.contains(ChangeFlags.MOISTURE_DEFICIT_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.MOISTURE_DEFICIT);
        } else if (componentKind.contains(ChangeFlags.IMPERVIOUS_AREA_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.IMPERVIOUS_AREA);
        } else if (componentKind.contains(ChangeFlags.SCS_CURVE_NUMBER_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.SCS_CURVE_NUMBER);
        } else if (componentKind.contains(ChangeFlags.ELEVATION_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.ELEVATION);
        } else if (componentKind.contains(ChangeFlags.COLD_CONTENT_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.COLD_CONTENT);
        } else if (componentKind.contains(ChangeFlags.COLD_CONTENT_ATI_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.COLD_CONTENT_ATI);
        } else if (componentKind.contains(ChangeFlags.MELT_RATE_ATI_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.MELT_RATE_ATI);
        } else if (componentKind.contains(ChangeFlags.LIQUID_WATER_CONTENT_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.LIQUID_WATER_CONTENT);
        } else if (componentKind.contains(ChangeFlags.SNOW_WATER_EQUIVALENT_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.SNOW_WATER_EQUIVALENT);
        } else if (componentKind.contains(ChangeFlags.WATER_CONTENT_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.WATER_CONTENT);
        } else if (componentKind.contains(ChangeFlags.WATER_POTENTIAL_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.WATER_POTENTIAL);
        } else if (componentKind.contains(ChangeFlags.AIR_PRESSURE_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.AIR_PRESSURE);
        } else if (componentKind.contains(ChangeFlags.HUMIDITY_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.HUMIDITY);
        } else if (componentKind.contains(ChangeFlags.WIND_SPEED_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.WIND_SPEED);
        } else if (componentKind.contains(ChangeFlags.ENERGY_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.ENERGY);
        } else if (componentKind.contains(ChangeFlags.ALBEDO_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.ALBEDO);
        } else if (componentKind.contains(ChangeFlags.SNOW_DEPTH_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.SNOW_DEPTH);
        } else if (componentKind.contains(ChangeFlags.FLOW_LENGTH_GRID)) {
            // FLOW_LENGTH_GRID and SLOPE_GRID have branches only in this method, so those kinds
            // get a default name but the empty title.
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.FLOW_LENGTH);
        } else if (componentKind.contains(ChangeFlags.SLOPE_GRID)) {
            returnValue = DataManager.getParameterGridManager()
                                .defaultName(ParameterGridType.SLOPE);
        }
        // The value becomes the name field's initial text, which DialogBuilder then selects.
        return returnValue;
    }

    /** Overridden method to close table wizard on window close event.
     * @param e  window event
     */
    @Override
    public void processWindowEvent(WindowEvent e) {
		// WINDOW_CLOSING is routed to close() instead of the superclass, so the JDialog default
		// close operation and any WindowListener never see it; every other window event keeps the
		// default handling.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			close();
		} else {
			super.processWindowEvent(e);
		}
	}

/** Unused */
@Override
public void keyPressed(KeyEvent e) {}

/** Unused */
@Override
public void keyReleased(KeyEvent e) {}

/** Enables the create button as soon as the text box has characters.
 * @param e  key event
 */
	@Override
	public void keyTyped(KeyEvent e) {
        // Only key-typed events run this check, and it reads the field's length as it stands, with
        // empty disabling Create and anything else enabling it; onCreate repeats the empty-name
        // test whatever the button state.
        if (nameField.getText().length() < 1) {
            createButton.setEnabled(false);
        } else {
			createButton.setEnabled(true);
		}
	}
}
