/*
 * Suspending entry point that delegates straight to PinkfongID's internal initialization.
 */
package garnofen

suspend fun initialize() {
    PinkfongID.initializeInternal()
}
