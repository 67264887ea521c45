package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.ParameterValue;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinModel;
import hms.model.basin.ReservoirElement;
import hms.model.basin.reservoir.ControlledOutflowRoute;
import hms.model.basin.reservoir.MonthlyEvaporation;
import hms.model.basin.reservoir.ReservoirEvaporationBase;
import hms.model.basin.reservoir.ReservoirLossMethod;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Editor panel for the evaporation of a reservoir element. It shows the element name and the
 * evaporation method, and, only when the reservoir's evaporation is monthly, twelve rows of month
 * label and value field, with index 0 for January through 11 for December.
 */
public class EvaporationEditor extends ElementPanel<ReservoirElement> implements ActionListener {

// -------------------------------------------------------------------------- //
//                                Associations                                //
// -------------------------------------------------------------------------- //

  /**
   * A reference to the Monthly Evaporation Model component of the
   * Reservoir model element.
   */

  protected MonthlyEvaporation monthlyLossModel;

  /**
   * Show the element's name in this label.
   */
  protected JLabel nameValue;
  
  /**
   * Lists evaporation methods by display name; only the monthly entry is offered.
   */
  protected ChoiceBox evaporationMethodBox;

  /**
   * This field shows the january loss rate.
   */
  protected ValueField janField;

  /**
   * This field label just says what the fields value is.
   */
  protected FieldLabel janLabel;
  
  /**
   * This field shows the february loss rate.
   */
  protected ValueField febField;

  /**
   * This field label just says what the fields value is.
   */
  protected FieldLabel febLabel;
  
  /**
   * This field shows the march loss rate.
   */
  protected ValueField marField;

  /**
   * This field label just says what the fields value is.
   */
  protected FieldLabel marLabel;
  
  /**
   * This field shows the April loss rate.
   */
  protected ValueField aprField;

  /**
   * This field label just says what the fields value is.
   */
  protected FieldLabel aprLabel;
  
  /**
   * This field shows the May loss rate.
   */
  protected ValueField mayField;

  /**
   * This field label just says what the fields value is.
   */
  protected FieldLabel mayLabel;
  
  /**
   * This field shows the June loss rate.
   */
  protected ValueField junField;

  /**
   * This field label just says what the fields value is.
   */
  protected FieldLabel junLabel;
  
  /**
   * This field shows the July loss rate.
   */
  protected ValueField julField;

  /**
   * This field label just says what the fields value is.
   */
  protected FieldLabel julLabel;

  /**
   * This field shows the August loss rate.
   */
  protected ValueField augField;

  /**
   * This field label just says what the fields value is.
   */
  protected FieldLabel augLabel;
  
  /**
   * This field shows the september loss rate.
   */
  protected ValueField sepField;

  /**
   * This field label just says what the fields value is.
   */
  protected FieldLabel sepLabel;
  
  /**
   * This field shows the October loss rate.
   */
  protected ValueField octField;

  /**
   * This field label just says what the fields value is.
   */
  protected FieldLabel octLabel;

  /**
   * This field shows the November loss rate.
   */
  protected ValueField novField;

  /**
   * This field label just says what the fields value is.
   */
  protected FieldLabel novLabel;

  /**
   * This field shows the December loss rate.
   */
  protected ValueField decField;

  /**
   * This field label just says what the fields value is.
   */
  protected FieldLabel decLabel;
  
  /**
   * A reference to the control structure of the Reservoir model element.
   */

  protected ControlledOutflowRoute reservoirModel = (ControlledOutflowRoute) element.getRouting();

  /**
   * An object that watches the reservoir element for changes
   * and reflects them in the editor.
   */

  private ReservoirValueWatcher valueWatcher;

  /**
   * An object that associates the change in Monthly Evaporation value in
   * the Reservoir model with changes in the editor.
   */

  private MonthlyValueWatcher monthWatcher;
  
  /**
   * The month fields and the monthly watcher exist only when the reservoir's evaporation is a
   * MonthlyEvaporation; otherwise those references stay null.
   */
  public EvaporationEditor( BasinModel basinModel, ReservoirElement reservoirElement ) {

//  - - - - - - - - - - - - - - - - - - - - Implementation - - - - - - - - - - - - - - - - - - -

    // The superclass stores the element and the basin model.

    super( reservoirElement, basinModel );
    
    // reservoirModel is already set at this point, because field initializers run after the
    // superclass constructor, and that constructor stored the element.
    ReservoirEvaporationBase loss = this.reservoirModel.getEvaporation();
    
    if( loss instanceof MonthlyEvaporation ) {
      this.monthlyLossModel = (MonthlyEvaporation) loss;
      // The monthly watcher is tied to this model instance, so it is rebuilt whenever the watchers
      // are detached.
      this.monthWatcher = new MonthlyValueWatcher( this, this, this.monthlyLossModel );      
    }

    // The element watcher is created for every reservoir, with or without a monthly model.
    this.valueWatcher = new ReservoirValueWatcher( this, this, this.element );

    // Components are built last, after the monthly model is known, because the month rows are
    // created only when that model is present.
    createComponents();

  }

  // -------------------------------------------------------------------------- //
  //                   Listener and other interface methods                     //
  // -------------------------------------------------------------------------- //

