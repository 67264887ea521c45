package hms.map;

import hec.heclib.util.HecDouble;
import hec.map.MapObject;
import hec.map.WorldPt;
import hec.map.WorldRect;

import hms.Hms;
import hms.Messages;
import hms.gui.BusyDialog;
import hms.gui.widgets.SpinnerField;
import hms.gui.widgets.ValueField;
import hms.model.CanvasPosition;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinMapData;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The <strong><code>ExtentDialog</code></strong> class is a dialog for
 * defining the map's initial viewing extent.
 * <p>
 * </p>
 */
@SuppressWarnings("serial")
public class ExtentDialog extends BusyDialog implements ActionListener,
        WindowListener {

    protected MapPanel2 mapContext;
    protected JPanel contentPanel ;
    protected JLabel southLabel;
    protected ValueField southField ;
    protected JLabel northLabel ;
    protected ValueField northField ;
    protected JLabel westLabel ;
    protected ValueField westField ;
    protected JLabel eastLabel ;
    protected ValueField eastField ;
    protected JLabel buttonLabel ;
    protected JButton pickButton ;
    protected JComboBox methodCombo ;
    protected JLabel spinnerLabel ;
    protected SpinnerField spinner ;

    /**
     * Listens to the engine for this dialog. closeDialog detaches it.
     */
    private DialogProjectListener worker;


    /**
     * Constructs a new <code>ExtentDialog</code>.
     * <p>
     * Sets the <i>context</i> by registering the <code>MapPanel2</code>
     * owner.
     * </p>
     * 
     * @param mapContext
     *            the MapPanel2 reference
     */
    public ExtentDialog(MapPanel2 mapContext ) {
        super();

        this.mapContext = mapContext;
        
        worker = new DialogProjectListener(this, this, Hms.hmsEngine());
	    
        // Needed so processWindowEvent receives WINDOW_CLOSING.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /**
     * 
     * Initializer for <i>this </i>ExtentDialog
     * 
     */
    public void initialize() {
      // ExtentDialogBuilder creates the components later on the event thread, and the fields are
      // null until then.
      SwingUtilities.invokeLater(new ExtentDialogBuilder(this, this));
    }

    /**
     * Enables or disables the SpinnerField.
     * 
     * @param state
     *            if true the field is enabled, otherwise it is disabled
     * 
     */
    protected void setSpinnerEnabled(boolean state) {
      spinnerLabel.setEnabled(state);
      spinner.setEnabled(state);
    }

    /**
     * Enables or disables the Action components on <i>this </i>
     * ExtentDialog.
     * 
     * @param state
     *            if true the field is enabled, otherwise it is disabled
     * 
     */
    protected void setFieldsEnabled(boolean state) {
      southLabel.setEnabled(state);
      southField.setEnabled(state);
      northLabel.setEnabled(state);
      northField.setEnabled(state);
      westLabel.setEnabled(state);
      westField.setEnabled(state);
      eastLabel.setEnabled(state);
      eastField.setEnabled(state);
      buttonLabel.setEnabled(state);
      pickButton.setEnabled(state);

      // Lays out and repaints the panel at once so the new enabled state shows immediately.
      contentPanel.invalidate();
      contentPanel.validate();
      contentPanel.repaint();
    }

    /**
     * Populates the methodCombo field with the item entries.
     * 
     */
    final void populateMethods() {
        // Does nothing if the builder has not created the combo yet.
        if (methodCombo != null) {
            Vector model = new Vector();
            model.add(Messages.getString("HES_Manual"));
            model.add(Messages.getString("HES_Elements"));

            // Combo index order is 0 manual, 1 elements, 2 maps, 3 maps and elements. The last two
            // entries exist only when the basin has map objects.
            List maps = mapContext.getBasinSettings().getMapObjects(true);
            if (maps.size() > 0) {
                model.add(Messages.getString("HES_Maps"));
                model.add(Messages.getString("HES_MapElements"));
            }

            methodCombo.setModel(new DefaultComboBoxModel(model));
        }
    }

    /**
     * Sets the current selection model of the methodCombo field. The current
     * combo box items are handled specifically to allow for the Map items when
     * mapObjects are present.
     * 
     */
    final void selectCurrentMethod() {
        if (methodCombo != null) {
            // Stored method values match combo indices one to one, and any value outside 0..3
            // leaves the selection unchanged. populateMethods must run first, because indices 2
            // and 3 exist only when there are map objects.
            int index = mapContext.getBasinSettings().getExtentMethod();
            if (index == 0) {
                methodCombo.setSelectedIndex(0);
            } else if (index == 1) {
                methodCombo.setSelectedIndex(1);
            } else if (index == 2 && methodCombo.getItemCount() > 2) {
                methodCombo.setSelectedIndex(2);
            } else if (index == 3 && methodCombo.getItemCount() > 3) {
                methodCombo.setSelectedIndex(3);
            }
        }
    }

    /**
     * Fills the coordinate fields with the <i>this </i>map objects extents.
     * 
     * @return true if there are map objects
     */
    private boolean fillFromMapExtent() {
        boolean retVal = false;
        // With no map objects, the fields keep their current text and the method returns false.
        List maps = mapContext.getBasinSettings().getMapObjects(true);
        if (maps.size() > 0) {
            WorldRect r = new WorldRect();
            for (int i = 0; i < maps.size(); i++) {
                MapObject mo = (MapObject) maps.get(i);
                // The first extent sets the rectangle and each later extent widens it.
                if (i == 0)
                    r.init(mo.getExtent());
                else
                    r.grow(mo.getExtent());
            }
            // Each side is shown to 4 decimal places.
            HecDouble doubleVal = new HecDouble(r.s);
            doubleVal.setPrecision(4);
            southField.setInitialText(doubleVal.toString());
            doubleVal = new HecDouble(r.n);
            doubleVal.setPrecision(4);
            northField.setInitialText(doubleVal.toString());
            doubleVal = new HecDouble(r.w);
            doubleVal.setPrecision(4);
            westField.setInitialText(doubleVal.toString());
            doubleVal = new HecDouble(r.e);
            doubleVal.setPrecision(4);
            eastField.setInitialText(doubleVal.toString());
            retVal = true;
        }

        return retVal;
    }

    /**
     * Fills the coordinate fields based on the extents from the
     * map components.
     * 
     * @return true if successfull
     */
    private boolean fillFromBasinExtent() {
    	int ents=0;
        // An infinite side is shown as an empty field instead of a number. The method always
        // returns true.
        WorldRect r = mapContext.getBasinSettings().computeExtent();
        HecDouble doubleVal;
        if (r.s != Double.NEGATIVE_INFINITY && r.s != Double.POSITIVE_INFINITY
                && r.s != Double.NaN) {
            doubleVal = new HecDouble(r.s);
            doubleVal.setPrecision(4);
            southField.setInitialText(doubleVal.toString());
        } else
            southField.setInitialText("");
        if (r.n != Double.NEGATIVE_INFINITY && r.n != Double.POSITIVE_INFINITY
                && r.n != Double.NaN) {
            doubleVal = new HecDouble(r.n);
            doubleVal.setPrecision(4);
            northField.setInitialText(doubleVal.toString());
        } else
            northField.setInitialText("");
        if (r.w != Double.NEGATIVE_INFINITY && r.w != Double.POSITIVE_INFINITY
                && r.w != Double.NaN) {
            doubleVal = new HecDouble(r.w);
            doubleVal.setPrecision(4);
            westField.setInitialText(doubleVal.toString());
        } else
            westField.setInitialText("");
        if (r.e != Double.NEGATIVE_INFINITY && r.e != Double.POSITIVE_INFINITY
                && r.e != Double.NaN) {
            doubleVal = new HecDouble(r.e);
            doubleVal.setPrecision(4);
            eastField.setInitialText(doubleVal.toString());
        } else
            eastField.setInitialText("");

        return true;
    }

    /**
     * Fills the coordinate fields with the <i>this </i>graphic extents as
     * well as the map objects.
     * 
     * @return true if successfull
     */
    private boolean fillFromComponents() {
    	int ents=0;
        
		WorldRect r = new WorldRect();

		List maps = mapContext.getBasinSettings().getMapObjects(true);
		if (maps.size() > 0) {		
			for (int i = 0; i < maps.size(); i++) {
				MapObject mo = (MapObject) maps.get(i);
				if (i == 0)
					r.init(mo.getExtent());
				else
					r.grow(mo.getExtent());
			}
		}

		List components = mapContext.getBasin().getComponents(ComponentType.UNSPECIFIED);
        int numComponents = components.size();

		// One point object is reused for every component position.
		WorldPt pt = new WorldPt();

		for (int i = 0; i < numComponents; i++) {
			BasinComponent bc = (BasinComponent) components.get(i);
			CanvasPosition cP = bc.getPosition();
			pt.n = cP.getY();
			pt.e = cP.getX();
			
			if (i == 0 && maps.size() == 0)
				r.init(pt.e, pt.n, pt.e, pt.n);
			else
				r.grow(pt);

			// check for reach data
			if (bc.getComponentType().equals(ComponentType.REACH)) {	
				pt.n = cP.getY();
				pt.e = cP.getX();

				r.grow(pt);
			}
		}

		// Set southField with double value r.s
		HecDouble doubleVal = new HecDouble(r.s);
		doubleVal.setPrecision(4);
		southField.setInitialText(doubleVal.toString());

		// Set northField with double value r.n
		doubleVal = new HecDouble(r.n);
		doubleVal.setPrecision(4);
		northField.setInitialText(doubleVal.toString());
        
		// Set westField with double value r.w
		doubleVal = new HecDouble(r.w);
		doubleVal.setPrecision(4);
		westField.setInitialText(doubleVal.toString());

		// Set eastField with double value r.e
		doubleVal = new HecDouble(r.e);
		doubleVal.setPrecision(4);
		eastField.setInitialText(doubleVal.toString());

		return true;
    }

    /**
     * Fills the coordinate fields with values associated with <i>this </i>
     * graph canvas visible extents.
     * 
     */
    final void fillFromScale() {
        // Uses the area currently visible on the canvas, not a stored extent.
        WorldRect r = mapContext.scale().getWorldRect();

        HecDouble doubleVal = new HecDouble(r.s);
        doubleVal.setPrecision(4);
        southField.setInitialText(doubleVal.toString());

        doubleVal = new HecDouble(r.n);
        doubleVal.setPrecision(4);
        northField.setInitialText(doubleVal.toString());

        doubleVal = new HecDouble(r.w);
        doubleVal.setPrecision(4);
        westField.setInitialText(doubleVal.toString());

        doubleVal = new HecDouble(r.e);
        doubleVal.setPrecision(4);
        eastField.setInitialText(doubleVal.toString());
    }

    /**
     * Fills the coordinate fields with <i>this </i>graph canvas saved
     * maximum view.
     * 
     * @return true if there is a saved extent
     */
    private boolean fillFromSavedExtent() {
        boolean retVal = false;
        WorldRect r = mapContext.getBasinSettings().getMaximumView();

        // If the saved view is not valid, the fields are left unchanged and the method returns
        // false.
        if (r.isValid()) {
            HecDouble doubleVal = new HecDouble(r.s);
            doubleVal.setPrecision(4);
            southField.setInitialText(doubleVal.toString());

            doubleVal = new HecDouble(r.n);
            doubleVal.setPrecision(4);
            northField.setInitialText(doubleVal.toString());

            doubleVal = new HecDouble(r.w);
            doubleVal.setPrecision(4);
            westField.setInitialText(doubleVal.toString());

            doubleVal = new HecDouble(r.e);
            doubleVal.setPrecision(4);
            eastField.setInitialText(doubleVal.toString());

            retVal = true;
        }
        return retVal;
    }

    /**
     * Applies changes based on <i>this </i>Dialog and closes the dialog.
     * 
     */
    protected void apply() {
        int ndx = methodCombo.getSelectedIndex();
        WorldRect wr;
        BasinMapData bms = mapContext.getBasinSettings();

        // Apply buffer spinner here so it's in all cases.
        bms.setBuffer(((Integer) spinner.getValue()).intValue());

        // Only the manual method stores the typed coordinates as the maximum view. The other
        // methods compute the view from the basin.
        if (ndx == 0) {
				wr = new WorldRect();

				
                // The field text is parsed exactly as typed and is not checked here.
                String str = southField.getText();
                HecDouble dbl = new HecDouble(str);
                wr.s = dbl.value();
                
                str = northField.getText();
                dbl = new HecDouble(str);
                wr.n = dbl.value();
                
                str = westField.getText();
                dbl = new HecDouble(str);
                wr.w = dbl.value();
                
                str = eastField.getText();
                dbl = new HecDouble(str);
                wr.e = dbl.value();
                
                bms.setMaximumView(wr); // only applies to the manual method
            
			
		} else if (ndx == 1){
			bms.extentFromElements();
			
		} else if (ndx == 2) {
			bms.extentFromMapObjects();

		} else if (ndx == 3) {
			bms.extentFromElementsAndMaps();
		}
		// Runs for every choice, including no selection (index -1), where nothing above changes
		// the settings except the buffer.
		bms.applyMaxView();
		closeDialog();

    }

    /**
     * Cleans up and closes <i>this </i>ExtentDialog.
     * 
     */
    public void closeDialog() {
        // Remove the dialog from the parent hms engine's dialog entities
        setVisible(false);
        Hms.hmsDialogManager().removeDialog();
        
    	disposeWorker();
        dispose();
    }

    public void disposeWorker()
    {
    	// Catching the NullPointerException makes a second call harmless once worker is null.
    	try
    	{
    		worker.detach();
    		worker = null;
    	} 
    	catch (java.lang.NullPointerException e)
    	{
    	}
    }
    // **************************************
    // Interface Implementations
    // **************************************

    /**
     * Responds to receiving an action from one of the components. Selecting a
     * different extent method refills the coordinate fields and updates which
     * components are enabled.
     * 
     * @param e
     *            the event
     * 
     */
    public void actionPerformed(ActionEvent e) {
        // Only the method combo's command is handled, and all other actions are ignored.
        if (e.getActionCommand().compareTo("extent_method") == 0) {

            int ndx = methodCombo.getSelectedIndex();

			// Only manual enables the coordinate fields, and only the element-based methods (1 and
			// 3) enable the buffer spinner.
			if (ndx == 0) {
				// manual -- spinner is grey (disabled)
				fillFromSavedExtent(); // Uses current (saved) extents and
										// displays.
				setFieldsEnabled(true);
				setSpinnerEnabled(false);

			} else if (ndx == 1) {
				// elements -- spinner is active (enabled)
				fillFromBasinExtent(); // Computes extents from the components
										// and displays
				setFieldsEnabled(false);
				setSpinnerEnabled(true);


			} else if (ndx == 2) {
				// maps -- spinner is grey (disabled)
				fillFromMapExtent(); // Uses current mapObjects and displays.
				setFieldsEnabled(false);
				setSpinnerEnabled(false);

			} else if (ndx == 3) {
				// maps -- map objects & elements -- spinner is active (enabled)
				fillFromComponents(); // Computes extents from map objects and
										// build box around components.
				setFieldsEnabled(false);
				setSpinnerEnabled(true);
			}

		}

	}//actionPerformed


    /**
     * Handles <i>this </i>dialog is being closed by the user.
     * 
     * @param e
     *            the event to process
     * 
     */
    public void processWindowEvent(WindowEvent e) {

        // Routing the close box through closeDialog deregisters the dialog and detaches the
        // worker. Other window events keep their default handling.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            closeDialog();
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * Brings <i>this </i>dialog and its visible owned windows to the front.
     * 
     * @param e
     *            the event to process
     * 
     */
    public void windowActivated(WindowEvent e) {

        //Raise this window to on top of the other windows in
        //this application
        this.toFront();

        //Then raise any visible owned windows above this one
        Window[] ownedWindows = this.getOwnedWindows();
        // Raising the visible owned windows after this one keeps child dialogs above it.
        if (ownedWindows.length > 0) {
            for (int i = 0; i < ownedWindows.length; ++i) {
                if (ownedWindows[i].isVisible()) {
                    ownedWindows[i].toFront();
                }
            }
        }
    }

    /**
     * These WindowListener callbacks are empty because closing is handled in processWindowEvent.
     */
    public void windowClosing(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowOpened(WindowEvent e) {
    }

    // **************************************
    // End Interface Implementations
    // **************************************
    
}
