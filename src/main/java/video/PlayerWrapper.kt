package video

import analytics.Player

/** The app's handle on the player engine. */
class PlayerWrapper(val engine: Player)

/** A video output the player renders to. */
class OutputInfo
