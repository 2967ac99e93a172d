/*
 * Robolectric tests for the Glide-style Options key. Equality and hash follow the entries whatever
 * their insertion order, and they track later puts. get falls back to an Option's default only
 * when the key is absent. updateDiskCacheKey hands each entry's key bytes and value to its updater
 * in entry order. An empty key is refused, and the WebP switch map assigns its cases.
 */
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import glide.options.Option
import glide.options.Options
import glide.options.Transformation
import glide.options.WebpImageTypeSwitchMap
import java.security.MessageDigest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OptionsTest {
    /**
     * A memory-only option with default 10; the digest test shows it adds nothing to the disk key.
     */
    private val size = Option.memory("size", 10)
    /**
     * This updater hashes the key bytes and the value's string form, so it does change the digest.
     */
    private val name = Option("name", "none") { key, value, digest -> digest.update(key); digest.update(value.toString().toByteArray()) }

    private fun options(vararg entries: Pair<Option, Any?>) = Options().apply { entries.forEach { values.put(it.first, it.second) } }

    @Test
    fun sameEntriesMakeTheSameKey() {
        val a = options(size to 1, name to "a")
        assertEquals(a, options(name to "a", size to 1))
        assertEquals(a.hashCode(), options(name to "a", size to 1).hashCode())
        assertNotEquals(a, options(size to 1, name to "b"))
        a.values.put(name, "b")
        assertEquals(options(size to 1, name to "b").hashCode(), a.hashCode())
    }

    @Test
    fun getPrefersStoredValuesEvenNull() {
        assertEquals(3, options(size to 3).get(size))
        // A stored null wins over the default of 10.
        assertNull(options(size to null).get(size))
        assertEquals(10, options().get(size))
    }

    @Test
    fun digestGetsKeysAndValuesInEntryOrder() {
        val seen = ArrayList<String>()
        val recording = Transformation { key, value, _ -> seen.add(String(key, Charsets.UTF_8) + "=" + value) }
        // A non-ASCII key shows that keyBytes is the UTF-8 encoding.
        val first = Option("é", 0, recording)
        val second = Option("b", 0, recording)
        options(first to 1, second to 2).updateDiskCacheKey(MessageDigest.getInstance("SHA-256"))
        assertEquals(listOf("é=1", "b=2"), seen)
        assertArrayEquals("é".toByteArray(Charsets.UTF_8), first.keyBytes)

        // This is the digest of no input: the size option must leave the digest unchanged and the
        // name option must change it.
        val empty = MessageDigest.getInstance("SHA-256").digest()
        val digest = MessageDigest.getInstance("SHA-256")
        options(size to 5).updateDiskCacheKey(digest)
        assertArrayEquals(empty, digest.digest())
        options(name to "x").updateDiskCacheKey(digest)
        assertNotEquals(empty.toList(), digest.digest().toList())
    }

    @Test(expected = IllegalArgumentException::class)
    fun emptyKeyIsRefused() {
        Option("", 0, Option.NO_OP_UPDATER)
    }

    @Test
    fun webpTypesMapToTheirCases() {
        val map = WebpImageTypeSwitchMap.IMAGE_TYPE_CASES
        assertEquals(1, map[ImageType.WEBP.ordinal])
        assertEquals(2, map[ImageType.WEBP_A.ordinal])
        assertEquals(3, map[ImageType.ANIMATED_WEBP.ordinal])
        // Image types outside the WebP family map to 0.
        assertEquals(0, map[ImageType.PNG.ordinal])
    }
}
