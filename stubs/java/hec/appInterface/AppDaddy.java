// Stand-in for the host application framework: AppDaddy.
package hec.appInterface;

public class AppDaddy {
}
