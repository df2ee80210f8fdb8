/*
 * Shared singleton function of no arguments that does nothing when invoked.
 */
package app.functions

internal object NoOpLambda : () -> Unit {
    override operator fun invoke() {}
}
