/*
 * Builds and runs the editor for one dynamic canopy of a basin element: the canopy storage value,
 * the interception method with its fixed capacity, the crop coefficient source (a time-series gage
 * or a parameter grid) and the plant uptake method, and writes these back to the canopy on save.
 * Listener objects are attached to the canopy, to its current crop coefficient and fixed capacity
 * models, and to the gage and grid managers. Their callbacks call the panel's update methods with
 * now set to false, which read what they need and queue a Runnable on the event thread. Each
 * Runnable checks the disposed flag and then calls the same update with now set to true to change
 * the widgets. The canopy field, the controller fields and the disposed flag are shared across
 * these paths: the constructor sets the canopy and controllers before building widgets, save and
 * setBasin detach and rebuild the canopy-bound controllers, and dispose detaches them all before
 * setting disposed.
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
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyElement;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.CropCoefficientBase;
import hms.model.basin.canopy.CropCoefficientMethod;
import hms.model.basin.canopy.FixedInterceptionCapacity;
import hms.model.basin.canopy.InterceptionCapacityMethod;
import hms.model.basin.canopy.InterceptionCapacityModel;
import hms.model.basin.canopy.PlantUptakeMethod;
import hms.model.basin.canopy.TimeSeriesCropCoefficient;
import hms.model.basin.canopy.VariableGridCropCoefficient;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.ParameterGrid;
import hms.model.data.ParameterGridType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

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

/**
 * Edits whichever of the basin element's two canopies the mode selects, and acts as the single
 * action listener for the storage and crop method combos and the two chooser buttons.
 */
public class DynamicCanopyPanel extends CanopyPanelBase implements ActionListener {
    /**
     * The canopy being edited, or null when the mode is neither 1 nor 2 or when setBasin finds no
     * enabled dynamic canopy; refreshAll, save and the constructor skip their canopy-bound steps
     * when it is null.
     */
    CanopyElement   canopy;
    /**
     * 1 for the basin's first canopy, 2 for its second, 0 otherwise; setBasin ignores basin
     * changes when it is 1.
     */
    protected int mode;
    protected JLabel nameLabel;
    protected FieldLabel canopyLabel;
    protected ValueField canopyField;
    protected FieldLabel storageLabel;
    protected ChoiceBox storageCombo;
    protected FieldLabel fixedStorageLabel;
    protected ValueField fixedStorageField;
    protected FieldLabel cropMethodLabel;
    protected ChoiceBox cropMethodCombo;
    protected FieldLabel cropGageLabel;
    protected ChoiceBox cropGageCombo;
    protected JButton cropGageButton;
    protected FieldLabel cropGridLabel;
    protected ChoiceBox cropGridCombo;
    protected JButton cropGridButton;
    protected FieldLabel plantUptakeLabel;
    protected ChoiceBox plantUptakeCombo;
    /**
     * Each controller below is detached and set to null in dispose; the four bound to the canopy
     * or its sub-models are also detached and rebuilt by save and setBasin, because those
     * sub-models can change with the selected methods.
     */
    private CanopyController canopyController;
    private BasinController basinController;
    /**
     * At most one of the time-series and variable-grid crop controllers exists at a time, matching
     * the canopy's crop coefficient method; both are null for any other method.
     */
    private TimeSeriesCropController timeSeriesCropController;
    private TimeSeriesGageController timeSeriesGageController;
    private VariableGridController variableGridController;
    private GridSeriesController     gridSeriesController;
    /**
     * Non-null only while the canopy's interception method is FIXED.
     */
    private FixedStorageController fixedStorageController;

    /**
     *  Main constructor
     *@param  basin  Basin element
     *@param  mode   Mode flag; 1 or 2
     *@param  parent Parent basin model
     */
    public DynamicCanopyPanel(BasinElement2 basin, int mode, BasinModel parent) {
        super(basin, parent);

        // Mode 1 reads the basin's first canopy and mode 2 its second canopy. Any other value
        // leaves both canopy and this.mode at their defaults (null and 0), so the panel is built
        // with empty fields.
        if (mode == 1) {
            canopy = (CanopyElement) this.element.getCanopy();
            this.mode = mode;
        } else if (mode == 2) {
            canopy = (CanopyElement) this.element.getCanopy2();
            this.mode = mode;
        }
        // The basin, gage and grid listeners are made whether or not a canopy was found, since the
        // gage and grid lists are filled in buildComponents in every case.
        basinController = new BasinController(this, this, this.element);
        timeSeriesGageController = new TimeSeriesGageController(this, this, DataManager.getTimeSeriesGageManager());
        gridSeriesController     = new GridSeriesController(this, this, DataManager.getParameterGridManager());
        // The canopy-bound controllers need a canopy; updateFixedStorage and updateCropController
        // choose which observer to create from the interception and crop methods the canopy holds
        // now.
        if (canopy != null) {
            canopyController = new CanopyController(this, this, canopy);
            updateFixedStorage();
            updateCropController();
        }
        // Widgets are built only after canopy is set, because buildComponents reads it for the
        // unit labels and the initial values.
        buildComponents();
    }

    @Override
    public void dispose() {
        // The base class is disposed first. Each controller is then detached and cleared so that
        // no model callback reaches this panel. disposed is set last, so any Runnable still
        // waiting on the event thread returns without touching the widgets.
        super.dispose();

        if (basinController != null) {
            basinController.detach();
            basinController = null;
        }

        if (canopyController != null) {
            canopyController.detach();
            canopyController = null;
        }

        if (timeSeriesGageController != null) {
            timeSeriesGageController.detach();
            timeSeriesGageController = null;
        }

        if (timeSeriesCropController != null) {
            timeSeriesCropController.detach();
            timeSeriesCropController = null;
        }

        if (gridSeriesController != null) {
            gridSeriesController.detach();
            gridSeriesController = null;
        }

        if (variableGridController != null) {
            variableGridController.detach();
            variableGridController = null;
        }

        if (fixedStorageController != null) {
            fixedStorageController.detach();
            fixedStorageController = null;
        }

        canopy = null;
        disposed = true;
    }

    /**
     * Keeps the fixed storage observer tied to the canopy's current interception model. The old
     * observer is detached first, and a new one is made only for the FIXED method, so for NONE the
     * field stays null. Called from the constructor, setStorageMethod, save, setBasin and the
     * interception callback.
     */
    private void updateFixedStorage() {
        if (fixedStorageController != null) {
            fixedStorageController.detach();
            fixedStorageController = null;
        }

        if (canopy != null) {
            InterceptionCapacityModel capacity = canopy.getInterception();

            if (capacity.getMethod().equals(InterceptionCapacityMethod.FIXED)) {
                // The cast rests on FIXED always being paired with a FixedInterceptionCapacity
                // model; buildComponents, updateFixedStorageName and save make the same pairing.
                FixedInterceptionCapacity model = (FixedInterceptionCapacity) capacity;
                fixedStorageController = new FixedStorageController(this, this, model);
            }
        }
    }

    /**
     * Replaces the crop coefficient observer in the same way: both old observers are detached,
     * then a time-series or variable-grid controller is made to match the method, and any other
     * method leaves both null.
     */
    private void updateCropController() {
        if (timeSeriesCropController != null) {
            timeSeriesCropController.detach();
            timeSeriesCropController = null;
        }

        if (variableGridController != null) {
            variableGridController.detach();
            variableGridController = null;
        }

        if (canopy != null) {
            CropCoefficientMethod method = canopy.getCropCoefficient().getMethod();

            if (method.equals(CropCoefficientMethod.TIME_SERIES)) {
                TimeSeriesCropCoefficient model = (TimeSeriesCropCoefficient) canopy.getCropCoefficient();
                timeSeriesCropController = new TimeSeriesCropController(this, this, model);
            } else
            if (method.equals(CropCoefficientMethod.VARIABLE_GRID)) {
                VariableGridCropCoefficient model = (VariableGridCropCoefficient) canopy.getCropCoefficient();
                variableGridController = new VariableGridController(this, this, model);
            }
        }
    }

