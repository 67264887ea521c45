/*
 * Edits the two linear-reservoir layers of a basin element's groundwater baseflow: an
 * initial-condition type shared by both layers, and for each layer an initial value, a routing
 * coefficient and a reservoir count. The constructor makes sure layer 1 exists, leaves layer 2
 * null when it is absent, attaches the listeners and then builds the widgets from the current
 * model values. refresh and the schedule methods read the models on the calling thread and pass
 * the resulting values to small Runnable helpers that run later on the Swing thread. Those helpers
 * reach into this panel's package-visible fields, and all of the shown ones except the enabling
 * one return early once release has set closed. commitFields writes the widgets back into the
 * models, creating or dropping layer 2 as it goes, and actionPerformed switches the source type of
 * both layers when the combo-box selection changes.
 */
package hms.gui.basin;

import hms.BaseflowType;
import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.LinearReservoir;
import hms.model.basin.baseflow.SmaGroundwaterBaseflow;
import hms.model.basin.baseflow.SmaGroundwaterTransformMethod;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This defines a panel for editing a linear-reservoir baseflow model as part
 * of a basin model.
 * 
 */
public class BaseflowPanel extends BasePanel implements ActionListener {
    /**
     * Taken from the element in the constructor and set to null by release. The cast in the
     * constructor requires the element's baseflow to be an SmaGroundwaterBaseflow.
     */
    protected SmaGroundwaterBaseflow baseflowModel;

    /**
     * Non-null from the end of the constructor until release, because both the constructor and
     * commitFields create layer 1 when it is missing. Code that uses it therefore does not
     * null-check it.
     */
    protected LinearReservoir layer1Model;

    /**
     * Null whenever the baseflow has no second layer, so every use of it is guarded by a null
     * check. commitFields and refreshLayer2Model re-read it from baseflowModel, and commitFields
     * can also drop it.
     */
    protected LinearReservoir layer2Model;

    protected JLabel elementLabel;

    /**
     * Offers the two localized choices, the F label and the FPA label. Its selection decides which
     * setter commitFields calls for both layers.
     */
    protected ChoiceBox initTypeBox;

    protected ValueField layer1InitField;

    protected FieldLabel layer1InitLabel;

    protected ValueField layer1CoefField;

    protected SpinnerField layer1NumSpinner;

    protected ValueField layer2InitField;

    protected FieldLabel layer2InitLabel;

    protected ValueField layer2CoefField;

    protected SpinnerField layer2NumSpinner;

    private ModelListener2 inputHandler;

    /**
     * Detached at the start of commitFields and replaced by a new listener once the writes are
     * done. release detaches it for good.
     */
    private BaseflowStateListener stateWatcher;