  /**
   * This function releases the object of any components that would keep
   * it from being garbage-collected.
   */

  @Override
  public void release() {

    // Release the listeners.

    if(this.valueWatcher!=null) {
      // Each watcher is detached before its reference is dropped, so it stops calling back into
      // the editor. The null checks make a second release do nothing here.
      this.valueWatcher.detach();
      this.valueWatcher = null;
    }

    // Release the listeners.

    if(this.monthWatcher!=null) {
      this.monthWatcher.detach();
      this.monthWatcher = null;
    }
    
    // Release the associations.

    this.reservoirModel = null;

    // After release the refresh methods and reload can no longer run, since they read these
    // references.
    this.monthlyLossModel = null;
    
    // Set the editor closed status.

    this.released = true;

  }

  /**
   * This function returns whether unsaved changes are present in the editor, and will be lost upon reload.
   * <br><br>
   * @return boolean whether editor contains unsaved changes.
   * <param name="changes" type="ChangeFlags">
   *        A ChangeFlags instance to identify whether the changes to check for are in the editor.
   * </param>
   */

  @Override
  public boolean hasUnsavedChanges( ChangeFlags changes ) {

//  - - - - - - - - - - - - - - - - - - - - Implementation - - - - - - - - - - - - - - - - - - -

    if(changes.contains(ChangeFlags.PARAMETERS)) {
      // Only the PARAMETERS flag is checked; other flags always give false. A change in any one
      // month field or in the method box counts as unsaved.
      if((this.monthlyLossModel != null && (janField.isModified() || febField.isModified() || marField.isModified()
         || aprField.isModified() || mayField.isModified() || junField.isModified()
         || julField.isModified() || augField.isModified() || sepField.isModified()
         || octField.isModified() || novField.isModified() || decField.isModified()))
         || evaporationMethodBox.isModified()) return true;
    }

    return false;
  }

  /**
   * This function creates the components of the dialog and adds them to the
   * panel.
   */

  @Override
  public void createComponents() {

//  - - - - - - - - - - - - - - - - - - - - Implementation - - - - - - - - - - - - - - - - - - -

    super.createComponents();

    // The bold font keeps the panel font's name and size and changes only the style.
    Font font = getFont();
    Font labelFont = new Font(font.getName(), Font.BOLD, font.getSize());

    JLabel label = new JLabel(Messages.getString("Element_Name_L"));
    label.setHorizontalTextPosition(SwingConstants.RIGHT);
    label.setToolTipText(Messages.getString("Element_Name_TT"));
    label.setFont(labelFont);

    nameValue = new JLabel(element.getName());
    nameValue.setHorizontalAlignment(SwingConstants.LEADING);
    nameValue.setFont(labelFont);

    JLabel tmpLabel = new JLabel(Messages.getString("ElementReservoir_Evaporation_Method_L"));
    tmpLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    tmpLabel.setToolTipText(Messages.getString("ElementReservoir_Evaporation_Method_TT"));

    // With one entry the sort changes nothing, but any entries added here are shown in comparator
    // order.
    Vector methods = new Vector();

    methods.add(Messages.getString("REM_Name"));

    Collections.sort(methods, DataUtil.getNameComparator());

    evaporationMethodBox = new ChoiceBox(DataTypes.MethodCatalog.getSize());
    evaporationMethodBox.setModel(new DefaultComboBoxModel(methods));

    // The initial value is set to the same entry as the selection, recording it as the box's
    // starting value. The month fields are built only here, and rebuildComponents places them.
    if( this.monthlyLossModel != null ) {
      evaporationMethodBox.setSelectedItem(Messages.getString("REM_Name"));               
      evaporationMethodBox.setSavedItem(Messages.getString("REM_Name"));
            
      this.buildMonthFields();
    }
    
    // The listener is registered after the selection is made, so selecting the first entry does
    // not fire an action into this editor.
    evaporationMethodBox.setActionCommand("evaporation_method");
    evaporationMethodBox.addActionListener(this);

    // Fifteen rows of three columns: the header row, the name row and the method row, then twelve
    // month rows. Components are added three per row, in the order below.
    TableLayout layout = new TableLayout(15, 3, TableLayout.FILL, TableLayout.PREFERRED, 3, 0);
    layout.setColumnWidth(0, 0.75);
    layout.setColumnWidth(1, 0.5);
    layout.setColumnWidth(2, 1.0);
    layout.setColumnAlignment(0, TableLayout.LEFT);
    layout.setColumnAlignment(1, TableLayout.CENTER);
    layout.setColumnAlignment(2, TableLayout.FILL);
    layout.setRowHeight(0, TableLayout.PREFERRED);
    layout.setRowHeight(1, TableLayout.PREFERRED);
    layout.setRowHeight(2, TableLayout.PREFERRED);
    layout.setRowHeight(3, TableLayout.PREFERRED);
    layout.setRowHeight(4, TableLayout.PREFERRED);
    layout.setRowHeight(5, TableLayout.PREFERRED);
    layout.setRowHeight(6, TableLayout.PREFERRED);
    layout.setRowHeight(7, TableLayout.PREFERRED);
    layout.setRowHeight(8, TableLayout.PREFERRED);
    layout.setRowHeight(9, TableLayout.PREFERRED);
    layout.setRowHeight(10, TableLayout.PREFERRED);
    layout.setRowHeight(11, TableLayout.PREFERRED);
    layout.setRowHeight(12, TableLayout.PREFERRED);
    layout.setRowHeight(13, TableLayout.PREFERRED);
    layout.setRowHeight(14, TableLayout.PREFERRED);
    layout.setMargins(12, 4, 4, 4);    
    layout.setHorizontalGap(2);
    layout.setVerticalGap(4);
    // Every cell in the first column is aligned to the end, so labels sit next to their fields.
    layout.setCellAlignment(0, 0, TableLayout.RIGHT);
    layout.setCellAlignment(1, 0, TableLayout.RIGHT);
    layout.setCellAlignment(2, 0, TableLayout.RIGHT);
    layout.setCellAlignment(3, 0, TableLayout.RIGHT);
    layout.setCellAlignment(4, 0, TableLayout.RIGHT);
    layout.setCellAlignment(5, 0, TableLayout.RIGHT);
    layout.setCellAlignment(6, 0, TableLayout.RIGHT);
    layout.setCellAlignment(7, 0, TableLayout.RIGHT);
    layout.setCellAlignment(8, 0, TableLayout.RIGHT);
    layout.setCellAlignment(9, 0, TableLayout.RIGHT);
    layout.setCellAlignment(10, 0, TableLayout.RIGHT);
    layout.setCellAlignment(11, 0, TableLayout.RIGHT);
    layout.setCellAlignment(12, 0, TableLayout.RIGHT);
    layout.setCellAlignment(13, 0, TableLayout.RIGHT);
    layout.setCellAlignment(14, 0, TableLayout.RIGHT);
    layout.setCellHorizontalAlignment(0, 0, TableLayout.RIGHT);
    layout.setCellVerticalAlignment(0, 0, TableLayout.RIGHT);
    layout.setColumnWeight(0, 0.0);
    layout.setColumnWeight(1, 1.0);
    layout.setColumnWeight(2, 0.0);
    setLayout(layout);

    // These nine components fill the first three rows, and rebuildComponents keeps exactly these
    // nine.
    add(headerLeft);
    add(headerCenter);
    add(headerRight);

    add(label);

    add(nameValue);

    // A hidden button fills the third cell of a row, so the next component starts a new row.
    JButton button = new JButton();

    button.setVisible(false);

    add(button);
        
    add(tmpLabel);

    add(evaporationMethodBox);
    
    button = new JButton();

    button.setVisible(false);

    add(button);
    
    // true builds the month rows now, on the calling thread.
    rebuildComponents(true);
  }

