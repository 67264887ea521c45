/*
 * Edits the initial baseflow settings of one basin element: an initial-condition type, an initial
 * value, a recession constant and twelve monthly values, all held by the BoundedRecessionBaseflow
 * taken from the element. The constructor attaches two listener objects and builds the widgets
 * from the model's current values. isEmpty writes the widget texts back into the model and reports
 * whether every setter returned zero. The refresh path (updateAll and the update methods) reads
 * values on the calling thread and posts small Runnable tasks with SwingUtilities.invokeLater,
 * which run in posting order on the event thread. dispose removes the listeners and sets disposed,
 * which tasks such as AugustTextTask check before writing.
 */
package hms.gui.basin;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.BaseflowType;
import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.BoundedRecessionBaseflow;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;

/**
 * This panel is for the initial conditions used by Baseflow
 */
public class BaseflowInitPanel extends BasePanel implements ActionListener
{
	// stores references to model and view objects
	protected BoundedRecessionBaseflow baseflowModel;
	
	// UI elements
	protected JLabel elementNameValue;
	/**
	 * Offers the two initial-condition types; its selected text decides which model setter isEmpty
	 * uses and which mode actionPerformed writes.
	 */
	protected ChoiceBox initTypeCombo;
    /**
     * Holds the initial value in whichever form the type selects: the initial baseflow for VALUE,
     * the initial flow ratio otherwise.
     */
    protected ValueField initValueField;
    /**
     * Its text ends with the units of the current type; updateInitLabel recomputes that text after
     * a type change.
     */
    protected FieldLabel initValueLabel;
    /**
     * Shows and edits the model's recession factor.
     */
    protected ValueField constantField;
	/**
	 * The twelve month fields map to model month indices 0 through 11, January to December, in
	 * buildComponents, the update methods and isEmpty alike.
	 */
	protected ValueField januaryField;
	protected ValueField februaryField;
	protected ValueField marchField;
	protected ValueField aprilField;
	protected ValueField mayField;
	protected ValueField juneField;
	protected ValueField julyField;
	/**
	 * Protected, so the same-package task classes such as AugustTextTask can reach it from the
	 * event thread.
	 */
	protected ValueField augustField;
	protected ValueField septemberField;
	protected ValueField octoberField;
	protected ValueField novemberField;
	protected ValueField decemberField;

	// event listeners
	private ModelListener2 modelListener;
	/**
	 * Watches baseflowModel; isEmpty replaces it with a new instance around its writes, and
	 * dispose removes it.
	 */
	private BaseflowEventWatcher baseflowListener;
	

	/**
	 * Creates the panel for the given basin element and basin model.
	 */
	public BaseflowInitPanel( BasinElement2 be, BasinModel mm )
	{
		super( be, mm );
		
        // initialize model data object
        baseflowModel = (BoundedRecessionBaseflow)element.getBaseflow();

		// Both listeners are created after baseflowModel is assigned, because the watcher is given
		// that model, and before the widgets are built.
		modelListener = new ModelListener2( this, this, element );
		baseflowListener = new BaseflowEventWatcher( this, this, baseflowModel );
        
		// build the component
        buildComponents();
	}

    /**
     * Returns true if the flags include data changes and any field was modified.
     */
    @Override
    public boolean isModified( ChangeFlags changeFlags )
    {
    	// Only DATA changes are checked; for any other flags the panel reports unmodified even if
    	// a field was edited.
    	boolean modified = false;
    	if ( changeFlags.contains( ChangeFlags.DATA ) )
    	{
    		// check the values in the edit fields
    		if ( januaryField.isModified() ||
    			 februaryField.isModified() ||
		    	 marchField.isModified() ||
			     aprilField.isModified() ||
			     mayField.isModified() ||
			     juneField.isModified() ||
			     julyField.isModified() ||
			     augustField.isModified() ||
			     septemberField.isModified() ||
			     octoberField.isModified() ||
			     novemberField.isModified() ||
			     decemberField.isModified() ||
			     constantField.isModified() ||
			     initValueField.isModified() ||
			     initTypeCombo.isModified() )
    		{
    			modified = true;
    		}
    	}
    	return modified;
    }

