package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.BasePanel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.DataTypes;
import hms.model.basin.baseflow.MonthlyConstantBaseflow;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Panel that edits the monthly constant baseflow of a subbasin: one baseflow value for each month.
 */
public class MonthlyBaseflowPanel extends BasePanel {

    /** The monthly constant baseflow being edited. */
    protected MonthlyConstantBaseflow method;

    protected JLabel elementNameLabel;

    /** One field per parameter, in the order of the labels. */
    protected ValueField[] fields;

    public MonthlyBaseflowPanel(BasinElement2 subbasin, BasinModel model) {
        super(subbasin, model);
        method = (MonthlyConstantBaseflow) subbasin.getBaseflow();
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

        String[] labels = { "Global_ConstantMonthly_Jan_SI", "Global_ConstantMonthly_Feb_SI", "Global_ConstantMonthly_March_SI", "Global_ConstantMonthly_April_SI", "Global_ConstantMonthly_May_SI", "Global_ConstantMonthly_June_SI", "Global_ConstantMonthly_July_SI", "Global_ConstantMonthly_Aug_SI", "Global_ConstantMonthly_Sep_SI", "Global_ConstantMonthly_Oct_SI", "Global_ConstantMonthly_Nov_SI", "Global_ConstantMonthly_Dec_SI" };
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
        hms.ParameterValue[] values = new hms.ParameterValue[fields.length];
        for (int month = 0; month < values.length; month++) {
            values[month] = method.getMonthlyRate(month);
        }
        for (int i = 0; i < values.length; i++) {
            fields[i].setText(values[i].isDefined() ? values[i].toString() : "");
        }
    }

    /** Stores the entered values; false when any text is rejected. */
    @Override
    public boolean applyChanges() {
        int code = 0;
        for (int month = 0; month < fields.length; month++) {
            code += method.setMonthFromString(month, fields[month].getText());
        }
        return code == 0;
    }
}
