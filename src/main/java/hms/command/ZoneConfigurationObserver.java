/*
 * Turns zone configuration additions and removals in one basin model into XML notifications sent
 * through the command processor's client notifier. Each event builds a NotificationType element
 * with BasinName and ZoneConfigurationName children, wraps it with buildNotification, serializes
 * it and sends it. detach clears the processor, so no event may arrive after detaching.
 */
package hms.command;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;
import hms.model.basin.ZoneConfiguration;

import org.jdom.Document;
import org.jdom.Element;

class ZoneConfigurationObserver extends BasinListener
{
    MfpCommandProcessor owner;

    ZoneConfigurationObserver(BasinModel basinModel, MfpCommandProcessor owner)
    {
        super(basinModel);
        this.owner = owner;
    }

    @Override
    public void detach()
    {
        owner = null;
        super.detach();
    }


    @Override
    public void onConfigurationAdded(ZoneConfiguration SubbasinConfiguration)
    {
        // The element holds mixed content. Adding zone Z to basin B gives NotificationType with
        // the text AddZoneConfiguration followed by BasinName B and ZoneConfigurationName Z.
        Element element = new Element("NotificationType");
        element.addContent("AddZoneConfiguration");

        Element childElement = new Element("BasinName");
        childElement.addContent(getBasinName());
        element.addContent(childElement);

        childElement = new Element("ZoneConfigurationName");
        childElement.addContent(SubbasinConfiguration.getName());
        element.addContent(childElement);

        // The notifier is read from the processor at event time, not kept by this observer.
        ClientNotifier context = owner.context;
        Document document = context.buildNotification(element);

        context.sendMessage(context.toXmlString(document));
    }

    @Override
    public void onConfigurationRemoved(ZoneConfiguration SubbasinConfiguration)
    {
        // Same layout as an addition, with the text RemoveZoneConfiguration.
        Element element = new Element("NotificationType");
        element.addContent("RemoveZoneConfiguration");

        Element childElement = new Element("BasinName");
        childElement.addContent(getBasinName());
        element.addContent(childElement);

        childElement = new Element("ZoneConfigurationName");
        childElement.addContent(SubbasinConfiguration.getName());
        element.addContent(childElement);

        ClientNotifier context = owner.context;
        Document document = context.buildNotification(element);

        context.sendMessage(context.toXmlString(document));
    }

    /**
     * The basin name in notifications is the model name this listener was attached to.
     */
    final String getBasinName()
    {
        return getModelName();
    }


}
