/*
 * Erosion editor panel for a subbasin whose erosion is build-up and wash-off. It lays out a name
 * row, nine value fields and a gradation curve choice in two columns. refresh copies the method's
 * values into the fields, and applyChanges writes the field text back and sums the setters' result
 * codes. accept reports whether any field or the curve choice was modified. The constructor casts
 * the subbasin's erosion and builds the components, which ends with a refresh.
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
import hms.model.basin.sediment.BuildUpWashOff;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Panel that edits the build-up and wash-off erosion of a subbasin: initial time, half build-up
 * time, maximum solids, curb density, wash-off coefficient, street sweeping, distribution exponent and
 * gradation curve.
 */
public class BuildupWashoffPanel extends ErosionEditor {

    /** The build-up and wash-off erosion being edited. */
    protected BuildUpWashOff method;

    protected JLabel elementNameLabel;

    /** One field per parameter, in the order of the labels. */
    protected ValueField[] fields;

    /**
     * Passed to NameChoices both when the curve choice is filled and when it is read back.
     */
    private static final String NO_CURVE = Messages.getString("Global_ErosionBuildWash_TableNoName");

    /** The gradation curve that splits the load into grades. */
    protected ChoiceBox curveCombo;

    public BuildupWashoffPanel(BasinElement2 subbasin, BasinModel model) {
        super(subbasin, model);
        // The cast requires the subbasin's erosion to be build-up and wash-off. method must be set
        // before createComponents, whose final refresh reads it.
        method = (BuildUpWashOff) subbasin.getErosion();
        createComponents();
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        // Any modified field, or a modified curve choice, counts as a change.
        for (int i = 0; i < fields.length; i++) {
            if (fields[i].isModified()) {
                return true;
            }
        }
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

        // unit system 1 uses the English labels, as the global editor's headers do
        String units = element.getUnitSystem() == 1 ? "_En" : "_SI";
        // Only the max solids, curb density and wash-off coefficient labels take the unit suffix.
        // Field i pairs with value i in refresh and setter i in applyChanges, so all three orders
        // must match.
        String[] labels = { "Global_ErosionBuildWash_InitialTime", "Global_ErosionBuildWash_TimeHalf", "Global_ErosionBuildWash_MaxSolids" + units, "Global_ErosionBuildWash_CurbDensity" + units, "Global_ErosionBuildWash_WashCoeff" + units, "Global_ErosionBuildWash_UrbanInterval", "Global_ErosionBuildWash_SweepFrac", "Global_ErosionBuildWash_SweepEff", "Global_ErosionBuildWash_DistributionExponent" };
        fields = new ValueField[labels.length];

        // Two header cells, the name row, one row per label and the curve row give labels.length +
        // 3 = 12 rows of two cells. Column 1 takes the spare width.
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
            // Fields and the curve choice accept input only when the basin model permits saving.
            fields[i].setEnabled(model.savePermitted());
            add(new JLabel(Messages.getString(labels[i])));
            add(fields[i]);
        }
        curveCombo = new ChoiceBox(NameChoices.tables(PairedDataType.DIAMETER_PERCENT_TABLE, NO_CURVE));
        curveCombo.setEnabled(model.savePermitted());
        add(new JLabel(Messages.getString("Global_ErosionBuildWash_GradationCurve")));
        add(curveCombo);
        refresh();
    }

    @Override
    public void refresh() {
        hms.ParameterValue[] values = { method.getInitialTime(), method.getHalfBuildUpTime(), method.getMaxSolids(), method.getCurbDensity(), method.getWashOffCoefficient(), method.getSweepInterval(), method.getSweepingPortion(), method.getSweepingEfficiency(), method.getExponent() };
        for (int i = 0; i < values.length; i++) {
            // Undefined values show as empty text.
            fields[i].setText(values[i].isDefined() ? values[i].toString() : "");
        }
        curveCombo.setInitialSelection(NameChoices.choice(method.getErosionData().getCurveName(), NO_CURVE));
    }

    /** Stores the entered values; false when any text is rejected. */
    @Override
    public boolean applyChanges() {
        int code = 0;
        code += method.setInitialTime(fields[0].getText());
        code += method.setHalfBuildUpTime(fields[1].getText());
        code += method.setMaxSolids(fields[2].getText());
        code += method.setCurbDensity(fields[3].getText());
        code += method.setWashOffCoefficient(fields[4].getText());
        code += method.setSweepInterval(fields[5].getText());
        code += method.setSweepingPortion(fields[6].getText());
        code += method.setSweepingEfficiency(fields[7].getText());
        code += method.setExponent(fields[8].getText());
        code += method.getErosionData().setCurveName(NameChoices.name(curveCombo.getSelectedItem(), NO_CURVE));
        // Every setter runs even after one fails. The result is true only when the codes sum to
        // zero.
        return code == 0;
    }
}
