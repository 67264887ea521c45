/*
 * Edits the soil moisture accounting loss of one subbasin plane as fourteen text fields below two
 * header rows. The labels array, the fields array, the values array in refresh and the parse calls
 * in applyChanges share one index order, so index i in each refers to the same parameter. The
 * constructor picks the plane's loss method and calls initComponents, which builds the rows and
 * then calls refresh. applyChanges parses every field, sums the codes and reloads the fields only
 * on full success.
 */
package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.AbstractBasinPanel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.SoilMoistureAccount2;
import hms.model.data.DataTypes;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Panel that edits the soil moisture accounting loss of one plane of a subbasin: the initial
 * storages, the soil infiltration, storage, tension and percolation, and the storage, percolation
 * and routing coefficient of both groundwater layers, and the percent impervious area.
 */
public class SoilMoistureLossPanel extends AbstractBasinPanel {

    /** The soil moisture accounting loss being edited. */
    protected SoilMoistureAccount2 method;

    protected JLabel elementNameLabel;

    /** One field per parameter, in the order of the labels. */
    protected ValueField[] fields;

    public SoilMoistureLossPanel(BasinElement2 subbasin, int plane, BasinModel model) {
        super(subbasin, model);
        // Plane 2 selects the second loss rate; any other value, including 0, selects the first.
        // Either one must be a SoilMoistureAccount2.
        method = (SoilMoistureAccount2) (plane == 2 ? subbasin.getLossRate2() : subbasin.getLossRate1());
        initComponents();
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        // Returns true at the first modified field and false when none is modified.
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
    public void initComponents() {
        super.initComponents();
        Font font = getFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());

        JLabel nameTitle = new JLabel(Messages.getString("Element_Name_L"));
        nameTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameTitle.setToolTipText(Messages.getString("Element_Name_TT"));
        nameTitle.setFont(boldFont);
        elementNameLabel = new JLabel(basin.getName());
        elementNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        elementNameLabel.setFont(boldFont);

        // Reordering this list would mismatch labels and values: indices 0–12 pair with the
        // getters in refresh and the parse calls in applyChanges, and index 13 is the percent
        // impervious area.
        String[] labels = { "LSM_SoilInitial_L", "LSM_Gw1Initial_L", "LSM_Gw2Initial_L", "LSM_SoilInfil_L",
                "LSM_SoilCapacity_L", "LSM_SoilTension_L", "LSM_SoilPerc_L", "LSM_Gw1Capacity_L", "LSM_Gw1Perc_L",
                "LSM_Gw1Route_L", "LSM_Gw2Capacity_L", "LSM_Gw2Perc_L", "LSM_Gw2Route_L", "LAM_Imperv_L" };
        fields = new ValueField[labels.length];

        // 14 labels + 2 gives 16 rows: the inherited title row, the element name row, then one row
        // per parameter.
        TableLayout layout = new TableLayout(labels.length + 2, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
        layout.setColWeight(1, 1.0);
        layout.setMargins(12, 4, 4, 4);
        setLayout(layout);

        add(nameTitleLabel);
        add(nameLabel);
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
        hms.ParameterValue[] values = { method.getSoilInitialValue(), method.getGw1InitialValue(),
                method.getGw2InitialValue(), method.getSoilInfilValue(), method.getSoilCapacityValue(),
                method.getSoilTensionValue(), method.getSoilPercValue(), method.getGw1CapacityValue(),
                method.getGw1PercValue(), method.getGw1RouteValue(), method.getGw2CapacityValue(),
                method.getGw2PercValue(), method.getGw2RouteValue(), method.getPercentImpervious() };
        for (int i = 0; i < values.length; i++) {
            fields[i].setInitialText(values[i].toString());
        }
    }

    /** Stores the entered values; false when any text is rejected. */
    @Override
    public boolean applyChanges() {
        // Every parse runs even after a failure, so accepted values are stored while a rejection
        // makes the sum nonzero. For example, if field 5 returns 1 and all others return 0, the
        // code is 1, the method returns false and refresh does not overwrite the typed text.
        int code = 0;
        code += method.parseSoilInitial(fields[0].getText());
        code += method.parseGw1Initial(fields[1].getText());
        code += method.parseGw2Initial(fields[2].getText());
        code += method.parseSoilInfil(fields[3].getText());
        code += method.parseSoilCapacity(fields[4].getText());
        code += method.parseSoilTension(fields[5].getText());
        code += method.parseSoilPerc(fields[6].getText());
        code += method.parseGw1Capacity(fields[7].getText());
        code += method.parseGw1Perc(fields[8].getText());
        code += method.parseGw1Route(fields[9].getText());
        code += method.parseGw2Capacity(fields[10].getText());
        code += method.parseGw2Perc(fields[11].getText());
        code += method.parseGw2Route(fields[12].getText());
        // The last field goes through setPercentImpervious instead of a parse method, but its code
        // is summed the same way.
        code += method.setPercentImpervious(fields[13].getText());
        if (code == 0) {
            refresh();
        }
        return code == 0;
    }
}