  /**
   * This function builds the editor fields used to to enter monthly
   * evaporation values when the monthly option is selected.
   */
  private void buildMonthFields() {
    
    // Months are read by index 0 to 11, so the array must hold at least twelve values.
    ParameterValue[] monthlyEvaporations = this.monthlyLossModel.getMonthlyValues();
    
    String text = Messages.getString("REM_Jan_L");
    
    // The units are appended in parentheses after the month's label text.
    text = text.concat(" (" + monthlyEvaporations[0].getUnits() + ")");
    
    this.janLabel = new FieldLabel(text, true);

    this.janLabel.setToolTipText(Messages.getString("REM_Jan_TT"));
    
    // A month with no value gets an empty field instead of its string form.
    if(monthlyEvaporations[0].isDefined())
      this.janField = new ValueField(monthlyEvaporations[0].toString(), DataTypes.BLOCK_14.getSize());
    else
      this.janField = new ValueField("", DataTypes.BLOCK_14.getSize());
    
    String text2 = Messages.getString("REM_Feb_L");
    
    text2 = text2.concat(" (" + monthlyEvaporations[1].getUnits() + ")");
    
    this.febLabel = new FieldLabel(text2, true);

    this.febLabel.setToolTipText(Messages.getString("REM_Feb_TT"));
    
    if(monthlyEvaporations[1].isDefined())
      this.febField = new ValueField(monthlyEvaporations[1].toString(), DataTypes.BLOCK_14.getSize());
    else
      this.febField = new ValueField("", DataTypes.BLOCK_14.getSize());

    String text3 = Messages.getString("REM_Mar_L");
    
    text3 = text3.concat(" (" + monthlyEvaporations[2].getUnits() + ")");
    
    this.marLabel = new FieldLabel(text3, true);
    
    this.marLabel.setToolTipText(Messages.getString("REM_Mar_TT"));
    
    if(monthlyEvaporations[2].isDefined())
      this.marField = new ValueField(monthlyEvaporations[2].toString(), DataTypes.BLOCK_14.getSize());
    else
      this.marField = new ValueField("", DataTypes.BLOCK_14.getSize());

    String text4 = Messages.getString("REM_Apr_L");
    
    text4 = text4.concat(" (" + monthlyEvaporations[3].getUnits() + ")");
    
    this.aprLabel = new FieldLabel(text4, true);
    
    this.aprLabel.setToolTipText(Messages.getString("REM_Apr_TT"));
    
    if(monthlyEvaporations[3].isDefined())
      this.aprField = new ValueField(monthlyEvaporations[3].toString(), DataTypes.BLOCK_14.getSize());
    else
      this.aprField = new ValueField("", DataTypes.BLOCK_14.getSize());

    String text5 = Messages.getString("REM_May_L");
    
    text5 = text5.concat(" (" + monthlyEvaporations[4].getUnits() + ")");
    
    this.mayLabel = new FieldLabel(text5, true);
    
    this.mayLabel.setToolTipText(Messages.getString("REM_May_TT"));
    
    if(monthlyEvaporations[4].isDefined())
      this.mayField = new ValueField(monthlyEvaporations[4].toString(), DataTypes.BLOCK_14.getSize());
    else
      this.mayField = new ValueField("", DataTypes.BLOCK_14.getSize());
    
    String text6 = Messages.getString("REM_Jun_L");
    
    text6 = text6.concat(" (" + monthlyEvaporations[5].getUnits() + ")");
    
    this.junLabel = new FieldLabel(text6, true);
    
    this.junLabel.setToolTipText(Messages.getString("REM_Jun_TT"));
    
    if(monthlyEvaporations[5].isDefined())
      this.junField = new ValueField(monthlyEvaporations[5].toString(), DataTypes.BLOCK_14.getSize());
    else
      this.junField = new ValueField("", DataTypes.BLOCK_14.getSize());
    
    String text7 = Messages.getString("REM_Jul_L");
    
    text7 = text7.concat(" (" + monthlyEvaporations[6].getUnits() + ")");
    
    this.julLabel = new FieldLabel(text7, true);
    
    this.julLabel.setToolTipText(Messages.getString("REM_Jul_TT"));
    
    if(monthlyEvaporations[6].isDefined())
      this.julField = new ValueField(monthlyEvaporations[6].toString(), DataTypes.BLOCK_14.getSize());
    else
      this.julField = new ValueField("", DataTypes.BLOCK_14.getSize());
    
    String text8 = Messages.getString("REM_Aug_L");
    
    text8 = text8.concat(" (" + monthlyEvaporations[7].getUnits() + ")");
    
    this.augLabel = new FieldLabel(text8, true);
    
    this.augLabel.setToolTipText(Messages.getString("REM_Aug_TT"));
    
    if(monthlyEvaporations[7].isDefined())
      this.augField = new ValueField(monthlyEvaporations[7].toString(), DataTypes.BLOCK_14.getSize());
    else
      this.augField = new ValueField("", DataTypes.BLOCK_14.getSize());

    String text9 = Messages.getString("REM_Sep_L");
    
    text9 = text9.concat(" (" + monthlyEvaporations[8].getUnits() + ")");
    
    this.sepLabel = new FieldLabel(text9, true);
    
    this.sepLabel.setToolTipText(Messages.getString("REM_Sep_TT"));
    
    if(monthlyEvaporations[8].isDefined())
      this.sepField = new ValueField(monthlyEvaporations[8].toString(), DataTypes.BLOCK_14.getSize());
    else
      this.sepField = new ValueField("", DataTypes.BLOCK_14.getSize());
    
    String text10 = Messages.getString("REM_Oct_L");
    
    text10 = text10.concat(" (" + monthlyEvaporations[9].getUnits() + ")");
    
    this.octLabel = new FieldLabel(text10, true);
    
    this.octLabel.setToolTipText(Messages.getString("REM_Oct_TT"));
    
    if(monthlyEvaporations[9].isDefined())
      this.octField = new ValueField(monthlyEvaporations[9].toString(), DataTypes.BLOCK_14.getSize());
    else
      this.octField = new ValueField("", DataTypes.BLOCK_14.getSize());
    
    String text11 = Messages.getString("REM_Nov_L");
    
    text11 = text11.concat(" (" + monthlyEvaporations[10].getUnits() + ")");
    
    this.novLabel = new FieldLabel(text11, true);
    
    this.novLabel.setToolTipText(Messages.getString("REM_Nov_TT"));
    
    if(monthlyEvaporations[10].isDefined())
      this.novField = new ValueField(monthlyEvaporations[10].toString(), DataTypes.BLOCK_14.getSize());
    else
      this.novField = new ValueField("", DataTypes.BLOCK_14.getSize());
    
    String text12 = Messages.getString("REM_Dec_L");
    
    text12 = text12.concat(" (" + monthlyEvaporations[11].getUnits() + ")");
    
    this.decLabel = new FieldLabel(text12, true);
    
    this.decLabel.setToolTipText(Messages.getString("REM_Dec_TT"));
    
    if(monthlyEvaporations[11].isDefined())
      this.decField = new ValueField(monthlyEvaporations[11].toString(), DataTypes.BLOCK_14.getSize());
    else
      this.decField = new ValueField("", DataTypes.BLOCK_14.getSize());
  }
  
