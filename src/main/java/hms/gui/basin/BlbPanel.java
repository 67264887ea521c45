/*
 * Builds a two-column form over the subbasin's nonlinear Boussinesq baseflow and keeps it in step
 * with the model in both directions. The constructor casts the subbasin's baseflow and fills every
 * field from it. Only then does it create the forwarder, so model events cannot reach a half-built
 * form. Model-driven updates go through refresh and the update methods. These read values at once
 * but write the widgets later on the Swing thread, and each write is guarded by closed. A change
 * in either type combo box reaches the model at once through actionPerformed, while typed values
 * reach it only in applyChanges.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.NonlinearBoussinesqBaseflow;
import hms.model.data.DataTypes;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Panel that edits the nonlinear Boussinesq baseflow of a subbasin: the initial type (discharge or
 * discharge per area) and its value, the threshold type (flow or ratio to peak) and its value, the
 * characteristic length, conductivity and porosity. Only the chosen initial and threshold values
 * are applied, since each of the method's setters also chooses its mode.
 */
public class BlbPanel extends BasePanel implements ActionListener {

    /** The nonlinear Boussinesq baseflow being edited. */
    protected NonlinearBoussinesqBaseflow baseflow;
    protected ChoiceBox initFCombo;
    protected FieldLabel initLabel;
    protected ValueField initValueField;
    protected ChoiceBox thresholdTypeCombo;
    protected FieldLabel thresholdLabel;
    protected ValueField thresholdValueField;
    protected ValueField firstField = new ValueField();
    protected ValueField secondField = new ValueField();

    /** Characteristic length, conductivity and porosity fields, in that order. */
    protected ValueField[] fields;

    /**
     * Passes baseflow events on to this panel. It is created last in the constructor and detached
     * in release.
     */
    private BaseflowForwarder forwarder;

    public BlbPanel(BasinElement2 subbasin, BasinModel model) {
        super(subbasin, model);
        // The cast requires the subbasin's baseflow to be nonlinear Boussinesq; any other method
        // throws ClassCastException here.
        baseflow = (NonlinearBoussinesqBaseflow) subbasin.getBaseflow();
        createComponents();
        forwarder = new BaseflowForwarder(this, this, baseflow);
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        // Reports whether any of the seven editable widgets differs from its saved state, and
        // writes nothing to the model. A combo box whose type was just changed reports unmodified,
        // since actionPerformed resets its saved item.
        boolean modified = initFCombo.isModified() || initValueField.isModified() || thresholdTypeCombo.isModified() || thresholdValueField.isModified();
        for (int i = 0; i < fields.length; i++) {
            modified |= fields[i].isModified();
        }
        return modified;
    }

    @Override
    public void release() {
        super.release();
        // The null check lets release run a second time without failing.
        if (forwarder != null) {
            forwarder.detach();
            forwarder = null;
        }
        // Setting closed makes every update already queued on the Swing thread return without
        // touching the widgets or the now-null baseflow.
        closed = true;
        baseflow = null;
    }

    @Override
    public void createComponents() {
        super.createComponents();
        Font font = getFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());

        JLabel nameTitle = new JLabel(Messages.getString("Element_Name_L"));
        nameTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameTitle.setToolTipText(Messages.getString("Element_Name_TT"));
        nameTitle.setFont(boldFont);
        JLabel elementNameLabel = new JLabel(element.getName());
        elementNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        elementNameLabel.setFont(boldFont);

        initFCombo = new ChoiceBox(new String[] { Messages.getString("BLB_InitF_L"), Messages.getString("BLB_InitFPA_L") });
        // With init true the saved item is written directly. The action listener is added only
        // afterwards, so this setup selection does not fire actionPerformed and write a mode back
        // to the model.
        applyFlowRatioMode(true);
        initFCombo.setActionCommand("initial");
        initFCombo.addActionListener(this);
        initLabel = new FieldLabel("", true);
        initValueField = new ValueField("", DataTypes.BLOCK_14.getSize());
        thresholdTypeCombo = new ChoiceBox(new String[] { Messages.getString("BLB_Thresh_Flow"), Messages.getString("BLB_Thresh_Ratio") });
        setThresholdType(true);
        thresholdTypeCombo.setActionCommand("threshold");
        thresholdTypeCombo.addActionListener(this);
        thresholdLabel = new FieldLabel("", true);
        thresholdValueField = new ValueField("", DataTypes.BLOCK_14.getSize());

