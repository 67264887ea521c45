package hms.util.task;

import hms.ErrorProcessor;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.data.DataManager;
import hms.model.project.ComponentType;

import java.util.concurrent.Callable;

/**
 * The CreateElementTask class adds an element to the basin model of the current
 * basin, run as a <code>Callable</code>.
 */
public class CreateElementTask implements Callable {
    private Basin2 container;
    private String name;
    private String label;
    private ComponentType componentType;
    private double xValue;
    private double yValue;
    private double widthValue;
    private double heightValue;

    /**
     * Creates an <code>CreateElementTask</code> object used to create child objects
     * associated with the basin model (subbasins, junctions, streams, reaches,
     * reservoirs, etc.) with the given position and extent.
     *
     * @param basin Name of the element to create.
     * @param elementType Type of HMS element to create. (e.g., subbasin, junction,
     * diversion, etc.)
     * @param x Position in the X coordinate.
     * @param y Position in the Y coordinate.
     * @param w Width of the element.
     * @param h Height of the element.
     */
    public CreateElementTask(String basin, ComponentType elementType, double x, double y, double w, double h) {
        name = basin;
        label = "";
        componentType = elementType;
        xValue = x;
        yValue = y;
        widthValue = w;
        heightValue = h;
        container = null;
    }

    /**
     * Sets the label of the <code>BasinComponent</code>
     */
    public void setLabel(String labelName) {
        label = labelName;
    }

    /**
     * Carries out all operations required to create an HMS element according to the
     * values stored in the CreateElementTask object.
     *
     * @return The <code>BasinComponent</code> object setup. Null returned if creation fails.
     *
     * @throws Exception
     */
    public BasinComponent createElement() throws Exception {
        // Any exception is reported and turned into a null result, so callers must check for null
        // rather than catch.
        try {
            if (container == null) {
                // The current basin is fetched once and kept for later calls.
                container = DataManager.getCurrentBasinSettings();
            }
            BasinComponent result = null;

            // With no current basin nothing is created and null is returned without notifying
            // listeners.
            if (container != null) {
                result = container.getModel().addElement(name, componentType);
                // The label is the element's description; it defaults to an empty string when
                // setLabel was not called.
                if (result != null) {
                    result.getCanvas().setPositionAndOffsets(xValue, yValue, widthValue, heightValue);
                    result.setDescription(label);
                }
                container.notifyChanged();
            }
            return result;
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
            return null;
        }
    }

    /**
     * Creates the HMS element through the {@link #createElement()} method.
     *
     * @return The <code>BasinComponent</code> object setup. Null returned if creation fails.
     */
    public Object call() throws Exception {
        return createElement();
    }
}
