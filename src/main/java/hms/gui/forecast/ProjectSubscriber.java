package hms.gui.forecast;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

/**
 * Classe qui ferme la boîte de dialogue quand le projet change
 *
 */
class ProjectSubscriber
    extends ProjectListenerBase {

    // *********** MEMBRES ************
    protected ForecastParamDialog dialog;
    final ForecastParamDialog owner;
    // *********** MEMBRES ************


    /**
     * Constructeur prenant la boîte de dialogue et le gestionnaire de projets
     * @param owner Le parent propriétaire de l'objet
     * @param dialog La boîte de dialogue pour le modèle de pluie-débit.
     * @param place Le gestionnaire de projets à écouter
     */
    public ProjectSubscriber(ForecastParamDialog owner,
                             ForecastParamDialog dialog,
                             ProjectManager place) {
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
        // After detach() a project change no longer reaches the dialog, which stops close() from
        // running a second time.
        dialog = null;
    }

    /**
     * Gère les changements de projet en fermant la boîte de dialogue correspondante
     * @param project Le projet concerné par le changement.
     */
    @Override
    public void onProjectChanged(Project project) {
        // Any project change closes the dialog; if the dialog was already reset, the
        // NullPointerException is ignored.
        try {
            dialog.close();
        }
        catch (NullPointerException npe) {
            // If the dialog is dead it is no big deal
        }
    }
}