    /**
     *  Gets the canopyMethod attribute of the DynamicCanopyPanel object
     *
     *@return    The canopyMethod value
     */
    @Override
    public CanopyMethod getCanopyMethod() {
        // setBasin compares a basin's canopy method against this value and adopts the canopy only
        // when they are equal.
        return (CanopyMethod.DYNAMIC);
    }

    /**
     *  Build display components
     */
    @Override
    public void buildComponents() {
        super.buildComponents();

        // Set up the fonts
        Font normal = getFont();
        // Bold variant of the panel font with the same face and size, used for the element name
        // row.
        Font bold = new Font(normal.getName(),
                java.awt.Font.BOLD,
                normal.getSize());

        // Element Name
        JLabel nameCaption = new JLabel(Messages.getString("Element_Name_L"));
        nameCaption.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameCaption.setToolTipText(Messages.getString("Element_Name_TT"));
        nameCaption.setFont(bold);

        // NAME:   Element name;   Bold;   Leading-aligned
        nameLabel = new JLabel(this.element.getName());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(bold);

        // Hidden buttons fill the third cell of rows that have no chooser button, so every row of
        // the three-column layout gets exactly three components.
        JButton spacer1 = new JButton();
        spacer1.setVisible(false);

        // String of format:  "Canopy (<units>)"
        String canopyString = Messages.getString("CDY_Canopy_L");

        // The unit text comes from the canopy's storage range; for example, a units value of mm
        // turns the label into "Canopy (mm)", and without a canopy the brackets stay empty.
        if (canopy != null) {
            canopyString = canopyString.concat(" (")
                                       .concat(canopy.getStorageRange().getUnits())
                                       .concat(")");
        } else {
            canopyString = canopyString.concat(" ()");
        }

        canopyLabel = new FieldLabel(canopyString, true);
        canopyLabel.setToolTipText(Messages.getString("CDY_Canopy_TT"));

        // The field stays blank unless the storage range holds a value; the shown text is the
        // range's toString.
        if (canopy != null && canopy.getStorageRange().isDefined()) {
            canopyField = new ValueField(canopy.getStorageRange().toString(),
                    DataTypes.NUMBER.getStyle());
        } else {
            canopyField = new ValueField("", DataTypes.NUMBER.getStyle());
        }

        JButton spacer2 = new JButton();
        spacer2.setVisible(false);

        storageLabel = new FieldLabel(Messages.getString("CDY_StorageMethod_L"), false);
        storageLabel.setToolTipText(Messages.getString("CDY_StorageMethod_TT"));

        storageCombo = new ChoiceBox(DataTypes.TEXT.getStyle());

        // The storage list has a single entry, so only the fixed method can be picked here, and
        // setControlsEnabled keeps this combo disabled in both of its branches.
        Vector methods = new Vector(1);
        methods.add(Messages.getString("CDY_StorageMethod_Fixed"));

        storageCombo.setModel(new DefaultComboBoxModel(methods));
        // The initial selection is made before the listener is added, so building the panel does
        // not call setStorageMethod and write a method back to the canopy.
        updateStorageMethod(true);
        storageCombo.setActionCommand("storage_method");
        storageCombo.addActionListener(this);

        JButton spacer3 = new JButton();
        spacer3.setVisible(false);

        // String of format:  "Fixed Interception Capacity (<units>)"
        String storageString = Messages.getString("CDY_FixedStorage_L");

        // Only a FIXED interception model supplies capacity units; every other method, and a
        // missing canopy, gives empty brackets.
        if (canopy != null) {
            InterceptionCapacityModel capacity = canopy.getInterception();

            if (capacity.getMethod().equals(InterceptionCapacityMethod.FIXED)) {
                FixedInterceptionCapacity model = (FixedInterceptionCapacity) capacity;
                storageString = storageString.concat(" (")
                                             .concat(model.getCapacityRange().getUnits())
                                             .concat(")");
            } else {
                storageString = storageString.concat(" ()");
            }
        } else {
            storageString = storageString.concat(" ()");
        }

        fixedStorageLabel = new FieldLabel(storageString, true);
        fixedStorageLabel.setToolTipText(Messages.getString("CDY_FixedStorage_TT"));

        // The initial fixed capacity text follows the same rule as its label: a FIXED model with a
        // defined capacity shows the value, and every other case shows an empty field.
        if (canopy != null) {
            InterceptionCapacityModel capacity = canopy.getInterception();

            if (capacity.getMethod().equals(InterceptionCapacityMethod.FIXED)) {
                FixedInterceptionCapacity model = (FixedInterceptionCapacity) capacity;

                if (model.getCapacityRange().isDefined()) {
                    fixedStorageField = new ValueField(model.getCapacityRange().toString(),
                            DataTypes.NUMBER.getStyle());
                } else {
                    fixedStorageField = new ValueField("", DataTypes.NUMBER.getStyle());
                }
            } else {
                fixedStorageField = new ValueField("", DataTypes.NUMBER.getStyle());
            }
        } else {
            fixedStorageField = new ValueField("", DataTypes.NUMBER.getStyle());
        }

        JButton spacer4 = new JButton();
        spacer4.setVisible(false);

        cropMethodLabel = new FieldLabel(Messages.getString("CDY_CropMethod_L"), false);
        cropMethodLabel.setToolTipText(Messages.getString("CDY_CropMethod_TT"));

        cropMethodCombo = new ChoiceBox(DataTypes.TEXT.getStyle());

        // The two method labels are sorted by name first, and the none label is then inserted at
        // index 0, giving three entries with none at the top whatever the sort order is.
        Vector cropMethods = new Vector(3);
        cropMethods.add(Messages.getString("CDY_CropMethod_TimeSeries"));
        cropMethods.add(Messages.getString("CDY_CropMethod_GridSeries"));
        Collections.sort(cropMethods, DataUtil.getNameComparator());
        cropMethods.add(0, Messages.getString("CDY_CropMethod_None"));  // keep none at the top of the list

        cropMethodCombo.setModel(new DefaultComboBoxModel(cropMethods));
        // As with the storage combo, selecting before adding the listener keeps the build from
        // calling setCropMethod.
        updateCropMethod(true);
        cropMethodCombo.setActionCommand("crop_method");
        cropMethodCombo.addActionListener(this);

        JButton spacer5 = new JButton();
        spacer5.setVisible(false);

        // Local field: "*Crop Gage"
        String cropLabel = Messages.getString("CDY_CropGage_L");

        cropGageLabel = new FieldLabel(cropLabel, false);
        cropGageLabel.setToolTipText(Messages.getString("CDY_CropGage_TT"));

        cropGageCombo = new ChoiceBox(DataTypes.TEXT.getStyle());

        cropGageButton = new JButton(DialogStrings.getString("DIALOG_GageChooser"));
        // All three size hints of the button take the combo's height for both sides, so the button
        // is square; for example, a preferred combo height of 22 gives a 22 by 22 button.
        int maxWidth = (int) cropGageCombo.getMaximumSize().getHeight();
        int minWidth = (int) cropGageCombo.getMinimumSize().getHeight();
        int prefWidth = (int) cropGageCombo.getPreferredSize().getHeight();
        cropGageButton.setMaximumSize(new Dimension(maxWidth, maxWidth));
        cropGageButton.setMinimumSize(new Dimension(minWidth, minWidth));
        cropGageButton.setPreferredSize(new Dimension(prefWidth, prefWidth));
        // Make the button square to the combo height
        int norm = (int) cropGageCombo.getSize().getHeight();
        cropGageButton.setSize(norm, norm);
        cropGageButton.setToolTipText(Messages.getString("CDY_CropGage_Button_TT"));
        cropGageButton.setActionCommand("select_crop_gage");
        cropGageButton.addActionListener(this);

        // The list is filled before the selection is made, since updateCropGage can only select a
        // gage name that is already in the list.
        populateCropGages();
        updateCropGage(true);

        String cropGridText = Messages.getString("CDY_CropGrid_L");

        cropGridLabel = new FieldLabel(cropGridText, false);
        cropGridLabel.setToolTipText(Messages.getString("CDY_CropGrid_TT"));

        cropGridCombo = new ChoiceBox(DataTypes.TEXT.getStyle());

        cropGridButton = new JButton(DialogStrings.getString("DIALOG_GridChooser"));
        maxWidth = (int) cropGridCombo.getMaximumSize().getHeight();
        minWidth = (int) cropGridCombo.getMinimumSize().getHeight();
        prefWidth = (int) cropGridCombo.getPreferredSize().getHeight();
        cropGridButton.setMaximumSize(new Dimension(maxWidth, maxWidth));
        cropGridButton.setMinimumSize(new Dimension(minWidth, minWidth));
        cropGridButton.setPreferredSize(new Dimension(prefWidth, prefWidth));
        // Make the button square to the combo height
        norm = (int) cropGridCombo.getSize().getHeight();
        cropGridButton.setSize(norm, norm);
        cropGridButton.setToolTipText(Messages.getString("CDY_CropGrid_Button_TT"));
        cropGridButton.setActionCommand("select_crop_grid");
        cropGridButton.addActionListener(this);

        // Same order as for gages: fill the grid list first, then select the grid the canopy
        // names.
        populateCropGrids();
        updateCropGrid(true);

        plantUptakeLabel = new FieldLabel(Messages.getString("CSM_PlantUptake_L"), false);
        plantUptakeLabel.setToolTipText(Messages.getString("CSM_PlantUptake_TT"));

        // Built the same way as the crop method list: two labels sorted by name, and the none
        // label put in front afterwards.
        Vector labels = new Vector();
        labels.add(Messages.getString("CSM_PlantUptake_Simple"));
        labels.add(Messages.getString("CSM_PlantUptake_Tension"));
        Collections.sort(labels, DataUtil.getNameComparator());
        labels.add(0, Messages.getString("CSM_PlantUptake_None"));  // keep none at the top of the list

        plantUptakeCombo = new ChoiceBox(DataTypes.TEXT.getStyle());

        plantUptakeCombo.setModel(new DefaultComboBoxModel(labels));
        updatePlantUptake(true);

        JButton spacer6 = new JButton();
        spacer6.setVisible(false);

        // TableLayout
        TableLayout layout = new TableLayout(9, 3, TableLayout.FILL,
                TableLayout.CENTER, 3, 0);
        layout.setColumnWidth(0, 0.75);
        layout.setColumnWidth(1, 0.5);
        layout.setColumnWidth(2, 1.0);
        layout.setColumnAlignment(0, TableLayout.RIGHT);
        layout.setColumnAlignment(1, TableLayout.LEFT);
        layout.setColumnAlignment(2, TableLayout.FILL);
        layout.setRowAlignment(0, TableLayout.CENTER);
        layout.setRowAlignment(1, TableLayout.CENTER);
        layout.setRowAlignment(2, TableLayout.CENTER);
        layout.setRowAlignment(3, TableLayout.CENTER);
        layout.setRowAlignment(4, TableLayout.CENTER);
        layout.setRowAlignment(5, TableLayout.CENTER);
        layout.setRowAlignment(6, TableLayout.CENTER);
        layout.setRowAlignment(7, TableLayout.CENTER);
        layout.setRowAlignment(8, TableLayout.CENTER);
        layout.setColumnWidth(0, 0.5);
        layout.setColumnWidth(1, 1.0);
        layout.setColumnWidth(2, 0.5);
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
        layout.setCellVerticalAlignment(0, 0, TableLayout.TOP);
        layout.setCellFill(0, 0, TableLayout.TOP);
        // Only the middle column takes a weight, so extra width goes to the value widgets.
        layout.setColumnWeight(0, 0.0);
        layout.setColumnWeight(1, 1.0);
        layout.setColumnWeight(2, 0.0);
        setLayout(layout);

        // The three header components come from the base class and make up the first row.
        add(headerLeft);
        add(headerCenter);
        add(headerRight);
        add(nameCaption);
        add(nameLabel);
        add(spacer1);
        add(canopyLabel);
        add(canopyField);
        add(spacer2);
        add(storageLabel);
        add(storageCombo);
        add(spacer3);
        add(fixedStorageLabel);
        add(fixedStorageField);
        add(spacer4);
        add(cropMethodLabel);
        add(cropMethodCombo);
        add(spacer5);
        add(cropGageLabel);
        add(cropGageCombo);
        add(cropGageButton);
        add(cropGridLabel);
        add(cropGridCombo);
        add(cropGridButton);
        add(plantUptakeLabel);
        add(plantUptakeCombo);
        add(spacer6);

        // With now set to true both steps run at once instead of being queued, so the first
        // display already hides the unused rows and applies the edit permission.
        updateVisibility(true);
        setControlsEnabled(true);
    }

