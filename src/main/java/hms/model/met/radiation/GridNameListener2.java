package hms.model.met.radiation;

/**
 * Listens for grid set changes.
 *
 */
public class GridNameListener2
        extends RadiationAdapter{

    /**
     * Constructor
     *
     * @param radiation
     */
    public GridNameListener2(GriddedBristowCampbell radiation){
        // onChange does nothing here; subclasses override it to react to name changes.
        super(radiation);
    }

    /**
     * Called when a grid name changes
     *
     * @param s
     */
    public void onChange(String s){
    }
}
