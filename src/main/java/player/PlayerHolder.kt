/*
 * Holds the analytics Player it is given.
 */
package player

import analytics.Player

class PlayerHolder(val collector: Player)
