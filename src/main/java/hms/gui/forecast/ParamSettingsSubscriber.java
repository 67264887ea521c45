package hms.gui.forecast;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

/**
 * Classe qui répond aux changements dans les paramètres du programme en synchronisant la boîte de dialogue.
 *
 */
class ParamSettingsSubscriber
    extends ModelListener2 {

    // *********** MEMBRES ************
    private ForecastParamDialog dialog;
    final ForecastParamDialog owner;
    // *********** MEMBRES ************


    /**
     * Constructeur spécifiant la boîte de dialogue et les paramètres du programme à écouter
     * @param owner Le parent propriétaire de cet écouteur
     * @param dialog La boîte de dailogue pour la méthode du prévision
     * @param place  Les paramètres du programme à écouter.
     */
    public ParamSettingsSubscriber(ForecastParamDialog owner,
                                   ForecastParamDialog dialog,
                                   ProgramSettings place) {
        super(place);
        this.owner = owner;
        this.dialog = dialog;

    }

    /**
     * Désabonne l'écouteur et libère la boîte de dialogue.
     */
    @Override
    public void detach() {
        super.detach();
        // Clearing the reference makes later notifications hit the swallowed NullPointerException
        // in onRefresh instead of syncing a closed dialog.
        dialog = null;
    }

    /**
     * Réagit au changement dans les paramètres du programme en synchronisant l'option de calcul de la boîte de dialogue
     */
    @Override
    public void onRefresh() {
        // A settings notification that arrives after detach() is ignored through the caught
        // NullPointerException.
        try {
            dialog.syncComputeOption();
        }
        catch (NullPointerException npe) {
            //If the dialog proves to be null, then it's no big deal.
        }

    }
}