    /**
     * With now set to true, the canopy's uptake method is mapped to its label, and that label is
     * both selected and recorded as the saved item; a method other than the three listed leaves
     * the combo unchanged. With now set to false, only the method is read here and the widget
     * change is queued as a PlantUptakeUpdater.
     */
    protected void updatePlantUptake(boolean now) {
        if (now) {
            PlantUptakeMethod method = canopy.getUptake().getMethod();

            if (method.equals(PlantUptakeMethod.NONE)) {
                plantUptakeCombo.setSelectedItem(Messages.getString("CDY_PlantUptake_None"));
                plantUptakeCombo.setSavedItem(Messages.getString("CDY_PlantUptake_None"));
            } else if (method.equals(PlantUptakeMethod.SIMPLE)) {
                plantUptakeCombo.setSelectedItem(Messages.getString("CDY_PlantUptake_Simple"));
                plantUptakeCombo.setSavedItem(Messages.getString("CDY_PlantUptake_Simple"));
            } else if (method.equals(
                    PlantUptakeMethod.DEFAULT_TENSION_FACTOR)) {
                plantUptakeCombo.setSelectedItem(Messages.getString("CDY_PlantUptake_Tension"));
                plantUptakeCombo.setSavedItem(Messages.getString("CDY_PlantUptake_Tension"));
            }
        } else {
            PlantUptakeMethod method = canopy.getUptake().getMethod();
            SwingUtilities.invokeLater(new PlantUptakeUpdater(this, method));
        }
    }

    /**
     * Rebuilds the gage list from the crop coefficient gages. The names are sorted and the none
     * label is put at index 0, so gages named B and A give the list none, A, B. The new model
     * starts on its first entry, none, which is why callers follow with updateCropGage(true).
     * setControlsEnabled then applies the enable rule again, because the list size may have
     * changed. If a NullPointerException is thrown during the rebuild, it is caught and the combo
     * keeps its old list.
     */
    protected void populateCropGages() {
        try {
            // create an ordered list (by name) of the existing crop coefficient gages
            // to be used to repopulate the pulldown list
            List cropGages = DataManager.getTimeSeriesGageManager().getGages(TimeSeriesGageType.CROP_COEFFICIENT);

            Vector v = new Vector();

            int size = cropGages.size();

            for (int i = 0; i < size; i++) {
                v.add(((TimeSeriesGage) cropGages.get(i)).getName());
            }

            java.util.Collections.sort(v, DataUtil.getNameComparator());
            v.add(0, Messages.getString("CDY_No_CropGage_Name"));  // keep none at the top of the list
            cropGageCombo.setModel(new DefaultComboBoxModel(v));
            setControlsEnabled(true);
        } catch (NullPointerException ex0) {
        }
    }

