/*
 * Stand-in for the Flutter engine's accessibility channel type.
 */
package unnamed;

public interface NodeChannel {
}
