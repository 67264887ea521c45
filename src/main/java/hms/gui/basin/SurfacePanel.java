package hms.gui.basin;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.basin.BasinElement2;
import hms.model.basin.BasinModel;
import hms.model.basin.surface.SimpleSurface;
import hms.model.basin.surface.SurfaceComponent;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.data.DataTypes;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/** 
 * Base class for basin element panels that edit instances of SimpleSurface.
 * 
 */
 
public class SurfacePanel extends BasinElementPanel2 {

 
    // ////////////////////////////////////////////////////////////
    // ----- Constructors ---------------------------------------
    // ////////////////////////////////////////////////////////////
   
    /**
     * Creates a new editor panel with the given basin element This panel allows
     * the user to edit the parameters associated with an instance of
     * SimpleSurface.
     * 
     * @param basin Basin element that contains the surface model.
     * @param type Type of surface series; 1 = residual flow, 2 = residual stage.
     * @param model Parent model that may contain run data.
     */
    public
        SurfacePanel                            (BasinElement2      basin,
                                                 int                type,BasinModel model) {
        // The superclass runs first, because this.basin, read below, is the inherited field.
        super(basin, model);

        // Set some class-wide variables referring to the type and base method
        switch (type) {
        // Type 1 edits the residual flow series and type 2 the residual stage series. Any other
        // type leaves surface null and surfaceType 0, which gives blank, disabled fields. The cast
        // throws ClassCastException if the series is not a SimpleSurface.
        case 1:
            surface = (SimpleSurface)(this.basin.getSurface1());
            surfaceType = 1;
            break;
        case 2:
            surface = (SimpleSurface)(this.basin.getSurface2());
            surfaceType = 2;
            break;
        }
        // The basin listener is always created. The surface listener exists only while there is a
        // surface.
        basinListener = new BasinChangeAdapter(this,this,this.basin);
        // Listen to the model to update from command-line and other changes
        if (surface != null)
            surfaceListener = new SurfaceModelListener(this,this,surface);
        // Must run last, because it reads surface to choose the units labels and the initial field
        // text.
        buildComponents();
    }

    // ////////////////////////////////////////////////////////////
    // ----- Instance Methods ------------------------------------
    // ////////////////////////////////////////////////////////////

    @Override
    public
        void
        release                                 () {
        // Listeners are disposed and nulled first so model callbacks stop. released is set last;
        // queued updaters check it before touching the fields.
        super.release();
        if (basinListener != null) {
            basinListener.detach();
            basinListener = null;
        }
        if (surfaceListener != null) {
            surfaceListener.detach();
            surfaceListener = null;
        }
        surface = null;
        released = true;
    }

    @Override
    public
        SurfaceMethod
        getSurfaceMethod                        () {
        // applyBasin compares against this value, so only simple surfaces are accepted.
        return SurfaceMethod.SIMPLE;
    }

