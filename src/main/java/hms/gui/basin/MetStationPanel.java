/*
 * Edit panel for a meteorologic model's standard project precipitation, showing the model name, an
 * index precipitation field, a storm size field and a distance choice, all filled from the
 * precipitation model by buildLayout. As a StringCallback, a string passed to accept(String)
 * queues a MetNameUpdater; the panel also holds a MetStringForwarder on the met model and a
 * PrecipGageAdapter on the precipitation model. validatePanel writes the fields back to the model
 * with the PrecipGageAdapter disposed, then creates a fresh one; refresh queues
 * MetStationTextUpdater runs for each field. release detaches both listeners and sets closed so
 * queued MetNameUpdater runs return early.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.met.Meteorology;
import hms.model.met.precip.StandardProjectPrecip;

import java.awt.Font;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * MetStationPanel allows user to specify the index and area
 * gages for the precipitation model.
 */
public class MetStationPanel extends ElementPanel
                   implements StringCallback
{

  // Met Station Model
  protected Meteorology metModel;

  /**
   * Cast from metModel.getPrecip() in the constructor, so a met model whose precipitation is of
   * another class fails there with a ClassCastException.
   */
  protected StandardProjectPrecip precipModel;

  // Met Name
  protected JLabel nameValue;

  /**
   * The three editable controls; accept(ChangeFlags) tests their isModified and validatePanel
   * reads them.
   */
  protected ValueField indexField;
  protected ValueField areaField;
  protected ChoiceBox distanceBox;

  /**
   * Both listeners are set to null by release; indexWatcher is also replaced on each validatePanel
   * call.
   */
  private MetStringForwarder modelListener;
  private PrecipGageAdapter indexWatcher;

  /**
   * Constructor for creating an instance of the this panel.
   *
   * @param model  meteorologic model
   */
  public MetStationPanel(Meteorology model) {
    super();
    this.metModel = model;
    this.precipModel = (StandardProjectPrecip)metModel.getPrecip();
    this.modelListener = new MetStringForwarder(this, metModel);
    this.indexWatcher = new PrecipGageAdapter(this, this, precipModel);
    // buildLayout reads metModel and precipModel, so it must run after both are assigned.
    buildLayout();
  }


  /**
   * Tells caller whether to update GUI in response to given flags.
   * @param  flags flags relevant to this element
   * @return  true if should update
   */
  @Override
  public boolean accept(ChangeFlags flags) {

    // Returns true only for an EDITED flag with at least one control modified; EDITED with
    // untouched controls, or modified controls without EDITED, gives false.
    if (flags.contains(ChangeFlags.EDITED)) {
      if (areaField.isModified() || indexField.isModified() || distanceBox.isModified())
        return true;
    }
    return false;
  }

  /** Release resources for garbage collection.  */
  @Override
  public void release() {
    if (modelListener != null) {
      modelListener.detach();
      modelListener = null;
    }
    if (indexWatcher != null) {
      indexWatcher.dispose();
      indexWatcher = null;
    }
    // help garbage collector
    metModel = null;
    precipModel = null;
    // Set last, after the models are cleared; MetNameUpdater checks it before touching nameValue.
    closed = true;
  }

  /**
   * Sets up main layout.
   */
  public void buildLayout() {
    final Font font1 = getFont();
    final Font font1Bold = new Font(font1.getName(), Font.BOLD, font1.getSize());

    // Met Name
    JLabel mName = new JLabel(Messages.getString("Met_Name_L"));
    mName.setHorizontalTextPosition(SwingConstants.RIGHT);
    mName.setToolTipText(Messages.getString("Met_Name_TT"));
    mName.setFont(font1Bold);
    nameValue = new JLabel(metModel.name());
    nameValue.setHorizontalAlignment(SwingConstants.LEADING);
    nameValue.setFont(font1Bold);

    // Index Gage
    String indexGageName = Messages.getString("SPS_Index_L").concat(" ("+precipModel.getIndexParams().getUnits()+")");
    FieldLabel indexGage = new FieldLabel(indexGageName, true);
    indexGage.setToolTipText(Messages.getString("SPS_Index_TT"));
    // An undefined parameter leaves the field blank instead of showing its toString text.
    if (precipModel.getIndexParams().isDefined())
      indexField = new ValueField(precipModel.getIndexParams().toString(), DataTypes.NUMBER.id());
    else
      indexField = new ValueField("", DataTypes.NUMBER.id());

    // Area Gage
    String areaGageName = Messages.getString("SPS_Area_L").concat(" ("+precipModel.getStormSizeParams().getUnits()+")");
    FieldLabel areaGage = new FieldLabel(areaGageName, true);
    areaGage.setToolTipText(Messages.getString("SPS_Area_TT"));
    if (precipModel.getStormSizeParams().isDefined()) areaField = new ValueField(precipModel.getStormSizeParams().toString(), DataTypes.NUMBER.id());
    else areaField = new ValueField("", DataTypes.NUMBER.id());

    // Distance to stations
    JLabel distL = new JLabel(Messages.getString("SPS_Dist_L"));
    distL.setHorizontalTextPosition(SwingConstants.RIGHT);
    distL.setToolTipText(Messages.getString("SPS_Dist_TT"));

    // Raw Vector of the two localized distance choices, sorted with DataUtil's name comparator
    // rather than kept in insertion order.
    Vector choices = new Vector();
    choices.add(Messages.getString("SPS_Dist_Std"));
    choices.add(Messages.getString("SPS_Dist_SWD"));
    // sort into alphabetical order
    Collections.sort(choices, DataUtil.getNameComparator());
    distanceBox = new ChoiceBox(DataTypes.TEXT.id());
    distanceBox.setModel(new DefaultComboBoxModel(choices));
    // Selected and saved items are set to the same entry; isUseSwd true picks the SWD choice,
    // otherwise the standard one.
    if (precipModel.isUseSwd()) {
      distanceBox.setSelectedItem(Messages.getString("SPS_Dist_SWD"));
      distanceBox.setSavedItem(Messages.getString("SPS_Dist_SWD"));
    } else {
      distanceBox.setSelectedItem(Messages.getString("SPS_Dist_Std"));
      distanceBox.setSavedItem(Messages.getString("SPS_Dist_Std"));
    }

    // general layout
    TableLayout layout = new TableLayout(4, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
    // Four rows for name, index, area and distance, two columns for label and control; the adds
    // below go in that label, control order.
    layout.setColumnWidth(0, 0.75);
    layout.setColumnWidth(1, 0.5);
    layout.setColumnAlignment(0, TableLayout.LEFT);
    layout.setColumnAlignment(1, TableLayout.RIGHT);
    layout.setRowHeight(0, TableLayout.PREFERRED);
    layout.setRowHeight(1, TableLayout.PREFERRED);
    layout.setRowHeight(2, TableLayout.PREFERRED);
    layout.setRowHeight(3, TableLayout.PREFERRED);

    // set layout
    layout.setMargins(12, 4, 4, 4);
    layout.setHorizontalGap(2);
    layout.setVerticalGap(4);

    // specify content layout
    // Met Name
    layout.setCellFill(0, 0, TableLayout.FILL);
    // Index Gage
    layout.setCellFill(1, 0, TableLayout.FILL);
    // Area Gage
    layout.setCellFill(2, 0, TableLayout.FILL);
    // Distance
    layout.setCellFill(3, 0, TableLayout.FILL);

    layout.setRowFlag(0, 0, TableLayout.FILL);
    layout.setColFlag(0, 0, TableLayout.FILL);

    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);

    setLayout(layout);
    add(mName);
    add(nameValue);
    add(indexGage);
    add(indexField);
    add(areaGage);
    add(areaField);
    add(distL);
    add(distanceBox);

    // Called last because it sets the enabled state of the three controls built above.
    updateEnabled(); // updates enabled status
  }

  public void updateEnabled() {
    if (metModel.savePermitted()) {
      indexField.setEnabled(true);
      areaField.setEnabled(true);
      distanceBox.setEnabled(true);
    } else {
      indexField.setEnabled(false);
      areaField.setEnabled(false);
      distanceBox.setEnabled(false);
    }
  }

  /**
   * Returns true if all fields validate correctly.
   *
   * @return  true if the information on this panel is valid
   */
  @Override
  public boolean validatePanel() {

    // The watcher is disposed before the model setters run and recreated after them.
    if (indexWatcher != null) {
      indexWatcher.dispose();
      indexWatcher = null;
    }
    boolean valid = true;

    // Both setters run even if the first fails; a nonzero status from either makes the result
    // false, e.g. statuses 0 and 1 give false.
    int status = precipModel.setIndexPrecipText(indexField.getText());
    int status2 = precipModel.setStormSizeText(areaField.getText());
    if (status != 0 || status2 != 0) {
      valid = false;
    }

    // Distance Units
    String indexUnits = (String)distanceBox.getSelectedItem();
    // An exact string match with the SWD entry sets useSwd; any other selection clears it. This is
    // applied whatever the field statuses were.
    if (indexUnits.compareTo(Messages.getString("SPS_Dist_SWD")) == 0) {
      precipModel.setUseSwd(true);
    } else {
      precipModel.setUseSwd(false);
    }
    // Recreated with the same arguments as in the constructor before the result is returned.
    indexWatcher = new PrecipGageAdapter(this, this, precipModel);
    return valid;
  }

  /** Update name on screen to the given value. */
  @Override
  public void accept(String name) {
    // The label change is deferred to the Swing event thread with invokeLater.
    SwingUtilities.invokeLater(new MetNameUpdater(this, name));
  }
  
  /** Update panel text fields when model fields change. */
  @Override
  public void refresh() {
    // Each refresh queues its own updater, so the three field updates run later on the event
    // thread in this order.
    refreshIndexText();
    refreshAreaText();
    refreshDistance();
  }

  final void refreshIndexText() {
    String s1 = "";
    if (precipModel.getIndexParams().isDefined())
      s1 = precipModel.getIndexParams().toString();
    SwingUtilities.invokeLater(new MetStationTextUpdater(this, MetStationTextUpdater.INDEX, s1));
  }

  final void refreshAreaText() {
    String s1 = "";
    if (precipModel.getStormSizeParams().isDefined())
      s1 = precipModel.getStormSizeParams().toString();
    SwingUtilities.invokeLater(new MetStationTextUpdater(this, MetStationTextUpdater.AREA, s1));
  }

  final void refreshDistance() {
    SwingUtilities.invokeLater(new MetStationTextUpdater(this, MetStationTextUpdater.DISTANCE, null));
  }

} // END CLASS MetStationPanel