    /**
     *  Frees the listeners and marks the panel as disposed.
     */
    @Override
    public void dispose()
    {
    	// The superclass is disposed first, then each listener is removed once and nulled so a
    	// second call skips it.
    	super.dispose();
    	
		if ( modelListener != null )
		{
			modelListener.remove();
			modelListener = null;
		}
		
    	if ( baseflowListener != null )
    	{
    		baseflowListener.remove();
    		baseflowListener = null;
    	}
    	
        // Raising disposed makes tasks already queued with invokeLater, such as the month text
        // tasks, return without touching the widgets.
        baseflowModel = null;
        disposed = true;
    }
    
	/**
	 *  Builds the user interface components.
	 */
	@Override
	public void buildComponents()
	{
		super.buildComponents();
        
        // get the base font for the local ui
        Font baseFont = getFont();

        // create LabelFonts
        Font labelFont = new Font( baseFont.getName(), Font.BOLD, baseFont.getSize() );

		// build ui components
        JLabel elementNameLabel = new JLabel( Messages.getString( "Element_Name_L" ) );
        elementNameLabel.setHorizontalTextPosition( SwingConstants.RIGHT );
        elementNameLabel.setToolTipText( Messages.getString( "Element_Name_TT" ) );
        elementNameLabel.setFont( labelFont );
        // The element name is read once here; nothing in this panel refreshes it later.
        elementNameValue = new JLabel( element.getName() );
        elementNameValue.setHorizontalAlignment( SwingConstants.LEADING );
        elementNameValue.setFont( labelFont );
        
		FieldLabel initTypeLabel = new FieldLabel( Messages.getString( "BBO_InitType_L" ), false );
		initTypeLabel.setToolTipText( Messages.getString( "BBO_InitType_TT" ) );
        initTypeCombo = new ChoiceBox( DataTypes.CHOICE.getId() );
		// The two type labels come from the message bundle and are sorted with DataUtil's name
		// comparator, so their order in the list depends on the localized text.
		Vector discharges = new Vector();
		String initFPA = Messages.getString( "BBO_InitFPA_L" );
		String initF = Messages.getString( "BBO_InitF_L" );
		discharges.add( initFPA );
		discharges.add( initF );
		Collections.sort( discharges, DataUtil.getNameComparator() );
		initTypeCombo.setModel( new DefaultComboBoxModel( discharges ) );
		// The selection is matched to the model before the action listener is attached, so this
		// first selection never reaches actionPerformed or writes the mode back.
		syncInitType( true );
		// actionPerformed reacts only to this command string.
		initTypeCombo.setActionCommand( "initial" );
		initTypeCombo.addActionListener( this );

		String initText = Messages.getString( "BBO_Init_L" );
		// The label units follow the model's current type: discharge units for VALUE, per-area
		// units for anything else.
		if ( baseflowModel.getInitialMode().matches( BaseflowType.VALUE ) )
		{ 
			initValueLabel = new FieldLabel( initText.concat( " (" + baseflowModel.getInitialBaseflowCopy().getUnits() + ")" ), true );
		}
		else
		{
			initValueLabel = new FieldLabel( initText.concat( " (" + baseflowModel.getInitialFlowRatioCopy().getUnits() + ")" ), true );
		}
		initValueLabel.setToolTipText( Messages.getString( "BBO_Init_TT" ) );
        // The value follows the same split as the label: VALUE shows the initial baseflow, any
        // other type the initial flow ratio; an undefined value leaves the field empty.
        if ( baseflowModel.getInitialMode().matches( BaseflowType.VALUE ) )
        {
            if ( baseflowModel.getInitialBaseflowCopy().isDefined() )
                initValueField = new ValueField( baseflowModel.getInitialBaseflowCopy().toString(), DataTypes.NUMBER.getId() );
            else
                initValueField = new ValueField( "", DataTypes.NUMBER.getId() );
        }
        else
        {
            // In the ratio branch an undefined value uses the ValueField constructor without
            // initial text, while the other fields pass an empty string.
            if ( baseflowModel.getInitialFlowRatioCopy().isDefined() )
                initValueField = new ValueField( baseflowModel.getInitialFlowRatioCopy().toString(), DataTypes.NUMBER.getId() );
            else
                initValueField = new ValueField( DataTypes.NUMBER.getId() );
        }

		FieldLabel constantLabel = new FieldLabel( Messages.getString( "BBO_Const_L" ), true );
		constantLabel.setToolTipText( Messages.getString( "BBO_Const_TT" ) );
		// An undefined recession factor leaves the constant field empty.
		if ( baseflowModel.getRecessionFactorCopy().isDefined() )
			constantField = new ValueField( baseflowModel.getRecessionFactorCopy().toString(), DataTypes.NUMBER.getId() );
		else
			constantField = new ValueField( "", DataTypes.NUMBER.getId() );
			
		// Each month label carries the units of its own model value, e.g. index 0 gives the
		// January label followed by that value's units in parentheses.
		String janText = Messages.getString( "BBO_Jan_L" ).concat( " (" + baseflowModel.getMonthlyValue( 0 ).getUnits() + ")" );
		FieldLabel januaryLabel = new FieldLabel( janText, true );
		januaryLabel.setToolTipText( Messages.getString( "BBO_Jan_TT" ) );
        // Defined values are shown through toString and undefined ones as empty text, the same
        // rule the update methods apply later.
        if ( baseflowModel.getMonthlyValue( 0 ).isDefined() )
            januaryField = new ValueField( baseflowModel.getMonthlyValue( 0 ).toString(), DataTypes.NUMBER.getId() );
        else
            januaryField = new ValueField( "", DataTypes.NUMBER.getId() );

		String febText = Messages.getString( "BBO_Feb_L" ).concat( " (" + baseflowModel.getMonthlyValue( 1 ).getUnits() + ")" );
		FieldLabel februaryLabel = new FieldLabel( febText, true );
		februaryLabel.setToolTipText( Messages.getString( "BBO_Feb_TT" ) );
        // Index 1 is February; the model is read once for the check and again for the text.
        if ( baseflowModel.getMonthlyValue( 1 ).isDefined() )
            februaryField = new ValueField( baseflowModel.getMonthlyValue( 1 ).toString(), DataTypes.NUMBER.getId() );
        else
            februaryField = new ValueField( "", DataTypes.NUMBER.getId() );

		String marText = Messages.getString( "BBO_Mar_L" ).concat( " (" + baseflowModel.getMonthlyValue( 2 ).getUnits() + ")" );
		FieldLabel marchLabel = new FieldLabel( marText, true );
		marchLabel.setToolTipText( Messages.getString( "BBO_Mar_TT" ) );
        if ( baseflowModel.getMonthlyValue( 2 ).isDefined() )
            marchField = new ValueField( baseflowModel.getMonthlyValue( 2 ).toString(), DataTypes.NUMBER.getId() );
        else
            marchField = new ValueField( "", DataTypes.NUMBER.getId() );

		String aprText = Messages.getString( "BBO_Apr_L" ).concat( " (" + baseflowModel.getMonthlyValue( 3 ).getUnits() + ")" );
		FieldLabel aprilLabel = new FieldLabel( aprText, true );
		aprilLabel.setToolTipText( Messages.getString( "BBO_Apr_TT" ) );
        if ( baseflowModel.getMonthlyValue( 3 ).isDefined() )
            aprilField = new ValueField( baseflowModel.getMonthlyValue( 3 ).toString(), DataTypes.NUMBER.getId() );
        else
            aprilField = new ValueField( "", DataTypes.NUMBER.getId() );

		String mayText = Messages.getString( "BBO_May_L" ).concat( " (" + baseflowModel.getMonthlyValue( 4 ).getUnits() + ")" );
		FieldLabel mayLabel = new FieldLabel( mayText, true );
		mayLabel.setToolTipText( Messages.getString( "BBO_May_TT" ) );
        if ( baseflowModel.getMonthlyValue( 4 ).isDefined() )
            mayField = new ValueField( baseflowModel.getMonthlyValue( 4 ).toString(), DataTypes.NUMBER.getId() );
        else
            mayField = new ValueField( "", DataTypes.NUMBER.getId() );

		String junText = Messages.getString( "BBO_Jun_L" ).concat( " (" + baseflowModel.getMonthlyValue( 5 ).getUnits() + ")" );
		FieldLabel juneLabel = new FieldLabel( junText, true );
		juneLabel.setToolTipText( Messages.getString( "BBO_Jun_TT" ) );
        if ( baseflowModel.getMonthlyValue( 5 ).isDefined() )
            juneField = new ValueField( baseflowModel.getMonthlyValue( 5 ).toString(), DataTypes.NUMBER.getId() );
        else
            juneField = new ValueField( "", DataTypes.NUMBER.getId() );

		String julText = Messages.getString( "BBO_Jul_L" ).concat( " (" + baseflowModel.getMonthlyValue( 6 ).getUnits() + ")" );
		FieldLabel julyLabel = new FieldLabel( julText, true );
		julyLabel.setToolTipText( Messages.getString( "BBO_Jul_TT" ) );
        if ( baseflowModel.getMonthlyValue( 6 ).isDefined() )
            julyField = new ValueField( baseflowModel.getMonthlyValue( 6 ).toString(), DataTypes.NUMBER.getId() );
        else
            julyField = new ValueField( "", DataTypes.NUMBER.getId() );

		String augText = Messages.getString( "BBO_Aug_L" ).concat( " (" + baseflowModel.getMonthlyValue( 7 ).getUnits() + ")" );
		FieldLabel augustLabel = new FieldLabel( augText, true );
		augustLabel.setToolTipText( Messages.getString( "BBO_Aug_TT" ) );
        // Index 7 is August, the field that AugustTextTask later refreshes.
        if ( baseflowModel.getMonthlyValue( 7 ).isDefined() )
            augustField = new ValueField( baseflowModel.getMonthlyValue( 7 ).toString(), DataTypes.NUMBER.getId() );
        else
            augustField = new ValueField( "", DataTypes.NUMBER.getId() );

		String sepText = Messages.getString( "BBO_Sep_L" ).concat( " (" + baseflowModel.getMonthlyValue( 8 ).getUnits() + ")" );
		FieldLabel septemberLabel = new FieldLabel( sepText, true );
		septemberLabel.setToolTipText( Messages.getString( "BBO_Sep_TT" ) );
        if ( baseflowModel.getMonthlyValue( 8 ).isDefined() )
            septemberField = new ValueField( baseflowModel.getMonthlyValue( 8 ).toString(), DataTypes.NUMBER.getId() );
        else
            septemberField = new ValueField( "", DataTypes.NUMBER.getId() );

		String octText = Messages.getString( "BBO_Oct_L" ).concat( " (" + baseflowModel.getMonthlyValue( 9 ).getUnits() + ")" );
		FieldLabel octoberLabel = new FieldLabel( octText, true );
		octoberLabel.setToolTipText( Messages.getString( "BBO_Oct_TT" ) );
        if ( baseflowModel.getMonthlyValue( 9 ).isDefined() )
            octoberField = new ValueField( baseflowModel.getMonthlyValue( 9 ).toString(), DataTypes.NUMBER.getId() );
        else
            octoberField = new ValueField( "", DataTypes.NUMBER.getId() );

		String novText = Messages.getString( "BBO_Nov_L" ).concat( " (" + baseflowModel.getMonthlyValue( 10 ).getUnits() + ")" );
		FieldLabel novemberLabel = new FieldLabel( novText, true );
		novemberLabel.setToolTipText( Messages.getString( "BBO_Nov_TT" ) );
        if ( baseflowModel.getMonthlyValue( 10 ).isDefined() )
            novemberField = new ValueField( baseflowModel.getMonthlyValue( 10 ).toString(), DataTypes.NUMBER.getId() );
        else
            novemberField = new ValueField( "", DataTypes.NUMBER.getId() );

		String decText = Messages.getString( "BBO_Dec_L" ).concat( " (" + baseflowModel.getMonthlyValue( 11 ).getUnits() + ")" );
		FieldLabel decemberLabel = new FieldLabel( decText, true );
		decemberLabel.setToolTipText( Messages.getString( "BBO_Dec_TT" ) );
        // Index 11 is the last month; setMonthlyValue in isEmpty writes back to the same index.
        if ( baseflowModel.getMonthlyValue( 11 ).isDefined() )
            decemberField = new ValueField( baseflowModel.getMonthlyValue( 11 ).toString(), DataTypes.NUMBER.getId() );
        else
            decemberField = new ValueField( "", DataTypes.NUMBER.getId() );

		// build layout for form panel
        TableLayout tableLayout = new TableLayout( 17, 2,
												   TableLayout.FILL,
												   TableLayout.PREFERRED,
												   3, 0 );
		// Seventeen rows of two columns hold the 34 components added below: the header pair,
		// element name, type, initial value, constant and twelve months, each a label and its
		// widget.
		tableLayout.setColumnWidth( 0, 0.75D );
		tableLayout.setColumnWidth( 1, 0.5D );
		tableLayout.setColumnAlignment( 0, TableLayout.LEFT );
		tableLayout.setColumnAlignment( 1, TableLayout.FILL );
		// Every row takes its preferred height.
		tableLayout.setRowHeight( 0, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 1, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 2, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 3, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 4, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 5, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 6, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 7, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 8, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 9, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 10, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 11, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 12, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 13, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 14, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 15, TableLayout.PREFERRED );
		tableLayout.setRowHeight( 16, TableLayout.PREFERRED );
		tableLayout.setMargins( 12, 4, 4, 4 );
		tableLayout.setHorizontalGap( 2 );
		tableLayout.setVerticalGap( 4 );
		// Only column 0 of each row, the label column, is top-aligned.
		tableLayout.setCellAlignment( 0, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 1, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 2, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 3, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 4, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 5, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 6, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 7, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 8, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 9, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 10, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 11, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 12, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 13, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 14, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 15, 0, TableLayout.TOP );
		tableLayout.setCellAlignment( 16, 0, TableLayout.TOP );
		tableLayout.setCellHorizontalAlignment( 0, 0, TableLayout.TOP );
		tableLayout.setCellVerticalAlignment( 0, 0, TableLayout.TOP );
		tableLayout.setColumnWeight( 0, 0.0D );
		tableLayout.setColumnWeight( 1, 1.0D );
		setLayout( tableLayout );

		// add components to panel
		add( headerLeft );
		// Each label is added directly before its widget, keeping the pairs in the same order as
		// the rows counted above.
		add( headerCenter );
		add( elementNameLabel );
		add( elementNameValue );
		add( initTypeLabel );
		add( initTypeCombo );
		add( initValueLabel );
		add( initValueField );
		add( constantLabel );
		add( constantField );
		add( januaryLabel );
		add( januaryField );
		add( februaryLabel );
		add( februaryField );
		add( marchLabel );
		add( marchField );
		add( aprilLabel );
		add( aprilField );
		add( mayLabel );
		add( mayField );
		add( juneLabel );
		add( juneField );
		add( julyLabel );
		add( julyField );
		add( augustLabel );
		add( augustField );
		add( septemberLabel );
		add( septemberField );
		add( octoberLabel );
		add( octoberField );
		add( novemberLabel );
		add( novemberField );
		add( decemberLabel );
		add( decemberField );
        
        // Called with true, so the enabled state is applied right away instead of being posted to
        // the event thread.
        setFieldsEnabled( true );
	}
    
    
    /**
     * Enables the fields when saving is permitted; with false the update
     * is run later on the event thread.
     * */
    public void setFieldsEnabled( boolean enableState )
    {
        // The argument picks timing, not state: both branches use savePermitted(), applied now
        // when true and posted to the event thread through EnableFieldsTask when false.
        boolean allEnabled = model.savePermitted();
        if ( enableState )
        {
            if ( allEnabled )
            {
                // These are the same fifteen widgets that EnableFieldsTask switches; a widget
                // added to one list must be added to the other.
                initTypeCombo.setEnabled( true );
                initValueField.setEnabled( true );
                constantField.setEnabled( true );
                januaryField.setEnabled( true );
                februaryField.setEnabled( true );
                marchField.setEnabled( true );
                aprilField.setEnabled( true );
                mayField.setEnabled( true );
                juneField.setEnabled( true );
                julyField.setEnabled( true );
                augustField.setEnabled( true );
                septemberField.setEnabled( true );
                octoberField.setEnabled( true );
                novemberField.setEnabled( true );
                decemberField.setEnabled( true );
            }
            else
            {
                initTypeCombo.setEnabled( false );
                initValueField.setEnabled( false );
                constantField.setEnabled( false );
                januaryField.setEnabled( false );
                februaryField.setEnabled( false );
                marchField.setEnabled( false );
                aprilField.setEnabled( false );
                mayField.setEnabled( false );
                juneField.setEnabled( false );
                julyField.setEnabled( false );
                augustField.setEnabled( false );
                septemberField.setEnabled( false );
                octoberField.setEnabled( false );
                novemberField.setEnabled( false );
                decemberField.setEnabled( false );
            }
        }
        else
        {
			EnableFieldsTask eft = new EnableFieldsTask( this, allEnabled );
			SwingUtilities.invokeLater( eft );
        }
    }
    
