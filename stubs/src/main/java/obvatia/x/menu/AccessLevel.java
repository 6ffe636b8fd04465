// Stand-in for the WebClientX framework's access level of a page.
package obvatia.x.menu;

public enum AccessLevel {
  FULL
}
