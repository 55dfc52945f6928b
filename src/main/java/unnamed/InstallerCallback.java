/*
 * Told of the profile installer's diagnostics and of its result codes.
 */
package unnamed;

public interface InstallerCallback {
    void onDiagnostic();

    void onResult(int code, Object data);
}
