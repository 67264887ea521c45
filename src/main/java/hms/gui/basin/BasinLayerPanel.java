package hms.gui.basin;

import hms.gui.widgets.TableLayout;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;

/**
 * An element editor panel that contains no editable fields.
 */
public class BasinLayerPanel extends ElementEditorPanel {

    /**
     * Creates a new simple editor panel containing these components:
     * nameLabel, nameField, nameButton, downstreamTitle, downstreamList,
     * downstreamButton.
     * @param basin Parent basin component.
     * @param model Parent basin model, needed for run time data manager.
     */
    public BasinLayerPanel(BasinComponent basin, BasinModel model) {
        super(basin,model);
        // The fields are built in the constructor, so the panel is complete once constructed.
        buildFields();
    }
    
    @Override
    public void release() {
    	super.release();
        // released is set only after the superclass release has finished.
        released = true;
    }
    
    @Override
    public void buildFields() {
        /* Build the basic fields */
        super.buildFields(false);
        // Twelve components follow, added as four rows of title, value and button.
        TableLayout layout = new TableLayout(4, 3, TableLayout.LEFT,
                TableLayout.CENTER, 3, 0);
        layout.setColumnWeight(0, 0.75D);
        layout.setColumnWeight(1, 0.50D);
        layout.setColumnWeight(2, 1.00D);
        layout.setRowAlignment(0, TableLayout.TOP);
        layout.setRowAlignment(1, TableLayout.BOTTOM);
        layout.setRowAlignment(2, TableLayout.LEFT);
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
 
            
            // Set the row weighting
            layout.setRowWeight(0,0.0D);
            layout.setRowWeight(1,1.0D);
            // Only row 1 has a nonzero weight, so it takes all extra height.
            layout.setRowWeight(2,0.0D);
       

        // Put the components on this panel and set the layout manager
        setLayout(layout);

        // The add order fixes where each component lands; keep each row's title, value and button
        // together.
        add(basinNameLabel);add(basinNameValueLabel);add(basinNameButton);
        add(elementNameTitle);add(elementNameLabel);add(elementNameButton);
        add(descriptionLabel);add(descriptionField);add(descriptionButton);
        add(downstreamLabel);add(downstreamComboBox);add(downstreamButton);

        // Finalize the layout of this panel.
       updateControlsEnabled(true);
     
    }

  
}

/* BasinLayerPanel */
