/*
 * Single-use builder of a preference message: build hands out the wrapped message itself.
 */
package unnamed;

public final class ProtoBuilder {
    public ProtoMessage message;

    ProtoBuilder(ProtoMessage message) {
        this.message = message;
    }

    // Nothing to copy, as message is not shared before build.
    public void ensureMutable() {
    }

    public ProtoMessage build() {
        return message;
    }
}
