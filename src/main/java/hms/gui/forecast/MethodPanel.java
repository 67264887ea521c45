package hms.gui.forecast;

import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.basin.ZoneConfiguration;
import hms.model.forecast.Forecast;

import javax.swing.JPanel;

/**
 *
 * <p>Il s'agit d'une classe abstraite pour les panneaux liés aux différentes méthodes de calcul.</p>
 * <p>Les différents panneaux étendent ce paneau.</p>
 *
 */
public abstract class MethodPanel
    extends JPanel {


    // Membres spécifiés dans le constructeur
    private Forecast forecast;
    private ComputationMethod method;

    /**
     * Constructeur spécifié le prévision et la méthode de calcul associée.
     *
     * @param fcst Un objet de type Forecast
     * @param method Un objet de type ComputationMethod
     */
    public MethodPanel(Forecast fcst, ComputationMethod method) {
        this.forecast = fcst;
        this.method = method;
    }

    /**
     * Libère la prévision
     */
    protected void clearForecast() {
        // After this call, getForecast() returns null and getBasinData() can no longer be used.
        forecast = null;
    }

    /**
     * Retourne la prévision associée à ce panneau
     *
     * @return le prévision associée
     */
    protected Forecast getForecast() {
        return this.forecast;
    }

    /**
     * Retourne la méthode associée à ce panneau
     *
     * @return la méthode associée
     */
    protected ComputationMethod getMethod() {
        return this.method;
    }

    /**
     * Retourne la catégorie associée à ce panneau
     * @return la catégorie de la méthode associée à ce panneau
     */
    protected ComputationMethodCategory getCategory() {
        // Needs a non-null method; a panel built with a null method fails here and in getName().
        return getMethod().category();
    }

    /**
     * Retourne le nom de ce panneau (le nom de la méthode)
     *
     * @return  le nom associée à ce panneau
     */
    @Override
    public String getName() {
        return ForeParamEditorPanel.getMethodTitle(this.getMethod());
    }

    /**
     * Retourne l'objet contenant les données d'entrée pour le modèle de bassin associées à ce panneau
     * @return the object containing the input data for the basin model
     */
    protected ZoneConfiguration getBasinData() {
        // Reads the forecast through getForecast(), so calling this after clearForecast() fails
        // with a NullPointerException.
        Forecast fcst = this.getForecast();
        String basName = "";

        // Only four categories pick a zone name; for any other category basName stays "" and that
        // empty name is what gets passed to getZoneConfiguration.
        switch (this.getCategory()) {
            case BASEFLOW:
                basName = fcst.getBaseflowZoneName();
                break;
            case CHANNEL_ROUTE:
                basName = fcst.getRoutingZoneName();
                break;
            case LOSS_RATE:
                basName = fcst.getLossRateZoneName();
                break;
            case TRANSFORM:
                basName = fcst.getTransformZoneName();
                break;
        }

        ZoneConfiguration bpbData = fcst.getComponent(basName);
        return bpbData;
    }

}