    /**
     *	Shows the given message on the event thread
     */
    @Override
    public void setMessage( String message )
    {
		// Always deferred through invokeLater; SetMessageTask receives the text as given.
		SetMessageTask smt = new SetMessageTask( this, message );
        SwingUtilities.invokeLater( smt );
    }
    
    /**
     * Updates all of the field values
     */
    @Override
    public void updateAll()
    {
		// Each call reads the model now and posts a task; invokeLater runs them in this order, so
		// the mode task runs before the label task and the value tasks.
		syncInitType( false );
		updateInitLabel();
        updateConstantText();
        updateJanuaryText();
        updateFebruaryText();
        updateMarchText();
        updateAprilText();
        updateMayText();
        updateJuneText();
        updateJulyText();
        updateAugustText();
        updateSeptemberText();
        updateOctoberText();
        updateNovemberText();
        updateDecemberText();
    }
    
    /**
     * Updates the January field
     */
    final void updateJanuaryText()
    {
        // Empty text stands for an undefined value; index 0 is January.
        String januaryValue = "";
        if (  baseflowModel.getMonthlyValue( 0 ).isDefined() )
            januaryValue = baseflowModel.getMonthlyValue( 0 ).toString();

        // Only the text is handed to the task; the widget itself is touched later on the event
        // thread.
        JanuaryTextTask jtt = new JanuaryTextTask( this, januaryValue );
        SwingUtilities.invokeLater( jtt );
    }
    
