package hms.gui.forecast;

import hms.model.ComputationMethod;

/**
 * <p>Interface pour le factory qui associe des panneaux aux différentes méthodes de calcul.</p>
 *
 */
public interface MethodPanelFactory {

    /**
     * Permet la création d'un panneau pour une méthode.
     *
     * @param method la méthode de calcul pour laquelle un panneau est désiré
     * @return the panel
     */
    MethodPanel createPanel(ComputationMethod method);


}
