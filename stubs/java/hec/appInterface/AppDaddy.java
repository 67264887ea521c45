// Stand-in for the host application framework: holds the running application and its workspace.
package hec.appInterface;

public class AppDaddy {
	private static Application app;
	private static Workspace workspace;

	public static Application getApp() {
		return app;
	}

	public static void setApp(Application application) {
		app = application;
	}

	public static Workspace getWorkspace() {
		return workspace;
	}

	public static void setWorkspace(Workspace ws) {
		workspace = ws;
	}
}
