/*
 * Swing panel that shows and edits the three SCS loss rate values of a basin element: initial
 * loss, curve number and percent impervious. The constructor chooses loss rate 1 or 2 by
 * methodCode, attaches a basin listener and a loss rate observer, and then builds the components.
 * Observer callbacks and refresh read the model immediately and queue the field text updates on
 * the event thread; those tasks do nothing once release has set closed. hasNoValues writes the
 * field texts back into the loss rate, accept reports whether any field was modified, and setBasin
 * follows changes to the element's second loss rate.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.lossrate.LossRateBase;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.lossrate.ScsLoss;
import hms.model.data.DataTypes;

import javax.swing.SwingUtilities;

/**
 * A panel that allows a user to edit the soil conservation service loss rate method and
 * loss rate method parameters.
 *
 */
public class ScsLossRatePanel extends AbstractBasinPanel {
  protected ScsLoss lossRate; // parameter data
  /**
   * Holds 1 or 2, the loss rate slot being edited. Any other constructor argument leaves this at 0
   * and lossRate null.
   */
  protected int methodCode;
  protected javax.swing.JLabel elementLabel;
  protected FieldLabel initialLossLabel;
  protected ValueField initialLossField;
  protected ValueField curveNumberField;
  protected FieldLabel imperviousLabel;
  protected ValueField imperviousField;
  /**
   * Listener on the basin element; release detaches it and sets it to null.
   */
  private BasinPanelListener eventHandler;
  /**
   * Observer on lossRate. It is null while lossRate is null, and it is replaced each time lossRate
   * is rebound or written to.
   */
  private LossRateListener2 lossRateListener;

  /**
   * Creates a new ScsLossRatePanel.
   */
  public ScsLossRatePanel(BasinElement2 elem, int methodCode, BasinModel model) {
    super(elem, model);

    // 1 and 2 select which of the element's loss rate methods is edited
    if (methodCode == 1) {
      // The cast requires the element's loss rate to be an ScsLoss; any other type throws
      // ClassCastException.
      lossRate = (ScsLoss)basin.getLossRate1();
      this.methodCode = 1;
    } else if (methodCode == 2) {
      lossRate = (ScsLoss)basin.getLossRate2();
      this.methodCode = 2;
    }

    eventHandler = new BasinPanelListener(this, this, basin);

    // No observer is created without a loss rate, so model callbacks arrive only for a bound
    // ScsLoss.
    if (lossRate != null) {
      lossRateListener = new LossRateListener2(this, this, lossRate);
    }

    // This runs last because initComponents reads lossRate for the label units and the starting
    // field text.
    initComponents();
  }

  @Override
  public boolean accept(ChangeFlags flags) {
    // True only for a PARAMETERS change with at least one of the three fields modified. For
    // example, PARAMETERS with only the curve number edited returns true, and any other flag
    // returns false.
    if (flags.has(ChangeFlags.PARAMETERS)) {
      if (
        !curveNumberField.isModified() && !imperviousField.isModified()
          && !initialLossField.isModified()
      ) {
        return false;
      }

      return true;
    }

    return false;
  }

  @Override
  public void release() {
    // Both listeners are detached before lossRate is cleared, and closed is set last so that
    // queued tasks do nothing. A second call finds both listeners null and skips the detach.
    super.release();

    if (eventHandler != null) {
      eventHandler.detach();
      eventHandler = null;
    }

    if (lossRateListener != null) {
      lossRateListener.detach();
      lossRateListener = null;
    }

    lossRate = null;
    closed = true;
  }

  @Override
  protected void setBasin(BasinElement2 elem) {
    // Only the second loss rate is followed, so a panel editing slot 1 ignores element changes.
    if (methodCode == 1) {
      return;
    }

    // The old observer is detached first so the previous loss rate stops updating this panel.
    if (lossRateListener != null) {
      lossRateListener.detach();
      lossRateListener = null;
    }

    LossRateBase lrBase = elem.getLossRate2();

    // The panel binds only when the second loss rate is valid and uses the SCS method; otherwise
    // lossRate becomes null and the refreshes produce empty fields.
    if (lrBase.isValid() && lrBase.getMethod().equals(getLossRateMethod())) {
      lossRate = (ScsLoss)lrBase;
    } else {
      lossRate = null;
    }

    if (lossRate != null) {
      lossRateListener = new LossRateListener2(this, this, lossRate);
    }

    // Titles and values are queued for the event thread, and setFieldsEditable(false) then queues
    // the editable state as well.
    refreshTitles();
    refresh();
    setFieldsEditable(false);
  }

  @Override
  public LossRateMethod getLossRateMethod() {
    return LossRateMethod.SCS_LOSS;
  }

