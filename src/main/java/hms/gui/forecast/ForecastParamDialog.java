package hms.gui.forecast;

import hms.Hms;
import hms.Messages;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.basin.RouteMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;
import hms.model.forecast.Forecast;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 *
 * <p>Il s'agit de la boîte de dialogue permettant l'édition des paramètres d'une méthode de calcul</p>
 *
 */
public class ForecastParamDialog
    extends CalibEditor
    implements ActionListener {


    // ************** MEMBRES **********************
    /* ***** Paramètres spécifiés dans la méthode d'appel ***** */
    Point location;
    private Forecast forecast;
    private ComputationMethod method;
    private ProjectSubscriber projectSubscriber;
    private ParamSettingsSubscriber settingsSubscriber;

    CalibPanel paramPanel; //Le panel où les données sont affichées et éditées
    // ************** MEMBRES **********************


    // *********** CONSTRUCTEURS **********************
    /** Constructeur d'un boîte de dialogue non modal pour un fenêtre non modale
     *
     * @param f Un objet Frame pour donner des informations sur le prévision à fenêtre parent
     * @param forecast L'objet Forecast contenant la donnée modifier
     * @param method La méthode de calcul pour laquelle les paramètres seront édités
     */
    public ForecastParamDialog(Frame f, Forecast forecast, ComputationMethod method) {
        super();
        this.forecast = forecast;
        this.method = method;

        // location is kept only when a parent is given; DialogInitializer2 uses it to offset the
        // dialog by 50 pixels.
        if (f != null) {
            location = f.getLocation();
        }

        // Register for changes to the project
        projectSubscriber = new ProjectSubscriber(this, this, Hms.hmsEngine());

        settingsSubscriber = new ParamSettingsSubscriber(this, this,
            Hms.hmsEngine().programSettings());

        // Window events must be enabled so that processWindowEvent gets WINDOW_CLOSING and can
        // route it to close().
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }

    /** Constructeur de d'une boîte de dialogue non modale pour une fenêtre non modale
     *
     * @param d La fenêtre parente
     * @param forecast L'objet Forecast contenant la donnée à modifier
     * @param method La méthode de calcul pour laquelle les paramètres seront édités
     */
    public ForecastParamDialog(Dialog d, Forecast forecast, ComputationMethod method) {
        super();
        this.forecast = forecast;
        this.method = method;

        if (d != null) {
            location = d.getLocation();
        }
        // Register for changes to the project
        projectSubscriber = new ProjectSubscriber(this, this, Hms.hmsEngine());

        settingsSubscriber = new ParamSettingsSubscriber(this, this,
            Hms.hmsEngine().programSettings());

        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    }
    // *********** CONSTRUCTEURS **********************


    // *************** MÉTHODES ***************************


    /**
     * Ferme la boîte de dialogue
     */
    public void close() {

        // Hiding the dialog and unregistering it from the dialog manager come before the listeners
        // are detached, and disposal comes last.
        setVisible(false);
        Hms.hmsDialogManager().removeDialog(this);
        // The listeners may already be null if close() ran earlier, so the NullPointerException is
        // swallowed and a second close still goes on to the later steps.
        try {
            projectSubscriber.detach();
            projectSubscriber = null;
        }
        catch (NullPointerException npe) {}
        try {
            settingsSubscriber.detach();
            settingsSubscriber = null;
        }
        catch (NullPointerException npe) {}
        // paramPanel is only set once DialogInitializer2 has run on the event thread; closing
        // before that throws here.
        paramPanel.clearForecast();
        super.refresh();
        dispose();
    }


    // *********** CUSTOM METHODS ****************************
    /**
     * Affiche la boîte de dialogue d'édition des paramètres de la méthode de calcul.
     */
    public void showDialog() {
        // The actual setup will be done on the event thread.
        SwingUtilities.invokeLater(new DialogInitializer2(this, this));
    }



    /**
     * Construit le titre de la boîte de dialogue des paramètres.
     */
    final String buildTitle() {
        String retval = Messages.getString("ForeParam_Title");

        // Each category adds a space and then its method title; the "none" and "unspecified"
        // methods add nothing, so the title is just the base text plus the forecast name.
        if (method.category().equals(ComputationMethodCategory.LOSS_RATE) &&
            !method.equals(LossRateMethod.LOSS_RATE_NONE) &&
            !method.equals(LossRateMethod.UNSPECIFIED_LOSS_RATE)) {
            retval = retval.concat(" ");
            if (method.equals(LossRateMethod.DEFICIT_CONSTANT)) {
                retval = retval.concat(Messages.getString("Global_DeficitConstant_Title"));
            }
            else if (method.equals(LossRateMethod.EXPONENTIAL)) {
                retval = retval.concat(Messages.getString("Global_ExponentialLoss_Title"));
            }
            else if (method.equals(LossRateMethod.GREEN_AMPT)) {
                retval = retval.concat(Messages.getString("Global_GreenAmpt_Title"));
            }
            else if (method.equals(LossRateMethod.GRIDDED_DEFICIT_CONSTANT)) {
                retval = retval.concat(Messages.getString("Global_GriddedDefCon_Title"));
            }
            else if (method.equals(LossRateMethod.GRIDDED_GREEN_AMPT)) {
                retval = retval.concat(Messages.getString("Global_GriddedGreenAmpt_Title"));
            }
            else if (method.equals(LossRateMethod.GRIDDED_SCS_LOSS)) {
                retval = retval.concat(Messages.getString("Global_GriddedCN_Title"));
            }
            else if (method.equals(LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT)) {
                retval = retval.concat(Messages.getString("Global_GriddedSMA_Title"));
            }
            else if (method.equals(LossRateMethod.INITIAL_CONSTANT)) {
                retval = retval.concat(Messages.getString("Global_InitialConstant_Title"));
            }
            else if (method.equals(LossRateMethod.SCS_LOSS)) {
                retval = retval.concat(Messages.getString("Global_SCSCN_Title"));
            }
            else if (method.equals(LossRateMethod.SMITH_PARLANGE)) {
                retval = retval.concat(Messages.getString("Global_SmithParlange_Title"));
            }
            else if (method.equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT)) {
                retval = retval.concat(Messages.getString("Global_Sma_Title"));
            }
        }
        else if (method.category().equals(ComputationMethodCategory.TRANSFORM) &&
                 !method.equals(TransformMethod.TRANSFORM_NONE) &&
                 !method.equals(TransformMethod.UNSPECIFIED_TRANSFORM)) {
            retval = retval.concat(" ");
            if (method.equals(TransformMethod.CLARK)) {
                retval = retval.concat(Messages.getString("Global_Clark_Title"));
            }
            else if (method.equals(TransformMethod.KINEMATIC_WAVE)) {
                retval = retval.concat(Messages.getString("Global_KWaveTransform_Title"));
            }
            else if (method.equals(TransformMethod.MOD_CLARK)) {
                retval = retval.concat(Messages.getString("Global_ModClark_Title"));
            }
            else if (method.equals(TransformMethod.S_GRAPH_TRANSFORM)) {
                retval = retval.concat(Messages.getString("Global_SGraph_Title"));
            }
            else if (method.equals(TransformMethod.SCS_TRANSFORM)) {
                retval = retval.concat(Messages.getString("Global_SCS_Title"));
            }
            else if (method.equals(TransformMethod.SNYDER)) {
                retval = retval.concat(Messages.getString("Global_Snyder_Title"));
            }
            else if (method.equals(TransformMethod.TABULAR_TRANSFORM)) {
                retval = retval.concat(Messages.getString("Global_UserUH_Title"));
            }
        }
        else if (method.category().equals(ComputationMethodCategory.BASEFLOW) &&
                 !method.equals(BaseflowMethod.BASEFLOW_NONE) &&
                 !method.equals(BaseflowMethod.UNSPECIFIED_BASEFLOW)) {
            retval = retval.concat(" ");
            if (method.equals(BaseflowMethod.BOUNDED_RECESSION)) {
                retval = retval.concat(Messages.getString("Global_BoundedRecession_Title"));
            }
            else if (method.equals(BaseflowMethod.MONTHLY_CONSTANT)) {
                retval = retval.concat(Messages.getString("Global_ConstantMonthly_Title"));
            }
            else if (method.equals(BaseflowMethod.NL_BOUSSINESQ)) {
                retval = retval.concat(Messages.getString("Global_Boussinesq_Title"));
            }
            else if (method.equals(BaseflowMethod.RECESSION)) {
                retval = retval.concat(Messages.getString("Global_Recession_Title"));
            }
            else if (method.equals(BaseflowMethod.SMA_GROUNDWATER)) {
                retval = retval.concat(Messages.getString("Global_LinRes_Title"));
            }
        }
        else if (method.category().equals(ComputationMethodCategory.CANOPY)) {
            retval = retval.concat(" ");
            if (method.equals(CanopyMethod.SIMPLE)) {
                retval = retval.concat(Messages.getString("Global_SimpleCanopy_Title"));
            }
            else if (method.equals(CanopyMethod.GRIDDED_SIMPLE)) {
                retval = retval.concat(Messages.getString("Global_GriddedSimpleCanopy_Title"));
            }
        }
        else if (method.category().equals(ComputationMethodCategory.SURFACE)) {
            retval = retval.concat(" ");
            if (method.equals(SurfaceMethod.SIMPLE)) {
                retval = retval.concat(Messages.getString("Global_SimpleSurface_Title"));
            }
            else if (method.equals(SurfaceMethod.GRIDDED_SIMPLE)) {
                retval = retval.concat(Messages.getString("Global_GriddedSimpleSurface_Title"));
            }
        }
        else if (method.category().equals(ComputationMethodCategory.CHANNEL_ROUTE)) {
          retval = retval.concat(" ");
          if (method.equals(RouteMethod.KINEMATIC_WAVE_ROUTE)) {
              retval = retval.concat(Messages.getString("Global_KWave_Title"));
          }
          else if (method.equals(RouteMethod.LAG)) {
              retval = retval.concat(Messages.getString("Global_Lag_Title"));
          }
          else if (method.equals(RouteMethod.MODIFIED_PULS)) {
              retval = retval.concat(Messages.getString("Global_ModPuls_Title"));
          }
          else if (method.equals(RouteMethod.MUSKINGUM)) {
              retval = retval.concat(Messages.getString("Global_Muskingum_Title"));
          }
          else if (method.equals(RouteMethod.MUSKINGUM_CUNGE)) {
              retval = retval.concat(Messages.getString("Global_MCunge_Title"));
          }
          else if (method.equals(RouteMethod.STRADDLE_STAGGER)) {
              retval = retval.concat(Messages.getString("Global_StraddleStagger_Title"));
          }
        }

        // The forecast name always ends the title, e.g. "<title> <method> [Forecast1]".
        retval = retval.concat(" [" + forecast.getName() + "]");

        return retval;
    }

    /**
     * Returns the forecast associated with this calibration dialog.
     *
     * @return the forecast associated with this calibration dialog
     */
    final Forecast getForecast() {
        return forecast;
    }

    /**
     * Returns the method associated with this calibration dialog.
     *
     * @return the method associated with this calibration dialog
     */
    public ComputationMethod getMethod() {
        return method;
    }


    /**
     * Applies the changes of the parameter panel (no user confirmation needed).
     */
    @Override
    protected void apply() {
        paramPanel.saveAdjustments();
    }


    /**
     * Réimplémentatin de processWindowEvent pour bien gérer l'écouteur pour activer les fenêtre propriétaires 
     * @param e l'événement de fenêtre
     */
    @Override
    public void processWindowEvent(WindowEvent e) {
        // On activation, owned windows that are visible are raised above this dialog so they are
        // not hidden behind it.
        if (e.getID() == WindowEvent.WINDOW_ACTIVATED) {
            // Bring this dialog and its visible owned windows to the front.
            this.toFront();
            Window[] windows = this.getOwnedWindows();
            if (windows.length > 0) {
                for (int i = 0; i < windows.length; i++) {
                    if (windows[i].isVisible()) {
                        windows[i].toFront();
                    }
                }
            }
            super.processWindowEvent(e);
        }
        else if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            // Closing goes through close() rather than the default handling, so the listeners are
            // detached and the panel is released.
            this.close();
        }
        else {
            super.processWindowEvent(e);
        }
    }


    /**
     * Gère toutes les actions de boutons qui ne sont pas géré par ce parent.
     *
     * @param e l'événement de l'action
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // "reset" and "close" are handled here; every other command goes to CalibEditor.
        if (e.getActionCommand().compareTo("reset") == 0) {
            this.paramPanel.updateWidgets();
        }
        else if (e.getActionCommand().compareTo("close") == 0) {
            this.close();
        }
        else {
            super.actionPerformed(e);
        }
    }
}