    /**
     * Only the time-series method names a gage. For any other method the name stays empty and the
     * none entry is selected.
     */
    protected void updateCropGage(boolean now) {
        if (now) {
            String name = "";

            CropCoefficientBase base = canopy.getCropCoefficient();

            if (base.getMethod().equals(CropCoefficientMethod.TIME_SERIES)) {
                TimeSeriesCropCoefficient coefficient = (TimeSeriesCropCoefficient) base;
                name = coefficient.getGageName();
            }

            // A name that is null or empty is shown as none, matching how save stores the none
            // choice as an empty name.
            if (name != null && name.length() > 0) {
                cropGageCombo.setSelectedItem(name);
                cropGageCombo.setSavedItem(name);

                // If selecting the stored name leaves the combo with no selection, the none entry
                // is chosen and saved instead.
                if (cropGageCombo.getSelectedItem() == null) {
                    cropGageCombo.setSelectedItem(Messages.getString("CDY_No_CropGage_Name"));
                    cropGageCombo.setSavedItem(Messages.getString("CDY_No_CropGage_Name"));
                }
            } else {
                cropGageCombo.setSelectedItem(Messages.getString("CDY_No_CropGage_Name"));
                cropGageCombo.setSavedItem(Messages.getString("CDY_No_CropGage_Name"));
            }
        } else {
            String name = "";
            // Even in the queued branch the crop coefficient is read at once, so canopy must be
            // non-null when this is called; refreshAll calls it only after checking that.
            CropCoefficientBase base = canopy.getCropCoefficient();
            if (base.getMethod().equals(CropCoefficientMethod.TIME_SERIES)) {
                TimeSeriesCropCoefficient coefficient = (TimeSeriesCropCoefficient) base;
                name = coefficient.getGageName();
            }
            SwingUtilities.invokeLater(new CropGageSelector(this, name));
        }
    }

    /**
     * Both the list rebuild and the reselection are deferred to the event thread through
     * CropGageListRefresher.
     */
    protected void scheduleCropGageUpdate() {
        SwingUtilities.invokeLater(new CropGageListRefresher(this));
    }

    /**
     * Same rebuild as populateCropGages, but the names come from the parameter grids of the crop
     * coefficient type and the none label is the grid one.
     */
    protected void populateCropGrids() {
        try {
            List parameterGrids = DataManager.findParameterGrids(ParameterGridType.CROP_COEFFICIENT);
            Vector v = new Vector();

            int size = parameterGrids.size();

            for (int i = 0; i < size; i++) {
                v.add(((ParameterGrid) parameterGrids.get(i)).getName());
            }

            java.util.Collections.sort(v, DataUtil.getNameComparator());
            v.add(0, Messages.getString("CDY_No_CropGrid_Name"));  // keep none at the top of the list
            cropGridCombo.setModel(new DefaultComboBoxModel(v));
            setControlsEnabled(true);
        } catch (NullPointerException ex0) {
        }
    }

    /**
     * Mirrors updateCropGage: only the variable-grid method names a grid, and an empty name, or
     * one the combo cannot select, shows none.
     */
    protected void updateCropGrid(boolean now) {
        if (now) {
            String name = "";
            CropCoefficientBase base = canopy.getCropCoefficient();

            if (base.getMethod().equals(CropCoefficientMethod.VARIABLE_GRID)) {
                VariableGridCropCoefficient coefficient = (VariableGridCropCoefficient) base;
                name = coefficient.getGridName();
            }

            if (name != null && name.length() > 0) {
                cropGridCombo.setSelectedItem(name);
                cropGridCombo.setSavedItem(name);

                if (cropGridCombo.getSelectedItem() == null) {
                    cropGridCombo.setSelectedItem(Messages.getString("CDY_No_CropGrid_Name"));
                    cropGridCombo.setSavedItem(Messages.getString("CDY_No_CropGrid_Name"));
                }
            } else {
                cropGridCombo.setSelectedItem(Messages.getString("CDY_No_CropGrid_Name"));
                cropGridCombo.setSavedItem(Messages.getString("CDY_No_CropGrid_Name"));
            }
        } else {
            String name = "";
            CropCoefficientBase base = canopy.getCropCoefficient();
            if (base.getMethod().equals(CropCoefficientMethod.VARIABLE_GRID)) {
                VariableGridCropCoefficient coefficient = (VariableGridCropCoefficient) base;
                name = coefficient.getGridName();
            }
            SwingUtilities.invokeLater(new CropGridSelector(this, name));
        }
    }

    /**
     * Defers both the grid list rebuild and the reselection to the event thread through
     * CropGridListRefresher.
     */
    protected void scheduleCropGridUpdate() {
        SwingUtilities.invokeLater(new CropGridListRefresher(this));
    }

    /**
     *  Set status label (for error messages).
     *
     *@param  message  The new text information
     */
    @Override
    public void setStatusText(String message) {
        // The message is queued, so it is applied on the event thread whichever thread calls; the
        // base class setStatus does the display.
        SwingUtilities.invokeLater(new StatusTextUpdater(this, message));
    }

    /**
     *  Sets the basin attribute of the DynamicCanopyPanel object
     *
     *@param  basin  The new basin value
     */
    @Override
    protected void setBasin(BasinElement2 basin) {
        // Mode 1 keeps the canopy picked in the constructor. Every other mode, including 0, reads
        // a canopy from the new basin, using the second slot for mode 2 and the first otherwise.
        if (mode == 1) {
            // Nothing to update in this mode
        } else {
            // Clean up controllers
            if (canopyController != null) {
                canopyController.detach();
                canopyController = null;
            }

            if (timeSeriesCropController != null) {
                timeSeriesCropController.detach();
                timeSeriesCropController = null;
            }

            if (variableGridController != null) {
                variableGridController.detach();
                variableGridController = null;
            }

            if (fixedStorageController != null) {
                fixedStorageController.detach();
                fixedStorageController = null;
            }

            // Pick up the canopy
            Canopy c = (mode == 2) ? basin.getCanopy2() : basin.getCanopy();

            // The canopy is adopted only if it is enabled and is of the dynamic method. Otherwise
            // canopy becomes null and the fields are shown empty and disabled.
            if (c.isEnabled() && c.getMethod().equals(getCanopyMethod())) {
                canopy = (CanopyElement) c;
            } else {
                canopy = null;
            }

            if (canopy != null) {
                canopyController = new CanopyController(this, this, canopy);
                updateFixedStorage();
                updateCropController();
            }

            // refreshAll queues its field updates now, and scheduleRefresh queues a second full
            // refresh behind them. setControlsEnabled(false) queues the enable pass instead of
            // running it, so it runs after the updates already waiting.
            scheduleRefresh();
            refreshAll();
            setControlsEnabled(false);
        }
    }

