/*
 * Shows the project's forecast names in a single-selection list, next to a column of buttons for
 * new, copy, rename, delete, edit and message log. Each button reaches one of this dialog's
 * protected actions through a small listener class. A ForecastWatcher keeps the list in step with
 * the forecast manager by queuing insert and remove tasks on the Swing event thread. A
 * ProjectWatcher closes the dialog when the engine reports a project change. On each selection
 * change, the per-item buttons turn on only when project files can be saved, and the message-log
 * button only for a forecast that has an execution time. The list holds names only, so every
 * action finds its Forecast again by name, and releaseResources detaches both watchers.
 */
package hms.gui.deptharea;

import hms.ErrorProcessor;
import hms.Hms;
import hms.Messages;
import hms.gui.CopyComponentDialog;
import hms.gui.ForecastCopyDialog;
import hms.gui.MainFrame;
import hms.gui.RenameDialog;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.forecast.Forecast;
import hms.model.forecast.ForecastComparator;
import hms.model.forecast.ForecastManager;
import hms.util.EngineExecutors;
import hms.util.task.ForecastCountTask;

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
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ForecastListDialog extends ManagedDialog implements ListSelectionListener {
    /**
     * The source of forecasts for the list model and for every action; each constructor sets it
     * before anything reads it.
     */
    private Project project;

    /**
     * Package-visible so the insert and remove tasks can reach its DefaultListModel; its entries
     * are forecast name strings, not Forecast objects.
     */
    JList forecastList;

    /**
     * These start disabled in buildLayout and are switched only by valueChanged, on each settled
     * selection change.
     */
    private JButton copyButton, renameButton, messageLogButton;
    private JButton deleteButton, editButton;

    /**
     * Kept so that releaseResources can detach them; each is set to null once it is detached.
     */
    private ForecastWatcher forecastWatcher;
    private ProjectWatcher projectWatcher;

    /**
     * The dialog ends up offset 310 right and 150 down from the parent's top-left corner, because
     * setLocation overrides the setLocationRelativeTo call.
     */
    public ForecastListDialog( Frame a_parent, Project project ) {
        super( a_parent );

        this.project = project;

        // The watchers register here and unregister in releaseResources; their callbacks use the
        // second dialog argument.
        forecastWatcher = new ForecastWatcher(this, this, this.project.getForecastManager());
        projectWatcher = new ProjectWatcher(this, this, Hms.hmsEngine());

        setTitle( Messages.getString( "ForeMD_Title" ) );

        setLocationRelativeTo( getParent() );
        Point pt = getParent().getLocation();
        // Example: a parent at (100, 50) puts the dialog at (410, 200).
        setLocation( new Point( pt.x + 310, pt.y + 150 ) );

        buildLayout();
    }

    /**
     * The same as the Frame constructor, except that a Dialog owns this window.
     */
    public ForecastListDialog( Dialog a_parent, Project project ) {
        super( a_parent );

        this.project = project;

        forecastWatcher = new ForecastWatcher(this, this, this.project.getForecastManager());
        projectWatcher = new ProjectWatcher(this, this, Hms.hmsEngine());

        setTitle( Messages.getString( "ForeMD_Title" ) );

        setLocationRelativeTo( getParent() );
        Point pt = getParent().getLocation();
        setLocation( new Point( pt.x + 310, pt.y + 150 ) );

        buildLayout();
    }

    /**
     * A variant with no owner, placed against the application's main frame, or centred on the
     * screen when there is no main frame.
     */
    public ForecastListDialog( Project project ) {
        super();
        this.project = project;

        forecastWatcher = new ForecastWatcher(this, this, this.project.getForecastManager());
        projectWatcher = new ProjectWatcher(this, this, Hms.hmsEngine());

        setTitle( Messages.getString( "ForeMD_Title" ) );

        final MainFrame frame = Hms.hmsFrame();

        // without a main frame, center the dialog on the screen
        if ( null == frame ) {
            setLocationRelativeTo( null );
            Point pt = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            // Example: a screen centre of (960, 540) and a size of 400x300 put the corner at (760,
            // 390).
            setLocation( new Point( pt.x - getSize().width / 2, pt.y - getSize().height / 2 ) );
        } else {
            setLocationRelativeTo( frame );
            Point pt = Hms.hmsFrame().getLocation();
            // Example: a main frame at (0, 0) puts the dialog at (175, 150).
            setLocation( new Point( pt.x + 175, pt.y + 150 ) );
        }

        buildLayout();
    }

    @Override
    public void notifyClosed() {
        Hms.hmsDialogManager().forecastManagerClosed();
    }

    @Override
    public void releaseResources() {
        // Each watcher is detached in its own try, so a NullPointerException from one, as on a
        // second call after it was set to null, doesn't stop the other from being released.
        try {
            forecastWatcher.detach();
            forecastWatcher = null;
        } catch (NullPointerException e) { }

        try {
            projectWatcher.detach();
            projectWatcher = null;
        } catch (NullPointerException e) { }
    }


    /**
     * Builds the scroll list and the button column inside a titled wrapper panel; project must
     * already be set, since the list model is read from its forecast manager.
     */
    protected void buildLayout() {

        DefaultListModel listModel = buildListModel();
        forecastList = new JList( listModel );
        forecastList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // Twelve rows set the scroll pane's preferred height.
        forecastList.setVisibleRowCount( 12 );
        // Selection events drive the enabling of the buttons in valueChanged.
        forecastList.addListSelectionListener( this );

        JScrollPane listScrollPane = new JScrollPane( forecastList );
        listScrollPane.setVerticalScrollBarPolicy(
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
        // With horizontal scrolling turned off, names too wide for the pane are clipped instead of
        // scrolled.
        listScrollPane.setHorizontalScrollBarPolicy(
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );

        // build the button panel
        JPanel buttonPanel = new JPanel();

        JButton newButton = new JButton( Messages.getString( "ForeMD_New" ) );
        newButton.setToolTipText( Messages.getString( "ForeMD_New_TT" ) );
        newButton.addActionListener( new NewActionListener( this ) );
        // New is checked only here, so it stays disabled for the dialog's whole life when project
        // files cannot be saved; valueChanged never touches it.
        if ( !ErrorProcessor.canProjectFilesBeSaved() )
            newButton.setEnabled( false );

        copyButton = new JButton( Messages.getString( "ForeMD_Copy" ) );
        copyButton.setToolTipText( Messages.getString( "ForeMD_Copy_TT" ) );
        // Disabled until a row is selected, because copy acts on the selection.
        copyButton.setEnabled( false );
        copyButton.addActionListener( new CopyActionListener( this ) );

        renameButton = new JButton( Messages.getString( "ForeMD_Rename" ) );
        renameButton.setToolTipText( Messages.getString( "ForeMD_Rename_TT" ) );
        renameButton.setEnabled( false );
        renameButton.addActionListener( new RenameActionListener( this ) );

        deleteButton = new JButton( Messages.getString( "ForeMD_Delete" ) );
        deleteButton.setToolTipText( Messages.getString( "ForeMD_Delete_TT" ) );
        deleteButton.setEnabled( false );
        deleteButton.addActionListener( new DialogDeleteListener( this ) );

        editButton = new JButton( Messages.getString( "ForeMD_Edit" ) );
        editButton.setToolTipText( Messages.getString( "ForeMD_Edit_TT" ) );
        editButton.setEnabled( false );
        editButton.addActionListener( new EditActionListener2( this ) );

        messageLogButton = new JButton( Messages.getString( "ForeMD_MessageLog" ) );
        messageLogButton.setToolTipText( Messages.getString( "ForeMD_MessageLog_TT" ) );
        messageLogButton.setEnabled( false );
        messageLogButton.addActionListener( new MessageLogListener( this ) );

        buttonPanel.setLayout( new GridBagLayout() );

        // The grid puts a strut in column 0 and the buttons in column 1 on the even rows 0 to 10,
        // with 4-pixel gaps on the odd rows and a strut in column 2, which gives 8-pixel side
        // margins.
        GridBagConstraints button_bag_c = new GridBagConstraints();
        button_bag_c.anchor = GridBagConstraints.CENTER;
        button_bag_c.fill = GridBagConstraints.HORIZONTAL;
        button_bag_c.ipadx = 8;
        button_bag_c.gridheight = 7;

        buttonPanel.add( Box.createHorizontalStrut( 8 ), button_bag_c );
        // Reset, so that each button and each gap after this takes one row.
        button_bag_c.gridheight = 1;

        button_bag_c.gridx = 1;
        buttonPanel.add( newButton, button_bag_c );
        button_bag_c.gridy = 1;
        buttonPanel.add( Box.createVerticalStrut( 4 ), button_bag_c );
        button_bag_c.gridy = 2;
        buttonPanel.add( copyButton, button_bag_c );
        button_bag_c.gridy = 3;
        buttonPanel.add( Box.createVerticalStrut( 4 ), button_bag_c );
        button_bag_c.gridy = 4;
        buttonPanel.add( renameButton, button_bag_c );
        button_bag_c.gridy = 5;
        buttonPanel.add( Box.createVerticalStrut( 4 ), button_bag_c );
        button_bag_c.gridy = 6;
        buttonPanel.add( deleteButton, button_bag_c );
        button_bag_c.gridy = 7;
        buttonPanel.add( Box.createVerticalStrut( 4 ), button_bag_c );
        button_bag_c.gridy = 8;
        buttonPanel.add( editButton, button_bag_c );
        button_bag_c.gridy = 9;
        buttonPanel.add( Box.createVerticalStrut( 4 ), button_bag_c );
        button_bag_c.gridy = 10;
        buttonPanel.add( messageLogButton, button_bag_c );

        // The right-hand margin strut goes in column 2, starting at row 0.
        button_bag_c.gridheight = 7;
        button_bag_c.gridx = 2;
        button_bag_c.gridy = 0;
        buttonPanel.add( Box.createHorizontalStrut( 8 ), button_bag_c );

        JPanel wrapper_panel = new JPanel();

        wrapper_panel.setBorder( BorderFactory.createCompoundBorder(
                new EmptyBorder( 10, 10, 10, 10 ), BorderFactory.createTitledBorder(
                Messages.getString( "ForeMD_Current" ) ) ) );
        wrapper_panel.setLayout( new GridBagLayout() );

        GridBagConstraints wrapper_bag_c = new GridBagConstraints();

        // The list takes a 2x2 cell with weight 2.0 and fills in both directions, so it absorbs
        // all the extra space when the dialog is resized.
        wrapper_bag_c.gridx = 0;
        wrapper_bag_c.gridy = 0;
        wrapper_bag_c.gridwidth = 2;
        wrapper_bag_c.gridheight = 2;
        wrapper_bag_c.weightx = 2.0;
        wrapper_bag_c.weighty = 2.0;
        wrapper_bag_c.insets = new Insets( 4, 4, 4, 0 );
        wrapper_bag_c.anchor = GridBagConstraints.NORTH;
        wrapper_bag_c.fill = GridBagConstraints.BOTH;

        wrapper_panel.add( listScrollPane, wrapper_bag_c );

        // The button panel has zero weight and no fill, so it keeps its preferred size at the top
        // of column 2.
        wrapper_bag_c.gridx = 2;
        wrapper_bag_c.gridy = 0;
        wrapper_bag_c.gridwidth = 1;
        wrapper_bag_c.gridheight = 1;
        wrapper_bag_c.weightx = 0.0;
        wrapper_bag_c.weighty = 0.0;
        // Only a top inset of 4, which lines up the first button with the list's own top inset.
        wrapper_bag_c.insets = new Insets( 4, 0, 0, 0 );
        wrapper_bag_c.anchor = GridBagConstraints.NORTH;
        wrapper_bag_c.fill = GridBagConstraints.NONE;

        wrapper_panel.add( buttonPanel, wrapper_bag_c );

        getContentPane().add( wrapper_panel );
    }

    /**
     * Any forecast the copy dialog adds to the manager reaches the list through
     * ForecastWatcher.forecastAdded, not from here.
     */
    protected void newForecast() {
        new ForecastCopyDialog( this, project ).showDialog();
    }

    /**
     * Hides the forecast editor, finds the Forecast whose name matches the selected name by the
     * project's name comparator, and opens a CopyComponentDialog for it; when no name matches,
     * only the hiding takes effect.
     */
    protected void copyForecast() {
        // copy the forecast selected in the list
        Hms.hmsDialogManager().setEditorVisible( false );

        String selectedName = (String) forecastList.getSelectedValue();
        List forecasts = project.getForecastManager().getForecasts();

        Forecast selectedForecast = null;
        // A linear search: selectedForecast is reset to null on each miss, so it is non-null after
        // the loop only if a match broke out of it.
        for ( Object forecast : forecasts ) {
            selectedForecast = (Forecast) forecast;
            if ( DataUtil.getNameComparator().equals( selectedForecast.getName(), selectedName ) )
                break;
            else
                selectedForecast = null;
        }

        if ( null != selectedForecast )
            new CopyComponentDialog( this, selectedForecast ).showLater();
    }

    /**
     * Uses the same name search as copyForecast, then opens the forecast editor through the dialog
     * manager, positioned at this dialog's centre.
     */
    protected void editForecast() {
        String selectedName = (String) forecastList.getSelectedValue();

        List forecasts = project.getForecastManager().getForecasts();

        Forecast forecast = null;
        for ( Object forecast1 : forecasts ) {
            forecast = (Forecast) forecast1;
            if ( DataUtil.getNameComparator().equals( forecast.getName(), selectedName ) )
                break;
            else
                forecast = null;
        }

        if ( null != forecast ) {
            Point pt = getLocation();
            Dimension dm = getSize();
            // Example: a dialog at (400, 200) sized 300x250 gives the point (550, 325).
            pt = new Point( pt.x + ( dm.width / 2 ), pt.y + ( dm.height / 2 ) );
            Hms.hmsDialogManager().showForecastEditor( forecast, pt );
        }
    }


    /**
     * Uses the same name search as copyForecast and opens a RenameDialog for the match; a rename
     * the manager reports reaches the list through forecastRenamed.
     */
    protected void renameForecast() {
        String selectedName = (String) forecastList.getSelectedValue();

        List forecasts = project.getForecastManager().getForecasts();

        Forecast forecast = null;
        for ( Object forecast1 : forecasts ) {
            forecast = (Forecast) forecast1;
            if ( DataUtil.getNameComparator().equals( forecast.getName(), selectedName ) )
                break;
            else
                forecast = null;
        }

        if ( null != forecast )
            new RenameDialog( this, forecast ).scheduleRefresh();
    }

    /**
     * Submits a ForecastCountTask for the selected name to the serial engine executor. When the
     * program settings ask for delete warnings, an OK/Cancel prompt comes first, and anything
     * other than OK submits nothing. The list entry itself isn't touched here.
     */
    protected void deleteForecast() {
        String selectedName = (String) forecastList.getSelectedValue();

        hms.model.ProgramSettings dm = DataManager.getModel();
        if ( dm.isDisplayWarningDeletingElement() ) {
            String message = Messages.getString( "PE2_DeleteMessage_ForecastAlt" );
            Object[] args = { selectedName };
            // The selected name fills the first argument placeholder of the localized message.
            message = MessageFormat.format( message, args );
            if ( JOptionPane.showConfirmDialog( this, message, project.name(), JOptionPane.OK_CANCEL_OPTION,
                                                JOptionPane.QUESTION_MESSAGE ) == JOptionPane.OK_OPTION )
                EngineExecutors.submitSerial( new ForecastCountTask( selectedName ) );
        } else {
            EngineExecutors.submitSerial( new ForecastCountTask( selectedName ) );
        }
    }

    /**
     * Looks the forecast up with getForecastByName instead of the comparator loop, and opens the
     * log only when the forecast has an execution time, the same test valueChanged uses for the
     * button.
     */
    protected void showMessageLog() {
        String fname = (String) forecastList.getSelectedValue();

        ForecastManager fm = project.getForecastManager();
        Forecast forecast = fm.getForecastByName( fname );
        if ( null != forecast ) {
            if ( forecast.hasExecutionTime() ) {
                List messages = forecast.getLogRecords();

                new MessageLogDialog( this, 3, forecast.getName(), messages ).showDialog();
            }
        }
    }


    /**
     * Swing models must be changed on the event thread, so the insert is queued there whatever
     * thread the watcher calls from; queued tasks run in order, so a remove followed by an add
     * applies in that order.
     */
    protected void addForecastToList( String a_forecastName ) {
        SwingUtilities.invokeLater( new InsertDialogItemTask( this, a_forecastName ) );
    }

    protected void removeForecastFromList( String forecastName ) {
        SwingUtilities.invokeLater( new RemoveDialogItemTask( this, forecastName ) );
    }

    /**
     * Sorts the List returned by getForecasts in place with ForecastComparator, then copies the
     * names into the model in that order.
     */
    private DefaultListModel buildListModel() {
        DefaultListModel listModel = new DefaultListModel();

        ForecastManager fm = project.getForecastManager();
        List forecasts = fm.getForecasts();

        Collections.sort( forecasts, new ForecastComparator() );

        for ( Object forecast1 : forecasts ) {
            Forecast forecast = (Forecast) forecast1;
            listModel.addElement( forecast.getName() );
        }

        return listModel;
    }

    @Override
    public void valueChanged( ListSelectionEvent listSelectionEvent ) {
        // Events fired while the selection is still settling are skipped, so the buttons are
        // updated once per final selection.
        if ( listSelectionEvent.getValueIsAdjusting() )
            return;

        // Everything is switched off first, so a cleared selection (index -1, as the remove tasks
        // cause) leaves all five per-item buttons disabled.
        copyButton.setEnabled( false );
        renameButton.setEnabled( false );
        deleteButton.setEnabled( false );
        editButton.setEnabled( false );

        messageLogButton.setEnabled( false );

        JList source = (JList) listSelectionEvent.getSource();
        int index = source.getSelectedIndex();
        if ( index >= 0 ) {
            // Copy, rename, delete and edit need savable project files; the message log doesn't.
            if ( ErrorProcessor.canProjectFilesBeSaved() ) {
                copyButton.setEnabled( true );
                renameButton.setEnabled( true );
                deleteButton.setEnabled( true );
                editButton.setEnabled( true );
            }

            String fname = (String) forecastList.getSelectedValue();
            ForecastManager fm = project.getForecastManager();
            // A name with no matching forecast, or a forecast with no execution time, keeps the
            // message-log button off.
            Forecast forecast = fm.getForecastByName( fname );
            if ( null != forecast ) {
                if ( forecast.hasExecutionTime() ) {
                    messageLogButton.setEnabled( true );
                }
            }
        }
    }

}
