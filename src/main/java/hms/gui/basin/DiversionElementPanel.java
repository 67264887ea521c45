/*
 * Edits a diversion element: the element it diverts flow to, the diverter's maximum volume and
 * maximum flow, the diversion method, and a sediment method row that is shown only while the
 * network's evapotranspiration flag is on. The constructor attaches three listeners (on the
 * element, the network and the element's Diverter) before building the widgets, and release
 * detaches them and sets closed. saveChanges detaches the element and diverter listeners while it
 * writes to the model, then attaches new ones. Most sync and refresh methods take an immediate
 * flag: true sets the widgets at once, false posts a small runnable through
 * SwingUtilities.invokeLater, and those runnables read the panel's fields.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.ComponentConnection;
import hms.model.basin.Diversion;
import hms.model.basin.diversion.DiversionBase;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.DiversionSedimentMethod;
import hms.model.basin.diversion.Diverter;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;

import java.awt.event.ActionEvent;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DiversionElementPanel extends ElementEditorPanel {

  //--VARIABLES----------------------------------------------------------------------
	
	/** Child component that allows the selection of divert methods. */
	protected ChoiceBox divertMethodBox;
  /** Sediment algorithm chooser label. */
  protected JLabel sedimentLabel;
  /** Sediment data entry component. */
  protected ChoiceBox sedimentMethodBox;
  /** Sediment data entry button */
  protected JButton sedimentButton;	
	/** Child component that selects the diversion method detail. */
	protected ChoiceBox methodDetailBox;
	/** Child component that allows the entry of the maximum volume. */
	protected ValueField maxVelocityField;
	/** Child component that allows the entry of a max flow. */
	protected ValueField maxFlowField;
	/** The choicebox for flow connections */
	protected ChoiceBox connectionBox;
	
	/** Listens for Diversion element changes. */
	private DiversionPanelListener elementListener;
	/** Listens for BasinModel changes. */
	private DiversionNetworkListener projectListener;
	/** Listens for Diverter changes. */
	private DiversionElementListener diversionListener;
	
  //--INITIALIZATION-----------------------------------------------------------------
	
	/** Diversion editor constructor. */
	public DiversionElementPanel(BasinComponent element, BasinModel network) {
		// The superclass sets element and network first, because the three listeners below read
		// this.element and this.network.
		super(element, network);
    elementListener = new DiversionPanelListener(this,this,(Diversion)this.element);
    projectListener = new DiversionNetworkListener(this,this,this.network);
		// This listener watches the Diverter returned at this moment. recreateDiversionListener
		// and saveChanges bind it again to whatever getDiverter returns later.
		diversionListener = new DiversionElementListener(this,this,((Diversion)this.element).getDiverter());
		buildFields(); //build the GUI
	}
	

	//--INTERFACE METHODS--------------------------------------------------------------
 
  /**
   * Determine whether this ChangeListener can receive the specified ChangeFlags.
   *
   * @param   flags   The ChangeFlags to be tested.
   * @return  True if this ChangeListener should be notified of the ChangeFlags.
   */
  @Override
  public boolean accept(ChangeFlags flags) {
  	// Only ELEMENT changes are considered. Among those, the panel accepts when any of its five
  	// editable widgets reports an edit or when the superclass accepts. The sediment box counts
  	// even when its row is not on screen.
  	if (!flags.contains(ChangeFlags.ELEMENT)) return false;
  	
  	if (connectionBox.isModified() || maxFlowField.isModified() || 
  			maxVelocityField.isModified() || divertMethodBox.isModified() || 
  			sedimentMethodBox.isModified() || super.accept(flags)) {
  		return true;
  	}
    return false;
  }
    
  
  /** Release references to other objects. */
	@Override
	public void release() {
		// The null checks make a second call harmless. closed is set last, and the deferred
		// runnables, setSedimentVisible and both resolve methods test it and return early.
		super.release();
		if (elementListener != null) { elementListener.detach(); elementListener = null; }
	   if (projectListener != null) { projectListener.detach(); projectListener = null; }
	   if (diversionListener != null) { diversionListener.detach(); diversionListener = null; }
	   closed = true;
	}

	/** Creates a new DiversionListener for the current element. */
	final void recreateDiversionListener() {
		// The old listener is detached before the new one is made, so at most one diverter
		// listener is attached at a time.
		if (diversionListener != null) { diversionListener.detach(); diversionListener = null; }
		diversionListener = new DiversionElementListener(this,this,((Diversion)this.element).getDiverter());
	}
	
	/** Called to initialize the gui. */
	@Override
	public void buildFields() {
    // Builds the inherited widgets that fill rows 0 to 3 of the layout below.
    super.buildFields(false);
		
	    /* we will need to provide a choice to connect the divertTo to. */
    JLabel l3 = new JLabel(Messages.get("ElementDiversion_Connect_L")); //$NON-NLS-1$
    l3.setHorizontalTextPosition(SwingConstants.RIGHT);
    l3.setToolTipText(Messages.get("ElementDiversion_Connect_TT")); //$NON-NLS-1$
    // Create a choice box to choose elements.
    connectionBox = new ChoiceBox(DataTypes.TEXT.code());
    // The list must be filled before syncConnection, which tries to select the current target name
    // among these entries.
    populateConnections();
    syncConnection(true);
    // b3 is an invisible filler for column 2. Every row adds exactly three components, so the add
    // order lines each widget up with its row and column.
    JButton b3 = new JButton();
    b3.setVisible(false);
		
			Diversion div = (Diversion)this.element;
			String label = Messages.get("ElementDiversion_MaxV_L"); //$NON-NLS-1$
			// The label carries the units of the maximum volume record, giving text in the form
			// "label (units)".
			String maxV = div.getDiverter().getMaxVolumeRecord().getUnits();
			label += " (" + maxV + ")";	 //$NON-NLS-1$ //$NON-NLS-2$
			
			JLabel l4 = new JLabel(label);
			l4.setHorizontalTextPosition(SwingConstants.RIGHT);
			l4.setToolTipText(Messages.get("ElementDiversion_MaxV_TT")); //$NON-NLS-1$
			
			// The field starts with the record's text only when the record is defined; otherwise
			// it starts empty.
			if (div.getDiverter().getMaxVolumeRecord().isDefined()) {
				maxVelocityField = new ValueField(div.getDiverter().getMaxVolumeRecord().toString(),DataTypes.NUMBER.code()); 
			} else {
				maxVelocityField = new ValueField("",DataTypes.NUMBER.code());
			}
			
			JButton b4 = new JButton();
			b4.setVisible(false);
			
			// maxV is reused here for the units of the maximum flow record.
			String label2 = Messages.get("ElementDiversion_MaxQ_L"); //$NON-NLS-1$
				maxV = div.getDiverter().getMaxFlowRecord().getUnits();
			label2 += " (" + maxV + ")";	 //$NON-NLS-1$ //$NON-NLS-2$
			
			JLabel l5 = new JLabel(label2);
			l5.setHorizontalTextPosition(SwingConstants.RIGHT);
			l5.setToolTipText(Messages.get("ElementDiversion_MaxQ_TT")); //$NON-NLS-1$
			
		      if (div.getDiverter().getMaxFlowRecord().isDefined()) {
		        maxFlowField = new ValueField(div.getDiverter().getMaxFlowRecord().toString(),DataTypes.NUMBER.code());        
		      } else {
		        maxFlowField = new ValueField("",DataTypes.NUMBER.code());          
		      }
	    
	    JButton b5 = new JButton();
	    b5.setVisible(false);		
		  
	    JLabel l6 = new JLabel(Messages.get("ElementDiversion_Method_L")); //$NON-NLS-1$
	    l6.setHorizontalTextPosition(SwingConstants.RIGHT);
	    l6.setToolTipText(Messages.get("ElementDiversion_Method_TT")); //$NON-NLS-1$
	      divertMethodBox = new ChoiceBox(DataTypes.TEXT.code());
	      Vector vNames = hms.model.basin.diversion.DiversionMethod.getDisplayStrings();
	      divertMethodBox.setModel(new DefaultComboBoxModel(vNames));
	      // The current method is selected before the action listener is attached, so setting the
	      // initial choice posts no "divert" resolver.
	      syncDivertMethod(true);
	      divertMethodBox.setActionCommand("divert"); //$NON-NLS-1$
	      divertMethodBox.addActionListener(this);
	    
	    JButton b6 = new JButton();
	    b6.setVisible(false);
	    
	    sedimentLabel = new JLabel(Messages.get("ElementDiversion_SedMethod_L")); //$NON-NLS-1$
	    sedimentLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
	    sedimentLabel.setToolTipText(Messages.get("ElementDiversion_SedMethod_TT")); //$NON-NLS-1$
	      sedimentMethodBox = new ChoiceBox(DataTypes.TEXT.code());
	      Vector vSNames = new Vector();
	      vSNames.add(Messages.get("DSD_Name")); //$NON-NLS-1$
	      vSNames.add(Messages.get("DPE_Name")); 		//$NON-NLS-1$
	      // The two method names are sorted with the name comparator first. The DSN entry is then
	      // put at index 0, so it stays first whatever the sort order is, giving three entries in
	      // all.
	      Collections.sort(vSNames, DataUtil.getNameComparator());
	      vSNames.add(0,Messages.get("DSN_Name")); 			//$NON-NLS-1$
	      sedimentMethodBox.setModel(new DefaultComboBoxModel(vSNames));
	      // Selection is synced before the listener is attached, for the same reason as the divert
	      // box.
	      syncSedimentMethod(true);
	      sedimentMethodBox.setActionCommand("sediment"); //$NON-NLS-1$
	      sedimentMethodBox.addActionListener(this);
	    
     sedimentButton = new JButton();
     sedimentButton.setVisible(false);		   	    
			
			//create the layout
			TableLayout layout = new TableLayout(9,3,TableLayout.CENTER,TableLayout.FILL,3,0);
			layout.setRowWeight(0, 0.75);
			layout.setRowWeight(1, 0.50);
			layout.setRowWeight(2, 1.00);
			layout.setRowAlign(0, TableLayout.TOP);
			layout.setRowAlign(1, TableLayout.BOTTOM);
			layout.setRowAlign(2, TableLayout.CENTER);
			layout.setRowFill(0, TableLayout.FILL);
			layout.setRowFill(1, TableLayout.FILL);
			layout.setRowFill(2, TableLayout.FILL);
			layout.setRowFill(3, TableLayout.FILL);
			layout.setRowFill(4, TableLayout.FILL);
			layout.setRowFill(5, TableLayout.FILL);
			layout.setRowFill(6, TableLayout.FILL);
			layout.setRowFill(7, TableLayout.FILL);
			layout.setRowFill(8, TableLayout.FILL);
			// These calls set rows 0 to 2 a second time, after the weights set above.
			layout.setRowWeight(0, 0.50);
			layout.setRowWeight(1, 1.0);
			layout.setRowWeight(2, 0.50);
			layout.setMargins(12,4,4,4);
			layout.setHorizontalGap(2);
			layout.setVerticalGap(4);
			layout.setCellAlignment(0, 0, TableLayout.LEFT);
			layout.setCellAlignment(1, 0, TableLayout.LEFT);
			layout.setCellAlignment(2, 0, TableLayout.LEFT);
			layout.setCellAlignment(3, 0, TableLayout.LEFT);
			layout.setCellAlignment(4, 0, TableLayout.LEFT);
		    layout.setCellAlignment(5, 0, TableLayout.LEFT);
		    layout.setCellAlignment(6, 0, TableLayout.LEFT);
		    layout.setCellAlignment(7, 0, TableLayout.LEFT);
		    layout.setCellAlignment(8, 0, TableLayout.LEFT);
		    layout.setCellAlignment(0, 0, TableLayout.LEFT);
			layout.setCellFill(0, 0, TableLayout.LEFT);
			// Only column 1 carries weight, so the editing widgets take the spare width while the
			// labels and filler buttons keep their preferred size.
			layout.setColumnWeight(0, 0.0);
			layout.setColumnWeight(1, 1.0);
			layout.setColumnWeight(2, 0.0);
			setLayout(layout);
				
			// Rows 0 to 7 add 8 × 3 = 24 components. setSedimentVisible and SedimentRowsRefresher
			// rely on that count of 24 to remove everything after row 7.
			this.add(basinNameLabel);		//0,0
			this.add(basinNameValueLabel);		//0,1
			this.add(basinNameButton);		//0,2
			this.add(elementNameTitle);		//1,0
			this.add(elementNameLabel);		//1,1
			this.add(elementNameButton);	//1,2
			this.add(descriptionLabel);		//2,0
			this.add(descriptionField);		//2,1
			this.add(descriptionButton);	//2,2
			this.add(downstreamLabel);		//3,0
			this.add(downstreamComboBox);	//3,1
			this.add(downstreamButton);		//3,2
				
			this.add(l3);                  		//4,0
		    this.add(connectionBox);			//4,1
		    this.add(b3);                  		//4,2
			this.add(l4);                  		//5,0
			this.add(maxVelocityField);			//5,1
			this.add(b4);                  		//5,2
			this.add(l5);                  		//6,0
			this.add(maxFlowField);				//6,1
			this.add(b5);                  		//6,2
			this.add(l6);                  		//7,0
			this.add(divertMethodBox);				//7,1
			this.add(b6);                  		//7,2
			// Adds row 8 at once, and only if evapotranspiration is enabled.
			setSedimentVisible(true); 
			
			// Passing true sets the enabled states now rather than posting a
			// DiversionControlsEnabler.
			updateControlsEnabled(true);
	  }
	  
	
	/** Saves the edited values to the element; returns true if all values were accepted. */
	@Override
	public boolean saveChanges() {
	  // Both listeners are detached so that the model changes made below are not echoed back into
	  // the panel while it saves. projectListener stays attached.
	  if (elementListener != null) { elementListener.detach(); elementListener = null; }
	  if (diversionListener != null) { diversionListener.detach(); diversionListener = null; }
	  int fail1 = 0;
	  int fail2 = 0;
	  int fail3 = 0;
	  boolean goodElement = true;

	  // The superclass saves the shared fields; its result is one of the conditions checked at the
	  // end.
	  goodElement = super.saveElement(false);

	  Object processedAlgorithm = null;
	  Object processedSedAlgorithm = null;
	  Diversion dBase;
	  Diverter divert;
	  BasinComponent oldDivertObject;
	  BasinComponent newDivertObject;

	  dBase = (Diversion)element;
	  // This may show a confirmation dialog and may replace the element's diverter. It returns
	  // null when the panel is closed, which makes the save report failure.
	  processedAlgorithm = resolveDivertMethod();
	  //This is really for linking to the divertTo
	  oldDivertObject =  dBase.getDivertTo();
	  // A null result means there is no target to connect to.
	  newDivertObject = this.network.findElement((String)this.connectionBox.getSelectedItem());
	  // The four cases: no old and no new target does nothing; no old target with a new one
	  // connects; an old target with no new one disconnects; two targets reconnect only when their
	  // names differ under the name comparator. connectDivertTo's result goes into fail1, and 0
	  // counts as success.
	  if (oldDivertObject == null) { // this will take care of "none" or loading a new item
		  if (newDivertObject != null) {
  		  fail1 = dBase.connectDivertTo(newDivertObject, true);
		  }
	  } else if (newDivertObject == null) {
		  dBase.disconnectDivertTo();
	  } else {
  	  if (DataUtil.getNameComparator().compare(oldDivertObject.getName(),newDivertObject.getName()) != 0) { // the new divert target is different than the old
  		  dBase.disconnectDivertTo();  // take out the old one first
  		  fail1 = dBase.connectDivertTo(newDivertObject,true); // now replace it with the new one
  	  }
	  }
	  
	 // Here we have to pull off the flows too.
	  divert = dBase.getDiverter();
	  // The diverter is read after resolveDivertMethod, so it reflects any method just chosen.
	  // With NONE the two text fields are not written, and fail2 and fail3 stay 0.
	  if ((divert.getMethod().equals(DiversionMethod.NONE))) {
      // Don't do anything because these aren't used
	  } else {
      // Each setter gets the raw field text; a nonzero return is treated as a failed save.
      fail2 = divert.setMaxVolumeByName(maxVelocityField.getText());
      fail3 = divert.setMaxFlowByName(maxFlowField.getText());
	  }
	  // The sediment method is resolved only while evapotranspiration is enabled, the same
	  // condition that decides whether row 8 is shown.
	  if (network.isEvapotranspirationEnabled()) {
		  processedSedAlgorithm = resolveSedimentMethod();
	  }
	  // The listeners are attached again before any return below, so every path out of saveChanges
	  // leaves them in place. They bind to the element's current diverter, which may be a new
	  // object after a method change.
	  elementListener = new DiversionPanelListener(this,this,(Diversion)this.element);
	  diversionListener = new DiversionElementListener(this,this,((Diversion)this.element).getDiverter());

	  // With evapotranspiration on, a null sediment result fails the save regardless of the other
	  // checks.
	  if (network.isEvapotranspirationEnabled() && processedSedAlgorithm == null) return false;
	  if (goodElement && processedAlgorithm != null && (fail1 == 0) && (fail2 == 0) && (fail3 == 0)) {
	    return true;
	  } else return false;
	}
	  
	/**
	 * The flag chooses between a rebuild now (true) and the same rebuild posted as a
	 * SedimentRowsRefresher (false); either way row 8 ends up matching the current
	 * evapotranspiration flag. The closed check covers only the immediate path, because the
	 * refresher makes its own check.
	 */
	final void setSedimentVisible(boolean visible) {
	  if (visible) {
	    if (closed) return;
	    int lim = getComponentCount();
	    if( lim > 24) {
	      // Each removal at index 24 shifts the later components down, so the loop removes lim −
	      // 24 components. For example, lim = 27 gives three removals and leaves 24.
	      for (int i=lim; i>24; i--) remove(24);
	    }
	    if (network.isEvapotranspirationEnabled()) {
	    	add(sedimentLabel);	//8,0
	    	add(sedimentMethodBox);	//8,1
	    	add(sedimentButton);	//8,2
	    }
	    // Unlike the deferred refresher, this path does not call validate.
	    invalidate();
	    repaint();
	  } else SwingUtilities.invokeLater(new SedimentRowsRefresher(this));
	}
	  
	  @Override
	  public void refresh() {
	    // Each sync call here passes false, and the two refresh methods below always post, so the
	    // widget updates run later on the event queue in the order they are posted.
	    super.refresh();
	    syncConnection(false);
	    refreshMaxVelocity();
	    refreshMaxFlow();
	    syncDivertMethod(false);
	    syncSedimentMethod(false);
		  }
	  
	  
	  /**
	   * The text is computed now and applied later by a VelocityTextUpdater. It is empty when the
	   * method is NONE or the maximum volume record is undefined.
	   */
	  final void refreshMaxVelocity() {
	    Diverter d = ((Diversion)element).getDiverter();
	    String txt = "";             //$NON-NLS-1$
	    if (!(d.getMethod().equals(DiversionMethod.NONE))) {
	      if (d.getMaxVolumeRecord().isDefined()) txt = d.getMaxVolumeRecord().toString();
	    }
	    SwingUtilities.invokeLater(new VelocityTextUpdater(this,txt));
	  }
		  
	  /**
	   * Same rule as refreshMaxVelocity, applied to the maximum flow record and posted as a
	   * FlowTextUpdater.
	   */
	  final void refreshMaxFlow() {
	    Diverter d = ((Diversion)element).getDiverter();
	    String txt = "";             //$NON-NLS-1$
	    if (!(d.getMethod().equals(DiversionMethod.NONE))) {
	      if (d.getMaxFlowRecord().isDefined()) txt = d.getMaxFlowRecord().toString();
	    }
	    SwingUtilities.invokeLater(new FlowTextUpdater(this,txt));
	  }
	  
	  @Override
	  public void updateControlsEnabled(boolean inTree) {
	  	super.updateControlsEnabled(inTree);
	  	// canSave is read now, even on the deferred path, and passed to DiversionControlsEnabler.
	  	boolean canSave = this.network.savePermitted();
	    if (inTree) {
	      if (canSave) {
	        connectionBox.setEnabled(true);
	        divertMethodBox.setEnabled(true);
	        sedimentMethodBox.setEnabled(true);
	        // The text fields follow the element's stored method, not a choice still pending in
	        // the box, so they stay disabled for NONE until that choice is resolved.
	        if (((Diversion)this.element).getDiversionMethod().equals(DiversionMethod.NONE)){
	          maxFlowField.setEnabled(false);
	          maxVelocityField.setEnabled(false);
	        } else {
	          maxFlowField.setEnabled(true);
	          maxVelocityField.setEnabled(true);
	          }
	      } else { //canSave==false
	    	  // With saving not permitted, all five editable widgets are disabled, whatever the
	    	  // method.
	    	  connectionBox.setEnabled(false);
	          divertMethodBox.setEnabled(false);
	          sedimentMethodBox.setEnabled(false);
	          maxFlowField.setEnabled(false);
	          maxVelocityField.setEnabled(false);
	      }
	    } else SwingUtilities.invokeLater(new DiversionControlsEnabler(this,canSave));
	  }

   /**
    * Runs from the "divert" action through DivertMethodResolver and again from saveChanges. The
    * display string is mapped to a method, and any unmatched string falls back to NONE. A
    * different method is applied, after a yes/no dialog when the program settings ask for
    * warnings. A "no" answer reverts the box later and keeps the current diverter. An unchanged
    * method returns the current diverter.
    */
   final Object resolveDivertMethod() {
     if (closed) return null;
     
     String proposedName = (String)divertMethodBox.getSelectedItem();
     DiversionMethod selectedMethod;
     DiversionMethod currentMethod = ((Diversion)element).getDiversionMethod();

     selectedMethod = DiversionMethod.NONE;
     // Example: choosing the DCO_Name text gives CONSTANT; if the element currently uses PUMP the
     // two differ, so the warning dialog may appear.
     if (proposedName.compareTo(Messages.get("DIF_Name")) == 0) //$NON-NLS-1$
       selectedMethod = DiversionMethod.INFLOW_DIVERSION;
     else if (proposedName.compareTo(Messages.get("DCO_Name")) == 0) //$NON-NLS-1$
       selectedMethod = DiversionMethod.CONSTANT;
     else if (proposedName.compareTo(Messages.get("DLW_Name")) == 0) //$NON-NLS-1$
       selectedMethod = DiversionMethod.LATERAL_WEIR;
     else if (proposedName.compareTo(Messages.get("DPU_Name")) == 0) //$NON-NLS-1$
       selectedMethod = DiversionMethod.PUMP;
     else if (proposedName.compareTo(Messages.get("DSQ_Name")) == 0) //$NON-NLS-1$
       selectedMethod = DiversionMethod.SPECIFIED;
     else if (proposedName.compareTo(Messages.get("DNN_Name")) == 0)  //$NON-NLS-1$
       selectedMethod = DiversionMethod.NONE;

     Diverter d = null;
     if (!selectedMethod.equals(currentMethod)) {
       hms.model.ProgramSettings mgr = DataManager.getModel();
       if (mgr.isDisplayWarningChangingMethods()) {
         String title = element.getName();
         String message = Messages.get("ElementDiversion_ChangeDivertMethods"); //$NON-NLS-1$
         int ans = JOptionPane.showConfirmDialog(this,message,title,JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
         if (ans == JOptionPane.YES_OPTION)
           d = ((Diversion)element).setDiversionMethod(selectedMethod);       //in this case should work
         else {
           // The revert is posted through invokeLater, so the box shows the stored method only
           // after this method returns.
           syncDivertMethod(false);
           d = ((Diversion)element).getDiverter();
         }
       } else {
         d = ((Diversion)element).setDiversionMethod(selectedMethod);
       }
     } else
       d = ((Diversion)element).getDiverter();     // if the method is the same, then retain
     return d;
   }
	  
   /**
    * Mirrors resolveDivertMethod for the sediment box. An unmatched name stays ZERO. Unlike the
    * divert version, an unchanged choice still goes through sedimentMethod, and saveChanges treats
    * a null result as failure.
    */
   final Object resolveSedimentMethod() {
	   if (closed) return null;
     
     String proposedName = (String)sedimentMethodBox.getSelectedItem();
     // A missing sediment object counts as the zero method, so choosing that entry asks for no
     // confirmation; the method shown is then made below.
     DiversionSedimentMethod selectedSedMethod = DiversionSedimentMethod.ZERO;
     DiversionBase element2 = ((Diversion)element).getSediment();
     DiversionSedimentMethod currentSedMethod = DiversionSedimentMethod.ZERO;
     if (element2 != null) currentSedMethod = element2.getSedimentMethod();
		// Example: choosing the DPE_Name text gives EFFICIENCY; with no sediment object the
		// current method counts as ZERO, so the two differ and the dialog may appear.
		if (proposedName.compareTo(Messages.get("DSN_Name")) == 0)  //$NON-NLS-1$
		   selectedSedMethod = DiversionSedimentMethod.ZERO;
	 	else if (proposedName.compareTo(Messages.get("DSD_Name")) == 0) //$NON-NLS-1$
	 		selectedSedMethod = DiversionSedimentMethod.SPECIFIED_LOAD;
	 	else if (proposedName.compareTo(Messages.get("DPE_Name")) == 0) 		//$NON-NLS-1$
	 	   selectedSedMethod = DiversionSedimentMethod.EFFICIENCY;

	 	DiversionBase dBase = null;

     if (!selectedSedMethod.equals(currentSedMethod)) {
       hms.model.ProgramSettings mgr = DataManager.getModel();
       if (mgr.isDisplayWarningChangingMethods()) {
         String title = element.getName();
         String message = Messages.get("ElementDiversion_ChangeSedimentMethods"); //$NON-NLS-1$
         int ans = JOptionPane.showConfirmDialog(this,message,title,JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
         if (ans == JOptionPane.YES_OPTION)
           dBase = ((Diversion)element).sedimentMethod(selectedSedMethod);       //in this case should work
         else {
           // As with the divert box, the revert is posted and happens after this method returns.
           syncSedimentMethod(false);
           dBase = ((Diversion)element).getSediment();
         }
       } else dBase = ((Diversion)element).sedimentMethod(selectedSedMethod);
     } else dBase = ((Diversion)element).sedimentMethod(selectedSedMethod);
	 	return dBase;
   }
   
   
   /**
    * The immediate path maps each of the six stored methods to its display string and sets both
    * the selected and the saved item. The deferred path reads the method now and posts a
    * DiversionMethodSelector carrying it.
    */
   final void syncDivertMethod(boolean immediate) {
     if (immediate) {
       DiversionMethod method = ((Diversion)element).getDiversionMethod();

       if (method.equals(DiversionMethod.NONE)) {
         divertMethodBox.setSelectedItem(Messages.get("DNN_Name")); //$NON-NLS-1$
         divertMethodBox.setSavedItem(Messages.get("DNN_Name")); //$NON-NLS-1$
       } else if (method.equals(DiversionMethod.CONSTANT)) {
         divertMethodBox.setSelectedItem(Messages.get("DCO_Name")); //$NON-NLS-1$
         divertMethodBox.setSavedItem(Messages.get("DCO_Name")); //$NON-NLS-1$
       } else if (method.equals(DiversionMethod.INFLOW_DIVERSION)) {
       	 divertMethodBox.setSelectedItem(Messages.get("DIF_Name")); //$NON-NLS-1$
       	 divertMethodBox.setSavedItem(Messages.get("DIF_Name")); //$NON-NLS-1$
       } else if (method.equals(DiversionMethod.LATERAL_WEIR)) {
           divertMethodBox.setSelectedItem(Messages.get("DLW_Name")); //$NON-NLS-1$
           divertMethodBox.setSavedItem(Messages.get("DLW_Name")); //$NON-NLS-1$        	 
       } else if (method.equals(DiversionMethod.PUMP)) {
       	 divertMethodBox.setSelectedItem(Messages.get("DPU_Name")); //$NON-NLS-1$
       	 divertMethodBox.setSavedItem(Messages.get("DPU_Name")); //$NON-NLS-1$
       } else if (method.equals(DiversionMethod.SPECIFIED)) {
       	 divertMethodBox.setSelectedItem(Messages.get("DSQ_Name")); //$NON-NLS-1$
       	 divertMethodBox.setSavedItem(Messages.get("DSQ_Name")); //$NON-NLS-1$
       }
     } else {
       DiversionMethod method = ((Diversion)element).getDiversionMethod();
       SwingUtilities.invokeLater(new DiversionMethodSelector(this, method));
     }
   }   
   

   /**
    * When the element has no sediment object, the immediate path leaves the box unchanged. At
    * construction that is the first entry, the DSN entry, because a DefaultComboBoxModel built
    * from a non-empty vector selects its first item.
    */
   final void syncSedimentMethod(boolean immediate) {
     if (immediate) {

       DiversionBase dBase = ((Diversion)element).getSediment();

       if (dBase != null) {
	       if (dBase.getSedimentMethod().equals(DiversionSedimentMethod.ZERO)) {
	         sedimentMethodBox.setSelectedItem(Messages.get("DSN_Name")); //$NON-NLS-1$
	         sedimentMethodBox.setSavedItem(Messages.get("DSN_Name")); //$NON-NLS-1$
	       } else if (dBase.getSedimentMethod().equals(DiversionSedimentMethod.SPECIFIED_LOAD)) {
	         sedimentMethodBox.setSelectedItem(Messages.get("DSD_Name")); //$NON-NLS-1$
	         sedimentMethodBox.setSavedItem(Messages.get("DSD_Name")); //$NON-NLS-1$
	       } else if (dBase.getSedimentMethod().equals(DiversionSedimentMethod.EFFICIENCY)) {
	       	 sedimentMethodBox.setSelectedItem(Messages.get("DPE_Name")); //$NON-NLS-1$
	       	 sedimentMethodBox.setSavedItem(Messages.get("DPE_Name")); //$NON-NLS-1$
	       }
       }
     } else {
       DiversionBase dBase = ((Diversion)element).getSediment();
       SwingUtilities.invokeLater(new DiversionSedimentSelector(this,dBase));
     }
   }  
   
   
   /** Populates the connectionBox based on the list of elements available for a connection */
    
    private void populateConnections() {
      // Candidates are every network element except sources and any name the diversion reports
      // through hasComponentNamed. Sub-basins are kept only when their transform method is
      // kinematic wave. Example: a kinematic-wave sub-basin, a sub-basin with another transform, a
      // reach and a source give two candidates, shown after the no-connection entry.
      if (connectionBox != null) {
        // Get all elements of the network
        List divertLinks;
        divertLinks = network.getElementsOfType(ComponentType.UNSPECIFIED);
        Vector proposed = new Vector();
        Iterator iter = divertLinks.iterator();
        while (iter.hasNext()) {
        	BasinComponent divertLink = (BasinComponent)iter.next();
        	if (!(((Diversion)element).hasComponentNamed(divertLink.getName())) && 
        			!(divertLink.getComponentType().equals(ComponentType.SOURCE))) {
        		// The cast to BasinElement2 runs only for sub-basins, because || skips the
        		// right-hand side for any other type.
        		if (!(divertLink.getComponentType().equals(ComponentType.SUB_BASIN)) ||
        				(((BasinElement2)divertLink).getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE))) {
        			proposed.add(divertLink.getName());
        		}
        	}
        }
        Collections.sort(proposed, DataUtil.getNameComparator());
        // The no-connection entry is added after sorting so it always sits first.
        proposed.add(0,Messages.get("ElementDiversion_No_Connected_Flow")); //$NON-NLS-1$
        connectionBox.setModel(new DefaultComboBoxModel(proposed));
      }
    }
  
    /**
     * The target is the destination name of the divert link, or an empty string when there is no
     * link. The deferred path passes that name, read now, to a DiversionFlowSelector.
     */
    final void syncConnection(boolean immediate) {
      String target;
      ComponentConnection divertToLink = ((Diversion)element).getDivertToLink();
      if (divertToLink != null) {
    	  target = divertToLink.getDestinationName();
      } else target = ""; //$NON-NLS-1$
      if (immediate) {
        if (target.length() > 0) {
          connectionBox.setSelectedItem(target);
          connectionBox.setSavedItem(target);
          // A null selection after the attempt means the target name was not among the entries,
          // for example when populateConnections left it out. The box then falls back to the
          // no-connection entry.
          if (connectionBox.getSelectedItem() == null){
        	  connectionBox.setSelectedItem(Messages.get("ElementDiversion_No_Connected_Flow")); //$NON-NLS-1$
              connectionBox.setSavedItem(Messages.get("ElementDiversion_No_Connected_Flow")); //$NON-NLS-1$        	  
          }
        } else {
          connectionBox.setSelectedItem(Messages.get("ElementDiversion_No_Connected_Flow")); //$NON-NLS-1$
          connectionBox.setSavedItem(Messages.get("ElementDiversion_No_Connected_Flow")); //$NON-NLS-1$
        }
      } else SwingUtilities.invokeLater(new DiversionFlowSelector(this,target));
    }       
		  
  
	final void scheduleRefresh() {
	  // Posts a ConnectedElementsRefresher for this panel rather than refreshing now.
	  SwingUtilities.invokeLater(new ConnectedElementsRefresher(this));
	}

	/** Process action events. */
	@Override
	public void actionPerformed(ActionEvent event) {
    // The superclass handles the action first. Resolving is posted rather than run here, so any
    // confirmation dialog opens after the combo box has finished handling its event.
    super.actionPerformed(event);
    if (event.getActionCommand().compareTo("divert") == 0) { 			//$NON-NLS-1$
    	SwingUtilities.invokeLater(new DivertMethodResolver(this));
    } else if (event.getActionCommand().compareTo("sediment") == 0) { 	//$NON-NLS-1$
    	SwingUtilities.invokeLater(new SedimentMethodResolver(this));
    }
	}
	
}
