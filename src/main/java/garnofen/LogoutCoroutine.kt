package garnofen

/**
 * Signs out (locally, in the sibling apps and, when forceRemote, at the server), then reports.
 */
suspend fun LogoutCoroutine(forceRemote: Boolean, callback: () -> Unit) {
    PinkfongID.logout(forceRemote)
    callback()
}
