/*
 * Covers the string helpers, the phone code list, the spannable builder and the comment visibility
 * rules. Several checks read global state: ItemsCacheManager's replace words and UserManager's
 * signed-in user, which profilePhotoCommentRules sets itself before each check. The phone code
 * tests take the device country from Robolectric's locale qualifiers.
 */
package com.ralrofen.common.util

import android.text.style.ClickableSpan
import com.ralrofen.common.data.entity.ProfilePhotoCommentEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.ItemsCacheManager
import com.ralrofen.common.manager.UserManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CommonUtilTest {

    @Test
    fun deleteSugarRewritesInOrderThenAppliesCachedWords() {
        // null gives an empty string rather than failing.
        assertEquals("", StringUtils.deleteSugar(null))
        // Each built-in rewrite applies in place: the address, the site name and both phrases.
        assertEquals(
            "Write to support@site-two.example on MEET, a man and a woman",
            StringUtils.deleteSugar("Write to support@site-one.example on SugarDaddyMeet, a sugar daddy and a sugar baby")
        )
        // Cached words apply after the built-in rewrites: sugarbaby becomes woman, then woman
        // becomes lady.
        ItemsCacheManager.instance.saveReplaceWords(mapOf("woman" to "lady"))
        assertEquals("a lady", StringUtils.deleteSugar("a sugarbaby"))
        // The emoji is a surrogate pair; both halves are removed and the space before it stays.
        assertEquals("hi !", StringUtils.deleteEmoji("hi \uD83D\uDE00!"))
        assertEquals(2, StringUtils.getStringCount("abab", "ab"))
        // Matches do not overlap: aaa holds aa once.
        assertEquals(1, StringUtils.getStringCount("aaa", "aa"))
    }

    @Test
    fun phoneCodesComeFromTheAssetWithUnitedStatesAsDefault() {
        val beans = PhoneCodeUtils.instance.getPhoneCodeBeans()
        assertEquals("United States", beans[0].en)
        val default = PhoneCodeUtils.instance.getLocalePhoneCodeBean()
        // Robolectric's default device country is the United States, which gives code 1.
        assertEquals(1, default.code)
        assertEquals("United States", default.en)
    }

    @Test
    @Config(qualifiers = "en-rGB")
    fun phoneCodeMatchesTheDeviceCountry() {
        // en-rGB sets the country to GB, so code 44.
        assertEquals(44, PhoneCodeUtils.instance.getLocalePhoneCodeBean().code)
    }

    @Test
    fun masonBuilderSpacesPiecesAndSpansOnlyClickablePieces() {
        val builder = MasonSpannableStringBuilderImpl()
        builder.addText("Read", true)
        // Only this piece has an onClick block; the block on ! sets nothing, so that piece gets no
        // span.
        builder.addText("terms", true) { onClick { } }
        builder.addText("!", false) { }
        val text = builder.build()
        assertEquals("Read terms!", text.toString())
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java)
        assertEquals(1, spans.size)
        // Read and a space take indexes 0 to 4, so terms spans 5 to 10, end exclusive, and the
        // space is not clickable.
        assertEquals(5, text.getSpanStart(spans[0]))
        assertEquals(10, text.getSpanEnd(spans[0]))
    }

    @Test
    fun profilePhotoCommentRules() {
        UserManager.getInstance().user = null
        val comment = ProfilePhotoCommentEntity(userId = "u1", hiddenGender = 2)
        assertFalse(comment.isSelf())
        // Without a signed-in user neither rule holds.
        assertFalse(comment.isHide())
        UserManager.getInstance().user = UserEntity(userId = "u1", gender = 2)
        assertTrue(comment.isSelf())
        // Signed in as u1 with gender 2: the comment is its own, and hiddenGender 2 matches that
        // gender.
        assertTrue(comment.isHide())
        UserManager.getInstance().user = UserEntity(userId = "u2", gender = 1)
        assertFalse(comment.isSelf())
        assertFalse(comment.isHide())
        // hidden 1 hides it even though hiddenGender is 0.
        assertTrue(comment.copy(hidden = 1, hiddenGender = 0).isHide())
        assertTrue(ProfilePhotoCommentEntity().apply { username = "live support" }.isSupport())
        // Only the exact support name counts; supporter does not.
        assertFalse(ProfilePhotoCommentEntity().apply { username = "supporter" }.isSupport())
    }
}
