package hms.map;

/**
 * Pairs an element with its selection flag. Both fields are public and can be changed after
 * construction.
 */
public class SelectedElement
{

    /**
     * the wrapped element
     */
    public Object element;

    /**
     * flag to indicate if the element is selected
     */
    public boolean selected;

    /**
     * Construct an element with the specified state.
     * @param element the base element to encapsulate
     * @param selected <code>true</code> if this element is selected, <code>false</code> otherwise
     */
    public SelectedElement(Object element, boolean selected)
    {
        this.element = element;
        this.selected = selected;
    }
}
