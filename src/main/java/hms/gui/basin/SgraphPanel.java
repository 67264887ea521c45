package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.PairedChooserDialog;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.gui.explorer.ExplorerPanel;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.SGraphTransform;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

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
 * Editor for an sgraph transform: chooses a percent table by name and edits the lag.
 */
public class SgraphPanel extends BasinElementPanel3 implements ActionListener {

  /**
   * the transform being edited
   */
  protected SGraphTransform transformModel = (SGraphTransform) subbasin.getTransform();


  /**
   * Label displaying the name of the element being edited.
   */
  protected JLabel nameLabel;

  /**
   * a list of the existing sgraphs.
   */
  protected ChoiceBox sgraphCombo;

  /**
   * A button to bring up the sgraph dialog
   */
  protected JButton sgraphButton;

  /**
   * ValueField object for entry of the lag.
   */
  protected ValueField lagField;


    /**
   * Listener on the element being edited.
   */
  private ChannelSyncHandler modelListener = new ChannelSyncHandler(this, this, subbasin);

  /**
   * Listener on the transform.
   */
  private TransformObserver lagListener = new TransformObserver(this, this, transformModel);

    /**
   * Listener on the paired data store.
   */
  private TableObserver tableListener;

  /**
   * Creates the panel for the given element and basin model.
   * @param baseData the element to build the panel with
   * @param bm the model
   */
  public SgraphPanel(final BasinElement2 baseData, final BasinModel bm) {

    super(baseData, bm);
    // The store listener is created here, after super, since field initializers already ran with
    // subbasin.
    PairedDataStore tm = DataManager.getPairedDataManager();
    tableListener = new TableObserver(this, this, tm);
    buildComponents();
  }


  @Override
  public boolean canSave(ChangeFlags f) {
    // Only a calculation save is of interest, and only when the lag or sgraph choice was edited.
    if( f.contains(ChangeFlags.SAVE_CALCS)) {
      if(lagField.isModified() || sgraphCombo.isModified()) {
        return true;
      }
    }
    return false;
  }


