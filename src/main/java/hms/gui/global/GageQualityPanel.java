/*
 * Lets the user pick a concentration gage for each of nine water quality constituents of a source.
 * initComponents lays out a header row and nine label-and-choice rows, then refresh selects the
 * stored gage names. applyChanges writes all nine names back and reloads the choices.
 */
package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.DataEditorPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.SourceComponent;
import hms.model.basin.waterquality.GageWaterQuality;
import hms.model.data.TimeSeriesGageType;

import javax.swing.JLabel;

/**
 * Panel that edits the gage water quality of a source: the concentration gage of each of the nine
 * constituents.
 */
public class GageQualityPanel extends DataEditorPanel {

    private static final String NONE = Messages.getString("SQS_Gage_None");

    /** The gage quality being edited. */
    protected GageWaterQuality quality;

    /** One gage choice per constituent, in the order of the labels. */
    protected ChoiceBox[] gageCombos;

    public GageQualityPanel(SourceComponent source, BasinModel model) {
        super(source, model);
        // The cast assumes the source's computation source is a gage water quality.
        quality = (GageWaterQuality) source.findComputationSource();
        initComponents();
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        // The flags are not read; any modified choice counts as a change.
        for (int i = 0; i < gageCombos.length; i++) {
            if (gageCombos[i].isModified()) {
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
        String[] labels = { "SQS_Nitrite_L", "SQS_Nitrate_L", "SQS_Ammonia_L", "SQS_OrganicNitrogen_L",
                "SQS_OrganicPhos_L", "SQS_InorganicPhos_L", "SQS_DissolvedOxygen_L", "SQS_CarbonBod_L",
                "SQS_ChlorophyllA_L" };
        gageCombos = new ChoiceBox[labels.length];

        // One header row plus one row per constituent, so 9 labels give 10 rows.
        TableLayout layout = new TableLayout(labels.length + 1, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
        layout.setColWeight(1, 1.0);
        layout.setMargins(12, 4, 4, 4);
        setLayout(layout);
        add(headerLeft);
        add(headerCenter);
        for (int i = 0; i < labels.length; i++) {
            // Each row gets its own choice list of concentration gages, built with the NONE text.
            gageCombos[i] = new ChoiceBox(NameChoices.gages(TimeSeriesGageType.CONCENTRATION, NONE));
            gageCombos[i].setEnabled(model.savePermitted());
            add(new JLabel(Messages.getString(labels[i])));
            add(gageCombos[i]);
        }
        refresh();
    }

    @Override
    public void refresh() {
        // The order here must match the labels and the indexes used by applyChanges; index 6, for
        // example, is dissolved oxygen in all three.
        String[] names = { quality.getNitriteName(), quality.getNitrateName(), quality.getAmmoniaName(),
                quality.getOrganicNitrogenName(), quality.getOrganicPhosphorusName(),
                quality.getInorganicPhosphorusName(), quality.getDissolvedOxygenName(),
                quality.getCarbonBodName(), quality.getChlorophyllAName() };
        for (int i = 0; i < names.length; i++) {
            gageCombos[i].setInitialSelection(NameChoices.choice(names[i], NONE));
        }
    }

    /** Stores the selected gages. */
    @Override
    public boolean applyChanges() {
        // The setters' results are not read, so this always returns true.
        quality.setNitriteName(selected(0));
        quality.setNitrateName(selected(1));
        quality.setAmmoniaName(selected(2));
        quality.setOrganicNitrogenName(selected(3));
        quality.setOrganicPhosphorusName(selected(4));
        quality.setInorganicPhosphorusName(selected(5));
        quality.setDissolvedOxygenName(selected(6));
        quality.setCarbonBodName(selected(7));
        quality.setChlorophyllAName(selected(8));
        // Reloads the choices from the stored names after writing them.
        refresh();
        return true;
    }

    private String selected(int i) {
        // Maps the chosen item back to a gage name, with the NONE text standing for the empty
        // choice.
        return NameChoices.name(gageCombos[i].getSelectedItem(), NONE);
    }
}