  @Override
  public void initComponents() {
    super.initComponents();

    javax.swing.JLabel elemLabel;
    java.awt.Font defaultFont = getFont();
    java.awt.Font boldFont = new java.awt.Font(defaultFont.getName(),
        java.awt.Font.BOLD, defaultFont.getSize());

    elemLabel = new javax.swing.JLabel(Messages.getMessage("Element_Name_L"));
    elemLabel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    elemLabel.setToolTipText(Messages.getMessage("Element_Name_TT"));
    elemLabel.setFont(boldFont);
    elementLabel = new javax.swing.JLabel(basin.getName());
    elementLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
    elementLabel.setFont(boldFont);

    String initialLossLabelString = Messages.getMessage("LSC_Init_L");

    // With no loss rate the label ends in an empty " ()".
    if (lossRate != null) {
      initialLossLabelString += (" (" +
      lossRate.getInitialAbstractionData().getUnits() + ")");
    } else {
      initialLossLabelString += (" ()");
    }

    initialLossLabel = new FieldLabel(initialLossLabelString, false);
    initialLossLabel.setToolTipText(Messages.getMessage("LSC_Init_TT"));

    // A field starts empty when there is no loss rate or its value is undefined. All three fields
    // are sized by DataTypes.BLOCK_14.
    if ((lossRate != null) && lossRate.getInitialAbstractionData().isDefined()) {
      initialLossField = new ValueField(lossRate.getInitialAbstractionData()
                                                .toString(),
          DataTypes.BLOCK_14.getSize());
    } else {
      initialLossField = new ValueField("", DataTypes.BLOCK_14.getSize());
    }

    FieldLabel curveNumberLabel = new FieldLabel(Messages.getMessage(
          "LSC_Curve_L"), true);
    curveNumberLabel.setToolTipText(Messages.getMessage("LSC_Curve_TT"));

    if ((lossRate != null) && lossRate.getCurveNumberData().isDefined()) {
      curveNumberField = new ValueField(lossRate.getCurveNumberData()
                                                .toString(),
          DataTypes.BLOCK_14.getSize());
    } else {
      curveNumberField = new ValueField("", DataTypes.BLOCK_14.getSize());
    }

    String imperviousLabelString = Messages.getMessage("LAM_Imperv_L");

    if (lossRate != null) {
      imperviousLabelString += (" (" + lossRate.getPercentImpervious().getUnits() +
      ")");
    } else {
      imperviousLabelString += (" ()");
    }

    imperviousLabel = new FieldLabel(imperviousLabelString, true);
    imperviousLabel.setToolTipText(Messages.getMessage("LAM_Imperv_TT"));

    if ((lossRate != null) && lossRate.getPercentImpervious().isDefined()) {
      imperviousField = new ValueField(lossRate.getPercentImpervious()
                                               .toString(),
          DataTypes.BLOCK_14.getSize());
    } else {
      imperviousField = new ValueField("", DataTypes.BLOCK_14.getSize());
    }

    // Ten components are added below in label and value pairs: title, element name, initial loss,
    // curve number and impervious.
    TableLayout panelLayout = new TableLayout(5, 2, TableLayout.NONE,
        TableLayout.FILL, 3, 0);

    panelLayout.setRowWeight(0, 0.75);
    panelLayout.setRowWeight(1, 0.5);
    panelLayout.setColumnAlignment(0, TableLayout.LEFT);
    panelLayout.setColumnAlignment(1, TableLayout.RIGHT);
    panelLayout.setRowFill(0, TableLayout.FILL);
    panelLayout.setRowFill(1, TableLayout.FILL);
    panelLayout.setRowFill(2, TableLayout.FILL);
    panelLayout.setRowFill(3, TableLayout.FILL);
    panelLayout.setRowFill(4, TableLayout.FILL);
    panelLayout.setMargins(12, 4, 4, 4);
    panelLayout.setVerticalGap(2);
    panelLayout.setHorizontalGap(4);
    panelLayout.setCellFill(0, 0, TableLayout.CENTER);
    panelLayout.setCellFill(1, 0, TableLayout.CENTER);
    panelLayout.setCellFill(2, 0, TableLayout.CENTER);
    panelLayout.setCellFill(3, 0, TableLayout.CENTER);
    panelLayout.setCellFill(4, 0, TableLayout.CENTER);
    panelLayout.setCellAlignment(0, 0, TableLayout.CENTER);
    panelLayout.setCellAlignment(0, 0, TableLayout.CENTER);

    // Column 1 takes all of the extra weight, so the value fields get the spare width.
    panelLayout.setColumnWeight(0, 0.0);
    panelLayout.setColumnWeight(1, 1.0);

    setLayout(panelLayout);
    add(nameTitleLabel);
    add(nameLabel);
    add(elemLabel);
    add(elementLabel);
    add(initialLossLabel);
    add(initialLossField);
    add(curveNumberLabel);
    add(curveNumberField);
    add(imperviousLabel);
    add(imperviousField);
    // The fields start enabled only when a valid loss rate exists and the model permits saving.
    setFieldsEditable(true);
  }

