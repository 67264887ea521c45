package hms.gui.forecast;

import hms.model.data.DataUtil;
import hms.model.forecast.ForecastAdjustment;

import java.util.Comparator;

/**
 * Comparer qui sert principalement à déterminer l'ordre dans lequel les éléments doivent apparaître dans la liste
 *
 */
public class ElementComparator
    implements Comparator {


    final MethodPanel panel;

    /**
     *
     * Constructeur spécifiant le panel à utiliser.
     *
     * @param panel Le panel utilisé pour le comparer.
     */
    protected ElementComparator(MethodPanel panel) {
        super();
        this.panel = panel;
    }

    /**
     * Compare le nom et la description de deux élements pour déterminer leur ordre
     *
     * @param adj1 Le premier objet réajustement de prévision pour la comparaison
     * @param adj2 Le deuxième objet réajustement de prévision pour la comparaison
     * @return un nombre négatif, zéro ou positif lorsque adj1 est respectivement avant, identique
     * ou apres adj2
     */
    public int compareElements(ForecastAdjustment adj1, ForecastAdjustment adj2) {
        // If either adjustment is a zone adjustment, element names are skipped and the ordering uses only the
        // description, then the parameter type.
        if (adj1.isZone() || adj2.isZone()) {
          int result = DataUtil.getNameComparator().compare(adj1.getParameterName(), adj2.getParameterName());
          // If descriptions the same, compare types.
          if (result == 0) {
              // Subtracting the natural order indexes gives the sign of the type order, e.g. 2 - 5
              // = -3 puts adj1 first; this holds as long as the indexes are small enough not to
              // overflow.
              result = ((adj1.getParameter().getType().getNaturalOrderIndex() - adj2.getParameter().getType().getNaturalOrderIndex()));
          }
          return result;
        }
        // Element names come from the panel's current forecast, so this comparator needs that
        // forecast to still be set (not cleared).
        String name1 = this.panel.getForecast().getSourceName(adj1);
        String name2 = this.panel.getForecast().getSourceName(adj2);
        int result = DataUtil.getNameComparator().compare(name1, name2);
        // If names the same, compare descriptions.
        if (result == 0) {
            result = DataUtil.getNameComparator().compare(adj1.getParameterName(), adj2.getParameterName());
            // If descriptions the same, compare types.
            if (result == 0) {
                result = ((adj1.getParameter().getType().getNaturalOrderIndex() - adj2.getParameter().getType().getNaturalOrderIndex()));
            }
        }
        return result;
    }

    /**
     * Compares its two object arguments for order.
     * Compare les deux objets passés en paramètres et détermine leur ordre.
     *
     * @param o1 le premier objet à comparer
     * @param o2 le deuxième objet à comparer
     * @return un nombre négatif, zéro ou positif lorsque adj1 est respectivement avant, identique
     * ou apres adj2
     * @see java.util.Comparator
     */
    @Override
    public int compare(Object o1, Object o2) {
        // Any element that is not a ForecastAdjustment throws ClassCastException here.
        return this.compareElements( (ForecastAdjustment) o1, (ForecastAdjustment) o2);
    }
}