        String[] labels = { "BNL_Length_L", "BNL_Conductivity_L", "BNL_Porosity_L" };
        hms.ParameterValue[] values = { baseflow.getCharacteristicLengthValue(), baseflow.getHydraulicConductivityValue(), baseflow.getPorosityValue() };
        fields = new ValueField[labels.length];

        // Rows are labels.length + 6 = 9: basin name, element name, initial type, initial value,
        // threshold type, threshold value and the three parameter fields, with two widgets per
        // row.
        TableLayout layout = new TableLayout(labels.length + 6, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
        layout.setColWeight(1, 1.0);
        layout.setMargins(12, 4, 4, 4);
        setLayout(layout);

        add(basinNameLabel);
        add(basinNameValue);
        add(nameTitle);
        add(elementNameLabel);
        add(new JLabel(Messages.getString("BLB_InitType_L")));
        add(initFCombo);
        add(initLabel);
        add(initValueField);
        add(new JLabel(Messages.getString("BLB_ThreshType_L")));
        add(thresholdTypeCombo);
        add(thresholdLabel);
        add(thresholdValueField);
        for (int i = 0; i < labels.length; i++) {
            // An undefined parameter shows as empty text rather than in its string form.
            fields[i] = new ValueField(values[i].isDefined() ? values[i].toString() : "", DataTypes.BLOCK_14.getSize());
            add(new FieldLabel(Messages.getString(labels[i]), true));
            add(fields[i]);
        }
        // All seven inputs follow the basin's save permission, while the labels stay enabled.
        boolean enabled = basin.savePermitted();
        initFCombo.setEnabled(enabled);
        initValueField.setEnabled(enabled);
        thresholdTypeCombo.setEnabled(enabled);
        thresholdValueField.setEnabled(enabled);
        for (int i = 0; i < fields.length; i++) {
            fields[i].setEnabled(enabled);
        }
        // BaseflowInitUpdater runs at once here instead of being queued as in updateBaseflowInit.
        // The threshold is also shown directly, so the form is filled before the constructor
        // returns.
        new BaseflowInitUpdater(this).run();
        showThresholdValue();
    }

    @Override
    public void refresh() {
        // Each call reads the model now and queues its widget writes with invokeLater.
        applyFlowRatioMode(false);
        setThresholdType(false);
        updateCharacteristicLength();
        updateHydraulicConductivity();
        updatePorosity();
    }

    /** Selects the initial type of the method, at once or queued on the Swing thread. */
    void applyFlowRatioMode(boolean init) {
        if (init) {
            initFCombo.setSelectedItem(Messages.getString(baseflow.isFlowRatioMode() ? "BLB_InitFPA_L" : "BLB_InitF_L"));
            initFCombo.setSavedItem(initFCombo.getSelectedItem());
        } else {
            // The boolean handed to InitFSelectionUpdater is true when the method is not in flow
            // ratio mode. updateBaseflowInit queues its task after this one, so the selection
            // changes before the value.
            SwingUtilities.invokeLater(new InitFSelectionUpdater(this, !baseflow.isFlowRatioMode()));
            updateBaseflowInit();
        }
    }

    /** Selects the threshold type of the method, at once or queued on the Swing thread. */
    void setThresholdType(boolean init) {
        // The item is chosen on the calling thread, so the queued task shows the mode as it was at
        // this call; for example, peak mode selects the ratio entry.
        String item = Messages.getString(baseflow.isPeakMode() ? "BLB_Thresh_Ratio" : "BLB_Thresh_Flow");
        if (init) {
            thresholdTypeCombo.setSelectedItem(item);
            thresholdTypeCombo.setSavedItem(item);
        } else {
            SwingUtilities.invokeLater(() -> {
                if (!closed) {
                    thresholdTypeCombo.setSelectedItem(item);
                    thresholdTypeCombo.setSavedItem(item);
                }
            });
            // This is queued after the selection task, so the threshold label and value are
            // refreshed after the combo box.
            updateThresholdValue();
        }
    }

