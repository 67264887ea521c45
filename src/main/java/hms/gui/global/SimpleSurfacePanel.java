package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.BasinElementPanel2;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.data.DataTypes;
import hms.model.basin.surface.SimpleSurface;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Panel that edits the simple surface of one plane of a subbasin: its initial storage and its
 * maximum storage.
 */
public class SimpleSurfacePanel extends BasinElementPanel2 {

    /** The simple surface being edited. */
    protected SimpleSurface method;

    protected JLabel elementNameLabel;

    /** One field per parameter, in the order of the labels. */
    protected ValueField[] fields;

    public SimpleSurfacePanel(BasinElement2 subbasin, int plane, BasinModel model) {
        super(subbasin, model);
        method = (SimpleSurface) (plane == 2 ? subbasin.getSurface2() : subbasin.getSurface1());
        buildComponents();
    }

    @Override
    protected void applyBasin(BasinElement2 curBasin) {
    }

    @Override
    public void applyName(String name) {
        showName(name);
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
    public void buildComponents() {
        super.buildComponents();
        Font font = getFont();
        Font boldFont = new Font(font.getName(), Font.BOLD, font.getSize());

        JLabel nameTitle = new JLabel(Messages.getString("Element_Name_L"));
        nameTitle.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameTitle.setToolTipText(Messages.getString("Element_Name_TT"));
        nameTitle.setFont(boldFont);
        elementNameLabel = new JLabel(basin.getName());
        elementNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        elementNameLabel.setFont(boldFont);

        String[] labels = { "SSS_InitialStorage_L", "SSS_MaxStorage_L" };
        fields = new ValueField[labels.length];

        TableLayout layout = new TableLayout(labels.length + 2, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
        layout.setColWeight(1, 1.0);
        layout.setMargins(12, 4, 4, 4);
        setLayout(layout);

        add(nameLabel);
        add(nameValue);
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
        hms.ParameterValue[] values = { method.getStorage(), method.getCapacityParameter() };
        for (int i = 0; i < values.length; i++) {
            fields[i].setText(values[i].isDefined() ? values[i].toString() : "");
        }
    }

    /** Stores the entered values; false when any text is rejected. */
    @Override
    public boolean applyChanges() {
        int code = 0;
        code += method.setInitialStorageByName(fields[0].getText());
        code += method.setCapacityByName(fields[1].getText());
        return code == 0;
    }
}
