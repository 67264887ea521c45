package hms.gui.deptharea;

import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.gui.CopyComponentDialog;
import hms.gui.MainFrame;
import hms.gui.NewOptimizerDialog;
import hms.gui.RenameDialog;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.project.optimizer.OptimizerComparator;
import hms.model.project.optimizer.OptimizerTrial;
import hms.util.EngineExecutors;
import hms.util.task.DeleteOptimizerAction;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *
 * Dialog to maintain the optimization trials.
 * Lists all the trials and allows the user to create, copy, rename, edit, and delete them.
 *
 */
public class BasinOptimizerDialog extends ManagedDialog
                                  implements ListSelectionListener {

  /**
   * Set once by the constructor; every lookup by trial name goes through this project's basin
   * optimizer manager.
   */
  private Project project;

  /**
   * The name list.
   */
  JList optimizerList;

  /**
   * The copy button.
   */
  private JButton copyButton;

  /**
   * The rename button.
   */
  private JButton renameButton;

  /**
   * The view message log button.
   */

  private JButton messageLogButton;

  /**
   * The delete button.
   */
  private JButton deleteButton;

  /**
   * The edit button.
   */
  private JButton editButton;

  /**
   * Optimizer manager listener.
   */
  private OptimizerListener optimizerListener;

  /**
   * Project listener.
   */
  private ProjectListener2 projectListener;

  /**
   * Constructor with a frame owner. Initializes the dialog to be relative to the owner.
   */
  public BasinOptimizerDialog( Frame owner, Project project ) {
    super ( owner );

    this.project = project;
    // Both listeners are registered at construction, so cleanUp must run to detach them from the
    // manager and engine.
    optimizerListener = new OptimizerListener( this, this, this.project.basinOptimizerManager() );
    projectListener = new ProjectListener2( this, this, Hms.hmsEngine() );


    // set title
    setTitle( Messages.getString( "OptMD_Title" ) );

    // The offset below replaces this placement; only the final location set here is the one shown.
    setLocationRelativeTo( getParent() );

    Point loc = getParent().getLocation();
    // The dialog opens 310 pixels right and 150 pixels below the owner's top-left corner, e.g. an
    // owner at (100, 50) gives (410, 200).
    setLocation ( new Point(loc.x + 310, loc.y + 150) );

    buildLayout();
  }

  /**
   * Constructor for use from other dialogs. Initializes the dialog to be relative to the passed dialog
   */
  public BasinOptimizerDialog( Dialog owner, Project project ) {
    super ( owner );

    this.project = project;
    optimizerListener = new OptimizerListener( this, this, this.project.basinOptimizerManager() );
    projectListener = new ProjectListener2( this, this, Hms.hmsEngine() );


    // set title
    setTitle( Messages.getString( "OptMD_Title" ) );

    setLocationRelativeTo( getParent() );

    Point loc = getParent().getLocation();
    setLocation ( new Point(loc.x + 310, loc.y + 150) );

    buildLayout();
  }


  /**
   * Constructor without an owner. Initializes the dialog to be relative to the main frame,
   * or centered on the screen when there is no main frame.
   */
  public BasinOptimizerDialog( Project project ) {
     // No owner is passed to super here, so placement falls back to the main frame or the screen
     // center.
     this.project = project;
     optimizerListener = new OptimizerListener( this, this, this.project.basinOptimizerManager() );
     projectListener = new ProjectListener2( this, this, Hms.hmsEngine() );

     // set title
     setTitle( Messages.getString(  "OptMD_Title" ) );

     MainFrame mainFrame = Hms.hmsFrame();

     if ( mainFrame == null ) {
       setLocationRelativeTo( null );

       // Size is still zero before buildLayout runs, so this centering subtracts nothing and puts
       // the top-left corner at the screen center.
       Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();

         this.setLocation( new Point(center.x - this.getSize().width / 2,
                                         center.y - this.getSize().height / 2) );
     }
     else {
       setLocationRelativeTo( mainFrame );

       // set location
       Point loc = Hms.hmsFrame().getLocation();
       // The offset from the main frame is 175 pixels, smaller than the 310 used when an owner is
       // passed.
       setLocation ( new Point( loc.x + 175, loc.y + 150 ) );
     }

    // build Layout
    buildLayout();
  }

  /**
   * Close the dialog.
   */
  @Override
  public void notifyClosed() {

    // This hides the dialogs managed by the dialog manager, not only this dialog.
    Hms.hmsDialogManager().hideDialogs();
  }

  /**
   * Clear up memory associated with this instance.
   */
  @Override
  public void releaseResources() {
    /* Remove listeners associated with this basin optimizer dialog. */
    try {                                         // optimizer manager listener
      // A null listener means cleanUp already ran; the catch makes a second call do nothing.
      optimizerListener.detach();
      optimizerListener = null;
    } catch ( NullPointerException npe )  { }

    try {                                         // project listener
      projectListener.detach();
      projectListener = null;
    } catch ( NullPointerException npe )  { }
  }

  /**
   * Render all components of the dialog.
   */
  protected void buildLayout() {
    // create list model
    DefaultListModel model = buildListModel();

    // addList
    optimizerList = new JList ( model );
    // Single selection keeps every handler down to one selected name.
    optimizerList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    optimizerList.setVisibleRowCount( 12 );
    optimizerList.addListSelectionListener( this );

    // lay it out in a scrollpane
    JScrollPane spane = new JScrollPane( optimizerList );
    spane.setVerticalScrollBarPolicy( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
    spane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );

    // create buttons
    JPanel buttonPanel = new JPanel();

    JButton newButton = new JButton ( Messages.getString(  "OptMD_New" ) );
    newButton.setToolTipText( Messages.getString( "OptMD_New_TT" ) );
    newButton.addActionListener( new NewButtonListener3( this ) );

    // New stays disabled for the life of the dialog when project files cannot be saved; it is not
    // rechecked on selection.
    if ( !ErrorProcessor.canProjectFilesBeSaved() ) newButton.setEnabled( false );

    copyButton = new JButton ( Messages.getString(  "OptMD_Copy" ) );
    copyButton.setToolTipText( Messages.getString( "OptMD_Copy_TT" ) );
    // Buttons that act on a trial start disabled and are enabled only by valueChanged once a row
    // is selected.
    copyButton.setEnabled( false );
    copyButton.addActionListener( new CopyButtonListener3( this ) );

    renameButton = new JButton ( Messages.getString(  "OptMD_Rename" ) );
    renameButton.setToolTipText( Messages.getString( "OptMD_Rename_TT" ) );
    renameButton.setEnabled( false );
    renameButton.addActionListener( new RenameButtonListener3( this ) );

    deleteButton = new JButton ( Messages.getString(  "OptMD_Delete" ) );
    deleteButton.setToolTipText( Messages.getString( "OptMD_Delete_TT" ) );
    deleteButton.setEnabled( false );
    deleteButton.addActionListener( new DeleteButtonListener3( this ) );

    editButton = new JButton ( Messages.getString(  "OptMD_Edit" ) );
    editButton.setToolTipText( Messages.getString( "OptMD_Edit_TT" ) );
    editButton.setEnabled( false );
    editButton.addActionListener( new EditButtonListener( this ) );

    messageLogButton = new JButton ( Messages.getString(  "OptMD_MessageLog" ) );
    messageLogButton.setToolTipText( Messages.getString( "OptMD_MessageLog_TT" ) );
    messageLogButton.setEnabled( false );
    messageLogButton.addActionListener( new MessageLogButtonListener( this ) );

    // layout the buttons
    buttonPanel.setLayout( new GridBagLayout() );
    GridBagConstraints buttonConstraints = new GridBagConstraints();

    buttonConstraints.anchor = GridBagConstraints.CENTER;
    buttonConstraints.fill = GridBagConstraints.HORIZONTAL;
    buttonConstraints.ipadx = 8;

    // The leading strut spans 7 rows to give a left margin beside the button column.
    buttonConstraints.gridheight = 7;
    buttonPanel.add( Box.createHorizontalStrut( 8 ), buttonConstraints );

    buttonConstraints.gridheight = 1;

    buttonConstraints.gridx = 1;
    buttonPanel.add( newButton, buttonConstraints );

    // Buttons sit on even rows 0 to 10 with 4-pixel struts on the odd rows between them.
    buttonConstraints.gridy = 1;
    buttonPanel.add( Box.createVerticalStrut( 4 ), buttonConstraints );

    buttonConstraints.gridy = 2;
    buttonPanel.add( copyButton, buttonConstraints );

    buttonConstraints.gridy = 3;
    buttonPanel.add( Box.createVerticalStrut( 4 ), buttonConstraints );

    buttonConstraints.gridy = 4;
    buttonPanel.add( renameButton, buttonConstraints );

    buttonConstraints.gridy = 5;
    buttonPanel.add( Box.createVerticalStrut( 4 ), buttonConstraints );

    buttonConstraints.gridy = 6;
    buttonPanel.add( deleteButton, buttonConstraints );

    buttonConstraints.gridy = 7;
    buttonPanel.add( Box.createVerticalStrut( 4 ), buttonConstraints );

    buttonConstraints.gridy = 8;
    buttonPanel.add( editButton, buttonConstraints );

    buttonConstraints.gridy = 9;
    buttonPanel.add( Box.createVerticalStrut( 4 ), buttonConstraints );

    buttonConstraints.gridy = 10;
    buttonPanel.add( messageLogButton, buttonConstraints );

    // A matching trailing strut gives the right margin.
    buttonConstraints.gridheight = 7;
    buttonConstraints.gridx = 2;
    buttonConstraints.gridy = 0;
    buttonPanel.add( Box.createHorizontalStrut( 8 ), buttonConstraints );

    JPanel infoPanel = new JPanel();

    // set border of the panel
    infoPanel.setBorder( BorderFactory.createCompoundBorder( new EmptyBorder( 10, 10, 10, 10 ),
                                                             BorderFactory.createTitledBorder( Messages.getString( "OptMD_Current" ) ) ) );

    infoPanel.setLayout ( new GridBagLayout() );

    GridBagConstraints c = new GridBagConstraints();

    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 2;
    c.gridheight = 2;
    // The list takes all extra space while the button panel keeps its preferred size.
    c.weightx = 2;
    c.weighty = 2;
    c.insets = new Insets( 4, 4, 4, 0 );
    c.anchor = GridBagConstraints.NORTH;
    c.fill = GridBagConstraints.BOTH;
    infoPanel.add( spane, c );

    c = new GridBagConstraints();

    c.gridx = 2;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0;
    c.weighty = 0;
    c.insets = new Insets( 4, 0, 0, 0 );
    c.anchor = GridBagConstraints.NORTH;
    c.fill = GridBagConstraints.NONE;
    infoPanel.add( buttonPanel, c );

   getContentPane().add ( infoPanel );
  }

  /**
   * New button has been pressed.
   */
  protected void onNew( ) {
    new NewOptimizerDialog( this,project ).showWizard();
  }

  /**
   * Copy button has been pressed.
   */
  protected void onCopy( ) {
  /*
  * onCopy looks up the name of the current item in the list and opens
  * the copy dialog for that trial
  */
    Hms.hmsDialogManager().setBusy( false );

    // Trials are matched with the shared name comparator, so the list text must equal the trial
    // name under that comparator.
    String name = ( String ) optimizerList.getSelectedValue();
    OptimizerTrial sourceTrial = null;
    Iterator iter = this.project.basinOptimizerManager().getTrials().iterator();
    while( iter.hasNext() ) {
      sourceTrial = ( OptimizerTrial )iter.next();
      // The loop leaves sourceTrial null when no name matches, so a stale selection opens nothing.
      if ( DataUtil.getNameComparator().equals( sourceTrial.getTrialName() , name ) )
        break;
      else
        sourceTrial = null;
    }
    if( sourceTrial != null )
      new CopyComponentDialog( this,sourceTrial ).showLater();
  }

  /**
  * OptimizerDialog is asking to edit an optimizer
  */
  protected void onEdit( ) {

    String name = ( String ) optimizerList.getSelectedValue();
    OptimizerTrial trial = null;
    Iterator iter = this.project.basinOptimizerManager().getTrials().iterator();
    while( iter.hasNext() ) {
      trial = ( OptimizerTrial )iter.next();
      if ( DataUtil.getNameComparator().equals( trial.getTrialName() , name ) )
        break;
      else
        trial = null;
    }

    if( trial != null ) {
      Point p = this.getLocation();    //Find the center point of this dialog
      Dimension size = this.getSize();
      // The editor is positioned on the center of this dialog, e.g. at (100, 100) with size
      // 400x300 the point is (300, 250).
      Point loc = new Point( p.x + size.width / 2, p.y + size.height / 2 );

      Hms.hmsDialogManager().showTrialEditor( trial ,loc );
    }

  }

  /**
  * OptimizerDialog is asking to rename a trial
  */
  protected void onRename( ) {
  /*
  * onRename looks up the name of the current item in the list and opens
  * a rename dialog for that trial.
  */

    String name = ( String ) optimizerList.getSelectedValue();
    OptimizerTrial trial = null;
    Iterator iter = this.project.basinOptimizerManager().getTrials().iterator();
    while( iter.hasNext() ) {
      trial = ( OptimizerTrial )iter.next();
      if ( DataUtil.getNameComparator().equals( trial.getTrialName() , name ) )
        break;
      else
        trial = null;
    }

    if( trial != null )
      new RenameDialog( this,trial ).scheduleRefresh();
  }

  /**
   * OptimizerDialog is asking to delete a trial.
   */
  protected void onDelete( ) {
    String name = ( String ) optimizerList.getSelectedValue();
    // A confirmation is asked only when the data manager reports trials; otherwise the delete is
    // submitted straight away.
    if( DataManager.getProject().hasTrials() ) {           //ask the user to confirm the deletion
      String message = MessageFormat.format( Messages.getString( "PE2_DeleteMessage_OptTrial" ), new Object[]{name} );
      int result = JOptionPane.showConfirmDialog( this,
                                                  message, project.name(), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE );
      if( result == JOptionPane.OK_OPTION )
        EngineExecutors.submitParallel( new DeleteOptimizerAction( name ) );
    }
    else
      EngineExecutors.submitParallel( new DeleteOptimizerAction( name ) );
  }

  /**
   * OptimizerDialog is asking to display the log of which this trial is executed.
   */
  protected void onMessageLog( ) {

    String name = ( String ) optimizerList.getSelectedValue();

    // findTrial is called with the selected name, which is null when nothing is selected.
    OptimizerTrial trial = project.basinOptimizerManager().findTrialByName( name );

    // Only trials with an execution time have a log to show; this matches the enable rule in
    // valueChanged.
    if( trial != null && trial.hasExecutionTime() ) {
      java.util.List messages = trial.readLog();
      new MessageLogDialog( this, 1, trial.getTrialName(), messages ).showDialog();
    }

  }

  /**
   * Removes the named trial from the list on the event thread.
   *
   * @param value is the String to remove from the list
   */
  protected void removeFromList( String value ) {

    // Listener events may arrive off the event thread, so list model changes are deferred to it.
    SwingUtilities.invokeLater( new RemoveOptimizerRunnable( this, value ) );
  }

  /**
   * Adds the named trial to the list on the event thread.
   *
   * @param value is the String to add to the list
   */
  protected void addToList( String value ) {

    SwingUtilities.invokeLater( new AddOptimizerRunnable( this, value ) );
  }

  /**
   * Builds the list model which relates to the JList selection list model.
   */
  private DefaultListModel buildListModel() {
    DefaultListModel listModel = new DefaultListModel();

    // This local list shadows the optimizerList field; it is sorted in place before its names are
    // copied.
    List optimizerList = project.basinOptimizerManager().getSortedTrials();

    /* need to sort the list */
    Collections.sort( optimizerList, new OptimizerComparator() );
    for( Iterator iter = optimizerList.iterator(); iter.hasNext();) {
      OptimizerTrial optimizerTrial = ( OptimizerTrial )iter.next();
      listModel.addElement( optimizerTrial.getTrialName() );
    }

    return listModel;
  }

  /**
   * Provides user feedback when selecting an item in the trial name list.
   */
  @Override
  public void valueChanged( ListSelectionEvent ev ) {
    // Intermediate events during a drag are ignored so button states are computed once per settled
    // selection.
    if( ev.getValueIsAdjusting() == true )
      return;

    // Everything is reset first so clearing the selection leaves all trial actions disabled.
    copyButton.setEnabled( false );
    renameButton.setEnabled( false );
    editButton.setEnabled( false );
    deleteButton.setEnabled( false );

    messageLogButton.setEnabled( false );

    JList list = ( JList ) ev.getSource();
    if( list.getSelectedIndex() >= 0 ) { //Something has been selected
      // Actions that modify files need a saveable project; the message log only reads, so it is
      // checked separately.
      if( ErrorProcessor.canProjectFilesBeSaved()  ) {
        copyButton.setEnabled( true );
        renameButton.setEnabled( true );
        editButton.setEnabled( true );
        deleteButton.setEnabled( true );
      }
      // Look for the optimizer trial to determine error log status
      String name = ( String )optimizerList.getSelectedValue();
      OptimizerTrial ot = project.basinOptimizerManager().findTrialByName( name );
      if( ot != null ) {
        if( ot.hasExecutionTime() )  messageLogButton.setEnabled( true );
      }
    }
  }

}