    /**
     * Updates the February field
     */
    final void updateFebruaryText()
    {
        // Index 1 is February; an undefined value gives empty text.
        String februaryValue = "";
        if (  baseflowModel.getMonthlyValue( 1 ).isDefined() )
            februaryValue = baseflowModel.getMonthlyValue( 1 ).toString();

        // The value is captured now, so a later model change needs another call to show.
        FebruaryTextTask ftt = new FebruaryTextTask( this, februaryValue );
        SwingUtilities.invokeLater( ftt );
    }
    
    /**
     * Updates the March field
     */
    final void updateMarchText()
    {
        // Index 2 is March, read now and applied later.
        String marchValue = "";
        if (  baseflowModel.getMonthlyValue( 2 ).isDefined() )
            marchValue = baseflowModel.getMonthlyValue( 2 ).toString();

        MarchTextTask mtt = new MarchTextTask( this, marchValue );
        SwingUtilities.invokeLater( mtt );
    }
    
    /**
     * Updates the April field
     */
    final void updateAprilText()
    {
        // Index 3 is April; undefined gives empty text.
        String aprilValue = "";
        if (  baseflowModel.getMonthlyValue( 3 ).isDefined() )
            aprilValue = baseflowModel.getMonthlyValue( 3 ).toString();

        AprilTextTask att = new AprilTextTask( this, aprilValue );
        SwingUtilities.invokeLater( att );
    }
    
