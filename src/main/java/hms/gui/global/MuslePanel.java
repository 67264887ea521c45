/*
 * Edits the MUSLE erosion of a subbasin: six numeric factors plus the name of a diameter percent
 * table used as the gradation curve. The constructor casts the subbasin's erosion and builds the
 * form, which refresh then fills. The curve choice comes from NameChoices, with a none entry
 * first; an empty stored name maps to that entry and back. accept also counts an edited curve
 * choice. applyChanges adds the curve setter's code to the six field codes.
 */
package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.ErosionEditor;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.DataTypes;
import hms.model.data.PairedDataType;
import hms.model.basin.sediment.MusleErosion;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Panel that edits the MUSLE erosion of a subbasin: erodibility, topographic factor, cover
 * factor, practice factor, threshold flow, distribution exponent and gradation curve.
 */
public class MuslePanel extends ErosionEditor {

    /** The MUSLE erosion being edited. */
    protected MusleErosion method;

    protected JLabel elementNameLabel;

    /** One field per parameter, in the order of the labels. */
    protected ValueField[] fields;

    /**
     * The text of the none entry, read once when the class loads; it also serves as the key for
     * mapping between an empty stored name and the selection.
     */
    private static final String NO_CURVE = Messages.getString("Global_ErosionMuscle_TableNoName");

    /** The gradation curve that splits the load into grades. */
    protected ChoiceBox curveCombo;

    public MuslePanel(BasinElement2 subbasin, BasinModel model) {
        super(subbasin, model);
        // Throws ClassCastException when the subbasin's erosion is not MUSLE.
        method = (MusleErosion) subbasin.getErosion();
        createComponents();
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isModified()) {
                return true;
            }
        }
        // The curve choice is checked only when no field was modified.
        return curveCombo.isModified();
    }

    @Override
    public void release() {
        super.release();
        method = null;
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
        elementNameLabel = new JLabel(element.getName());
        elementNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        elementNameLabel.setFont(boldFont);

        // unit system 1 uses the English label, as the global editor's header does
        String threshold = element.getUnitSystem() == 1 ? "Global_ErosionMusle_Threshold_En" : "Global_ErosionMusle_Threshold_SI";
        // Index order here matches refresh and applyChanges: 0 erodibility, 1 topographic, 2
        // cover, 3 practice, 4 threshold, 5 exponent.
        String[] labels = { "Global_ErosionMusle_Erodibility", "Global_ErosionMusle_Topographic", "Global_ErosionMusle_Cover", "Global_ErosionMusle_FarmingPractice", threshold, "Global_ErosionMusle_DistributionExponent" };
        fields = new ValueField[labels.length];

        // Six labels give nine rows: header, name, six parameters, then the curve row.
        TableLayout layout = new TableLayout(labels.length + 3, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
        layout.setColWeight(1, 1.0);
        layout.setMargins(12, 4, 4, 4);
        setLayout(layout);

        add(headerLeft);
        add(headerCenter);
        add(nameTitle);
        add(elementNameLabel);
        for (int i = 0; i < labels.length; i++) {
            fields[i] = new ValueField("", DataTypes.BLOCK_14.getSize());
            fields[i].setEnabled(model.savePermitted());
            add(new JLabel(Messages.getString(labels[i])));
            add(fields[i]);
        }
        // Options are the names of the diameter percent tables found now, sorted, with the none
        // entry inserted at index 0.
        curveCombo = new ChoiceBox(NameChoices.tables(PairedDataType.DIAMETER_PERCENT_TABLE, NO_CURVE));
        curveCombo.setEnabled(model.savePermitted());
        add(new JLabel(Messages.getString("Global_ErosionMusle_GradationCurve")));
        add(curveCombo);
        refresh();
    }

    @Override
    public void refresh() {
        // Same order as the labels, so values[i] lands in fields[i].
        hms.ParameterValue[] values = { method.getSoilErodibility(), method.getLengthSlopeFactor(), method.getCoverManagementFactor(), method.getErosionControlFactor(), method.getFlowRateThreshold(), method.getExponent() };
        for (int i = 0; i < values.length; i++) {
            fields[i].setText(values[i].isDefined() ? values[i].toString() : "");
        }
        // A null or empty stored curve name selects the none entry.
        curveCombo.setInitialSelection(NameChoices.choice(method.getErosionData().getCurveName(), NO_CURVE));
    }

    /** Stores the entered values; false when any text is rejected. */
    @Override
    public boolean applyChanges() {
        int code = 0;
        code += method.setSoilErodibility(fields[0].getText());
        code += method.setLengthSlopeFactor(fields[1].getText());
        code += method.setCoverManagementFactor(fields[2].getText());
        code += method.setErosionControlFactor(fields[3].getText());
        code += method.setFlowRateThreshold(fields[4].getText());
        code += method.setExponent(fields[5].getText());
        // Selecting the none entry stores an empty name, so the mapping round-trips with refresh.
        code += method.getErosionData().setCurveName(NameChoices.name(curveCombo.getSelectedItem(), NO_CURVE));
        return code == 0;
    }
}
