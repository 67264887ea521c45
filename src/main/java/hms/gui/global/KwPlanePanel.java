package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.BasinElementPanel3;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.DataTypes;
import hms.model.basin.transform.PlaneParameters;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Panel that edits one plane of the kinematic wave transform of a subbasin: length, slope,
 * roughness, area percentage and routing steps.
 */
public class KwPlanePanel extends BasinElementPanel3 {

    /** The kinematic wave plane being edited. */
    protected PlaneParameters method;

    protected JLabel elementNameLabel;

    /** One field per parameter, in the order of the labels. */
    protected ValueField[] fields;

    public KwPlanePanel(BasinElement2 subbasin, int plane, BasinModel model) {
        super(subbasin, model);
        method = (PlaneParameters) ((hms.model.basin.transform.KinematicWaveTransform) subbasin.getTransform()).getPlane(plane);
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

        String[] labels = { "Global_KWaveTransform_Length_SI", "Global_KWaveTransform_Slope_SI", "Global_KWaveTransform_Roughness", "Global_KWaveTransform_Area", "Global_KWaveTransform_RoutingSteps" };
        fields = new ValueField[labels.length];

        TableLayout layout = new TableLayout(labels.length + 2, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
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
        refresh();
    }

    @Override
    public void refresh() {
        hms.ParameterValue[] values = { method.getFirst(), method.getSecond(), method.getThird(), method.getFourth(), method.getFifth() };
        for (int i = 0; i < values.length; i++) {
            fields[i].setText(values[i].isDefined() ? values[i].toString() : "");
        }
    }

    /** Stores the entered values; false when any text is rejected. */
    @Override
    public boolean applyChanges() {
        int code = 0;
        code += method.setFirstByName(fields[0].getText());
        code += method.setSecondByName(fields[1].getText());
        code += method.setThirdByName(fields[2].getText());
        code += method.setFourthByName(fields[3].getText());
        code += method.setFifthByName(fields[4].getText());
        return code == 0;
    }
}
