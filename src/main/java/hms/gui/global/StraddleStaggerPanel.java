/*
 * Edits a reach's Straddle Stagger routing with two text fields, one for lag and one for duration,
 * below header and element-name rows. The constructor casts the reach's router and calls
 * createComponents, which builds the labels and fields, loads them through refresh, lays out four
 * rows and enables the fields only when the model permits saving. accept reports whether either
 * field changed. applyChanges writes both texts and reloads only when both setters return zero.
 */
package hms.gui.global;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.basin.BasinElementPanelBase;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.routing.StraddleStaggerRouting;
import hms.model.data.DataTypes;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Panel that edits the Straddle Stagger routing of a reach: its lag and its duration.
 */
public class StraddleStaggerPanel extends BasinElementPanelBase {

    /** The routing being edited. */
    protected StraddleStaggerRouting routing;

    protected JLabel elementNameLabel;

    protected ValueField lagField;

    protected ValueField durationField;

    public StraddleStaggerPanel(Reach reach, BasinModel model) {
        super(reach, model);
        // The reach's router is expected to be a StraddleStaggerRouting; the cast fails for any
        // other type.
        routing = (StraddleStaggerRouting) reach.getRouter();
        createComponents();
    }

    @Override
    public boolean accept(ChangeFlags flags) {
        return lagField.isModified() || durationField.isModified();
    }

    @Override
    public void release() {
        super.release();
        routing = null;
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

        JLabel lagLabel = new JLabel(Messages.getString("Global_StraddleStagger_Lag"));
        lagField = new ValueField("", DataTypes.BLOCK_14.getSize());
        JLabel durationLabel = new JLabel(Messages.getString("Global_StraddleStagger_Duration"));
        durationField = new ValueField("", DataTypes.BLOCK_14.getSize());
        // Called here because refresh needs only the two fields just created; calling it before
        // them would hit null fields.
        refresh();

        // Four rows: header, element name, lag and duration.
        TableLayout layout = new TableLayout(4, 2, TableLayout.CENTER, TableLayout.FILL, 3, 0);
        layout.setColWeight(1, 1.0);
        layout.setMargins(12, 4, 4, 4);
        setLayout(layout);

        add(headerLeft);
        add(headerCenter);
        add(nameTitle);
        add(elementNameLabel);
        add(lagLabel);
        add(lagField);
        add(durationLabel);
        add(durationField);

        lagField.setEnabled(model.savePermitted());
        durationField.setEnabled(model.savePermitted());
    }

    @Override
    public void refresh() {
        // The routing reports its lag through getLagValue and its duration through
        // getSpanValue, the forms the global Straddle Stagger table reads them with.
        lagField.setInitialText(routing.getLagValue().isDefined() ? routing.getLagValue().toString() : "");
        // An undefined duration shows as empty text, the same as the lag.
        durationField.setInitialText(routing.getSpanValue().isDefined() ? routing.getSpanValue().toString() : "");
    }

    /** Stores the entered lag and duration; false when either text is rejected. */
    @Override
    public boolean applyChanges() {
        // Both setters always run and their codes are summed: a lag code of 0 and a duration code
        // of 1 give a total of 1, so the method returns false and keeps the typed text.
        int code = routing.setLagValue(lagField.getText());
        code += routing.setSpanValue(durationField.getText());
        if (code == 0) {
            refresh();
        }
        return code == 0;
    }
}
