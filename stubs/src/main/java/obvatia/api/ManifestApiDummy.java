// Stand-in for the ABSSolute API's manifest class (it only marks the library's jar).
package obvatia.api;

public class ManifestApiDummy {
}
