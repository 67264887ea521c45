/*
 * Shows one range adjustment as a slider running from 0 to 100 next to a text field. The slider
 * position is the percentage of the value between getMinimum and getForecastCount. Dragging the
 * slider writes the interpolated value into the field. Pressing Enter or leaving the field
 * normalizes the text's prefix and moves the slider with its change events suppressed. Once the
 * slider settles, the field is modified and the owner's compute option is selected, the value is
 * stored as a zone adjustment (editable panels only). A task is then queued on the event thread
 * that waits for a serial forecast reload while the busy flags are set.
 */
package hms.gui.forecast;

import hec.heclib.util.HecDouble;

import hms.Hms;
import hms.ParameterValue;
import hms.model.forecast.AdjustmentType;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastAdjustment;
import hms.model.forecast.RangeAdjustment;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.font.FontRenderContext;
import java.util.Hashtable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;
import hms.util.EngineExecutors;
import hms.util.task.ForecastLoadTask;

/**
 * Panel with a slider and a text field for editing a single forecast adjustment.
 */
class AdjustmentSlider extends JPanel
  implements ActionListener, FocusListener, ChangeListener {

  /**
   * Supplies the forecast, the selected zone, the compute option and the editor used by this
   * panel.
   */
  final CalibPanel owner;
  RangeAdjustment forecast;
  private boolean editable;
  /**
   * Released by dispose; nulling it makes repeated dispose calls do nothing.
   */
  private ZoneAdjustmentListener sliderBinding;

  private JLabel unitsLabel;
  JSlider slider;
  ValueField textField;
  JPopupMenu popupMenu;

  /**
   * Value restored by resetToOriginal; it stays null when the adjustment had no defined value at
   * layout time, and reset is then a no-op.
   */
  private ParameterValue originalValue;

  /**
   * Creates a slider panel for a forecast parameter.
   *
   * @param forecast the RangeAdjustment to show on the slider.
   * @param editable whether this panel should be open for editing
   */
  public AdjustmentSlider(CalibPanel owner, RangeAdjustment forecast
    , boolean editable) {
    super();
    this.owner = owner;
    this.forecast = forecast;
    this.editable = editable;
    // Created before layoutComponents, so it exists for the whole life of the panel until dispose
    // is called.
    this.sliderBinding = new ZoneAdjustmentListener(owner,this,forecast);
    this.originalValue = null;
    // Builds every widget and registers this panel as listener only at the end, so the initial
    // setValue and showValue calls fire no events here.
    layoutComponents();
  }

  public void dispose() {
    if (sliderBinding != null) {
      sliderBinding.detach();
      sliderBinding = null;
    }
  }

  /**
   * Measures the pixel width of the units text with this panel's font and the main frame's render
   * context. Falls back to 50 when there is no frame or no graphics, and disposes the borrowed
   * Graphics.
   */
  protected int measureLabelWidth() {
    Graphics g = null;
    int w = 50;
    if (Hms.hmsFrame() != null) {
      g = Hms.hmsFrame().getGraphics();
      if (g != null) {
        FontRenderContext frc = ((Graphics2D) g).getFontRenderContext();
        w = (int)getFont().getStringBounds(unitsLabel.getText(), frc).getWidth();
        g.dispose();
      }
    }
    return w;
  }

  /**
   * Pads the units label out to width w so several panels can line up. For example, w=120 and text
   * measuring 80 gives ipadx 40; text wider than w gives 0. The constraints are set back because
   * GridBagLayout.getConstraints returns a copy.
   */
  protected void setLabelPadding(int w) {
    GridBagLayout gridbag=(GridBagLayout)getLayout();
    GridBagConstraints gbc = gridbag.getConstraints(unitsLabel);
    int px = w - measureLabelWidth();
    if (px < 0)
      px = 0;
    gbc.ipadx = px;
    gridbag.setConstraints(unitsLabel, gbc);
  }

  @Override
  public void stateChanged(ChangeEvent e) {

    // 1) obtain the minimum, maximum value
    ParameterValue min = new ParameterValue(this.forecast.getMinimum());
    // The upper end of the slider scale comes from getForecastCount, just as in every other
    // mapping in this class.
    ParameterValue max = new ParameterValue(this.forecast.getForecastCount());


    // 2) update text field value
    double dmin = min.getValue2();
    double dmax = max.getValue2();
    double delta = dmax-dmin;
    double percent = slider.getValue()/100.0;
    // Maps position 0..100 linearly onto the limits: min 0.5, max 1.5 and position 30 give 0.5 +
    // 1.0*0.3 = 0.8.
    double newval = dmin + delta*percent;
    setTextFromValue(newval);

    // 3) store the adjustment once the slider is no longer being moved
    if (slider.getModel().getValueIsAdjusting()) {
      // Wait for the view of moving slider to settle-down.
    } else if (textField.isModified() && owner.isComputeOptionSelected()) {
      // Storing only after the drag ends avoids a reload for every tick. The refresh is queued
      // after the store, so the reload runs once the adjustment is set.
      storeValue(forecast,readFieldText());
      SwingUtilities.invokeLater(new RefreshTask(this));
    }

  }

  private boolean isEditable() {
    return editable;
  }

  /**
   * Strips one leading '*' or '+' so the text parses as a number; '-' is kept, so "*1.2" becomes
   * "1.2" and "-2" stays "-2".
   */
  final String readFieldText() {
    String s = textField.getText();
    if (s.startsWith("*"))
      s = s.substring(1);
    else if (s.startsWith("+"))
      s = s.substring(1);
    return s;
  }

  /**
   * Formats to 3 via formatNumber and adds the type prefix. FACTOR always gets '*'. INCREMENT gets
   * '+' only above zero, so 0 shows bare and negatives keep their own '-'. Other types stay
   * unprefixed.
   */
  private void setTextFromValue(double d) {
    String s = hms.util.StringUtil.formatNumber(d,3);
    switch (forecast.getAdjustmentType()) {
      case FACTOR:
        s = '*' + s;
        break;
      case INCREMENT:
        if (d > 0d)
          s = '+' + s;
        break;
    }
    textField.setText(s);
  }

  /**
   * Sets the textField on the Slider panel to use ParameterValue.
   */
  final void showValue(ParameterValue pval) {
    // Same prefix rules as setTextFromValue, but the number comes from the ParameterValue's own
    // string form.
    String s = pval.toString();
    switch (forecast.getAdjustmentType()) {
      case FACTOR:
        s = '*' + s;
        break;
      case INCREMENT:
        if (pval.getValue2() > 0d)
          s = '+' + s;
        break;
    }
    textField.setText(s);
    // Recording the text as saved and unmodified keeps the store steps in stateChanged and
    // syncSliderFromText from writing back a value that was only displayed.
    textField.setSavedText(s);
    textField.markUnmodified();
  }

  private void storeValue(ForecastAdjustment forecastTarget, String s) {
    // The text is parsed even for a read-only panel; only the write below depends on isEditable.
    HecDouble val = new HecDouble(s);
    // Adjustments are only saved for an editable slider panel.
    if (isEditable()) {
      // The adjustment is keyed by the owner's currently selected zone plus this adjustment's
      // parameter and type.
      owner.getForecast().
        setZoneAdjustment(owner.getSelectedZone(),forecastTarget.getParameter(),forecastTarget.getAdjustmentType(),val);
    }
  }

  /**
   * Blocks the calling thread until the serial forecast reload finishes; the dialogs' and the
   * frame's busy flags are cleared in finally on every path, including interruption and task
   * failure.
   */
  protected void runUpdate() {
    // Busy flags go up before the task is submitted, and the finally block lowers them on success,
    // interruption and task failure alike.
    Hms.hmsDialogManager().setBusy(true);
    if (Hms.hmsFrame() != null) {
      Hms.hmsFrame().setBusy(true);
    }
    try {

      Forecast forecast = owner.getForecast();
      Future<?> reloadedForecast = EngineExecutors.
          submitSerial(new ForecastLoadTask(forecast.getName(), false));
      // Blocks the calling thread until the serial reload task completes; when queued by
      // RefreshTask this is the event thread.
      reloadedForecast.get();

    } catch (InterruptedException e) {
      // Nothing really to do
      return;
    } catch (ExecutionException e) {
      return;
    } finally {
      Hms.hmsDialogManager().setBusy(false);
      if (Hms.hmsFrame() != null) {
        Hms.hmsFrame().setBusy(false);
      }
    }

  }

  @Override
  public void focusGained(FocusEvent e) {
    // Nothing to do
  }

  @Override
  public void focusLost(FocusEvent e) {
    // Commits before syncing, so the displayed text has the right prefix when the slider is moved
    // to match it.
    commitText();
    syncSliderFromText();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String actionCommand = e.getActionCommand();

    // The popup items share this listener and are told apart by their label text. Any other
    // action, such as Enter in the text field, falls through to commit.
    if (actionCommand.equals("Reset to Original Value")) {
      resetToOriginal();
    } else if (actionCommand.equals("Modify Slider Limits")) {
      ForecastDialog forecastDialog = new ForecastDialog(owner.editor,owner.getForecast());
      forecastDialog.setup();
    } else {
      commitText();
      syncSliderFromText();
    }

  }

  /**
   * Rewrites the field's prefix to suit the adjustment type. FACTOR turns "+1.2" into "*1.2" and
   * "-0.5" into "*0.5". INCREMENT turns "*3" into "+3" and leaves "-3" alone. Other types drop a
   * leading '*' or '+'. The spaceless text is written back only when the prefix changes.
   */
  private void commitText() {
    // Make the text prefix match the adjustment type
    String valueTextToCommit = hms.util.StringUtil.removeSpacesFromString(textField.getText());
    AdjustmentType adjustType = forecast.getAdjustmentType();
    switch (adjustType) {
      case FACTOR: {
        if (valueTextToCommit.startsWith("+")||valueTextToCommit.startsWith("-")) {
          valueTextToCommit = valueTextToCommit.substring(1);
        }
        if (!valueTextToCommit.startsWith("*")) {
          textField.setText("*" + valueTextToCommit);
        }
        break;
      }
      case INCREMENT: {
        if (valueTextToCommit.startsWith("*")) {
          valueTextToCommit = valueTextToCommit.substring(1);
        }
        if (!valueTextToCommit.startsWith("+")&&!valueTextToCommit.startsWith("-")) {
          textField.setText("+" + valueTextToCommit);
        }
        break;
      }
      default: {
        if (valueTextToCommit.startsWith("*")||valueTextToCommit.startsWith("+")) {
          textField.setText(valueTextToCommit.substring(1));
        }
        break;
      }
    }
  }



/**
 * Moves the slider to the position of the value in the text field.
 */
private void syncSliderFromText() {
  // Search the current limits, compare against them,
  // and update slider position

  // 1) obtain the minimum, maximum value
  ParameterValue min = new ParameterValue(forecast.getMinimum());
  ParameterValue max = new ParameterValue(forecast.getForecastCount());

  // 2) get relative position of new value
  double a = min.getValue2();
  double b = max.getValue2();
  String s = readFieldText();
  // Parses into a copy of the forecast's current value rather than a bare number.
  ParameterValue propval = new ParameterValue(forecast.getValue());
  propval.parseValue(s);
  double x = propval.getValue2();

  double ddelta = b - a;
  double dx = x - a;
  // For example, min 0, max 10 and text "+2.5" give x = 2.5 and 25 percent.
  double percent = 100.0*(dx/ddelta);

  // 3) update slider
  // We don't want change event to be fired.
  slider.removeChangeListener(this);
  // Removing the listener around setValue stops stateChanged from replacing the typed text with
  // the interpolated, reformatted value. JSlider clamps the position, so 15 on 0..10 (150 percent)
  // sits at 100.
  int position = (int)Math.round(percent);
  slider.setValue(position);
  slider.addChangeListener(this);

  // 4) enable/disable
  if (x >= min.getValue2() && x <= max.getValue2())
    slider.setEnabled(true);
  else
    slider.setEnabled(false);

  // Stores the prefix-stripped text and queues the focus-path refresh, under the same settle,
  // modified and compute-option conditions as stateChanged.
  if (slider.getModel().getValueIsAdjusting()) {
    // Wait for the view of moving slider to settle-down.
  } else if (textField.isModified() && owner.isComputeOptionSelected()) {
    storeValue(forecast,s);
    SwingUtilities.invokeLater(new RefreshAfterFocusTask(this));
  }

}

  /**
   * Resets the value to the original value.
   */
  public void resetToOriginal() {
    // Does nothing when no defined original value was captured at layout time.
    if (originalValue == null || !originalValue.isDefined())
      return;
    showValue(originalValue);
    // Move slider to correct location...
    double val = originalValue.getValue2();
    double lo = forecast.getMinimum().getValue2();
    double hi = forecast.getForecastCount().getValue2();
    // Truncates rather than rounds the percentage. The change listener stays attached here, so the
    // move also passes through stateChanged, unlike in SliderResetTask.
    slider.setValue((int)(100d*((val-lo)/(hi-lo))));
    if (val >= lo && val <= hi)
      slider.setEnabled(true);
    else
      slider.setEnabled(false);
  }

  /**
   * Resets the value to a new original value.
   */
  protected void updateLater(ParameterValue originalValue) {
    // The parameter shadows the field, so this passes a value to SliderResetTask without changing
    // the stored original; null means the forecast's current value.
    if (originalValue == null)
      originalValue = forecast.getValue();
    // Deferred to the event thread, where SliderResetTask detaches this panel's listeners while it
    // moves the slider and field.
    SwingUtilities.invokeLater(new SliderResetTask(this,this,originalValue));
  }

  protected void updateLimits() {
    // Refresh the slider using the current limits
    Runnable update = new SliderUpdateTask(this, this,
            new ParameterValue(forecast.getMinimum()), new ParameterValue(forecast.getForecastCount()));
    SwingUtilities.invokeLater(update);
  }

  /**
   * Grid: name label at (0,0), units label at (0,1), the slider in column 1 spanning both rows and
   * taking all extra width, and the text field in column 2.
   */
  private void layoutComponents() {

    this.setBorder(new EmptyBorder(5,0,5,0));
    this.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();

    // NAME_____________ ______ [|||] Value[]:
    // Unit_____________

    // NAME
    JLabel nameLabel;
    if (isEditable()) {
      // Editable panels leave the name blank; read-only panels show the adjustment's name.
      nameLabel = new JLabel("");
    } else {
      nameLabel = new JLabel(forecast.getName());
    }

    // unit
    String unitLabelText = forecast.getParameter().getText();
    // A non-empty type display string is appended in parentheses after the parameter text.
    if (forecast.getAdjustmentType().getDisplayString().length() > 0)
      unitLabelText = unitLabelText.concat(" (" +forecast.getAdjustmentType().getDisplayString()+ ")");
    unitsLabel = new JLabel(unitLabelText);

    // Slider with label-table
    slider = new JSlider(JSlider.HORIZONTAL,0,100/*min,max*/,50/*initial*/);
    slider.setMajorTickSpacing(20);
    slider.setPaintTicks(true);
    Hashtable labelTable = buildSliderLabels();
    slider.setLabelTable(labelTable);
    slider.setPaintLabels(true);
    // Set positioning of slider.
    if (forecast.getValue().isDefined()) {
      double val = forecast.getValue().getValue2();
      double lo = forecast.getMinimum().getValue2();
      double hi = forecast.getForecastCount().getValue2();
      // Same mapping as stateChanged in reverse, truncated. A value outside the limits leaves the
      // slider clamped and disabled; an undefined value parks it at 50, disabled.
      slider.setValue((int)(100d*((val-lo)/(hi-lo))));
      if (val >= lo && val <= hi)
        slider.setEnabled(true);
      else
        slider.setEnabled(false);

    } else {
      slider.setValue(50);
      slider.setEnabled(false);
    }

    // Popup menu for slider
    popupMenu = new JPopupMenu();
    // The item texts double as the action commands compared in actionPerformed, so renaming one
    // means changing both.
    JMenuItem resetToOriginalValue = new JMenuItem("Reset to Original Value");
    JMenuItem modifySliderLimits = new JMenuItem("Modify Slider Limits");
    resetToOriginalValue.addActionListener(this);
    modifySliderLimits.addActionListener(this);
    popupMenu.add(resetToOriginalValue);
    popupMenu.addSeparator();
    popupMenu.add(modifySliderLimits);
    slider.addMouseListener(new MessageTask(this));

    // text value
    if (forecast.getValue().isDefined()) {
      // The original value is captured only here, as a copy of the forecast value when it is
      // defined.
      originalValue = new ParameterValue(forecast.getValue());
      textField = new ValueField(DataTypes.numeric.getFormat());
      showValue(originalValue);

    } else {
      // An undefined value starts with an empty field and no original value.
      textField = new ValueField("",DataTypes.numeric.getFormat());
    }

    // layout

    // column 0
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridheight = 1;
    gbc.gridwidth = 1;
    gbc.weightx = 0d;
    gbc.weighty = 0d;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(0,5,0,0);
    this.add(nameLabel,gbc);
    gbc.gridy = 1;
    this.add(unitsLabel,gbc);
    // column 1 (slider)
    gbc.gridx = 1;
    gbc.gridy = 0;
    gbc.gridheight = 2;
    gbc.weightx = 1d;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.anchor = GridBagConstraints.CENTER;
    gbc.insets = new Insets(0,0,0,0);
    this.add(slider,gbc);
    // column 2 (textField)
    gbc.gridx = 2;
    gbc.weightx = 0d;
    gbc.fill = GridBagConstraints.NONE;
    gbc.anchor = GridBagConstraints.EAST;
    gbc.insets = new Insets(0,0,0,5);
    this.add(textField,gbc);

    // Listeners are attached last so that none of the setup calls above reach this panel's
    // handlers.
    slider.addChangeListener(this);
    textField.addFocusListener(this);
    textField.addActionListener(this);

  }

  /**
   * Builds the label table for the slider
   */
  final Hashtable buildSliderLabels() {
    // Build the slider label stuff
    Hashtable labelTable = new Hashtable(6);
    // Get the min/max
    ParameterValue max = new ParameterValue(forecast.getForecastCount());
    // Labels use the same limits as the slider mapping: min at key 0 and the getForecastCount
    // value at key 100.
    ParameterValue min = new ParameterValue(forecast.getMinimum());
    double dmin = min.getValue2();
    double dmax = max.getValue2();
    double delta = dmax-dmin;
    // How many decimal places?
    int decplaces = max.getValue().precision();
    // Build slider values at 20,40,60,80%
    ParameterValue p20 = new ParameterValue(max);
    // Each intermediate label starts as a copy of max and is rounded to max's precision; for
    // example, min 0 and max 10 give 2, 4, 6 and 8 at keys 20, 40, 60 and 80.
    p20.setValueWithPrecision(0.2*delta+dmin,decplaces);
    ParameterValue p40 = new ParameterValue(max);
    p40.setValueWithPrecision(0.4*delta+dmin,decplaces);
    ParameterValue p60 = new ParameterValue(max);
    p60.setValueWithPrecision(0.6*delta+dmin,decplaces);
    ParameterValue p80 = new ParameterValue(max);
    p80.setValueWithPrecision(0.8*delta+dmin,decplaces);

    // Create the labelTable
    labelTable.put(new Integer(100),new JLabel(hms.util.StringUtil.format(max.getValue(),3)));
    labelTable.put(new Integer(80),new JLabel(hms.util.StringUtil.format(p80.getValue(),3)));
    labelTable.put(new Integer(60),new JLabel(hms.util.StringUtil.format(p60.getValue(),3)));
    labelTable.put(new Integer(40),new JLabel(hms.util.StringUtil.format(p40.getValue(),3)));
    labelTable.put(new Integer(20), new JLabel(hms.util.StringUtil.format(p20.getValue(),3)));
    labelTable.put(new Integer(0), new JLabel(hms.util.StringUtil.format(min.getValue(),3)));
    return labelTable;
  }

  /**
   * Returns the field text without a leading '*' or '+'.
   */
  public String getText() {
    return readFieldText();
  }

  public ForecastAdjustment getForecastTarget() {
    return forecast;
  }

}
