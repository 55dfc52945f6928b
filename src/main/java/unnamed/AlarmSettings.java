/*
 * The sound, label and silent flag of one ringing alarm, as the alarm intents carry them.
 */
package unnamed;

public final class AlarmSettings {
    public final int sound;
    public final String label;
    public final boolean silent;

    public AlarmSettings(int sound, String label, boolean silent) {
        this.sound = sound;
        this.label = label;
        this.silent = silent;
    }
}