    /**
     * Creates the field and label components of the interface and adds them to
     * the panel.
     */
    @Override
    public
        void
        buildComponents                         () {
        super.buildComponents();
        // Create some label components with bold fonts.
        Font currentFont = getFont();
        // Bold copy of the panel font, keeping its name and size.
        Font boldFont = new Font(currentFont.getName(), Font.BOLD, currentFont
                .getSize());

        JLabel nameLabel = new JLabel(Messages.get("Element_Name_L"));
        nameLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        nameLabel.setToolTipText(Messages.get("Element_Name_TT"));
        nameLabel.setFont(boldFont);
        // This label shows the element name; SurfaceNameUpdater replaces its text later.
        nameLabel5 = new JLabel(basin.getName());
        nameLabel5.setHorizontalAlignment(SwingConstants.LEADING);
        nameLabel5.setFont(boldFont);

        String label = Messages.get("USM_Surface_L");
        String unitsLabel;
        // Units are taken from the storage parameter even for an inactive surface. With no
        // surface, the label ends in " ()".
        if (surface != null)
            unitsLabel = label.concat(" (" + surface.getStorage().getUnits()
                    + ")");
        else
            unitsLabel = label.concat(" ()");
        surfaceTitle = new FieldLabel(unitsLabel, true);
        surfaceTitle.setToolTipText(Messages.get("USM_Surface_TT"));
        // The field starts empty when the parameter is undefined. Its width comes from
        // DataTypes.BLOCK_14.
        if (surface != null && surface.getStorage().isDefined())
            surfaceInput = new ValueField(surface.getStorage().toString(),
                    DataTypes.BLOCK_14.getSize());
        else
            surfaceInput = new ValueField("", DataTypes.BLOCK_14.getSize());
        label = Messages.get("USM_MaxSurface_L");
        if (surface != null)
            unitsLabel = label
                    .concat(" (" + surface.getCapacityParameter().getUnits()
                            + ")");
        else
            unitsLabel = label.concat(" ()");
        maxSurfaceTitle = new FieldLabel(unitsLabel, true);
        maxSurfaceTitle.setToolTipText(Messages.get("USM_MaxSurface_TT"));
        if (surface != null && surface.getCapacityParameter().isDefined())
            maxSurfaceInput = new ValueField(surface.getCapacityParameter()
                    .toString(), DataTypes.BLOCK_14.getSize());
        else
            maxSurfaceInput = new ValueField("", DataTypes.BLOCK_14.getSize());
        
   
        // The components are added below as four label and value pairs.
        TableLayout layout = new TableLayout(4, 2, TableLayout.LEFT,
                TableLayout.CENTER, 3, 0);
        layout.setColumnWeight(0, 0.75D);
        layout.setColumnWeight(1, 0.5D);
        layout.setRowAlignment(0, TableLayout.TOP);
        layout.setRowAlignment(1, TableLayout.BOTTOM);
        layout.setColumnAlignment(0, TableLayout.CENTER);
        layout.setColumnAlignment(1, TableLayout.CENTER);
        layout.setColumnAlignment(2, TableLayout.CENTER);
        layout.setColumnAlignment(3, TableLayout.CENTER);
        layout.setMargins(12,4,4,4);
        layout.setHorizontalGap(2);
        layout.setVerticalGap(4);
      
        layout.setCellAlignment(0,0,TableLayout.FILL);
        layout.setCellAlignment(1,0,TableLayout.FILL);
        layout.setCellAlignment(2,0,TableLayout.FILL);
        layout.setCellAlignment(3,0,TableLayout.FILL);

     
        layout.setCellFill(0, 0, TableLayout.FILL);// Fill the name field
        layout.setCellVerticalAlignment(0,0,TableLayout.FILL);

        //Set the row weighting:
        layout.setRowWeight(0,0.0D);
        // Row 0 has weight 0 and row 1 has weight 1, so all extra height goes to row 1.
        layout.setRowWeight(1,1.0D);
 
        // Put the components on this panel and set the layout manager
        setLayout(layout);
        add(this.nameLabel);
        add(nameValue);
        add(nameLabel);
        add(nameLabel5);
        add(surfaceTitle);
        add(surfaceInput);
        add(maxSurfaceTitle);
        add(maxSurfaceInput);

        // Finalize the layout of this panel.
        setInputsEnabled(true);

    }

    /**
     * Updates the name of the basin element in the name field.
     * @param newName The new element name.
    */
    @Override
	public void applyName(String newName) {
		// Deferred to the event thread. The updater skips the change if the panel is released in
		// the meantime.
		SwingUtilities.invokeLater(new SurfaceNameUpdater(this,newName));
	}

    /**
     * Sets the basin.
     * @param model The new basin element.
     */
    @Override
	protected void applyBasin(BasinElement2 model) {
		// Only residual-stage panels follow a basin change. A flow panel (type 1) keeps its
		// current surface and listeners.
		if (surfaceType == 1)
		    return;
		// Dispose the old listeners
		if (surfaceListener != null) {
		   surfaceListener.detach();
		   surfaceListener = null;
		}

		// Get the surface of the correct type and method
		final SurfaceComponent surf = model.getSurface2();
		// The stage series is kept only when it is active and uses the simple method; otherwise
		// surface becomes null and the fields go blank. surf must not be null.
		if (surf.isActive()
		        && surf.getMethod().equals(getSurfaceMethod()))
		    surface = (SimpleSurface) surf;
		else
		    surface = null;

		// Register the model listeners
		if (surface != null) // Listen to the model to update from command line
			surfaceListener = new SurfaceModelListener(this,this,surface);
	
		// Labels and values are rebuilt from the new surface. Both calls only queue runnables on
		// the event thread.
		updateLabels();
		refresh();

		// Disable the inputs
		setInputsEnabled(false);
	}

    @Override
	public boolean accept(ChangeFlags changeFlags) {
   
        boolean modified = false;
        // Returns true only when the ELEMENT flag is set and at least one field was edited. Any
        // other flags give false.
        if (changeFlags.isSet(ChangeFlags.ELEMENT)) {
            if (surfaceInput.isModified() || maxSurfaceInput.isModified())
                modified = true;
        }
        return modified;

    }
 

