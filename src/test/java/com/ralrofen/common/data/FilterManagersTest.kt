/*
 * Checks that the certified and blog filter managers keep a separate filter for each signed-in
 * user that a newly built manager reads back, and that one manager switches along with the current
 * user. Defaults come from the user's matchGender and from the offered sort list. Every manager
 * comes from started, which switches UserManager's user first, so the user set there decides what
 * a fresh manager reads.
 */
package com.ralrofen.common.data

import com.ralrofen.common.data.entity.BlogFilterEntity
import com.ralrofen.common.data.entity.CertifiedFilterEntity
import com.ralrofen.common.data.entity.FilterSortTypeEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.cache.CacheManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterManagersTest {

    private val userA = UserEntity(userId = "a", matchGender = 2)
    private val userB = UserEntity(userId = "b", matchGender = 1)

    /** A manager as a new start of the app makes it: the singleton keeps its filter in memory. */
    private inline fun <reified T> started(user: UserEntity?): T {
        UserManager.getInstance().user = user
        // Reflection reaches the private no-arg constructor; each call gives a manager with
        // nothing loaded yet, so reads go to the stored copy.
        return T::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    }

    @Test
    fun certifiedFilterIsKeptPerUser() {
        val first = started<CertifiedFilterManager>(userA)
        // A new user starts with the gender from matchGender (2 for a) and the Recently Active
        // sort.
        assertEquals(CertifiedFilterEntity(2, FilterSortTypeEntity("Recently Active", "1")), first.getCertifiedFilterEntity())

        // Index 2 of the offered sorts, so getCertifiedSortList must return at least three
        // entries.
        val chosen = CertifiedFilterEntity(1, first.getCertifiedSortList()[2])
        first.setCertifiedFilterEntity(chosen)
        assertEquals(chosen, started<CertifiedFilterManager>(userA).getCertifiedFilterEntity())
        // b is untouched by a's choice: gender 1 from its own matchGender and the default sort.
        assertEquals(1, started<CertifiedFilterManager>(userB).getCertifiedFilterEntity().gender)
        assertEquals("Recently Active", started<CertifiedFilterManager>(userB).getCertifiedFilterEntity().sortTypeEntity.key)

        // The same manager follows the signed-in user, and clear empties the memory too.
        UserManager.getInstance().user = userB
        assertEquals("Recently Active", first.getCertifiedFilterEntity().sortTypeEntity.key)
        UserManager.getInstance().user = userA
        assertEquals(chosen, first.getCertifiedFilterEntity())
        // clear removes a's stored filter as well, as the fresh manager on the next line shows.
        first.clear()
        assertEquals("Recently Active", first.getCertifiedFilterEntity().sortTypeEntity.key)
        assertEquals("Recently Active", started<CertifiedFilterManager>(userA).getCertifiedFilterEntity().sortTypeEntity.key)
    }

    @Test
    fun blogFilterFallsBackToTheFirstOfferedSort() {
        // No signed-in user gives an empty sort key.
        assertEquals("", started<BlogFilterManager>(null).getBlogFilerEntity().sortTypeEntity.key)
        assertEquals("Newest", started<BlogFilterManager>(userA).getBlogFilerEntity().sortTypeEntity.key)

        started<BlogFilterManager>(userA).setBlogFilerEntity(BlogFilterEntity(FilterSortTypeEntity("Most Liked", "2")))
        assertEquals("Most Liked", started<BlogFilterManager>(userA).getBlogFilerEntity().sortTypeEntity.key)
        assertEquals("Newest", started<BlogFilterManager>(userB).getBlogFilerEntity().sortTypeEntity.key)
        val shared = started<BlogFilterManager>(userA)
        assertEquals("Most Liked", shared.getBlogFilerEntity().sortTypeEntity.key)
        UserManager.getInstance().user = userB
        assertEquals("Newest", shared.getBlogFilerEntity().sortTypeEntity.key)

        // A stored sort that is no longer offered falls back to the first offered sort, Newest;
        // the key joins the prefix with the user id a.
        CacheManager.instance.put("KEY_CACHE_BLOG_FILTER_ENTITY" + "a", """{"sortTypeEntity":{"key":"Gone","value":"9"}}""")
        assertEquals("Newest", started<BlogFilterManager>(userA).getBlogFilerEntity().sortTypeEntity.key)
    }
}
