package promotion

import org.json.JSONObject

/** The patch list of the version data, handed to the game client to pick the files it needs. */
class PatchSource(val jsonData: JSONObject)
