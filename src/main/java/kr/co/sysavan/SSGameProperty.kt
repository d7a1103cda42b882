package kr.co.sysavan

/** Settings of the game's saved properties that the host sets for the engine side. */
object SSGameProperty {
    /** Whether the game's saved properties are stored encrypted. */
    @Volatile
    private var encrypt = false

    @JvmStatic
    fun setEncryptMode(encrypt: Boolean) {
        this.encrypt = encrypt
    }
}