  /**
   * This function removes the monthly components and adds them again, or
   * schedules a refresh on the swing thread.
   */
  private void rebuildComponents( boolean accessAllowed ) {

//  - - - - - - - - - - - - - - - - - - - - Implementation - - - - - - - - - - - - - - - - - - -

    if(accessAllowed) {
    
      // Everything after the first nine components is removed. Each removal shifts the rest down,
      // so index 9 is removed repeatedly; with 45 components, 36 removals leave 9.
      int count = getComponentCount();

      if(count > 9)
        for(int i = count; i > 9; i--) remove(9);
      
      // Each month adds its label, its field and a hidden button, so the twelve months fill rows 3
      // to 14.
      if( this.monthlyLossModel != null ) {
        JButton button;

        add(janLabel);
        add(janField);
        
        button = new JButton();

        button.setVisible(false);

        add(button);

        add(febLabel);
        add(febField);

        button = new JButton();

        button.setVisible(false);

        add(button);

        add(marLabel);
        add(marField);

        button = new JButton();

        button.setVisible(false);

        add(button);

        add(aprLabel);
        add(aprField);

        button = new JButton();

        button.setVisible(false);

        add(button);

        add(mayLabel);
        add(mayField);

        button = new JButton();

        button.setVisible(false);

        add(button);

        add(junLabel);
        add(junField);

        button = new JButton();

        button.setVisible(false);

        add(button);
        
        add(julLabel);
        add(julField);

        button = new JButton();

        button.setVisible(false);

        add(button);

        add(augLabel);
        add(augField);

        button = new JButton();

        button.setVisible(false);

        add(button);

        add(sepLabel);
        add(sepField);

        button = new JButton();

        button.setVisible(false);

        add(button);

        add(octLabel);
        add(octField);

        button = new JButton();

        button.setVisible(false);

        add(button);

        add(novLabel);
        add(novField);

        button = new JButton();

        button.setVisible(false);

        add(button);

        add(decLabel);
        add(decField);

        button = new JButton();

        button.setVisible(false);

        add(button);
      } 

      // The month fields may be newly added, so their enabled state is set again before the layout
      // pass.
      this.updateEnabled(true);
      
      // Components were removed and added, so the layout is marked invalid, recomputed and then
      // painted again.
      this.invalidate();

      this.validate();

      this.repaint();

    } else {

      // When access is not allowed on this thread, the rebuild is handed to the swing thread
      // instead.
      SwingUtilities.invokeLater(new ReservoirRefreshTask(this));
    }
  }
    
