// Stand-in for the WebClientX framework's page (dialog) whose access the licence decides.
package obvatia.x.menu;

public interface IWebDialog {
}