    void updateBaseflowInit() {
        SwingUtilities.invokeLater(new BaseflowInitUpdater(this));
    }

    void updateThresholdValue() {
        SwingUtilities.invokeLater(() -> {
            if (!closed) {
                showThresholdValue();
            }
        });
    }

    /** Shows the label and value of the threshold the method's peak mode uses. */
    private void showThresholdValue() {
        // isPeakMode picks both the value and the label. Only the flow label gets a units suffix
        // such as " (units)"; the ratio label gets none.
        hms.ParameterValue value = baseflow.isPeakMode() ? baseflow.getThresholdRatioValue() : baseflow.getThresholdFlowValue();
        thresholdLabel.setLabelText(baseflow.isPeakMode() ? Messages.getString("BLB_Thresh_RatioValue_L")
                : Messages.getString("BLB_Thresh_FlowValue_L") + " (" + value.getUnits() + ")");
        thresholdValueField.setInitialText(value.isDefined() ? value.toString() : "");
    }

    void updateCharacteristicLength() {
        setFieldLater(fields[0], baseflow.getCharacteristicLengthValue());
    }

    void updateHydraulicConductivity() {
        setFieldLater(fields[1], baseflow.getHydraulicConductivityValue());
    }

    void updatePorosity() {
        setFieldLater(fields[2], baseflow.getPorosityValue());
    }

    private void setFieldLater(ValueField field, hms.ParameterValue value) {
        // The text is taken from the model now. Only the widget write waits, and it is skipped
        // once the panel has closed.
        String text = value.isDefined() ? value.toString() : "";
        SwingUtilities.invokeLater(() -> {
            if (!closed) {
                field.setInitialText(text);
            }
        });
    }

    /** Stores the entered values, the initial and threshold values under their chosen types; false when any text is rejected. */
    @Override
    public boolean applyChanges() {
        // Each of the five setters runs whatever the earlier ones return, and their codes are
        // summed. For example, results 0, 0, 1, 0, 0 give code 1 and a false result.
        int code = 0;
        // The combo box's current selection, not the model's mode, picks which setter receives the
        // initial value text; the threshold below is chosen the same way.
        if (Messages.getString("BLB_InitFPA_L").equals(initFCombo.getSelectedItem())) {
            code += baseflow.setFlowRatioText(initValueField.getText());
        } else {
            code += baseflow.setInitialBaseflowText(initValueField.getText());
        }
        if (Messages.getString("BLB_Thresh_Ratio").equals(thresholdTypeCombo.getSelectedItem())) {
            code += baseflow.setThresholdRatioText(thresholdValueField.getText());
        } else {
            code += baseflow.setThresholdFlowText(thresholdValueField.getText());
        }
        code += baseflow.setCharacteristicLengthText(fields[0].getText());
        code += baseflow.setHydraulicConductivityText(fields[1].getText());
        code += baseflow.setPorosityText(fields[2].getText());
        return code == 0;
    }

    /** A change of the initial or threshold type sets the method's mode and shows its value. */
    @Override
    public void actionPerformed(ActionEvent event) {
        // A type choice is written to the model's mode at once, without waiting for applyChanges.
        if (event.getActionCommand().equals("initial")) {
            baseflow.setFlowRatioMode(Messages.getString("BLB_InitFPA_L").equals(initFCombo.getSelectedItem()));
            initFCombo.setSavedItem(initFCombo.getSelectedItem());
        } else if (event.getActionCommand().equals("threshold")) {
            baseflow.setPeakMode(Messages.getString("BLB_Thresh_Ratio").equals(thresholdTypeCombo.getSelectedItem()));
            thresholdTypeCombo.setSavedItem(thresholdTypeCombo.getSelectedItem());
        }
    }
}
