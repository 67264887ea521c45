/*
 * Edits a diversion whose diverter is a pump diverter, using two stage-flow table choice boxes and
 * an embedded pump editor laid out in a two-column grid. The constructor casts the diverter and
 * then calls initComponents, which creates the controls, adds them in label-then-control order and
 * calls refresh to load the diverter's current table names as initial selections. accept reports
 * whether anything is pending. applyChanges checks the pump values, writes both table names and
 * refreshes only when every step returns zero. release lets the superclass and the pump editor
 * clean up before dropping the diverter reference.
 */
package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.BasinElementPanel4;
import hms.gui.basin.PumpEditor;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.PumpDiverter;
import hms.model.basin.hydraulics.HeadDischargePump;
import hms.model.basin.hydraulics.OutflowControlType;
import hms.model.data.PairedDataType;

import javax.swing.JLabel;

/**
 * Panel that edits the pump diversion of a diversion element: the stage-discharge table of the
 * diverter, the optional tailwater table and the pump itself, the head-discharge pump (the one
 * kind a pump diverter builds) in the reservoir's pump editor.
 */
public class PumpPanel extends BasinElementPanel4 {

    /**
     * One no-table entry heads both lists; NameChoices converts between it and the diverter's
     * stored names in refresh and applyChanges.
     */
    private static final String NONE = Messages.getString("DPU_Table_None");

    /** The pump diverter being edited. */
    protected PumpDiverter method;

    protected ChoiceBox diverterCombo;
    protected ChoiceBox tailwaterCombo;
    protected PumpEditor pumpEditor;

    public PumpPanel(Diversion diversion, BasinModel model) {
        super(diversion, model);
        method = (PumpDiverter) diversion.getDiverter();
        initComponents();
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        // Because || short-circuits, pumpEditor.accept(flags) runs only when neither combo reports
        // a modification.
        return diverterCombo.isModified() || tailwaterCombo.isModified() || pumpEditor.accept(flags);
    }

    @Override
    public void release() {
        super.release();
        pumpEditor.release();
        method = null;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        diverterCombo = new ChoiceBox(NameChoices.tables(PairedDataType.STAGE_FLOW_TABLE, NONE));
        tailwaterCombo = new ChoiceBox(NameChoices.tables(PairedDataType.STAGE_FLOW_TABLE, NONE));
        // Both combos stay read-only unless the basin model permits saving.
        diverterCombo.setEnabled(model.savePermitted());
        tailwaterCombo.setEnabled(model.savePermitted());
        // Each time the panel is built, this calls the diverter's setOutflowControl for the
        // head-discharge type and casts the result to HeadDischargePump for the pump editor.
        pumpEditor = new PumpEditor((HeadDischargePump) method.setOutflowControl(OutflowControlType.HEAD_DISCHARGE_PUMP));

        TableLayout layout = new TableLayout(4, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
        layout.setColWeight(1, 1.0);
        layout.setMargins(12, 4, 4, 4);
        setLayout(layout);
        add(headerLeft);
        add(headerCenter);
        add(new JLabel(Messages.getString("DPU_DiverterTable_L")));
        add(diverterCombo);
        add(new JLabel(Messages.getString("DPU_TailwaterTable_L")));
        add(tailwaterCombo);
        add(new JLabel(Messages.getString("DPU_Pump_L")));
        add(pumpEditor);
        refresh();
    }

    @Override
    public void refresh() {
        diverterCombo.setInitialSelection(NameChoices.choice(method.getDiverterTableName(), NONE));
        tailwaterCombo.setInitialSelection(NameChoices.choice(method.getTailwaterTableName(), NONE));
    }

    /** Stores the selected tables and the pump's values; false when the diverter rejects one. */
    @Override
    public boolean applyChanges() {
        // A failed pump check adds 1, and each table setter adds its own code, so any nonzero
        // total means failure. All three steps always run: valid pump values (0) with a diverter
        // table code of 1 give a total of 1, so the method returns false and skips refresh.
        int code = pumpEditor.checkValues() ? 0 : 1;
        code += method.setDiverterTableName(NameChoices.name(diverterCombo.getSelectedItem(), NONE));
        code += method.setTailwaterTableName(NameChoices.name(tailwaterCombo.getSelectedItem(), NONE));
        if (code == 0) {
            refresh();
        }
        return code == 0;
    }
}
