/*
 * Observer of one GriddedBristowCampbellRadiation state; the constructor hands it to
 * RadiationObserver and adds nothing.
 */
package hms.model.met.radiation;

public class PassThroughRadiation
    extends RadiationObserver{

    /**
     * Constructor
     *
     * @param observed
     */
    public PassThroughRadiation(GriddedBristowCampbellRadiation observed){
        super(observed);
    }
}
