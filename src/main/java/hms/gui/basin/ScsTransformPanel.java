/*
 * Editor panel for an SCS unit graph transform on a basin element, adding a unit graph type choice
 * and a lag field beneath the header from the superclass. A handler on the element and a
 * TransformListener on the transform call back into accept, refreshType and refreshLag. Those
 * methods queue small Runnables on the Swing event thread to update the widgets, and the updaters
 * skip their work once release sets closed. apply maps the chosen label to a UnitgraphType, sets
 * the lag from the field text, and reports failure only through the lag result. setFieldsEnabled
 * can apply the save permission at once or defer it to the event thread.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.transform.ScsTransform;
import hms.model.data.DataTypes;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;

import java.awt.Font;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class ScsTransformPanel extends BasinElementPanel3
{
	protected ScsTransform transform;
	protected JLabel nameLabel;
	protected ChoiceBox typeBox;
	protected ValueField lagField;
	private ChannelSyncHandler elementListener;
	private TransformListener transformListener;
	
	public ScsTransformPanel( BasinElement2 element, BasinModel model )
	{
		super( element, model );
		// The element's transform must be an ScsTransform or this cast throws ClassCastException.
		transform = (ScsTransform)this.element.getTransform();
		// Both listeners exist before buildLayout runs; release disposes the element handler and
		// detaches the transform listener.
		elementListener = new ChannelSyncHandler( this, this, this.element );
		transformListener = new TransformListener( this, this,
		transform );
		buildLayout();
	}
	@Override
	public boolean hasChanges( ChangeFlags changes )
	{
		// Only the transform change flag makes edits count; other flags return false even with
		// modified fields.
		if( changes.includes( ChangeFlags.TRANSFORM ) )
		{
			if( lagField.isModified() || typeBox.isModified() )
				return true;
		}
		return false;
	}
	@Override
	public void release()
	{
		// The superclass is released first, then both listeners are dropped and the transform is
		// nulled. Setting closed makes any still queued updaters do nothing.
		super.release();
		if( elementListener != null )
		{
			elementListener.dispose();
			elementListener = null;
		}
		if( transformListener != null )
		{
			transformListener.detach();
			transformListener = null;
		}
		transform = null;
		closed = true;
	}
	@Override
	public void buildLayout()
	{
		// Runs before everything else here; headerLabel and headerComponent from the superclass
		// are added below as the first row.
		super.buildLayout();
		Font font = getFont();
		Font boldFont = new Font( font.getName(), Font.BOLD, font.getSize() );
		JLabel nameTitle = new JLabel( Messages.getString( "Element_Name_L" ) );
		nameTitle.setHorizontalTextPosition( SwingConstants.RIGHT );
		nameTitle.setToolTipText( Messages.getString( "Element_Name_TT" ) );
		nameTitle.setFont( boldFont );
		nameLabel = new JLabel( element.getName() );
		nameLabel.setHorizontalAlignment( SwingConstants.LEADING );
		nameLabel.setFont( boldFont );
		FieldLabel typeTitle = new FieldLabel( Messages.getString( "TSC_Type_L" ), 
		false );
		typeTitle.setToolTipText( Messages.getString( "TSC_Type_TT" ) );
		// The labels keep this fixed order, the same order as the type checks in apply and
		// TransformTypeUpdater. Unlike the precipitation panel, they are not sorted.
		Vector types = new Vector();
		types.add( Messages.getString( "TSC_Type_Standard" ) );
		types.add( Messages.getString( "TSC_Type_Delmarva" ) );
		types.add( Messages.getString( "TSC_Type_100" ) );
		types.add( Messages.getString( "TSC_Type_150" ) );
		types.add( Messages.getString( "TSC_Type_200" ) );
		types.add( Messages.getString( "TSC_Type_250" ) );
		types.add( Messages.getString( "TSC_Type_300" ) );
		types.add( Messages.getString( "TSC_Type_350" ) );
		types.add( Messages.getString( "TSC_Type_400" ) );
		types.add( Messages.getString( "TSC_Type_450" ) );
		types.add( Messages.getString( "TSC_Type_500" ) );
		types.add( Messages.getString( "TSC_Type_550" ) );
		types.add( Messages.getString( "TSC_Type_600" ) );
		typeBox = new ChoiceBox( DataTypes.CHOICE.getKey() );
		typeBox.setModel( new DefaultComboBoxModel( types ) );
		// The current type is not selected here but queued for the event thread. Until that
		// updater runs, the box shows its first label, the standard type.
		refreshType();
		// For example, a label text L with units U gives the title "L (U)".
		String lagTitle = Messages.getString( "TSC_Lag_L" ).concat( " (" + transform.getLag().getUnits() + ")" );
		FieldLabel lagLabel = new FieldLabel( lagTitle, true );
		lagLabel.setToolTipText( Messages.getString( "TSC_Lag_TT" ) );
		// An undefined lag shows as an empty field.
		if( transform.getLag().isDefined() )
		{
			lagField = new ValueField( transform.getLag().toString(), 
			DataTypes.NUMBER.getKey() );
		}
		else
			lagField = new ValueField( "", DataTypes.NUMBER.getKey() );
		// Four rows: the superclass header, then name, type and lag, each a label and value pair
		// added below in that order.
		TableLayout layout = new TableLayout( 4, 2, TableLayout.FILL, TableLayout.PREFERRED, 3, 0 );
		layout.setColumnWidth( 0, .75 );
		layout.setColumnWidth( 1, .5 );
		layout.setColumnWidth( 0, TableLayout.MINIMUM );
		layout.setColumnWidth( 1, TableLayout.MAXIMUM );
		layout.setRowHeight( 0, TableLayout.PREFERRED );
		layout.setRowHeight( 1, TableLayout.PREFERRED );
		layout.setRowHeight( 2, TableLayout.PREFERRED );
		layout.setRowHeight( 3, TableLayout.PREFERRED );
		layout.setMargins( 12, 4, 4, 4 );
		layout.setHorizontalGap( 2 );
		layout.setVerticalGap( 4 );
		layout.setCellAlignment( 0, 0, TableLayout.LEFT );
		layout.setCellAlignment( 1, 0, TableLayout.LEFT );
		layout.setCellAlignment( 2, 0, TableLayout.LEFT );
		layout.setCellAlignment( 3, 0, TableLayout.LEFT );
		layout.setColFlag( 0, 0, TableLayout.LEFT );
		layout.setRowFlag( 0, 0, TableLayout.LEFT );
		layout.setColumnWeight( 0, 0.0 );
		layout.setColumnWeight( 1, 1.0 );
		setLayout( layout );
		add( headerLabel );
		add( headerComponent );
		add( nameTitle );
		add( nameLabel );
		add( typeTitle );
		add( typeBox );
		add( lagLabel );
		add( lagField );
		// Passing true applies the enabled state now instead of queuing it.
		setFieldsEnabled( true );
	}
	public void setFieldsEnabled( boolean refresh )
	{
		// The save permission is read at call time in both branches, so the deferred path applies
		// the value seen now, not the one current when the Runnable runs.
		boolean saveable = model.savePermitted();
		if( refresh )
		{
			if( saveable )
			{
				typeBox.setEnabled( true );
				lagField.setEnabled( true );
			}
			else
			{
				typeBox.setEnabled( false );
				lagField.setEnabled( false );
			}
		}
		else
			SwingUtilities.invokeLater( new TransformFieldsEnabler( this,
			saveable ) );
	}
	@Override
	public boolean apply()
	{
		// The transform listener is detached during the writes below, so they do not queue refresh
		// updaters over the fields being applied. A new listener is attached afterwards.
		if( transformListener != null )
		{
			transformListener.detach();
			transformListener = null;
		}
		boolean value = true;
		// A selection matching none of the thirteen labels leaves the unit graph type unchanged.
		String selected = (String)typeBox.getSelectedItem();
		if ( selected.compareTo( Messages.getString( "TSC_Type_Standard" ) ) == 0 )
			transform.setUnitgraphType( 
			ScsTransform.UnitgraphType.STANDARD );
		else if ( selected.compareTo( Messages.getString( "TSC_Type_Delmarva" ) ) == 0 )
			transform.setUnitgraphType(
			ScsTransform.UnitgraphType.DELMARVA );
		else if ( selected.compareTo( Messages.getString( "TSC_Type_100" ) ) == 0 )
			transform.setUnitgraphType( 
			ScsTransform.UnitgraphType.PRF100 );
		else if ( selected.compareTo( Messages.getString( "TSC_Type_150" ) ) == 0 )
			transform.setUnitgraphType( 
			ScsTransform.UnitgraphType.PRF150 );
		else if ( selected.compareTo( Messages.getString( "TSC_Type_200" ) ) == 0 )
			transform.setUnitgraphType( 
			ScsTransform.UnitgraphType.PRF200 );
		else if ( selected.compareTo( Messages.getString( "TSC_Type_250" ) ) == 0 )
			transform.setUnitgraphType( 
			ScsTransform.UnitgraphType.PRF250 );
		else if ( selected.compareTo( Messages.getString( "TSC_Type_300" ) ) == 0 )
			transform.setUnitgraphType( 
			ScsTransform.UnitgraphType.PRF300 );
		else if ( selected.compareTo( Messages.getString( "TSC_Type_350" ) ) == 0 )
			transform.setUnitgraphType( 
			ScsTransform.UnitgraphType.PRF350 );
		else if ( selected.compareTo( Messages.getString( "TSC_Type_400" ) ) == 0 )
			transform.setUnitgraphType( 
			ScsTransform.UnitgraphType.PRF400 );
		else if ( selected.compareTo( Messages.getString( "TSC_Type_450" ) ) == 0 )
			transform.setUnitgraphType( 
			ScsTransform.UnitgraphType.PRF450 );
		else if ( selected.compareTo( Messages.getString( "TSC_Type_500" ) ) == 0 )
			transform.setUnitgraphType( 
			ScsTransform.UnitgraphType.PRF500 );
		else if ( selected.compareTo( Messages.getString( "TSC_Type_550" ) ) == 0 )
			transform.setUnitgraphType( 
			ScsTransform.UnitgraphType.PRF550 );
		else if ( selected.compareTo( Messages.getString( "TSC_Type_600" ) ) == 0 )
			transform.setUnitgraphType( 
			ScsTransform.UnitgraphType.PRF600 );
		// A nonzero result from setting the lag from the field text makes apply return false; the
		// type set above stays applied.
		int result = transform.setLag( lagField.getText() );
		transformListener = new TransformListener( this, this,
		transform );
		if ( result != 0 )
			value = false;
		return value;
	}
    @Override
    public void accept( String name )
    {
		// The name label change is queued on the Swing event thread.
		SwingUtilities.invokeLater( new TransformNameUpdater( this, name ) );		
    }
    @Override
    public void refresh()
    {
    	refreshType();
    	refreshLag();
    }
    public void refreshType()
    {
    	// The type is captured now and handed to the updater. Runnables queued with invokeLater
    	// run in order, so the last one queued decides the final selection.
    	final ScsTransform.UnitgraphType type = transform.getUnitgraphType();
		SwingUtilities.invokeLater( new TransformTypeUpdater( this, type ) );
    }
    public void refreshLag()
    {
        String text;
		// An undefined lag becomes an empty string, as in buildLayout.
		if( transform.getLag().isDefined() )
			text = transform.getLag().toString();
		else
			text = "";
		SwingUtilities.invokeLater( new TransformLagUpdater( this, text ) );
    }
}