    /**
     * Updates the field labels to reflect the new units.
     */
    private
        void
        updateLabels                            () {
       // Deferred, so the labels change only after the event thread runs the refresher.
       SwingUtilities.invokeLater(new SurfaceLabelRefresher(this));
    }

   /** Update the displayed data or text. */
    @Override
	public void refresh() {
       // Both calls only queue runnables, so the fields change later on the event thread.
       updateSurfaceValueText();
       // Update field values to match the input parameter values.
       updateMaxSurfaceValueText();
    }

    /** Updates the storage value. */
    final void updateSurfaceValueText() {

        String string;
        // The text is blank when there is no surface, the surface is inactive, or the storage is
        // undefined.
        if (surface != null && surface.isActive()
                && surface.getStorage().isDefined())
            string = surface.getStorage().toString();
        else
            string = "";
        SwingUtilities.invokeLater(new SurfaceValueUpdater(this,string));
    }

    /** Updates the capacity value. */
    final void updateMaxSurfaceValueText() {

        String string;
        // The text is blank when there is no surface, the surface is inactive, or the capacity is
        // undefined.
        if (surface != null && surface.isActive()
                && surface.getCapacityParameter().isDefined())
            string = surface.getCapacityParameter().toString();
        else
            string = "";
        SwingUtilities.invokeLater(new MaxSurfaceValueUpdater(this,string));
    }

    @Override
	public boolean isEditorValid() {
		
        // With no active surface there is nothing to apply, so the check passes.
        boolean response = true;

        if (surface != null && surface.isActive()) {

            // Turn off model listening temporarily
            if (surfaceListener != null) {
                // The listener is removed while values are written. Otherwise each setter below
                // would call back into the value updaters and queue a rewrite of the fields.
                surfaceListener.detach();
                surfaceListener = null;
            }

            // A nonzero return from a setter counts as one error. Both setters always run, so each
            // field is applied even if the other one fails.
            int paramError = 0;
            int errorCount = 0;

            // Apply parameter values. Count errors
            paramError = surface.setInitialStorageByName(surfaceInput.getText());
            if (paramError != 0)
                errorCount++;

            paramError = surface.setCapacityByName(maxSurfaceInput.getText());
            if (paramError != 0)
                errorCount++;

            // Enable model listening again
            surfaceListener = new SurfaceModelListener(this,this,surface);
          
            // Valid only when both parameters were applied with a zero result. The listener is
            // re-created even if none existed before.
            response = (errorCount == 0);
 
        } // if surface exists

        return response;
    }

  /**
     * Sets the enabled status of the input components to the supplied state.
     * This method will turn off inputs if the currently selected model is not a
     * simple surface model.
     * 
     * @param enable Whether or not to enable the inputs.
     */
    public
        void
        setInputsEnabled                        (final boolean enable) {
        // savePermitted gates enabling in both branches. With enable false nothing is disabled
        // directly: a SurfaceInputEnabler is queued with the savePermitted result, so the fields
        // still end up enabled for an active surface when saving is permitted. With enable true,
        // the state is set at once on the calling thread.
        boolean iAmEnabled = model.savePermitted();
        if (!enable) {
        	SwingUtilities.invokeLater(new SurfaceInputEnabler(this,iAmEnabled));

        } else if (surface != null && surface.isActive() && iAmEnabled) {
            // Enable inputs:
            surfaceInput.setEnabled(true);
            surfaceInput.setOpaque(true);
            maxSurfaceInput.setEnabled(true);
            maxSurfaceInput.setOpaque(true);
        } else {
            // Disable inputs
            surfaceInput.setEnabled(false);
            surfaceInput.setOpaque(false);
            maxSurfaceInput.setEnabled(false);
            maxSurfaceInput.setOpaque(false);
        }
    }

    // ////////////////////////////////////////////////////////////
    // ----- Hidden Class Data and Methods ---------------------
    // ////////////////////////////////////////////////////////////

  
    /** The simple surface model being edited */
    SimpleSurface       surface;

    /** Surface series type; 1 = residual flow, 2 = residual stage */
    protected
        int
        surfaceType;

    /** Basin name label */
   protected
        JLabel                                  nameLabel5;

    /** Storage field title */
    protected
        FieldLabel                              surfaceTitle;

    /** Storage field and labels */
    protected
        ValueField                              surfaceInput;

    /** Capacity field title */
    protected
        FieldLabel                              maxSurfaceTitle;

    /** Capacity input field */
    protected
        ValueField                              maxSurfaceInput;

    /** Listens for changes to the basin element */
    private BasinChangeAdapter    basinListener;

    /** Listens for changes to the simple surface model */
    private SurfaceModelListener    surfaceListener;

}

/* SurfacePanel */
