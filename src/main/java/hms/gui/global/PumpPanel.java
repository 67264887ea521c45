package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.BasinElementPanel4;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.PumpDiverter;
import hms.model.data.PairedDataType;

import javax.swing.JLabel;

/**
 * Panel that edits the pump diversion of a diversion element: the stage-discharge table of the
 * diverter and the optional tailwater table.
 */
public class PumpPanel extends BasinElementPanel4 {

    private static final String NONE = Messages.getString("DPU_Table_None");

    /** The pump diverter being edited. */
    protected PumpDiverter method;

    protected ChoiceBox diverterCombo;
    protected ChoiceBox tailwaterCombo;

    public PumpPanel(Diversion diversion, BasinModel model) {
        super(diversion, model);
        method = (PumpDiverter) diversion.getDiverter();
        initComponents();
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        return diverterCombo.isModified() || tailwaterCombo.isModified();
    }

    @Override
    public void release() {
        super.release();
        method = null;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        diverterCombo = new ChoiceBox(NameChoices.tables(PairedDataType.STAGE_FLOW_TABLE, NONE));
        tailwaterCombo = new ChoiceBox(NameChoices.tables(PairedDataType.STAGE_FLOW_TABLE, NONE));
        diverterCombo.setEnabled(model.savePermitted());
        tailwaterCombo.setEnabled(model.savePermitted());

        TableLayout layout = new TableLayout(3, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
        layout.setColWeight(1, 1.0);
        layout.setMargins(12, 4, 4, 4);
        setLayout(layout);
        add(headerLeft);
        add(headerCenter);
        add(new JLabel(Messages.getString("DPU_DiverterTable_L")));
        add(diverterCombo);
        add(new JLabel(Messages.getString("DPU_TailwaterTable_L")));
        add(tailwaterCombo);
        refresh();
    }

    @Override
    public void refresh() {
        diverterCombo.setInitialSelection(NameChoices.choice(method.getDiverterTableName(), NONE));
        tailwaterCombo.setInitialSelection(NameChoices.choice(method.getTailwaterTableName(), NONE));
    }

    /** Stores the selected tables; false when the diverter rejects one. */
    @Override
    public boolean applyChanges() {
        int code = method.setDiverterTableName(NameChoices.name(diverterCombo.getSelectedItem(), NONE));
        code += method.setTailwaterTableName(NameChoices.name(tailwaterCombo.getSelectedItem(), NONE));
        if (code == 0) {
            refresh();
        }
        return code == 0;
    }
}
