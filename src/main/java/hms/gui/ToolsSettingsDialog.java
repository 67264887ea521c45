package hms.gui;

import hms.DialogStrings;
import hms.Messages;
import hms.model.ProgramSettings;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.met.evapotranspiration.EvapotransMethod;
import hms.model.met.precip.PrecipMethod;
import hms.model.met.snow.SnowMethod;
import hms.gui.widgets.ColorRenderer;
import hms.gui.widgets.ValueField;
import hms.util.EngineExecutors;
import hms.util.task.SettingsSaveTask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/** Dialog used to set user preferences. */
  public class ToolsSettingsDialog extends JDialog {

    /** Object for storing settings changed using widgets from dialog. */
  protected ProgramSettings settings = new ProgramSettings (DataManager.getModel ());

    /** Window pane that organizes all the settings pane. */
  protected JTabbedPane tabbedPane;

    /** Panel that groups the general setting components. */
  protected JPanel generalPanel;

    /** Panel that groups the map setting components. */
  protected JPanel mapPanel;

    /** Panel that groups the unit system and default method components. */
  protected JPanel unitsPanel;

    /** Panel that groups the compute setting components. */
  protected JPanel computePanel;

    /** Panel that groups the results and digits setting components. */
  protected JPanel digitsPanel;

    /** Panel that groups the sound and message color setting components. */
  protected JPanel colorsPanel;

    /** Check box to indicate whether the method change warning dialog displays on,
        when the user changes method or method parameters. */
  protected JCheckBox warnMethodCheck;

    /** Check box to indicate whether the method deletion warning dialog displays on,
        when the user deletes the component. */
  protected JCheckBox warnDeleteCheck;

    /** A drop down combination box control that lists the elements that 
        will be displayed by the mouse-follow tool tip when the user selects
        the Map Tab. */
  protected JComboBox mapTooltipCombo;

    /** A drop down combination box control that lists the elements that 
        will be displayed by the mouse-follow tool tip when the user selects the
        Output Tab. */
  protected JComboBox computeTooltipCombo;

    /** Check box that controls whether data property editors will remain open 
        while multiple selected components are displayed on the screen. */
  protected JCheckBox editorsFloatCheck;

    /** Check box to close the compute progress window automatically. */
  protected JCheckBox autoCloseProgressCheck;

    /** Check box to indicate whether the project will begin the Compute process 
        immediately after the Apply button is pressed. */
  protected JCheckBox computeAfterApplyCheck;

    /** Check box that controls whether results windows will remain open 
        while multiple selected components are displayed on the screen. */
  protected JCheckBox resultsFloatCheck;

    /**  A drop down combination box control showing the characters that represents
        how numbers will be entered and displayed in the area, volume, flow, etc,
        fields in the project. */
  protected JComboBox decimalSeparatorCombo;

    /** Check box to indicate whether the last open project will be re-opened
        when the program initially starts. */
  protected JCheckBox openLastProjectCheck;

    /** Check box specifying whether a compute is always run. */
  protected JCheckBox alwaysComputeCheck;

    /** A check box to indicate that the project will check the quality of
        computed results. */
  protected JCheckBox checkResultsCheck;

    /** Check box to indicate whether the memory used for results will be minimized
        instead of keeping everything in the memory. */
  protected JCheckBox minimizeMemoryCheck;

    /** A text field that stores the default project directory. */
  protected ValueField projectDirField;

    /** Check box for the map recenter preference. */
  protected JCheckBox recenterCheck;

    /** A combination box that lists the colors used to highlight selected elements
        on the map. */
  protected JComboBox highlightColorCombo;

    /** A combination box that lists the colors used to highlight computation points. */
  protected JComboBox compPointColorCombo;

    /** Combination box for storing the color of gridlines. */
  protected JComboBox gridlineColorCombo;

    /** A checkbox for the supplemental results preference. */
  protected JCheckBox supplementalResultsCheck;

    /** A checkbox for the gridded results preference. */
  protected JCheckBox griddedResultsCheck;

    /** Check box that stores the information indicating whether incremental precipitation
         should be used in plots. */
  protected JCheckBox incrementalPrecipCheck;

    /** A combination box that lists the buffer length default. */
  protected JComboBox bufferLengthCombo;

    /** A combination box that lists the latitude and longitude display formats. */
  protected JComboBox latLongCombo;

    /** A spinner indicating the number of digits to display after the decimal point
        for area values. */
  protected JSpinner areaDigitsSpinner;

    /** A spinner indicating the number of digits to display after the decimal point
        for volume values. */
  protected JSpinner volumeDigitsSpinner;

    /** A spinner indicating the number of digits to display after the decimal point
        for flow values. */
  protected JSpinner flowDigitsSpinner;

    /** A spinner indicating the number of digits to display after the decimal point
        for depth values. */
  protected JSpinner depthDigitsSpinner;

    /** A spinner indicating the number of digits to display after the decimal point
        for elevation values. */
  protected JSpinner elevationDigitsSpinner;

    /** A spinner indicating the number of digits to display after the decimal point
        for temperature values. */
  protected JSpinner tempDigitsSpinner;

    /** A spinner indicating the number of digits to display after the decimal point
        for concentration values. */
  protected JSpinner concDigitsSpinner;

    /** A spinner indicating the number of digits to display after the decimal point
        for load values. */
  protected JSpinner loadDigitsSpinner;

    /** Check box to indicate whether the sound will be audible, when the Notes
        dialog appears. */
  protected JCheckBox notesCheck;

    /** Check box to indicate whether the sound will be audible, when the Warning
        dialog appears. */
  protected JCheckBox warningsCheck;

    /** Check box to indicate whether the sound will be audible, when the Error
        dialog appears. */
  protected JCheckBox errorsCheck;

    /** Widget for storing color of Note dialogs. */
  protected JComboBox noteColorCombo;

    /** Widget for storing color of Warning dialogs. */
  protected JComboBox warningColorCombo;

    /** Widget for storing color of Error dialogs. */
  protected JComboBox errorColorCombo;

    /** Drop down box listing the metric and US customary units systems. */
  protected JComboBox unitSystemCombo;

    /** Drop down box listing the element sorting options. */
  protected JComboBox sortingCombo;

    /** Drop down box listing the canopy methods. */
  protected JComboBox canopyCombo;

    /** Drop down box listing the surface runoff methods. */
  protected JComboBox surfaceCombo;

    /** Drop down box listing the loss rate methods. */
  protected JComboBox lossRateCombo;

    /** Drop down box listing the transform methods. */
  protected JComboBox transformCombo;

    /** Drop down box listing the baseflow methods. */
  protected JComboBox baseflowCombo;

    /** Drop down box listing the channel routing methods. */
  protected JComboBox routingCombo;

    /** Drop down box listing the channel gain-loss methods. */
  protected JComboBox gainLossCombo;

    /** Drop down box listing the precipitation methods. */
  protected JComboBox precipCombo;

    /** Drop down box listing the evapotranspiration methods. */
  protected JComboBox evapotransCombo;

    /** Drop down box listing the snowmelt methods. */
  protected JComboBox snowmeltCombo;

    /** Panel used to hold the OK and Cancel buttons. */
  protected JPanel buttonPanel;

    /** Button used to save the setting on the screen and to close the dialog. */
  protected JButton okButton;

    /** Button used to close the dialog without saving the settings. */
  protected JButton cancelButton;

/** Create a modeless dialog for viewing user settings.
  @param frame The parent frame of this window */
  public ToolsSettingsDialog (Frame frame) {
    // Passing false makes the dialog modeless, so the caller returns at once and the rest of the
    // application stays usable while it is open.
    super (frame, false);
  }

/** Queue the main settings dialog to open when the swing
    event thread is ready for it. */
  public void showLater () {
    // The layout work runs later on the Swing event thread. Calling this from another thread
    // therefore never touches the widgets directly.
    SwingUtilities.invokeLater (new ToolsSettingLayout(this));
  }

/** Set up the general settings panel. Put all the general setting components together. */
  protected void buildGeneralPanel () {
    openLastProjectCheck = new JCheckBox (Messages.get("ToolsSetting_OpenLastPrj"));
    openLastProjectCheck.setSelected (settings.isOpenLastProject());
    warnMethodCheck = new JCheckBox (Messages.get("ToolsSetting_WarnMethod"));
    warnMethodCheck.setSelected (settings.isDisplayWarningChangingMethods());
    warnDeleteCheck = new JCheckBox (Messages.get("ToolsSetting_WarnDelete"));
    warnDeleteCheck.setSelected (settings.isDisplayWarningDeletingElement());
    editorsFloatCheck = new JCheckBox (Messages.get("ToolsSetting_EditorsFloat"));
    editorsFloatCheck.setSelected (settings.isDisplayEditorsOutsideDesktop());
    computeAfterApplyCheck = new JCheckBox (Messages.get("ToolsSetting_ComputeAfterApply"));
    computeAfterApplyCheck.setSelected (settings.isComputeResultsAfterApply());
    // Use of decimal comma or period
    JLabel label = new JLabel (Messages.get("ToolsSetting_DecimalSeparator_L"));
    label.setHorizontalTextPosition (SwingConstants.LEFT);
    label.setToolTipText (Messages.get("ToolsSetting_DecimalSeparator_TT"));
    Vector vector = new Vector ();
    vector.add (Messages.get("ToolsSetting_DecimalSeparator_Period"));
    vector.add (Messages.get("ToolsSetting_DecimalSeparator_Comma"));
    decimalSeparatorCombo = new JComboBox (new DefaultComboBoxModel (vector));
    // The stored separator code is 1 for comma and 2 for period, not 0-based like the list
    // position. Any other value leaves the combo on its first entry, the period, and saving then
    // writes 2.
    if (settings.getDecimalSeparator() == 1) {
      decimalSeparatorCombo.setSelectedItem (Messages.get("ToolsSetting_DecimalSeparator_Comma"));
    } else if (settings.getDecimalSeparator() == 2) {
      decimalSeparatorCombo.setSelectedItem (Messages.get("ToolsSetting_DecimalSeparator_Period"));
    }
    // How is latitude and longitude displayed
    JLabel latLongLabel = new JLabel (Messages.get("ToolsSettings_LatLongDisplay_L"));
    latLongLabel.setHorizontalTextPosition (SwingConstants.LEFT);
    latLongLabel.setToolTipText (Messages.get("ToolsSettings_LatLongDisplay_TT"));
    vector = new Vector ();
    vector.add (Messages.get("ToolsSettings_LatLongDisplay_DMS"));
    vector.add (Messages.get("ToolsSettings_LatLongDisplay_DEG"));
    latLongCombo = new JComboBox (new DefaultComboBoxModel (vector));
    // Lat/long codes are 0 for DMS and 1 for degrees, matching the list order here. saveSettings
    // writes the same codes back.
    if (settings.getLatitudeLongitudeDisplay() == 0) {
      latLongCombo.setSelectedItem (Messages.get("ToolsSettings_LatLongDisplay_DMS"));
    } else if (settings.getLatitudeLongitudeDisplay() == 1) {
      latLongCombo.setSelectedItem (Messages.get("ToolsSettings_LatLongDisplay_DEG"));
    }
    // Default project directory
    JLabel projectDirLabel = new JLabel(Messages.get("ToolsSetting_ProjectDirectory_L"));
    projectDirLabel.setToolTipText (Messages.get("ToolsSetting_ProjectDirectory_TT"));
    projectDirField = new ValueField (settings.getProjectsHome(),
                                      DataTypes.DIRECTORY.getFileFilter());
    projectDirLabel.setLabelFor (projectDirField);
    JButton button = new JButton (DialogStrings.get("DIALOG_OpenFile"));
    // The browse button is sized as a square whose side equals the field's height, so it lines up
    // with the directory field at its minimum, preferred and maximum sizes.
    int maxHeight = (int) projectDirField.getMaximumSize().getHeight();
    int minHeight = (int) projectDirField.getMinimumSize().getHeight();
    int prefHeight = (int) projectDirField.getPreferredSize().getHeight();
    button.setMaximumSize (new Dimension (maxHeight, maxHeight));
    button.setMinimumSize (new Dimension (minHeight, minHeight));
    button.setPreferredSize (new Dimension (prefHeight, prefHeight));
    // At this point the field has not been laid out yet, so its current size is likely zero. The
    // preferred size set above is what the layout actually uses.
    int size = (int)projectDirField.getSize().getHeight();
    button.setSize (size, size);
    button.setAlignmentX (.0f);
    button.setAlignmentY (.5f);
    button.setToolTipText (Messages.get("ToolsSetting_ProjectDirBrowse_TT"));
    // The button forwards its action to this dialog, which opens the directory chooser in
    // browseProjectDirectory.
    button.addActionListener (new ForwardActionListener(this));
    // Default general settings panel
    GridBagLayout gridbag = new GridBagLayout();
    generalPanel.setLayout (gridbag);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridwidth = 3;
    c.gridy = 0;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    generalPanel.add (openLastProjectCheck, c);
    c.gridy = 1;
    generalPanel.add (warnMethodCheck, c);
    c.gridy = 2;
    generalPanel.add (warnDeleteCheck, c);
    c.gridy = 3;
    generalPanel.add (editorsFloatCheck, c);
    c.gridy = 4;
    generalPanel.add (computeAfterApplyCheck, c);
    // Rows 0 to 4 above span all three columns. From here on, labels sit in column 0 and their
    // controls in columns 1 and 2. The directory row uses column 1 for the field and column 2 for
    // the button.
    c.gridwidth = 1;
    c.gridy = 5;
    c.insets = new Insets (2, 5, 0, 0);
    c.fill = GridBagConstraints.NONE;
    generalPanel.add (label, c);
    c.gridx = 1;
    c.gridwidth = 2;
    c.insets = new Insets (2, 2, 0, 0);
    c.fill = GridBagConstraints.HORIZONTAL;
    generalPanel.add (decimalSeparatorCombo, c);
    c.gridx = 0;
    c.gridwidth = 1;
    c.gridy = 6;
    c.insets = new Insets (2, 5, 0, 0);
    c.fill = GridBagConstraints.NONE;
    generalPanel.add (latLongLabel, c);
    c.gridx = 1;
    c.gridwidth = 2;
    c.insets = new Insets (2, 2, 0, 0);
    c.fill = GridBagConstraints.HORIZONTAL;
    generalPanel.add (latLongCombo, c);
    c.gridx = 0;
    c.gridwidth = 1;
    c.gridy = 7;
    c.insets = new Insets (4, 5, 0, 0);
    c.fill = GridBagConstraints.NONE;
    generalPanel.add (projectDirLabel, c);
    c.gridx = 1;
    c.insets = new Insets (4, 2, 0, 0);
    // Only the directory field takes extra width. The weight is reset to 0 next so the browse
    // button keeps its square size.
    c.weightx = 1.;
    c.fill = GridBagConstraints.HORIZONTAL;
    generalPanel.add (projectDirField, c);
    c.gridx = 2;
    c.insets = new Insets (4, 2, 0, 0);
    c.weightx = .0;
    c.fill = GridBagConstraints.NONE;
    generalPanel.add (button, c);
  }

/** Set up the map panel. Put all the map setting components together. */
  protected void buildMapPanel () {
    recenterCheck = new JCheckBox (Messages.get("ToolsSetting_Recenter"));
    recenterCheck.setSelected (settings.isKeepSelectedElementInView());
    // Element description
    JLabel label = new JLabel (Messages.get("ToolsSetting_MapTooltip_L"));
    label.setHorizontalTextPosition (SwingConstants.LEFT);
    label.setToolTipText (Messages.get("ToolsSetting_MapTooltip_TT"));
    Vector vector = new Vector ();
    vector.add (Messages.get("ToolsSetting_MapTooltip_None"));
    vector.add (Messages.get("ToolsSetting_MapTooltip_Name"));
    vector.add (Messages.get("ToolsSetting_MapTooltip_Description"));
    vector.add (Messages.get("ToolsSetting_MapTooltip_Precip"));
    vector.add (Messages.get("ToolsSetting_MapTooltip_Loss"));
    vector.add (Messages.get("ToolsSetting_MapTooltip_Excess"));
    vector.add (Messages.get("ToolsSetting_MapTooltip_Baseflow"));
    vector.add (Messages.get("ToolsSetting_MapTooltip_Runoff"));
    vector.add (Messages.get("ToolsSetting_MapTooltip_DischargeDepth"));
    vector.add (Messages.get("ToolsSetting_MapTooltip_DischargeVolume"));
    vector.add (Messages.get("ToolsSetting_MapTooltip_PeakFlow"));
    mapTooltipCombo = new JComboBox (new DefaultComboBoxModel (vector));
    // The tooltip code equals the item's position in the vector above, 0 to 10, for example 6
    // selects Baseflow. Reordering the vector without changing these codes, and the ones in
    // saveSettings, shows and saves the wrong choice.
    int descr = settings.getMapDisplayTooltip();
    if (descr == 0) mapTooltipCombo.setSelectedItem (Messages.get("ToolsSetting_MapTooltip_None"));
    else if (descr == 1) mapTooltipCombo.setSelectedItem (Messages.get("ToolsSetting_MapTooltip_Name"));
    else if (descr == 2) mapTooltipCombo.setSelectedItem (Messages.get("ToolsSetting_MapTooltip_Description"));
    else if (descr == 3) mapTooltipCombo.setSelectedItem (Messages.get("ToolsSetting_MapTooltip_Precip"));
    else if (descr == 4) mapTooltipCombo.setSelectedItem (Messages.get("ToolsSetting_MapTooltip_Loss"));
    else if (descr == 5) mapTooltipCombo.setSelectedItem (Messages.get("ToolsSetting_MapTooltip_Excess"));
    else if (descr == 6) mapTooltipCombo.setSelectedItem (Messages.get("ToolsSetting_MapTooltip_Baseflow"));
    else if (descr == 7) mapTooltipCombo.setSelectedItem (Messages.get("ToolsSetting_MapTooltip_Runoff"));
    else if (descr == 8) mapTooltipCombo.setSelectedItem (Messages.get("ToolsSetting_MapTooltip_DischargeDepth"));
    else if (descr == 9) mapTooltipCombo.setSelectedItem (Messages.get("ToolsSetting_MapTooltip_DischargeVolume"));
    else if (descr == 10) mapTooltipCombo.setSelectedItem (Messages.get("ToolsSetting_MapTooltip_PeakFlow"));
    // Item color definition
    JLabel hcLabel = new JLabel (Messages.get("ToolsSetting_HighlightColor_L"));
    hcLabel.setToolTipText (Messages.get("ToolsSetting_HighlightColor_TT"));
    highlightColorCombo = new JComboBox (buildColorList());
    hcLabel.setLabelFor (highlightColorCombo);
    highlightColorCombo.setEditable (false);
    highlightColorCombo.setRenderer (new ColorRenderer());
    // Colors are stored as indexes, but the combo holds localized names, so the index is converted
    // to a name for selection. The foreground is then set so the closed combo shows its text in
    // the chosen color.
    highlightColorCombo.setSelectedItem (ProgramSettings.colorName(settings.getMapHighlightColor()));
    highlightColorCombo.setForeground(ProgramSettings.colorFromName((String)highlightColorCombo.getSelectedItem()));
    // The listener updates the foreground whenever a different color is picked; see
    // updateColorCombo.
    highlightColorCombo.addItemListener (new HighlightColorItemListener(this));
    // Computation point color definition
    JLabel spColorLabel = new JLabel (Messages.get("ToolsSetting_CompPointHighlightColor_L"));
    spColorLabel.setToolTipText (Messages.get("ToolsSetting_CompPointHighlightColor_TT"));
    compPointColorCombo = new JComboBox (buildColorList());
    spColorLabel.setLabelFor (compPointColorCombo);
    compPointColorCombo.setEditable (false);
    compPointColorCombo.setRenderer (new ColorRenderer());
    compPointColorCombo.setSelectedItem (ProgramSettings.colorName(settings.getCompPointHighlightColor()));
    compPointColorCombo.setForeground (ProgramSettings.colorFromName ((String)compPointColorCombo.getSelectedItem()));
    compPointColorCombo.addItemListener (new CompPointColorItemListener(this));
    // Gridline color definition
    JLabel glColorLabel = new JLabel (Messages.get("ToolsSetting_GridlineColor_L"));
    glColorLabel.setToolTipText (Messages.get("ToolsSetting_GridlineColor_TT"));
    gridlineColorCombo = new JComboBox (buildColorList());
    glColorLabel.setLabelFor (gridlineColorCombo);
    gridlineColorCombo.setEditable (false);
    gridlineColorCombo.setRenderer (new ColorRenderer());
    gridlineColorCombo.setSelectedItem (ProgramSettings.colorName(settings.getMapGridlineColor()));
    gridlineColorCombo.setForeground (ProgramSettings.colorFromName ((String)gridlineColorCombo.getSelectedItem()));
    gridlineColorCombo.addItemListener (new GridlineColorItemListener(this));
    // Default map panel
    GridBagLayout gridbag = new GridBagLayout();
    mapPanel.setLayout (gridbag);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 2;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    mapPanel.add (recenterCheck, c);
    c.gridy = 1;
    c.gridwidth = 1;
    c.insets = new Insets (2, 5, 0, 0);
    mapPanel.add (label, c);
    c.gridx = 1;
    c.insets = new Insets (2, 2, 0, 0);
    mapPanel.add (mapTooltipCombo, c);
    c.gridx = 0;
    c.gridy = 2;
    c.gridwidth = 1;
    c.insets = new Insets (4, 5, 0, 0);
    mapPanel.add (hcLabel, c);
    c.gridx = 1;
    c.insets = new Insets (4, 2, 0, 0);
    mapPanel.add (highlightColorCombo, c);
    c.gridx = 0;
    c.gridy = 3;
    c.gridwidth = 1;
    c.insets = new Insets (4, 5, 0, 0);
    mapPanel.add (spColorLabel, c);
    c.gridx = 1;
    c.insets = new Insets (4, 2, 0, 0);
    mapPanel.add (compPointColorCombo, c);
    c.gridx = 0;
    c.gridy = 4;
    c.gridwidth = 1;
    c.insets = new Insets (4, 5, 0, 0);
    mapPanel.add (glColorLabel, c);
    c.gridx = 1;
    c.insets = new Insets (4, 2, 0, 0);
    mapPanel.add (gridlineColorCombo, c);
  }

/** Set up the unit systems and methods panel. Put all the components under
    the unit/methods panel together. */
  protected void buildUnitsPanel () {
    // Result units
    JLabel label = new JLabel (Messages.get("ToolsSetting_UnitSysDefault"));
    label.setHorizontalTextPosition (SwingConstants.LEFT);
    label.setToolTipText (Messages.get("ToolsSetting_UnitSysDefault_TT"));
    Vector vector = new Vector ();
    vector.add (Messages.get("ToolsMetting_UnitSysMetric"));
    vector.add (Messages.get("ToolsSetting_UnitSysUSCustomary"));
    unitSystemCombo = new JComboBox (new DefaultComboBoxModel (vector));
    // The unit system code is 2 for metric and 1 for US customary, the reverse of the list order
    // (metric is first). saveSettings must keep this mapping. An unknown code leaves metric
    // selected, and saving then stores 2.
    if (settings.getDefaultUnitSystem() == 2) {
      unitSystemCombo.setSelectedItem (Messages.get("ToolsMetting_UnitSysMetric"));
    } else if (settings.getDefaultUnitSystem() == 1) {
      unitSystemCombo.setSelectedItem (Messages.get("ToolsSetting_UnitSysUSCustomary"));
    }
    // Default sorting order
    JLabel sortingLabel = new JLabel (Messages.get("ToolsSetting_SortingDefault"));
    sortingLabel.setHorizontalTextPosition (SwingConstants.LEFT);
    sortingLabel.setToolTipText (Messages.get("ToolsSetting_SortingDefault_TT"));
    vector = new Vector ();
    vector.add (Messages.get("ToolsSetting_SortingHydrologic"));
    vector.add (Messages.get("ToolsSetting_SortingAlphabetic"));
    sortingCombo = new JComboBox (new DefaultComboBoxModel (vector));
    // Sorting code 0 is hydrologic and 1 is alphabetic, matching the list order.
    if (settings.getDefaultSortOrder() == 0) {
      sortingCombo.setSelectedItem (Messages.get("ToolsSetting_SortingHydrologic"));
    } else if (settings.getDefaultSortOrder() == 1) {
      sortingCombo.setSelectedItem (Messages.get("ToolsSetting_SortingAlphabetic"));
    }
    // Global canopy method
    JLabel canopyLabel = new JLabel (Messages.get("ToolsSetting_CanopyDefault"));
    canopyLabel.setHorizontalTextPosition (SwingConstants.LEFT);
    canopyLabel.setToolTipText (Messages.get("ToolsSetting_CanopyDefault_TT"));
    // Only the simple and gridded simple canopy methods are offered as defaults, not every canopy
    // method. The selected item is then the current method's display string. If that method is not
    // among these two, the combo keeps its first entry, and saving stores that one.
    List methods = new Vector (2);
    methods.add (CanopyMethod.SIMPLE);
    methods.add (CanopyMethod.GRIDDED_SIMPLE);
    vector = CanopyMethod.getDisplayStrings (methods);
    canopyCombo = new JComboBox (new DefaultComboBoxModel (vector));
    canopyCombo.setSelectedItem (settings.getDefaultCanopyMethod().getDisplayString());
    // Global surface method
    JLabel surfaceLabel = new JLabel (Messages.get("ToolsSetting_SurfaceDefault"));
    surfaceLabel.setHorizontalTextPosition (SwingConstants.LEFT);
    surfaceLabel.setToolTipText (Messages.get("ToolsSetting_SurfaceDefault_TT"));
    // Surface defaults are limited to the same two choices as canopy. A current method outside the
    // list falls back to the first entry shown.
    List surfaceMethods = new Vector (2);
    surfaceMethods.add (SurfaceMethod.SIMPLE);
    surfaceMethods.add (SurfaceMethod.GRIDDED_SIMPLE);
    vector = SurfaceMethod.getDisplayStrings(surfaceMethods);
    surfaceCombo = new JComboBox (new DefaultComboBoxModel (vector));
    surfaceCombo.setSelectedItem (settings.getDefaultSurfaceMethod().getDisplayString());
    // Global loss rate method
    JLabel lossRateLabel = new JLabel (Messages.get("ToolsSetting_LossrateDefault"));
    lossRateLabel.setHorizontalTextPosition (SwingConstants.LEFT);
    lossRateLabel.setToolTipText (Messages.get("ToolsSetting_LossrateDefault_TT"));
    vector = LossRateMethod.getDisplayStrings();
    lossRateCombo = new JComboBox (new DefaultComboBoxModel (vector));
    lossRateCombo.setSelectedItem (settings.getDefaultLossMethod().getDisplayString());
    // Global transform method
    JLabel transformLabel = new JLabel (Messages.get("ToolsSetting_TransformDefault"));
    transformLabel.setHorizontalTextPosition (SwingConstants.LEFT);
    transformLabel.setToolTipText (Messages.get("ToolsSetting_TransformDefault_TT"));
    vector = TransformMethod.getDisplayStrings();
    transformCombo = new JComboBox (new DefaultComboBoxModel (vector));
    transformCombo.setSelectedItem (settings.getDefaultTransformMethod().getDisplayString());
    // Global baseflow method
    JLabel baseflowLabel = new JLabel (Messages.get("ToolsSetting_BaseflowDefault"));
    baseflowLabel.setHorizontalTextPosition (SwingConstants.LEFT);
    baseflowLabel.setToolTipText (Messages.get("ToolsSetting_BaseflowDefault_TT"));
    vector = BaseflowMethod.getDisplayStrings();
    baseflowCombo = new JComboBox (new DefaultComboBoxModel (vector));
    baseflowCombo.setSelectedItem (settings.getDefaultBaseflowMethod().getDisplayString());
    // Global routing method
    JLabel routingLabel = new JLabel (Messages.get("ToolsSetting_RoutingDefault"));
    routingLabel.setHorizontalTextPosition (SwingConstants.LEFT);
    routingLabel.setToolTipText (Messages.get("ToolsSetting_RoutingDefault_TT"));
    vector = RouteMethod.getDisplayStrings();
    routingCombo = new JComboBox (new DefaultComboBoxModel (vector));
    routingCombo.setSelectedItem (settings.getDefaultRouteMethod().getDisplayString());
    // Global channel loss / gain method
    JLabel gainLossLabel = new JLabel (Messages.get("ToolsSetting_GainLossDefault"));
    gainLossLabel.setHorizontalTextPosition (SwingConstants.LEFT);
    gainLossLabel.setToolTipText (Messages.get("ToolsSetting_GainLossDefault_TT"));
    vector = ChannelLossMethod.getDisplayStrings();
    gainLossCombo = new JComboBox (new DefaultComboBoxModel (vector));
    gainLossCombo.setSelectedItem (settings.getDefaultGainLossMethod().getDisplayString());
    // Global precipitation method
    JLabel precipLabel = new JLabel (Messages.get("ToolsSetting_PrecipDefault"));
    precipLabel.setHorizontalTextPosition (SwingConstants.LEFT);
    precipLabel.setToolTipText (Messages.get("ToolsSetting_PrecipDefault_TT"));
    vector = PrecipMethod.getDisplayStrings();
    precipCombo = new JComboBox (new DefaultComboBoxModel (vector));
    precipCombo.setSelectedItem (settings.getDefaultPrecipMethod().getDisplayString());
    // Global evapotranspiration method
    JLabel evapotransLabel = new JLabel (Messages.get("ToolsSetting_EvapotransDefault"));
    evapotransLabel.setHorizontalTextPosition (SwingConstants.LEFT);
    evapotransLabel.setToolTipText (Messages.get("ToolsSetting_EvapotransDefault_TT"));
    vector = EvapotransMethod.getDisplayStrings();
    evapotransCombo = new JComboBox (new DefaultComboBoxModel (vector));
    evapotransCombo.setSelectedItem (settings.getDefaultEvapotransMethod().getDisplayString());
    // Global snowmelt method
    JLabel snowmeltLabel = new JLabel (Messages.get("ToolsSetting_SnowmeltDefault"));
    snowmeltLabel.setHorizontalTextPosition (SwingConstants.LEFT);
    snowmeltLabel.setToolTipText (Messages.get("ToolsSetting_SnowmeltDefault_TT"));
    vector = SnowMethod.getDisplayStrings();
    snowmeltCombo = new JComboBox (new DefaultComboBoxModel (vector));
    snowmeltCombo.setSelectedItem (settings.getDefaultSnowMethod().getDisplayString());
    // Default units/methods panel
    GridBagLayout gridbag = new GridBagLayout();
    unitsPanel.setLayout (gridbag);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.insets = new Insets (0, 5, 0, 0);
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    unitsPanel.add (label, c);
    c.gridx = 1;
    c.insets = new Insets (0, 2, 0, 0);
    unitsPanel.add (unitSystemCombo, c);
    c.gridx = 0;
    c.gridy = 1;
    c.insets = new Insets (4, 5, 0, 0);
    unitsPanel.add (sortingLabel, c);
    c.gridx = 1;
    c.insets = new Insets (4, 2, 0, 0);
    unitsPanel.add (sortingCombo, c);
    c.gridx = 0;
    c.gridy = 2;
    c.insets = new Insets (4, 5, 0, 0);
    unitsPanel.add (canopyLabel, c);
    c.gridx = 1;
    c.insets = new Insets (4, 2, 0, 0);
    unitsPanel.add (canopyCombo, c);
    c.gridx = 0;
    c.gridy = 3;
    c.insets = new Insets (4, 5, 0, 0);
    unitsPanel.add (surfaceLabel, c);
    c.gridx = 1;
    c.insets = new Insets (4, 2, 0, 0);
    unitsPanel.add (surfaceCombo, c);
    c.gridx = 0;
    c.gridy = 4;
    c.insets = new Insets (4, 5, 0, 0);
    unitsPanel.add (lossRateLabel, c);
    c.gridx = 1;
    c.insets = new Insets (4, 2, 0, 0);
    unitsPanel.add (lossRateCombo, c);
    c.gridx = 0;
    c.gridy = 5;
    c.insets = new Insets (4, 5, 0, 0);
    unitsPanel.add (transformLabel, c);
    c.gridx = 1;
    c.insets = new Insets (4, 2, 0, 0);
    unitsPanel.add (transformCombo, c);
    c.gridx = 0;
    c.gridy = 6;
    c.insets = new Insets (4, 5, 0, 0);
    unitsPanel.add (baseflowLabel, c);
    c.gridx = 1;
    c.insets = new Insets (4, 2, 0, 0);
    unitsPanel.add (baseflowCombo, c);
    c.gridx = 0;
    c.gridy = 7;
    c.insets = new Insets (4, 5, 0, 0);
    unitsPanel.add (routingLabel, c);
    c.gridx = 1;
    c.insets = new Insets (4, 2, 0, 0);
    unitsPanel.add (routingCombo, c);
    c.gridx = 0;
    c.gridy = 8;
    c.insets = new Insets (4, 5, 0, 0);
    unitsPanel.add (gainLossLabel, c);
    c.gridx = 1;
    c.insets = new Insets (4, 2, 0, 0);
    unitsPanel.add (gainLossCombo, c);
    c.gridx = 0;
    c.gridy = 9;
    c.insets = new Insets (4, 5, 0, 0);
    unitsPanel.add (precipLabel, c);
    c.gridx = 1;
    c.insets = new Insets (4, 2, 0, 0);
    unitsPanel.add (precipCombo, c);
    c.gridx = 0;
    c.gridy = 10;
    c.insets = new Insets (4, 5, 0, 0);
    unitsPanel.add (evapotransLabel, c);
    c.gridx = 1;
    c.insets = new Insets (4, 2, 0, 0);
    unitsPanel.add (evapotransCombo, c);
    c.gridx = 0;
    c.gridy = 11;
    c.insets = new Insets (4, 5, 0, 0);
    unitsPanel.add (snowmeltLabel, c);
    c.gridx = 1;
    c.insets = new Insets (4, 2, 0, 0);
    unitsPanel.add (snowmeltCombo, c);
  }

/** Set up the compute panel. Put together all components under the compute
    setting panel. */
  protected void buildComputePanel () {
    alwaysComputeCheck = new JCheckBox (Messages.get("ToolsSetting_AlwaysCompute"));
    alwaysComputeCheck.setSelected (settings.isAlwaysComputeAllComponents());
    minimizeMemoryCheck = new JCheckBox (Messages.get("ToolsSetting_MinimizeMemory"));
    minimizeMemoryCheck.setSelected (settings.isUseMinimumMemory());
    autoCloseProgressCheck = new JCheckBox (Messages.get("ToolsSetting_AutoCloseProgress"));
    autoCloseProgressCheck.setSelected (settings.isAutoCloseProgress());
    // Default buffer length
    Vector vector = new Vector ();
    vector.add (Messages.get("ToolsSetting_BufferLength_1"));
    vector.add (Messages.get("ToolsSetting_BufferLength_2"));
    vector.add (Messages.get("ToolsSetting_BufferLength_3"));
    vector.add (Messages.get("ToolsSetting_BufferLength_4"));
    vector.add (Messages.get("ToolsSetting_BufferLength_5"));
    vector.add (Messages.get("ToolsSetting_BufferLength_6"));
    vector.add (Messages.get("ToolsSetting_BufferLength_7"));
    JLabel label = new JLabel (Messages.get("ToolsSetting_BufferLength_L"));
    label.setHorizontalTextPosition (SwingConstants.LEFT);
    label.setToolTipText (Messages.get("ToolsSetting_BufferLength_TT"));
    bufferLengthCombo = new JComboBox (new DefaultComboBoxModel (vector));
    int i = settings.getArrayBufferLength();
    // Only these seven exact buffer lengths are recognized. Any other stored value leaves the
    // first entry shown, so saving then rewrites the length as 1000. The numbers here must match
    // the ones in saveSettings item for item.
    if (i == 1000) {
      bufferLengthCombo.setSelectedItem (Messages.get("ToolsSetting_BufferLength_1"));
    } else if (i == 5000) {
      bufferLengthCombo.setSelectedItem (Messages.get("ToolsSetting_BufferLength_2"));
    } else if (i == 10000) {
      bufferLengthCombo.setSelectedItem (Messages.get("ToolsSetting_BufferLength_3"));
    } else if (i == 25000) {
      bufferLengthCombo.setSelectedItem (Messages.get("ToolsSetting_BufferLength_4"));
    } else if (i == 50000) {
      bufferLengthCombo.setSelectedItem (Messages.get("ToolsSetting_BufferLength_5"));
    } else if (i == 100000) {
      bufferLengthCombo.setSelectedItem (Messages.get("ToolsSetting_BufferLength_6"));
    } else if (i == 500000) {
      bufferLengthCombo.setSelectedItem (Messages.get("ToolsSetting_BufferLength_7"));
    }
    // Default description
    JLabel computeTooltipLabel = new JLabel (Messages.get("ToolsSetting_ComputeTooltip_L"));
    computeTooltipLabel.setHorizontalTextPosition (SwingConstants.LEFT);
    computeTooltipLabel.setToolTipText (Messages.get("ToolsSetting_ComputeTooltip_TT"));
    vector = new Vector ();
    vector.add (Messages.get("ToolsSetting_ComputeTooltip_None"));
    vector.add (Messages.get("ToolsSetting_ComputeTooltip_Description"));
    vector.add (Messages.get("ToolsSetting_ComputeTooltip_Components"));
    computeTooltipCombo = new JComboBox (new DefaultComboBoxModel (vector));
    int descr = settings.getComputeTooltip();
    // Compute tooltip codes run 3 to 5, not 0 to 2, so they must not be treated as indexes into
    // this list. saveSettings writes the same 3, 4 and 5 back. Any other stored value leaves
    // "None" shown, and saving then stores 3.
    if (descr == 3) {
      computeTooltipCombo.setSelectedItem (Messages.get("ToolsSetting_ComputeTooltip_None"));
    } else if (descr == 4) {
      computeTooltipCombo.setSelectedItem (Messages.get("ToolsSetting_ComputeTooltip_Description"));
    } else if (descr == 5) {
      computeTooltipCombo.setSelectedItem (Messages.get("ToolsSetting_ComputeTooltip_Components"));
    }
    // Default compute panel
    GridBagLayout gridbag = new GridBagLayout();
    computePanel.setLayout (gridbag);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 2;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    computePanel.add (alwaysComputeCheck, c);
    c.gridy = 1;
    computePanel.add (minimizeMemoryCheck, c);
    c.gridy = 2;
    computePanel.add (autoCloseProgressCheck, c);
    c.gridx = 0;
    c.gridwidth = 1;
    c.gridy = 3;
    c.insets = new Insets (4, 5, 0, 0);
    c.fill = GridBagConstraints.NONE;
    computePanel.add (label, c);
    c.gridx = 1;
    c.gridwidth = 1;
    c.insets = new Insets (4, 2, 0, 0);
    c.fill = GridBagConstraints.HORIZONTAL;
    computePanel.add (bufferLengthCombo, c);
    c.gridx = 0;
    c.gridwidth = 1;
    c.gridy = 4;
    c.insets = new Insets (4, 5, 0, 0);
    c.fill = GridBagConstraints.NONE;
    computePanel.add (computeTooltipLabel, c);
    c.gridx = 1;
    c.gridwidth = 1;
    c.insets = new Insets (4, 2, 0, 0);
    c.fill = GridBagConstraints.HORIZONTAL;
    computePanel.add (computeTooltipCombo, c);
  }

/** Set up the result display digits panel. */
  protected void buildDigitsPanel () {
    // Results checking
    checkResultsCheck = new JCheckBox (Messages.get("ToolsSetting_CheckResults"));
    checkResultsCheck.setSelected (settings.isCheckResultsExistence());
    // Default results float value
    resultsFloatCheck = new JCheckBox (Messages.get("ToolsSetting_ResultsFloat"));
    resultsFloatCheck.setSelected (settings.isDisplayResultsOutsideDesktop());
    // Default supplemental results checking
    supplementalResultsCheck = new JCheckBox (Messages.get("ToolsSetting_SupplementalResults"));
    supplementalResultsCheck.setSelected (settings.isStoreSupplementalResults());
    // Default gridded results checking
    griddedResultsCheck = new JCheckBox (Messages.get("ToolsSetting_GriddedResults"));
    griddedResultsCheck.setSelected (settings.isStoreGriddedResults());
    // Incremental precipitation value
    incrementalPrecipCheck = new JCheckBox (Messages.get("ToolsSetting_UseIncrementalPrecipInPlots"));
    // The setting is stored negated ("off"), while the box asks whether to use incremental
    // precipitation. Hence the inversion here and again in saveSettings.
    incrementalPrecipCheck.setSelected (settings.isUseIncrementalPrecipInPlots());
    // Default flow digits
    JLabel label = new JLabel (Messages.get("ToolsSetting_FlowDigits_L"));
    label.setToolTipText (Messages.get("ToolsSetting_FlowDigits_TT"));
    // Every digits spinner allows 0 to 5 places in steps of 1. SpinnerNumberModel throws
    // IllegalArgumentException if the stored value lies outside that range, so settings must keep
    // digits within 0 to 5.
    flowDigitsSpinner = new JSpinner (new SpinnerNumberModel (settings.getFlowDigits(), 0, 5, 1));
    label.setLabelFor (flowDigitsSpinner);
    // Default volume digits
    JLabel label2 = new JLabel (Messages.get("ToolsSetting_VolumeDigits_L"));
    label2.setToolTipText (Messages.get("ToolsSetting_VolumeDigits_TT"));
    volumeDigitsSpinner = new JSpinner (new SpinnerNumberModel (settings.getVolumeDigits(), 0, 5, 1));
    label2.setLabelFor (volumeDigitsSpinner);
    // Default elevation digits
    JLabel label3 = new JLabel (Messages.get("ToolsSetting_ElevationDigits_L"));
    label3.setToolTipText (Messages.get("ToolsSetting_ElevationDigits_TT"));
    elevationDigitsSpinner = new JSpinner (new SpinnerNumberModel (settings.getElevationDigits(), 0, 5, 1));
    label3.setLabelFor (elevationDigitsSpinner);
    // Default area digits
    JLabel label4 = new JLabel (Messages.get("ToolsSetting_AreaDigits_L"));
    label4.setToolTipText (Messages.get("ToolsSetting_AreaDigits_TT"));
    areaDigitsSpinner = new JSpinner (new SpinnerNumberModel (settings.getAreaDigits(), 0, 5, 1));
    label4.setLabelFor (areaDigitsSpinner);
    // Default depth digits
    JLabel label5 = new JLabel (Messages.get("ToolsSetting_DepthDigits_L"));
    label5.setToolTipText (Messages.get("ToolsSetting_DepthDigits_TT"));
    depthDigitsSpinner = new JSpinner (new SpinnerNumberModel (settings.getDepthDigits(), 0, 5, 1));
    label5.setLabelFor (depthDigitsSpinner);
    // Default temperature digits
    JLabel label6 = new JLabel (Messages.get("ToolsSetting_TempDigits_L"));
    label6.setToolTipText (Messages.get("ToolsSetting_TempDigits_TT"));
    tempDigitsSpinner = new JSpinner (new SpinnerNumberModel (settings.getTemperatureDigits(), 0, 5, 1));
    label6.setLabelFor (tempDigitsSpinner);
    // Default concentration digits
    JLabel label7 = new JLabel (Messages.get("ToolsSetting_ConcDigits_L"));
    label7.setToolTipText (Messages.get("ToolsSetting_ConcDigits_TT"));
    concDigitsSpinner = new JSpinner (new SpinnerNumberModel (settings.getConcentrationDigits(), 0, 5, 1));
    label7.setLabelFor (concDigitsSpinner);
    // Default load digits
    JLabel label8 = new JLabel (Messages.get("ToolsSetting_LoadDigits_L"));
    label8.setToolTipText (Messages.get("ToolsSetting_LoadDigits_TT"));
    loadDigitsSpinner = new JSpinner (new SpinnerNumberModel (settings.getLoadDigits(), 0, 5, 1));
    label8.setLabelFor (loadDigitsSpinner);
    // Default results panel
    GridBagLayout gridbag = new GridBagLayout();
    digitsPanel.setLayout (gridbag);
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    digitsPanel.add (checkResultsCheck, c);
    c.gridy = 1;
    digitsPanel.add (resultsFloatCheck, c);
    c.gridy = 2;
    digitsPanel.add (supplementalResultsCheck, c);
    c.gridy = 3;
    digitsPanel.add (griddedResultsCheck, c);
    c.gridy = 4;
    digitsPanel.add (incrementalPrecipCheck, c);
    // Setting the digits for results numerical value
    JPanel digitsPanel1 = new JPanel ();
    digitsPanel1.setBorder (BorderFactory.createTitledBorder (Messages.get("ToolsSetting_DigitsHeading")));
    digitsPanel1.setLayout (new GridBagLayout());
    GridBagConstraints c1 = new GridBagConstraints();
    c1.gridx = 0;
    c1.gridy = 0;
    c1.insets = new Insets (5, 10, 0, 0);
    c1.anchor = GridBagConstraints.WEST;
    digitsPanel1.add (label, c1);
    c1.gridx = 1;
    c1.insets = new Insets (5, 2, 0, 0);
    digitsPanel1.add (flowDigitsSpinner, c1);
    c1.gridx = 0;
    c1.gridy = 1;
    c1.insets = new Insets (5, 10, 0, 0);
    digitsPanel1.add (label2, c1);
    c1.gridx = 1;
    c1.insets = new Insets (5, 2, 0, 0);
    digitsPanel1.add (volumeDigitsSpinner, c1);
    c1.gridx = 0;
    c1.gridy = 2;
    c1.insets = new Insets (5, 10, 0, 0);
    digitsPanel1.add (label3, c1);
    c1.gridx = 1;
    c1.insets = new Insets (5, 2, 0, 0);
    digitsPanel1.add (elevationDigitsSpinner, c1);
    c1.gridx = 0;
    c1.gridy = 3;
    c1.insets = new Insets (5, 10, 0, 0);
    digitsPanel1.add (label4, c1);
    c1.gridx = 1;
    c1.insets = new Insets (5, 2, 0, 0);
    digitsPanel1.add (areaDigitsSpinner, c1);
    // The digit spinners form two columns of four: flow, volume, elevation and area on the left,
    // and depth, temperature, concentration and load in columns 2 and 3.
    c1.gridx = 2;
    c1.gridy = 0;
    c1.insets = new Insets (5, 15, 0, 0);
    digitsPanel1.add (label5, c1);
    c1.gridx = 3;
    c1.insets = new Insets (5, 2, 0, 8);
    digitsPanel1.add (depthDigitsSpinner, c1);
    c1.gridx = 2;
    c1.gridy = 1;
    c1.insets = new Insets (5, 15, 0, 0);
    digitsPanel1.add (label6, c1);
    c1.gridx = 3;
    c1.insets = new Insets (5, 2, 0, 8);
    digitsPanel1.add (tempDigitsSpinner, c1);
    c1.gridx = 2;
    c1.gridy = 2;
    c1.insets = new Insets (5, 15, 0, 0);
    digitsPanel1.add (label7, c1);
    c1.gridx = 3;
    c1.insets = new Insets (5, 2, 0, 8);
    digitsPanel1.add (concDigitsSpinner, c1);
    c1.gridx = 2;
    c1.gridy = 3;
    c1.insets = new Insets (5, 15, 0, 0);
    digitsPanel1.add (label8, c1);
    c1.gridx = 3;
    c1.insets = new Insets (5, 2, 0, 8);
    digitsPanel1.add (loadDigitsSpinner, c1);
    GridBagConstraints c2 = new GridBagConstraints();
    c2.gridx = 0;
    c2.gridy = 5;
    c2.anchor = GridBagConstraints.NORTHWEST;
    c2.fill = GridBagConstraints.HORIZONTAL;
    c2.insets = new Insets (3, 0, 0, 0);
    digitsPanel.add (digitsPanel1, c2);
  }

/** Set up the colors panel. Put together the sound and color setting components. */
  protected void buildColorsPanel () {
    JPanel soundPanel = new JPanel ();
    soundPanel.setBorder (BorderFactory.createTitledBorder (Messages.get("ToolsSetting_Sound")));
    notesCheck = new JCheckBox (Messages.get("ToolsSetting_Notes_L"));
    notesCheck.setToolTipText (Messages.get("ToolsSetting_Notes_TT"));
    // The wide right margin, 200 pixels, widens each check box so the sound panel matches the
    // width of the color panel below it.
    notesCheck.setMargin (new Insets (0, 10, 0, 200));
    // The check state simply mirrors the stored flag; both branches together amount to
    // setSelected(settings.isNotes()).
    if (settings.isUseSoundForNote()) {
      notesCheck.setSelected (true);
    } else {
      notesCheck.setSelected (false);
    }
    warningsCheck = new JCheckBox (Messages.get("ToolsSetting_Warnings_L"));
    warningsCheck.setToolTipText (Messages.get("ToolsSetting_Warnings_TT"));
    warningsCheck.setMargin (new Insets (0, 10, 0, 200));
    if (settings.isUseSoundForWarning()) {
      warningsCheck.setSelected (true);
    } else {
      warningsCheck.setSelected (false);
    }
    errorsCheck = new JCheckBox (Messages.get("ToolsSetting_Errors_L"));
    errorsCheck.setToolTipText (Messages.get("ToolsSetting_Errors_TT"));
    errorsCheck.setMargin (new Insets (0, 10, 5, 200));
    if (settings.isUseSoundForError()) {
      errorsCheck.setSelected (true);
    } else {
      errorsCheck.setSelected (false);
    }
    soundPanel.setLayout (new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 0;
    c.insets = new Insets (5, 10, 0, 0);
    c.anchor = GridBagConstraints.WEST;
    soundPanel.add (notesCheck, c);
    c.gridy = 1;
    soundPanel.add (warningsCheck, c);
    c.gridy = 2;
    soundPanel.add (errorsCheck, c);
    // Nesting the panel in NORTH and then WEST of two BorderLayouts keeps it at its preferred size
    // in the top-left corner instead of stretching it.
    JPanel soundPanel1 = new JPanel();
    soundPanel1.setLayout (new BorderLayout());
    soundPanel1.add (soundPanel, BorderLayout.NORTH);
    JPanel soundPanel2 = new JPanel();
    soundPanel2.setLayout (new BorderLayout());
    soundPanel2.add (soundPanel1, BorderLayout.WEST);
    JPanel queryColorPanel = new JPanel ();
    queryColorPanel.setBorder (BorderFactory.createTitledBorder (Messages.get("ToolsSetting_Color")));
    JLabel label = new JLabel (Messages.get("ToolsSetting_NoteColor_L"));
    label.setToolTipText (Messages.get("ToolsSetting_NoteColor_TT"));
    noteColorCombo = new JComboBox (buildColorList());
    label.setLabelFor (noteColorCombo);
    noteColorCombo.setEditable (false);
    noteColorCombo.setRenderer(new ColorRenderer());
    noteColorCombo.setSelectedItem (ProgramSettings.colorName(settings.getTextColorForNote()));
    noteColorCombo.setForeground (ProgramSettings.colorFromName((String)noteColorCombo.getSelectedItem()));
    noteColorCombo.addItemListener(new NoteColorItemListener(this));
    JLabel warningColorLabel = new JLabel (Messages.get("ToolsSetting_WarningColor_L"));
    warningColorLabel.setToolTipText (Messages.get("ToolsSetting_WarningColor_TT"));
    warningColorCombo = new JComboBox (buildColorList());
    warningColorLabel.setLabelFor (warningColorCombo);
    warningColorCombo.setEditable (false);
    warningColorCombo.setRenderer(new ColorRenderer());
    warningColorCombo.setSelectedItem (ProgramSettings.colorName(settings.getTextColorForWarning()));
    warningColorCombo.setForeground (ProgramSettings.colorFromName((String)warningColorCombo.getSelectedItem()));
    warningColorCombo.addItemListener(new FlowColorItemListener(this));
    JLabel errorColorLabel = new JLabel (Messages.get("ToolsSetting_ErrorColor_L"));
    errorColorLabel.setToolTipText (Messages.get("ToolsSetting_ErrorColor_TT"));
    errorColorCombo = new JComboBox (buildColorList());
    errorColorLabel.setLabelFor (errorColorCombo);
    errorColorCombo.setEditable (false);
    errorColorCombo.setRenderer(new ColorRenderer());
    errorColorCombo.setSelectedItem (ProgramSettings.colorName(settings.getTextColorForError()));
    errorColorCombo.setForeground (ProgramSettings.colorFromName((String)errorColorCombo.getSelectedItem()));
    errorColorCombo.addItemListener(new ErrorColorItemListener(this));
    queryColorPanel.setLayout (new GridBagLayout());
    GridBagConstraints c1= new GridBagConstraints();
    c1.gridx = 0;
    c1.gridy = 0;
    c1.insets = new Insets (5, 10, 0, 0);
    c1.anchor = GridBagConstraints.WEST;
    queryColorPanel.add (label, c1);
    c1.gridx = 1;
    // The 147-pixel right inset pads each color combo so this panel's width lines up with the
    // sound panel above.
    c1.insets = new Insets (5, 2, 0, 147);
    queryColorPanel.add (noteColorCombo, c1);
    c1.gridx = 0;
    c1.gridy = 1;
    c1.insets = new Insets (5, 10, 0, 0);
    queryColorPanel.add (warningColorLabel, c1);
    c1.gridx = 1;
    c1.insets = new Insets (5, 2, 0, 147);
    queryColorPanel.add (warningColorCombo, c1);
    c1.gridx = 0;
    c1.gridy = 2;
    c1.insets = new Insets (5, 10, 8, 0);
    queryColorPanel.add (errorColorLabel, c1);
    c1.gridx = 1;
    c1.gridy = 2;
    c1.insets = new Insets (5, 2, 8, 147);
    queryColorPanel.add (errorColorCombo, c1);
    // Same NORTH-then-WEST wrapping as the sound panel, so the color panel does not stretch.
    JPanel queryColorPanel1 = new JPanel();
    queryColorPanel1.setLayout (new BorderLayout());
    queryColorPanel1.add (queryColorPanel, BorderLayout.NORTH);
    JPanel queryColorPanel2 = new JPanel();
    queryColorPanel2.setLayout (new BorderLayout());
    queryColorPanel2.add (queryColorPanel1, BorderLayout.WEST);
    GridBagLayout gridbag = new GridBagLayout ();
    colorsPanel.setLayout (gridbag);
    GridBagConstraints c2 = new GridBagConstraints();
    c2.gridx = 0;
    c2.gridy = 0;
    c2.anchor = GridBagConstraints.NORTHWEST;
    c2.fill = GridBagConstraints.HORIZONTAL;
    colorsPanel.add (soundPanel2, c2);
    GridBagConstraints c3 = new GridBagConstraints();
    c3.gridx = 0;
    c3.gridy = 1;
    c3.anchor = GridBagConstraints.NORTHWEST;
    c3.fill = GridBagConstraints.HORIZONTAL;
    colorsPanel.add (queryColorPanel2, c3);
  }

/** Set up the OK and Cancel buttons. */
  protected void buildButtonPanel () {
    okButton = new JButton (Messages.get("ToolsSetting_OK"));
    okButton.setAlignmentY (.5f);
    // OK goes through RefreshListener, while Cancel closes without writing anything to settings.
    okButton.addActionListener (new RefreshListener(this));
    cancelButton = new JButton (Messages.get("ToolsSetting_Cancel"));
    cancelButton.setAlignmentY (.5f);
    cancelButton.addActionListener (new ToolsSettingCloseListener(this));
    FlowLayout flow = new FlowLayout();
    // TRAILING puts the buttons on the right in left-to-right locales and on the left in
    // right-to-left ones.
    flow.setAlignment (FlowLayout.TRAILING);
    buttonPanel.setLayout (flow);
    buttonPanel.add (okButton);
    buttonPanel.add (cancelButton);
  }

/** Save the information on the user settings, and exit the interface. */
  protected void saveSettings () {
    // General settings
    settings.setDisplayWarningChangingMethods (warnMethodCheck.isSelected());
    settings.setDisplayWarningDeletingElement (warnDeleteCheck.isSelected());
    // Use incremental precipitation in plots or not
    settings.setUseIncrementalPrecipInPlots (incrementalPrecipCheck.isSelected());
    settings.setAutoCloseProgress (autoCloseProgressCheck.isSelected());
    settings.setComputeResultsAfterApply (computeAfterApplyCheck.isSelected());
    settings.setOpenLastProject (openLastProjectCheck.isSelected());
    settings.setDisplayEditorsOutsideDesktop (editorsFloatCheck.isSelected());
    settings.setKeepSelectedElementInView (recenterCheck.isSelected());
    // Reverse of the table in buildComputePanel, for example the third entry saves 10000. If no
    // branch matches, the old buffer length stays unchanged in settings.
    String buffer = (String)bufferLengthCombo.getSelectedItem();
    if (buffer.compareTo(Messages.get("ToolsSetting_BufferLength_1")) == 0) {
      settings.setArrayBufferLength (1000);
    } else if (buffer.compareTo(Messages.get("ToolsSetting_BufferLength_2")) == 0) {
      settings.setArrayBufferLength (5000);
    } else if (buffer.compareTo(Messages.get("ToolsSetting_BufferLength_3")) == 0) {
      settings.setArrayBufferLength (10000);
    } else if (buffer.compareTo(Messages.get("ToolsSetting_BufferLength_4")) == 0) {
      settings.setArrayBufferLength (25000);
    } else if (buffer.compareTo(Messages.get("ToolsSetting_BufferLength_5")) == 0) {
      settings.setArrayBufferLength (50000);
    } else if (buffer.compareTo(Messages.get("ToolsSetting_BufferLength_6")) == 0) {
      settings.setArrayBufferLength (100000);
    } else if (buffer.compareTo(Messages.get("ToolsSetting_BufferLength_7")) == 0) {
      settings.setArrayBufferLength (500000);
    }
    String decimal = (String)decimalSeparatorCombo.getSelectedItem();
    // Codes are saved by matching the selected display text, so the period must map back to 2 and
    // the comma to 1, mirroring how buildGeneralPanel reads them. Swapping either side without the
    // other flips the separator on every save.
    if (decimal.compareTo(Messages.get("ToolsSetting_DecimalSeparator_Period")) == 0) {
      settings.setDecimalSeparator (2);
    } else if (decimal.compareTo(Messages.get("ToolsSetting_DecimalSeparator_Comma")) == 0) {
    	settings.setDecimalSeparator (1);
    }
    String latLong = (String)latLongCombo.getSelectedItem();
    if (latLong.compareTo (Messages.get("ToolsSettings_LatLongDisplay_DMS")) == 0) {
      settings.setLatitudeLongitudeDisplay (0);
    } else if (latLong.compareTo (Messages.get("ToolsSettings_LatLongDisplay_DEG")) == 0) {
      settings.setLatitudeLongitudeDisplay (1);
    }
    // Map settings
    String mapME = (String)mapTooltipCombo.getSelectedItem();
    // Codes 0 to 10 follow the list order built in buildMapPanel. The match is on the localized
    // text, so two messages that translate to the same string would both save the lower code.
    if (mapME.compareTo(Messages.get("ToolsSetting_MapTooltip_None")) == 0) {
    	settings.setMapDisplayTooltip (0);
    } else if (mapME.compareTo(Messages.get("ToolsSetting_MapTooltip_Name")) == 0) {
    	settings.setMapDisplayTooltip (1);
    } else if (mapME.compareTo(Messages.get("ToolsSetting_MapTooltip_Description")) == 0) {
    	settings.setMapDisplayTooltip (2);
    } else if (mapME.compareTo(Messages.get("ToolsSetting_MapTooltip_Precip")) == 0) {
    	settings.setMapDisplayTooltip (3);
    } else if (mapME.compareTo(Messages.get("ToolsSetting_MapTooltip_Loss")) == 0) {
    	settings.setMapDisplayTooltip (4);
    } else if (mapME.compareTo(Messages.get("ToolsSetting_MapTooltip_Excess")) == 0) {
    	settings.setMapDisplayTooltip (5);
    } else if (mapME.compareTo(Messages.get("ToolsSetting_MapTooltip_Baseflow")) == 0) {
    	settings.setMapDisplayTooltip (6);
    } else if (mapME.compareTo(Messages.get("ToolsSetting_MapTooltip_Runoff")) == 0) {
    	settings.setMapDisplayTooltip (7);
    } else if (mapME.compareTo(Messages.get("ToolsSetting_MapTooltip_DischargeDepth")) == 0) {
    	settings.setMapDisplayTooltip (8);
    } else if (mapME.compareTo(Messages.get("ToolsSetting_MapTooltip_DischargeVolume")) == 0) {
    	settings.setMapDisplayTooltip (9);
    } else if (mapME.compareTo(Messages.get("ToolsSetting_MapTooltip_PeakFlow")) == 0) {
    	settings.setMapDisplayTooltip (10);
    }
    // Compute settings
    String computeME = (String)computeTooltipCombo.getSelectedItem();
    // Same 3 to 5 code range read in buildComputePanel. Keep both sides in step when adding an
    // entry.
    if (computeME.compareTo(Messages.get("ToolsSetting_ComputeTooltip_None")) == 0) {
    	settings.setComputeTooltip (3);
    } else if (computeME.compareTo(Messages.get("ToolsSetting_ComputeTooltip_Description")) == 0) {
    	settings.setComputeTooltip (4);
    } else if (computeME.compareTo(Messages.get("ToolsSetting_ComputeTooltip_Components")) == 0) {
    	settings.setComputeTooltip (5);
    }
    // The directory is stored exactly as typed, without checking that it exists.
    settings.setProjectsHome (projectDirField.getText());
    settings.setDisplayResultsOutsideDesktop (resultsFloatCheck.isSelected());
    settings.setAlwaysComputeAllComponents (alwaysComputeCheck.isSelected());
    settings.setCheckResultsExistence (checkResultsCheck.isSelected());
    settings.setUseMinimumMemory (minimizeMemoryCheck.isSelected());
    settings.setStoreSupplementalResults (supplementalResultsCheck.isSelected());
    settings.setStoreGriddedResults (griddedResultsCheck.isSelected());
    // Spinner values come back as Integer because the models were built from int arguments. The
    // cast would fail if a model were switched to another number type.
    settings.setFlowDigits (((Integer)flowDigitsSpinner.getValue()).intValue());
    settings.setVolumeDigits (((Integer)volumeDigitsSpinner.getValue()).intValue());
    settings.setElevationDigits (((Integer)elevationDigitsSpinner.getValue()).intValue());
    settings.setAreaDigits (((Integer)areaDigitsSpinner.getValue()).intValue());
    settings.setDepthDigits (((Integer)depthDigitsSpinner.getValue()).intValue());
    settings.setTemperatureDigits (((Integer)tempDigitsSpinner.getValue()).intValue());
    settings.setConcentrationDigits (((Integer)concDigitsSpinner.getValue()).intValue());
    settings.setLoadDigits (((Integer)loadDigitsSpinner.getValue()).intValue());
    // Units settings
    String units_system = (String)unitSystemCombo.getSelectedItem();
    // This is the reverse of the mapping in buildUnitsPanel: metric is 2 and US customary is 1.
    // The metric message key is spelled "ToolsMetting" in both places and must stay identical in
    // both, or nothing matches.
    if (units_system.compareTo (Messages.get("ToolsMetting_UnitSysMetric")) == 0) {
    	settings.setDefaultUnitSystem(2);
    } else if (units_system.compareTo (Messages.get("ToolsSetting_UnitSysUSCustomary")) == 0) {
    	settings.setDefaultUnitSystem (1);
    }
    String sorting = (String)sortingCombo.getSelectedItem();
    // Alphabetic is checked first here, but the codes are the same as in buildUnitsPanel: 1 for
    // alphabetic, 0 for hydrologic.
    if (sorting.compareTo(Messages.get("ToolsSetting_SortingAlphabetic")) == 0) {
    	settings.setDefaultSortOrder(1);
    } else if (sorting.compareTo(Messages.get("ToolsSetting_SortingHydrologic")) == 0) {
    	settings.setDefaultSortOrder (0);
    }
    // Each method is stored by turning the shown display text back into a method. This relies on
    // fromDisplayString accepting exactly the strings that getDisplayStrings produced for the same
    // combo.
    String canopyMeth = (String)canopyCombo.getSelectedItem();
    settings.setDefaultCanopyMethod (CanopyMethod.fromDisplayString(canopyMeth));
    String surfaceMeth = (String)surfaceCombo.getSelectedItem();
    settings.setDefaultSurfaceMethod (SurfaceMethod.fromDisplayString(surfaceMeth));
    String lossMeth = (String)lossRateCombo.getSelectedItem();
    settings.setDefaultLossMethod (LossRateMethod.fromDisplayString(lossMeth));
    String transformMeth = (String)transformCombo.getSelectedItem();
    settings.setDefaultTransformMethod (TransformMethod.fromDisplayString(transformMeth));
    String baseflowMeth = (String)baseflowCombo.getSelectedItem();
    settings.setDefaultBaseflowMethod (BaseflowMethod.fromDisplayString(baseflowMeth));
    String routeMeth = (String)routingCombo.getSelectedItem();
    settings.setDefaultRouteMethod (RouteMethod.fromDisplayString(routeMeth));
    String channMeth = (String)gainLossCombo.getSelectedItem();
    settings.setDefaultGainLossMethod (ChannelLossMethod.fromDisplayString(channMeth));
    String precipMeth = (String)precipCombo.getSelectedItem();
    settings.setDefaultPrecipMethod (PrecipMethod.fromDisplayString(precipMeth));
    String evapMeth = (String)evapotransCombo.getSelectedItem();
    settings.setDefaultEvapotransMethod (EvapotransMethod.fromDisplayString(evapMeth));
    String snowMeth = (String)snowmeltCombo.getSelectedItem();
    settings.setDefaultSnowMethod (SnowMethod.fromDisplayString(snowMeth));
    // Colors settings
    settings.setUseSoundForNote (notesCheck.isSelected());
    settings.setUseSoundForWarning (warningsCheck.isSelected());
    settings.setUseSoundForError (errorsCheck.isSelected());
    // Colors are saved as Color objects derived from the shown names, while they were loaded as
    // indexes. This relies on colorFromName and colorName agreeing with the names in
    // buildColorList.
    Color queryColor = ProgramSettings.colorFromName((String)noteColorCombo.getSelectedItem());
    settings.setTextColorForNote (queryColor);
    queryColor = ProgramSettings.colorFromName((String)warningColorCombo.getSelectedItem());
    settings.setTextColorForWarning (queryColor);
    queryColor = ProgramSettings.colorFromName((String)errorColorCombo.getSelectedItem());
    settings.setTextColorForError (queryColor);
    queryColor= ProgramSettings.colorFromName((String)highlightColorCombo.getSelectedItem());
    settings.setMapHighlightColor (queryColor);
    queryColor= ProgramSettings.colorFromName((String)compPointColorCombo.getSelectedItem());
    settings.setCompPointHighlightColor (queryColor);
    queryColor = ProgramSettings.colorFromName((String)gridlineColorCombo.getSelectedItem());
    settings.setMapGridlineColor (queryColor);
    // Submit a task that saves the settings.
    EngineExecutors.submitSerial (new SettingsSaveTask(settings));
    // Done. Dispose the dialog.
    close();
  }

/** Close the GUI without doing any operation. */
  protected void onCancel () {
    close();
  }

/** Dispose the dialog. */
  public void close () {
    // Hiding before disposing releases the window's native resources. The dialog object can still
    // be shown again, but its widgets were built from the settings as they were when it opened.
    setVisible (false);
    dispose();
  }
// public methods
/** Set the foreground of a color combo box to the named color.
  @param cb The combo box to update.
  @param obj The selected color name. */
  public void updateColorCombo (JComboBox cb, Object obj) {
    // The item is cast to String, which holds because every color combo is filled only with names
    // from buildColorList.
    cb.setForeground (ProgramSettings.colorFromName((String)obj));
  }

// protected methods
/** Prompt the user for a project directory.
    @param event An action event object that contains the information on the button
    action. */
  protected void browseProjectDirectory (ActionEvent event) {
  // Start out by creating a JFileChooser
    JFileChooser fileChooser = new JFileChooser ();
    fileChooser.setDialogTitle (Messages.get("ToolsSetting_ProjectDirectoryLabel"));
  // Be sure we're focused on directories
  fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
  // Then open it at the current project directory or the default location
  File file = new File (projectDirField.getText());
  // When the typed path does not exist, for example when it is empty or mistyped, the chooser
  // opens at the program's default project directory instead.
  if (file.exists()) {
    fileChooser.setCurrentDirectory (file);
  } else {
    fileChooser.setCurrentDirectory (new File (DataUtil.getDefaultDirectory()));
  }
  // Ask the user for the directory
  int returnVal = fileChooser.showDialog (this, Messages.get("ToolsSetting_Select"));
    // Cancelling or closing the chooser leaves the field unchanged.
    if (returnVal == JFileChooser.APPROVE_OPTION) {
      // Select the selected directory
      String path = fileChooser.getSelectedFile().getPath();
      projectDirField.setText (path);
    }
  }

// private methods
/** This function returns a Vector containing all the color names that will be
    used for color drop down lists.
    @return List of color names. */
  private Vector buildColorList () {
    // The order and wording of these names must match what ElementPlacement.colorName returns, or
    // loading a stored color selects nothing and shows the first entry. A new vector is built for
    // each combo so the combos do not share one list.
    Vector vector = new Vector ();
    vector.add (Messages.get("Color_Black"));
    vector.add (Messages.get("Color_Blue"));
    vector.add (Messages.get("Color_Cyan"));
    vector.add (Messages.get("Color_DarkGray"));
    vector.add (Messages.get("Color_Gray"));
    vector.add (Messages.get("Color_Green"));
    vector.add (Messages.get("Color_LightGray"));
    vector.add (Messages.get("Color_Magenta"));
    vector.add (Messages.get("Color_Orange"));
    vector.add (Messages.get("Color_Pink"));
    vector.add (Messages.get("Color_Red"));
    vector.add (Messages.get("Color_Yellow"));
    return vector;
  }

}
