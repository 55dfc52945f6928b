/*
 * Stand-in for the Flutter engine's accessibility node handler type.
 */
package unnamed;

public interface NodeInfoHandler {
}
