/*
 * Edits the temperature-index snowmelt parameters of one Meteorology model in a Swing form. The
 * constructor casts the model's snowmelt method, attaches three helpers and builds one labelled
 * control per parameter from the current values. Edits stay in the controls until applyChanges
 * writes them back through the snow method's setters. refresh re-reads the snow method and posts
 * the values to the controls through event-queue tasks. A ground-melt method combo switches the
 * last row between a fixed melt value and a pattern chooser, and chooser buttons open paired-data
 * dialogs. release clears the model references, so the panel must not be refreshed or applied
 * afterwards.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.PairedChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;
import hms.model.met.Meteorology;
import hms.model.met.snow.AbstractSnowMethod;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Acts as StringCallback for name updates and as ActionListener for its own combo and
 * chooser-button commands, so every command handled in actionPerformed was registered by
 * initComponents.
 */
public class TempIndexPanel extends EditorPanel implements StringCallback, ActionListener {
  private Meteorology model;

  /**
   * The model's snowmelt method, cast once at construction; every initial value, option selection
   * and write-back goes through it, and it is null after release.
   */
  AbstractSnowMethod snowModel;

  protected JLabel nameLabel;

  protected ValueField rainTempField;

  protected ValueField baseTempField;

  protected ValueField wetRateField;

  protected ValueField dryLimitField;

  protected ValueField dryRateField;

  protected ChoiceBox dryMeltAtiCombo;

  protected JButton dryMeltAtiButton;

  protected ChoiceBox dryMeltReductionCombo;

  protected JButton dryMeltReductionButton;

  protected ValueField snowLimitField;

  protected ValueField ccAtiField;

  protected ChoiceBox coldContentAtiCombo;

  protected JButton coldContentAtiButton;

  protected ValueField liquidField;

  protected ChoiceBox groundMethodCombo;

  protected FieldLabel groundMeltLabel;

  protected ValueField groundMeltField;

  protected FieldLabel groundPatternLabel;

  protected ChoiceBox groundPatternCombo;

  protected JButton groundPatternButton;

  /**
   * Built over the paired-data store with this panel passed as both callback arguments; kept here
   * so release can detach it.
   */
  private PairedDataHelper dataHelper;

  /**
   * Watches snowModel; applyChanges detaches it and attaches a fresh one around its writes, and
   * release detaches it for good.
   */
  private SnowMethodWatcher watcher;

  /**
   * Built over the Meteorology model with this panel as callback; accept(String) is this panel's
   * StringCallback entry point, which posts a new name to the name label.
   */
  private MetStringForwarder modelBinder;

  public TempIndexPanel(Meteorology model) {
    this.model = model;
    modelBinder = new MetStringForwarder(this, this.model);
    // The cast throws ClassCastException if the snowmelt method is not an AbstractSnowMethod;
    // snowModel must be set here, before the watcher and initComponents, which both use it.
    this.snowModel = (AbstractSnowMethod) this.model.getSnowmelt();
    watcher = new SnowMethodWatcher(this ,this ,snowModel);
    PairedDataStore pdstore = DataManager.getPairedDataManager();
    dataHelper = new PairedDataHelper(this, pdstore, this);
    // Runs last because it reads every parameter from snowModel and ends with refreshEnabledState,
    // which reads model.
    initComponents();
  }