  /**
   * This function enables or disables components based on whether the user has
   * edit access.
   * <br><br>
   * @param save whether to update the components now (true) or later on the swing thread (false).
   */

  public void updateEnabled(boolean save)
  {
          // Permission is read once, on the calling thread; the deferred case passes on the value
          // already read.
          boolean savePermitted = model.savePermitted();
          if(save)
          {
                  if(savePermitted)
                  {
                          // The method box is set disabled in both branches; only the month fields
                          // follow the permission.
                          this.evaporationMethodBox.setEnabled(false);

                          // The month fields are null when there is no monthly model, so they are
                          // touched only when it is present.
                          if(this.monthlyLossModel != null)
                          {
                                  this.janField.setEnabled(true);
                                  this.febField.setEnabled(true);
                                  this.marField.setEnabled(true);
                                  this.aprField.setEnabled(true);
                                  this.mayField.setEnabled(true);
                                  this.junField.setEnabled(true);
                                  this.julField.setEnabled(true);
                                  this.augField.setEnabled(true);
                                  this.sepField.setEnabled(true);
                                  this.octField.setEnabled(true);
                                  this.novField.setEnabled(true);
                                  this.decField.setEnabled(true);
                          }

                  }
                  else
                  {
                          this.evaporationMethodBox.setEnabled(false);

                          if(this.monthlyLossModel != null)
                          {
                                  this.janField.setEnabled(false);
                                  this.febField.setEnabled(false);
                                  this.marField.setEnabled(false);
                                  this.aprField.setEnabled(false);
                                  this.mayField.setEnabled(false);
                                  this.junField.setEnabled(false);
                                  this.julField.setEnabled(false);
                                  this.augField.setEnabled(false);
                                  this.sepField.setEnabled(false);
                                  this.octField.setEnabled(false);
                                  this.novField.setEnabled(false);
                                  this.decField.setEnabled(false);
                          }

                  }
          }
          else
          {
                  // With save false nothing changes now; the permission read above is applied
                  // later on the swing thread.
                  SwingUtilities.invokeLater(new SavePermissionTask(this, savePermitted));
          }

  }
  
  /**
   * This function implements the listener interface for all
   * action-generating components of the dialog.
   * <br><br>
   * @param e An action event.
   */

  @Override
  public void actionPerformed(ActionEvent e) {

//  - - - - - - - - - - - - - - - - - - - - Implementation - - - - - - - - - - - - - - - - - - -

  }

  // -------------------------------------------------------------------------- //
  //                               Instance Methods                             //
  // -------------------------------------------------------------------------- //

  @Override
  public void setStatus(String message) {

//  - - - - - - - - - - - - - - - - - - - - Implementation - - - - - - - - - - - - - - - - - - -

    SwingUtilities.invokeLater(new StatusMessageTask(this, message));
  }
 
  /**
   * This function copies the January evaporation value from the Monthly evaporation loss model
   * object into the January Field, on the swing thread.  
   * @param save not used.
   */
  protected void refreshJanuary(boolean save) {
    // The value is read now, on the calling thread, and the field is set later on the swing
    // thread. An absent value gives an empty string, which clears the field.
    String value = "";
    
    ParameterValue januaryValue = this.monthlyLossModel.getMonthlyValues()[0];
    
    if( januaryValue.isDefined() )
      value = januaryValue.toString();
    
    SwingUtilities.invokeLater(new JanuaryTextTask2(this, value));
  } 
  
