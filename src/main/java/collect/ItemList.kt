package collect

/** The player's queue of timelines. */
class ItemList : ArrayList<Any?>()
