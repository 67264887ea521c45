/*
 * Edits one time-series gage in a Swing form and writes the edits back to the gage on request.
 * buildUi creates every widget once from the gage's current state. updateVisibleFields then
 * removes and re-adds the rows below the first three to suit the selected entry type and the gage
 * type. The refresh methods read the gage on the calling thread and queue widget updates with
 * SwingUtilities.invokeLater, while the direct paths change widgets at once. validateSettings
 * copies the form into the gage and returns false when a setter or a number parse rejects a value;
 * accept reports unsaved edits only when the gage change flag is set.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.ParameterValue;
import hms.gui.DescriptionDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.DssFileFilter;
import hms.gui.widgets.DssPathDialog;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.ProgramSettings;
import hms.model.data.Coordinate;
import hms.model.data.DataManager;
import hms.model.data.DataSource3;
import hms.model.data.DataSourceType;
import hms.model.data.DataTypes;
import hms.model.data.DssProject;
import hms.model.data.ModelVariant;
import hms.model.data.ModifiableDataSource;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.precip.PrecipKind;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel for editing a time-series gage: description, data source,
 * units, recording interval, elevation and reference height (present
 * for some gage types), and latitude and longitude (shown for
 * precipitation gages).
 */
public class GagePanel2 extends EditorPanel implements ActionListener, FocusListener {
    
    /**
     * Owning project. Its savePermitted answer decides whether the editors are enabled and whether
     * the DSS path button can be enabled at all. release clears it, and the enable logic reads it
     * without a null check, so that logic must not run after release.
     */
    protected DssProject project;
    /**
     * The gage being edited. It is read when the form is built or refreshed and written by
     * validateSettings. actionPerformed also writes to it directly when the entry type changes.
     * release clears it.
     */
    protected TimeSeriesGage gage;
    
    /**
     * Shows the gage name in bold. It is a plain label rather than an editor, and its text also
     * titles the description dialog.
     */
    protected JLabel nameField;
    protected ValueField descriptionField;
    protected JButton descriptionButton;
    protected ChoiceBox entryTypeBox;
    protected JLabel unitsLabel;
    protected ChoiceBox unitsBox;
    protected JLabel intervalLabel;
    protected ChoiceBox intervalBox;
    /**
     * The DSS file and path rows are built once in buildUi but are added to the panel only for the
     * external and modifiable entry types. Their values are still loaded from the variant for
     * manual entry.
     */
    protected FieldLabel dssFileLabel;
    protected ValueField dssFileField;
    protected JButton openDssFileButton;
    protected FieldLabel dssPathLabel;
    protected ValueField dssPathField;
    protected JButton openDssPathButton;
    
    /**
     * These widgets exist only for the gage types that use them and stay null otherwise. Every use
     * outside buildUi either checks for null or is behind the same gage-type test that created
     * them.
     */
    protected JLabel elevationLabel;
    protected ValueField elevationField;
    protected JLabel refHeightLabel;
    protected ValueField refHeightField;
    
    /**
     * Six coordinate editors. In degrees-minutes-seconds mode all six hold parts of a coordinate.
     * In decimal mode the two degree fields hold whole decimal values, and the four minute and
     * second fields are created empty and never shown.
     */
    protected JLabel latDegLabel;
    protected ValueField latDegField;
    protected JLabel latMinLabel;
    protected ValueField latMinField;
    protected JLabel latSecLabel;
    protected ValueField latSecField;
    protected JLabel lonDegLabel;
    protected ValueField lonDegField;
    protected JLabel lonMinLabel;
    protected ValueField lonMinField;
    protected JLabel lonSecLabel;
    protected ValueField lonSecField;
    
    // 0: degrees/minutes/seconds, 1: decimal degrees
    int coordFormat;
    /**
     * The DSS path dialog opened from this panel, if any. At most one is kept: opening another,
     * onUpdate and release each close the current one before dropping it.
     */
    private DssPathDialog dssPathDialog;
    /**
     * Listener tied to the gage, created in the constructor. validateSettings releases it while
     * writing to the gage and creates a new one afterwards; release drops it for good.
     */
    private DataSourceListener gageWatcher;
    /**
     * Listener on the program settings model. buildUi creates it right after reading coordFormat
     * from that model, and release detaches it.
     */
    private ClearingListener coordWatcher;
    
    /**
     * Construct a new gage data panel and load the components
     * @param gage The gage whose properties are to be edited.
     * @param project The project the gage belongs to.
     */
    public GagePanel2(TimeSeriesGage gage, DssProject project) {
        // Both references must be set before buildUi runs, because building reads the gage's
        // values and the project's save permission. The gage listener is also created before the
        // widgets exist.
        this.project = project;
        this.gage = gage;
        gageWatcher = new DataSourceListener(this, this.gage, this);
        buildUi();
    }

