// Stand-in for the host application framework: the main window of an application.
package hec.appInterface;

public interface ApplicationFrame {
	ApplicationModule getCurrentModule();

	void exitApplication();
}
