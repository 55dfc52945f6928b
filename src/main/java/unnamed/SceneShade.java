/*
 * A widget scene's name and the strength of the dark shade drawn over it.
 */
package unnamed;

public final class SceneShade extends FaceEntry {
    public SceneShade(String scene, float shade) {
        super(scene, shade);
    }
}
