/*
 * Edit panel for a reach whose router is a MuskingumRoute. It shows the element name and three
 * editable route parameters in a five-row, two-column table: K with its units, X, and a subreach
 * step count. The constructor casts the router and attaches two listeners before building the
 * components. Model events reach the refresh methods, which read values on the calling thread and
 * queue setter runnables on the Swing event thread. commitValues writes the field text back to the
 * route, and release detaches both listeners and raises the closed flag that the queued setters
 * check.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;
import hms.model.basin.routing.MuskingumRoute;
import hms.model.data.DataTypes;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class BasinEditPanel extends BasinElementPanelBase {
    public BasinEditPanel(Reach reach, BasinModel basinModel) {
        super(reach, basinModel);
        // The cast throws ClassCastException if the reach's router is not a MuskingumRoute. It
        // must come before buildComponents, which reads routing for the initial values and the K
        // units.
        routing = (MuskingumRoute) element.getRouter();
        changeListener = new ElementChangeListener(this, this, element);
        routingListener = new BasinRoutingAdapter(this, this, routing);
        buildComponents();
    }

    /**
     * release sets this to null, so refresh and commitValues, which dereference it, must not run
     * after release.
     */
    protected MuskingumRoute routing;
    protected JLabel nameLabel;
    /**
     * Holds the K text, or an empty string when K is undefined.
     */
    protected ValueField upstreamField;
    /**
     * Holds the X text, or an empty string when X is undefined.
     */
    protected ValueField downstreamField;
    /**
     * Step-count spinner whose model allows 1 to 99 in steps of 1.
     */
    protected SpinnerField subreachSpinner;
    private ElementChangeListener changeListener;
    private BasinRoutingAdapter routingListener;

    @Override
    public boolean accept(ChangeFlags changeFlags) {
        // Only a DATA change can be accepted, and only while at least one of the three editors
        // reports a modification. Every other flag set returns false.
        if (changeFlags.contains(ChangeFlags.DATA)) {
            if (upstreamField.isModified() || subreachSpinner.isModified() || downstreamField.isModified())
                return true;
            return false;
        }
        return false;
    }

    @Override
    public void release() {
        super.release();
        // Each listener is detached once and then nulled, so a repeated release skips these steps.
        if (changeListener != null) {
            changeListener.detach();
            changeListener = null;
        }
        if (routingListener != null) {
            routingListener.detach();
            routingListener = null;
        }
        routing = null;
        // Set last; runnables already on the event queue see it and return without touching the
        // fields.
        closed = true;
    }

    @Override
    public void buildComponents() {
        super.buildComponents();
        final Font font = getFont();
        // Bold variant of the panel font with the same name and size, shared by both name labels.
        final Font font_1 = new Font(font.getName(), Font.BOLD, font.getSize());
        final JLabel nameLabel_1 = new JLabel(Messages.getString("Element_Name_L"));
        nameLabel_1.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameLabel_1.setToolTipText(Messages.getString("Element_Name_TT"));
        nameLabel_1.setFont(font_1);
        nameLabel = new JLabel(element.getName());
        nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel.setFont(font_1);
        // The K caption gets the units in parentheses appended, so a caption c with units u yields
        // "c (u)".
        final String string = Messages.getString("HMU_K_L").concat(new StringBuilder(" (").append(routing.getKValue().getUnits()).append(")").toString());
        final hms.gui.widgets.FieldLabel upstreamLabel = new hms.gui.widgets.FieldLabel(string, true);
        upstreamLabel.setToolTipText(Messages.getString("HMU_K_TT"));
        // An undefined K shows an empty field. Both K and X fields take their width from the
        // DataTypes.BLOCK_14 size.
        if (routing.getKValue().isDefined())
            upstreamField = new ValueField(routing.getKValue().toString(), DataTypes.BLOCK_14.getSize());
        else upstreamField = new ValueField("", DataTypes.BLOCK_14.getSize());

        final hms.gui.widgets.FieldLabel downstreamLabel = new hms.gui.widgets.FieldLabel(Messages.getString("HMU_X_L"), true);
        downstreamLabel.setToolTipText(Messages.getString("HMU_X_TT"));
        if (routing.getXValue().isDefined())
            downstreamField = new ValueField(routing.getXValue().toString(), DataTypes.BLOCK_14.getSize());
        else downstreamField = new ValueField("", DataTypes.BLOCK_14.getSize());

        final hms.gui.widgets.FieldLabel subreachLabel = new hms.gui.widgets.FieldLabel(Messages.getString("HMU_Subreach_L"), false);
        subreachLabel.setToolTipText(Messages.getString("HMU_Subreach_TT"));
        // A defined count below 2, such as 0 or -3, is shown as 1, the spinner minimum. A stored
        // count above 99 makes the SpinnerNumberModel constructor throw IllegalArgumentException,
        // because the value must lie between min and max.
        if (routing.getStepsValue().isDefined()) {
            int steps = 1;
            if (routing.getStepsValue().getIntValue() > 1) steps = routing.getStepsValue().getIntValue();
            subreachSpinner = new SpinnerField(new SpinnerNumberModel(steps, 1, 99, 1));
        } else subreachSpinner = new SpinnerField(new SpinnerNumberModel(1, 1, 99, 1));

        // Five rows (header, name, K, X, steps) by two columns (label, editor). The add calls
        // below fill the cells row by row.
        final TableLayout tableLayout = new TableLayout(5, 2, TableLayout.FILL, TableLayout.CENTER, 3, 0);
        tableLayout.setColumnWidth(0, 0.75D);
        tableLayout.setColumnWidth(1, 0.5D);
        tableLayout.setColumnAlignment(0, TableLayout.RIGHT);
        tableLayout.setColumnAlignment(1, TableLayout.LEFT);
        tableLayout.setRowAlignment(0, TableLayout.CENTER);
        tableLayout.setRowAlignment(1, TableLayout.CENTER);
        tableLayout.setRowAlignment(2, TableLayout.CENTER);
        tableLayout.setRowAlignment(3, TableLayout.CENTER);
        tableLayout.setRowAlignment(4, TableLayout.CENTER);
        tableLayout.setMargins(12, 4, 4, 4);
        tableLayout.setHorizontalGap(2);
        tableLayout.setVerticalGap(4);
        tableLayout.setCellHorizontalAlignment(0, 0, TableLayout.LEFT);
        tableLayout.setCellHorizontalAlignment(1, 0, TableLayout.LEFT);
        tableLayout.setCellHorizontalAlignment(2, 0, TableLayout.LEFT);
        tableLayout.setCellHorizontalAlignment(3, 0, TableLayout.LEFT);
        tableLayout.setCellHorizontalAlignment(4, 0, TableLayout.LEFT);
        tableLayout.setCellVerticalAlignment(0, 0, TableLayout.LEFT);
        tableLayout.setCellAlignment(0, 0, TableLayout.LEFT);
        // Weight 0 on the label column sends any extra width to the editor column.
        tableLayout.setColumnWeight(0, 0.0D);
        tableLayout.setColumnWeight(1, 1.0D);
        setLayout(tableLayout);
        // headerLabel and headerCenter are inherited and must already exist, which is why
        // super.buildComponents runs first.
        add(headerLabel);
        add(headerCenter);
        add(nameLabel_1);
        add(nameLabel);
        add(upstreamLabel);
        add(upstreamField);
        add(downstreamLabel);
        add(downstreamField);
        add(subreachLabel);
        add(subreachSpinner);
        setFieldsEnabled(true);
    }

    /**
     * Both paths set all three editors to model.savePermitted(); the flag only chooses timing.
     * true applies it at once on the calling thread, while false queues a SaveEnabledUpdater with
     * the permission read now.
     */
    public void setFieldsEnabled(boolean flag) {
        final boolean permitted = model.savePermitted();
        if (flag) {
            if (permitted) {
                upstreamField.setEnabled(true);
                downstreamField.setEnabled(true);
                subreachSpinner.setEnabled(true);
            } else {
                upstreamField.setEnabled(false);
                downstreamField.setEnabled(false);
                subreachSpinner.setEnabled(false);
            }
        } else SwingUtilities.invokeLater(new SaveEnabledUpdater(this, permitted));
    }

    /**
     * Returns true only when all three setters return 0. All three run even if an earlier one
     * fails, so one bad entry still lets the others be written.
     */
    @Override
    public boolean commitValues() {
        // stop listening while the edited values are written back, so the fields are not refreshed mid-update
        if (routingListener != null) {
            routingListener.detach();
            routingListener = null;
        }

        boolean returnFlag = true;
        final int retL = routing.setKFromString(upstreamField.getText());
        final int retXY = routing.setXFromString(downstreamField.getText());
        // The spinner holds an Integer, so a count of 3 is passed as the text "3".
        final String stepsStr = subreachSpinner.getValue().toString();
        final int retSubreach = routing.setStepsFromString(stepsStr);
        // A fresh adapter is attached after the writes, so later model changes refresh the fields
        // again.
        routingListener = new BasinRoutingAdapter(this, this, routing);
        if (retL != 0 || retXY != 0 || retSubreach != 0) returnFlag = false;
        return returnFlag;

    }

    @Override
    public void setTitle(String string) {
        // The label update is queued; BasinLabelSetter skips it once the panel is closed.
        SwingUtilities.invokeLater(new BasinLabelSetter(this, string));
    }

    @Override
    public void refresh() {
        // Each refresh queues its own runnable, so the updates run on the event thread in the
        // order K, X, steps.
        refreshUpstream();
        refreshDownstream();
        refreshSubreach();
    }

    final void refreshUpstream() {
        // The value is read now on the caller's thread; only the field write is deferred. An
        // undefined K gives an empty string.
        String field = "";
        if (routing.getKValue().isDefined()) field = routing.getKValue().toString();
        SwingUtilities.invokeLater(new UpstreamValueSetter(this, field));
    }

    final void refreshDownstream() {
        // Same pattern as refreshUpstream, for X.
        String field = "";
        if (routing.getXValue().isDefined()) field = routing.getXValue().toString();
        SwingUtilities.invokeLater(new DownstreamValueSetter(this, field));
    }

    final void refreshSubreach() {
        // A defined count is passed as stored, without the clamp to 1 that buildComponents
        // applies.
        if (routing.getStepsValue().isDefined()) {
            final int subR = routing.getStepsValue().getIntValue();
            final Integer subRInt = new Integer(subR);
            SwingUtilities.invokeLater(new SubreachValueSetter(this, subRInt));
        } else {
            // An undefined count resets the spinner to 1, its minimum.
            final Integer subRInt = new Integer(1);
            SwingUtilities.invokeLater(new SubreachResetter(this, subRInt));
        }
    }
}