    /**
     * Updates the May field
     */
    final void updateMayText()
    {
        // Index 4 is May.
        String mayValue = "";
        if (  baseflowModel.getMonthlyValue( 4 ).isDefined() )
            mayValue = baseflowModel.getMonthlyValue( 4 ).toString();

        MayTextTask mytt = new MayTextTask( this, mayValue );
        SwingUtilities.invokeLater( mytt );
    }
    
    /**
     * Updates the June field
     */
    final void updateJuneText()
    {
        // Index 5 is June; undefined gives empty text.
        String juneValue = "";
        if (  baseflowModel.getMonthlyValue( 5 ).isDefined() )
            juneValue = baseflowModel.getMonthlyValue( 5 ).toString();

        JuneTextTask jntt = new JuneTextTask( this, juneValue );
        SwingUtilities.invokeLater( jntt );
    }
    
    /**
     * Updates the July field
     */
    final void updateJulyText()
    {
        // Index 6 is July.
        String julyValue = "";
        if (  baseflowModel.getMonthlyValue( 6 ).isDefined() )
            julyValue = baseflowModel.getMonthlyValue( 6 ).toString();

        JulyTextTask jltt = new JulyTextTask( this, julyValue );
        SwingUtilities.invokeLater( jltt );
    }
    
    /**
     * Updates the August field
     */
    final void updateAugustText()
    {
        // Index 7 is August; AugustTextTask skips the write if the panel is disposed first.
        String augustValue = "";
        if (  baseflowModel.getMonthlyValue( 7 ).isDefined() )
            augustValue = baseflowModel.getMonthlyValue( 7 ).toString();

        AugustTextTask autt = new AugustTextTask( this, augustValue );
        SwingUtilities.invokeLater( autt );
    }
    