    /**
     *  Check the state of the display components for changes made since this
     *  last updated the gage model. Returns true if any attribute has been
     *  changed.
     *
     *@param  flags  The change flags
     *@return        The changed value
     */
    @Override
    public boolean isChanged(ChangeFlags flags) {
        // Only the DATA flag is considered; when it is not set the answer is false. When it is
        // set, the result is true as soon as any one of the seven inputs reports a modification;
        // for example, editing only the fixed storage text gives true.
        if (flags.isSet(ChangeFlags.DATA)) {
            if (!canopyField.isModified() &&
                    !storageCombo.isModified() &&
                    !fixedStorageField.isModified() &&
                    !cropMethodCombo.isModified() &&
                    !cropGageCombo.isModified()  &&
                    !cropGridCombo.isModified() &&
                    !plantUptakeCombo.isModified()) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * The fixed label is the only entry, so the combo is set to it whatever interception method
     * the canopy holds.
     */
    private void updateStorageMethod(boolean now) {
        if (now) {
            storageCombo.setSelectedItem(Messages.getString("CDY_StorageMethod_Fixed"));
            storageCombo.setSavedItem(Messages.getString("CDY_StorageMethod_Fixed"));
        } else {
            SwingUtilities.invokeLater(new StorageMethodUpdater(this));
        }
    }

    /**
     * TIME_SERIES and VARIABLE_GRID map to their own labels, and every other method, NONE
     * included, maps to the none label. The saved item is set in every branch, even when the
     * selection is left alone.
     */
    final void updateCropMethod(boolean now) {
        if (now) {
            CropCoefficientBase base = canopy.getCropCoefficient();

            CropCoefficientMethod method = base.getMethod();

            if (method.equals(CropCoefficientMethod.TIME_SERIES)) {
                // Is this selected?
                if (((String) cropMethodCombo.getSelectedItem()).compareTo(
                        Messages.getString("CDY_CropMethod_TimeSeries")) != 0) {
                    cropMethodCombo.setSelectedItem(Messages.getString("CDY_CropMethod_TimeSeries"));
                }

                cropMethodCombo.setSavedItem(Messages.getString("CDY_CropMethod_TimeSeries"));
            } else if (method.equals(CropCoefficientMethod.VARIABLE_GRID)) {
                // Is this selected?
                if (((String) cropMethodCombo.getSelectedItem()).compareTo(
                        Messages.getString("CDY_CropMethod_GridSeries")) != 0) {
                    cropMethodCombo.setSelectedItem(Messages.getString("CDY_CropMethod_GridSeries"));
                }

                cropMethodCombo.setSavedItem(Messages.getString("CDY_CropMethod_GridSeries"));
            } else {
                // Is this selected?
                if (((String) cropMethodCombo.getSelectedItem()).compareTo(
                        Messages.getString("CDY_CropMethod_None")) != 0) {
                    cropMethodCombo.setSelectedItem(Messages.getString("CDY_CropMethod_None"));
                }

                cropMethodCombo.setSavedItem(Messages.getString("CDY_CropMethod_None"));
            }
        } else {
            // The queued branch reads the method now, so canopy must be non-null;
            // CropMethodUpdater runs the immediate branch later, which reads the method again.
            CropCoefficientBase base = canopy.getCropCoefficient();

            CropCoefficientMethod method = base.getMethod();
            SwingUtilities.invokeLater(new CropMethodUpdater(this, method));
        }
    }

    /**
     * Queues a PanelRefresher, which calls refreshAll on the event thread after the events already
     * waiting.
     */
    private void scheduleRefresh() {
        SwingUtilities.invokeLater(new PanelRefresher(this));
    }

    /**
     *  Refreshes all display components from the canopy model
     */
    @Override
    public void refreshAll() {
        // Both field texts and the storage method are refreshed even without a canopy, which
        // blanks the fields. The crop and uptake steps read the canopy and are skipped when it is
        // null. Each step queues its widget change on the event thread.
        updateCanopyName();
        updateStorageMethod(false);
        updateFixedStorageName();
        if (canopy != null) {
            updateCropMethod(false);
            updateCropGage(false);
            updateCropGrid(false);
            updatePlantUptake(false);
        }
    }

    final void updateCanopyName() {
        // Set text field value
        String name;

        // The canopy storage value is shown only when the canopy is enabled and the value is set.
        // Otherwise the field is blanked.
        if (canopy != null && canopy.isEnabled() && canopy.getStorageRange().isDefined()) {
            name = canopy.getStorageRange().toString();
        } else {
            name = "";
        }

        // The text is computed at call time and CanopyFieldUpdater only applies it, so the field
        // shows the value the model held when this ran.
        SwingUtilities.invokeLater(new CanopyFieldUpdater(this,name));
    }

    /**
     * The text is the fixed capacity when the method is FIXED and the capacity is defined. Every
     * other case, including a missing canopy, gives an empty string.
     */
    final void updateFixedStorageName() {
        String name;

        if (canopy != null) {
            InterceptionCapacityModel capacity = canopy.getInterception();

            if (capacity.getMethod().equals(InterceptionCapacityMethod.FIXED)) {
                FixedInterceptionCapacity model = (FixedInterceptionCapacity) capacity;

                if (model.getCapacityRange().isDefined()) {
                    name = model.getCapacityRange().toString();
                } else {
                    name = "";
                }
            } else {
                name = "";
            }
        } else {
            name = "";
        }
        SwingUtilities.invokeLater(new FixedStorageFieldUpdater(this, name));
    }

    /**
     *  Save changes in the display components in the canopy model. Returns true
     *  if successful. Returns false if any attribute is invalid.
     *
     *@return    The saved value
     */
    @Override
    public boolean save() {
        // Nothing is written when there is no canopy or it is disabled, and true is returned in
        // that case.
        boolean success = true;

        if (canopy != null && canopy.isEnabled()) {
            // The canopy-bound controllers are detached before the model is written and rebuilt at
            // the end, so none of them is attached while the fields are stored.
            if (canopyController != null) {
                canopyController.detach();
                canopyController = null;
            }

            if (timeSeriesCropController != null) {
                timeSeriesCropController.detach();
                timeSeriesCropController = null;
            }

            if (variableGridController != null) {
                variableGridController.detach();
                variableGridController = null;
            }

            if (fixedStorageController != null) {
                fixedStorageController.detach();
                fixedStorageController = null;
            }

            // A nonzero status from either indexOfName call below makes save return false, but the
            // remaining fields are still written first.
            int canopyReturnStatus = 0;
            int storageReturnStatus = 0;

            // Stored string
            canopyReturnStatus = canopy.indexOfName(canopyField.getText());

            // Storage Method
            String method = (String) storageCombo.getSelectedItem();
            // setStorageMethod also replaces the fixed storage observer, so the cast below sees
            // the interception model that this call set.
            setStorageMethod(method);

            // If the storage method is FIXED -> Update parameters
            if (method.compareTo(Messages.getString("CDY_StorageMethod_Fixed")) == 0) {
                FixedInterceptionCapacity capacity = (FixedInterceptionCapacity)
                        canopy.getInterception();
                storageReturnStatus =
                        capacity.indexOfName(fixedStorageField.getText());

            }

            // Crop Method
            method = (String) cropMethodCombo.getSelectedItem();
            // The method is written before the cast, so getCropCoefficient returns the type that
            // matches the label. For example, the grid label sets VARIABLE_GRID and the model is
            // then read as a VariableGridCropCoefficient.
            setCropMethod(method);

            if (method.compareTo(Messages.getString("CDY_CropMethod_TimeSeries")) ==
                    0) {
                TimeSeriesCropCoefficient model = (TimeSeriesCropCoefficient)
                        canopy.getCropCoefficient();
                String temp = (String) cropGageCombo.getSelectedItem();

                // The none entry is stored as an empty gage name, which updateCropGage shows as
                // none again on the next refresh.
                if (temp.compareTo(Messages.getString("CDY_No_CropGage_Name")) ==
                        0) {
                    model.setGageName("");
                } else {
                    model.setGageName(temp);
                }
            } else if (method.compareTo(Messages.getString("CDY_CropMethod_GridSeries")) ==
                    0) {
                VariableGridCropCoefficient model = (VariableGridCropCoefficient)
                        canopy.getCropCoefficient();
                String temp = (String) cropGridCombo.getSelectedItem();

                // The grid choice round-trips the same way: none is stored as an empty grid name.
                if (temp.compareTo(Messages.getString("CDY_No_CropGrid_Name")) ==
                        0) {
                    model.setGridName("");
                } else {
                    model.setGridName(temp);
                }
            }

            // Plant Uptake
            String label = (String) plantUptakeCombo.getSelectedItem();

            if (label.compareTo(Messages.getString("CDY_PlantUptake_None")) == 0) {
                canopy.setUptakeMethod(PlantUptakeMethod.NONE);
            } else
            if (label.compareTo(Messages.getString("CDY_PlantUptake_Simple")) == 0) {
                canopy.setUptakeMethod(PlantUptakeMethod.SIMPLE);
            } else
            if (label.compareTo(Messages.getString("CDY_PlantUptake_Tension")) == 0) {
                canopy.setUptakeMethod(PlantUptakeMethod.DEFAULT_TENSION_FACTOR);
            }

            // The controllers are rebuilt only after every model write, so they attach to the
            // interception and crop coefficient models that are set now.
            canopyController = new CanopyController(this, this, canopy);
            updateFixedStorage();
            updateCropController();
            if ((canopyReturnStatus != 0) || (storageReturnStatus != 0)) {
                success = false;
            }
        }

        return (success);
    }

    /**
     *  Shows the components that fit the selected methods
     */
    public void updateVisibility(boolean now) {
        // Reset visibility of constrained components
        if (now) {
            // A queued call can arrive after dispose, so the flag is checked before any widget is
            // touched.
            if (disposed) {
                return;
            }

            // Fixed Storage
            String stringRef = (String) storageCombo.getSelectedItem();
            // Each group is hidden first and shown again only when its method is selected, so
            // after a method change only the matching rows remain visible.
            fixedStorageLabel.setVisible(false);
            fixedStorageField.setVisible(false);

            if (stringRef.compareTo(Messages.getString("CDY_StorageMethod_Fixed")) ==
                    0) {
                fixedStorageLabel.setVisible(true);
                fixedStorageField.setVisible(true);
            }

            // Crop coefficient source (gage or grid)
            stringRef = (String) cropMethodCombo.getSelectedItem();
            cropGageLabel.setVisible(false);
            cropGageCombo.setVisible(false);
            cropGageButton.setVisible(false);
            cropGridLabel.setVisible(false);
            cropGridCombo.setVisible(false);
            cropGridButton.setVisible(false);

            // The gage row appears for the time-series label and the grid row for the grid label;
            // with none selected both stay hidden.
            if (stringRef.compareTo(Messages.getString("CDY_CropMethod_TimeSeries")) ==
                    0) {
                cropGageLabel.setVisible(true);
                cropGageCombo.setVisible(true);
                cropGageButton.setVisible(true);
            } else if (stringRef.compareTo(Messages.getString(
                    "CDY_CropMethod_GridSeries")) == 0) {
                cropGridLabel.setVisible(true);
                cropGridCombo.setVisible(true);
                cropGridButton.setVisible(true);
            }

            // Plant Uptake is always shown
            plantUptakeLabel.setVisible(true);
            plantUptakeCombo.setVisible(true);
        } else {
            // In the queued branch the current selections are read here, but VisibilityUpdater
            // runs the immediate branch, which reads the combos again when it runs.
            String fixedStorage = (String) storageCombo.getSelectedItem();
            String cropMethod   = (String) cropMethodCombo.getSelectedItem();
            SwingUtilities.invokeLater(new VisibilityUpdater(this, fixedStorage, cropMethod));
        }
    }

    /**
     *  Enables the components when the canopy may be edited
     */
    public void setControlsEnabled(boolean now) {
        // The save permission comes from the inherited model and is read at call time, even in the
        // queued branch.
        boolean canEdit = model.savePermitted();

        if (now) {
            // Inputs are enabled only when all three conditions hold: a canopy exists, it is
            // enabled, and saving is permitted. In every other case each input is disabled and
            // made non-opaque.
            if (canopy != null && canopy.isEnabled() && canEdit) {
                // Each widget is set in its own try block, so a NullPointerException from one of
                // them does not stop the rest from being set.
                try {
                    canopyField.setEnabled(true);
                    canopyField.setOpaque(true);
                } catch (NullPointerException ex0) {
                }

                try {
                    // The storage combo stays disabled here as well; its list has only the fixed
                    // entry.
                    storageCombo.setEnabled(false);
                    storageCombo.setOpaque(true);
                } catch (NullPointerException ex1) {
                }

                try {
                    fixedStorageField.setEnabled(true);
                    fixedStorageField.setOpaque(true);
                } catch (NullPointerException ex2) {
                }

                try {
                    cropMethodCombo.setEnabled(true);
                    cropMethodCombo.setOpaque(true);
                } catch (NullPointerException ex3) {
                }

                try {
                    // A size above 1 means at least one gage besides the none entry at index 0.
                    // With only none in the list, the combo and its chooser button are disabled.
                    if (cropGageCombo.getModel().getSize() > 1) {
                        cropGageCombo.setEnabled(true);
                        cropGageButton.setEnabled(true);
                    } else {
                        cropGageCombo.setEnabled(false);
                        cropGageButton.setEnabled(false);
                    }
                } catch (NullPointerException ex4) {
                }

                try {
                    // The same rule applies to grids, and here it also toggles opacity.
                    if (cropGridCombo.getModel().getSize() > 1) {
                        cropGridCombo.setEnabled(true);
                        cropGridCombo.setOpaque(true);
                        cropGridButton.setEnabled(true);
                    } else {
                        cropGridCombo.setEnabled(false);
                        cropGridCombo.setOpaque(false);
                        cropGridButton.setEnabled(false);
                    }
                } catch (NullPointerException ex5) {
                }

                try {
                    plantUptakeCombo.setEnabled(true);
                    plantUptakeCombo.setOpaque(true);
                } catch (NullPointerException ex6) {
                }
            } else {
                try {
                    canopyField.setEnabled(false);
                    canopyField.setOpaque(false);
                } catch (NullPointerException ex0) {
                }

                try {
                    storageCombo.setEnabled(false);
                    storageCombo.setOpaque(false);
                } catch (NullPointerException ex1) {
                }

                try {
                    fixedStorageField.setEnabled(false);
                    fixedStorageField.setOpaque(false);
                } catch (NullPointerException ex2) {
                }

                try {
                    cropMethodCombo.setEnabled(false);
                    cropMethodCombo.setOpaque(false);
                } catch (NullPointerException ex3) {
                }

                try {
                    cropGageCombo.setEnabled(false);
                    cropGageCombo.setOpaque(false);
                    cropGageButton.setEnabled(false);
                } catch (NullPointerException ex4) {
                }

                try {
                    cropGridCombo.setEnabled(false);
                    cropGridCombo.setOpaque(false);
                    cropGridButton.setEnabled(false);
                } catch (NullPointerException ex5) {
                }

                try {
                    plantUptakeCombo.setEnabled(false);
                    plantUptakeCombo.setOpaque(false);
                } catch (NullPointerException ex6) {
                }
            }
        } else {
            // The queued EnabledStateUpdater later runs the immediate branch, which reads the
            // permission again.
            SwingUtilities.invokeLater(new EnabledStateUpdater(this, canEdit));
        }
    }

    /**
     * Any label other than the fixed one sets NONE. updateFixedStorage runs even without a canopy,
     * and in that case it only detaches the old observer.
     */
    private void setStorageMethod(String method) {
        if (canopy != null) {
            if (method.compareTo(Messages.getString("CDY_StorageMethod_Fixed")) ==
                    0) {
                canopy.setInterceptionMethod(InterceptionCapacityMethod.FIXED);
            } else {
                canopy.setInterceptionMethod(InterceptionCapacityMethod.NONE);
            }
        }

        updateFixedStorage();
    }

    /**
     * The time-series and grid labels set their methods and anything else sets NONE;
     * updateCropController then follows the new crop coefficient model.
     */
    private void setCropMethod(String method) {
        if (canopy != null) {
            if (method.compareTo(Messages.getString("CDY_CropMethod_TimeSeries")) ==
                    0) {
                canopy.setCropCoefficientMethod(CropCoefficientMethod.TIME_SERIES);
            } else if (method.compareTo(Messages.getString(
                    "CDY_CropMethod_GridSeries")) == 0) {
                canopy.setCropCoefficientMethod(CropCoefficientMethod.VARIABLE_GRID);
            } else {
                canopy.setCropCoefficientMethod(CropCoefficientMethod.NONE);
            }
        }

        updateCropController();
    }

    /**
     *  Handles the method combos and the chooser buttons
     *
     *@param  e  The action event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Commands are the strings set on the widgets in buildComponents; an unknown command does
        // nothing.
        if (e.getActionCommand().compareTo("storage_method") == 0) {
            // Choosing a method writes it to the canopy straight away instead of waiting for save.
            setStorageMethod((String) storageCombo.getSelectedItem());
        } else if (e.getActionCommand().compareTo("crop_method") == 0) {
            setCropMethod((String) cropMethodCombo.getSelectedItem());
        } else if (e.getActionCommand().compareTo("select_crop_grid") == 0) {
            // Show the grid chooser
            Map gridMap = new TreeMap(DataUtil.getNameComparator());

            // populate grid map for dialog
            int cropGridComboSize = cropGridCombo.getModel().getSize();

            // Index 0 is the none entry and is skipped. Each other name is looked up as a crop
            // coefficient grid, and its name is mapped to its description, ordered by the name
            // comparator.
            for (int i = 1; i < cropGridComboSize; i++) {
                ParameterGrid aParameterGrid = DataManager.findParameterGrid(
                        (String) cropGridCombo.getModel().getElementAt(i),
                        ParameterGridType.CROP_COEFFICIENT);
                gridMap.put(aParameterGrid.getName(), aParameterGrid.getDescription());
            }

            GridChooserDialog dialog = null;
            // The dialog's owner is found through the panel's ancestors. If the ancestor four
            // levels up is an ExplorerPanel, the application frame is used. If it is a plain
            // JPanel, the component three levels above that is cast to a Frame. Any other ancestor
            // leaves the dialog null, and nothing is shown.
            Component gc = getParent().getParent().getParent().getParent();

            if (gc instanceof ExplorerPanel) {
                dialog = new GridChooserDialog(Hms.hmsFrame(),
                        GridChooserDialog.GRID,
                        cropGridCombo,
                        gridMap);
            } else if (gc instanceof JPanel) {
                Frame f = (Frame) gc.getParent().getParent().getParent();
                dialog = new GridChooserDialog(f, GridChooserDialog.GRID,
                        cropGridCombo,
                        gridMap);
            }

            if (dialog != null)
                dialog.showDialog();

        } else if (e.getActionCommand().compareTo("select_crop_gage") == 0) {
            // Show the gage chooser
            GridChooserDialog dialog;
            Map h = new TreeMap(DataUtil.getNameComparator());

            // populate gage map for dialog
            int cropGageComboSize = cropGageCombo.getModel().getSize();

            // As for grids, the none entry at index 0 is skipped, and each listed name is looked
            // up as a crop coefficient gage and mapped to its description.
            for (int i = 1; i < cropGageComboSize; i++) {
                TimeSeriesGage aGage =
                        DataManager.findTimeSeriesGage(
                        (String) cropGageCombo.getModel().getElementAt(i),
                        TimeSeriesGageType.CROP_COEFFICIENT);
                h.put(aGage.getName(), aGage.getDescription());
            }

            dialog = null;
            Component gc = getParent().getParent().getParent().getParent();

            if (gc instanceof ExplorerPanel) {
                dialog = new GridChooserDialog(Hms.hmsFrame(),
                        GridChooserDialog.GAGE, cropGageCombo, h);
            } else if (gc instanceof JPanel) {
                Frame f = (Frame) gc.getParent().getParent().getParent();
                dialog = new GridChooserDialog(f, GridChooserDialog.GAGE,
                        cropGageCombo, h);
            }
            if (dialog != null)
                dialog.showDialog();
        }
    }

    /** Refreshes the panel when the dynamic canopy's interception, crop coefficient, storage or uptake changes. */
    static class CanopyController extends hms.model.basin.canopy.DynamicCanopyListener {
        private DynamicCanopyPanel panel;

        CanopyController(DynamicCanopyPanel owner, DynamicCanopyPanel panel, CanopyElement canopy) {
            super(canopy);
            this.panel = panel;
        }

        @Override
        public void detach() {
            // After detach the panel reference is null, so any callback that still arrives throws
            // inside its try block and is ignored.
            super.detach();
            panel = null;
        }

        @Override
        public void onInterceptionChanged(InterceptionCapacityModel interception) {
            // The fixed storage observer is rebuilt first so it follows the new interception
            // model; the method, text and visibility changes are then queued.
            try {
                panel.updateFixedStorage();
                panel.updateStorageMethod(false);
                panel.updateFixedStorageName();
                panel.updateVisibility(false);
            } catch (NullPointerException e) {
            }
        }

        @Override
        public void onCropCoefficientChanged(CropCoefficientBase newCrop) {
            try {
                // The crop observer is swapped to the new coefficient model before the method,
                // gage, grid and visibility updates are queued.
                panel.updateCropController();
                panel.updateCropMethod(false);
                panel.updateCropGage(false);
                panel.updateCropGrid(false);
                panel.updateVisibility(false);
            } catch (NullPointerException e) {
            }
        }

        @Override
        public void onStorageRangeChanged(hms.ParameterValue range) {
            try {
                // Only the storage text depends on the range, so only that field is refreshed.
                panel.updateCanopyName();
            } catch (NullPointerException e) {
            }
        }

        @Override
        public void onUptakeChanged(hms.model.basin.canopy.PlantUptake uptake) {
            try {
                panel.updatePlantUptake(false);
            } catch (NullPointerException e) {
            }
        }
    }

    /** Holds the panel's place among the fixed interception model's observers; the model sends no typed events. */
    static class FixedStorageController extends hms.model.basin.canopy.InterceptionObserver {
        FixedStorageController(DynamicCanopyPanel owner, DynamicCanopyPanel panel, FixedInterceptionCapacity model) {
            // Only the superclass registration is done; no panel reference is kept and detach is
            // inherited.
            super(model);
        }
    }

    /** Reloads the crop grid list when a crop coefficient grid is added, removed or renamed. */
    static class GridSeriesController extends hms.model.data.ParameterGridAdapter {
        private DynamicCanopyPanel panel;

        GridSeriesController(DynamicCanopyPanel owner, DynamicCanopyPanel panel, hms.model.data.DataSet grids) {
            super(grids);
            this.panel = panel;
        }

        @Override
        public void detach() {
            super.detach();
            panel = null;
        }

        /**
         * Only crop coefficient grids reload the list, and other grid types are ignored; a
         * NullPointerException, such as one after detach, is swallowed.
         */
        private void gridChanged(ParameterGrid grid) {
            try {
                if (grid.getGridType().equals(ParameterGridType.CROP_COEFFICIENT)) {
                    panel.scheduleCropGridUpdate();
                }
            } catch (NullPointerException e) {
            }
        }

        @Override
        public void onSeriesAdded(ParameterGrid grid) {
            gridChanged(grid);
        }

        @Override
        public void onSeriesRemoved(ParameterGrid grid) {
            gridChanged(grid);
        }

        @Override
        public void onSeriesChanged(String oldName, ParameterGrid grid) {
            gridChanged(grid);
        }
    }

    /** Reloads the crop gage list when a gage is added, removed or renamed. */
    static class TimeSeriesGageController extends hms.model.data.GageListener2 {
        private DynamicCanopyPanel panel;

        TimeSeriesGageController(DynamicCanopyPanel owner, DynamicCanopyPanel panel, hms.model.data.DssProject gages) {
            super(gages);
            this.panel = panel;
        }

        @Override
        public void detach() {
            super.detach();
            panel = null;
        }

        /**
         * Every gage event reloads the list whatever the gage type; populateCropGages keeps only
         * crop coefficient gages.
         */
        private void gageChanged() {
            try {
                panel.scheduleCropGageUpdate();
            } catch (NullPointerException e) {
            }
        }

        @Override
        public void gageAdded(TimeSeriesGage gage) {
            gageChanged();
        }

        @Override
        public void gageRemoved(TimeSeriesGage gage) {
            gageChanged();
        }

        @Override
        public void gageRenamed(String oldName, TimeSeriesGage gage) {
            gageChanged();
        }
    }

    /** Shows the time-series crop coefficient's gage again when it changes. */
    static class TimeSeriesCropController extends hms.model.basin.canopy.CropCoefficientListener {
        private DynamicCanopyPanel panel;

        TimeSeriesCropController(DynamicCanopyPanel owner, DynamicCanopyPanel panel, TimeSeriesCropCoefficient crop) {
            super(crop);
            this.panel = panel;
        }

        @Override
        public void detach() {
            super.detach();
            panel = null;
        }

        @Override
        public void onGageChanged(String gageName) {
            try {
                // updateCropGage reads the gage name again from the canopy, so the argument of
                // this callback does not affect what is shown.
                panel.updateCropGage(false);
            } catch (NullPointerException e) {
            }
        }
    }

    /** Shows the variable-grid crop coefficient's grid again when it changes. */
    static class VariableGridController extends hms.model.basin.canopy.CropCoefficientListener {
        private DynamicCanopyPanel panel;

        VariableGridController(DynamicCanopyPanel owner, DynamicCanopyPanel panel, VariableGridCropCoefficient crop) {
            super(crop);
            this.panel = panel;
        }

        @Override
        public void detach() {
            super.detach();
            panel = null;
        }

        @Override
        public void onGageChanged(String gridName) {
            try {
                // The callback carries the grid name under this signature; updateCropGrid reads
                // the grid name again from the canopy.
                panel.updateCropGrid(false);
            } catch (NullPointerException e) {
            }
        }
    }

    /*
     * The queued updates below run on the event thread and re-read the model there, except the two
     * field texts; each does nothing once the panel is disposed.
     */
    /** Selects the crop gage the canopy now names. */
    static class CropGageSelector implements Runnable {
        final DynamicCanopyPanel panel;

        CropGageSelector(DynamicCanopyPanel panel, String name) {
            this.panel = panel;
        }

        public void run() {
            if (panel.disposed) {
                return;
            }
            // Runs the immediate branch, which reads the gage name from the canopy as it is now.
            panel.updateCropGage(true);
        }
    }

    /** Reloads the crop gage list and its selection. */
    static class CropGageListRefresher implements Runnable {
        final DynamicCanopyPanel panel;

        CropGageListRefresher(DynamicCanopyPanel panel) {
            this.panel = panel;
        }

        public void run() {
            if (panel.disposed) {
                return;
            }
            // The list is rebuilt before selecting, because setting a new model moves the
            // selection to the none entry.
            panel.populateCropGages();
            panel.updateCropGage(true);
        }
    }

    /** Selects the crop grid the canopy now names. */
    static class CropGridSelector implements Runnable {
        final DynamicCanopyPanel panel;

        CropGridSelector(DynamicCanopyPanel panel, String name) {
            this.panel = panel;
        }

        public void run() {
            if (panel.disposed) {
                return;
            }
            panel.updateCropGrid(true);
        }
    }

    /** Reloads the crop grid list and its selection. */
    static class CropGridListRefresher implements Runnable {
        final DynamicCanopyPanel panel;

        CropGridListRefresher(DynamicCanopyPanel panel) {
            this.panel = panel;
        }

        public void run() {
            if (panel.disposed) {
                return;
            }
            // Same order as for gages: new grid list first, then the canopy's grid is selected.
            panel.populateCropGrids();
            panel.updateCropGrid(true);
        }
    }

    /** Selects the crop coefficient method. */
    static class CropMethodUpdater implements Runnable {
        final DynamicCanopyPanel panel;

        CropMethodUpdater(DynamicCanopyPanel panel, CropCoefficientMethod method) {
            this.panel = panel;
        }

        public void run() {
            if (panel.disposed) {
                return;
            }
            panel.updateCropMethod(true);
        }
    }

    /** Shows the canopy storage text read earlier. */
    static class CanopyFieldUpdater implements Runnable {
        final DynamicCanopyPanel panel;
        private final String text;

        CanopyFieldUpdater(DynamicCanopyPanel panel, String name) {
            this.panel = panel;
            this.text = name;
        }

        public void run() {
            if (panel.disposed) {
                return;
            }
            // The text fixed when the update was queued is applied here, not a fresh read from the
            // model.
            panel.canopyField.setInitialText(text);
        }
    }

    /** Shows the fixed storage text read earlier. */
    static class FixedStorageFieldUpdater implements Runnable {
        final DynamicCanopyPanel panel;
        private final String text;

        FixedStorageFieldUpdater(DynamicCanopyPanel panel, String name) {
            this.panel = panel;
            this.text = name;
        }

        public void run() {
            if (panel.disposed) {
                return;
            }
            panel.fixedStorageField.setInitialText(text);
        }
    }

    /** Selects the storage method. */
    static class StorageMethodUpdater implements Runnable {
        final DynamicCanopyPanel panel;

        StorageMethodUpdater(DynamicCanopyPanel panel) {
            this.panel = panel;
        }

        public void run() {
            if (panel.disposed) {
                return;
            }
            panel.updateStorageMethod(true);
        }
    }

    /** Shows a status message. */
    static class StatusTextUpdater implements Runnable {
        final DynamicCanopyPanel panel;
        private final String text;

        StatusTextUpdater(DynamicCanopyPanel panel, String name) {
            this.panel = panel;
            this.text = name;
        }

        public void run() {
            if (panel.disposed) {
                return;
            }
            // setStatus belongs to the base class and does the actual display.
            panel.setStatus(text);
        }
    }

    /** Refreshes every field after the events already queued. */
    static class PanelRefresher implements Runnable {
        final DynamicCanopyPanel panel;

        PanelRefresher(DynamicCanopyPanel panel) {
            this.panel = panel;
        }

        public void run() {
            if (panel.disposed) {
                return;
            }
            // refreshAll queues further updates of its own, so each PanelRefresher leads to a
            // second round of Runnables on the event thread.
            panel.refreshAll();
        }
    }

    /** Enables the inputs as the save permission allows. */
    static class EnabledStateUpdater implements Runnable {
        final DynamicCanopyPanel panel;

        EnabledStateUpdater(DynamicCanopyPanel panel, boolean canEdit) {
            this.panel = panel;
        }

        public void run() {
            if (panel.disposed) {
                return;
            }
            // Runs the immediate branch, which reads the save permission again at this point.
            panel.setControlsEnabled(true);
        }
    }

    /** Shows the rows that the selected methods use. */
    static class VisibilityUpdater implements Runnable {
        final DynamicCanopyPanel panel;

        VisibilityUpdater(DynamicCanopyPanel panel, String fixedStorage, String cropMethod) {
            this.panel = panel;
        }

        public void run() {
            if (panel.disposed) {
                return;
            }
            // The immediate branch reads both combos at this moment to decide which rows to show.
            panel.updateVisibility(true);
        }
    }
}