  @Override
  public void release() {
    // Listeners are disposed so that model callbacks stop; closed is set last so tasks already
    // queued skip their work.
    super.release();
    if (modelListener != null) {
      modelListener.dispose();
      modelListener = null;
    }
    if (lagListener != null) {
      lagListener.detach();
      lagListener = null;
    }
    if (tableListener != null) {
       tableListener.detach();
       tableListener = null;
    }
    transformModel = null;
    // Queued name, label, selection and enable tasks check this flag before touching controls.
    closed = true;
  }


/**
 *  Creates the major components of the panel.
 */
  @Override
  public void buildComponents() {

    super.buildComponents();

    Font tempFont = getFont();
    Font boldFont = new Font(tempFont.getName(), Font.BOLD, tempFont.getSize());

    // Name of element
    JLabel captionLabel = new JLabel(Messages.getString("Element_Name_L"));
    captionLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    captionLabel.setToolTipText(Messages.getString("Element_Name_TT"));
    captionLabel.setFont(boldFont);

    nameLabel = new JLabel(subbasin.getName());
    nameLabel.setHorizontalAlignment(SwingConstants.LEADING);
    nameLabel.setFont(boldFont);

    JButton buttonA = new JButton();
    buttonA.setVisible(false);

    //
    // Sgraph section
    //
    String strSgraph = Messages.getString("TSG_Sgraph_L");
    FieldLabel labelSgraph = new FieldLabel(strSgraph, true);
    labelSgraph.setToolTipText(Messages.getString("TSG_Sgraph_TT"));

    sgraphCombo = new ChoiceBox(DataTypes.SGRAPH.value());

    // button for sgraph function editor
    sgraphButton = new JButton(DialogStrings.getString("DIALOG_PairedDataChooser"));
    
    // make the button square, as high as the combo box
    int maxHeight = (int) sgraphCombo.getMaximumSize().getHeight();
    int minHeight = (int) sgraphCombo.getMinimumSize().getHeight();
    int prefHeight = (int) sgraphCombo.getPreferredSize().getHeight();
    sgraphButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
    sgraphButton.setMinimumSize(new Dimension(minHeight, minHeight));
    sgraphButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
    int height = (int) sgraphCombo.getSize().getHeight();
    sgraphButton.setSize(height, height);

    sgraphButton.setToolTipText(Messages.getString("TSG_Sgraph_Button_TT"));
    sgraphButton.setActionCommand("sgraph_function");
    sgraphButton.addActionListener(this);
    // The list must be loaded before the selection is set, or the saved name cannot be found in
    // the combo.
    loadSgraphs();
    setSelectedSgraph(true);


    // The lag caption carries the lag's units in parentheses, for example "Lag (MIN)" when the
    // units are MIN.
    String sLag = Messages.getString("TSG_Lag_L").concat(" (" + transformModel.getLagData().getUnits() + ")");
    FieldLabel labelLag = new FieldLabel(sLag, true);
    labelLag.setToolTipText(Messages.getString("TSG_Lag_TT"));

    // With no lag value the field starts empty, not with a default.
    if (transformModel.getLagData().isDefined()) {
      lagField = new ValueField(transformModel.getLagData().toString(), DataTypes.LAG.value());
    }
    else {
      lagField = new ValueField("", DataTypes.LAG.value());
    }
   

    JButton buttonB = new JButton();
    buttonB.setVisible(false);

    // Four rows of three cells each: header, element name, sgraph, lag; components must be added
    // in that row order.
    TableLayout l = new TableLayout(4, 3, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
    l.setColumnWidth(0, 0.75);
    l.setColumnWidth(1, 0.5);
    l.setColumnWidth(2, 1.0);

    l.setColumnAlignment(0, TableLayout.RIGHT);
    l.setColumnAlignment(1, TableLayout.LEFT);
    l.setColumnAlignment(2, TableLayout.FILL);

    l.setRowAlignment(0, TableLayout.PREFERRED);
    l.setRowAlignment(1, TableLayout.PREFERRED);
    l.setRowAlignment(2, TableLayout.PREFERRED);
    l.setRowAlignment(3, TableLayout.PREFERRED);

    l.setMargins(12, 4, 4, 4);
    l.setHorizontalGap(2);
    l.setVerticalGap(4);

    l.setCellAlignment(0, 0, TableLayout.CENTER);
    l.setCellAlignment(1, 0, TableLayout.CENTER);
    l.setCellAlignment(2, 0, TableLayout.CENTER);
    l.setCellAlignment(3, 0, TableLayout.CENTER);

    l.setCellAlignment(0, 0, TableLayout.CENTER);
    l.setCellFill(0, 0, TableLayout.CENTER);

    l.setColumnWeight(0, 0.0);
    l.setColumnWeight(1, 1.0);
    l.setColumnWeight(2, 0.0);

    setLayout(l);
    // Each row is filled left to right; the invisible buttons hold the third cell where a row has
    // no button.
    add(headerLeft);
    add(headerCenter);
    add(headerRight);

    add(captionLabel);
    add(nameLabel);
    add(buttonA);

    add(labelSgraph);
    add(sgraphCombo);
    add(sgraphButton);
       
    add(labelLag);
    add(lagField);
    add(buttonB);
    
    // Called with true so the enable work happens immediately on this thread.
    setEnabledState(true);

  }



  /**
   * With true the controls are set directly on the calling thread; with false the work is posted
   * to the event thread.
   */
  public void setEnabledState(boolean enabledIn) {

    boolean modifiable = model.savePermitted();
    if(enabledIn) {
      if(modifiable) {
        try {
         // disable sgraph list if there are no sgraph tables
           if (sgraphCombo.getModel().getSize() > 1) {
             sgraphCombo.setEnabled(true);
             sgraphButton.setEnabled(true);
           } else {
             sgraphCombo.setEnabled(false);
             sgraphButton.setEnabled(false);
           }
        } catch (NullPointerException np) {
          // sgraph combo not set up correctly yet
        }
        try {
          lagField.setEnabled(true);
        } catch (NullPointerException n) {
          // lag field not set up yet
        }
      }
      else{
        try {
           sgraphCombo.setEnabled(false);
           sgraphButton.setEnabled(false);
        } catch (NullPointerException np) {
          // sgraph combo not set up correctly yet
        }
        try {
          lagField.setEnabled(false);
        } catch (NullPointerException n) {
          // lag field not set up yet
        }
      }

    }
    else{
      SwingUtilities.invokeLater(new SgraphEnableTask(this, modifiable));
    }
  }




/**
 * Stores the sgraph name and the lag in the transform.
 * Returns false if the lag was not accepted.
 *
 * @return boolean
 */
  @Override
  public boolean applyToModel() {


    // The transform observer is removed while writing so our own changes do not trigger refreshes,
    // then recreated afterwards.
    if (lagListener != null) {
      lagListener.detach();
      lagListener = null;
    }

    boolean valid = true;

    // save sgraph name, and lag time, to the model.
    String sgraphname = (String) sgraphCombo.getSelectedItem();
    // since we use 'none' to specify no sgraph above, here is where we turn it
    // back into a real empty string.
    if (sgraphname.compareTo(Messages.getString("TSG_No_Sgraph_Name")) == 0)
      transformModel.setPercentTableName("");
    else
      transformModel.setPercentTableName(sgraphname);
    

    // A non-zero result means the lag text was rejected; the sgraph name is saved either way.
    int aR = transformModel.setLagByName(lagField.getText());
    if (aR != 0) {
      valid = false;
    }
 
    lagListener = new TransformObserver(this, this, transformModel);
    
    return valid;
  }

  @Override
  public void setNameText(String in) {
    SwingUtilities.invokeLater(new SgraphNameTask(this, in));
  }

  @Override
  public void refresh() {
    updateLagLabel();
    setSelectedSgraph(false);
  }

  /**
   *  Hands the transform's lag text to the event thread for display.
   */
  final void updateLagLabel() {

    // An unset lag is shown as empty text.
    String lagText = "";
    
    if (transformModel.getLagData().isDefined()) {
      lagText = transformModel.getLagData().toString();
    }

    final String ST=lagText;
    SwingUtilities.invokeLater(new SgraphLabelTask(this, ST));
  }

  
  /**
   * Method to create combo boxes of existing sgraphs (data tables) to choose from
   */
  protected void loadSgraphs() {
    try {
      PairedDataStore tm = DataManager.getPairedDataManager();
      // Only percent tables are offered as sgraphs.
      List<PairedDataTable> sorted = tm.getTables(PairedDataType.PERCENT_TABLE);
      Vector<String> sgraphName = new Vector<String>(sorted.size());

      for (int i = 0; i < sorted.size(); i++) {
        sgraphName.add(sorted.get(i).getName());
      }

      // sort containers based on the name
      Collections.sort(sgraphName, DataUtil.getNameComparator());
      sgraphName.add(0, Messages.getString("TSG_No_Sgraph_Name"));
      sgraphCombo.setModel(new DefaultComboBoxModel<String>(sgraphName));
      setEnabledState(true);
    }
    catch(java.lang.NullPointerException nullException){
       // Here the table manager was null
    }

  }


protected void setSelectedSgraph(boolean first) {

  // The first call runs during building and sets both selection and initial item, so the combo
  // starts unmodified.
  if (first) {
    String sgraph = transformModel.getPercentTableName();
    if (sgraph != null && sgraph.length() > 0) {

      sgraphCombo.setSelectedItem(sgraph);
      sgraphCombo.setSavedItem(sgraph);
      // A saved name not in the list leaves nothing selected, so the selection falls back to "no
      // sgraph".
      if (sgraphCombo.getSelectedItem() == null) {
        sgraphCombo.setSelectedItem(Messages.getString("TSG_No_Sgraph_Name"));
        sgraphCombo.setSavedItem(Messages.getString("TSG_No_Sgraph_Name"));
      }
    }
    else {
      sgraphCombo.setSelectedItem(Messages.getString("TSG_No_Sgraph_Name"));
      sgraphCombo.setSavedItem(Messages.getString("TSG_No_Sgraph_Name"));
    }
  }
  else {
    String sgraph = transformModel.getPercentTableName();
    // Later refreshes only reselect, on the event thread, leaving the initial item unchanged.
    SwingUtilities.invokeLater(new SgraphSelectionTask(this, sgraph));
  }
}


  protected void refreshSgraphList() {
    SwingUtilities.invokeLater(new SgraphRefreshTask(this));
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    // sgraph editor
    String command = ae.getActionCommand();
    String sgraphFunction = "sgraph_function";
    
    if(command.compareTo(sgraphFunction) == 0) {

       // sort list of names by name
       TreeMap<String, String> AL = new TreeMap<String, String>(DataUtil.getNameComparator());

       // Index 0 is the "no sgraph" entry and is skipped.
       for (int i = 1; i < sgraphCombo.getModel().getSize(); i++) {

         PairedDataTable ds = DataManager.findPairedDataTable((String) sgraphCombo.getModel()
             .getElementAt(i), PairedDataType.PERCENT_TABLE);
         AL.put(ds.getName(), ds.getDescription());
       }

      // Open the paired data dialog for the choice box.
      PairedChooserDialog M = null;
      // The parent chain depth depends on where this panel is embedded; only an explorer panel or
      // a plain panel get a dialog.
      Component aParent = (Component) this.getParent().getParent().getParent().getParent();
      if (aParent instanceof ExplorerPanel) {

        M = new PairedChooserDialog(Hms.hmsFrame(), GridChooserDialog.SELECT_MODE,
                                    sgraphCombo,
                                    AL, PairedDataType.PERCENT_TABLE);
      }
      else if(aParent instanceof JPanel){
        Frame frame = (Frame) aParent.getParent().getParent().getParent();
        M = new PairedChooserDialog(frame, GridChooserDialog.SELECT_MODE,
                                         sgraphCombo,
                                         AL, PairedDataType.PERCENT_TABLE);
      }

      // open dialog if it was set up
      if(M != null){
          M.open();
      }
    }
  }

}