    /**
     * Updates the September field
     */
    final void updateSeptemberText()
    {
        // Index 8 is September.
        String septemberValue = "";
        if (  baseflowModel.getMonthlyValue( 8 ).isDefined() )
            septemberValue = baseflowModel.getMonthlyValue( 8 ).toString();

        SeptemberTextTask sttt = new SeptemberTextTask( this, septemberValue );
        SwingUtilities.invokeLater( sttt );
    }
    
    /**
     * Updates the October field
     */
    final void updateOctoberText()
    {
        // Index 9 is October.
        String octoberValue = "";
        if (  baseflowModel.getMonthlyValue( 9 ).isDefined() )
            octoberValue = baseflowModel.getMonthlyValue( 9 ).toString();

        OctoberTextTask ottt = new OctoberTextTask( this, octoberValue );
        SwingUtilities.invokeLater( ottt );
    }
    
    /**
     * Updates the November field
     */
    final void updateNovemberText()
    {
        // Index 10 is November.
        String novemberValue = "";
        if (  baseflowModel.getMonthlyValue( 10 ).isDefined() )
            novemberValue = baseflowModel.getMonthlyValue( 10 ).toString();

        NovemberTextTask nttt = new NovemberTextTask( this, novemberValue );
        SwingUtilities.invokeLater( nttt );
    }
    