  /**
   * This function copies the February evaporation value from the Monthly evaporation loss model
   * object into the February Field, on the swing thread.  
   * @param save not used.
   */
  protected void refreshFebruary(boolean save) {
    // Same pattern as January, for index 1.
    String value = "";
    
    ParameterValue februaryValue = this.monthlyLossModel.getMonthlyValues()[1];
    
    if( februaryValue.isDefined() )
      value = februaryValue.toString();
    
    SwingUtilities.invokeLater(new FebruaryTextTask2(this, value));
  } 
  
  /**
   * This function copies the March evaporation value from the Monthly evaporation loss model
   * object into the March Field, on the swing thread.  
   * @param save not used.
   */
  protected void refreshMarch(boolean save) {
    // Same pattern as January, for index 2.
    String value = "";
    
    ParameterValue marchValue = this.monthlyLossModel.getMonthlyValues()[2];
    
    if( marchValue.isDefined() )
      value = marchValue.toString();
    
    SwingUtilities.invokeLater(new MarchTextTask2(this, value));
  } 
  
  /**
   * This function copies the April evaporation value from the Monthly evaporation loss model
   * object into the April Field, on the swing thread.  
   * @param save not used.
   */
  protected void refreshApril(boolean save) {
    // Same pattern as January, for index 3.
    String value = "";
    
    ParameterValue aprilValue = this.monthlyLossModel.getMonthlyValues()[3];
    
    if( aprilValue.isDefined() )
      value = aprilValue.toString();
    
    SwingUtilities.invokeLater(new AprilTextTask(this, value));
  } 
  
  /**
   * This function copies the May evaporation value from the Monthly evaporation loss model
   * object into the May Field, on the swing thread.  
   * @param save not used.
   */
  protected void refreshMay(boolean save) {
    // Same pattern as January, for index 4.
    String value = "";
    
    ParameterValue mayValue = this.monthlyLossModel.getMonthlyValues()[4];
    
    if( mayValue.isDefined() )
      value = mayValue.toString();
    
    SwingUtilities.invokeLater(new MayTextTask(this, value));
  } 
  
  /**
   * This function copies the June evaporation value from the Monthly evaporation loss model
   * object into the June Field, on the swing thread.  
   * @param save not used.
   */
  protected void refreshJune(boolean save) {
    // Same pattern as January, for index 5.
    String value = "";
    
    ParameterValue juneValue = this.monthlyLossModel.getMonthlyValues()[5];
    
    if( juneValue.isDefined() )
      value = juneValue.toString();
    
    SwingUtilities.invokeLater(new JuneTextTask(this, value));
  } 
  
  /**
   * This function copies the July evaporation value from the Monthly evaporation loss model
   * object into the July Field, on the swing thread.  
   * @param save not used.
   */
  protected void refreshJuly(boolean save) {
    // Same pattern as January, for index 6.
    String value = "";
    
    ParameterValue julyValue = this.monthlyLossModel.getMonthlyValues()[6];
    
    if( julyValue.isDefined() )
      value = julyValue.toString();
    
    SwingUtilities.invokeLater(new JulyTextTask(this, value));
  } 
  
  /**
   * This function copies the August evaporation value from the Monthly evaporation loss model
   * object into the August Field, on the swing thread.  
   * @param save not used.
   */
  protected void refreshAugust(boolean save) {
    // Same pattern as January, for index 7.
    String value = "";
    
    ParameterValue augustValue = this.monthlyLossModel.getMonthlyValues()[7];
    
    if( augustValue.isDefined() )
      value = augustValue.toString();
    
    SwingUtilities.invokeLater(new AugustTextTask2(this, value));
  } 
  
  /**
   * This function copies the September evaporation value from the Monthly evaporation loss model
   * object into the September Field, on the swing thread.  
   * @param save not used.
   */
  protected void refreshSeptember(boolean save) {
    // Same pattern as January, for index 8.
    String value = "";
    
    ParameterValue septemberValue = this.monthlyLossModel.getMonthlyValues()[8];
    
    if( septemberValue.isDefined() )
      value = septemberValue.toString();
    
    SwingUtilities.invokeLater(new SeptemberTextTask2(this, value));
  } 
  
  /**
   * This function copies the October evaporation value from the Monthly evaporation loss model
   * object into the October Field, on the swing thread.  
   * @param save not used.
   */
  protected void refreshOctober(boolean save) {
    // Same pattern as January, for index 9.
    String value = "";
    
    ParameterValue octoberValue = this.monthlyLossModel.getMonthlyValues()[9];
    
    if( octoberValue.isDefined() )
      value = octoberValue.toString();
    
    SwingUtilities.invokeLater(new OctoberTextTask2(this, value));
  } 
  
  /**
   * This function copies the November evaporation value from the Monthly evaporation loss model
   * object into the November Field, on the swing thread.  
   * @param save not used.
   */
  protected void refreshNovember(boolean save) {
    // Same pattern as January, for index 10.
    String value = "";
    
    ParameterValue novemberValue = this.monthlyLossModel.getMonthlyValues()[10];
    
    if( novemberValue.isDefined() )
      value = novemberValue.toString();
    
    SwingUtilities.invokeLater(new NovemberTextTask2(this, value));
  } 
  
