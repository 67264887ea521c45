/*
 * Edits the nine constant concentrations of a source's uniform water quality. The constructor
 * takes the quality object, initComponents builds a label and field grid and ends by calling
 * refresh to load the current values, accept reports whether any field was edited, and
 * applyChanges writes every field back. Four sequences share one index order: the labels, the
 * fields, the values in refresh and the setters in applyChanges.
 */
package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.DataEditorPanel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.SourceComponent;
import hms.model.basin.waterquality.UniformWaterQuality;
import hms.model.data.DataTypes;

import javax.swing.JLabel;

/**
 * Panel that edits the uniform water quality of a source: one constant concentration for each of
 * the nine constituents.
 */
public class UniformQualityPanel extends DataEditorPanel {

    /** The uniform quality being edited. */
    protected UniformWaterQuality quality;

    /** One field per constituent, in the order of the labels. */
    protected ValueField[] fields;

    public UniformQualityPanel(SourceComponent source, BasinModel model) {
        super(source, model);
        // The cast requires the source's computation source to be a UniformWaterQuality, or the
        // constructor throws ClassCastException.
        quality = (UniformWaterQuality) source.findComputationSource();
        // quality must be assigned before this call, because initComponents ends with refresh,
        // which reads every getter of quality.
        initComponents();
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        // The flags are not consulted. The panel counts as changed as soon as any one field
        // reports a modification.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isModified()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void release() {
        super.release();
        quality = null;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        String[] labels = { "SQC_Nitrite_L", "SQC_Nitrate_L", "SQC_Ammonia_L", "SQC_OrganicNitrogen_L",
                "SQC_OrganicPhos_L", "SQC_InorganicPhos_L", "SQC_DissolvedOxygen_L", "SQC_CarbonBod_L",
                "SQC_ChlorophyllA_L" };
        fields = new ValueField[labels.length];

        // One row more than there are labels leaves room for the header pair, giving ten rows of
        // two columns.
        TableLayout layout = new TableLayout(labels.length + 1, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
        layout.setColWeight(1, 1.0);
        layout.setMargins(12, 4, 4, 4);
        setLayout(layout);
        add(headerLeft);
        add(headerCenter);
        for (int i = 0; i < labels.length; i++) {
            fields[i] = new ValueField("", DataTypes.BLOCK_14.getSize());
            // The fields stay read-only when the model does not permit saving.
            fields[i].setEnabled(model.savePermitted());
            add(new JLabel(Messages.getString(labels[i])));
            add(fields[i]);
        }
        refresh();
    }

    @Override
    public void refresh() {
        hms.ParameterValue[] values = { quality.getNitrite(), quality.getNitrate(), quality.getAmmonia(),
                quality.getOrganicNitrogen(), quality.getOrganicPhosphorus(), quality.getInorganicPhosphorus(),
                quality.getDissolvedOxygen(), quality.getCarbonBod(), quality.getChlorophyllA() };
        for (int i = 0; i < values.length; i++) {
            // values[i] must match the label order in initComponents, or a concentration lands in
            // the wrong constituent's field.
            fields[i].setInitialText(values[i].toString());
        }
    }

    /** Stores the entered concentrations; false when any text is rejected. */
    @Override
    public boolean applyChanges() {
        // All nine setters run even after one fails, and their return codes are summed into code.
        int code = 0;
        code += quality.setNitrite(fields[0].getText());
        code += quality.setNitrate(fields[1].getText());
        code += quality.setAmmonia(fields[2].getText());
        code += quality.setOrganicNitrogen(fields[3].getText());
        code += quality.setOrganicPhosphorus(fields[4].getText());
        code += quality.setInorganicPhosphorus(fields[5].getText());
        code += quality.setDissolvedOxygen(fields[6].getText());
        code += quality.setCarbonBod(fields[7].getText());
        code += quality.setChlorophyllA(fields[8].getText());
        // The fields are reloaded only on success, so rejected text stays on screen for the user
        // to correct.
        if (code == 0) {
            refresh();
        }
        return code == 0;
    }
}