    /**
     * Determines whether the gage fields have been edited when the
     * gage change flag is set.
     * @return <code>true</code> if the gage data has been modified
     * @param flags Container showing all modified domain objects
     */
    @Override
    public boolean accept(ChangeFlags flags) {
        // Edits count only when the caller's flags include the gage change flag; with that flag
        // clear this returns false even if fields were edited. The optional elevation and
        // reference-height fields are tested only when they exist, since they are null for gage
        // types that lack them.
        if (flags.isSet(ChangeFlags.GAGE_CHANGED)) {
            if (descriptionField.isModified() ||
                dssFileField.isModified() ||
                dssPathField.isModified() ||
                (elevationField != null && elevationField.isModified()) ||
                intervalBox.isModified() ||
                latDegField.isModified() ||
                latMinField.isModified() ||
                latSecField.isModified() ||
                lonDegField.isModified() ||
                lonMinField.isModified() ||
                lonSecField.isModified() ||
                (refHeightField != null && refHeightField.isModified()) ||
                entryTypeBox.isModified() ||
                unitsBox.isModified()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Only stores the value; no field is rebuilt here. The coordinate fields keep the contents
     * buildUi gave them for the earlier format. The new value changes which coordinate rows
     * updateVisibleFields adds and how validateSettings parses those fields.
     */
    protected void setCoordFormat(int format) {
        this.coordFormat = format;
    }
    
    /**
     * Release all resources for this dialog.
     */
    @Override
    public void release() {
        // Listeners are let go before the gage and project references are dropped. Each field is
        // nulled after use, so a second call to release skips it.
        if (gageWatcher != null) {
            gageWatcher.release();
            gageWatcher = null;
        }
        if (coordWatcher != null) {
            coordWatcher.detach();
            coordWatcher = null;
        }
        project = null;
        gage = null;
        if (dssPathDialog != null) {
            dssPathDialog.close();
            dssPathDialog = null;
        }
        // closed is not declared in this class and comes from the superclass chain. It is set
        // last, after every resource above has been let go.
        closed = true;
    }
    
    /**
     * Close and drop the reference to the DSS path dialog.
     */
    @Override
    public void onUpdate() {
        // The dialog is closed before it is forgotten, as release does.
        if (dssPathDialog != null) {
            // After this, the next click on the path button creates a fresh dialog.
            dssPathDialog.close();
            dssPathDialog = null;
        }
    }
    
    /**
     * Load the components for this panel and set the layout. The buttons'
     * min/max/pref sizes follow the heights of their fields. A hidden
     * button is used as a spacer where needed. A focus listener is set on
     * the dss filename field and action listeners on the buttons.
     */
    public void buildUi() {
        // A bold copy of the panel's current font, with the same face and size, is used for the
        // name row so it stands out.
        Font font = getFont();
        Font boldFont = new Font(font.getName(),Font.BOLD,font.getSize());
        JLabel nameLabel = new JLabel(Messages.get("Gage_Name_L"));
        nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameLabel.setToolTipText(Messages.get("Gage_Name_TT"));
        nameLabel.setFont(boldFont);
        // The name is only displayed; nothing in this panel writes a name back to the gage.
        nameField = new JLabel(gage.getGageName());
        nameField.setHorizontalAlignment(JLabel.LEADING);
        nameField.setFont(boldFont);
        // Used for spacing
        JButton spacerButton = new JButton();
        // The hidden button fills the third column of the name row, so the description row starts
        // on a new row.
        spacerButton.setVisible(false);
        JLabel descriptionLabel = new JLabel(Messages.get("Gage_Desc_L"));
        descriptionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        descriptionLabel.setToolTipText(Messages.get("Gage_Desc_TT"));
        // A null description and an empty one both produce an empty field. The size argument comes
        // from DataTypes and is the same in both branches.
        if (gage.getDescription() != null &&
            gage.getDescription().length() > 0) {
            descriptionField = new ValueField(gage.getDescription(),DataTypes.BLOCK_1024_B.getSize());
        } else {
            descriptionField = new ValueField("",DataTypes.BLOCK_1024_B.getSize());
        }
        descriptionButton = new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));
        // The button is made square. Its maximum, minimum and preferred sizes each take the
        // matching height of the field, so it lines up with the field in its row. For example, a
        // field whose preferred height is 20 gives the button a preferred size of 20 by 20.
        int max = (int) descriptionField.getMaximumSize().getHeight();
        int min = (int) descriptionField.getMinimumSize().getHeight();
        int pref = (int) descriptionField.getPreferredSize().getHeight();
        descriptionButton.setMaximumSize(new Dimension(max,max));
        descriptionButton.setMinimumSize(new Dimension(min,min));
        descriptionButton.setPreferredSize(new Dimension(pref,pref));
        int size = (int) descriptionField.getSize().getHeight();
        descriptionButton.setSize(size,size);
        descriptionButton.setToolTipText(Messages.get("Gage_Desc_Button_TT"));
        // actionPerformed tells the buttons apart by their action commands, so each string set in
        // buildUi must match the one compared there.
        descriptionButton.setActionCommand("description");
        descriptionButton.addActionListener(this);
        // The data entry type
        JLabel entryTypeLabel = new JLabel(Messages.get("Gage_EntryType_L"));
        entryTypeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        entryTypeLabel.setToolTipText(Messages.get("Gage_EntryType_TT"));
        // The list order is manual, external, modifiable. Other methods compare entries by their
        // message text, not by index, so this order only affects what the user sees.
        Vector tmp = new Vector();
        tmp.add(Messages.get("Gage_EntryType_Manual"));
        tmp.add(Messages.get("Gage_EntryType_External"));
        tmp.add(Messages.get("Gage_EntryType_Modifiable"));
        entryTypeBox = new ChoiceBox(DataTypes.BLOCK_32.getSize());
        entryTypeBox.setModel(new DefaultComboBoxModel(tmp));
        // The initial selection is made before the action listener is attached. Setting it from
        // the gage therefore never reaches actionPerformed as if the user had changed the entry
        // type.
        updateEntryType(true);
        entryTypeBox.setActionCommand("data_type");
        entryTypeBox.addActionListener(this);
        // Used for spacing
        JButton spacerButton1 = new JButton();
        spacerButton1.setVisible(false);
        // The data units
        unitsLabel = new JLabel(Messages.get("Gage_Units_L"));
        unitsLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        unitsLabel.setToolTipText(Messages.get("Gage_Units_TT"));
        tmp = new Vector();
        // The units choices depend on the gage type, and a type not listed here leaves the list
        // empty. updateUnits selects these same message texts and validateSettings maps them to
        // stored unit codes, so a new unit has to be added in all three places.
        if (gage.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE)) {
            // Incremental and cumulative units
            tmp.add(Messages.get("Gage_Units_IncMM"));
            tmp.add(Messages.get("Gage_Units_CumMM"));
            tmp.add(Messages.get("Gage_Units_IncIN"));
            tmp.add(Messages.get("Gage_Units_CumIN"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.FLOW_GAGE)) {
            tmp.add(Messages.get("Gage_Units_CMS"));
            tmp.add(Messages.get("Gage_Units_CFS"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
            tmp.add(Messages.get("Gage_Units_C"));
            tmp.add(Messages.get("Gage_Units_F"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.SWE_GAGE)) {
            tmp.add(Messages.get("Gage_Units_MM"));
            tmp.add(Messages.get("Gage_Units_IN"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.SOLAR_RADIATION)) {
            tmp.add(Messages.get("Gage_Units_Lang"));
            tmp.add(Messages.get("Gage_Units_WM2"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
            tmp.add(Messages.get("Gage_Units_Dim"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.STAGE_GAGE)) {
            tmp.add(Messages.get("Gage_Units_M"));
            tmp.add(Messages.get("Gage_Units_FT"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.CONCENTRATION)) {
            tmp.add(Messages.get("Gage_Units_Conc"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
            tmp.add(Messages.get("Gage_Units_MetricTon"));
            tmp.add(Messages.get("Gage_Units_Ton"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.WINDSPEED)) {
            tmp.add(Messages.get("Gage_Units_MS"));
            tmp.add(Messages.get("Gage_Units_KPH"));
            tmp.add(Messages.get("Gage_Units_FTS"));
            tmp.add(Messages.get("Gage_Units_MPH"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.AIR_PRESSURE)) {
            tmp.add(Messages.get("Gage_Units_KPA"));
            tmp.add(Messages.get("Gage_Units_INHG"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.HUMIDITY)) {
            tmp.add(Messages.get("Gage_Units_Percent"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.PERCENT)) {
            tmp.add(Messages.get("Gage_Units_Percent"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.ALTITUDE)) {
            tmp.add(Messages.get("Gage_Units_Kilometer"));
            tmp.add(Messages.get("Gage_Units_Mile"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.ET_GAGE)) {
            tmp.add(Messages.get("Gage_Units_MM"));
            tmp.add(Messages.get("Gage_Units_IN"));
        } else if (gage.getGageType().equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
            tmp.add(Messages.get("Gage_Units_Sunshine"));
        }
        unitsBox = new ChoiceBox(DataTypes.BLOCK_32.getSize());
        unitsBox.setModel(new DefaultComboBoxModel(tmp));
        // updateUnits selects entries by their text, so the model must be installed before it
        // runs.
        updateUnits(true);
        // Used for spacing
        JButton spacerButton11 = new JButton();
        spacerButton11.setVisible(false);
        // The data interval
        intervalLabel = new JLabel(Messages.get("Gage_Interval_L"));
        intervalLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        intervalLabel.setToolTipText(Messages.get("Gage_Interval_TT"));
        // The 18 interval entries are matched by position in updateInterval, which selects indices
        // 0 to 17, and by text in validateSettings. Inserting or reordering an entry here means
        // changing both of those methods.
        tmp = new Vector();
        tmp.add(Messages.get("Gage_1min"));
        tmp.add(Messages.get("Gage_2min"));
        tmp.add(Messages.get("Gage_3min"));
        tmp.add(Messages.get("Gage_4min"));
        tmp.add(Messages.get("Gage_5min"));
        tmp.add(Messages.get("Gage_6min"));
        tmp.add(Messages.get("Gage_10min"));
        tmp.add(Messages.get("Gage_15min"));
        tmp.add(Messages.get("Gage_20min"));
        tmp.add(Messages.get("Gage_30min"));
        tmp.add(Messages.get("Gage_1hr"));
        tmp.add(Messages.get("Gage_2hr"));
        tmp.add(Messages.get("Gage_3hr"));
        tmp.add(Messages.get("Gage_4hr"));
        tmp.add(Messages.get("Gage_6hr"));
        tmp.add(Messages.get("Gage_8hr"));
        tmp.add(Messages.get("Gage_12hr"));
        tmp.add(Messages.get("Gage_24hr"));
        intervalBox = new ChoiceBox(DataTypes.BLOCK_32.getSize());
        intervalBox.setModel(new DefaultComboBoxModel(tmp));
        // The direct update selects by index, so it must run after the model holding the 18
        // entries has been set.
        updateInterval(true);
        // Used for spacing
        JButton spacerButton12 = new JButton();
        spacerButton12.setVisible(false);
        // DSS file and path of the variant for the current data source type
        ModelVariant variant = null;
        // The variant that supplies the DSS file and path depends on the source type. Manual and
        // external sources use the definition of a DataSource3, and a modifiable source uses its
        // last variant. refreshDssFile and refreshDssPath repeat this choice and must stay in step
        // with it.
        if (gage.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
            variant = ((DataSource3)gage.getDataSource()).getDefinition();
        } else if (gage.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
            variant = ((DataSource3)gage.getDataSource()).getDefinition();
        } else if (gage.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
            variant = ((ModifiableDataSource)gage.getDataSource()).getLastVariant();
        }
        dssFileLabel = new FieldLabel(Messages.get("Gage_DssFile_L"),true);
        dssFileLabel.setToolTipText(Messages.get("Gage_DssFile_TT"));
        // The file name comes from the variant even for manual entry, where the DSS rows are not
        // displayed.
        String fileName = variant.getDssFileName();
        if (fileName != null && fileName.length() > 0) {
            dssFileField = new ValueField(fileName,DataTypes.BLOCK_256.getSize());
        } else {
            dssFileField = new ValueField("",DataTypes.BLOCK_256.getSize());
        }
        openDssFileButton = new JButton(DialogStrings.getIcon("DIALOG_OpenFile"));
        max = (int) dssFileField.getMaximumSize().getHeight();
        min = (int) dssFileField.getMinimumSize().getHeight();
        pref = (int) dssFileField.getPreferredSize().getHeight();
        openDssFileButton.setMaximumSize(new Dimension(max,max));
        openDssFileButton.setMinimumSize(new Dimension(min,min));
        openDssFileButton.setPreferredSize(new Dimension(pref,pref));
        size = (int) dssFileField.getSize().getHeight();
        openDssFileButton.setSize(size,size);
        openDssFileButton.setToolTipText(Messages.get("Gage_DssFile_Button_TT"));
        openDssFileButton.setActionCommand("dss_file_chooser");
        openDssFileButton.addActionListener(this);
        // focusLost recognises this field by its component name, so the string here must match the
        // one compared there.
        dssFileField.setName("DSS_FILE_FIELD");
        dssFileField.addFocusListener(this);
        dssPathLabel = new FieldLabel(Messages.get("Gage_DssPath_L"),true);
        dssPathLabel.setToolTipText(Messages.get("Gage_DssPath_TT"));
        String pathName = variant.getDssPathnameString();
        if (pathName != null && pathName.length() > 0) {
            dssPathField = new ValueField(pathName,DataTypes.BLOCK_391.getSize());
        } else {
            dssPathField = new ValueField("",DataTypes.BLOCK_391.getSize());
        }
        // The path button gets the same square sizing as the other buttons. Whether it is enabled
        // is decided afterwards by updateOpenDssButton.
        openDssPathButton = new JButton(DialogStrings.getIcon("DIALOG_OpenDss"));
        max = (int) dssPathField.getMaximumSize().getHeight();
        min = (int) dssPathField.getMinimumSize().getHeight();
        pref = (int) dssPathField.getPreferredSize().getHeight();
        openDssPathButton.setMaximumSize(new Dimension(max,max));
        openDssPathButton.setMinimumSize(new Dimension(min,min));
        openDssPathButton.setPreferredSize(new Dimension(pref,pref));
        size = (int) dssPathField.getSize().getHeight();
        openDssPathButton.setSize(size,size);
        openDssPathButton.setToolTipText(Messages.get("Gage_DssPath_Button_TT"));
        openDssPathButton.setActionCommand("dss_path_chooser");
        openDssPathButton.addActionListener(this);
        // This runs only once both DSS widgets exist, because it reads the file field to decide
        // the path button's state.
        updateOpenDssButton();
        // Elevation and reference height
        if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE) ||
            gage.getGageType().equals(TimeSeriesGageType.HUMIDITY) ||
            gage.getGageType().equals(TimeSeriesGageType.AIR_PRESSURE)) {
            // The label carries the unit in parentheses; units of FT, for instance, give a label
            // ending in (FT). validateSettings later reads the last four characters of this label
            // to choose the unit system, so the label must keep the format built here.
            String label = Messages.get("Gage_Elev_L");
            String units = gage.getElevation().getUnits();
            label = label.concat(" ("+units+")");
            elevationLabel = new JLabel(label);
            elevationLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
            elevationLabel.setToolTipText(Messages.get("Gage_Elev_TT"));
            if (gage.getElevation().isDefined()) {
                elevationField = new ValueField(gage.getElevation().toString(),DataTypes.BLOCK_14.getSize());
            } else {
                elevationField = new ValueField("",DataTypes.BLOCK_14.getSize());
            }
        }
        if (gage.getGageType().equals(TimeSeriesGageType.WINDSPEED) ||
            gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE) ||
            gage.getGageType().equals(TimeSeriesGageType.HUMIDITY)) {
            // Built the same way as the elevation label, with the unit appended in parentheses.
            // validateSettings reads its ending with the same test.
            String label = Messages.get("Gage_RefHeight_L");
            String units = gage.getReferenceHeight().getUnits();
            label = label.concat(" ("+units+")");
            refHeightLabel = new JLabel(label);
            refHeightLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
            refHeightLabel.setToolTipText(Messages.get("Gage_RefHeight_TT"));
            if (gage.getReferenceHeight().isDefined()) {
                refHeightField = new ValueField(gage.getReferenceHeight().toString(),DataTypes.BLOCK_14.getSize());
            } else {
                refHeightField = new ValueField("",DataTypes.BLOCK_14.getSize());
            }
        }
        // Coordinate units label and fields
        ProgramSettings model = DataManager.getModel();
        // The coordinate format is read from the program settings once, here. The field creation
        // below, updateVisibleFields and validateSettings all branch on this value.
        coordFormat = model.getLatitudeLongitudeDisplay();
        coordWatcher = new ClearingListener(this, model, this);
        latDegLabel = new JLabel(Messages.get("Gage_LatDeg_L"));
        latDegLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        latDegLabel.setToolTipText(Messages.get("Gage_LatDeg_TT"));
        latMinLabel = new JLabel(Messages.get("Gage_LatMin_L"));
        latMinLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        latMinLabel.setToolTipText(Messages.get("Gage_LatMin_TT"));
        latSecLabel = new JLabel(Messages.get("Gage_LatSec_L"));
        latSecLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        latSecLabel.setToolTipText(Messages.get("Gage_LatSec_TT"));
        lonDegLabel = new JLabel(Messages.get("Gage_LonDeg_L"));
        lonDegLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        lonDegLabel.setToolTipText(Messages.get("Gage_LonDeg_TT"));
        lonMinLabel = new JLabel(Messages.get("Gage_LonMin_L"));
        lonMinLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        lonMinLabel.setToolTipText(Messages.get("Gage_LonMin_TT"));
        lonSecLabel = new JLabel(Messages.get("Gage_LonSec_L"));
        lonSecLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        lonSecLabel.setToolTipText(Messages.get("Gage_LonSec_TT"));
        // Each part is filled only when its coordinate is valid. An invalid latitude or longitude
        // leaves all three of its fields empty, and validateSettings reads three empty fields back
        // as an undefined coordinate.
        if (coordFormat == 0) {
            Coordinate latitude = gage.getLatitude();
            if (latitude.isValid()) {
                String valInt = latitude.getDegreesPart();
                latDegField = new ValueField(valInt,DataTypes.BLOCK_14.getSize());
            } else {
                latDegField = new ValueField("",DataTypes.BLOCK_14.getSize());
            }
            if (latitude.isValid()) {
                String valInt = latitude.getMinutesPart();
                latMinField = new ValueField(valInt,DataTypes.BLOCK_14.getSize());
            } else {
                latMinField = new ValueField("",DataTypes.BLOCK_14.getSize());
            }
            if (latitude.isValid()) {
                String valInt = latitude.getSecondsPart();
                latSecField = new ValueField(valInt,DataTypes.BLOCK_14.getSize());
            } else {
                latSecField = new ValueField("",DataTypes.BLOCK_14.getSize());                
            }
            Coordinate longitude = gage.getLongitude();
            if (longitude.isValid()) {
                String valInt = longitude.getDegreesPart();
                lonDegField = new ValueField(valInt,DataTypes.BLOCK_14.getSize());
            } else {
                lonDegField = new ValueField("",DataTypes.BLOCK_14.getSize()); 
            }
            if (longitude.isValid()) {
                String valInt = longitude.getMinutesPart();
                lonMinField = new ValueField(valInt,DataTypes.BLOCK_14.getSize());
            } else {
                lonMinField = new ValueField("",DataTypes.BLOCK_14.getSize());
            }
            if (longitude.isValid()) {
                String valInt = longitude.getSecondsPart();
                lonSecField = new ValueField(valInt,DataTypes.BLOCK_14.getSize());
            } else {
                lonSecField = new ValueField("",DataTypes.BLOCK_14.getSize());
            }
       } else if (coordFormat == 1) {
           // The whole value is shown through a ParameterValue with a precision argument of 5. An
           // invalid coordinate gives an empty field.
           Coordinate latitude = gage.getLatitude();
           if (latitude.isValid()) {
               double valDouble = latitude.getValue();
               ParameterValue tmpValue = new ParameterValue();
               tmpValue.setValueWithPrecision(valDouble,5);
               latDegField = new ValueField(tmpValue.toString(),DataTypes.BLOCK_14.getSize());
           } else {
               latDegField = new ValueField("",DataTypes.BLOCK_14.getSize());
           }
           Coordinate longitude = gage.getLongitude();
           if (longitude.isValid()) {
               double valDouble = longitude.getValue();
               ParameterValue tmpValue = new ParameterValue();
               tmpValue.setValueWithPrecision(valDouble,5);
               lonDegField = new ValueField(tmpValue.toString(),DataTypes.BLOCK_14.getSize());
           } else {
               lonDegField = new ValueField("",DataTypes.BLOCK_14.getSize());
           }
           // The minute and second fields still exist in decimal mode, but they are empty and
           // never added to the panel. accept and updateEnabledState touch all six coordinate
           // fields without null checks.
           latMinField = new ValueField("",DataTypes.BLOCK_14.getSize());
           latSecField = new ValueField("",DataTypes.BLOCK_14.getSize());
           lonMinField = new ValueField("",DataTypes.BLOCK_14.getSize());
           lonSecField = new ValueField("",DataTypes.BLOCK_14.getSize());
       }
        // Set the layout manager
        TableLayout layout = new TableLayout(15,3,TableLayout.LEFT,TableLayout.CENTER,3,0);
        // Rows 0 to 14 and columns 0 to 2 are configured below. Components are added three per
        // row: a label, an editor, then a button or a hidden spacer. Every group added here or in
        // updateVisibleFields is therefore three long. The largest case, a precipitation gage with
        // DSS entry shown in degrees, minutes and seconds, uses 3 + 2 + 2 + 6 = 13 rows.
        layout.setRowWeight(0,0.75);
        layout.setRowWeight(1,0.5);
        layout.setRowWeight(2,1.0);
        // Set the column alignments and row alignments
        layout.setColumnAlignment(0,TableLayout.RIGHT);
        // Only the middle column, which holds the editors, fills its cells and gets a non-zero
        // weight, so extra width goes to the editors.
        layout.setColumnAlignment(1,TableLayout.FILL);
        layout.setColumnAlignment(2,TableLayout.LEFT);
        layout.setRowAlignment(0,TableLayout.CENTER);
        layout.setRowAlignment(1,TableLayout.CENTER);
        layout.setRowAlignment(2,TableLayout.CENTER);
        layout.setRowAlignment(3,TableLayout.CENTER);
        layout.setRowAlignment(4,TableLayout.CENTER);
        layout.setRowAlignment(5,TableLayout.CENTER);
        layout.setRowAlignment(6,TableLayout.CENTER);
        layout.setRowAlignment(7,TableLayout.CENTER);
        layout.setRowAlignment(8,TableLayout.CENTER);
        layout.setRowAlignment(9,TableLayout.CENTER);
        layout.setRowAlignment(10,TableLayout.CENTER);
        layout.setRowAlignment(11,TableLayout.CENTER);
        layout.setRowAlignment(12,TableLayout.CENTER);
        layout.setRowAlignment(13,TableLayout.CENTER);
        layout.setRowAlignment(14,TableLayout.CENTER);
        layout.setMargins(12, 4, 4, 4);
        layout.setHorizontalGap(2);
        layout.setVerticalGap(4);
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
        layout.setCellFill(0,0,TableLayout.TOP);
        layout.setCellAlignment(0,0,TableLayout.TOP);
        layout.setColumnWeight(0,0);
        layout.setColumnWeight(1,1);
        layout.setColumnWeight(2,0);
        setLayout(layout);
        // Add the components
        add(nameLabel);
        add(nameField);
        add(spacerButton);
        add(descriptionLabel);
        add(descriptionField);
        add(descriptionButton);
        add(entryTypeLabel);
        add(entryTypeBox);
        add(spacerButton1);
        // If saving is not permitted, then disable those fields that
        // cannot be edited. Also update fields that are enabled and visible.
        updateEnabledState();
        // Called directly so the panel is complete when the constructor returns. It relies on
        // exactly nine components having been added above, which it keeps while rebuilding
        // everything after them.
        updateVisibleFields(true);
    }
    
    /* Enable/Disable components depending upon whether or not saving
     * is allowed
     */
    private void updateEnabledState() {
        // When the project may not be saved, every editor and button is disabled, including the
        // optional elevation and reference-height fields when they exist.
        if (!project.savePermitted()) {
            descriptionField.setEnabled(false);
            descriptionButton.setEnabled(false);
            entryTypeBox.setEnabled(false);
            dssFileField.setEnabled(false);
            openDssFileButton.setEnabled(false);
            dssPathField.setEnabled(false);
            openDssPathButton.setEnabled(false);
            unitsBox.setEnabled(false);
            intervalBox.setEnabled(false);
            latDegField.setEnabled(false);
            latMinField.setEnabled(false);
            latSecField.setEnabled(false);
            lonDegField.setEnabled(false);
            lonMinField.setEnabled(false);
            lonSecField.setEnabled(false);
            if (elevationField != null) {
                elevationField.setEnabled(false);
            }
            if (refHeightField != null) {
                refHeightField.setEnabled(false);
            }
        } else {
            descriptionField.setEnabled(true);
            descriptionButton.setEnabled(true);
            entryTypeBox.setEnabled(true);
            dssFileField.setEnabled(true);
            openDssFileButton.setEnabled(true);
            dssPathField.setEnabled(true);
            // The path button is not simply enabled here: updateOpenDssButton also requires text
            // in the DSS file field.
            updateOpenDssButton();
            latDegField.setEnabled(true);
            latMinField.setEnabled(true);
            latSecField.setEnabled(true);
            lonDegField.setEnabled(true);
            lonMinField.setEnabled(true);
            lonSecField.setEnabled(true);
            if (elevationField != null) {
                elevationField.setEnabled(true);
            }
            if (refHeightField != null) {
                refHeightField.setEnabled(true);
            }
            if (gage.getGageType().equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
                unitsBox.setEnabled(false);
            } else {
                if (gage.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
                    unitsBox.setEnabled(true);
                } else {
                    unitsBox.setEnabled(false);
                }
            }
            // Units and interval are editable only for manual entry, because validateSettings
            // writes them to the gage only in that case. The test reads the gage's stored source
            // type, which actionPerformed updates before calling this method.
            if (gage.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
                unitsBox.setEnabled(true);
                intervalBox.setEnabled(true);
            } else {
                unitsBox.setEnabled(false);
                intervalBox.setEnabled(false);
            }
        }
    }
    
    /*
     * Set the contents of the data entry type drop down list.
     */
    private void updateEntryType(boolean direct) {
        // With direct true, the box is set at once and the same item is recorded as its saved
        // item. Any source type other than external or modifiable selects manual entry.
        if (direct) {
            DataSourceType source = gage.getDataSourceType();
            if (source.equals(DataSourceType.EXTERNAL_DSS)) {
                entryTypeBox.setSelectedItem(Messages.get("Gage_EntryType_External"));
                entryTypeBox.setSavedItem(Messages.get("Gage_EntryType_External"));
            } else if (source.equals(DataSourceType.MODIFIABLE_DSS)) {
                entryTypeBox.setSelectedItem(Messages.get("Gage_EntryType_Modifiable"));
                entryTypeBox.setSavedItem(Messages.get("Gage_EntryType_Modifiable"));
            } else {
                entryTypeBox.setSelectedItem(Messages.get("Gage_EntryType_Manual"));
                entryTypeBox.setSavedItem(Messages.get("Gage_EntryType_Manual"));
            }
        } else {
            // The source type is read now; only the change to the widget waits for the event
            // dispatch thread.
            DataSourceType source = gage.getDataSourceType();
            SwingUtilities.invokeLater(new EntryTypeUpdater(this,source));
        }
    }
    
    /**
     * Selects the units entry that matches the gage's stored units, compared without regard to
     * case. Unrecognised units select the branch's default; for example, a temperature gage whose
     * units are anything other than f or deg f shows C. The precipitation kind is read only for
     * precipitation gages and stays UNSPECIFIED otherwise. With direct false, the same inputs are
     * read now and handed to a queued UnitsUpdater.
     */
    final void updateUnits(boolean direct) {
        if (direct) {
            String unitsLabel = gage.getUnitsOrDefault();
            TimeSeriesGageType type = gage.getGageType();
            PrecipKind precipType = PrecipKind.UNSPECIFIED;
            if (gage.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE)) {
                precipType = gage.getPrecipType();
            }
            if (type.equals(TimeSeriesGageType.FLOW_GAGE)) {
                if (unitsLabel.compareToIgnoreCase("cfs") == 0) {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_CFS"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_CFS"));
                } else {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_CMS"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_CMS"));
                }
            } else if (type.equals(TimeSeriesGageType.PRECIP_GAGE)) {
                // Precipitation chooses among four entries using both the kind and the units. A
                // cumulative gage in in or inches shows CumIN, and any other cumulative gage shows
                // CumMM. Every other kind shows IncIN or IncMM by the same units test.
                if (precipType.equals(PrecipKind.CUMULATIVE)) {
                    if (unitsLabel.compareToIgnoreCase("in") == 0 ||
                        unitsLabel.compareToIgnoreCase("inches") == 0) {
                       unitsBox.setSelectedItem(Messages.get("Gage_Units_CumIN"));
                       unitsBox.setSavedItem(Messages.get("Gage_Units_CumIN"));
                    } else {
                        unitsBox.setSelectedItem(Messages.get("Gage_Units_CumMM"));
                        unitsBox.setSavedItem(Messages.get("Gage_Units_CumMM"));
                    }
                } else {
                    if (unitsLabel.compareToIgnoreCase("in") == 0 ||
                        unitsLabel.compareToIgnoreCase("inches") == 0) {
                        unitsBox.setSelectedItem(Messages.get("Gage_Units_IncIN"));
                        unitsBox.setSavedItem(Messages.get("Gage_Units_IncIN"));
                    } else {
                        unitsBox.setSelectedItem(Messages.get("Gage_Units_IncMM"));
                        unitsBox.setSavedItem(Messages.get("Gage_Units_IncMM"));
                    }
                }
            } else if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
                if (unitsLabel.compareToIgnoreCase("f") == 0 ||
                    unitsLabel.compareToIgnoreCase("deg f") == 0) {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_F"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_F"));
                } else {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_C"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_C"));
                }
            } else if (type.equals(TimeSeriesGageType.SWE_GAGE)) {
                if (unitsLabel.compareToIgnoreCase("in") == 0) {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_IN"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_IN"));
                } else {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_MM"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_MM"));
                }
            } else if (type.equals(TimeSeriesGageType.STAGE_GAGE)) {
                if (unitsLabel.compareToIgnoreCase("ft") == 0 ||
                    unitsLabel.compareToIgnoreCase("feet") == 0) {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_FT"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_FT"));
                } else {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_M"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_M"));
                }
            } else if (type.equals(TimeSeriesGageType.SOLAR_RADIATION)) {
                if (unitsLabel.compareToIgnoreCase("lang/min") == 0) {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_Lang"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_Lang"));
                } else {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_WM2"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_WM2"));
                }
            } else if (type.equals(TimeSeriesGageType.WINDSPEED)) {
                // Wind speed checks three unit names in turn. For example, kph selects KPH, while
                // m/s or any unlisted name falls through to MS.
                if (unitsLabel.compareToIgnoreCase("mph") == 0) {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_MPH"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_MPH"));
                } else if (unitsLabel.compareToIgnoreCase("kph") == 0) {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_KPH"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_KPH"));
                } else if (unitsLabel.compareToIgnoreCase("ft/s") == 0) {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_FTS"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_FTS"));
                } else {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_MS"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_MS"));
                }
            } else if (type.equals(TimeSeriesGageType.AIR_PRESSURE)) {
                if (unitsLabel.compareToIgnoreCase("in hg") == 0) {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_INHG"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_INHG"));
                } else {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_KPA"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_KPA"));
                }
            } else if (type.equals(TimeSeriesGageType.ALTITUDE)) {
                if (unitsLabel.compareToIgnoreCase("mile") == 0) {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_Mile"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_Mile"));
                } else {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_Kilometer"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_Kilometer"));
                }
            } else if (type.equals(TimeSeriesGageType.HUMIDITY)) {
                // Humidity, percent, crop coefficient, concentration and sunshine gages have one
                // choice each, so their stored units are not consulted.
                unitsBox.setSelectedItem(Messages.get("Gage_Units_Percent"));
                unitsBox.setSavedItem(Messages.get("Gage_Units_Percent"));
            } else if (type.equals(TimeSeriesGageType.PERCENT)) {
                unitsBox.setSelectedItem(Messages.get("Gage_Units_Percent"));
                unitsBox.setSavedItem(Messages.get("Gage_Units_Percent"));
            } else if (type.equals(TimeSeriesGageType.SEDIMENT_LOAD)) {
                if (unitsLabel.compareToIgnoreCase("tons") == 0) {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_Ton"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_Ton"));
                } else {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_MetricTon"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_MetricTon"));
                }
            } else if (type.equals(TimeSeriesGageType.CROP_COEFFICIENT)) {
                unitsBox.setSelectedItem(Messages.get("Gage_Units_Dim"));
                unitsBox.setSavedItem(Messages.get("Gage_Units_Dim"));
            } else if (type.equals(TimeSeriesGageType.CONCENTRATION)) {
                unitsBox.setSelectedItem(Messages.get("Gage_Units_Conc"));
                unitsBox.setSavedItem(Messages.get("Gage_Units_Conc"));
            } else if (type.equals(TimeSeriesGageType.ET_GAGE)) {
                if (unitsLabel.compareToIgnoreCase("in") == 0 ||
                    unitsLabel.compareToIgnoreCase("inches") == 0) {
                    unitsBox.setSelectedItem(Messages.get("Gage_Units_IN"));
                    unitsBox.setSavedItem(Messages.get("Gage_Units_IN"));
                 } else {
                     unitsBox.setSelectedItem(Messages.get("Gage_Units_MM"));
                     unitsBox.setSavedItem(Messages.get("Gage_Units_MM"));
                 }
            } else if (type.equals(TimeSeriesGageType.SUNSHINE_HOURS)) {
                unitsBox.setSelectedItem(Messages.get("Gage_Units_Sunshine"));
                unitsBox.setSavedItem(Messages.get("Gage_Units_Sunshine"));
            }
        } else {
            String unitsLabel = gage.getUnitsOrDefault();
            TimeSeriesGageType type = gage.getGageType();
            PrecipKind precipType = PrecipKind.UNSPECIFIED;
            if (gage.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE)) {
                precipType = gage.getPrecipType();
            }
            SwingUtilities.invokeLater(new UnitsUpdater(this,type,unitsLabel,precipType));
        }
    }
    
    /*
     * Set the contents of the interval drop down list
     */
    final void updateInterval(boolean direct) {
        // Intervals are compared in minutes, and each match selects the entry at the index that
        // buildUi gave it. Integer.MIN_VALUE is treated as no interval and selects 15 minutes. A
        // value not in the list, such as 45, changes neither the selection nor the saved item.
        if (direct) {
            int interval = gage.getIntervalMinutes();
            if (interval == Integer.MIN_VALUE) {
                intervalBox.setSelectedIndex(7);
                intervalBox.setSavedItem(Messages.get("Gage_15min"));
            } else if (interval == 1) {
                intervalBox.setSelectedIndex(0);
                intervalBox.setSavedItem(Messages.get("Gage_1min"));
            } else if (interval == 2) {
                intervalBox.setSelectedIndex(1);
                intervalBox.setSavedItem(Messages.get("Gage_2min"));
            } else if (interval == 3) {
                intervalBox.setSelectedIndex(2);
                intervalBox.setSavedItem(Messages.get("Gage_3min"));
            } else if (interval == 4) {
                intervalBox.setSelectedIndex(3);
                intervalBox.setSavedItem(Messages.get("Gage_4min"));
            } else if (interval == 5) {
                intervalBox.setSelectedIndex(4);
                intervalBox.setSavedItem(Messages.get("Gage_5min"));
            } else if (interval == 6) {
                intervalBox.setSelectedIndex(5);
                intervalBox.setSavedItem(Messages.get("Gage_6min"));
            } else if (interval == 10) {
                intervalBox.setSelectedIndex(6);
                intervalBox.setSavedItem(Messages.get("Gage_10min"));
            } else if (interval == 15) {
                intervalBox.setSelectedIndex(7);
                intervalBox.setSavedItem(Messages.get("Gage_15min"));
            } else if (interval == 20) {
                intervalBox.setSelectedIndex(8);
                intervalBox.setSavedItem(Messages.get("Gage_20min"));
            } else if (interval == 30) {
                intervalBox.setSelectedIndex(9);
                intervalBox.setSavedItem(Messages.get("Gage_30min"));
            } else if (interval == 60) {
                intervalBox.setSelectedIndex(10);
                intervalBox.setSavedItem(Messages.get("Gage_1hr"));
            } else if (interval == 120) {
                intervalBox.setSelectedIndex(11);
                intervalBox.setSavedItem(Messages.get("Gage_2hr"));
            } else if (interval == 180) {
                intervalBox.setSelectedIndex(12);
                intervalBox.setSavedItem(Messages.get("Gage_3hr"));
            } else if (interval == 240) {
                intervalBox.setSelectedIndex(13);
                intervalBox.setSavedItem(Messages.get("Gage_4hr"));
            } else if (interval == 360) {
                intervalBox.setSelectedIndex(14);
                intervalBox.setSavedItem(Messages.get("Gage_6hr"));
            } else if (interval == 480) {
                intervalBox.setSelectedIndex(15);
                intervalBox.setSavedItem(Messages.get("Gage_8hr"));
            } else if (interval == 720) {
                intervalBox.setSelectedIndex(16);
                intervalBox.setSavedItem(Messages.get("Gage_12hr"));
            } else if (interval == 1440) {
                intervalBox.setSelectedIndex(17);
                intervalBox.setSavedItem(Messages.get("Gage_24hr"));
            }
        } else {
            // The interval is read from the gage now and applied later by a queued
            // IntervalUpdater.
            int interval = gage.getIntervalMinutes();
            SwingUtilities.invokeLater(new IntervalUpdater(this,interval));
        }
    }
    
    /*
     * Removes every component after the first nine and adds back the
     * ones that apply to the current entry type and gage type.
     */
    final void updateVisibleFields(boolean direct) {
        if (direct) {
            // Index 9 is removed repeatedly because each removal shifts the later components down.
            // With 21 components the loop runs 12 times and leaves the first nine.
            int count = getComponentCount();
            if (count > 9) {
                for (int index = count; index > 9; index--) {
                    remove(9);
                }                
            }                
            // The DSS rows follow the box's current selection rather than the gage's stored source
            // type.
            String entryName = (String)entryTypeBox.getSelectedItem();
            if (entryName.compareTo(Messages.get("Gage_EntryType_External")) == 0) {
                // DSS External entry
                add(dssFileLabel);
                add(dssFileField);
                add(openDssFileButton);
                add(dssPathLabel);
                add(dssPathField);
                add(openDssPathButton);
            } else if (entryName.compareTo(Messages.get("Gage_EntryType_Modifiable")) == 0) {
                // DSS Modifiable entry
                add(dssFileLabel);
                add(dssFileField);
                add(openDssFileButton);
                add(dssPathLabel);
                add(dssPathField);
                add(openDssPathButton);
            }
            // Add units and interval
            add(unitsLabel);
            add(unitsBox);
            // Units and interval rows appear for every entry type and gage type. New hidden
            // spacers are created on each rebuild because the old ones were removed above.
            JButton spacerButton = new JButton();
            spacerButton.setVisible(false);
            add(spacerButton);
            add(intervalLabel);
            add(intervalBox);
            JButton spacerButton2 = new JButton();
            spacerButton2.setVisible(false);
            add(spacerButton2);
            // Add elevation or reference height data as necessary
            TimeSeriesGageType type = gage.getGageType();
            // These branches must match the gage types for which buildUi created the elevation and
            // reference-height widgets, since those widgets are null for every other type.
            if (type.equals(TimeSeriesGageType.TEMPERATURE_GAGE)) {
                add(elevationLabel);
                add(elevationField);
                JButton spacerButton3 = new JButton();
                spacerButton3.setVisible(false);
                add(spacerButton3);
                add(refHeightLabel);
                add(refHeightField);
                JButton spacerButton4 = new JButton();
                spacerButton4.setVisible(false);
                add(spacerButton4);
            } else if (type.equals(TimeSeriesGageType.AIR_PRESSURE)) {
                add(elevationLabel);
                add(elevationField);
                JButton spacerButton3 = new JButton();
                spacerButton3.setVisible(false);
                add(spacerButton3);
            } else if (type.equals(TimeSeriesGageType.WINDSPEED)) {
                add(refHeightLabel);
                add(refHeightField);
                JButton spacerButton3 = new JButton();
                spacerButton3.setVisible(false);
                add(spacerButton3);                
            } else if (type.equals(TimeSeriesGageType.HUMIDITY)) {
                add(elevationLabel);
                add(elevationField);
                JButton spacerButton3 = new JButton();
                spacerButton3.setVisible(false);
                add(spacerButton3);
                add(refHeightLabel);
                add(refHeightField);
                JButton spacerButton4 = new JButton();
                spacerButton4.setVisible(false);
                add(spacerButton4);
            } else if (type.equals(TimeSeriesGageType.PRECIP_GAGE)) {
                // Add the coordinates
                if (coordFormat == 0) {
                    // Precipitation gages show coordinates: six rows for degrees, minutes and
                    // seconds, or only the two degree rows in decimal mode. Any other coordFormat
                    // value adds no coordinate rows.
                    add(latDegLabel);
                    add(latDegField);
                    JButton spacerButton3 = new JButton();
                    spacerButton3.setVisible(false);
                    add(spacerButton3);
                    add(latMinLabel);
                    add(latMinField);
                    JButton spacerButton4 = new JButton();
                    spacerButton4.setVisible(false);
                    add(spacerButton4);
                    add(latSecLabel);
                    add(latSecField);
                    JButton spacerButton5 = new JButton();
                    spacerButton5.setVisible(false);
                    add(spacerButton5);
                    add(lonDegLabel);
                    add(lonDegField);
                    JButton spacerButton6 = new JButton();
                    spacerButton6.setVisible(false);
                    add(spacerButton6);
                    add(lonMinLabel);
                    add(lonMinField);
                    JButton spacerButton7 = new JButton();
                    spacerButton7.setVisible(false);
                    add(spacerButton7);
                    add(lonSecLabel);
                    add(lonSecField);
                    JButton spacerButton8 = new JButton();
                    spacerButton8.setVisible(false);
                    add(spacerButton8);
                } else if (coordFormat == 1) {
                    add(latDegLabel);
                    add(latDegField);
                    JButton spacerButton3 = new JButton();
                    spacerButton3.setVisible(false);
                    add(spacerButton3);
                    add(lonDegLabel);
                    add(lonDegField);
                    JButton spacerButton4 = new JButton();
                    spacerButton4.setVisible(false);
                    add(spacerButton4);
                }
            }
            // The path button state is refreshed because the DSS rows may just have been added.
            // invalidate, validate and repaint then lay out and redraw the changed set of
            // components.
            updateOpenDssButton();
            invalidate();
            validate();
            repaint();
        } else {
            // Queued, so it runs after any widget updates that the same caller queued earlier.
            SwingUtilities.invokeLater(new VisibleFieldsUpdater(this)); 
        }
    }
    
    /**
     * Refresh all the fields containing source data.
     */
    @Override
    public void refresh() {
        // Each step reads the gage now and queues its widget change. invokeLater runs queued tasks
        // in the order they were queued, so updateVisibleFields, queued last, runs after the
        // entry-type update whose selection it reads.
        setDssPathText(gage.getDescription());
        updateEntryType(false);
        refreshFields();
        updateInterval(false);
        refreshDssFile();
        refreshDssPath();
        refreshElevation();
        refreshRefHeight();
        refreshCoordinates(gage.getLatitude(),gage.getLongitude());
        updateVisibleFields(false);
    }
    
    /**
     * Queue a label text update on the event dispatch thread.
     */
    protected void setDssFileText(final String value) {
        SwingUtilities.invokeLater(new LabelUpdater(this,value));
    }
    
    /**
     * Queue a description text update on the event dispatch thread.
     */
    protected void setDssPathText(final String value) {
        // refresh passes the gage description to this method.
        SwingUtilities.invokeLater(new DescriptionUpdater(this,value));
    }
    
    /**
     * Set the contents of the dss filename field.
     */
    protected void refreshDssFile() {
        // Picks the variant the same way buildUi does. Its DSS file name is queued in a
        // ValueUpdater without any check for null or empty.
        ModelVariant variant = null;
        if (gage.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
            variant = ((DataSource3)gage.getDataSource()).getDefinition();
        } else if (gage.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
            variant = ((DataSource3)gage.getDataSource()).getDefinition();
        } else if (gage.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
            variant = ((ModifiableDataSource)gage.getDataSource()).getLastVariant();
        }
        String tmp = variant.getDssFileName();
        SwingUtilities.invokeLater(new ValueUpdater(this,tmp));
    }
    
    /**
     * Set the contents of the dss pathname field.
     */
    protected void refreshDssPath() {
        ModelVariant variant = null;
        if (gage.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
            variant = ((DataSource3)gage.getDataSource()).getDefinition();
        } else if (gage.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
            variant = ((DataSource3)gage.getDataSource()).getDefinition();
        } else if (gage.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
            variant = ((ModifiableDataSource)gage.getDataSource()).getLastVariant();
        }
        // The pathname string comes from the variant chosen as in refreshDssFile and is handed to
        // a queued SourceUpdater.
        String value = variant.getDssPathnameString();
        SwingUtilities.invokeLater(new SourceUpdater(this,value));
    }
    
    /**
     * Set the contents of the units selector and the elevation and
     * reference height fields and units labels
     */
    protected void refreshFields() {
        // The units box, both height fields and their unit labels are refreshed together because
        // all of them depend on the gage's stored values. Each call queues its own update.
        updateUnits(false);
        refreshElevation();
        refreshRefHeight();
        refreshElevationUnits();
        refreshRefHeightUnits();
    }
    
    /**
     * Set the elevation units label
     */
    protected void refreshElevationUnits() {
        String text = "";
        // A NullPointerException while reading the units leaves the text empty, and that empty
        // text is still queued.
        try {
            text = gage.getElevation().getUnits();
        } catch (NullPointerException e) {}
        SwingUtilities.invokeLater(new ElevationLabelUpdater(this,text));
    }
    
    /**
     * Set the elevation field
     */
    protected void refreshElevation() {
        String text;
        // An undefined elevation is shown as an empty field, the same way buildUi fills it.
        if (gage.getElevation().isDefined()) {
            text = gage.getElevation().toString();
        } else {
            text = "";
        }
        SwingUtilities.invokeLater(new TextUpdater3(this,text));
    }
    
    /**
     * Set the reference height units label
     */
    protected void refreshRefHeightUnits() {
        String text = "";
        try {
            text = gage.getReferenceHeight().getUnits();
        } catch (NullPointerException e) {}
        SwingUtilities.invokeLater(new RefHeightLabelUpdater(this,text));
    }
    
    /**
     * Set the reference height field
     */
    protected void refreshRefHeight() {
        String text;
        // Follows the same rule as refreshElevation: an undefined value is queued as empty text.
        if (gage.getReferenceHeight().isDefined()) {
            text = gage.getReferenceHeight().toString();
        } else {
            text = "";
        }
        SwingUtilities.invokeLater(new SecondTextUpdater(this,text));
    }
    
    /**
     * Refresh the coordinate fields
     */
    protected void refreshCoordinates(Coordinate latitude, Coordinate longitude) {
        // The two coordinates are passed as objects rather than converted to text here. The queued
        // ValuesUpdater receives them together with this panel.
        SwingUtilities.invokeLater(new ValuesUpdater(this,latitude,longitude));
    }
    
    /**
     * Write the panel's settings to the gage.
     * @return <code>true</code> if all settings were accepted
     */
    @Override
    public boolean validateSettings() {
        // Unregister from the gage before making any changes
        if (gageWatcher != null) {
            gageWatcher.release();
            gageWatcher = null;
        }
        // value starts true, and each rejected setting clears it. Later settings are still
        // written, so a false result can come with some fields already stored on the gage.
        boolean value = true;
        // The description is written without any check and never makes the result false.
        gage.setDescription(descriptionField.getText());
        if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE) ||
            gage.getGageType().equals(TimeSeriesGageType.AIR_PRESSURE) ||
            gage.getGageType().equals(TimeSeriesGageType.HUMIDITY)) {
            // Store the value and pick the unit system from the label
            int result = gage.setElevation(elevationField.getText());
            String tmp = elevationLabel.getText();
            // The unit system comes from the label, not from the units box: the last four
            // characters are lower-cased and searched for m. A label ending in (M) gives metric,
            // system 2. A label ending in (FT) becomes (ft), has no m, and gives English, system
            // 1. The system is set even when the value was rejected.
            String suffix = tmp.substring(tmp.length()-4, tmp.length()).toLowerCase();
            if (suffix.indexOf("m") >= 0) {
                // Metric units
                gage.getElevation().setSystem(2);
            } else {
                // English units
                gage.getElevation().setSystem(1);
            }
            // A non-zero result from the setter fails the validation, but the settings below are
            // still processed.
            if (result != 0) value = false;
        }
        if (gage.getGageType().equals(TimeSeriesGageType.TEMPERATURE_GAGE) ||
            gage.getGageType().equals(TimeSeriesGageType.WINDSPEED) ||
            gage.getGageType().equals(TimeSeriesGageType.HUMIDITY)) {
            // Store the value and pick the unit system from the label
            int result = gage.setReferenceHeight(refHeightField.getText());
            // Same label test as for elevation; buildUi built the reference-height label with its
            // unit in parentheses.
            String tmp = refHeightLabel.getText();
            String suffix = tmp.substring(tmp.length()-4, tmp.length()).toLowerCase();
            if (suffix.indexOf("m") >= 0) {
                // Metric units
                gage.getReferenceHeight().setSystem(2);
            } else {
                // English units
                gage.getReferenceHeight().setSystem(1);
            }
            if (result != 0) value = false;
        }
        // The entry type comes from the box, and the gage's source type is set to match before
        // anything else. For both DSS types, the file and path fields are passed to setDssPathname
        // together, and a non-zero result fails validation.
        String entryName = (String)entryTypeBox.getSelectedItem();
        if (entryName.compareTo(Messages.get("Gage_EntryType_External")) == 0) {
            // External source data
            gage.setDataSourceType(DataSourceType.EXTERNAL_DSS);
            int result = gage.setDssPathname(dssFileField.getText(),true,dssPathField.getText());
            if (result != 0) value = false;
        } else if (entryName.compareTo(Messages.get("Gage_EntryType_Modifiable")) == 0) {
            // Modifiable source data
            gage.setDataSourceType(DataSourceType.MODIFIABLE_DSS);
            int result = gage.setDssPathname(dssFileField.getText(),true,dssPathField.getText());
            if (result != 0) value = false;
        } else {
            // Manually entered data
            gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
            // Units and interval are written only for manual entry. Each units label maps to a
            // fixed unit code, and the precipitation labels also set the kind; CumIN, for
            // instance, stores IN with CUMULATIVE. A label matching none of these branches writes
            // nothing.
            String unitsLabel = (String)unitsBox.getSelectedItem();
            if (unitsLabel.compareTo(Messages.get("Gage_Units_CumIN")) == 0) {
                gage.setUnits("IN",true,TimeSeriesGage.UNITS_ASSIGN);
                gage.setPrecipType(PrecipKind.CUMULATIVE,true);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_CumMM")) == 0) {
                gage.setUnits("MM",true,TimeSeriesGage.UNITS_ASSIGN);
                gage.setPrecipType(PrecipKind.CUMULATIVE,true);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_IncIN")) == 0) {
                gage.setUnits("IN",true,TimeSeriesGage.UNITS_ASSIGN);
                gage.setPrecipType(PrecipKind.INCREMENTAL,true);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_IncMM")) == 0) {
                gage.setUnits("MM",true,TimeSeriesGage.UNITS_ASSIGN);
                gage.setPrecipType(PrecipKind.INCREMENTAL,true);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_CFS")) == 0) {
                gage.setUnits("CFS",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_CMS")) == 0) {
                gage.setUnits("M3/S",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_M")) == 0) {
                gage.setUnits("M",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_FT")) == 0) {
                gage.setUnits("FT",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_F")) == 0) {
                gage.setUnits("DEG F",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_C")) == 0) {
                gage.setUnits("DEG C",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_Lang")) == 0) {
                gage.setUnits("LANG/MIN",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_WM2")) == 0) {
                gage.setUnits("WATT/M2",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_Dim")) == 0) {
                // This unit code is passed with false as the second argument, as are
                // concentration, percent, sunshine hours and both air-pressure units; the other
                // codes pass true.
                gage.setUnits("UNSPECIF",false,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_MM")) == 0) {
                gage.setUnits("MM",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_IN")) == 0) {
                gage.setUnits("IN",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_Conc")) == 0) {
                gage.setUnits("MG/L",false,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_Percent")) == 0) {
                gage.setUnits("%",false,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_Sunshine")) == 0) {
                gage.setUnits("HR",false,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_KPH")) == 0) {
                gage.setUnits("KPH",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_MPH")) == 0) {
                gage.setUnits("MPH",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_FTS")) == 0) {
                gage.setUnits("FT/S",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_MS")) == 0) {
                gage.setUnits("M/S",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_Ton")) == 0) {
                gage.setUnits("TONS",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_MetricTon")) == 0) {
                gage.setUnits("TONNES",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_Mile")) == 0) {
                gage.setUnits("MILE",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_Kilometer")) == 0) {
                gage.setUnits("KM",true,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_KPA")) == 0) {
                gage.setUnits("KPA",false,TimeSeriesGage.UNITS_ASSIGN);
            } else if (unitsLabel.compareTo(Messages.get("Gage_Units_INHG")) == 0) {
                gage.setUnits("IN HG",false,TimeSeriesGage.UNITS_ASSIGN);
            }
            // Each interval label maps to its length in minutes; the 2-hour entry, for example,
            // writes 120. A label matching none of them writes nothing.
            String intervalName = (String)intervalBox.getSelectedItem();
            if (intervalName.compareTo(Messages.get("Gage_1min")) == 0) {
                gage.setInterval(1,true);
            } else if (intervalName.compareTo(Messages.get("Gage_2min")) == 0) {
                gage.setInterval(2,true);
            } else if (intervalName.compareTo(Messages.get("Gage_3min")) == 0) {
                gage.setInterval(3,true);
            } else if (intervalName.compareTo(Messages.get("Gage_4min")) == 0) {
                gage.setInterval(4,true);
            } else if (intervalName.compareTo(Messages.get("Gage_5min")) == 0) {
                gage.setInterval(5,true);
            } else if (intervalName.compareTo(Messages.get("Gage_6min")) == 0) {
                gage.setInterval(6,true);
            } else if (intervalName.compareTo(Messages.get("Gage_10min")) == 0) {
                gage.setInterval(10,true);
            } else if (intervalName.compareTo(Messages.get("Gage_15min")) == 0) {
                gage.setInterval(15,true);
            } else if (intervalName.compareTo(Messages.get("Gage_20min")) == 0) {
                gage.setInterval(20,true);
            } else if (intervalName.compareTo(Messages.get("Gage_30min")) == 0) {
                gage.setInterval(30,true);
            } else if (intervalName.compareTo(Messages.get("Gage_1hr")) == 0) {
                gage.setInterval(60,true);
            } else if (intervalName.compareTo(Messages.get("Gage_2hr")) == 0) {
                gage.setInterval(120,true);
            } else if (intervalName.compareTo(Messages.get("Gage_3hr")) == 0) {
                gage.setInterval(180,true);
            } else if (intervalName.compareTo(Messages.get("Gage_4hr")) == 0) {
                gage.setInterval(240,true);
            } else if (intervalName.compareTo(Messages.get("Gage_6hr")) == 0) {
                gage.setInterval(360,true);
            } else if (intervalName.compareTo(Messages.get("Gage_8hr")) == 0) {
                gage.setInterval(480,true);
            } else if (intervalName.compareTo(Messages.get("Gage_12hr")) == 0) {
                gage.setInterval(720,true);
            } else if (intervalName.compareTo(Messages.get("Gage_24hr")) == 0) {
                gage.setInterval(1440,true);
            }
        }
        // Coordinates are written only for precipitation gages, the only type that shows them.
        if (gage.getGageType().equals(TimeSeriesGageType.PRECIP_GAGE)) {
            if (coordFormat == 0) {
                // Integer.MIN_VALUE marks an empty part. If all three parts are empty the
                // coordinate is reset. Otherwise empty parts become 0, so degrees 38 and seconds
                // 30 with no minutes are stored as 38, 0, 30.
                int degrees = Integer.MIN_VALUE;
                int minutes = Integer.MIN_VALUE;
                int seconds = Integer.MIN_VALUE;
                Coordinate latitude = gage.getLatitude();
                int temp = 0;
                try {
                    // Parts must be plain integers. Text such as 38.5, or a stray space, makes
                    // parseInt throw, which skips the remaining parts and leaves the latitude
                    // unchanged, since neither reset nor the setter is reached.
                    if (latDegField.getText().length() > 0) {
                        degrees = Integer.parseInt(latDegField.getText());
                    }
                    if (latMinField.getText().length() > 0) {
                        minutes = Integer.parseInt(latMinField.getText());
                    }
                    if (latSecField.getText().length() > 0) {
                        seconds = Integer.parseInt(latSecField.getText());
                    }
                    // If degrees, minutes and seconds are all empty,
                    // the coordinate is considered undefined.
                    if (degrees == Integer.MIN_VALUE && minutes == Integer.MIN_VALUE &&
                        seconds == Integer.MIN_VALUE) {
                        latitude.reset();
                    } else {
                        if (degrees == Integer.MIN_VALUE) {
                            degrees = 0;
                        }
                        if (minutes == Integer.MIN_VALUE) {
                            minutes = 0;
                        }
                        if (seconds == Integer.MIN_VALUE) {
                            seconds = 0;
                        }
                        temp = latitude.setDegreesMinutesSeconds(degrees,minutes,seconds);
                    }
                } catch (NumberFormatException e) {
                    // A parse failure is recorded as -1, so the check below fails validation, just
                    // as a non-zero result from setDegreesMinutesSeconds does.
                    temp = -1;
                }
                // The sentinels are reset before the longitude is parsed, so values left from the
                // latitude cannot carry over into it.
                int temp2 = 0;
                degrees = Integer.MIN_VALUE;
                minutes = Integer.MIN_VALUE;
                seconds = Integer.MIN_VALUE;
                Coordinate longitude = gage.getLongitude();
                try {
                    if (lonDegField.getText().length() > 0) {
                        degrees = Integer.parseInt(lonDegField.getText());
                    }
                    if (lonMinField.getText().length() > 0) {
                        minutes = Integer.parseInt(lonMinField.getText());
                    }
                    if (lonSecField.getText().length() > 0) {
                        seconds = Integer.parseInt(lonSecField.getText());
                    }
                    // If degrees, minutes and seconds are all empty,
                    // the coordinate is considered undefined.
                    if (degrees == Integer.MIN_VALUE && minutes == Integer.MIN_VALUE &&
                        seconds == Integer.MIN_VALUE) {
                        longitude.reset();
                    } else {
                        if (degrees == Integer.MIN_VALUE) {
                            degrees = 0;
                        }
                        if (minutes == Integer.MIN_VALUE) {
                            minutes = 0;
                        }
                        if (seconds == Integer.MIN_VALUE) {
                            seconds = 0;
                        }
                        temp2 = longitude.setDegreesMinutesSeconds(degrees,minutes,seconds);
                    }
                } catch (NumberFormatException e) {
                    temp2 = -1;
                }
                // Either coordinate failing, through a parse or through its setter, makes the
                // result false; the other coordinate is still stored.
                if (temp != 0 || temp2 != 0) {
                    value = false;
                }
            } else if (coordFormat == 1) {
                // Decimal mode parses each degree field with ParameterValue. An empty field, or
                // text that does not parse to a defined value, resets the coordinate, so in this
                // mode coordinate input never makes the result false.
                double latDouble = -Float.MAX_VALUE;
                Coordinate latitude = gage.getLatitude();
                int temp = 0;
                if (latDegField.getText().length() > 0) {
                    ParameterValue tmpValue = new ParameterValue();
                    tmpValue.parseValue(latDegField.getText());
                    if (tmpValue.isDefined()) {
                        latitude.setValue(tmpValue.getValue2());
                    } else {
                        latitude.reset();
                    }
                } else {
                    latitude.reset();
                }
                double lonDouble = -Float.MAX_VALUE;
                Coordinate longitude = gage.getLongitude();
                int temp2 = 0;
                if (lonDegField.getText().length() > 0) {
                    ParameterValue tmpValue = new ParameterValue();
                    tmpValue.parseValue(lonDegField.getText());
                    if (tmpValue.isDefined()) {
                        longitude.setValue(tmpValue.getValue2());
                    } else {
                        longitude.reset();
                    }
                } else {
                    longitude.reset();
                }
            }
        }
        // Redo the listener and return
        gageWatcher = new DataSourceListener(this,gage,this);
        // The listener is rebuilt whatever the outcome, so a false result still leaves the gage
        // watched.
        return value;
    }
    
    /**
     * Update the enabled/disabled state of the open dss button depending
     * upon whether or not there's a filename in the field.
     */
    protected void updateOpenDssButton() {
        // Only the presence of text is checked, not whether the file exists; any one-character
        // name enables the button.
        if (!project.savePermitted()) {
            openDssPathButton.setEnabled(false);
        } else {
            String file = dssFileField.getText();
            if ((file != null) && (file.length() >= 1)) {
                openDssPathButton.setEnabled(true);
            } else {
                openDssPathButton.setEnabled(false);
            }
        }
    }
    
    /**
     * Required by the FocusListener interface.
     */
    @Override
    public void focusGained(FocusEvent evt) {}
    
    /**
     * When the dss filename field loses focus, disable the path button if
     * the field is empty and enable it if the field contains text.
     */
    @Override
    public void focusLost(FocusEvent evt) {
        // The component name identifies the DSS file field, and buildUi registers this listener
        // only on that field.
        if (evt.getComponent().getName().compareTo("DSS_FILE_FIELD") == 0) {
            updateOpenDssButton();
        }
    }
    
    /**
     * Respond to a change in entry type and to the description, dss file
     * chooser and dss path buttons.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        String command = evt.getActionCommand(); 
        // Commands are matched against those set in buildUi: data_type, description,
        // dss_file_chooser and dss_path_chooser. Any other command is ignored.
        if (command.compareTo("data_type") == 0) {
            String entryName = (String)entryTypeBox.getSelectedItem();
            if (entryName.compareTo(Messages.get("Gage_EntryType_External")) == 0) {
                // Changing the entry type writes to the gage at once, before validateSettings
                // runs, but only when the stored source type differs from the selection.
                // Reselecting the current type leaves the gage untouched.
                if (!gage.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
                    gage.setDataSourceType(DataSourceType.EXTERNAL_DSS);
                    gage.setDefaultDssFile(true,false);
                    gage.setDefaultPathname(false);
                }
            } else if (entryName.compareTo(Messages.get("Gage_EntryType_Modifiable")) == 0) {
                if (!gage.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
                    // Point the variant at the project dss file and a generated pathname
                    gage.setDataSourceType(DataSourceType.MODIFIABLE_DSS);
                    // The modifiable source's last variant is pointed at the project DSS file and
                    // at a pathname that the gage builds from that variant.
                    ModelVariant variant = ((ModifiableDataSource)gage.getDataSource()).getLastVariant();
                    String fileName = gage.getProjectDssFile();
                    String pathName = gage.buildPathname(variant);
                    variant.setDssFileName(fileName);
                    variant.setDssPathname(pathName);
                }
            } else {
                if (!gage.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
                    gage.setDataSourceType(DataSourceType.MANUAL_ENTRY);
                    gage.setDefaultDssFile(true,false);
                    gage.setDefaultPathname(false);
                }
            }
            // Action events arrive on the event dispatch thread, so the rows are rebuilt directly.
            // The enabled states are then reapplied for the new source type.
            updateVisibleFields(true);
            updateEnabledState();
        } else if (command.compareTo("description") == 0) {
            DescriptionDialog descDialog = null;
            // The host is found four parents up. Inside an ExplorerPanel the main frame owns the
            // dialog; inside another JPanel, the component three parents above that host is cast
            // to Frame and used as the owner.
            Component comp = getParent().getParent().getParent().getParent();
            if (comp instanceof ExplorerPanel) {
                // The dialog is handed the description field itself, not the gage's stored
                // description, together with the displayed gage name.
                descDialog = new DescriptionDialog(Hms.hmsFrame(),descriptionField,nameField.getText(),Messages.get("Gage_Desc"));
            } else if (comp instanceof JPanel) {
                Frame parentFrame = (Frame)comp.getParent().getParent().getParent();
                descDialog = new DescriptionDialog(parentFrame,descriptionField,nameField.getText(),Messages.get("Gage_Desc"));
            }
            // The dialog stays null when the parent is neither kind of panel
            try {
                descDialog.displayLater();
                descDialog.setEditable(true);
            } catch (NullPointerException e) {}
        } else if (command.compareTo("dss_file_chooser") == 0) {
            // Get a dss filename using a dialog
            JFileChooser fc = new JFileChooser();
            // The filter accepts the dss extension and is added as a choosable filter.
            DssFileFilter dssFilter = new DssFileFilter();
            dssFilter.addExtension("dss");
            dssFilter.setDescription(Messages.get("Gage_DssFileChooser_Extension")+" (*.dss)");
            fc.addChoosableFileFilter(dssFilter);
            fc.setDialogTitle(Messages.get("Gage_DssFileChooser_Title"));
            // The chooser starts in the last directory used, but only if that directory still
            // exists. The same setting seeds the DSS path dialog below.
            String lastDir = DataManager.getModel().getLastDirectory();
            File file = new File(lastDir);
            if (file.exists()) {
                fc.setCurrentDirectory(file);
            }
            int result = fc.showDialog(Hms.hmsFrame(),Messages.get("Gage_DssFileChooser_Select"));
            if (result == JFileChooser.APPROVE_OPTION) {
                File dssFile = fc.getSelectedFile();
                // On approval, the chosen file's parent becomes the last directory for later
                // choosers.
                DataManager.getModel().setLastDirectory(dssFile.getParent());
                dssFileField.setText(dssFile.getPath());
                // Setting the text from code causes no focus loss, so the path button state is
                // updated here instead of waiting for focusLost.
                updateOpenDssButton();
            }      
        } else if (command.compareTo("dss_path_chooser") == 0) {
            // The file name and last directory are read before any dialog is made. Any dialog
            // already open is closed, so at most one exists.
            String filename = dssFileField.getText();
            String lastDir = DataManager.getModel().getLastDirectory();
            if (dssPathDialog != null) {
                dssPathDialog.close();
                dssPathDialog = null;
            }
            // The owner is found the same way as for the description dialog, and the dialog is
            // later positioned relative to that owner.
            Component comp = getParent().getParent().getParent().getParent();
            if (comp instanceof ExplorerPanel) {
                comp = Hms.hmsFrame();
                dssPathDialog = new DssPathDialog(comp,"",false);
            } else if (comp instanceof JPanel) {
                comp = comp.getParent().getParent().getParent();
                dssPathDialog = new DssPathDialog(comp,"",false);
            }
            // The dialog stays null when the parent is neither kind of panel
            if (dssPathDialog != null) {
                // Before being shown, the dialog receives the last directory, the current file
                // name, the path field and this panel as its owner.
                dssPathDialog.setDirectory(lastDir);
                dssPathDialog.setDSSFilename(filename);
                dssPathDialog.setPathField(dssPathField);
                dssPathDialog.setOwner(this);
                dssPathDialog.setTitle(Messages.get("DSS_Path_Title"));
                dssPathDialog.setLocationRelativeTo(comp);
                dssPathDialog.setVisible(true);
            }
        }
    }
    
}