  /**
   * This function copies the December evaporation value from the Monthly evaporation loss model
   * object into the December Field, on the swing thread.  
   * @param save not used.
   */
  protected void refreshDecember(boolean save) {
    // Same pattern as January, for index 11.
    String value = "";
    
    ParameterValue decemberValue = this.monthlyLossModel.getMonthlyValues()[11];
    
    if( decemberValue.isDefined() )
      value = decemberValue.toString();
    
    SwingUtilities.invokeLater(new DecemberTextTask2(this, value));
  } 
  
  /**
   * This function reloads the model values from the core model and
   * place them within the data editor's widgets.
   */

  @Override
  public void reload() {

//  - - - - - - - - - - - - - - - - - - - - Implementation - - - - - - - - - - - - - - - - - - -
    // A routing other than controlled outflow has no evaporation, and its tab goes away.
    if(this.released || !(element.getRouting() instanceof ControlledOutflowRoute)) return;

    // The route and monthly model are read again, since the reservoir may have a new routing.
    this.reservoirModel = (ControlledOutflowRoute) element.getRouting();
    ReservoirEvaporationBase loss = this.reservoirModel.getEvaporation();
    MonthlyEvaporation monthly = (loss instanceof MonthlyEvaporation) ? (MonthlyEvaporation) loss : null;
    if( monthly != this.monthlyLossModel ) {
      if(this.monthWatcher != null) { this.monthWatcher.detach(); this.monthWatcher = null; }
      this.monthlyLossModel = monthly;
      if( monthly != null ) {
        this.monthWatcher = new MonthlyValueWatcher( this, this, monthly );
        this.buildMonthFields();
      }
      rebuildComponents(false);
    }

    selectMonthlyMethod();

    // The month fields are refreshed only when the monthly model is present. Each refresh queues
    // its own task, while the method selection above runs directly on this thread.
    if( this.monthlyLossModel != null ) {    
      refreshJanuary(false);
      refreshFebruary(false);
      refreshMarch(false);
      refreshApril(false);
      refreshMay(false);
      refreshJune(false);
      refreshJuly(false);
      refreshAugust(false);
      refreshSeptember(false);
      refreshOctober(false);
      refreshNovember(false);
      refreshDecember(false);
    }     
  }
  
  /**
   * The selection changes only when the loss method is monthly; otherwise the box keeps its
   * current entry.
   */
  private void selectMonthlyMethod() {

    // Select the method as appropriate.

    if( this.reservoirModel.getEvaporation().getLossMethod().equals(ReservoirLossMethod.MONTHLY_EVAPORATION) ) {
      // The initial value matches the selection, so reloading records it as the box's starting
      // value.
      this.evaporationMethodBox.setSelectedItem(Messages.getString("REM_Name"));
      this.evaporationMethodBox.setSavedItem(Messages.getString("REM_Name"));
    }
  }
  
  /**
   * This function stores the monthly field values in the model, with the
   * watchers detached meanwhile.
   * <br><br>
   * @return boolean whether every value was accepted.
   */
  @Override
  public boolean validateMonthlyValues() {

    // A watcher that is already null makes detach throw, and the catch then skips it. Either way,
    // both watchers are off while the values are written back to the model.
    try { this.valueWatcher.detach(); this.valueWatcher = null; }  catch(NullPointerException n) { }
    
    try { this.monthWatcher.detach(); this.monthWatcher = null; }  catch(NullPointerException n) { }

    // Stays true only when every month is stored with status 0.
    boolean defaulted;
    
    if(this.monthlyLossModel != null) {
    
      int status;

      defaulted = true;

      // Every month is attempted even after one fails. Any nonzero status makes the result false
      // but does not stop the later months.
      status = monthlyLossModel.setMonthlyValue(this.janField.getText(), 0);
      if(status != 0) defaulted = false;

      status = monthlyLossModel.setMonthlyValue(this.febField.getText(), 1);
      if(status != 0) defaulted = false;

      status = monthlyLossModel.setMonthlyValue(this.marField.getText(), 2);
      if(status != 0) defaulted = false;

      status = monthlyLossModel.setMonthlyValue(this.aprField.getText(), 3);
      if(status != 0) defaulted = false;

      status = monthlyLossModel.setMonthlyValue(this.mayField.getText(), 4);
      if(status != 0) defaulted = false;

      status = monthlyLossModel.setMonthlyValue(this.junField.getText(), 5);
      if(status != 0) defaulted = false;

      status = monthlyLossModel.setMonthlyValue(this.julField.getText(), 6);
      if(status != 0) defaulted = false;

      status = monthlyLossModel.setMonthlyValue(this.augField.getText(), 7);
      if(status != 0) defaulted = false;

      status = monthlyLossModel.setMonthlyValue(this.sepField.getText(), 8);
      if(status != 0) defaulted = false;

      status = monthlyLossModel.setMonthlyValue(this.octField.getText(), 9);
      if(status != 0) defaulted = false;

      status = monthlyLossModel.setMonthlyValue(this.novField.getText(), 10);
      if(status != 0) defaulted = false;
      
      // December is stored last, and its status is checked the same way.
      status = monthlyLossModel.setMonthlyValue(this.decField.getText(), 11);

      if(status != 0)
        defaulted = false;      
    } else {
      // With no monthly model nothing is stored, and the result is true.
      defaulted = true;
    }
    
    // Watchers are rebuilt only after all the writes, on the current models, whether or not they
    // were attached on entry.
    this.valueWatcher = new ReservoirValueWatcher(this, this, this.element);

    if(this.monthlyLossModel != null) {
      this.monthWatcher = new MonthlyValueWatcher(this, this, this.monthlyLossModel);
    }
    
    // true means every month was accepted; false means at least one month returned a nonzero
    // status.
    return defaulted;
  }
  