    /**
     * Updates the December field
     */
    final void updateDecemberText()
    {
        // Index 11 is December, the last month index the model is asked for.
        String decemberValue = "";
        if (  baseflowModel.getMonthlyValue( 11 ).isDefined() )
            decemberValue = baseflowModel.getMonthlyValue( 11 ).toString();

        DecemberTextTask dttt = new DecemberTextTask( this, decemberValue );
        SwingUtilities.invokeLater( dttt );
    }

	/**
	 *	Hands the field values to the baseflow model while its listener is
	 *	detached; returns true when every call returned zero.
	 */
	@Override
	public boolean isEmpty()
	{
		// The watcher is taken off before any setter runs and a new one is created after the last,
		// so it is absent for the whole write sequence.
		if ( baseflowListener != null )
		{
			baseflowListener.remove();
			baseflowListener = null;
		}
	    
        int initVal;
        // The combo text chooses the setter: the per-area label writes the flow ratio, and any
        // other text writes the initial baseflow.
        if ( ((String)initTypeCombo.getSelectedItem()).compareTo( Messages.getString("BBO_InitFPA_L") ) == 0 )
            initVal = baseflowModel.setInitialFlowRatio( initValueField.getText() );
        else
            initVal = baseflowModel.setInitialBaseflow( initValueField.getText() );
			
		// Every setter runs before any result is checked, so a bad value in one field does not
		// stop later fields from being written; e.g. if only the March setter returns nonzero, m3
		// is nonzero, the remaining months are still stored, and the method returns false.
		int m0 = baseflowModel.setRecessionFactor( constantField.getText() );
		
        int m1 = baseflowModel.setMonthlyValue( januaryField.getText(), 0 );
        int m2 = baseflowModel.setMonthlyValue( februaryField.getText(), 1 );
        int m3 = baseflowModel.setMonthlyValue( marchField.getText(), 2 );
        int m4 = baseflowModel.setMonthlyValue( aprilField.getText(), 3 );
        int m5 = baseflowModel.setMonthlyValue( mayField.getText(), 4 );
        int m6 = baseflowModel.setMonthlyValue( juneField.getText(), 5 );
        int m7 = baseflowModel.setMonthlyValue( julyField.getText(), 6 );
        int m8 = baseflowModel.setMonthlyValue( augustField.getText(), 7 );
        int m9 = baseflowModel.setMonthlyValue( septemberField.getText(), 8 );
        int m10 = baseflowModel.setMonthlyValue( octoberField.getText(), 9 );
        int m11 = baseflowModel.setMonthlyValue( novemberField.getText(), 10 );
        int m12 = baseflowModel.setMonthlyValue( decemberField.getText(), 11 );
		
		// A new watcher on the same model replaces the one removed above.
		baseflowListener = new BaseflowEventWatcher( this, this, baseflowModel );
		
        // True only when all fourteen return codes are zero; the int codes are widened to double
        // for the month comparisons, which gives the same result as comparing with 0.
        return( initVal == 0 &&
        		m0 == 0.0D &&
				m1 == 0.0D &&
				m2 == 0.0D &&
				m3 == 0.0D &&
				m4 == 0.0D &&
				m5 == 0.0D &&
				m6 == 0.0D &&
				m7 == 0.0D &&
				m8 == 0.0D &&
				m9 == 0.0D &&
				m10 == 0.0D &&
				m11 == 0.0D &&
				m12 == 0.0D );
	}

    
    /**
     * Configures the ui to match the specified mode
     * */
    private void syncInitType( boolean useModelValue )
    {
        // With true the combo is corrected at once on the calling thread; with false the mode is
        // read now and applied later through ApplyModeTask.
        if ( useModelValue )
        {
            //Check if gui is consistent with the model
            String result = (String)initTypeCombo.getSelectedItem();
            // The combo changes only on a mismatch: VALUE selects the initial-flow label, RATIO
            // the per-area label, and any other mode leaves it as it is.
            if ( baseflowModel.getInitialMode().matches( BaseflowType.VALUE ) &&
            	 result.compareTo( Messages.getString( "BBO_InitF_L" ) ) != 0 )
            {
                initTypeCombo.setSelectedItem( Messages.getString( "BBO_InitF_L" ) );
                // The selection and the saved item are set together so they agree after a
                // correction.
                initTypeCombo.setSavedItem( Messages.getString( "BBO_InitF_L" ) );
            }
            else if ( baseflowModel.getInitialMode().matches( BaseflowType.RATIO ) &&
            	result.compareTo( Messages.getString( "BBO_InitFPA_L" ) ) != 0 )
            {
                initTypeCombo.setSelectedItem( Messages.getString( "BBO_InitFPA_L" ) );
                initTypeCombo.setSavedItem( Messages.getString( "BBO_InitFPA_L" ) );
            }
        }
        else
        {
            // The mode is read here, not inside the task, so the value posted to the event thread
            // is fixed at call time.
            BaseflowType mode = baseflowModel.getInitialMode();

            // update the gui
            ApplyModeTask amt = new ApplyModeTask( this, mode );
            SwingUtilities.invokeLater( amt );
        }
    }
    

