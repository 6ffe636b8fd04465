// Stand-in for the ABSSolute client library's list of modules that carry a version.
package obvatia.bl;

public enum VersionEnum {
  WEBCLIENTROUTERETURNS
}
