package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.BasePanel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.DataTypes;
import hms.model.basin.baseflow.NonlinearBoussinesqBaseflow;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Panel that edits the nonlinear Boussinesq baseflow of a subbasin: initial discharge or ratio,
 * threshold flow or ratio, characteristic length, conductivity and porosity.
 */
public class BoussinesqPanel extends BasePanel {

    /** The nonlinear Boussinesq baseflow being edited. */
    protected NonlinearBoussinesqBaseflow method;

    protected JLabel elementNameLabel;

    /** One field per parameter, in the order of the labels. */
    protected ValueField[] fields;

    public BoussinesqPanel(BasinElement2 subbasin, BasinModel model) {
        super(subbasin, model);
        method = (NonlinearBoussinesqBaseflow) subbasin.getBaseflow();
        createComponents();
    }

    @Override
    public boolean accept(ChangeFlags flags) {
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

        String[] labels = { "BNL_InitialDischarge_L", "BNL_InitialRatio_L", "BNL_ThresholdFlow_L", "BNL_ThresholdRatio_L", "BNL_Length_L", "BNL_Conductivity_L", "BNL_Porosity_L" };
        fields = new ValueField[labels.length];

        TableLayout layout = new TableLayout(labels.length + 2, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
        layout.setColWeight(1, 1.0);
        layout.setMargins(12, 4, 4, 4);
        setLayout(layout);

        add(basinNameLabel);
        add(basinNameValue);
        add(nameTitle);
        add(elementNameLabel);
        for (int i = 0; i < labels.length; i++) {
            fields[i] = new ValueField("", DataTypes.BLOCK_14.getSize());
            fields[i].setEnabled(basin.savePermitted());
            add(new JLabel(Messages.getString(labels[i])));
            add(fields[i]);
        }
        refresh();
    }

    @Override
    public void refresh() {
        hms.ParameterValue[] values = { method.getInitialBaseflowValue(), method.getFlowRatioValue(), method.getThresholdFlowValue(), method.getThresholdRatioValue(), method.getCharacteristicLengthValue(), method.getHydraulicConductivityValue(), method.getPorosityValue() };
        for (int i = 0; i < values.length; i++) {
            fields[i].setText(values[i].isDefined() ? values[i].toString() : "");
        }
    }

    /** Stores the entered values; false when any text is rejected. */
    @Override
    public boolean applyChanges() {
        int code = 0;
        code += method.setInitialBaseflowText(fields[0].getText());
        code += method.setFlowRatioText(fields[1].getText());
        code += method.setThresholdFlowText(fields[2].getText());
        code += method.setThresholdRatioText(fields[3].getText());
        code += method.setCharacteristicLengthText(fields[4].getText());
        code += method.setHydraulicConductivityText(fields[5].getText());
        code += method.setPorosityText(fields[6].getText());
        return code == 0;
    }
}
