/*
 * Returns the last element; an empty list makes the index -1 and throws.
 */
package collect

object CollectionUtils {
    fun last(list: ItemList): Any? = list[list.size - 1]
}