    /**
     * The constructor.
     * 
     * @param baseElement
     *            The element associated with this view.
     * @param model
     *            The basin model with which this element is associated.
     */
    public BaseflowPanel(BasinElement2 baseElement, BasinModel model) {
        super(baseElement, model);
        // A baseflow of any other type makes this cast throw a ClassCastException.
        baseflowModel = (SmaGroundwaterBaseflow) element.getBaseflow();
        layer1Model = (LinearReservoir) baseflowModel.getLayer(1);
        // Layer 1 is created here if it is missing, so createComponents and the helpers can use
        // layer1Model without a null check.
        if (layer1Model == null) {
            layer1Model = (LinearReservoir) baseflowModel.getOrAddLayer(1, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
        }
        // Layer 2 is not created here; it stays null until commitFields finds text in one of its
        // fields.
        layer2Model = (LinearReservoir) baseflowModel.getLayer(2);
        inputHandler = new ModelListener2(this, this, element);
        stateWatcher = new BaseflowStateListener(this, this, baseflowModel);
        // This must run after both layer fields are set, because building the widgets reads their
        // values.
        createComponents();
    }

    /**
     * This tells the parent class whether the view should react to a change in
     * the basin model.
     * 
     * @param changeBag
     *            The change flags from the act.
     * @return true to enable react to the change, false to ignore the change.
     */
    @Override
    public boolean accept(ChangeFlags changeBag) {
        // Returns true only when the change touches element data and at least one of the seven
        // input widgets reports a modification; any other change is ignored.
        if (changeBag.contains(ChangeFlags.ELEMENT_DATA)) {
            if (layer2CoefField.isModified() || layer2InitField.isModified() || layer1InitField.isModified() || layer1CoefField.isModified() || initTypeBox.isModified()
                    || layer1NumSpinner.isModified() || layer2NumSpinner.isModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clean up this view.
     */
    @Override
    public void release() {
        super.release();
        if (inputHandler != null) {
            inputHandler.dispose();
            inputHandler = null;
        }
        if (stateWatcher != null) {
            // Both listeners are removed before the model references are cleared below.
            stateWatcher.detach();
            stateWatcher = null;
        }
        baseflowModel = null;
        // Queued Swing tasks test this flag before they dereference layer1Model, which is set to
        // null right after.
        closed = true;
        layer1Model = null;
        layer2Model = null;
    }

    /** Refresh the layer 2 model reference. */
    final void refreshLayer2Model() {
        // Can leave layer2Model null if the baseflow no longer has a second layer.
        layer2Model = (LinearReservoir) baseflowModel.getLayer(2);
    }

    final void clearLayer2Model() {
        layer2Model = null;
    }

    /**
     * This creates and arranges the GUI components.
     */
    @Override
    public void createComponents() {
        // Call the base class's version.
        super.createComponents();
        Font bf = getFont();
        // A bold copy of the panel font, with the same face and size, used for the element-name
        // row.
        Font bf2 = new Font(bf.getName(), Font.BOLD, bf.getSize());
        JLabel nameL = new JLabel(Messages.getString("Element_Name_L"));
        nameL.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameL.setToolTipText(Messages.getString("Element_Name_TT"));
        nameL.setFont(bf2);
        elementLabel = new JLabel(element.getName());
        elementLabel.setHorizontalAlignment(JLabel.LEADING);
        elementLabel.setFont(bf2);
        //
        // The label and the combo-box.
        //
        JLabel initTypeL = new JLabel(Messages.getString("BLR_InitType_L"));
        initTypeL.setHorizontalTextPosition(SwingConstants.RIGHT);
        initTypeL.setToolTipText(Messages.getString("BLR_InitType_TT"));
        initTypeBox = new ChoiceBox(DataTypes.CHOICE.id());
        // The two choices are sorted by DataUtil's name comparator, so their order depends on the
        // localized text rather than on the order they are added in.
        Vector vec = new Vector();
        String fpaName = Messages.getString("BLR_InitFPA_L");
        String fName = Messages.getString("BLR_InitF_L");
        vec.add(fpaName);
        vec.add(fName);
        Collections.sort(vec, DataUtil.getNameComparator());
        initTypeBox.setModel(new DefaultComboBoxModel(vec));
        // Runs after the model is installed so the selection can be matched to layer 1's source.
        // For a source that is neither BASEFLOW nor FLOW_RATIO, the first sorted entry stays
        // selected.
        syncInitType(true);
        //
        // add this as a listener for selection events in the combo-box.
        //
        initTypeBox.setActionCommand("initial");
        // The listener is added only after the initial selection has been made, so that selection
        // does not reach actionPerformed and rewrite the model source.
        initTypeBox.addActionListener(this);
        String lef;
        String lem;
        String tem;
        lem = Messages.getString("BLR_Layer1Init_L");
        // The units come from the value that matches layer 1's source. For any other source the
        // combo selection decides: the F label picks baseflow units and anything else picks
        // flow-ratio units.
        if (layer1Model.getSource().matches(BaseflowType.BASEFLOW)) {
            lef = lem.concat(" (" + layer1Model.getBaseflowValue().getUnits() + ")");
        } else if (layer1Model.getSource().matches(BaseflowType.FLOW_RATIO)) {
            lef = lem.concat(" (" + layer1Model.getFlowRatioValue().getUnits() + ")");
        } else {
            tem = (String) initTypeBox.getSelectedItem();
            if (tem.compareTo(Messages.getString("BLR_InitF_L")) == 0) {
                lef = lem.concat(" (" + layer1Model.getBaseflowValue().getUnits() + ")");
            } else {
                lef = lem.concat(" (" + layer1Model.getFlowRatioValue().getUnits() + ")");
            }
        }
        layer1InitLabel = new FieldLabel(lef, true);
        layer1InitLabel.setToolTipText(Messages.getString("BLR_Layer1Init_TT"));
        // The field shows the F value only for a BASEFLOW source and the FPA value for any other type; an
        // unset value shows as empty.
        if (layer1Model.getSource().matches(BaseflowType.BASEFLOW)) {
            if (layer1Model.getBaseflowValue().isDefined()) {
                layer1InitField = new ValueField(layer1Model.getBaseflowValue().toString(), DataTypes.BLOCK_14.id());
            } else {
                layer1InitField = new ValueField("", DataTypes.BLOCK_14.id());
            }
        } else {
            if (layer1Model.getFlowRatioValue().isDefined()) {
                layer1InitField = new ValueField(layer1Model.getFlowRatioValue().toString(), DataTypes.BLOCK_14.id());
            } else {
                layer1InitField = new ValueField("", DataTypes.BLOCK_14.id());
            }
        }
        FieldLabel layer1CoefFL = new FieldLabel(Messages.getString("BLR_Layer1Coef_L"), true);
        layer1CoefFL.setToolTipText(Messages.getString("BLR_Layer1Coef_TT"));
        if (layer1Model.getRouteCoefficientValue().isDefined()) {
            layer1CoefField = new ValueField(layer1Model.getRouteCoefficientValue().toString(), DataTypes.BLOCK_14.id());
        } else {
            layer1CoefField = new ValueField("", DataTypes.BLOCK_14.id());
        }
        FieldLabel layer1NumFL = new FieldLabel(Messages.getString("BLR_Layer1Num_L"), false);
        layer1NumFL.setToolTipText(Messages.getString("BLR_Layer1Num_TT"));
        // SpinnerNumberModel requires its start value to lie within its bounds, so a stored count
        // must be between 1 and 99. An undefined count starts the spinner at 1.
        if (layer1Model.getReservoirCount().getValue().isDefined()) {
            int nnum = layer1Model.getReservoirCount().getValue().getIntValue();
            SpinnerNumberModel snm = new SpinnerNumberModel(nnum, 1, 99, 1);
            layer1NumSpinner = new SpinnerField(snm);
        } else {
            SpinnerNumberModel snm = new SpinnerNumberModel(1, 1, 99, 1);
            layer1NumSpinner = new SpinnerField(snm);
        }
        lem = Messages.getString("BLR_Layer2Init_L");
        // The same unit rule as layer 1. When layer 2 is missing or has another source, the units
        // are taken from layer 1's values according to the combo selection.
        if (layer2Model != null && layer2Model.getSource().matches(BaseflowType.BASEFLOW)) {
            lef = lem.concat(" (" + layer2Model.getBaseflowValue().getUnits() + ")");
        } else if (layer2Model != null && layer2Model.getSource().matches(BaseflowType.FLOW_RATIO)) {
            lef = lem.concat(" (" + layer2Model.getFlowRatioValue().getUnits() + ")");
        } else {
            tem = (String) initTypeBox.getSelectedItem();
            if (tem.compareTo(Messages.getString("BLR_InitF_L")) == 0) {
                lef = lem.concat(" (" + layer1Model.getBaseflowValue().getUnits() + ")");
            } else {
                lef = lem.concat(" (" + layer1Model.getFlowRatioValue().getUnits() + ")");
            }
        }
        layer2InitLabel = new FieldLabel(lef, false);
        layer2InitLabel.setToolTipText(Messages.getString("BLR_Layer2Init_TT"));
        // With no layer 2, the initial-value field starts empty; the coefficient field below does
        // the same and the spinner starts at 1.
        if (layer2Model != null && layer2Model.getSource().matches(BaseflowType.BASEFLOW)) {
            if (layer2Model.getBaseflowValue().isDefined()) {
                layer2InitField = new ValueField(layer2Model.getBaseflowValue().toString(), DataTypes.BLOCK_14.id());
            } else {
                layer2InitField = new ValueField("", DataTypes.BLOCK_14.id());
            }
        } else {
            if (layer2Model != null && layer2Model.getFlowRatioValue().isDefined()) {
                layer2InitField = new ValueField(layer2Model.getFlowRatioValue().toString(), DataTypes.BLOCK_14.id());
            } else {
                layer2InitField = new ValueField("", DataTypes.BLOCK_14.id());
            }
        }
        FieldLabel layer2CoefFL = new FieldLabel(Messages.getString("BLR_Layer2Coef_L"), false);
        layer2CoefFL.setToolTipText(Messages.getString("BLR_Layer2Coef_TT"));
        if (layer2Model != null && layer2Model.getRouteCoefficientValue().isDefined()) {
            layer2CoefField = new ValueField(layer2Model.getRouteCoefficientValue().toString(), DataTypes.BLOCK_14.id());
        } else {
            layer2CoefField = new ValueField("", DataTypes.BLOCK_14.id());
        }
        FieldLabel layer2NumFL = new FieldLabel(Messages.getString("BLR_Layer2Num_L"), false);
        layer2NumFL.setToolTipText(Messages.getString("BLR_Layer2Num_TT"));
        if (layer2Model != null && layer2Model.getReservoirCount().getValue().isDefined()) {
            int nnum = layer2Model.getReservoirCount().getValue().getIntValue();
            SpinnerNumberModel snm = new SpinnerNumberModel(nnum, 1, 99, 1);
            layer2NumSpinner = new SpinnerField(snm);
        } else {
            SpinnerNumberModel snm = new SpinnerNumberModel(1, 1, 99, 1);
            layer2NumSpinner = new SpinnerField(snm);
        }
        //
        // Now add them to the layout using constraints.
        //
        TableLayout oyl = new TableLayout(9, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
        oyl.setColumnWidth(0, .75);
        oyl.setColumnWidth(1, .5);
        oyl.setColumnAlignment(0, TableLayout.LEFT);
        oyl.setColumnAlignment(1, TableLayout.FILL);
        oyl.setRowHeight(0, TableLayout.PREFERRED);
        oyl.setRowHeight(1, TableLayout.PREFERRED);
        oyl.setRowHeight(2, TableLayout.PREFERRED);
        oyl.setRowHeight(3, TableLayout.PREFERRED);
        oyl.setRowHeight(4, TableLayout.PREFERRED);
        oyl.setRowHeight(5, TableLayout.PREFERRED);
        oyl.setRowHeight(6, TableLayout.PREFERRED);
        oyl.setRowHeight(7, TableLayout.PREFERRED);
        oyl.setRowHeight(8, TableLayout.PREFERRED);
        oyl.setMargins(12, 4, 4, 4);
        oyl.setHorizontalGap(2);
        oyl.setVerticalGap(4);
        oyl.setCellAlignment(0, 0, TableLayout.CENTER);
        oyl.setCellAlignment(1, 0, TableLayout.CENTER);
        oyl.setCellAlignment(2, 0, TableLayout.CENTER);
        oyl.setCellAlignment(3, 0, TableLayout.CENTER);
        oyl.setCellAlignment(4, 0, TableLayout.CENTER);
        oyl.setCellAlignment(5, 0, TableLayout.CENTER);
        oyl.setCellAlignment(6, 0, TableLayout.CENTER);
        oyl.setCellAlignment(7, 0, TableLayout.CENTER);
        oyl.setCellAlignment(8, 0, TableLayout.CENTER);
        oyl.setCellFill(0, 0, TableLayout.CENTER);
        oyl.setCellAlignment(0, 0, TableLayout.CENTER);
        oyl.setColumnWeight(0, 0d);
        oyl.setColumnWeight(1, 1d);
        setLayout(oyl);
        // The order of the add calls sets where each component lands, so a pair must be inserted
        // or moved together.
        add(basinNameValue);
        add(basinNameLabel);
        add(nameL);
        add(elementLabel);
        add(initTypeL);
        add(initTypeBox);
        add(layer1InitLabel);
        add(layer1InitField);
        add(layer1CoefFL);
        add(layer1CoefField);
        add(layer1NumFL);
        add(layer1NumSpinner);
        add(layer2InitLabel);
        add(layer2InitField);
        add(layer2CoefFL);
        add(layer2CoefField);
        add(layer2NumFL);
        add(layer2NumSpinner);
        // Set element i/o enabled/disabled based on permission.
        setFieldsEnabled(true);
    }

    /**
     * Set the enabled flags on the components editable by the user according to
     * the permissions for saving a change.
     * 
     * @param init
     *            If true, the flags are set directly; otherwise the change is
     *            queued on the Swing thread.
     */
    public void setFieldsEnabled(boolean init) {
        // The save permission is read once, on the calling thread. When init is false, that value
        // is handed to the queued task.
        boolean si = basin.savePermitted();
        if (init) {
            if (si) {
                initTypeBox.setEnabled(true);
                layer1InitField.setEnabled(true);
                layer1CoefField.setEnabled(true);
                layer1NumSpinner.setEnabled(true);
                layer2InitField.setEnabled(true);
                layer2CoefField.setEnabled(true);
                layer2NumSpinner.setEnabled(true);
            } else {
                initTypeBox.setEnabled(false);
                layer1InitField.setEnabled(false);
                layer1CoefField.setEnabled(false);
                layer1NumSpinner.setEnabled(false);
                layer2InitField.setEnabled(false);
                layer2CoefField.setEnabled(false);
                layer2NumSpinner.setEnabled(false);
            }
        } else {
            SwingUtilities.invokeLater(new FieldsEnabledUpdater4(this, si));
        }
    }

    /**
     * This sets the initial-type choice box to match the layer-1 model.
     * 
     * @param init
     *            If true, the choice box is set directly; otherwise the change
     *            is queued on the Swing thread.
     */
    private void syncInitType(boolean init) {
        if (init) {
            String tem = (String) initTypeBox.getSelectedItem();
            // The selection and the saved item change only when layer 1's source is BASEFLOW or
            // FLOW_RATIO and the box does not already show the matching label.
            if (layer1Model.getSource().matches(BaseflowType.BASEFLOW) && tem.compareTo(Messages.getString("BLR_InitF_L")) != 0) {
                initTypeBox.setSelectedItem(Messages.getString("BLR_InitF_L"));
                initTypeBox.setSavedItem(Messages.getString("BLR_InitF_L"));
            } else if (layer1Model.getSource().matches(BaseflowType.FLOW_RATIO) && tem.compareTo(Messages.getString("BLR_InitFPA_L")) != 0) {
                initTypeBox.setSelectedItem(Messages.getString("BLR_InitFPA_L"));
                initTypeBox.setSavedItem(Messages.getString("BLR_InitFPA_L"));
            }
        } else {
            // The source is read now, so the queued selector applies the type the model had when
            // this call was made.
            boolean isBaseflow = layer1Model.getSource().matches(BaseflowType.BASEFLOW);
            SwingUtilities.invokeLater(new InitTypeSelector(this, isBaseflow));
        }
    }

    /**
     * Queues a refresh of the layer-1 initial-value label and field on the
     * Swing thread.
     */
    final void scheduleLayer1Refresh() {
        SwingUtilities.invokeLater(new Layer1LabelRefresher(this));
    }

    final void scheduleLayer1Labels() {
        SwingUtilities.invokeLater(new UpdateLayerTitle(this));
    }

    /**
     * Queues an update with the given text on the Swing thread.
     */
    @Override
    public void setInitMessage(String label) {
        SwingUtilities.invokeLater(new SetLabelText(this, label));
    }

    /**
     * This refreshes the display for a model change.
     */
    @Override
    public void refresh() {
        //
        // Update the data fields.
        //
        syncInitType(false);
        // invokeLater runs tasks in the order they were queued, so these updates reach the widgets
        // in the order they are called here, after the init-type update.
        scheduleLayer1Refresh();
        scheduleLayer1Coef();
        scheduleLayer1Spinner();
        scheduleLayer1Labels();
        scheduleLayer2Coef();
        scheduleLayer2Spinner();
    }

    /** Select the appropriate value for layer-2 spinner, and set it. */
    final void scheduleLayer2Spinner() {
        // Schedule the spinner.
        if (layer2Model != null && layer2Model.getReservoirCount().getValue().isDefined()) {
            int nnum = layer2Model.getReservoirCount().getValue().getIntValue();
            Integer inum = new Integer(nnum);
            SwingUtilities.invokeLater(new SetSliderValue2(this, inum));
        } else {
            Integer inum = new Integer(1);
            SwingUtilities.invokeLater(new SetSpinnerValue(this, inum));
        }
    }

    /** Select the appropriate text for layer-2 coefficient, and set it. */
    final void scheduleLayer2Coef() {
        String aum;
        // An empty string is queued when layer 2 is missing or its coefficient is undefined.
        if (layer2Model != null && layer2Model.getRouteCoefficientValue().isDefined()) {
            aum = layer2Model.getRouteCoefficientValue().toString();
        } else {
            aum = "";
        }
        SwingUtilities.invokeLater(new SetFieldText(this, aum));
    }

    /** Select the appropriate value for layer-1 spinner, and set it. */
    final void scheduleLayer1Spinner() {
        // An undefined layer-1 count is shown as 1, the spinner's minimum.
        if (layer1Model.getReservoirCount().getValue().isDefined()) {
            int nnum = layer1Model.getReservoirCount().getValue().getIntValue();
            Integer inum = new Integer(nnum);
            SwingUtilities.invokeLater(new SetInputValue(this, inum));
        } else {
            Integer inum = new Integer(1);
            SwingUtilities.invokeLater(new LayerSpinnerUpdater(this, inum));
        }
    }

    /** Select the appropriate text for layer-1 coefficient, and set it. */
    final void scheduleLayer1Coef() {
        String coewt;
        // The text is built on the calling thread; LayerCoefUpdater only writes it into the field.
        if (layer1Model.getRouteCoefficientValue().isDefined()) {
            coewt = layer1Model.getRouteCoefficientValue().toString();
        } else {
            coewt = "";
        }
        SwingUtilities.invokeLater(new LayerCoefUpdater(this, coewt));
    }

    /**
     * This writes the values of the input fields into the layer models,
     * creating or removing layer 2 as needed.
     * 
     * @return true if every value was accepted, false otherwise.
     */
    @Override
    public boolean commitFields() {
        // The state listener is removed before any model writes and a new one is attached after
        // them, including when a value is rejected.
        if (stateWatcher != null) {
            stateWatcher.detach();
            stateWatcher = null;
        }
        // Each setter returns 0 when it accepts its text, so any non-zero code below marks the
        // commit as failed.
        boolean rech = true;
        int ip1 = 0;
        int ip2 = 0;
        int cf1 = 0;
        int cf2 = 0;
        int nn1 = 0;
        int nn2 = 0;
        //
        // See whether we need to create layer 1.
        //
        layer1Model = (LinearReservoir) baseflowModel.getLayer(1);
        if (layer1Model == null) {
            layer1Model = (LinearReservoir) baseflowModel.getOrAddLayer(1, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
        }
        //
        // Update the layer-1 variables.
        //
        String itrm = (String) this.initTypeBox.getSelectedItem();
        // The FPA selection stores the text as a flow ratio; any other selection stores it as a
        // baseflow. Layer 2 below follows the same choice.
        if (itrm.compareTo(Messages.getString("BLR_InitFPA_L")) == 0) {
            ip1 = layer1Model.setFlowRatioFromString(layer1InitField.getText());
        } else {
            ip1 = layer1Model.setBaseflowFromString(layer1InitField.getText());
        }
        cf1 = layer1Model.setRouteCoefficientFromString(layer1CoefField.getText());
        Integer inum = (Integer) layer1NumSpinner.getValue();
        // The spinner's Integer is converted to text so the count goes through the same string
        // setter as the other values.
        nn1 = layer1Model.setReservoirCountFromString(inum.toString());
        //
        // Create or remove layer 2 as needed.
        //
        layer2Model = (LinearReservoir) baseflowModel.getLayer(2);
        // Layer 2 is dropped only when both its initial-value and coefficient fields are empty,
        // and its spinner is not considered in this test. For example, an empty initial value with
        // a coefficient of "0.5" keeps or creates layer 2, and the empty initial value is then
        // passed to its setter.
        if (layer2InitField.getText().length() < 1 && layer2CoefField.getText().length() < 1) {
            if (layer2Model != null) {
                baseflowModel.removeLayer(2);
                layer2Model = null;
            }
        } else {
            if (layer2Model == null) {
                layer2Model = (LinearReservoir) baseflowModel.getOrAddLayer(2, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
            }
        }
        if (layer2Model != null) {
            if (itrm.compareTo(Messages.getString("BLR_InitFPA_L")) == 0) {
                ip2 = layer2Model.setFlowRatioFromString(layer2InitField.getText());
            } else {
                ip2 = layer2Model.setBaseflowFromString(layer2InitField.getText());
            }
            cf2 = layer2Model.setRouteCoefficientFromString(layer2CoefField.getText());
            Integer num = (Integer) layer2NumSpinner.getValue();
            nn2 = layer2Model.setReservoirCountFromString(num.toString());
        }
        stateWatcher = new BaseflowStateListener(this, this, baseflowModel);
        // Every setter has already run, so accepted values stay stored even when another field
        // fails. A single non-zero code, such as a rejected layer-2 coefficient, makes the method
        // return false.
        if (ip1 != 0 || ip2 != 0 || cf1 != 0 || nn1 != 0 || cf2 != 0 || nn2 != 0) {
            rech = false;
        }
        return rech;
    }

    /**
     * This is called when the user changes the initial-condition type in the
     * combo box.
     * 
     * @param e
     *            The action event fired by the interface.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the combo box's "initial" command is handled; other events are ignored.
        if (e.getActionCommand().equals("initial")) {
            String itrm = (String) this.initTypeBox.getSelectedItem();
            if (itrm.compareTo(Messages.getString("BLR_InitFPA_L")) == 0) {
                // Both layers always share the source type, and layer 2 is updated only if it
                // exists.
                layer1Model.setSource(BaseflowType.FLOW_RATIO);
                if (layer2Model != null) {
                    layer2Model.setSource(BaseflowType.FLOW_RATIO);
                }
            } else {
                layer1Model.setSource(BaseflowType.BASEFLOW);
                if (layer2Model != null) {
                    layer2Model.setSource(BaseflowType.BASEFLOW);
                }
            }
            // The label and field for layer 1 are redrawn later so they show the value and units
            // for the new source.
            scheduleLayer1Refresh();
            scheduleLayer1Labels();
            // Records the new choice as the saved one after the model has already been changed.
            initTypeBox.setSavedItem(itrm);
        }
    }
}