  @Override
  public void setElementName(String name) {
    // The label update is queued on the event thread and is skipped if the panel closes first.
    SwingUtilities.invokeLater(new SetLabelTextTask3(this, name));
  }

  private void refreshTitles() {
    SwingUtilities.invokeLater(new RefreshTitlesTask(this));
  }

  @Override
  public void refresh() {
    // Each call reads the model now and queues its field update, so the three fields change in
    // this order on the event thread.
    refreshInitialLoss();
    refreshCurveNumber();
    refreshImpervious();
  }

  final void refreshInitialLoss() {
    String text;

    // The text is empty when there is no valid loss rate or the value is undefined. Only the field
    // update is deferred; the text itself is computed on the calling thread.
    if (
      (lossRate != null) && lossRate.isValid()
        && lossRate.getInitialAbstractionData().isDefined()
    ) {
      text = lossRate.getInitialAbstractionData().toString();
    } else {
      text = "";
    }

    SwingUtilities.invokeLater(new SetInitialLossTextTask(this, text));
  }

  final void refreshCurveNumber() {
    String text;

    // Follows the same rule as refreshInitialLoss, applied to the curve number.
    if (
      (lossRate != null) && lossRate.isValid()
        && lossRate.getCurveNumberData().isDefined()
    ) {
      text = lossRate.getCurveNumberData().toString();
    } else {
      text = "";
    }

    SwingUtilities.invokeLater(new SetCurveNumberTextTask(this, text));
  }

  final void refreshImpervious() {
    String text;

    // Follows the same rule as refreshInitialLoss, applied to the percent impervious.
    if (
      (lossRate != null) && lossRate.isValid()
        && lossRate.getPercentImpervious().isDefined()
    ) {
      text = lossRate.getPercentImpervious().toString();
    } else {
      text = "";
    }

    SwingUtilities.invokeLater(new SetImperviousTextTask(this, text));
  }

  public void setFieldsEditable(boolean canEdit) {
    boolean savePermitted = model.savePermitted();

    // true applies the rule immediately on the calling thread. false does not force the fields
    // off; it queues SetFieldsEditableTask, which applies the same valid-and-permitted rule with
    // savePermitted sampled here.
    if (canEdit) {
      if (
        (lossRate != null) && lossRate.isValid() && savePermitted
      ) {
        curveNumberField.setEnabled(true);
        curveNumberField.setOpaque(true);
        initialLossField.setEnabled(true);
        initialLossField.setOpaque(true);
        imperviousField.setEnabled(true);
        imperviousField.setOpaque(true);
      } else {
        curveNumberField.setEnabled(false);
        curveNumberField.setOpaque(false);
        initialLossField.setEnabled(false);
        initialLossField.setOpaque(false);
        imperviousField.setEnabled(false);
        imperviousField.setOpaque(false);
      }
    } else {
      SwingUtilities.invokeLater(new SetFieldsEditableTask(this, savePermitted));
    }
  }

  @Override
  public boolean hasNoValues() {
    // A value of -1 means the field was not evaluated. All three stay -1 when there is no valid
    // loss rate, and the method then returns true.
    int initialLoss = -1;
    int curveNumber = -1;
    int impervious = -1;

    boolean noValues = true;

    if ((lossRate != null) && lossRate.isValid()) {
      // Evaluate the contents of each field

      if (lossRateListener != null) {
        // The observer is detached while the texts are written so the model's change callbacks do
        // not queue refreshes during the writes. A fresh observer is attached afterwards so the
        // panel keeps receiving changes.
        lossRateListener.detach();
        lossRateListener = null;
      }

      initialLoss = lossRate.findInitialAbstractionIndex(initialLossField.getText());

      curveNumber = lossRate.findCurveNumberIndex(curveNumberField.getText());
      impervious = lossRate.setPercentImpervious(imperviousField.getText());

      lossRateListener = new LossRateListener2(this, this, lossRate);

      // Any nonzero result clears noValues. For example, results 0, 0 and 2 return false, and all
      // zeros return true.
      if ((initialLoss != 0) || (curveNumber != 0) || (impervious != 0)) {
        noValues = false;
      }
    }

    return noValues;
  }
}
