/*
 * Editor panel for a meteorologic model's SCS storm precipitation method, showing the model name,
 * a storm type choice and a depth field. Listeners on the meteorology and precipitation models
 * call back into accept, refreshMethod and refreshDepth. Those methods hand the widget changes to
 * the Swing event thread through small updater Runnables, and each updater checks the closed flag
 * set by release. apply writes the chosen storm type and depth back to the model with its own
 * listener detached, and hasChanges reports edits only for precipitation change flags.
 */
package hms.gui.basin;

import java.awt.Font;
import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import hms.ChangeFlags;
import hms.Messages;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.met.Meteorology;
import hms.model.met.precip.ScsStormPrecipMethod;
import hms.model.met.precip.ScsStormType;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;

public class ScsPrecipPanel extends EditorPanel implements StringCallback
{
	protected Meteorology metModel;
	protected ScsStormPrecipMethod precipModel;
	protected JLabel nameLabel;
	protected ChoiceBox methodBox;
	protected ValueField depthField;
	/**
	 * Attached to metModel with this panel as its StringCallback, and detached in release.
	 */
	private MetStringForwarder modelListener;
	private PrecipListener precipListener;
	
	public ScsPrecipPanel( Meteorology model )
	{
		metModel = model;
		// The cast assumes the model's precipitation method is an SCS storm method; any other kind
		// throws ClassCastException here.
		precipModel = (ScsStormPrecipMethod)metModel.getPrecip();
		// The same panel is passed as owner and as refresh target; apply drops this listener and
		// creates a new one.
		precipListener = new PrecipListener( this, this, precipModel );
		modelListener = new MetStringForwarder( this, metModel );
		// buildLayout reads metModel and precipModel, so both must be assigned before this call.
		buildLayout();
	}
	@Override
	public boolean hasChanges( ChangeFlags changes )
	{
		// Edits count only when the caller asks about precipitation; without that flag this
		// returns false even with modified fields.
		if( changes.includes( ChangeFlags.PRECIPITATION ) )
		{
			if( depthField.isModified()
			|| methodBox.isModified() )
				return true;
		}
		return false;
	}
	@Override
	public void release()
	{
		if( modelListener != null )
		{
			modelListener.detach();
			modelListener = null;
		}
		if( precipListener != null )
		{
			precipListener.detach();
			precipListener = null;
		}
		metModel = null;
		precipModel = null;
		// Pending name, method and depth updaters check this flag before touching widgets, so they
		// do nothing once the models above are nulled.
		closed = true;
	}
	public void buildLayout()
	{
		Font font = getFont();
		Font boldFont = new Font( font.getName(), Font.BOLD, font.getSize() );
		JLabel nameTitle = new JLabel( Messages.getString( "Met_Name_L" ) );
		nameTitle.setHorizontalTextPosition( SwingConstants.RIGHT );
		nameTitle.setToolTipText( Messages.getString( "Met_Name_TT" ) );
		nameTitle.setFont( boldFont );
		nameLabel = new JLabel( metModel.name() );
		nameLabel.setHorizontalAlignment( SwingConstants.LEADING );
		nameLabel.setFont( boldFont );
		JLabel methodTitle = new JLabel( Messages.getString( "SCS_Method_L" ) );
		methodTitle.setHorizontalTextPosition( SwingConstants.RIGHT );
		methodTitle.setToolTipText( Messages.getString( "SCS_Method_TT" ) );
		Vector methods = new Vector();
		methods.add( Messages.getString( "SCS_Method_1" ) );		
		methods.add( Messages.getString( "SCS_Method_1A") );		
		methods.add( Messages.getString( "SCS_Method_2" ) );		
		methods.add( Messages.getString( "SCS_Method_3" ) );		
		// The list order follows the localized labels under the name comparator, not the storm
		// type order, so it can differ between languages.
		Collections.sort( methods, DataUtil.getNameComparator() );
		methodBox = new ChoiceBox( DataTypes.CHOICE.getKey() );
		methodBox.setModel( new DefaultComboBoxModel( methods ) );
		// The saved item is set along with the selection, so the starting choice is recorded as
		// saved. A storm type outside these four leaves the box on the first sorted label.
		if( precipModel.getStormType().equals( ScsStormType.TYPE_I ) )
        {
	        methodBox.setSelectedItem( Messages.getString( "SCS_Method_1" ) );
	        methodBox.setSavedItem( Messages.getString( "SCS_Method_1" ) );
        }
		else if( precipModel.getStormType().equals( ScsStormType.TYPE_IA ) )
        {
	        methodBox.setSelectedItem( Messages.getString( "SCS_Method_1A" ) );
	        methodBox.setSavedItem( Messages.getString( "SCS_Method_1A" ) );
        }
		else if( precipModel.getStormType().equals( ScsStormType.TYPE_II ) )
        {
	        methodBox.setSelectedItem( Messages.getString( "SCS_Method_2" ) );
	        methodBox.setSavedItem( Messages.getString( "SCS_Method_2" ) );
        }
		else if( precipModel.getStormType().equals( ScsStormType.TYPE_III ) )
        {
	        methodBox.setSelectedItem( Messages.getString( "SCS_Method_3" ) );
	        methodBox.setSavedItem( Messages.getString( "SCS_Method_3" ) );
        }
		// For example, a label text L with units U gives the title "L (U)".
		String depthTitle = Messages.getString( "SCS_Depth_L" ).concat( " (" + precipModel.getDepth().getUnits() + ")" );
		FieldLabel depthLabel = new FieldLabel( depthTitle, true );
		depthLabel.setToolTipText( Messages.getString( "SCS_Depth_TT" ) );
		// An undefined depth shows as an empty field.
		if( precipModel.getDepth().isDefined() )
			depthField = new ValueField( precipModel.getDepth().toString(),
			DataTypes.NUMBER.getKey() );
		else
			depthField = new ValueField( "", DataTypes.NUMBER.getKey() );
		// Row heights for rows 0 to 2 and widths for columns 0 and 1 match the three label and
		// value pairs added below, in name, storm type, depth order.
		TableLayout layout = new TableLayout( 3, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0 );
		layout.setColumnWidth( 0, .75 );
		layout.setColumnWidth( 1, .5 );
		layout.setColumnWidth( 0, TableLayout.MINIMUM );
		layout.setColumnWidth( 1, TableLayout.MAXIMUM );
		layout.setRowHeight( 0, TableLayout.PREFERRED );
		layout.setRowHeight( 1, TableLayout.PREFERRED );
		layout.setRowHeight( 2, TableLayout.PREFERRED );
		layout.setMargins( 12, 4, 4, 4 );
		layout.setHorizontalGap( 2 );
		layout.setVerticalGap( 4 );
		layout.setCellAlignment( 0, 0, TableLayout.LEFT );
		layout.setCellAlignment( 1, 0, TableLayout.LEFT );
		layout.setCellAlignment( 2, 0, TableLayout.LEFT );
		layout.setColFlag( 0, 0, TableLayout.LEFT );
		layout.setRowFlag( 0, 0, TableLayout.LEFT );
		layout.setColumnWeight( 0, 0.0 );
		layout.setColumnWeight( 1, 1.0 );
		setLayout( layout );
		add( nameTitle );
		add( nameLabel );
		add( methodTitle );
		add( methodBox );
		add( depthLabel );
		add( depthField );
		// Runs last so that both widgets exist before their enabled state is set.
		setFieldsEnabled();
	}
	public void setFieldsEnabled()
	{
		// The storm type box and depth field follow savePermitted together; the name label is left
		// as it is.
		if( metModel.savePermitted() )
		{
			methodBox.setEnabled( true );
			depthField.setEnabled( true );
		}
		else
		{
			methodBox.setEnabled( false );
			depthField.setEnabled( false );
		}
	}
	@Override
	public boolean apply()
	{
		// The listener is detached while the model is written, so the storm type and depth set
		// below are not echoed back as refresh updaters. A new listener is attached after the
		// writes.
		if( precipListener != null )
		{
			precipListener.detach();
			precipListener = null;
		}
		boolean value = true;
		// A selection equal to none of the four labels leaves the storm type unchanged.
		String selected = (String)methodBox.getSelectedItem();
		if ( selected.compareTo( Messages.getString( "SCS_Method_1" ) ) == 0 )
			precipModel.setStormType( ScsStormType.TYPE_I );
		else if ( selected.compareTo( Messages.getString( "SCS_Method_1A" ) ) == 0 )
			precipModel.setStormType( ScsStormType.TYPE_IA );
		else if ( selected.compareTo( Messages.getString( "SCS_Method_2" ) ) == 0 )
			precipModel.setStormType( ScsStormType.TYPE_II );
		else if ( selected.compareTo( Messages.getString( "SCS_Method_3" ) ) == 0 )
			precipModel.setStormType( ScsStormType.TYPE_III );
		// Any nonzero result from setting the depth from the field text makes apply return false;
		// the storm type set above is kept either way.
		int result = precipModel.setDepthByName( depthField.getText() );
		precipListener = new PrecipListener( this, this, precipModel );
		if ( result != 0 )
			value = false;
		return value;
	}
    @Override
    public void accept( String name )
    {
		// The label change is queued on the Swing event thread rather than made on the caller's
		// thread.
		SwingUtilities.invokeLater( new PrecipNameUpdater( this, name ) );
    }
    @Override
    public void refresh()
    {
    	refreshMethod();
    	refreshDepth();
    }
    /**
     * Unlike refreshDepth, this reads nothing from the model here; PrecipMethodUpdater reads the
     * storm type when it runs.
     */
    final void refreshMethod()
    {
		SwingUtilities.invokeLater( new PrecipMethodUpdater( this ) );
    }
    final void refreshDepth()
    {
        String text;
		// The depth text is read now, on the calling thread, and passed on as a fixed string; an
		// undefined depth becomes an empty string.
		if( precipModel.getDepth().isDefined() )
			text = precipModel.getDepth().toString();
		else
			text = "";
		SwingUtilities.invokeLater( new PrecipDepthUpdater( this, text ) );
    }
}
