/*
 * Edits the deficit and constant loss values of one plane in three text fields. The constructor
 * picks the loss rate, and initComponents builds the layout and calls refresh to fill the fields
 * from the model. accept reports pending edits, applyChanges writes the three texts back, and
 * release drops the loss rate reference after the superclass releases.
 */
package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.AbstractBasinPanel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.DeficitConstantLossRate;
import hms.model.data.DataTypes;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Panel that edits the deficit and constant loss of one plane of a subbasin: initial deficit,
 * maximum deficit and constant rate. The global table of all subbasins is DeficitConstantPanel.
 */
public class DeficitConstantLossPanel extends AbstractBasinPanel {

    /** The deficit and constant loss being edited. */
    protected DeficitConstantLossRate method;

    protected JLabel elementNameLabel;

    /** One field per parameter, in the order of the labels. */
    protected ValueField[] fields;

    public DeficitConstantLossPanel(BasinElement2 subbasin, int plane, BasinModel model) {
        super(subbasin, model);
        // Plane 2 selects the second loss rate; any other plane number falls back to the first.
        // The cast assumes that loss rate is a deficit and constant loss.
        method = (DeficitConstantLossRate) (plane == 2 ? subbasin.getLossRate2() : subbasin.getLossRate1());
        initComponents();
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        // The change flags are not read; the panel counts as changed when any one field has an
        // unsaved edit.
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

        String[] labels = { "LDC_InitialDeficit_L", "LDC_MaximumDeficit_L", "LDC_ConstantRate_L" };
        fields = new ValueField[labels.length];

        // Two columns, label and field, with two header rows above one row per parameter, so 3
        // parameters give 5 rows.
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
            // Fields accept input only when the basin model permits saving.
            fields[i].setEnabled(model.savePermitted());
            add(new JLabel(Messages.getString(labels[i])));
            add(fields[i]);
        }
        refresh();
    }

    @Override
    public void refresh() {
        // The order must match the labels, so the constant rate field shows and sets the
        // percolation rate.
        hms.ParameterValue[] values = { method.copyInitialDeficit(), method.copyMaximumDeficit(), method.copyPercolationRate() };
        for (int i = 0; i < values.length; i++) {
            fields[i].setInitialText(values[i].toString());
        }
    }

    /** Stores the entered values; false when any text is rejected. */
    @Override
    public boolean applyChanges() {
        // All three setters run even when an earlier one fails, and their codes are added: codes
        // 0, 1, 0 give 1, so the result is false. The fields are reloaded from the model only on a
        // zero sum, so rejected text stays on screen.
        int code = 0;
        code += method.setInitialDeficitText(fields[0].getText());
        code += method.setMaximumDeficitText(fields[1].getText());
        code += method.setPercolationRateText(fields[2].getText());
        if (code == 0) {
            refresh();
        }
        return code == 0;
    }
}