  @Override
  public boolean accept(ChangeFlags changeEvent) {
    // Only a change event carrying the SAVE flag is answered; any other event returns false even
    // while edits are pending.
    if (changeEvent.has(ChangeFlags.SAVE)) {
      // Covers all nine value fields and all five combos; a single modified control, such as an
      // edited liquid field alone, is enough to return true.
      if (baseTempField.isModified() || coldContentAtiCombo.isModified() || ccAtiField.isModified()
          || dryMeltAtiCombo.isModified() || dryRateField.isModified() || dryLimitField.isModified()
          || dryMeltReductionCombo.isModified() || groundMethodCombo.isModified() || groundPatternCombo.isModified()
          || groundMeltField.isModified() || liquidField.isModified() || rainTempField.isModified()
          || snowLimitField.isModified() || wetRateField.isModified()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void release() {
    // Each helper is detached once and nulled, so a second call to release skips it instead of
    // detaching twice.
    if (dataHelper != null) {
      dataHelper.detach();
      dataHelper = null;
    }
    if (watcher != null) {
      watcher.detach();
      watcher = null;
    }
    if (modelBinder != null) {
      modelBinder.detach();
      modelBinder = null;
    }
    // After this, refresh, applyChanges and refreshEnabledState would reach null model references;
    // closed is the flag inherited from EditorPanel.
    model = null;
    snowModel = null;
    closed = true;
  }

  public void initComponents() {
    Font f = getFont();
    // Bold copy of the panel font, shared by the name title and the model name so the header row
    // stands out.
    Font f1 = new Font(f.getName(), Font.BOLD, f.getSize());
    JLabel l;
    JLabel nameLabelTitle = new JLabel(Messages.getString("Met_Name_L"));
    l = nameLabelTitle;
    l.setHorizontalTextPosition(SwingConstants.RIGHT);
    l.setToolTipText(Messages.getString("Met_Name_TT"));
    l.setFont(f1);
    // Shows the model name as of construction; later renames reach this label only through
    // accept(String).
    nameLabel = new JLabel(model.name());
    nameLabel.setHorizontalAlignment(JLabel.LEADING);
    nameLabel.setFont(f1);
    // spacer
    JButton b;
    // Invisible button filling the third cell of the name row so the row has three components; the
    // same filler appears for every row that has no chooser button.
    b = new JButton();
    b.setVisible(false);
    FieldLabel rainTempLabel;
    // The title is the message text followed by the parameter's units in parentheses; the dry
    // rate, cold content ATI and function or pattern titles carry no units.
    String rainTempTitle =
        Messages.getString("TempIndex_RainTemp_L") + " (" + snowModel.getRainTemp().getUnits() + ")";
    rainTempLabel = new FieldLabel(rainTempTitle,true);
    rainTempLabel.setToolTipText(Messages.getString("TempIndex_RainTemp_TT"));
    // An undefined parameter shows an empty field rather than its string form, and applyChanges
    // later hands whatever text is there back to the setter.
    if (snowModel.getRainTemp().isDefined()) {
      rainTempField =
          new ValueField(snowModel.getRainTemp().toString(), DataTypes.TEXT_FORMAT.getFormat());
    } else {
      rainTempField = new ValueField("", DataTypes.TEXT_FORMAT.getFormat());
    }
    // spacer
    JButton z;
    z = new JButton();
    z.setVisible(false);
    FieldLabel baseTempLabel;
    String baseTempTitle =
        Messages.getString("TempIndex_BaseTemp_L") + " (" + snowModel.getBaseTemp().getUnits() + ")";
    baseTempLabel = new FieldLabel(baseTempTitle,true);
    baseTempLabel.setToolTipText(Messages.getString("TempIndex_BaseTemp_TT"));
    if (snowModel.getBaseTemp().isDefined()) {
      baseTempField =
          new ValueField(snowModel.getBaseTemp().toString(), DataTypes.TEXT_FORMAT.getFormat());
    } else {
      baseTempField = new ValueField("", DataTypes.TEXT_FORMAT.getFormat());
    }
    // spacer
    JButton w;
    w = new JButton();
    w.setVisible(false);
    FieldLabel wetRateLabel;
    String wetRateTitle =
        Messages.getString("TempIndex_WetRate_L") + " (" + snowModel.getWetRate().getUnits() + ")";
    wetRateLabel = new FieldLabel(wetRateTitle,true);
    wetRateLabel.setToolTipText(Messages.getString("TempIndex_WetRate_TT"));
    if (snowModel.getWetRate().isDefined()) {
      wetRateField =
          new ValueField(snowModel.getWetRate().toString(), DataTypes.TEXT_FORMAT.getFormat());
    } else {
      wetRateField = new ValueField("", DataTypes.TEXT_FORMAT.getFormat());
    }
    // spacer
    JButton drylimitA;
    drylimitA = new JButton();
    drylimitA.setVisible(false);
    FieldLabel dryLimitLabel;
    String dryLimitTitle =
        Messages.getString("TempIndex_DryLimit_L") + " (" + snowModel.getDryLimit().getUnits() + ")";
    dryLimitLabel = new FieldLabel(dryLimitTitle,false);
    dryLimitLabel.setToolTipText(Messages.getString("TempIndex_DryLimit_TT"));
    if (snowModel.getDryLimit().isDefined()) {
      dryLimitField =
          new ValueField(snowModel.getDryLimit().toString(),
              DataTypes.TEXT_FORMAT.getFormat());
    } else {
      dryLimitField = new ValueField("", DataTypes.TEXT_FORMAT.getFormat());
    }
    // spacer
    JButton drylimitC;
    drylimitC = new JButton();
    drylimitC.setVisible(false);
    FieldLabel dryRateLabel;
    // No units suffix here, unlike the temperature, rate and limit titles built from getUnits.
    String dryRateTitle =
        Messages.getString("TempIndex_DryRate_L");
    dryRateLabel = new FieldLabel(dryRateTitle,false);
    dryRateLabel.setToolTipText(Messages.getString("TempIndex_DryRate_TT"));
    if (snowModel.getDryRate().isDefined()) {
      dryRateField =
          new ValueField(snowModel.getDryRate().toString(),
              DataTypes.TEXT_FORMAT.getFormat());
    } else {
      dryRateField = new ValueField("", DataTypes.TEXT_FORMAT.getFormat());
    }
    // spacer
        JButton drymeltA;
        drymeltA = new JButton();
        drymeltA.setVisible(false);
        String drymeltLabelTitle = Messages.getString("TempIndex_DryRateFunc_L");
        FieldLabel drymeltLabel =new FieldLabel(drymeltLabelTitle,true);
        drymeltLabel.setToolTipText(Messages.getString("TempIndex_DryRateFunc_TT"));
    // Dry-melt ATI function combo; its options come from ATI_MELTRATE paired data loaded a few
    // steps below.
    this.dryMeltAtiCombo = new ChoiceBox(DataTypes.CHOICE_FORMAT.getFormat());
    dryMeltAtiButton =
        new JButton(DialogStrings.getString("DIALOG_PairedDataChooser"));
    // The chooser button is made square with side equal to the combo's height at maximum, minimum
    // and preferred size, so a combo preferring 22 pixels of height gives a 22 by 22 button.
    int maxSizeValue = (int) this.dryMeltAtiCombo.getMaximumSize().getHeight();
    int minSizeValue = (int) this.dryMeltAtiCombo.getMinimumSize().getHeight();
    int prefSizeValue =
        (int) this.dryMeltAtiCombo.getPreferredSize().getHeight();
    dryMeltAtiButton.setMaximumSize(new Dimension(maxSizeValue, maxSizeValue));
    dryMeltAtiButton.setMinimumSize(new Dimension(minSizeValue, minSizeValue));
    dryMeltAtiButton.setPreferredSize(new Dimension(prefSizeValue, prefSizeValue));
    // The current size follows the same rule, using the combo's present height.
    int sizeValue = (int) this.dryMeltAtiCombo.getSize().getHeight();
    this.dryMeltAtiButton.setSize(sizeValue, sizeValue);
    this.dryMeltAtiButton.setToolTipText(Messages.getString("TempIndex_DryRateFunc_Chooser_TT"));
     this.dryMeltAtiButton.setActionCommand("select_dryMeltAti");
     this.dryMeltAtiButton.addActionListener(this);
     // Options must be loaded before restoring, because restore looks up the stored name in the
     // list and loading replaces the combo model.
     loadDryMeltAtiOptions();
     // true takes the immediate path: select the stored function name, or the no-function entry
     // when the name is blank or not in the list.
     restoreDryMeltAti(true);
    FieldLabel dryRatePttnLabel;
    String dryRatePttnTitle =
        Messages.getString("TempIndex_DryRatePttn_L");
    dryRatePttnLabel = new FieldLabel(dryRatePttnTitle,false);
    dryRatePttnLabel.setToolTipText(Messages.getString("TempIndex_DryRatePttn_TT"));
    // Dry-melt reduction combo, filled from PERCENT_PATTERN data with the no-pattern entry first.
    this.dryMeltReductionCombo = new ChoiceBox(DataTypes.CHOICE_FORMAT.getFormat());
    dryMeltReductionButton =
        new JButton(DialogStrings.getString("DIALOG_PairedDataChooser"));
    // The size variables are reused but re-read from this combo, so each button matches its own
    // combo's height.
    maxSizeValue = (int) this.dryMeltReductionCombo.getMaximumSize().getHeight();
    minSizeValue = (int) this.dryMeltReductionCombo.getMinimumSize().getHeight();
    prefSizeValue =
        (int) this.dryMeltReductionCombo.getPreferredSize().getHeight();
    dryMeltReductionButton.setMaximumSize(new Dimension(maxSizeValue, maxSizeValue));
    dryMeltReductionButton.setMinimumSize(new Dimension(minSizeValue, minSizeValue));
    dryMeltReductionButton.setPreferredSize(new Dimension(prefSizeValue, prefSizeValue));
    sizeValue = (int) this.dryMeltReductionCombo.getSize().getHeight();
    this.dryMeltReductionButton.setSize(sizeValue, sizeValue);
    this.dryMeltReductionButton.setToolTipText(Messages.getString("TempIndex_DryRatePttn_Chooser_TT"));
     this.dryMeltReductionButton.setActionCommand("select_dryMeltReduction");
     this.dryMeltReductionButton.addActionListener(this);
     loadDryMeltReductionOptions();
     restoreDryMeltReduction(true);
    FieldLabel snowLimitLabel;
    String snowLimitTitle =
        Messages.getString("TempIndex_SnowLimit_L") + " (" + snowModel.getSnowLimit().getUnits() + ")";
    snowLimitLabel = new FieldLabel(snowLimitTitle,false);
    snowLimitLabel.setToolTipText(Messages.getString("TempIndex_SnowLimit_TT"));
    if (snowModel.getSnowLimit().isDefined()) {
      snowLimitField =
          new ValueField(snowModel.getSnowLimit().toString(), DataTypes.TEXT_FORMAT.getFormat());
    } else {
      snowLimitField = new ValueField("", DataTypes.TEXT_FORMAT.getFormat());
    }
    // spacer
    JButton s;
    s = new JButton();
    s.setVisible(false);
    FieldLabel ccAtiLabel;
    // Cold content ATI title has no units suffix.
    String ccAtiTitle = Messages.getString("TempIndex_CcAti_L");
    ccAtiLabel = new FieldLabel(ccAtiTitle,false);
    ccAtiLabel.setToolTipText(Messages.getString("TempIndex_CcAti_TT"));
    if (snowModel.getCcAti().isDefined()) {
      ccAtiField =
          new ValueField(snowModel.getCcAti().toString(), DataTypes.TEXT_FORMAT.getFormat());
    } else {
      ccAtiField = new ValueField("", DataTypes.TEXT_FORMAT.getFormat());
    }
    // spacer
      JButton c;
      c = new JButton();
      c.setVisible(false);
    FieldLabel ccFuncLabel;
      String ccFuncTitle = Messages.getString("TempIndex_CcFunc_L");
      ccFuncLabel = new FieldLabel(ccFuncTitle,false);
      ccFuncLabel.setToolTipText(Messages.getString("TempIndex_CcFunc_TT"));
    // Cold content ATI function combo, filled from ATI_COLDRATE data with the no-function entry
    // first.
    this.coldContentAtiCombo = new ChoiceBox(DataTypes.CHOICE_FORMAT.getFormat());
    coldContentAtiButton =
        new JButton(DialogStrings.getString("DIALOG_PairedDataChooser"));
    maxSizeValue = (int) this.coldContentAtiCombo.getMaximumSize().getHeight();
    minSizeValue = (int) this.coldContentAtiCombo.getMinimumSize().getHeight();
    prefSizeValue =
        (int) this.coldContentAtiCombo.getPreferredSize().getHeight();
    coldContentAtiButton.setMaximumSize(new Dimension(maxSizeValue, maxSizeValue));
    coldContentAtiButton.setMinimumSize(new Dimension(minSizeValue, minSizeValue));
    coldContentAtiButton.setPreferredSize(new Dimension(prefSizeValue, prefSizeValue));
    sizeValue = (int) this.coldContentAtiCombo.getSize().getHeight();
    this.coldContentAtiButton.setSize(sizeValue, sizeValue);
    this.coldContentAtiButton.setToolTipText(Messages.getString("TempIndex_CcFunc_Chooser_TT"));
    this.coldContentAtiButton.setActionCommand("select_coldContentAti");
    this.coldContentAtiButton.addActionListener(this);
    loadColdContentAtiOptions();
    restoreColdContentAti(true);
    FieldLabel liquidLabel;
    String liquidTitle =
        Messages.getString("TempIndex_Liquid_L") + " (" + snowModel.getLiquid().getUnits() + ")";
    liquidLabel = new FieldLabel(liquidTitle,false);
    liquidLabel.setToolTipText(Messages.getString("TempIndex_Liquid_TT"));
    if (snowModel.getLiquid().isDefined()) {
      liquidField =
          new ValueField(snowModel.getLiquid().toString(), DataTypes.TEXT_FORMAT.getFormat());
    } else {
      liquidField = new ValueField("", DataTypes.TEXT_FORMAT.getFormat());
    }
    // spacer
      JButton liquidSpacer;
      liquidSpacer = new JButton();
      liquidSpacer.setVisible(false);
      FieldLabel groundMethodLabel;
      String groundMethodTitle = Messages.getString("TempIndex_GroundMethod_L");
      groundMethodLabel = new FieldLabel(groundMethodTitle,false);
      groundMethodLabel.setToolTipText(Messages.getString("TempIndex_GroundMethod_TT"));
    // Holds exactly the fixed and pattern entries; its action command drives updateGroundLayout
    // through actionPerformed.
    this.groundMethodCombo = new ChoiceBox(DataTypes.CHOICE_FORMAT.getFormat());
    loadGroundMethodOptions();
    this.groundMethodCombo.setActionCommand("groundmelt_method");
    // The listener is attached here, before restoreGroundMethod runs at the end, so that selection
    // can reach actionPerformed and add the ground row.
    this.groundMethodCombo.addActionListener(this);
    // spacer
    JButton lSpacer;
    lSpacer = new JButton();
    lSpacer.setVisible(false);
    // The ground melt label and field are built here but not added; updateGroundLayout adds them
    // only while the fixed method is selected.
    String groundMeltTitle =
            Messages.getString("TempIndex_GroundMelt_L") + " (" + snowModel.getGroundMelt().getUnits()
                    + ")";
    groundMeltLabel = new FieldLabel(groundMeltTitle,false);
    groundMeltLabel.setToolTipText(Messages.getString("TempIndex_GroundMelt_TT"));
    if (snowModel.getGroundMelt().isDefined()) {
      groundMeltField =
              new ValueField(snowModel.getGroundMelt().toString(), DataTypes.TEXT_FORMAT.getFormat());
    } else {
      groundMeltField = new ValueField("", DataTypes.TEXT_FORMAT.getFormat());
    }
      String groundPatternTitle =
              Messages.getString("TempIndex_GroundPattern_L");
      // The pattern label, combo and button likewise wait for updateGroundLayout, which adds them
      // while the pattern method is selected.
      groundPatternLabel = new FieldLabel(groundPatternTitle,true);
      groundPatternLabel.setToolTipText(Messages.getString("TempIndex_GroundPattern_TT"));
    this.groundPatternCombo = new ChoiceBox(DataTypes.CHOICE_FORMAT.getFormat());
    groundPatternButton =
          new JButton(DialogStrings.getString("DIALOG_PairedDataChooser"));
    maxSizeValue = (int) this.groundPatternCombo.getMaximumSize().getHeight();
    minSizeValue = (int) this.groundPatternCombo.getMinimumSize().getHeight();
    prefSizeValue =
        (int) this.groundPatternCombo.getPreferredSize().getHeight();
    groundPatternButton.setMaximumSize(new Dimension(maxSizeValue, maxSizeValue));
    groundPatternButton.setMinimumSize(new Dimension(minSizeValue, minSizeValue));
    groundPatternButton.setPreferredSize(new Dimension(prefSizeValue, prefSizeValue));
    sizeValue = (int) this.groundPatternCombo.getSize().getHeight();
    this.groundPatternButton.setSize(sizeValue, sizeValue);
    this.groundPatternButton.setToolTipText(Messages.getString("TempIndex_GroundPattern_Chooser_TT"));
    this.groundPatternButton.setActionCommand("select_groundPattern");
    this.groundPatternButton.addActionListener(this);
    loadGroundPatternOptions();
    restoreGroundPattern(true);
    // Fifteen rows of three columns, matching the row alignments 0 to 14 and the column settings 0
    // to 2 below; the panel fills fourteen of those rows.
    TableLayout layout = new TableLayout(15, 3, TableLayout.LEFT,
        TableLayout.CENTER, 3, 0);
    // set row weights (used to determine how extra space is distributed)
    layout.setRowWeight(0, 0.75);
    layout.setRowWeight(1, 0.5);
    layout.setRowWeight(2, 1);


    // Labels align right, the control column fills its cell, and the button or spacer column
    // aligns left.
    layout.setColumnAlignment(0, TableLayout.RIGHT);
    layout.setColumnAlignment(1, TableLayout.FILL);
    layout.setColumnAlignment(2, TableLayout.LEFT);

    layout.setRowAlignment(0, TableLayout.CENTER);
    layout.setRowAlignment(1, TableLayout.CENTER);
    layout.setRowAlignment(2, TableLayout.CENTER);
    layout.setRowAlignment(3, TableLayout.CENTER);
    layout.setRowAlignment(4, TableLayout.CENTER);
    layout.setRowAlignment(5, TableLayout.CENTER);
    layout.setRowAlignment(6, TableLayout.CENTER);
    layout.setRowAlignment(7, TableLayout.CENTER);
    layout.setRowAlignment(8, TableLayout.CENTER);
    layout.setRowAlignment(9, TableLayout.CENTER);
    layout.setRowAlignment(10, TableLayout.CENTER);
    layout.setRowAlignment(11, TableLayout.CENTER);
    layout.setRowAlignment(12, TableLayout.CENTER);
    layout.setRowAlignment(13, TableLayout.CENTER);
    layout.setRowAlignment(14, TableLayout.CENTER);



    layout.setMargins(12, 4, 4, 4);



    layout.setVerticalGap(2);
    layout.setHorizontalGap(4);

    // set cell alignment
    layout.setCellAlignment(0, 0, TableLayout.FILL);
    layout.setCellAlignment(1, 0, TableLayout.FILL);
    layout.setCellAlignment(2, 0, TableLayout.FILL);
    layout.setCellAlignment(3, 0, TableLayout.FILL);
    layout.setCellAlignment(4, 0, TableLayout.FILL);
    layout.setCellAlignment(5, 0, TableLayout.FILL);
    layout.setCellAlignment(6, 0, TableLayout.FILL);
    layout.setCellAlignment(7, 0, TableLayout.FILL);
    layout.setCellAlignment(8, 0, TableLayout.FILL);
    layout.setCellAlignment(9, 0, TableLayout.FILL);
    layout.setCellAlignment(10, 0, TableLayout.FILL);
    layout.setCellAlignment(11, 0, TableLayout.FILL);
    layout.setCellAlignment(12, 0, TableLayout.FILL);
    layout.setCellAlignment(13, 0, TableLayout.FILL);
    layout.setCellAlignment(14, 0, TableLayout.FILL);

    layout.setCellHorizontalAlignment(0, 0, TableLayout.FILL);
    layout.setCellVerticalAlignment(0, 0, TableLayout.FILL);

    // set column weights (used to determine how extra space is distributed)
    layout.setColumnWeight(0, 0);
    // Only the control column takes extra width, so labels and the square chooser buttons keep
    // their preferred widths.
    layout.setColumnWeight(1, 1);
    layout.setColumnWeight(2, 0);


    // Components go in three per row: label, control, then chooser button or invisible spacer, so
    // skipping or reordering one add shifts every later cell.
    setLayout(layout);
    add(nameLabelTitle);
    add(nameLabel);
    add(b);
    add(rainTempLabel);
    add(rainTempField);
    add(z);
    add(baseTempLabel);
    add(baseTempField);
    add(w);
    add(wetRateLabel);
    add(wetRateField);
    add(drylimitA);
    add(dryLimitLabel);
    add(dryLimitField);
    add(drylimitC);
    add(dryRateLabel);
    add(dryRateField);
    add(drymeltA);
    add(drymeltLabel);
    add(dryMeltAtiCombo);
    add(dryMeltAtiButton);
    add(dryRatePttnLabel);
    add(this.dryMeltReductionCombo);
    add(dryMeltReductionButton);
    add(snowLimitLabel);
    add(snowLimitField);
    add(s);
    add(ccAtiLabel);
    add(ccAtiField);
    add(c);
    add(ccFuncLabel);
    add(coldContentAtiCombo);
    add(coldContentAtiButton);
    add(liquidLabel);
    add(liquidField);
    add(liquidSpacer);
    add(groundMethodLabel);
    add(groundMethodCombo);
    // After this add the panel holds 39 components, which is the count updateGroundLayout keeps
    // before appending the ground row.
    add(lSpacer);
    // Selects the ground method from the snow method; it must follow the 39 fixed adds so the
    // ground row lands after them.
    restoreGroundMethod(true);
    // Runs after all four paired-data combos are loaded, since it enables each chooser from its
    // option count.
    refreshEnabledState();
  }

  public void refreshEnabledState() {
    // Editing is allowed only when the model permits saving; otherwise every control, including
    // all four chooser buttons, is disabled.
    if (model.savePermitted()) {
      rainTempField.setEnabled(true);
      baseTempField.setEnabled(true);
      wetRateField.setEnabled(true);
      dryLimitField.setEnabled(true);
      dryRateField.setEnabled(true);
      snowLimitField.setEnabled(true);
      ccAtiField.setEnabled(true);
      liquidField.setEnabled(true);
      groundMethodCombo.setEnabled(true);
      groundMeltField.setEnabled(true);
      // Index 0 always holds the none entry, so fewer than two items means no stored data of that
      // type; one ATI_COLDRATE curve gives size 2 and enables both combo and button.
      if (coldContentAtiCombo.getModel().getSize() < 2) {
        coldContentAtiCombo.setEnabled(false);
        coldContentAtiButton.setEnabled(false);
      }else {
        coldContentAtiCombo.setEnabled(true);
        coldContentAtiButton.setEnabled(true);
      }
      if (dryMeltAtiCombo.getModel().getSize() < 2) {
        dryMeltAtiCombo.setEnabled(false);
        dryMeltAtiButton.setEnabled(false);
      } else {
        dryMeltAtiCombo.setEnabled(true);
        dryMeltAtiButton.setEnabled(true);
      }
      if (dryMeltReductionCombo.getModel().getSize() < 2) {
        dryMeltReductionCombo.setEnabled(false);
        dryMeltReductionButton.setEnabled(false);
      } else {
        dryMeltReductionCombo.setEnabled(true);
        dryMeltReductionButton.setEnabled(true);
      }
      if (groundPatternCombo.getModel().getSize() < 2) {
        groundPatternCombo.setEnabled(false);
        groundPatternButton.setEnabled(false);
      }else {
        groundPatternCombo.setEnabled(true);
        groundPatternButton.setEnabled(true);
      }
    } else {
      rainTempField.setEnabled(false);
      baseTempField.setEnabled(false);
      wetRateField.setEnabled(false);
      dryLimitField.setEnabled(false);
      dryRateField.setEnabled(false);
      dryMeltAtiCombo.setEnabled(false);
      dryMeltAtiButton.setEnabled(false);
      dryMeltReductionCombo.setEnabled(false);
      dryMeltReductionButton.setEnabled(false);
      snowLimitField.setEnabled(false);
      ccAtiField.setEnabled(false);
      coldContentAtiCombo.setEnabled(false);
      coldContentAtiButton.setEnabled(false);
      liquidField.setEnabled(false);
      groundMethodCombo.setEnabled(false);
      groundMeltField.setEnabled(false);
      groundPatternCombo.setEnabled(false);
      groundPatternButton.setEnabled(false);
    }
  }

  protected void updateGroundLayout() {
    // The first 39 components are the thirteen fixed rows; anything beyond them is the previous
    // ground row, removed from index 39 on each pass, so 42 components means three removals.
    int count = getComponentCount();
    if (count > 39) {
      for (int i = count; i > 39; i--) {
        remove(39);
      }
    }
    // The selection is compared by text with the fixed entry; any other text, including the
    // pattern entry, gets the pattern row.
    String method = (String) groundMethodCombo.getSelectedItem();
    if (method.compareTo(Messages.getString("TempIndex_GroundMethod_Fixed")) == 0) {
      add(groundMeltLabel);
      add(groundMeltField);
      // Invisible filler keeps the fixed row at three components, the same as the pattern row with
      // its button.
      JButton b = new JButton();
      b.setVisible(false);
      add(b);
    } else {
      add(groundPatternLabel);
      add(groundPatternCombo);
      add(groundPatternButton);
    }
    // invalidate and validate make the layout place the new row, and repaint clears the removed
    // one from the screen.
    invalidate();
    validate();
    repaint();
  }

  // Dry Melt ATI Function
  protected void loadDryMeltAtiOptions() {
    // Collects the names of all ATI_MELTRATE paired data, sorts them with the shared name
    // comparator, then inserts the no-function entry at index 0 after sorting so it stays first;
    // stored curves B and A give none, A, B.
    try {
      List ati_list =
          DataManager.getPairedDataManager().getPairedDataList(
            PairedDataType.ATI_MELTRATE);
      Vector ati_names = new Vector(ati_list.size());
      for (int i = 0; i < ati_list.size(); i++) {
        PairedData temp = (PairedData) ati_list.get(i);
        ati_names.add(temp.getName());
      }
      Collections.sort(ati_names, DataUtil.getNameComparator());
      ati_names.add(0, Messages.getString("TempIndex_NoFunction"));
      // Replacing the model drops any earlier selection, so restoreDryMeltAti has to run
      // afterward.
      dryMeltAtiCombo.setModel(new DefaultComboBoxModel(ati_names));
    } catch (NullPointerException e) {
      // this should never happen but if it does there's not too much we can do
      // about it
      // other than trap it
    }
  }

  /**
   * With first true, selects the name held by the snow method and records it as the saved item at
   * once; with false, the name is read now but selecting is left to TempIndexSelector on the event
   * queue.
   */
  protected void restoreDryMeltAti(boolean first) {
    if (first) {
      String selection = snowModel.getDryMeltAtiFunction();
      // Null and empty both mean no function is stored, and both fall through to the no-function
      // entry.
      if ((selection != null) && (selection.length() > 0)) {
        dryMeltAtiCombo.setSelectedItem(selection);
        dryMeltAtiCombo.setSavedItem(selection);
        // check if we got something
        if (dryMeltAtiCombo.getSelectedItem() == null) {
          // we didn't find the stored function
          // we need to select the no function entry
          dryMeltAtiCombo.setSelectedItem(Messages.getString("TempIndex_NoFunction"));
          dryMeltAtiCombo.setSavedItem(Messages.getString("TempIndex_NoFunction"));
        }
      } else {
        dryMeltAtiCombo.setSelectedItem(Messages.getString("TempIndex_NoFunction"));
        dryMeltAtiCombo.setSavedItem(Messages.getString("TempIndex_NoFunction"));
      }
    } else {
      String prev_selection = snowModel.getDryMeltAtiFunction();
      SwingUtilities.invokeLater(new TempIndexSelector(this,
          prev_selection));
    }
  }

  protected void updateDryMeltAtiView() {
    // Posts a refresh task for this combo to the event queue instead of changing it on the calling
    // thread.
    SwingUtilities.invokeLater(new RefreshFirstDropdownTask(this));
  }
//Dry Melt Reduction Function
  protected void loadDryMeltReductionOptions() {
    // Same build as the ATI function list, but over PERCENT_PATTERN data and with the no-pattern
    // entry first.
    try {
      List ati_list =
          DataManager.getPairedDataManager().getPairedDataList(
            PairedDataType.PERCENT_PATTERN);
      Vector ati_names = new Vector(ati_list.size());
      for (int i = 0; i < ati_list.size(); i++) {
        PairedData temp = (PairedData) ati_list.get(i);
        ati_names.add(temp.getName());
      }
      Collections.sort(ati_names, DataUtil.getNameComparator());
      ati_names.add(0, Messages.getString("TempIndex_NoPattern"));
      dryMeltReductionCombo.setModel(new DefaultComboBoxModel(ati_names));
    } catch (NullPointerException e) {
      // this should never happen but if it does there's not too much we can do
      // about it
      // other than trap it
    }
  }

  /**
   * Same two paths as restoreDryMeltAti, using the dry-melt reduction pattern name and the
   * no-pattern fallback.
   */
  protected void restoreDryMeltReduction(boolean first) {
    if (first) {
      String selection = snowModel.getDryMeltReductionPattern();
      if ((selection != null) && (selection.length() > 0)) {
        dryMeltReductionCombo.setSelectedItem(selection);
        dryMeltReductionCombo.setSavedItem(selection);
        // check if we got something
        if (dryMeltReductionCombo.getSelectedItem() == null) {
          // we didn't find the stored function
          // we need to select the no function entry
          dryMeltReductionCombo.setSelectedItem(Messages.getString("TempIndex_NoPattern"));
          dryMeltReductionCombo.setSavedItem(Messages.getString("TempIndex_NoPattern"));
        }
      } else {
        dryMeltReductionCombo.setSelectedItem(Messages.getString("TempIndex_NoPattern"));
        dryMeltReductionCombo.setSavedItem(Messages.getString("TempIndex_NoPattern"));
      }
    } else {
      String prev_selection = snowModel.getDryMeltReductionPattern();
      SwingUtilities.invokeLater(new DryMeltReductionSelector(this,
          prev_selection));
    }
  }

  protected void updateDryMeltReductionView() {
    SwingUtilities.invokeLater(new RefreshSecondDropdownTask(this));
  }

  // Specific Cold Content ATI Function
  protected void loadColdContentAtiOptions() {
    // Same build over ATI_COLDRATE data, with the no-function entry first.
    try {
      List ati_list =
          DataManager.getPairedDataManager().getPairedDataList(
            PairedDataType.ATI_COLDRATE);
      Vector ati_names = new Vector(ati_list.size());
      for (int i = 0; i < ati_list.size(); i++) {
        PairedData temp = (PairedData) ati_list.get(i);
        ati_names.add(temp.getName());
      }
      Collections.sort(ati_names, DataUtil.getNameComparator());
      ati_names.add(0, Messages.getString("TempIndex_NoFunction"));
      coldContentAtiCombo.setModel(new DefaultComboBoxModel(ati_names));
    } catch (NullPointerException e) {
      // this should never happen but if it does there's not too much we can do
      // about it
      // other than trap it
    }
  }

  /**
   * Same two paths for the cold content ATI function name, falling back to the no-function entry.
   */
  protected void restoreColdContentAti(boolean first) {
    if (first) {
      String selection = snowModel.getColdContentAtiFunction();
      if (selection != null && selection.length() > 0) {
        coldContentAtiCombo.setSelectedItem(selection);
        coldContentAtiCombo.setSavedItem(selection);
        // check if we got something
        if (coldContentAtiCombo.getSelectedItem() == null) {
          // we didn't find the stored function
          // we need to select the no function entry
          coldContentAtiCombo.setSelectedItem(Messages.getString("TempIndex_NoFunction"));
          coldContentAtiCombo.setSavedItem(Messages.getString("TempIndex_NoFunction"));
        }
      } else {
        coldContentAtiCombo.setSelectedItem(Messages.getString("TempIndex_NoFunction"));
        coldContentAtiCombo.setSavedItem(Messages.getString("TempIndex_NoFunction"));
      }
    } else {
      String prev_selection = snowModel.getColdContentAtiFunction();
      SwingUtilities.invokeLater(new ColdContentSelector(this,
          prev_selection));
    }
  }

  protected void updateColdContentAtiView() {
    SwingUtilities.invokeLater(new RefreshThirdDropdownTask(this));
  }

  protected void loadGroundPatternOptions() {
    // Same build over GROUNDMELT_PATTERN data with the no-pattern entry first; the list is filled
    // even while the fixed method keeps the combo off the panel, so switching modes needs no
    // reload.
    try {
      List ati_list =
              DataManager.getPairedDataManager().getPairedDataList(
                      PairedDataType.GROUNDMELT_PATTERN);
      Vector ati_names = new Vector(ati_list.size());
      for (int i = 0; i < ati_list.size(); i++) {
        PairedData temp = (PairedData) ati_list.get(i);
        ati_names.add(temp.getName());
      }
      Collections.sort(ati_names, DataUtil.getNameComparator());
      ati_names.add(0, Messages.getString("TempIndex_NoPattern"));
      groundPatternCombo.setModel(new DefaultComboBoxModel(ati_names));
    } catch (NullPointerException e) {
      // this should never happen but if it does there's not too much we can do
      // about it
      // other than trap it
    }
  }

  /**
   * Restores the ground pattern name the same way; a Swing combo keeps its selection while removed
   * from the panel, so switching to the pattern row shows it.
   */
  protected void restoreGroundPattern(boolean first) {
    if (first) {
      String selection = snowModel.getGroundPattern();
      if (selection != null && selection.length() > 0) {
        groundPatternCombo.setSelectedItem(selection);
        groundPatternCombo.setSavedItem(selection);
        // check if we got something
        if (groundPatternCombo.getSelectedItem() == null) {
          // we didn't find the stored function
          // we need to select the no function entry
          groundPatternCombo.setSelectedItem(Messages.getString("TempIndex_NoPattern"));
          groundPatternCombo.setSavedItem(Messages.getString("TempIndex_NoPattern"));
        }
      } else {
        groundPatternCombo.setSelectedItem(Messages.getString("TempIndex_NoPattern"));
        groundPatternCombo.setSavedItem(Messages.getString("TempIndex_NoPattern"));
      }
    } else {
      String prev_selection = snowModel.getGroundPattern();
      SwingUtilities.invokeLater(new GroundPatternSelector(this,
              prev_selection));
    }
  }

  protected void updateGroundPatternView() {
    SwingUtilities.invokeLater(new RefreshFourthDropdownTask(this));
  }

  protected void loadGroundMethodOptions() {
    try {
      // Both entries are sorted with the name comparator, so which one sits at index 0 depends on
      // the message texts; restoreGroundMethod checks index 0 for that reason.
      Vector method_names = new Vector();
      method_names.add(Messages.getString("TempIndex_GroundMethod_Fixed"));
      method_names.add(Messages.getString("TempIndex_GroundMethod_Pattern"));
      Collections.sort(method_names, DataUtil.getNameComparator());
      groundMethodCombo.setModel(new DefaultComboBoxModel(method_names));
    } catch (NullPointerException e) {
      // this should never happen but if it does there's not too much we can do
      // about it
      // other than trap it
    }
  }


  protected void restoreGroundMethod(boolean first) {
    if (first) {
      // Index 0 reveals the order the sort produced; wasFixed is true when the fixed entry sorted
      // first.
      String sel = (String) groundMethodCombo.getItemAt(0);
      boolean wasFixed = false;
      if (sel.compareTo(Messages
          .getString("TempIndex_GroundMethod_Fixed")) == 0) {
        wasFixed = true;
      }
      // ground melt method 1 is the pattern, any other is the fixed value
      if (snowModel.getGroundMethod() == 1) {
        // Picks whichever index holds the pattern entry, index 1 when fixed sorted first and 0
        // otherwise; the saved item is the pattern text either way.
        if (wasFixed) {
          groundMethodCombo.setSelectedIndex(1);
          groundMethodCombo
              .setSavedItem(Messages
                  .getString("TempIndex_GroundMethod_Pattern"));
        } else {
          groundMethodCombo.setSelectedIndex(0);
          groundMethodCombo
              .setSavedItem(Messages
                  .getString("TempIndex_GroundMethod_Pattern"));
        }
      } else {
        // Mirror case for the fixed value: a snow method reporting 2 with the fixed entry first
        // selects index 0, and with pattern first selects index 1.
        if (wasFixed) {
          groundMethodCombo.setSelectedIndex(0);
          groundMethodCombo
              .setSavedItem(Messages.getString("TempIndex_GroundMethod_Fixed"));
        } else {
          groundMethodCombo.setSelectedIndex(1);
          groundMethodCombo
              .setSavedItem(Messages.getString("TempIndex_GroundMethod_Fixed"));
        }
      }
    } else {
      // The refresh path passes the first item's text to GroundMethodSelector and leaves the
      // selection to run later on the event queue.
      String select = (String) groundMethodCombo.getItemAt(0);
      SwingUtilities.invokeLater(new GroundMethodSelector(this,
          select));
    }
  }

  @Override
  public boolean applyChanges() {
    // Detached before writing, so the snow method is updated with no watcher attached; a new
    // watcher is attached once every setter has run.
    if (watcher != null) {
      watcher.detach();
      watcher = null;
    }
    boolean valid = true;
    // Each text setter returns an int, and all of them run before any result is checked, so one
    // rejected field does not stop the rest from being written.
    int rainTempUpdate = snowModel.setRainTemp(rainTempField.getText());
    int baseTempUpdate = snowModel.setBaseTemp(baseTempField.getText());
    int wetRateUpdate = snowModel.setWetRate(wetRateField.getText());
    int dryLimitUpdate = snowModel.setDryLimit(dryLimitField.getText());
    int dryRateUpdate = snowModel.setDryRate(dryRateField.getText());
    String dryMeltAtiSelection = (String) dryMeltAtiCombo.getSelectedItem();
    // The no-function entry is written as an empty name, the same value restoreDryMeltAti treats
    // as no function.
    if (dryMeltAtiSelection.compareTo(Messages.getString("TempIndex_NoFunction")) == 0) {
      snowModel.setDryMeltAtiFunction("");
    } else {
      snowModel.setDryMeltAtiFunction(dryMeltAtiSelection);
    }
    String dryMeltReductionSelection = (String) dryMeltReductionCombo.getSelectedItem();
    if (dryMeltReductionSelection.compareTo(Messages.getString("TempIndex_NoPattern")) == 0) {
      snowModel.setDryMeltReductionPattern("");
    } else {
      snowModel.setDryMeltReductionPattern(dryMeltReductionSelection);
    }
    int snowLimitUpdate = snowModel.setSnowLimit(snowLimitField.getText());
    int ccUpdate = snowModel.setCcAti(ccAtiField.getText());
    String ccFuncSelection = (String) coldContentAtiCombo.getSelectedItem();
    if (ccFuncSelection.compareTo(Messages.getString("TempIndex_NoFunction")) == 0) {
      snowModel.setColdContentAtiFunction("");
    } else {
      snowModel.setColdContentAtiFunction(ccFuncSelection);
    }
    int liquidUpdate = snowModel.setLiquid(liquidField.getText());
    String groundMethodSelection = (String) groundMethodCombo.getSelectedItem();
    int groundMeltUpdate = 0;
    // The fixed method (2) writes the melt text and clears the pattern; the pattern method (1)
    // writes only the pattern, so groundMeltUpdate stays 0 and the melt field text is not applied.
    if (groundMethodSelection.compareTo(Messages.getString("TempIndex_GroundMethod_Fixed")) == 0) {
      String constantval = groundMeltField.getText();
      // 2 = fixed ground melt value
      snowModel.setGroundMethod(2);
      groundMeltUpdate = snowModel.setGroundMelt(constantval);
      snowModel.setGroundPattern("");
    } else {
      String ptid = (String) groundPatternCombo.getSelectedItem();
      // 1 = ground melt pattern
      snowModel.setGroundMethod(1);
      // The no-pattern entry is stored as an empty pattern name.
      if (ptid.compareTo(Messages.getString("TempIndex_NoPattern")) == 0) {
        snowModel.setGroundPattern("");
      } else {
        snowModel.setGroundPattern(ptid);

      }
    }
    // Any nonzero setter result makes the return false, while combo and method writes return
    // nothing and never affect it; a nonzero result from setRainTemp alone still leaves all other
    // values written and returns false.
    if ((rainTempUpdate != 0) || (baseTempUpdate != 0) || (wetRateUpdate != 0) || (dryLimitUpdate != 0) || (dryRateUpdate != 0)
        || (snowLimitUpdate != 0) || (ccUpdate != 0) ||(liquidUpdate != 0) || (groundMeltUpdate != 0)) {
      valid = false;
    }
    watcher = new SnowMethodWatcher(this, this ,snowModel);
    return valid;
  }

  @Override
  public void accept(String name) {
    // Posts the new model name to the name label through LabelTextUpdater on the event queue
    // rather than setting it here.
    SwingUtilities.invokeLater(new LabelTextUpdater(this, name));
  }

  @Override
  public void refresh() {
    // Re-reads every parameter from snowModel: value fields through the update view methods and
    // combos through restore with false, each posting its change to the event queue; ground method
    // is queued before ground pattern.
    updateRainTempView();
    updateBaseTempView();
    updateWetRateView();
    updateDryLimitView();
    updateDryRateView();
    restoreDryMeltAti(false);
    restoreDryMeltReduction(false);
    updateSnowLimitView();
    updateCcAtiView();
    restoreColdContentAti(false);
    updateLiquidView();
    restoreGroundMethod(false);
    restoreGroundPattern(false);
    updateGroundMeltView();
  }

  /**
   * Undefined values become empty text, matching the rule used in initComponents; the text is
   * posted to SecondaryValueUpdater rather than set on the field directly.
   */
  private void updateRainTempView() {
    String newVal;
    if (snowModel.getRainTemp().isDefined()) {
      newVal = snowModel.getRainTemp().toString();
    } else {
      newVal = "";
    }
    SwingUtilities.invokeLater(new SecondaryValueUpdater(this, newVal));
  }

  private void updateBaseTempView() {
    String newVal ;
    if (snowModel.getBaseTemp().isDefined()) {
      newVal = snowModel.getBaseTemp().toString();
    } else {
      newVal = "";
    }
    SwingUtilities.invokeLater(new TertiaryValueUpdater(this, newVal));
  }

  private void updateWetRateView() {
    String newVal ;
    if (snowModel.getWetRate().isDefined()) {
      newVal = snowModel.getWetRate().toString();
    } else {
      newVal = "";
    }
    SwingUtilities.invokeLater(new QuaternaryValueUpdater(this, newVal));
  }

  private void updateDryLimitView() {
    String newVal ;
    if (snowModel.getDryLimit().isDefined()) {
      newVal = snowModel.getDryLimit().toString();
    } else {
      newVal = "";
    }
    SwingUtilities.invokeLater(new SetFirstDropdownTask(this, newVal));
  }

  private void updateDryRateView() {
    String newVal ;
    if (snowModel.getDryRate().isDefined()) {
      newVal = snowModel.getDryRate().toString();
    } else {
      newVal = "";
    }
    SwingUtilities.invokeLater(new SetSecondDropdownTask(this, newVal));
  }

  private void updateSnowLimitView() {
    String newVal ;
    if (snowModel.getSnowLimit().isDefined()) {
      newVal = snowModel.getSnowLimit().toString();
    } else {
      newVal = "";
    }
    SwingUtilities.invokeLater(new SetThirdDropdownTask(this, newVal));
  }

  private void updateCcAtiView() {
    String newVal ;
    if (snowModel.getCcAti().isDefined()) {
      newVal = snowModel.getCcAti().toString();
    } else {
      newVal = "";
    }
    SwingUtilities.invokeLater(new SetFourthDropdownTask(this, newVal));
  }

  private void updateLiquidView() {
    String newVal ;
    if (snowModel.getLiquid().isDefined()) {
      newVal = snowModel.getLiquid().toString();
    } else {
      newVal = "";
    }
    SwingUtilities.invokeLater(new SetFifthDropdownTask(this, newVal));
  }

  /**
   * Posted even while the fixed row is not shown, so the field holds the current value when the
   * fixed method is selected again.
   */
  private void updateGroundMeltView() {
    String newVal ;
    if (snowModel.getGroundMelt().isDefined()) {
      newVal = snowModel.getGroundMelt().toString();
    } else {
      newVal = "";
    }
    SwingUtilities.invokeLater(new SetSixthDropdownTask(this, newVal));
  }

  // Handles the ground melt method selection and the chooser buttons
  @Override
  public void actionPerformed(ActionEvent ev) {
    // Commands come from the ground method combo and the four chooser buttons, each set in
    // initComponents.
    String cmd = ev.getActionCommand();
    if (cmd.compareTo("groundmelt_method") == 0) {
      // Rebuilds the ground row for the newly chosen method.
      updateGroundLayout();
      repaint();
    } else if (cmd.compareTo("select_dryMeltAti") == 0) {
      // Maps each dry-melt ATI function name to its description, starting at index 1 to skip the
      // no-function entry; a combo of size 4 gives a map of three entries.
      TreeMap validData = new TreeMap(DataUtil.getNameComparator());
      for (int i = 1; i < dryMeltAtiCombo.getModel().getSize(); i++) {
        PairedData selected =
            DataManager.findPairedData((String) dryMeltAtiCombo
                .getModel().getElementAt(i),
                PairedDataType.ATI_MELTRATE);
        validData.put(selected.getName(), selected.getDescription());
      }
      PairedChooserDialog chooser = null;
      // Four parents up tells the host apart: an ExplorerPanel gets the main application frame as
      // owner, a plain JPanel has its Frame three more parents up, and any other host opens no
      // dialog.
      Component par =
          getParent().getParent().getParent().getParent();
      if (par instanceof ExplorerPanel) {
        // The dialog receives the combo itself together with the name-to-description map and the
        // data type.
        chooser =
            new PairedChooserDialog(Hms.hmsFrame(),
                GridChooserDialog.MODE_PAIRED,
                dryMeltAtiCombo, validData,
                PairedDataType.ATI_MELTRATE);
      } else if (par instanceof JPanel) {
        // The cast throws ClassCastException if that ancestor is not a Frame.
        Frame f = (Frame) par.getParent().getParent().getParent();
        chooser =
            new PairedChooserDialog(f, GridChooserDialog.MODE_PAIRED,
                dryMeltAtiCombo,
                validData, PairedDataType.ATI_MELTRATE);
      }
      if (chooser != null) {
        chooser.display();
      }
    } else if (cmd.compareTo("select_dryMeltReduction") == 0) {
      // Same steps as the ATI function chooser, over PERCENT_PATTERN data and the reduction combo.
      TreeMap validData = new TreeMap(DataUtil.getNameComparator());
      for (int i = 1; i < dryMeltReductionCombo.getModel().getSize(); i++) {
        PairedData selected =
            DataManager.findPairedData((String) dryMeltReductionCombo
                .getModel().getElementAt(i),
                PairedDataType.PERCENT_PATTERN);
        validData.put(selected.getName(), selected.getDescription());
      }
      PairedChooserDialog chooser = null;
      Component par =
          getParent().getParent().getParent().getParent();
      if (par instanceof ExplorerPanel) {
        chooser =
            new PairedChooserDialog(Hms.hmsFrame(),
                GridChooserDialog.MODE_PAIRED,
                dryMeltReductionCombo, validData,
                PairedDataType.PERCENT_PATTERN);
      } else if (par instanceof JPanel) {
        Frame f = (Frame) par.getParent().getParent().getParent();
        chooser =
            new PairedChooserDialog(f, GridChooserDialog.MODE_PAIRED,
                dryMeltReductionCombo,
                validData, PairedDataType.PERCENT_PATTERN);
      }
      if (chooser != null) {
        chooser.display();
      }
    } else if (cmd.compareTo("select_coldContentAti") == 0) {
      // Same steps over ATI_COLDRATE names for the cold content combo.
      TreeMap validData = new TreeMap(DataUtil.getNameComparator());
      for (int i = 1; i < coldContentAtiCombo.getModel().getSize(); i++) {
        PairedData selected =
            DataManager.findPairedData((String) coldContentAtiCombo
                .getModel().getElementAt(i),
                PairedDataType.ATI_COLDRATE);
        validData.put(selected.getName(), selected.getDescription());
      }
      PairedChooserDialog chooser = null;
      Component par =
          getParent().getParent().getParent().getParent();
      if (par instanceof ExplorerPanel) {
        chooser =
            new PairedChooserDialog(Hms.hmsFrame(),
                GridChooserDialog.MODE_PAIRED,
                coldContentAtiCombo, validData,
                PairedDataType.ATI_COLDRATE);
      } else if (par instanceof JPanel) {
        Frame f = (Frame) par.getParent().getParent().getParent();
        chooser =
            new PairedChooserDialog(f, GridChooserDialog.MODE_PAIRED,
                coldContentAtiCombo,
                validData, PairedDataType.ATI_COLDRATE);
      }
      if (chooser != null) {
        chooser.display();
      }
    } else if (cmd.compareTo("select_groundPattern") == 0) {
      // Same steps over GROUNDMELT_PATTERN names; the button is only on the panel while the
      // pattern row is shown.
      TreeMap validData = new TreeMap(DataUtil.getNameComparator());
      for (int i = 1; i < groundPatternCombo.getModel().getSize(); i++) {
        PairedData selected =
                DataManager.findPairedData((String) groundPatternCombo
                        .getModel().getElementAt(i),
                        PairedDataType.GROUNDMELT_PATTERN);
        validData.put(selected.getName(), selected.getDescription());
      }
      PairedChooserDialog chooser = null;
      Component par =
              getParent().getParent().getParent().getParent();
      if (par instanceof ExplorerPanel) {
        chooser =
                new PairedChooserDialog(Hms.hmsFrame(),
                        GridChooserDialog.MODE_PAIRED,
                        groundPatternCombo, validData,
                        PairedDataType.GROUNDMELT_PATTERN);
      } else if (par instanceof JPanel) {
        Frame f = (Frame) par.getParent().getParent().getParent();
        chooser =
                new PairedChooserDialog(f, GridChooserDialog.MODE_PAIRED,
                        groundPatternCombo,
                        validData, PairedDataType.GROUNDMELT_PATTERN);
      }
      if (chooser != null) {
        chooser.display();
      }
    }
  }
}
