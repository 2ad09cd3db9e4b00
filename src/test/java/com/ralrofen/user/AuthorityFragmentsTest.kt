/*
 * Checks the two authority fragments: the free one lists the free features and the gold features,
 * and the gold one tells non-members that its features are for premium members only. show puts the
 * user into UserManager before the host activity and fragment are created, so each fragment reads
 * that user when it builds its lists. rows reads texts only from laid-out rows, while goldTitles
 * reads the adapter's data, which also holds rows scrolled out of view.
 */
package com.ralrofen.user

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.extend.stringArray
import com.ralrofen.payment.activity.UpgradeActivity
import com.ralrofen.texts
import com.ralrofen.user.adapter.AuthorityGoldAdapter
import com.ralrofen.user.fragment.AuthorityFreeFragment
import com.ralrofen.user.fragment.AuthorityGoldForNoPurchaseFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthorityFragmentsTest {

    /**
     * The two users differ only in gender; the third test shows that the woman, unlike the man,
     * loses the certified-me row.
     */
    private val male = UserEntity(userId = "m", gender = 1)
    private val female = UserEntity(userId = "f", gender = 2)

    /** Every gold title but those whose feature flag is off (all five here). */
    private val goldTitles = listOf(
        R.string.authority_item_title_message, R.string.authority_item_title_likes, R.string.authority_item_title_visitors,
        R.string.authority_item_title_private_album, R.string.authority_item_title_certified_me,
    ).map { string(it) }

    /**
     * Returns the host along with the fragment so a test can read started activities from the
     * host's shadow; the main looper is idled after commitNow so posted binds finish.
     */
    private fun <F : Fragment> show(fragment: F, user: UserEntity?): Pair<AppCompatActivity, F> {
        UserManager.getInstance().user = user
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return host to fragment
    }

    /** The texts of each row a list shows. */
    private fun Fragment.rows(id: Int): List<List<String>> = requireView().findViewById<RecyclerView>(id).let { rv ->
        (0 until rv.childCount).map { rv.getChildAt(it).texts() }
    }

    /** The gold titles a list holds, also those scrolled out of sight. */
    private fun Fragment.goldTitles() =
        (requireView().findViewById<RecyclerView>(R.id.rv_gold).adapter as AuthorityGoldAdapter).data.map { it.title }

    @Test
    fun freeListsShowTheFeaturesAndAGoldRowOpensTheUpgradeScreen() {
        val (host, fragment) = show(AuthorityFreeFragment(), male)
        // Each free row shows exactly one text, taken in order from the authority_item_free_title
        // array.
        assertEquals(stringArray(R.array.authority_item_free_title).map { listOf(it) }, fragment.rows(R.id.rv_free))
        val gold = fragment.rows(R.id.rv_gold)
        // Matching the rows against all five titles also proves that every gold row is laid out,
        // since rows only sees attached children.
        assertEquals(goldTitles, gold.map { it[0] })
        assertEquals(listOf(string(R.string.authority_item_title_likes), "Everyone who liked you, to match at once."), gold[1])

        // A tap on the fourth gold row starts UpgradeActivity directly, with the open-from extra
        // that the next assertion names.
        fragment.requireView().findViewById<RecyclerView>(R.id.rv_gold).getChildAt(3).performClick()
        val started = shadowOf(host).nextStartedActivity
        assertEquals(UpgradeActivity::class.java.name, started.component?.className)
        assertEquals("MY_Privilege_Upgrade_Now", started.getStringExtra("PAYMENT_OPEN_FROM"))
    }

    @Test
    fun goldListTellsNonMembersItIsForPremiumMembers() {
        // A missing user and a non-member man get the same premium-only title, in all caps, and
        // the full gold list.
        for (user in listOf(null, male)) {
            val (_, fragment) = show(AuthorityGoldForNoPurchaseFragment(), user)
            val title = fragment.requireView().findViewById<TextView>(R.id.tv_title)
            assertEquals(string(R.string.privileges_for_premium_members_only), title.text.toString())
            assertTrue(title.isAllCaps)
            assertEquals(goldTitles, fragment.goldTitles())
        }
        // member = 1 switches the title to the user's own gold privileges.
        val (_, fragment) = show(AuthorityGoldForNoPurchaseFragment(), male.copy(member = 1))
        assertEquals(string(R.string.authority_your_gold_privileges), fragment.requireView().findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun certifiedMeIsLeftOutForWomenWithoutIncomeVerification() {
        // For a woman, both fragments drop only the certified-me title and keep the other titles
        // in order.
        val expected = goldTitles - string(R.string.authority_item_title_certified_me)
        assertEquals(expected, show(AuthorityFreeFragment(), female).second.goldTitles())
        assertEquals(expected, show(AuthorityGoldForNoPurchaseFragment(), female).second.goldTitles())
    }
}
