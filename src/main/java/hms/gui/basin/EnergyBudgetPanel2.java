/*
 * Swing editor panel for a meteorologic model whose snowmelt method is the gridded energy budget.
 * It shows grid choices and scalar snow settings, loads them from that method and writes them
 * back. The constructor attaches four helper objects bound to this panel, then builds the widgets;
 * each grid list is filled from the parameter grid registry before its stored name is selected.
 * rebuild swaps the rows below the vapor method row to match the vapor and initial-value choices.
 * refresh queues reloads onto the event thread, accept(ChangeFlags) reports pending edits,
 * applyChanges writes the widgets back, and release detaches the helpers and marks the panel
 * closed.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.gui.explorer.ExplorerPanel;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.met.Meteorology;
import hms.model.met.VaporPressureCalculationType;
import hms.model.met.snow.GriddedEnergyBudgetSnowMethod;
import hms.model.met.snow.SnowParameters;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class EnergyBudgetPanel2 extends EditorPanel implements StringCallback, ActionListener {

    /**
     * The model's snowmelt method, cast to the gridded type in the constructor. Every load reads
     * from it and applyChanges writes to it and to its nested SnowParameters. It is set to null by
     * release.
     */
    protected GriddedEnergyBudgetSnowMethod snowParameters;
    /**
     * The edited model. It supplies the displayed name, and its savePermitted answer decides in
     * updateEnabledStates whether any widget may be enabled.
     */
    protected Meteorology model;
    /**
     * Shows the model name in bold. After construction its text changes only through SetNameText,
     * which accept(String) queues.
     */
    protected JLabel nameLabel;
    protected FieldLabel initialValuesLabel;
    /**
     * Holds two localized entries, grids or defaults. Its selection decides whether rebuild adds
     * the seven state-grid rows, and whether applyChanges writes those grid names or clears them.
     */
    protected ChoiceBox initialValuesCombo;
    protected FieldLabel packTemperatureLabel;
    protected ChoiceBox packTemperatureCombo;
    protected JButton packTemperatureButton;
    protected FieldLabel surfaceTemperatureLabel;
    protected ChoiceBox surfaceTemperatureCombo;
    protected JButton surfaceTemperatureButton;
    protected FieldLabel liquidWaterLabel;
    protected ChoiceBox liquidWaterCombo;
    protected JButton liquidWaterButton;
    protected FieldLabel albedoLabel;
    protected ChoiceBox albedoCombo;
    protected JButton albedoButton;
    protected FieldLabel snowDepthLabel;
    protected ChoiceBox snowDepthCombo;
    protected JButton snowDepthButton;
    protected FieldLabel sweLabel;
    protected ChoiceBox sweCombo;
    protected JButton sweButton;
    protected FieldLabel packEnergyLabel;
    protected ChoiceBox packEnergyCombo;
    protected JButton packEnergyButton;
    protected ChoiceBox airTemperatureCombo;
    protected JButton airTemperatureButton;
    protected ChoiceBox windSpeedCombo;
    protected JButton windSpeedButton;
    protected ChoiceBox airPressureCombo;
    protected JButton airPressureButton;
    protected FieldLabel vaporMethodLabel;
    /**
     * Holds two localized entries, dew point or humidity. Its selection decides whether rebuild
     * shows the dew point row or the humidity row, and which of those two grid names applyChanges
     * keeps.
     */
    protected ChoiceBox vaporMethodCombo;
    protected FieldLabel dewPointLabel;
    protected ChoiceBox dewPointCombo;
    protected JButton dewPointButton;
    protected FieldLabel humidityLabel;
    protected ChoiceBox humidityCombo;
    protected JButton humidityButton;
    protected FieldLabel rainThresholdLabel;
    /**
     * The six scalar text fields start empty when their stored value is undefined. applyChanges
     * passes their raw text to the SnowParameters setters.
     */
    protected ValueField rainThresholdField;
    protected FieldLabel snowThresholdLabel;
    protected ValueField snowThresholdField;
    protected FieldLabel newAlbedoLabel;
    protected ValueField newAlbedoField;
    protected FieldLabel groundLabel;
    protected ValueField groundField;
    protected FieldLabel capillaryLabel;
    protected ValueField capillaryField;
    protected FieldLabel conductivityLabel;
    protected ValueField conductivityField;
    /**
     * Helper objects built with this panel as an argument. Each is detached and nulled in release.
     * The two snow helpers are also detached and rebuilt around the writes in applyChanges.
     */
    private MetStringForwarder modelWatcher;
    private SnowEventHandler snowSettingsWatcher;
    private SnowModelChangeListener snowParametersWatcher;
    private GridTypeChangeHandler gridRepositoryWatcher;

    /**
     * Constructs a panel for a gridded energy budget snowmelt method.
     *
     * @param met    Meteorologic model to be edited.
     */
    public EnergyBudgetPanel2(Meteorology met) {
        // Stored first because every later step in the constructor, and buildLayout, reads the
        // model or its snowmelt method.
        model = met;

        modelWatcher = new MetStringForwarder(this, model);

        // The cast throws ClassCastException if the model's snowmelt method is any other type.
        // This panel can therefore only be built for a model already set to the gridded energy
        // budget method.
        snowParameters = (GriddedEnergyBudgetSnowMethod)model.getSnowmelt();

        // Two helpers are built: one bound to the method itself and one to its nested
        // SnowParameters. applyChanges replaces both of them after writing.
        snowParametersWatcher = new SnowModelChangeListener(this, this,
                                                            snowParameters);
        snowSettingsWatcher = new SnowEventHandler(this, this,
                                                   snowParameters.getSnowParameters());

        // This helper is bound to the shared parameter grid manager obtained from DataManager
        // rather than to the model. It is the only helper that applyChanges leaves untouched.
        gridRepositoryWatcher = new GridTypeChangeHandler(this, this,
                                                          DataManager.getParameterGridManager());

        // Runs last because buildLayout reads snowParameters for every grid name and scalar value.
        // It needs each field above to be set already.
        buildLayout();
    }

    @Override
    public void release() {
        // Each helper is detached only while its field is non-null and is then nulled. A second
        // call to release finds them null and skips them.
        if(modelWatcher != null) {
            modelWatcher.detach();
            modelWatcher = null;
        }

        if (snowParametersWatcher != null) {
            snowParametersWatcher.detach();
            snowParametersWatcher = null;
        }
        if (snowSettingsWatcher != null) {
            snowSettingsWatcher.detach();
            snowSettingsWatcher = null;
        }

        if (gridRepositoryWatcher != null) {
            gridRepositoryWatcher.detach();
            gridRepositoryWatcher = null;
        }

        // The model references are dropped after the helpers are detached. Any later load on this
        // panel would then fail on snowParameters.
        model = null;
        snowParameters = null;

        // SetNameText checks this flag, so a name update already queued when release runs does
        // nothing.
        closed = true;
    }

    /**
     * Creates the widgets in a fixed order. For each grid row it builds the combo, sizes its
     * chooser button, fills the list, then selects the stored name; the scalar fields and the 20
     * by 3 table layout follow. Only the first five rows are added here. rebuild(true) adds the
     * rest, and updateEnabledStates runs last so it sees the filled lists.
     */
    public void buildLayout() {
        Font font = getFont();
        // A bold copy of the panel's own font, same family and size, used for the name label and
        // its caption.
        Font boldfont = new Font(font.getName(), Font.BOLD, font.getSize());
        JButton button = null;

        // Met name label/field
        JLabel label =
            new JLabel(Messages.getString("Met_Name_L"));

        label.setHorizontalTextPosition(SwingConstants.RIGHT);
        label.setToolTipText(Messages.getString("Met_Name_TT"));
        label.setFont(boldfont);

        // Met name text field
        nameLabel = new JLabel(model.name());
        // Built from model.name() at construction. Later name changes arrive through
        // accept(String).
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(boldfont);

        // invisible button for consistent sizing of table elements
        button = new JButton();
        // The hidden button still counts as a component, so the name row holds three like every
        // other row in the table.
        button.setVisible(false);

// Temperature Grid label/comboBox
        FieldLabel temperatureGridLabel = new FieldLabel(Messages.getString(
                "GridEnergyBudget_TempGrid_L"), true);
        temperatureGridLabel.setToolTipText(Messages.getString(
                "GridEnergyBudget_TempGrid_TT"));
        airTemperatureCombo = new ChoiceBox(DataTypes.STRING.getCode());
        airTemperatureButton = new JButton(DialogStrings.getString("DIALOG_GridChooser"));
        // The chooser button is made square, with side equal to the combo's height, for its
        // maximum, minimum and preferred sizes. It therefore matches the combo's row height. The
        // same block is repeated for every grid row below.
        int height = (int)airTemperatureCombo.getMaximumSize().getHeight();
        int minHeight = (int)airTemperatureCombo.getMinimumSize().getHeight();
        int prefHeight = (int)airTemperatureCombo.getPreferredSize().getHeight();
        airTemperatureButton.setMaximumSize(new Dimension(height, height));
        airTemperatureButton.setMinimumSize(new Dimension(minHeight, minHeight));
        airTemperatureButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        // setSize uses the combo's current height, whatever the combo reports at this point in
        // construction, separately from the three size hints above.
        height = (int)airTemperatureCombo.getSize().getHeight();
        airTemperatureButton.setSize(height, height);

        airTemperatureButton.setToolTipText(
            Messages.getString("GridEnergyBudget_TempGridChooser_TT"));
        // actionPerformed matches this action command to decide which combo the chooser dialog
        // fills and which grid type it looks names up under.
        airTemperatureButton.setActionCommand("air_temperature_grid");
        airTemperatureButton.addActionListener(this);

        // Populate must come before load. The load selects the stored name, which only succeeds
        // once the list holds it; otherwise the load falls back to the no-grid placeholder.
        populateAirTemperatureGrids();
        loadAirTemperatureGrid(true);

// Air Pressure Grid label/comboBox
        FieldLabel pressureGridLabel = new FieldLabel(Messages.getString(
                "GridEnergyBudget_AirPressureGrid_L"), true);
        pressureGridLabel.setToolTipText(Messages.getString(
                "GridEnergyBudget_AirPressureGrid_TT"));
        airPressureCombo = new ChoiceBox(DataTypes.STRING.getCode());
        airPressureButton = new JButton(DialogStrings.getString("DIALOG_GridChooser"));
        height = (int)airPressureCombo.getMaximumSize().getHeight();
        minHeight = (int)airPressureCombo.getMinimumSize().getHeight();
        prefHeight = (int)airPressureCombo.getPreferredSize().getHeight();
        airPressureButton.setMaximumSize(new Dimension(height, height));
        airPressureButton.setMinimumSize(new Dimension(minHeight, minHeight));
        airPressureButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        height = (int)airPressureCombo.getSize().getHeight();
        airPressureButton.setSize(height, height);

        airPressureButton.setToolTipText(Messages.getString("GridEnergyBudget_AirPressureGridChooser_TT"));
        airPressureButton.setActionCommand("air_pressure_grid");
        airPressureButton.addActionListener(this);

        // Air pressure follows the same populate-then-load order, using AIR_PRESSURE grids and the
        // method's atmospheric pressure grid name.
        populateAirPressureGrids();
        loadAirPressureGrid(true);

// Humidity Grid label/comboBox
        humidityLabel = new FieldLabel(Messages.getString(
                "GridEnergyBudget_HumidityGrid_L"), true);
        humidityLabel.setToolTipText(Messages.getString(
                "GridEnergyBudget_HumidityGrid_TT"));
        // Both the humidity and the dew point widgets are built even though rebuild shows only one
        // of them. The hidden one keeps its selection, which accept still checks.
        humidityCombo = new ChoiceBox(DataTypes.STRING.getCode());
        humidityButton = new JButton(DialogStrings.getString("DIALOG_GridChooser"));
        height = (int)humidityCombo.getMaximumSize().getHeight();
        minHeight = (int)humidityCombo.getMinimumSize().getHeight();
        prefHeight = (int)humidityCombo.getPreferredSize().getHeight();
        humidityButton.setMaximumSize(new Dimension(height, height));
        humidityButton.setMinimumSize(new Dimension(minHeight, minHeight));
        humidityButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        height = (int)humidityCombo.getSize().getHeight();
        humidityButton.setSize(height, height);

        humidityButton.setToolTipText(Messages.getString("GridEnergyBudget_HumidityGridChooser_TT"));
        humidityButton.setActionCommand("humidity_grid");
        humidityButton.addActionListener(this);

        // Fills the list from HUMIDITY grids and selects the method's humidity grid name, or the
        // placeholder when that name is empty or missing.
        populateHumidityGrids();
        loadHumidityGrid(true);

// Dew point Grid label/comboBox
        dewPointLabel = new FieldLabel(Messages.getString(
                "GridEnergyBudget_DewPointGrid_L"), true);
        dewPointLabel.setToolTipText(Messages.getString(
                "GridEnergyBudget_DewPointGrid_TT"));
        dewPointCombo = new ChoiceBox(DataTypes.STRING.getCode());
        dewPointButton = new JButton(DialogStrings.getString("DIALOG_GridChooser"));
        height = (int)dewPointCombo.getMaximumSize().getHeight();
        minHeight = (int)dewPointCombo.getMinimumSize().getHeight();
        prefHeight = (int)dewPointCombo.getPreferredSize().getHeight();
        dewPointButton.setMaximumSize(new Dimension(height, height));
        dewPointButton.setMinimumSize(new Dimension(minHeight, minHeight));
        dewPointButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        height = (int)dewPointCombo.getSize().getHeight();
        dewPointButton.setSize(height, height);

        dewPointButton.setToolTipText(Messages.getString("GridEnergyBudget_DewPointGridChooser_TT"));
        dewPointButton.setActionCommand("dew_point_grid");
        dewPointButton.addActionListener(this);

        // Dew point grids are drawn from the TEMPERATURE grid type, the same pool as air
        // temperature. Both lists therefore offer the same names.
        populateDewPointGrids();
        loadDewPointGrid(true);

// Wind Speed Grid label/comboBox
        FieldLabel windSpeedLabel = new FieldLabel(Messages.getString(
                "GridEnergyBudget_WindspeedGrid_L"), true);
        windSpeedLabel.setToolTipText(Messages.getString(
                "GridEnergyBudget_WindspeedGrid_TT"));
        windSpeedCombo = new ChoiceBox(DataTypes.STRING.getCode());
        windSpeedButton = new JButton(DialogStrings.getString("DIALOG_GridChooser"));
        height = (int)windSpeedCombo.getMaximumSize().getHeight();
        minHeight = (int)windSpeedCombo.getMinimumSize().getHeight();
        prefHeight = (int)windSpeedCombo.getPreferredSize().getHeight();
        windSpeedButton.setMaximumSize(new Dimension(height, height));
        windSpeedButton.setMinimumSize(new Dimension(minHeight, minHeight));
        windSpeedButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        height = (int)windSpeedCombo.getSize().getHeight();
        windSpeedButton.setSize(height, height);

        windSpeedButton.setToolTipText(
            Messages.getString("GridEnergyBudget_WindspeedGridChooser_TT"));
        windSpeedButton.setActionCommand("windspeed_grid");
        windSpeedButton.addActionListener(this);

        // Wind speed lists WIND_SPEED grids. Its row is one of the fixed rows added directly in
        // buildLayout, not by rebuild.
        populateWindSpeedGrids();
        loadWindSpeedGrid(true);

// Vapor Method label/ComboBox
        vaporMethodLabel = new FieldLabel(Messages.getString(
                "GridEnergyBudget_VaporType_L"), false);
        vaporMethodLabel.setToolTipText(Messages.getString(
                "GridEnergyBudget_VaporType_TT"));
        vaporMethodCombo = new ChoiceBox(DataTypes.STRING.getCode());
        // The check cannot fail right after construction. The two vapor labels are sorted with the
        // shared name comparator, so their order, and which one is index 0, depends on the
        // translated text.
        if (vaporMethodCombo != null) {
            Vector comboOptions = new Vector();

            comboOptions.add(Messages.getString("VPCT_DewPoint"));
            comboOptions.add(Messages.getString("VPCT_Humidity"));
            Collections.sort(comboOptions, DataUtil.getNameComparator());

            vaporMethodCombo.setModel(new DefaultComboBoxModel(comboOptions));
        }

        // The selection is loaded before the action listener is attached. Setting it here
        // therefore does not reach actionPerformed and does not trigger a rebuild
        // mid-construction.
        loadVaporMethod(true);
        vaporMethodCombo.setActionCommand("vapor_method");
        vaporMethodCombo.addActionListener(this);

        // invisible button for consistent sizing of table elements
        JButton spacerButton = new JButton();
        // The spacer fills the third column of the vapor method row. That makes fifteen fixed
        // components in all.
        spacerButton.setVisible(false);

// Initial values label/ComboBox
        initialValuesLabel = new FieldLabel(Messages.getString(
                "GridEnergyBudget_InitialValues_L"), false);
        initialValuesLabel.setToolTipText(Messages.getString(
                "GridEnergyBudget_InitialValues_TT"));
        initialValuesCombo = new ChoiceBox(DataTypes.STRING.getCode());
        // Like the vapor options, the two initial-value labels are sorted by the name comparator,
        // so their order follows the translated text.
        if (initialValuesCombo != null) {
            Vector comboOptions = new Vector();

            comboOptions.add(Messages.getString("GridEnergyBudget_InitialValues_Grids"));
            comboOptions.add(Messages.getString("GridEnergyBudget_InitialValues_Defaults"));
            Collections.sort(comboOptions, DataUtil.getNameComparator());

            initialValuesCombo.setModel(new DefaultComboBoxModel(comboOptions));
        }

        // Also runs before the listener is added, so selecting the stored choice here does not
        // call rebuild through actionPerformed.
        populateInitialValuesState(true);
        initialValuesCombo.setActionCommand("initial_values_method");
        initialValuesCombo.addActionListener(this);

// Pack temperature grid label/comboBox
        packTemperatureLabel = new FieldLabel(Messages.getString(
                "GridEnergyBudget_PackTempGrid_L"), true);
        packTemperatureLabel.setToolTipText(Messages.getString(
                "GridEnergyBudget_PackTempGrid_TT"));
        // The pack temperature and surface temperature lists both draw TEMPERATURE grids, like air
        // temperature and dew point.
        packTemperatureCombo = new ChoiceBox(DataTypes.STRING.getCode());
        packTemperatureButton = new JButton(DialogStrings.getString("DIALOG_GridChooser"));
        height = (int)packTemperatureCombo.getMaximumSize().getHeight();
        minHeight = (int)packTemperatureCombo.getMinimumSize().getHeight();
        prefHeight = (int)packTemperatureCombo.getPreferredSize().getHeight();
        packTemperatureButton.setMaximumSize(new Dimension(height, height));
        packTemperatureButton.setMinimumSize(new Dimension(minHeight, minHeight));
        packTemperatureButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        height = (int)packTemperatureCombo.getSize().getHeight();
        packTemperatureButton.setSize(height, height);

        packTemperatureButton.setToolTipText(
            Messages.getString("GridEnergyBudget_PackTempGridChooser_TT"));
        packTemperatureButton.setActionCommand("pack_temp_grid");
        packTemperatureButton.addActionListener(this);

        populatePackTemperatureGrids();
        // Selects the method's surface temperature grid name, which is the name this combo is
        // paired with; applyChanges writes it back to the same property.
        loadPackTemperatureGrid(true);

// Surface temperature grid label/comboBox
        surfaceTemperatureLabel = new FieldLabel(Messages.getString(
                "GridEnergyBudget_SurfaceTempGrid_L"), true);
        surfaceTemperatureLabel.setToolTipText(Messages.getString(
                "GridEnergyBudget_SurfaceTempGrid_TT"));
        surfaceTemperatureCombo = new ChoiceBox(DataTypes.STRING.getCode());
        surfaceTemperatureButton = new JButton(DialogStrings.getString("DIALOG_GridChooser"));
        height = (int)surfaceTemperatureCombo.getMaximumSize().getHeight();
        minHeight = (int)surfaceTemperatureCombo.getMinimumSize().getHeight();
        prefHeight = (int)surfaceTemperatureCombo.getPreferredSize().getHeight();
        surfaceTemperatureButton.setMaximumSize(new Dimension(height, height));
        surfaceTemperatureButton.setMinimumSize(new Dimension(minHeight, minHeight));
        surfaceTemperatureButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        height = (int)surfaceTemperatureCombo.getSize().getHeight();
        surfaceTemperatureButton.setSize(height, height);

        surfaceTemperatureButton.setToolTipText(
            Messages.getString("GridEnergyBudget_SurfaceTempGridChooser_TT"));
        surfaceTemperatureButton.setActionCommand("surface_temp_grid");
        surfaceTemperatureButton.addActionListener(this);

        populateSurfaceTemperatureGrids();
        // Selects the method's snow temperature grid name, the property applyChanges writes this
        // combo into.
        loadSurfaceTemperatureGrid(true);

// Liquid water content grid label/comboBox
        liquidWaterLabel = new FieldLabel(Messages.getString(
                "GridEnergyBudget_LiquidWaterGrid_L"), true);
        liquidWaterLabel.setToolTipText(Messages.getString(
                "GridEnergyBudget_LiquidWaterGrid_TT"));
        liquidWaterCombo = new ChoiceBox(DataTypes.STRING.getCode());
        liquidWaterButton = new JButton(DialogStrings.getString("DIALOG_GridChooser"));
        height = (int)liquidWaterCombo.getMaximumSize().getHeight();
        minHeight = (int)liquidWaterCombo.getMinimumSize().getHeight();
        prefHeight = (int)liquidWaterCombo.getPreferredSize().getHeight();
        liquidWaterButton.setMaximumSize(new Dimension(height, height));
        liquidWaterButton.setMinimumSize(new Dimension(minHeight, minHeight));
        liquidWaterButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        height = (int)liquidWaterCombo.getSize().getHeight();
        liquidWaterButton.setSize(height, height);

        liquidWaterButton.setToolTipText(
            Messages.getString("GridEnergyBudget_LiquidWaterGridChooser_TT"));
        liquidWaterButton.setActionCommand("liquid_water_grid");
        liquidWaterButton.addActionListener(this);

        populateLiquidWaterGrids();
        // Liquid water lists LIQUID_WATER_CONTENT grids. Like the other state grids below, its row
        // is added by rebuild only when the grids choice is selected.
        loadLiquidWaterGrid(true);

// Albedo grid label/comboBox
        albedoLabel = new FieldLabel(Messages.getString(
                "GridEnergyBudget_AlbedoGrid_L"), true);
        albedoLabel.setToolTipText(Messages.getString(
                "GridEnergyBudget_AlbedoGrid_TT"));
        albedoCombo = new ChoiceBox(DataTypes.STRING.getCode());
        albedoButton = new JButton(DialogStrings.getString("DIALOG_GridChooser"));
        height = (int)albedoCombo.getMaximumSize().getHeight();
        minHeight = (int)albedoCombo.getMinimumSize().getHeight();
        prefHeight = (int)albedoCombo.getPreferredSize().getHeight();
        albedoButton.setMaximumSize(new Dimension(height, height));
        albedoButton.setMinimumSize(new Dimension(minHeight, minHeight));
        albedoButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        height = (int)albedoCombo.getSize().getHeight();
        albedoButton.setSize(height, height);

        albedoButton.setToolTipText(Messages.getString("GridEnergyBudget_AlbedoGridChooser_TT"));
        albedoButton.setActionCommand("albedo_grid");
        albedoButton.addActionListener(this);

        populateAlbedoGrids();
        // Albedo lists ALBEDO grids and selects the method's albedo grid name.
        loadAlbedoGrid(true);

// Snow depth grid label/comboBox
        snowDepthLabel = new FieldLabel(Messages.getString(
                "GridEnergyBudget_SnowDepthGrid_L"), true);
        snowDepthLabel.setToolTipText(Messages.getString(
                "GridEnergyBudget_SnowDepthGrid_TT"));
        snowDepthCombo = new ChoiceBox(DataTypes.STRING.getCode());
        snowDepthButton = new JButton(DialogStrings.getString("DIALOG_GridChooser"));
        height = (int)snowDepthCombo.getMaximumSize().getHeight();
        minHeight = (int)snowDepthCombo.getMinimumSize().getHeight();
        prefHeight = (int)snowDepthCombo.getPreferredSize().getHeight();
        snowDepthButton.setMaximumSize(new Dimension(height, height));
        snowDepthButton.setMinimumSize(new Dimension(minHeight, minHeight));
        snowDepthButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        height = (int)snowDepthCombo.getSize().getHeight();
        snowDepthButton.setSize(height, height);

        snowDepthButton.setToolTipText(
            Messages.getString("GridEnergyBudget_SnowDepthGridChooser_TT"));
        snowDepthButton.setActionCommand("snow_depth_grid");
        snowDepthButton.addActionListener(this);

        populateSnowDepthGrids();
        // Snow depth lists SNOW_DEPTH grids and selects the method's snow depth grid name.
        loadSnowDepthGrid(true);

// Snow water equivalent grid label/comboBox
        sweLabel = new FieldLabel(Messages.getString(
                "GridEnergyBudget_SweGrid_L"), true);
        sweLabel.setToolTipText(Messages.getString(
                "GridEnergyBudget_SweGrid_TT"));
        sweCombo = new ChoiceBox(DataTypes.STRING.getCode());
        sweButton = new JButton(DialogStrings.getString("DIALOG_GridChooser"));
        height = (int)sweCombo.getMaximumSize().getHeight();
        minHeight = (int)sweCombo.getMinimumSize().getHeight();
        prefHeight = (int)sweCombo.getPreferredSize().getHeight();
        sweButton.setMaximumSize(new Dimension(height, height));
        sweButton.setMinimumSize(new Dimension(minHeight, minHeight));
        sweButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        height = (int)sweCombo.getSize().getHeight();
        sweButton.setSize(height, height);

        sweButton.setToolTipText(
            Messages.getString("GridEnergyBudget_SweGridChooser_TT"));
        sweButton.setActionCommand("snow_water_equivalent_grid");
        sweButton.addActionListener(this);

        populateSweGrids();
        // The SWE combo lists SNOW_WATER_EQUIVALENT grids and selects the method's snow water
        // equivalent grid name.
        loadSweGrid(true);

// Pack energy grid label/comboBox
        packEnergyLabel = new FieldLabel(Messages.getString(
                "GridEnergyBudget_PackEnergyGrid_L"), true);
        packEnergyLabel.setToolTipText(Messages.getString(
                "GridEnergyBudget_PackEnergyGrid_TT"));
        packEnergyCombo = new ChoiceBox(DataTypes.STRING.getCode());
        packEnergyButton = new JButton(DialogStrings.getString("DIALOG_GridChooser"));
        height = (int)packEnergyCombo.getMaximumSize().getHeight();
        minHeight = (int)packEnergyCombo.getMinimumSize().getHeight();
        prefHeight = (int)packEnergyCombo.getPreferredSize().getHeight();
        packEnergyButton.setMaximumSize(new Dimension(height, height));
        packEnergyButton.setMinimumSize(new Dimension(minHeight, minHeight));
        packEnergyButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
        height = (int)packEnergyCombo.getSize().getHeight();
        packEnergyButton.setSize(height, height);

        packEnergyButton.setToolTipText(
            Messages.getString("GridEnergyBudget_PackEnergyGridChooser_TT"));
        packEnergyButton.setActionCommand("pack_energy_grid");
        packEnergyButton.addActionListener(this);

        populatePackEnergyGrids();
        // Pack energy lists ENERGY grids and selects the method's energy grid name. It is the last
        // grid row built here.
        loadPackEnergyGrid(true);

// Rain threshold label/field
        String labelText = Messages.getString("GridEnergyBudget_RainThresh_L") + " (" +
            snowParameters.getRainThresholdTemp().getUnits() + ")";

        // The caption appends the parameter's units in parentheses, so a caption X with units u
        // reads "X (u)". The same form is used for snow threshold, conductivity and ground depth.
        rainThresholdLabel = new FieldLabel(labelText, true);
        rainThresholdLabel.setToolTipText(
            Messages.getString("GridEnergyBudget_RainThresh_TT"));
        // An undefined value shows as an empty field rather than as its toString text.
        // loadRainThreshold applies the same rule on refresh.
        if (snowParameters.getRainThresholdTemp().isDefined()) {
            rainThresholdField = new ValueField(snowParameters.getRainThresholdTemp().toString(),
                DataTypes.DOUBLE.getCode());
        } else {
            rainThresholdField = new ValueField("", DataTypes.DOUBLE.getCode());
        }

// Snow threshold label/field
        labelText = Messages.getString("GridEnergyBudget_SnowThresh_L") +
            " (" + snowParameters.getSnowThresholdTemp().getUnits() + ")";

        snowThresholdLabel = new FieldLabel(labelText, true);
        snowThresholdLabel.setToolTipText(
            Messages.getString("GridEnergyBudget_SnowThresh_TT"));
        // Same rule as the rain threshold. The field starts empty unless the snow threshold
        // temperature is defined.
        if (snowParameters.getSnowThresholdTemp().isDefined()) {
            snowThresholdField = new ValueField(snowParameters.getSnowThresholdTemp().toString(),
                DataTypes.DOUBLE.getCode());
        } else {
            snowThresholdField = new ValueField("", DataTypes.DOUBLE.getCode());
        }

// new albedo label/field
        labelText = Messages.getString("GridEnergyBudget_NewAlbedo_L");
        // Unlike the thresholds, new snow albedo has no units appended to its caption, and neither
        // does capillary retention below.
        newAlbedoLabel = new FieldLabel(labelText, true);
        newAlbedoLabel.setToolTipText(
            Messages.getString("GridEnergyBudget_NewAlbedo_TT"));
        if (snowParameters.getNewSnowAlbedo().isDefined()) {
            newAlbedoField = new ValueField(snowParameters.getNewSnowAlbedo().toString(),
                DataTypes.DOUBLE.getCode());
        } else {
            newAlbedoField = new ValueField("", DataTypes.DOUBLE.getCode());
        }

// capillary retention label/field
        labelText = Messages.getString("GridEnergyBudget_Capillary_L");
        capillaryLabel = new FieldLabel(labelText, true);
        capillaryLabel.setToolTipText(
            Messages.getString("GridEnergyBudget_Capillary_TT"));
        // Capillary retention follows the same defined-or-empty rule for its starting text.
        if (snowParameters.getCapillaryRetention().isDefined()) {
            capillaryField = new ValueField(snowParameters.getCapillaryRetention().toString(),
                DataTypes.DOUBLE.getCode());
        } else {
            capillaryField = new ValueField("", DataTypes.DOUBLE.getCode());
        }

// hydraulic conductivity label/field
        labelText = Messages.getString("GridEnergyBudget_Conductivity_L") +
            " (" + snowParameters.getSnowHydrConductivity().getUnits() + ")";
        // Hydraulic conductivity shows its units in the caption and starts empty when undefined.
        conductivityLabel = new FieldLabel(labelText, true);
        conductivityLabel.setToolTipText(
            Messages.getString("GridEnergyBudget_Conductivity_TT"));
        if (snowParameters.getSnowHydrConductivity().isDefined()) {
            conductivityField = new ValueField(snowParameters.getSnowHydrConductivity().toString(),
                DataTypes.DOUBLE.getCode());
        } else {
            conductivityField = new ValueField("", DataTypes.DOUBLE.getCode());
        }


// ground depth label/field
        labelText = Messages.getString("GridEnergyBudget_Ground_L") +
            " (" + snowParameters.getEffectiveGroundDepth().getUnits() + ")";
        // Effective ground depth is the last scalar row. rebuild adds it at the bottom of the
        // table.
        groundLabel = new FieldLabel(labelText, true);
        groundLabel.setToolTipText(
            Messages.getString("GridEnergyBudget_Ground_TT"));
        if (snowParameters.getEffectiveGroundDepth().isDefined()) {
            groundField = new ValueField(snowParameters.getEffectiveGroundDepth().toString(),
                DataTypes.DOUBLE.getCode());
        } else {
            groundField = new ValueField("", DataTypes.DOUBLE.getCode());
        }

        // Twenty rows by three columns is the most rebuild can fill: five fixed rows, one vapor
        // grid row, the initial-values row, seven state-grid rows and six scalar rows. With
        // default initial values only 13 rows are filled.
        TableLayout layout = new TableLayout(20, 3,
                                             TableLayout.FILL,
                                             TableLayout.CENTER,
                                             3, 0);
        layout.setColumnWidth(0, .75);
        layout.setColumnWidth(1, .5);
        layout.setColumnWidth(2, 1.0);

        // Column 0 holds the right-aligned captions, column 1 the combos and text fields, and
        // column 2 the chooser or hidden buttons.
        layout.setColumnAlignment(0, TableLayout.RIGHT);
        layout.setColumnAlignment(1, TableLayout.LEFT);
        layout.setColumnAlignment(2, TableLayout.FILL);

        // Every row from 0 to 19 is centered. The calls cover exactly the twenty rows the layout
        // was created with.
        layout.setRowAlignment(0, TableLayout.CENTER);
        layout.setRowAlignment(1, TableLayout.CENTER);
        layout.setRowAlignment(2, TableLayout.CENTER);
        layout.setRowAlignment(3, TableLayout.CENTER);
        layout.setRowAlignment(4, TableLayout.CENTER);
        layout.setRowAlignment(5, TableLayout.CENTER);
        layout.setRowAlignment(6, TableLayout.CENTER);
        layout.setRowAlignment(7, TableLayout.CENTER);
        layout.setRowAlignment(8, TableLayout.CENTER);
        layout.setRowAlignment(9, TableLayout.CENTER);
        layout.setRowAlignment(10, TableLayout.CENTER);
        layout.setRowAlignment(11, TableLayout.CENTER);
        layout.setRowAlignment(12, TableLayout.CENTER);
        layout.setRowAlignment(13, TableLayout.CENTER);
        layout.setRowAlignment(14, TableLayout.CENTER);
        layout.setRowAlignment(15, TableLayout.CENTER);
        layout.setRowAlignment(16, TableLayout.CENTER);
        layout.setRowAlignment(17, TableLayout.CENTER);
        layout.setRowAlignment(18, TableLayout.CENTER);
        layout.setRowAlignment(19, TableLayout.CENTER);

        layout.setMargins(12, 4, 4, 4);

        layout.setHorizontalGap(2);
        layout.setVerticalGap(4);

        // Cells (r, 0) for every r from 0 to 19 are set to TOP, covering the caption column of all
        // twenty rows.
        layout.setCellAlignment(0, 0, TableLayout.TOP);
        layout.setCellAlignment(1, 0, TableLayout.TOP);
        layout.setCellAlignment(2, 0, TableLayout.TOP);
        layout.setCellAlignment(3, 0, TableLayout.TOP);
        layout.setCellAlignment(4, 0, TableLayout.TOP);
        layout.setCellAlignment(5, 0, TableLayout.TOP);
        layout.setCellAlignment(6, 0, TableLayout.TOP);
        layout.setCellAlignment(7, 0, TableLayout.TOP);
        layout.setCellAlignment(8, 0, TableLayout.TOP);
        layout.setCellAlignment(9, 0, TableLayout.TOP);
        layout.setCellAlignment(10, 0, TableLayout.TOP);
        layout.setCellAlignment(11, 0, TableLayout.TOP);
        layout.setCellAlignment(12, 0, TableLayout.TOP);
        layout.setCellAlignment(13, 0, TableLayout.TOP);
        layout.setCellAlignment(14, 0, TableLayout.TOP);
        layout.setCellAlignment(15, 0, TableLayout.TOP);
        layout.setCellAlignment(16, 0, TableLayout.TOP);
        layout.setCellAlignment(17, 0, TableLayout.TOP);
        layout.setCellAlignment(18, 0, TableLayout.TOP);
        layout.setCellAlignment(19, 0, TableLayout.TOP);

        layout.setCellVerticalAlignment(0, 0, TableLayout.TOP);
        layout.setCellHorizontalAlignment(0, 0, TableLayout.TOP);

        // Only column 1 has a nonzero weight. The captions and buttons keep weight 0.0.
        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);
        layout.setColumnWeight(2, 0.0);

        // The layout is installed before any add, so each component enters the table in add order,
        // three to a row.
        setLayout(layout);

        // These fifteen adds form the fixed head that rebuild keeps by removing only from index 15
        // on. Adding or removing a component here changes that count, which rebuild also relies
        // on.
        add(label);
        add(nameLabel);
        add(button);
        add(temperatureGridLabel);
        add(airTemperatureCombo);
        add(airTemperatureButton);
        add(windSpeedLabel);
        add(windSpeedCombo);
        add(windSpeedButton);
        add(pressureGridLabel);
        add(airPressureCombo);
        add(airPressureButton);
        add(vaporMethodLabel);
        add(vaporMethodCombo);
        add(spacerButton);

        // Runs synchronously so the panel is complete before the constructor returns.
        // updateEnabledStates then runs against the filled lists.
        rebuild(true);
        updateEnabledStates();
    }

    /**
     * With reconfigure true, strips every component after the fixed head and re-adds the variable
     * rows on the calling thread. With false, it queues RefreshVaporMethodTask on the event
     * dispatch thread instead.
     */
    final void rebuild(boolean reconfigure) {
        if (reconfigure) {
            // A NullPointerException anywhere in this block, such as from a combo with no
            // selection, is caught and ignored. Whatever rows were added before it stay in place.
            try {
                // keep the 15 fixed components added by buildLayout
                while (getComponentCount() > 15) {
                    remove(15);
                }
                // The vapor choice is matched ignoring case. If it matches neither label, no vapor
                // grid row is added and the table has one row fewer.
                String value = (String)vaporMethodCombo.getSelectedItem();
                if (value.compareToIgnoreCase(Messages.getString("VPCT_DewPoint")) == 0) {
                    add(dewPointLabel);
                    add(dewPointCombo);
                    add(dewPointButton);
                } else if (value.compareToIgnoreCase(Messages.getString("VPCT_Humidity")) == 0) {
                    add(humidityLabel);
                    add(humidityCombo);
                    add(humidityButton);
                }
                // The initial-values row has no chooser, so a fresh hidden button fills its third
                // cell.
                add(initialValuesLabel);
                add(initialValuesCombo);

                JButton button = new JButton();
                button.setVisible(false);
                add(button);

                // Unlike the vapor check, this comparison is case sensitive. Only the grids label
                // adds the seven state rows, in the order SWE, surface temperature, pack
                // temperature, liquid water, albedo, pack energy, snow depth.
                String stateValue = (String)initialValuesCombo.getSelectedItem();
                if (stateValue.compareTo(Messages.getString(
                    "GridEnergyBudget_InitialValues_Grids")) == 0) {
                    add(sweLabel);
                    add(sweCombo);
                    add(sweButton);
                    add(surfaceTemperatureLabel);
                    add(surfaceTemperatureCombo);
                    add(surfaceTemperatureButton);
                    add(packTemperatureLabel);
                    add(packTemperatureCombo);
                    add(packTemperatureButton);
                    add(liquidWaterLabel);
                    add(liquidWaterCombo);
                    add(liquidWaterButton);
                    add(albedoLabel);
                    add(albedoCombo);
                    add(albedoButton);
                    add(packEnergyLabel);
                    add(packEnergyCombo);
                    add(packEnergyButton);
                    add(snowDepthLabel);
                    add(snowDepthCombo);
                    add(snowDepthButton);
                }
                // The six scalar rows follow, each padded with a newly made hidden button. In
                // Swing a component can sit in only one place in a container, so one button cannot
                // pad several rows.
                add(rainThresholdLabel);
                add(rainThresholdField);

                button = new JButton();
                button.setVisible(false);
                add(button);

                add(snowThresholdLabel);
                add(snowThresholdField);

                button = new JButton();
                button.setVisible(false);
                add(button);

                add(newAlbedoLabel);
                add(newAlbedoField);

                button = new JButton();
                button.setVisible(false);
                add(button);

                add(capillaryLabel);
                add(capillaryField);

                button = new JButton();
                button.setVisible(false);
                add(button);

                add(conductivityLabel);
                add(conductivityField);

                button = new JButton();
                button.setVisible(false);
                add(button);

                add(groundLabel);
                add(groundField);

                button = new JButton();
                button.setVisible(false);
                add(button);

                // The container is invalidated, revalidated and repainted so the replaced rows lay
                // out and draw right away.
                invalidate();
                validate();
                repaint();
            }
            catch (NullPointerException npe) {
            }

        } else {
            // The task runs after any tasks queued earlier. When refresh calls this last, those
            // earlier tasks include its selection updates.
            SwingUtilities.invokeLater(
                new RefreshVaporMethodTask(this));
        }
    }

    /**
     * Updates the enabled states of the various widgets,
     * based upon their dependencies.
     */
    public void updateEnabledStates() {
        // Nothing is editable unless the model permits saving. In that case the else branch
        // disables every widget, whatever its list size.
        if (model.savePermitted()) {

            try {
                // After a successful populate, index 0 is the no-grid placeholder, so a size under
                // 2 means no real grid of that type exists. Zero temperature grids gives size 1
                // and disables both combo and button; one grid gives size 2 and enables them.
                if (airTemperatureCombo.getModel().getSize() < 2) {
                    airTemperatureCombo.setEnabled(false);
                    airTemperatureButton.setEnabled(false);
                } else {
                    airTemperatureCombo.setEnabled(true);
                    airTemperatureButton.setEnabled(true);
                }
            } catch (NullPointerException npe) {
            }

            // Each widget has its own try block, so a null widget skips only its own step and the
            // rest are still updated.
            try {
                if (airPressureCombo.getModel().getSize() < 2) {
                    airPressureCombo.setEnabled(false);
                    airPressureButton.setEnabled(false);
                } else {
                    airPressureCombo.setEnabled(true);
                    airPressureButton.setEnabled(true);
                }
            } catch (NullPointerException npe) {
            }

            try {
                if (humidityCombo.getModel().getSize() < 2) {
                    humidityCombo.setEnabled(false);
                    humidityButton.setEnabled(false);
                } else {
                    humidityCombo.setEnabled(true);
                    humidityButton.setEnabled(true);
                }
            } catch (NullPointerException npe) {
            }

            try {
                if (dewPointCombo.getModel().getSize() < 2) {
                    dewPointCombo.setEnabled(false);
                    dewPointButton.setEnabled(false);
                } else {
                    dewPointCombo.setEnabled(true);
                    dewPointButton.setEnabled(true);
                }
            } catch (NullPointerException npe) {
            }

            try {
                if (windSpeedCombo.getModel().getSize() < 2) {
                    windSpeedCombo.setEnabled(false);
                    windSpeedButton.setEnabled(false);
                } else {
                    windSpeedCombo.setEnabled(true);
                    windSpeedButton.setEnabled(true);
                }
            } catch (NullPointerException npe) {
            }

            try {
                // The initial-values combo and the six text fields have no list to check. They are
                // enabled whenever saving is permitted.
                initialValuesCombo.setEnabled(true);
            } catch (NullPointerException npe) {
            }

            try {
                if (packTemperatureCombo.getModel().getSize() < 2) {
                    packTemperatureCombo.setEnabled(false);
                    packTemperatureButton.setEnabled(false);
                } else {
                    packTemperatureCombo.setEnabled(true);
                    packTemperatureButton.setEnabled(true);
                }
            } catch (NullPointerException npe) {
            }

            try {
                if (surfaceTemperatureCombo.getModel().getSize() < 2) {
                    surfaceTemperatureCombo.setEnabled(false);
                    surfaceTemperatureButton.setEnabled(false);
                } else {
                    surfaceTemperatureCombo.setEnabled(true);
                    surfaceTemperatureButton.setEnabled(true);
                }
            } catch (NullPointerException npe) {
            }

            try {
                if (liquidWaterCombo.getModel().getSize() < 2) {
                    liquidWaterCombo.setEnabled(false);
                    liquidWaterButton.setEnabled(false);
                } else {
                    liquidWaterCombo.setEnabled(true);
                    liquidWaterButton.setEnabled(true);
                }
            } catch (NullPointerException npe) {
            }

            try {
                if (albedoCombo.getModel().getSize() < 2) {
                    albedoCombo.setEnabled(false);
                    albedoButton.setEnabled(false);
                } else {
                    albedoCombo.setEnabled(true);
                    albedoButton.setEnabled(true);
                }
            } catch (NullPointerException npe) {
            }

            try {
                if (snowDepthCombo.getModel().getSize() < 2) {
                    snowDepthCombo.setEnabled(false);
                    snowDepthButton.setEnabled(false);
                } else {
                    snowDepthCombo.setEnabled(true);
                    snowDepthButton.setEnabled(true);
                }
            } catch (NullPointerException npe) {
            }

            try {
                if (sweCombo.getModel().getSize() < 2) {
                    sweCombo.setEnabled(false);
                    sweButton.setEnabled(false);
                } else {
                    sweCombo.setEnabled(true);
                    sweButton.setEnabled(true);
                }
            } catch (NullPointerException npe) {
            }

            try {
                if (packEnergyCombo.getModel().getSize() < 2) {
                    packEnergyCombo.setEnabled(false);
                    packEnergyButton.setEnabled(false);
                } else {
                    packEnergyCombo.setEnabled(true);
                    packEnergyButton.setEnabled(true);
                }
            } catch (NullPointerException npe) {
            }

            try {
                rainThresholdField.setEnabled(true);
            } catch (NullPointerException npe) {
            }

            try {
                snowThresholdField.setEnabled(true);
            } catch (NullPointerException npe) {
            }


            try {
                newAlbedoField.setEnabled(true);
            } catch (NullPointerException npe) {
            }

            try {
                capillaryField.setEnabled(true);
            } catch (NullPointerException npe) {
            }

            try {
                conductivityField.setEnabled(true);
            } catch (NullPointerException npe) {
            }

            try {
                groundField.setEnabled(true);
            } catch (NullPointerException npe) {
            }

        } else {
            // The disabling branch repeats the same per-widget try blocks, so a null widget here
            // also skips only itself.
            try {
                airTemperatureCombo.setEnabled(false);
                airTemperatureButton.setEnabled(false);

            } catch (NullPointerException npe) {
            }

            try {
                airPressureCombo.setEnabled(false);
                airPressureButton.setEnabled(false);

            } catch (NullPointerException npe) {
            }

            try {
                humidityCombo.setEnabled(false);
                humidityButton.setEnabled(false);
            } catch (NullPointerException npe) {
            }

            try {
                dewPointCombo.setEnabled(false);
                dewPointButton.setEnabled(false);
            } catch (NullPointerException npe) {
            }

            try {
                windSpeedCombo.setEnabled(false);
                windSpeedButton.setEnabled(false);
            } catch (NullPointerException npe) {
            }

            try {
                initialValuesCombo.setEnabled(false);
            } catch (NullPointerException npe) {
            }

            try {
                packTemperatureCombo.setEnabled(false);
                packTemperatureButton.setEnabled(false);
            } catch (NullPointerException npe) {
            }

            try {
                surfaceTemperatureCombo.setEnabled(false);
                surfaceTemperatureButton.setEnabled(false);
            } catch (NullPointerException npe) {
            }

            try {
                liquidWaterCombo.setEnabled(false);
                liquidWaterButton.setEnabled(false);
            } catch (NullPointerException npe) {
            }

            try {
                albedoCombo.setEnabled(false);
                albedoButton.setEnabled(false);
            } catch (NullPointerException npe) {
            }

            try {
                snowDepthCombo.setEnabled(false);
                snowDepthButton.setEnabled(false);
            } catch (NullPointerException npe) {
            }

            try {
                sweCombo.setEnabled(false);
                sweButton.setEnabled(false);
            } catch (NullPointerException npe) {
            }

            try {
                packEnergyCombo.setEnabled(false);
                packEnergyButton.setEnabled(false);
            } catch (NullPointerException npe) {
            }

            try {
                rainThresholdField.setEnabled(false);
            } catch (NullPointerException npe) {
            }

            try {
                snowThresholdField.setEnabled(false);
            } catch (NullPointerException npe) {
            }


            try {
                newAlbedoField.setEnabled(false);
            } catch (NullPointerException npe) {
            }

            try {
                capillaryField.setEnabled(false);
            } catch (NullPointerException npe) {
            }

            try {
                conductivityField.setEnabled(false);
            } catch (NullPointerException npe) {
            }

            try {
                groundField.setEnabled(false);
            } catch (NullPointerException npe) {
            }
        }
    }

    /**
     * With load true, reads the method's default-initial-values flag and sets both the selected
     * and the saved item to the matching label. With false, it reads the flag now and queues
     * LoadInitialValuesTask to apply it on the event dispatch thread.
     */
    protected void populateInitialValuesState(boolean load) {
        if (load) {
            if (snowParameters.usesDefaultInitialValues()) {
                initialValuesCombo.setSelectedItem(Messages.getString(
                    "GridEnergyBudget_InitialValues_Defaults"));
                initialValuesCombo.setSavedItem(Messages.getString("GridEnergyBudget_InitialValues_Defaults"));
            } else {
                initialValuesCombo.setSelectedItem(Messages.getString(
                    "GridEnergyBudget_InitialValues_Grids"));
                initialValuesCombo.setSavedItem(Messages.getString(
                    "GridEnergyBudget_InitialValues_Grids"));
            }
        } else {
            boolean defaults = snowParameters.usesDefaultInitialValues();
            SwingUtilities.invokeLater(new LoadInitialValuesTask(this, defaults));
        }
    }

    /**
     * Maps the method's vapor pressure type to its label and sets it as both selected and saved.
     * With load false, it reads the type now and queues SetVaporPressureSelection instead.
     */
    protected void loadVaporMethod(boolean load) {
        if (load) {
            VaporPressureCalculationType type = snowParameters.getVaporPressureType();

            if (type.equals(VaporPressureCalculationType.DEW_POINT)) {
                vaporMethodCombo.setSelectedItem(Messages.getString("VPCT_DewPoint"));
                vaporMethodCombo.setSavedItem(Messages.getString("VPCT_DewPoint"));
            } else if (type.equals(VaporPressureCalculationType.RELATIVE_HUMIDITY)) {
                vaporMethodCombo.setSelectedItem(Messages.getString("VPCT_Humidity"));
                vaporMethodCombo.setSavedItem(Messages.getString("VPCT_Humidity"));
            }

            // If the type matched neither label, or the label was not found, and nothing is
            // selected, index 0 becomes the selection and the saved item. Index 0 is the first
            // label in sorted order.
            if (vaporMethodCombo.getSelectedIndex() < 0) {
                vaporMethodCombo.setSelectedIndex(0);
                String item = (String)vaporMethodCombo.getSelectedItem();

                vaporMethodCombo.setSavedItem(item);
            }
        } else {
            VaporPressureCalculationType type = snowParameters.getVaporPressureType();
            SwingUtilities.invokeLater(new SetVaporPressureSelection(this, type));
        }
    }

    /**
     * Callers may be on any thread. The name is handed to SetNameText through invokeLater so the
     * label changes only on the event dispatch thread.
     */
    @Override
    public void accept(String text) {
        SwingUtilities.invokeLater(new SetNameText(this, text));
    }

    /**
     * Reads the value on the calling thread and turns an undefined value into an empty string. It
     * then queues SetRainThresholdText to put the text in the field. The five loads below follow
     * the same pattern.
     */
    final void loadRainThreshold() {
        String rainThresholdText = "";

        if (snowParameters.getRainThresholdTemp().isDefined()) {
            rainThresholdText = snowParameters.getRainThresholdTemp().toString();
        }
        SwingUtilities.invokeLater(new SetRainThresholdText(this, rainThresholdText));
    }

    /**
     * Same pattern for the snow threshold temperature, using SetSnowThresholdText.
     */
    final void loadSnowThreshold() {
        String snowThresholdText = "";

        if (snowParameters.getSnowThresholdTemp().isDefined()) {
            snowThresholdText = snowParameters.getSnowThresholdTemp().toString();
        }
        SwingUtilities.invokeLater(new SetSnowThresholdText(this, snowThresholdText));
    }

    /**
     * Same pattern for hydraulic conductivity, using SetConductivityText.
     */
    final void loadConductivity() {
        String conductivityText = "";

        if (snowParameters.getSnowHydrConductivity().isDefined()) {
            conductivityText = snowParameters.getSnowHydrConductivity().toString();
        }
        SwingUtilities.invokeLater(new SetConductivityText(this, conductivityText));
    }

    /**
     * Same pattern for new snow albedo, using SetNewAlbedoText.
     */
    final void loadNewAlbedo() {
        String newAlbedoText = "";

        if (snowParameters.getNewSnowAlbedo().isDefined()) {
            newAlbedoText = snowParameters.getNewSnowAlbedo().toString();
        }
        SwingUtilities.invokeLater(new SetNewAlbedoText(this, newAlbedoText));
    }

    /**
     * Same pattern for capillary retention, using SetCapillaryText.
     */
    final void loadCapillary() {
        String capillaryText = "";

        if (snowParameters.getCapillaryRetention().isDefined()) {
            capillaryText = snowParameters.getCapillaryRetention().toString();
        }
        SwingUtilities.invokeLater(new SetCapillaryText(this, capillaryText));
    }

    /**
     * Same pattern for effective ground depth. Its queued task is LoadSnowTextTask.
     */
    final void loadGroundDepth() {
        String groundDepthText = "";

        if (snowParameters.getEffectiveGroundDepth().isDefined()) {
            groundDepthText = snowParameters.getEffectiveGroundDepth().toString();
        }
        SwingUtilities.invokeLater(new LoadSnowTextTask(this, groundDepthText));
    }

    /**
     * Returns true only when the flags include MODIFIED and at least one of the twenty widgets
     * reports a change. Hidden widgets count too, so an edit left in the humidity list still
     * counts after switching to dew point.
     */
    @Override
    public boolean accept(ChangeFlags flags) {
        if (flags.contains(ChangeFlags.MODIFIED)) {
            // The chain stops at the first widget that reports a change. It checks fourteen
            // combos, then the six text fields.
            if (airTemperatureCombo.isModified() ||
                humidityCombo.isModified() ||
                airPressureCombo.isModified() ||
                dewPointCombo.isModified() ||
                vaporMethodCombo.isModified() ||
                windSpeedCombo.isModified() ||
                initialValuesCombo.isModified() ||
                surfaceTemperatureCombo.isModified() ||
                packTemperatureCombo.isModified() ||
                sweCombo.isModified() ||
                packEnergyCombo.isModified() ||
                snowDepthCombo.isModified() ||
                liquidWaterCombo.isModified() ||
                albedoCombo.isModified() ||
                rainThresholdField.isModified() ||
                snowThresholdField.isModified() ||
                newAlbedoField.isModified() ||
                capillaryField.isModified() ||
                conductivityField.isModified() ||
                groundField.isModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists every TEMPERATURE grid by its B part and sorts them with the shared name comparator.
     * The no-grid placeholder is then put at index 0, after sorting, so it stays first. For grids
     * named B and A, with A sorting first, the list becomes [placeholder, A, B]. A
     * NullPointerException leaves the previous model in place.
     */
    private void populateAirTemperatureGrids() {
        try {
            List grids = DataManager.findParameterGrids(ParameterGridType.TEMPERATURE);
            Vector comboOptions = new Vector();

            for (int counter = 0; counter < grids.size(); ++counter) {
                comboOptions.add(((ParameterGrid)grids.get(counter)).
                                 getBPart());
            }
            Collections.sort(comboOptions, DataUtil.getNameComparator());
            comboOptions.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
            airTemperatureCombo.setModel(new DefaultComboBoxModel(
                comboOptions));
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Draws the same TEMPERATURE grids as the air temperature list. Each list gets its own new
     * model, so selections stay independent.
     */
    private void populateDewPointGrids() {
        try {
            List grids = DataManager.findParameterGrids(ParameterGridType.TEMPERATURE);
            Vector comboOptions = new Vector();

            for (int counter = 0; counter < grids.size(); ++counter) {
                comboOptions.add(((ParameterGrid)grids.get(counter)).
                                 getBPart());
            }
            Collections.sort(comboOptions, DataUtil.getNameComparator());
            comboOptions.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
            dewPointCombo.setModel(new DefaultComboBoxModel(comboOptions));
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Lists HUMIDITY grids, with the placeholder inserted first after sorting.
     */
    private void populateHumidityGrids() {
        try {
            List grids = DataManager.findParameterGrids(ParameterGridType.HUMIDITY);
            Vector comboOptions = new Vector();

            for (int counter = 0; counter < grids.size(); ++counter) {
                comboOptions.add(((ParameterGrid)grids.get(counter)).
                                 getBPart());
            }
            Collections.sort(comboOptions, DataUtil.getNameComparator());
            comboOptions.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
            humidityCombo.setModel(new DefaultComboBoxModel(comboOptions));
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Lists WIND_SPEED grids, with the placeholder inserted first after sorting.
     */
    private void populateWindSpeedGrids() {
        try {
            List grids = DataManager.findParameterGrids(ParameterGridType.WIND_SPEED);
            Vector comboOptions = new Vector();

            for (int counter = 0; counter < grids.size(); ++counter) {
                comboOptions.add(((ParameterGrid)grids.get(counter)).
                                 getBPart());
            }
            Collections.sort(comboOptions, DataUtil.getNameComparator());
            comboOptions.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
            windSpeedCombo.setModel(new DefaultComboBoxModel(comboOptions));
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Lists AIR_PRESSURE grids, with the placeholder inserted first after sorting.
     */
    private void populateAirPressureGrids() {
        try {
            List grids = DataManager.findParameterGrids(ParameterGridType.AIR_PRESSURE);
            Vector comboOptions = new Vector();

            for (int counter = 0; counter < grids.size(); ++counter) {
                comboOptions.add(((ParameterGrid)grids.get(counter)).
                                 getBPart());
            }
            Collections.sort(comboOptions, DataUtil.getNameComparator());
            comboOptions.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
            airPressureCombo.setModel(new DefaultComboBoxModel(
                comboOptions));
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Lists TEMPERATURE grids for the pack temperature combo.
     */
    private void populatePackTemperatureGrids() {
        try {
            List grids = DataManager.findParameterGrids(ParameterGridType.TEMPERATURE);
            Vector comboOptions = new Vector();

            for (int counter = 0; counter < grids.size(); ++counter) {
                comboOptions.add(((ParameterGrid)grids.get(counter)).
                                 getBPart());
            }
            Collections.sort(comboOptions, DataUtil.getNameComparator());
            comboOptions.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
            packTemperatureCombo.setModel(new DefaultComboBoxModel(
                comboOptions));
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Lists TEMPERATURE grids for the surface temperature combo.
     */
    private void populateSurfaceTemperatureGrids() {
        try {
            List grids = DataManager.findParameterGrids(ParameterGridType.TEMPERATURE);
            Vector comboOptions = new Vector();

            for (int counter = 0; counter < grids.size(); ++counter) {
                comboOptions.add(((ParameterGrid)grids.get(counter)).
                                 getBPart());
            }
            Collections.sort(comboOptions, DataUtil.getNameComparator());
            comboOptions.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
            surfaceTemperatureCombo.setModel(new DefaultComboBoxModel(
                comboOptions));
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Lists LIQUID_WATER_CONTENT grids, with the placeholder first.
     */
    private void populateLiquidWaterGrids() {
        try {
            List grids = DataManager.findParameterGrids(ParameterGridType.LIQUID_WATER_CONTENT);
            Vector comboOptions = new Vector();

            for (int counter = 0; counter < grids.size(); ++counter) {
                comboOptions.add(((ParameterGrid)grids.get(counter)).
                                 getBPart());
            }
            Collections.sort(comboOptions, DataUtil.getNameComparator());
            comboOptions.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
            liquidWaterCombo.setModel(new DefaultComboBoxModel(
                comboOptions));
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Lists ALBEDO grids, with the placeholder first.
     */
    private void populateAlbedoGrids() {
        try {
            List grids = DataManager.findParameterGrids(ParameterGridType.ALBEDO);
            Vector comboOptions = new Vector();

            for (int counter = 0; counter < grids.size(); ++counter) {
                comboOptions.add(((ParameterGrid)grids.get(counter)).
                                 getBPart());
            }
            Collections.sort(comboOptions, DataUtil.getNameComparator());
            comboOptions.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
            albedoCombo.setModel(new DefaultComboBoxModel(comboOptions));
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Lists SNOW_DEPTH grids, with the placeholder first.
     */
    private void populateSnowDepthGrids() {
        try {
            List grids = DataManager.findParameterGrids(ParameterGridType.SNOW_DEPTH);
            Vector comboOptions = new Vector();

            for (int counter = 0; counter < grids.size(); ++counter) {
                comboOptions.add(((ParameterGrid)grids.get(counter)).
                                 getBPart());
            }
            Collections.sort(comboOptions, DataUtil.getNameComparator());
            comboOptions.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
            snowDepthCombo.setModel(new DefaultComboBoxModel(
                comboOptions));
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Lists SNOW_WATER_EQUIVALENT grids, with the placeholder first.
     */
    private void populateSweGrids() {
        try {
            List grids = DataManager.findParameterGrids(ParameterGridType.SNOW_WATER_EQUIVALENT);
            Vector comboOptions = new Vector();

            for (int counter = 0; counter < grids.size(); ++counter) {
                comboOptions.add(((ParameterGrid)grids.get(counter)).
                                 getBPart());
            }
            Collections.sort(comboOptions, DataUtil.getNameComparator());
            comboOptions.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
            sweCombo.setModel(new DefaultComboBoxModel(comboOptions));
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Lists ENERGY grids, with the placeholder first. The pack energy chooser looks names up under
     * the same type.
     */
    private void populatePackEnergyGrids() {
        try {
            List grids = DataManager.findParameterGrids(ParameterGridType.ENERGY);
            Vector comboOptions = new Vector();

            for (int counter = 0; counter < grids.size(); ++counter) {
                comboOptions.add(((ParameterGrid)grids.get(counter)).
                                 getBPart());
            }
            Collections.sort(comboOptions, DataUtil.getNameComparator());
            comboOptions.add(0, Messages.getString("GridEnergyBudget_NoGrid"));
            packEnergyCombo.setModel(new DefaultComboBoxModel(
                comboOptions));
        } catch (NullPointerException npe) {
        }
    }

    /**
     * With load true, selects the stored air temperature grid name and records it as saved. A null
     * or empty name selects the placeholder. With false, the name is read now and
     * LoadAirTemperatureTask applies it later on the event dispatch thread.
     */
    protected void loadAirTemperatureGrid(boolean load) {
        if (load) {
            String name = snowParameters.getAirTemperatureGridName();

            try {
                if (name != null && name.length() > 0) {
                    airTemperatureCombo.setSelectedItem(name);
                    airTemperatureCombo.setSavedItem(name);
                    // A null selection after setting the name is treated as a name missing from
                    // the list. Both the selected and saved items fall back to the placeholder.
                    if (airTemperatureCombo.getSelectedItem() == null) {
                        airTemperatureCombo.setSelectedItem(Messages.getString(
                            "GridEnergyBudget_NoGrid"));
                        airTemperatureCombo.setSavedItem(
                            Messages.getString("GridEnergyBudget_NoGrid"));
                    }
                } else {
                    airTemperatureCombo.setSelectedItem(Messages.getString(
                        "GridEnergyBudget_NoGrid"));
                    airTemperatureCombo.setSavedItem(
                        Messages.getString("GridEnergyBudget_NoGrid"));
                }
            }
            catch (NullPointerException npe) {
            }
        } else {
            String name = snowParameters.getAirTemperatureGridName();
            SwingUtilities.invokeLater(new LoadAirTemperatureTask(this, name));
        }
    }

    /**
     * Same flow as the air temperature load, reading the method's atmospheric pressure grid name
     * and deferring through LoadAirPressureTask.
     */
    protected void loadAirPressureGrid(boolean load) {
        if (load) {
            String name = snowParameters.getAtmosphericPressureGridName();

            try {
                if (name != null && name.length() > 0) {
                    airPressureCombo.setSelectedItem(name);
                    airPressureCombo.setSavedItem(name);
                    if (airPressureCombo.getSelectedItem() == null) {
                        airPressureCombo.setSelectedItem(Messages.getString(
                            "GridEnergyBudget_NoGrid"));
                        airPressureCombo.setSavedItem(
                            Messages.getString("GridEnergyBudget_NoGrid"));
                    }
                } else {
                    airPressureCombo.setSelectedItem(Messages.getString(
                        "GridEnergyBudget_NoGrid"));
                    airPressureCombo.setSavedItem(
                        Messages.getString("GridEnergyBudget_NoGrid"));
                }
            }
            catch (NullPointerException npe) {
            }
        } else {
            String name1 = snowParameters.getAtmosphericPressureGridName();
            SwingUtilities.invokeLater(new LoadAirPressureTask(this, name1));
        }
    }

    /**
     * Same flow for the dew point grid name, deferring through LoadDewPointTask. This runs even
     * while the humidity method is chosen.
     */
    protected void loadDewPointGrid(boolean load) {
        if (load) {
            String name = snowParameters.getDewPointGridName();

            try {
                if (name != null && name.length() > 0) {
                    dewPointCombo.setSelectedItem(name);
                    dewPointCombo.setSavedItem(name);
                    if (dewPointCombo.getSelectedItem() == null) {
                        dewPointCombo.setSelectedItem(Messages.getString(
                            "GridEnergyBudget_NoGrid"));
                        dewPointCombo.setSavedItem(
                            Messages.getString("GridEnergyBudget_NoGrid"));
                    }
                } else {
                    dewPointCombo.setSelectedItem(Messages.getString(
                        "GridEnergyBudget_NoGrid"));
                    dewPointCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            }
            catch (NullPointerException npe) {
            }
        } else {
            String name2 = snowParameters.getDewPointGridName();
            SwingUtilities.invokeLater(new LoadDewPointTask(this, name2));
        }
    }

    /**
     * Same flow for the humidity grid name, deferring through LoadHumidityTask.
     */
    protected void loadHumidityGrid(boolean load) {
        if (load) {
            String name = snowParameters.getHumidityGridName();

            try {
                if (name != null && name.length() > 0) {
                    humidityCombo.setSelectedItem(name);
                    humidityCombo.setSavedItem(name);
                    if (humidityCombo.getSelectedItem() == null) {
                        humidityCombo.setSelectedItem(Messages.getString(
                            "GridEnergyBudget_NoGrid"));
                        humidityCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                    }
                } else {
                    humidityCombo.setSelectedItem(Messages.getString(
                        "GridEnergyBudget_NoGrid"));
                    humidityCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            }
            catch (NullPointerException npe) {
            }
        } else {
            String name1 = snowParameters.getHumidityGridName();
            SwingUtilities.invokeLater(new LoadHumidityTask(this, name1));
        }
    }

    /**
     * Same flow for the wind speed grid name, deferring through LoadWindSpeedTask.
     */
    protected void loadWindSpeedGrid(boolean load) {
        if (load) {
            String name = snowParameters.getWindSpeedGridName();

            try {
                if (name != null && name.length() > 0) {
                    windSpeedCombo.setSelectedItem(name);
                    windSpeedCombo.setSavedItem(name);
                    if (windSpeedCombo.getSelectedItem() == null) {
                        windSpeedCombo.setSelectedItem(Messages.getString(
                            "GridEnergyBudget_NoGrid"));
                        windSpeedCombo.setSavedItem(
                            Messages.getString("GridEnergyBudget_NoGrid"));
                    }
                } else {
                    windSpeedCombo.setSelectedItem(Messages.getString(
                        "GridEnergyBudget_NoGrid"));
                    windSpeedCombo.setSavedItem(Messages.getString("GridEnergyBudget_NoGrid"));
                }
            }
            catch (NullPointerException npe) {
            }
        } else {
            String name3 = snowParameters.getWindSpeedGridName();
            SwingUtilities.invokeLater(new LoadWindSpeedTask(this, name3));
        }
    }

    /**
     * The pack temperature combo reads the method's surface temperature grid name. This matches
     * applyChanges, which writes this combo through setSurfaceTemperatureGridName.
     */
    protected void loadPackTemperatureGrid(boolean load) {
        if (load) {
            String name = snowParameters.getSurfaceTemperatureGridName();

            try {
                if (name != null && name.length() > 0) {
                    packTemperatureCombo.setSelectedItem(name);
                    packTemperatureCombo.setSavedItem(name);
                    if (packTemperatureCombo.getSelectedItem() == null) {
                        packTemperatureCombo.setSelectedItem(Messages.getString(
                            "GridEnergyBudget_NoGrid"));
                        packTemperatureCombo.setSavedItem(
                            Messages.getString("GridEnergyBudget_NoGrid"));
                    }
                } else {
                    packTemperatureCombo.setSelectedItem(Messages.getString(
                        "GridEnergyBudget_NoGrid"));
                    packTemperatureCombo.setSavedItem(
                        Messages.getString("GridEnergyBudget_NoGrid"));
                }
            }
            catch (NullPointerException npe) {
            }
        } else {
            String name4 = snowParameters.getSurfaceTemperatureGridName();
            SwingUtilities.invokeLater(new LoadPackTemperatureTask(this, name4));
        }
    }

    /**
     * The surface temperature combo reads the method's snow temperature grid name, the property
     * setSnowTemperatureGridName writes in applyChanges.
     */
    protected void loadSurfaceTemperatureGrid(boolean load) {
        if (load) {
            String name = snowParameters.getSnowTemperatureGridName();

            try {
                if (name != null && name.length() > 0) {
                    surfaceTemperatureCombo.setSelectedItem(name);
                    surfaceTemperatureCombo.setSavedItem(name);
                    if (surfaceTemperatureCombo.getSelectedItem() == null) {
                        surfaceTemperatureCombo.setSelectedItem(Messages.getString(
                            "GridEnergyBudget_NoGrid"));
                        surfaceTemperatureCombo.setSavedItem(
                            Messages.getString("GridEnergyBudget_NoGrid"));
                    }
                } else {
                    surfaceTemperatureCombo.setSelectedItem(Messages.getString(
                        "GridEnergyBudget_NoGrid"));
                    surfaceTemperatureCombo.setSavedItem(
                        Messages.getString("GridEnergyBudget_NoGrid"));
                }
            }
            catch (NullPointerException npe) {
            }
        } else {
            String name5 = snowParameters.getSnowTemperatureGridName();
            SwingUtilities.invokeLater(new LoadSurfaceTemperatureTask(this, name5));
        }
    }

    /**
     * Same flow for the liquid water content grid name, deferring through LoadLiquidWaterTask.
     */
    protected void loadLiquidWaterGrid(boolean load) {
        if (load) {
            String name = snowParameters.getLiquidWaterContentGridName();

            try {
                if (name != null && name.length() > 0) {
                    liquidWaterCombo.setSelectedItem(name);
                    liquidWaterCombo.setSavedItem(name);
                    if (liquidWaterCombo.getSelectedItem() == null) {
                        liquidWaterCombo.setSelectedItem(Messages.getString(
                            "GridEnergyBudget_NoGrid"));
                        liquidWaterCombo.setSavedItem(
                            Messages.getString("GridEnergyBudget_NoGrid"));
                    }
                } else {
                    liquidWaterCombo.setSelectedItem(Messages.getString(
                        "GridEnergyBudget_NoGrid"));
                    liquidWaterCombo.setSavedItem(
                        Messages.getString("GridEnergyBudget_NoGrid"));
                }
            }
            catch (NullPointerException npe) {
            }
        } else {
            String name6 = snowParameters.getLiquidWaterContentGridName();
            SwingUtilities.invokeLater(new LoadLiquidWaterTask(this, name6));
        }
    }

    /**
     * Same flow for the albedo grid name, deferring through LoadAlbedoTask.
     */
    protected void loadAlbedoGrid(boolean load) {
        if (load) {
            String name = snowParameters.getAlbedoGridName();

            try {
                if (name != null && name.length() > 0) {
                    albedoCombo.setSelectedItem(name);
                    albedoCombo.setSavedItem(name);
                    if (albedoCombo.getSelectedItem() == null) {
                        albedoCombo.setSelectedItem(Messages.getString(
                            "GridEnergyBudget_NoGrid"));
                        albedoCombo.setSavedItem(
                            Messages.getString("GridEnergyBudget_NoGrid"));
                    }
                } else {
                    albedoCombo.setSelectedItem(Messages.getString(
                        "GridEnergyBudget_NoGrid"));
                    albedoCombo.setSavedItem(
                        Messages.getString("GridEnergyBudget_NoGrid"));
                }
            }
            catch (NullPointerException npe) {
            }
        } else {
            String name6 = snowParameters.getAlbedoGridName();
            SwingUtilities.invokeLater(new LoadAlbedoTask(this, name6));
        }
    }

    /**
     * Same flow for the snow depth grid name, deferring through LoadSnowDepthTask.
     */
    protected void loadSnowDepthGrid(boolean load) {
        if (load) {
            String name = snowParameters.getSnowDepthGridName();

            try {
                if (name != null && name.length() > 0) {
                    snowDepthCombo.setSelectedItem(name);
                    snowDepthCombo.setSavedItem(name);
                    if (snowDepthCombo.getSelectedItem() == null) {
                        snowDepthCombo.setSelectedItem(Messages.getString(
                            "GridEnergyBudget_NoGrid"));
                        snowDepthCombo.setSavedItem(
                            Messages.getString("GridEnergyBudget_NoGrid"));
                    }
                } else {
                    snowDepthCombo.setSelectedItem(Messages.getString(
                        "GridEnergyBudget_NoGrid"));
                    snowDepthCombo.setSavedItem(
                        Messages.getString("GridEnergyBudget_NoGrid"));
                }
            }
            catch (NullPointerException e) {
            }
        } else {
            String name6 = snowParameters.getSnowDepthGridName();
            SwingUtilities.invokeLater(new LoadSnowDepthTask(this, name6));
        }
    }

    /**
     * Same flow for the snow water equivalent grid name, deferring through LoadSweTask.
     */
    protected void loadSweGrid(boolean load) {
        if (load) {
            String name = snowParameters.getSnowWaterEquivalentGridName();

            try {
                if (name != null && name.length() > 0) {
                    sweCombo.setSelectedItem(name);
                    sweCombo.setSavedItem(name);
                    if (sweCombo.getSelectedItem() == null) {
                        sweCombo.setSelectedItem(Messages.getString(
                            "GridEnergyBudget_NoGrid"));
                        sweCombo.setSavedItem(
                            Messages.getString("GridEnergyBudget_NoGrid"));
                    }
                } else {
                    sweCombo.setSelectedItem(Messages.getString(
                        "GridEnergyBudget_NoGrid"));
                    sweCombo.setSavedItem(
                        Messages.getString("GridEnergyBudget_NoGrid"));
                }
            }
            catch (NullPointerException e) {
            }
        } else {
            String name6 = snowParameters.getSnowWaterEquivalentGridName();
            SwingUtilities.invokeLater(new LoadSweTask(this, name6));
        }
    }

    /**
     * The pack energy combo is paired with the method's energy grid name. Its deferred path uses
     * LoadPackEnergyTask.
     */
    protected void loadPackEnergyGrid(boolean load) {
        if (load) {
            String name = snowParameters.getEnergyGridName();

            try {
                if (name != null && name.length() > 0) {
                    packEnergyCombo.setSelectedItem(name);
                    packEnergyCombo.setSavedItem(name);
                    if (packEnergyCombo.getSelectedItem() == null) {
                        packEnergyCombo.setSelectedItem(Messages.getString(
                            "GridEnergyBudget_NoGrid"));
                        packEnergyCombo.setSavedItem(
                            Messages.getString("GridEnergyBudget_NoGrid"));
                    }
                } else {
                    packEnergyCombo.setSelectedItem(Messages.getString(
                        "GridEnergyBudget_NoGrid"));
                    packEnergyCombo.setSavedItem(
                        Messages.getString("GridEnergyBudget_NoGrid"));
                }
            }
            catch (NullPointerException npe) {
            }
        } else {
            String name6 = snowParameters.getEnergyGridName();
            SwingUtilities.invokeLater(new LoadPackEnergyTask(this, name6));
        }
    }

    /**
     * This method and the refresh methods below only queue their task with invokeLater and return
     * at once. The list work is done by each task on the event dispatch thread.
     */
    protected void refreshGridLists() {
        SwingUtilities.invokeLater(
            new RefreshGridListsTask(this));
    }

    protected void refreshTemperatureGrids() {
        SwingUtilities.invokeLater(
            new TemperatureGridRefresher(this));
    }

    protected void refreshHumidityGrids() {
        SwingUtilities.invokeLater(
            new HumidityGridRefresher(this));
    }

    protected void refreshWindSpeedGrids() {
        SwingUtilities.invokeLater(
            new WindSpeedGridRefresher(this));
    }

    protected void refreshAirPressureGrids() {
        SwingUtilities.invokeLater(
            new AirPressureGridRefresher(this));
    }

    protected void refreshPackTemperatureGrid() {
        SwingUtilities.invokeLater(
            new RefreshPackTemperatureGrid(this));
    }

    protected void refreshSurfaceTemperatureGrid() {
        SwingUtilities.invokeLater(
            new RefreshSurfaceTemperatureGrid(this));
    }

    protected void refreshLiquidWaterContentGrid() {
        SwingUtilities.invokeLater(
            new RefreshLiquidWaterContentGrid(this));
    }

    protected void refreshAlbedoGrid() {
        SwingUtilities.invokeLater(
            new RefreshAlbedoGrid(this));
    }

    protected void refreshSnowDepthGrid() {
        SwingUtilities.invokeLater(
            new RefreshSnowDepthGrid(this));
    }

    protected void refreshSnowWaterEquivalentGrid() {
        SwingUtilities.invokeLater(
            new RefreshSnowWaterEquivalentGrid(this));
    }

    protected void refreshEnergyGrid() {
        SwingUtilities.invokeLater(
            new RefreshEnergyGrid(this));
    }

    /**
     * Reads each stored value on the calling thread and queues one task per widget. rebuild(false)
     * is queued last, and invokeLater runs tasks in order, so RefreshVaporMethodTask runs after
     * every selection task above.
     */
    @Override
    public void refresh() {
        loadAirPressureGrid(false);
        loadAirTemperatureGrid(false);
        loadWindSpeedGrid(false);
        loadVaporMethod(false);
        loadHumidityGrid(false);
        loadDewPointGrid(false);
        populateInitialValuesState(false);
        loadPackEnergyGrid(false);
        loadPackTemperatureGrid(false);
        loadSurfaceTemperatureGrid(false);
        loadSnowDepthGrid(false);
        loadLiquidWaterGrid(false);
        loadSweGrid(false);
        loadAlbedoGrid(false);
        // The six scalar fields are reloaded after the grid selections, each by a queued text
        // task.
        loadSnowThreshold();
        loadRainThreshold();
        loadGroundDepth();
        loadNewAlbedo();
        loadCapillary();
        loadConductivity();
        rebuild(false);
    }

    /**
     * Writes every widget back into the method and its SnowParameters. It always returns true.
     */
    @Override
    public boolean applyChanges() {
        // Both snow helpers are detached before any write and rebuilt at the end, so they are not
        // attached while the writes below happen.
        if (snowParametersWatcher != null) {
            snowParametersWatcher.detach();
            snowParametersWatcher = null;
        }
        if (snowSettingsWatcher != null) {
            snowSettingsWatcher.detach();
            snowSettingsWatcher = null;
        }

        // The placeholder is stored as an empty name, and any other entry is stored as is. Every
        // grid combo below follows this rule.
        String item = (String)airTemperatureCombo.getSelectedItem();

        if (item.compareTo(Messages.getString("GridEnergyBudget_NoGrid")) == 0) {
            snowParameters.setAirTemperatureGridName("");
        } else {
            snowParameters.setAirTemperatureGridName(item);
        }

        item = (String)windSpeedCombo.getSelectedItem();
        if (item.compareTo(Messages.getString("GridEnergyBudget_NoGrid")) == 0) {
            snowParameters.setWindSpeedGridName("");
        } else {
            snowParameters.setWindSpeedGridName(item);
        }

        item = (String)airPressureCombo.getSelectedItem();
        if (item.compareTo(Messages.getString("GridEnergyBudget_NoGrid")) == 0) {
            snowParameters.setAtmosphericPressureGridName("");
        } else {
            snowParameters.setAtmosphericPressureGridName(item);
        }

        // Only the chosen vapor method's grid is saved, and the other grid name is cleared. A
        // selection matching neither label changes neither the type nor either name.
        item = (String)vaporMethodCombo.getSelectedItem();
        if (item.compareTo(Messages.getString("VPCT_DewPoint")) == 0) {
            snowParameters.setVaporPressureType(VaporPressureCalculationType.DEW_POINT);
            item = (String)dewPointCombo.getSelectedItem();
            if (item.compareTo(Messages.getString("GridEnergyBudget_NoGrid")) == 0) {
                snowParameters.setDewPointGridName("");
            } else {
                snowParameters.setDewPointGridName(item);
            }
            snowParameters.setHumidityGridName("");

        } else if (item.compareTo(Messages.getString("VPCT_Humidity")) == 0) {
            snowParameters.setVaporPressureType(VaporPressureCalculationType.RELATIVE_HUMIDITY);
            item = (String)humidityCombo.getSelectedItem();
            if (item.compareTo(Messages.getString("GridEnergyBudget_NoGrid")) == 0) {
                snowParameters.setHumidityGridName("");
            } else {
                snowParameters.setHumidityGridName(item);
            }
            snowParameters.setDewPointGridName("");

        }

        // setState stays true for the grids choice and for a selection matching neither label.
        // Only the defaults choice turns it off, sets the flag and clears all seven state grid
        // names below.
        boolean setState = true;
        item = (String)initialValuesCombo.getSelectedItem();
        if (item.compareTo(Messages.getString("GridEnergyBudget_InitialValues_Grids")) == 0) {
            snowParameters.setUseDefaultInitialValues(false);
        } else if (item.compareTo(Messages.getString("GridEnergyBudget_InitialValues_Defaults")) == 0) {
            snowParameters.setUseDefaultInitialValues(true);
            setState = false;
        }

        if (setState) {
            // The pack temperature combo is written to the surface temperature name, and the
            // surface temperature combo to the snow temperature name, mirroring the load methods.
            item = (String)packTemperatureCombo.getSelectedItem();
            if (item.compareTo(Messages.getString("GridEnergyBudget_NoGrid")) == 0) {
                snowParameters.setSurfaceTemperatureGridName("");
            } else {
                snowParameters.setSurfaceTemperatureGridName(item);
            }

            item = (String)packEnergyCombo.getSelectedItem();
            if (item.compareTo(Messages.getString("GridEnergyBudget_NoGrid")) == 0) {
                snowParameters.setEnergyGridName("");
            } else {
                snowParameters.setEnergyGridName(item);
            }

            item = (String)surfaceTemperatureCombo.getSelectedItem();
            if (item.compareTo(Messages.getString("GridEnergyBudget_NoGrid")) == 0) {
                snowParameters.setSnowTemperatureGridName("");
            } else {
                snowParameters.setSnowTemperatureGridName(item);
            }

            item = (String)liquidWaterCombo.getSelectedItem();
            if (item.compareTo(Messages.getString("GridEnergyBudget_NoGrid")) == 0) {
                snowParameters.setLiquidWaterContentGridName("");
            } else {
                snowParameters.setLiquidWaterContentGridName(item);
            }

            item = (String)albedoCombo.getSelectedItem();
            if (item.compareTo(Messages.getString("GridEnergyBudget_NoGrid")) == 0) {
                snowParameters.setAlbedoGridName("");
            } else {
                snowParameters.setAlbedoGridName(item);
            }

            item = (String)snowDepthCombo.getSelectedItem();
            if (item.compareTo(Messages.getString("GridEnergyBudget_NoGrid")) == 0) {
                snowParameters.setSnowDepthGridName("");
            } else {
                snowParameters.setSnowDepthGridName(item);
            }

            item = (String)sweCombo.getSelectedItem();
            if (item.compareTo(Messages.getString("GridEnergyBudget_NoGrid")) == 0) {
                snowParameters.setSnowWaterEquivalentGridName("");
            } else {
                snowParameters.setSnowWaterEquivalentGridName(item);
            }
        } else {
            // With defaults chosen, all seven state grid names are cleared, whatever their combos
            // still show.
            snowParameters.setSurfaceTemperatureGridName("");
            snowParameters.setSnowTemperatureGridName("");
            snowParameters.setLiquidWaterContentGridName("");
            snowParameters.setSnowDepthGridName("");
            snowParameters.setSnowWaterEquivalentGridName("");
            snowParameters.setEnergyGridName("");
            snowParameters.setAlbedoGridName("");
        }

        // The scalar fields are passed as raw text, so an empty field hands an empty string to its
        // setter. Turning that text into a value is left to SnowParameters.
        SnowParameters snowParameter = snowParameters.getSnowParameters();

        snowParameter.setRainThresholdTemp(rainThresholdField.getText());
        snowParameter.setSnowThresholdTemp(snowThresholdField.getText());
        snowParameter.setNewSnowAlbedo(newAlbedoField.getText());
        snowParameter.setCapillaryRetention(capillaryField.getText());
        snowParameter.setSnowHydrConductivity(conductivityField.getText());
        snowParameter.setEffectiveGroundDepth(groundField.getText());

        // New helpers are bound to the same method and SnowParameters objects. The detached ones
        // were nulled above.
        snowParametersWatcher = new SnowModelChangeListener(this, this,
                                         snowParameters);
        snowSettingsWatcher = new SnowEventHandler(this, this,
                                  snowParameters.getSnowParameters());
        return true;
    }

    /**
     * The two mode combos trigger a synchronous rebuild. Each chooser command opens a dialog for
     * its own combo, and an unknown command does nothing.
     */
    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
        String cmd = e.getActionCommand();

        // Switching initial values or vapor method re-lays out the variable rows at once. Nothing
        // is written to the model until applyChanges.
        if (cmd.compareTo("initial_values_method") == 0) {
            rebuild(true);
        } else if (cmd.compareTo("vapor_method") == 0) {
            rebuild(true);
        } else if (cmd.compareTo("pack_temp_grid") == 0) {
            // Builds a name-sorted map from B part to description for each list entry from index 1
            // on, skipping the placeholder. Names the registry no longer finds under TEMPERATURE
            // are left out. The list [placeholder, A, B] checks only A and B.
            Map grids = new TreeMap(DataUtil.getNameComparator());
            ParameterGrid grid = null;
            for (int counter = 1; counter < packTemperatureCombo.getModel().
                 getSize(); ++counter) {
                grid = DataManager.findParameterGrid(
                    (String)packTemperatureCombo.getModel().getElementAt(counter),
                    ParameterGridType.TEMPERATURE);
                if (grid != null)
                    grids.put(grid.getBPart(), grid.getDescription());
            }

            GridChooserDialog dlg = null;
            // The owner is found four container levels up. An ExplorerPanel owner means the main
            // application frame is used; a plain JPanel means its owner three levels further up is
            // cast to Frame. Any other owner opens no dialog.
            Component parent = (Component)getParent().getParent().getParent().
                getParent();

            if (parent instanceof ExplorerPanel) {
                dlg = new GridChooserDialog(Hms.hmsFrame(),
                                            GridChooserDialog.SELECT_GRID,
                                            packTemperatureCombo, grids);
            } else if (parent instanceof JPanel) {
                Frame frame = (Frame)parent.getParent().getParent().
                    getParent();

                dlg = new GridChooserDialog(frame, GridChooserDialog.SELECT_GRID,
                                            packTemperatureCombo, grids);
            }
            // The dialog receives the combo itself along with the map of grid names and
            // descriptions.
            if (dlg != null) {
                dlg.showDialog();
            }
            return;
        } else if (cmd.compareTo("surface_temp_grid") == 0) {
            // Same chooser flow for the surface temperature combo, looking entries up as
            // TEMPERATURE grids.
            Map grids = new TreeMap(DataUtil.getNameComparator());
            ParameterGrid grid = null;
            for (int counter = 1;
                 counter < surfaceTemperatureCombo.getModel().getSize();
                 ++counter) {
                grid = DataManager.findParameterGrid(
                    (String)surfaceTemperatureCombo.getModel().getElementAt(counter),
                    ParameterGridType.TEMPERATURE);
                if (grid != null)
                    grids.put(grid.getBPart(), grid.getDescription());
            }

            GridChooserDialog dlg = null;
            Component parent = (Component)getParent().getParent().getParent().
                getParent();

            if (parent instanceof ExplorerPanel) {
                dlg = new GridChooserDialog(Hms.hmsFrame(),
                                            GridChooserDialog.SELECT_GRID,
                                            surfaceTemperatureCombo, grids);
            } else if (parent instanceof JPanel) {
                Frame frame = (Frame)parent.getParent().getParent().
                    getParent();

                dlg = new GridChooserDialog(frame, GridChooserDialog.SELECT_GRID,
                                            surfaceTemperatureCombo, grids);
            }
            if (dlg != null) {
                dlg.showDialog();
            }
            return;
        } else if (cmd.compareTo("liquid_water_grid") == 0) {
            // Same chooser flow for the liquid water combo, looking entries up as
            // LIQUID_WATER_CONTENT grids.
            Map grids = new TreeMap(DataUtil.getNameComparator());
            ParameterGrid grid = null;
            for (int counter = 1;
                 counter < liquidWaterCombo.getModel().getSize(); ++counter) {
                grid = DataManager.findParameterGrid(
                    (String)liquidWaterCombo.getModel().getElementAt(counter),
                    ParameterGridType.LIQUID_WATER_CONTENT);
                if (grid != null)
                    grids.put(grid.getBPart(), grid.getDescription());
            }

            GridChooserDialog dlg = null;
            Component parent = (Component)getParent().getParent().getParent().
                getParent();

            if (parent instanceof ExplorerPanel) {
                dlg = new GridChooserDialog(Hms.hmsFrame(),
                                            GridChooserDialog.SELECT_GRID,
                                            liquidWaterCombo, grids);
            } else if (parent instanceof JPanel) {
                Frame frame = (Frame)parent.getParent().getParent().
                    getParent();

                dlg = new GridChooserDialog(frame, GridChooserDialog.SELECT_GRID,
                                            liquidWaterCombo, grids);
            }
            if (dlg != null) {
                dlg.showDialog();
            }
            return;
        } else if (cmd.compareTo("albedo_grid") == 0) {
            // Same chooser flow for the albedo combo, looking entries up as ALBEDO grids.
            Map grids = new TreeMap(DataUtil.getNameComparator());
            ParameterGrid grid = null;
            for (int counter = 1; counter < albedoCombo.getModel().getSize();
                 ++counter) {
                grid = DataManager.findParameterGrid(
                    (String)albedoCombo.getModel().getElementAt(counter),
                    ParameterGridType.ALBEDO);
                if (grid != null)
                    grids.put(grid.getBPart(), grid.getDescription());
            }

            GridChooserDialog dlg = null;
            Component parent = (Component)getParent().getParent().getParent().
                getParent();

            if (parent instanceof ExplorerPanel) {
                dlg = new GridChooserDialog(Hms.hmsFrame(),
                                            GridChooserDialog.SELECT_GRID,
                                            albedoCombo, grids);
            } else if (parent instanceof JPanel) {
                Frame frame = (Frame)parent.getParent().getParent().
                    getParent();

                dlg = new GridChooserDialog(frame, GridChooserDialog.SELECT_GRID,
                                            albedoCombo, grids);
            }
            if (dlg != null) {
                dlg.showDialog();
            }
            return;
        } else if (cmd.compareTo("snow_depth_grid") == 0) {
            // Same chooser flow for the snow depth combo, looking entries up as SNOW_DEPTH grids.
            Map grids = new TreeMap(DataUtil.getNameComparator());
            ParameterGrid grid = null;
            for (int counter = 1; counter < snowDepthCombo.getModel().getSize();
                 ++counter) {
                grid = DataManager.findParameterGrid(
                    (String)snowDepthCombo.getModel().getElementAt(counter),
                    ParameterGridType.SNOW_DEPTH);
                if (grid != null)
                    grids.put(grid.getBPart(), grid.getDescription());
            }

            GridChooserDialog dlg = null;
            Component parent = (Component)getParent().getParent().getParent().
                getParent();

            if (parent instanceof ExplorerPanel) {
                dlg = new GridChooserDialog(Hms.hmsFrame(),
                                            GridChooserDialog.SELECT_GRID,
                                            snowDepthCombo, grids);
            } else if (parent instanceof JPanel) {
                Frame frame = (Frame)parent.getParent().getParent().
                    getParent();

                dlg = new GridChooserDialog(frame, GridChooserDialog.SELECT_GRID,
                                            snowDepthCombo, grids);
            }
            if (dlg != null) {
                dlg.showDialog();
            }
            return;
        } else if (cmd.compareTo("snow_water_equivalent_grid") == 0) {
            // Same chooser flow for the SWE combo, looking entries up as SNOW_WATER_EQUIVALENT
            // grids.
            Map grids = new TreeMap(DataUtil.getNameComparator());
            ParameterGrid grid = null;
            for (int counter = 1; counter < sweCombo.getModel().getSize();
                 ++counter) {
                grid = DataManager.findParameterGrid(
                    (String)sweCombo.getModel().getElementAt(counter),
                    ParameterGridType.SNOW_WATER_EQUIVALENT);
                if (grid != null)
                    grids.put(grid.getBPart(), grid.getDescription());
            }

            GridChooserDialog dlg = null;
            Component parent = (Component)getParent().getParent().getParent().
                getParent();

            if (parent instanceof ExplorerPanel) {
                dlg = new GridChooserDialog(Hms.hmsFrame(),
                                            GridChooserDialog.SELECT_GRID, sweCombo,
                                            grids);
            } else if (parent instanceof JPanel) {
                Frame frame = (Frame)parent.getParent().getParent().
                    getParent();

                dlg = new GridChooserDialog(frame, GridChooserDialog.SELECT_GRID,
                                            sweCombo, grids);
            }
            if (dlg != null) {
                dlg.showDialog();
            }
            return;
        } else if (cmd.compareTo("pack_energy_grid") == 0) {
            // Same chooser flow for the pack energy combo, looking entries up as ENERGY grids.
            Map grids = new TreeMap(DataUtil.getNameComparator());
            ParameterGrid grid = null;
            for (int counter = 1; counter < packEnergyCombo.getModel().
                 getSize(); ++counter) {
                grid = DataManager.findParameterGrid(
                    (String)packEnergyCombo.getModel().getElementAt(counter),
                    ParameterGridType.ENERGY);
                if (grid != null)
                    grids.put(grid.getBPart(), grid.getDescription());
            }

            GridChooserDialog dlg = null;
            Component parent = (Component)getParent().getParent().getParent().
                getParent();

            if (parent instanceof ExplorerPanel) {
                dlg = new GridChooserDialog(Hms.hmsFrame(),
                                            GridChooserDialog.SELECT_GRID,
                                            packEnergyCombo, grids);
            } else if (parent instanceof JPanel) {
                Frame frame = (Frame)parent.getParent().getParent().
                    getParent();

                dlg = new GridChooserDialog(frame, GridChooserDialog.SELECT_GRID,
                                            packEnergyCombo, grids);
            }
            if (dlg != null) {
                dlg.showDialog();
            }
            return;
        } else if (cmd.compareTo("air_temperature_grid") == 0) {
            // Same chooser flow for the air temperature combo, looking entries up as TEMPERATURE
            // grids.
            Map grids = new TreeMap(DataUtil.getNameComparator());
            ParameterGrid grid = null;
            for (int counter = 1; counter < airTemperatureCombo.getModel().getSize();
                 ++counter) {
                grid = DataManager.findParameterGrid(
                    (String)airTemperatureCombo.getModel().getElementAt(counter),
                    ParameterGridType.TEMPERATURE);
                if (grid != null)
                    grids.put(grid.getBPart(), grid.getDescription());
            }

            GridChooserDialog dlg = null;
            Component parent = (Component)getParent().getParent().getParent().
                getParent();

            if (parent instanceof ExplorerPanel) {
                dlg = new GridChooserDialog(Hms.hmsFrame(),
                                            GridChooserDialog.SELECT_GRID,
                                            airTemperatureCombo, grids);
            } else if (parent instanceof JPanel) {
                Frame frame = (Frame)parent.getParent().getParent().
                    getParent();

                dlg = new GridChooserDialog(frame, GridChooserDialog.SELECT_GRID,
                                            airTemperatureCombo, grids);
            }
            if (dlg != null) {
                dlg.showDialog();
            }
            return;
        } else if (cmd.compareTo("air_pressure_grid") == 0) {
            // Same chooser flow for the air pressure combo, looking entries up as AIR_PRESSURE
            // grids.
            Map grids = new TreeMap(DataUtil.getNameComparator());
            ParameterGrid grid = null;
            for (int counter = 1; counter < airPressureCombo.getModel().getSize();
                 ++counter) {
                grid = DataManager.findParameterGrid(
                    (String)airPressureCombo.getModel().getElementAt(counter),
                    ParameterGridType.AIR_PRESSURE);
                if (grid != null)
                    grids.put(grid.getBPart(), grid.getDescription());
            }

            GridChooserDialog dlg = null;
            Component parent = (Component)getParent().getParent().getParent().
                getParent();

            if (parent instanceof ExplorerPanel) {
                dlg = new GridChooserDialog(Hms.hmsFrame(),
                                            GridChooserDialog.SELECT_GRID,
                                            airPressureCombo, grids);
            } else if (parent instanceof JPanel) {
                Frame frame = (Frame)parent.getParent().getParent().
                    getParent();

                dlg = new GridChooserDialog(frame, GridChooserDialog.SELECT_GRID,
                                            airPressureCombo, grids);
            }
            if (dlg != null) {
                dlg.showDialog();
            }
            return;
        } else if (cmd.compareTo("humidity_grid") == 0) {
            // Same chooser flow for the humidity combo, looking entries up as HUMIDITY grids.
            Map grids = new TreeMap(DataUtil.getNameComparator());
            ParameterGrid grid = null;
            for (int counter = 1; counter < humidityCombo.getModel().getSize();
                 ++counter) {
                grid = DataManager.findParameterGrid(
                    (String)humidityCombo.getModel().getElementAt(counter),
                    ParameterGridType.HUMIDITY);
                if (grid != null)
                    grids.put(grid.getBPart(), grid.getDescription());
            }

            GridChooserDialog dlg = null;
            Component parent = (Component)getParent().getParent().getParent().
                getParent();

            if (parent instanceof ExplorerPanel) {
                dlg = new GridChooserDialog(Hms.hmsFrame(),
                                            GridChooserDialog.SELECT_GRID,
                                            humidityCombo, grids);
            } else if (parent instanceof JPanel) {
                Frame frame = (Frame)parent.getParent().getParent().
                    getParent();

                dlg = new GridChooserDialog(frame, GridChooserDialog.SELECT_GRID,
                                            humidityCombo, grids);
            }
            if (dlg != null) {
                dlg.showDialog();
            }
            return;
        } else if (cmd.compareTo("dew_point_grid") == 0) {
            // Same chooser flow for the dew point combo. Entries are looked up as TEMPERATURE
            // grids, the type its list was filled from.
            Map grids = new TreeMap(DataUtil.getNameComparator());
            ParameterGrid grid = null;
            for (int counter = 1; counter < dewPointCombo.getModel().getSize();
                 ++counter) {
                grid = DataManager.findParameterGrid(
                    (String)dewPointCombo.getModel().getElementAt(counter),
                    ParameterGridType.TEMPERATURE);
                if (grid != null)
                    grids.put(grid.getBPart(), grid.getDescription());
            }

            GridChooserDialog dlg = null;
            Component parent = (Component)getParent().getParent().getParent().
                getParent();

            if (parent instanceof ExplorerPanel) {
                dlg = new GridChooserDialog(Hms.hmsFrame(),
                                            GridChooserDialog.SELECT_GRID,
                                            dewPointCombo, grids);
            } else if (parent instanceof JPanel) {
                Frame frame = (Frame)parent.getParent().getParent().
                    getParent();

                dlg = new GridChooserDialog(frame, GridChooserDialog.SELECT_GRID,
                                            dewPointCombo, grids);
            }
            if (dlg != null) {
                dlg.showDialog();
            }
            return;
        } else if (cmd.compareTo("windspeed_grid") == 0) {
            // Same chooser flow for the wind speed combo, looking entries up as WIND_SPEED grids.
            Map grids = new TreeMap(DataUtil.getNameComparator());
            ParameterGrid grid = null;
            for (int counter = 1; counter < windSpeedCombo.getModel().getSize();
                 ++counter) {
                grid = DataManager.findParameterGrid(
                    (String)windSpeedCombo.getModel().getElementAt(counter),
                    ParameterGridType.WIND_SPEED);
                if (grid != null)
                    grids.put(grid.getBPart(), grid.getDescription());
            }

            GridChooserDialog dlg = null;
            Component parent = (Component)getParent().getParent().getParent().
                getParent();

            if (parent instanceof ExplorerPanel) {
                dlg = new GridChooserDialog(Hms.hmsFrame(),
                                            GridChooserDialog.SELECT_GRID,
                                            windSpeedCombo, grids);
            } else if (parent instanceof JPanel) {
                Frame frame = (Frame)parent.getParent().getParent().
                    getParent();

                dlg = new GridChooserDialog(frame, GridChooserDialog.SELECT_GRID,
                                            windSpeedCombo, grids);
            }
            if (dlg != null) {
                dlg.showDialog();
            }
            return;
        }

    }

	/**
	 * Runnable that accept(String) queues with invokeLater to copy a name into the panel's label
	 * on the event dispatch thread.
	 */
	static class SetNameText implements Runnable {

		private final String name;

		final private EnergyBudgetPanel2 panel;

		SetNameText(EnergyBudgetPanel2 panel, final String name) {
			this.panel = panel;
			this.name = name;
		}

		public void run() {
			// Does nothing once release has marked the panel closed, so a name queued just before
			// release is dropped.
			if (panel.closed) {
				return;
			}
			panel.nameLabel.setText(name);
		}
	}
}
