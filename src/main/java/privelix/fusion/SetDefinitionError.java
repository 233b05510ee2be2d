/*
 * Runtime exception signalling an invalid set definition, with a message.
 */
package privelix.fusion;

/**
 * Set definition error
 */
public class SetDefinitionError extends FusionRuntimeException {
    public SetDefinitionError(String message) { super(message); }
}
