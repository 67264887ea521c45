package hms.gui.global;

import hms.gui.basin.ElementEditorPanel;
import hms.gui.widgets.TableLayout;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinModel;

/**
 * Panel that edits the basic attributes of a junction: basin, name, description and the downstream
 * element.
 */
public class JunctionPanel extends ElementEditorPanel {

    public JunctionPanel(BasinComponent element, BasinModel network) {
        super(element, network);
        buildFields();
    }

    @Override
    public void buildFields() {
        super.buildFields(false);

        // One row of label, control and button per attribute.
        TableLayout layout = new TableLayout(4, 3, TableLayout.FILL, TableLayout.CENTER, 3, 0);
        layout.setColAlign(1, TableLayout.FILL);
        layout.setColWeight(1, 1.0);
        layout.setMargins(12, 4, 4, 4);
        setLayout(layout);

        add(basinNameLabel);
        add(basinNameValueLabel);
        add(basinNameButton);
        add(elementNameTitle);
        add(elementNameLabel);
        add(elementNameButton);
        add(descriptionLabel);
        add(descriptionField);
        add(descriptionButton);
        add(downstreamLabel);
        add(downstreamComboBox);
        add(downstreamButton);

        updateControlsEnabled(true);
    }
}