  /** Sets one month field on the swing thread unless the editor was released. */
  static class MonthTextTask implements Runnable {
    private final EvaporationEditor owner;
    private final ValueField field;
    private final String value;

    MonthTextTask(EvaporationEditor owner, ValueField field, String value) {
      this.owner = owner;
      this.field = field;
      this.value = value;
    }

    public void run() {
      if (owner.released) {
        return;
      }
      field.setInitialText(value);
    }
  }

  static class JanuaryTextTask2 extends MonthTextTask {
    JanuaryTextTask2(EvaporationEditor owner, String value) {
      super(owner, owner.janField, value);
    }
  }

  static class FebruaryTextTask2 extends MonthTextTask {
    FebruaryTextTask2(EvaporationEditor owner, String value) {
      super(owner, owner.febField, value);
    }
  }

  static class MarchTextTask2 extends MonthTextTask {
    MarchTextTask2(EvaporationEditor owner, String value) {
      super(owner, owner.marField, value);
    }
  }

  static class AprilTextTask extends MonthTextTask {
    AprilTextTask(EvaporationEditor owner, String value) {
      super(owner, owner.aprField, value);
    }
  }

  static class MayTextTask extends MonthTextTask {
    MayTextTask(EvaporationEditor owner, String value) {
      super(owner, owner.mayField, value);
    }
  }

  static class JuneTextTask extends MonthTextTask {
    JuneTextTask(EvaporationEditor owner, String value) {
      super(owner, owner.junField, value);
    }
  }

  static class JulyTextTask extends MonthTextTask {
    JulyTextTask(EvaporationEditor owner, String value) {
      super(owner, owner.julField, value);
    }
  }

  static class AugustTextTask2 extends MonthTextTask {
    AugustTextTask2(EvaporationEditor owner, String value) {
      super(owner, owner.augField, value);
    }
  }

  static class SeptemberTextTask2 extends MonthTextTask {
    SeptemberTextTask2(EvaporationEditor owner, String value) {
      super(owner, owner.sepField, value);
    }
  }

  static class OctoberTextTask2 extends MonthTextTask {
    OctoberTextTask2(EvaporationEditor owner, String value) {
      super(owner, owner.octField, value);
    }
  }

  static class NovemberTextTask2 extends MonthTextTask {
    NovemberTextTask2(EvaporationEditor owner, String value) {
      super(owner, owner.novField, value);
    }
  }

  static class DecemberTextTask2 extends MonthTextTask {
    DecemberTextTask2(EvaporationEditor owner, String value) {
      super(owner, owner.decField, value);
    }
  }

  /** Rebuilds the month rows on the swing thread. */
  static class ReservoirRefreshTask implements Runnable {
    private final EvaporationEditor owner;

    ReservoirRefreshTask(EvaporationEditor owner) {
      this.owner = owner;
    }

    public void run() {
      if (owner.released) {
        return;
      }
      owner.rebuildComponents(true);
    }
  }

  /** Applies the save permission to the fields on the swing thread. */
  static class SavePermissionTask implements Runnable {
    private final EvaporationEditor owner;

    SavePermissionTask(EvaporationEditor owner, boolean permitted) {
      this.owner = owner;
    }

    public void run() {
      if (owner.released) {
        return;
      }
      owner.updateEnabled(true);
    }
  }

  /** The editor has no status line, so the message is shown as the element name's tool tip. */
  static class StatusMessageTask implements Runnable {
    private final EvaporationEditor owner;
    private final String message;

    StatusMessageTask(EvaporationEditor owner, String message) {
      this.owner = owner;
      this.message = message;
    }

    public void run() {
      if (owner.released) {
        return;
      }
      owner.nameValue.setToolTipText(message);
    }
  }

  /** Reloads the editor when the reservoir's routing or evaporation changes. */
  static class ReservoirValueWatcher extends hms.model.basin.ReservoirObserver {
    private EvaporationEditor panel;

    ReservoirValueWatcher(EvaporationEditor owner, EvaporationEditor panel, ReservoirElement reservoir) {
      super(reservoir);
      this.panel = panel;
    }

    @Override
    public void detach() {
      super.detach();
      panel = null;
    }

    @Override
    public void onRouteAttached(hms.model.basin.reservoir.ReservoirRouting route) {
      reload();
    }

    @Override
    public void onReset() {
      reload();
    }

    private void reload() {
      try {
        panel.reload();
      } catch (NullPointerException e) {
      }
    }
  }
} // End of the EvaporationEditor class.
