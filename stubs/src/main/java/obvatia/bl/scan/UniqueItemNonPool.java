// Stand-in for the ABSSolute client library's unique item of a wearer (not of a pool).
package obvatia.bl.scan;

public class UniqueItemNonPool extends UniqueItem {
}
