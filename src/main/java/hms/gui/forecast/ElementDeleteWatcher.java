package hms.gui.forecast;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;
import hms.model.basin.BasinComponent;

class ElementDeleteWatcher extends BasinListener {

    private UnselectParametersDialog dialog;
    final UnselectParametersDialog owner;
    
    public ElementDeleteWatcher(UnselectParametersDialog owner, UnselectParametersDialog dialog, BasinModel collection) {
        super(collection);
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void detach() {
        super.detach();
        dialog = null;
    }

    @Override
    public void onParameterChanged(BasinComponent element) {
        try {
            // Closes the dialog once the edited element stops being a computation point. After
            // close, owner.element and dialog are null, and the resulting exception is swallowed.
            if (owner.element.equals(element)) {
                // The element associated with this dialog is
                // no longer a computation point, so close the dialog.
                if (!element.isComputationPoint())
                    dialog.close();
            }
        } catch (NullPointerException ex) {
            // This happens after the dialog has been closed/disposed.			
        }
    }
}