    /**
     * Update the init value label
     * */
    final void updateInitLabel()
    {
		// When the type is neither VALUE nor RATIO the label has no units, while
		// the value still comes from the per-area branch below.
		String text = Messages.getString( "BBO_Init_L" );
		if ( baseflowModel.getInitialMode().matches( BaseflowType.VALUE ) )
            text = text.concat( " (" + baseflowModel.getInitialBaseflowCopy().getUnits() + ")" );
		else if ( baseflowModel.getInitialMode().matches( BaseflowType.RATIO ) )
			text = text.concat( " (" + baseflowModel.getInitialFlowRatioCopy().getUnits() + ")" );
			
		// Unlike the other fields this value is shown without a isDefined check.
		String discharge;
		if ( baseflowModel.getInitialMode().matches( BaseflowType.VALUE ) )
            discharge = baseflowModel.getInitialBaseflowCopy().toString();
		else
			discharge = baseflowModel.getInitialFlowRatioCopy().toString();
			
        // The label text and the value travel in one task, so both are applied in the same
        // event-thread step.
        UpdateInitLabelTask uilt = new UpdateInitLabelTask( this, text, discharge );
        SwingUtilities.invokeLater( uilt );
    }
    
    
    /**
     * Updates the constant field
     * */
    final void updateConstantText()
    {
        // As with the months, an undefined recession factor gives empty text.
        String constantValue = "";
        if (  baseflowModel.getRecessionFactorCopy().isDefined() )
            constantValue = baseflowModel.getRecessionFactorCopy().toString();

        UpdateConstantTask uct = new UpdateConstantTask( this, constantValue );
        SwingUtilities.invokeLater( uct );
    }

    /**
     * Switches the initial condition type when the combo box selection changes.
     */
    @Override
    public void actionPerformed( ActionEvent ae )
    {
        // Only the combo's "initial" command is handled; other commands are ignored.
        if ( ae.getActionCommand().equals( "initial" ) )
        {
			String selected = (String)initTypeCombo.getSelectedItem();
			BaseflowType modetoSet;
            // Same mapping as in isEmpty: the per-area label means RATIO, and anything else means
            // VALUE.
            if ( selected.compareTo( Messages.getString( "BBO_InitFPA_L" ) ) == 0 )
                modetoSet = BaseflowType.RATIO;
            else
                modetoSet = BaseflowType.VALUE;
			// The mode is written to the model at once, before isEmpty stores any values, and
			// updateInitLabel then reads that new mode to pick its units and value.
			baseflowModel.setInitialMode( modetoSet );
			updateInitLabel();

            // The new selection becomes the saved item once the model holds the matching mode.
            initTypeCombo.setSavedItem( selected );
        }
    }
}
