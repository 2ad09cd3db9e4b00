/*
 * Runs under Robolectric as a single JUnit test. It seeds a LocalServer, a media content provider
 * and PlayStore products, signs in the server's user "me", then opens a series of activities,
 * fragments and a dialog and prints each one's visible text. Activities open through start and
 * fragments through host, and both call settle so network replies and posted main-thread work
 * complete before show reads the views. show walks the view tree, printing non-blank texts and one
 * line per list row.
 */
package com.ralrofen.start

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.provider.MediaStore.Files.FileColumns
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PlayStore
import com.ralrofen.common.activity.gallery.GalleryActivity
import com.ralrofen.common.activity.photo.addCaptionActivity
import com.ralrofen.common.activity.photo.browser.PhotoBrowserActivity
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.data.entity.PerfectDateEntity
import com.ralrofen.common.data.entity.PhotoEntity
import com.ralrofen.common.data.entity.ProfileCommentEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.libs.gallery.GalleryConstant
import com.ralrofen.message.activity.ChatSearchActivity
import com.ralrofen.message.db.MessageDatabase
import com.ralrofen.message.db.MessageUsers
import com.ralrofen.sign.fragment.RegisterGenderFragment
import com.ralrofen.stubs.media.MediaStoreProvider
import com.ralrofen.stubs.server.LocalServer
import com.ralrofen.user.activity.EditMyFirstDateIdeaActivity
import com.ralrofen.user.fragment.AuthorityFreeFragment
import com.ralrofen.user.fragment.AuthorityGoldForNoPurchaseFragment
import com.ralrofen.user.fragment.PrivatePhotoFragment
import com.ralrofen.user.fragment.ProfileCommentFragment
import com.ralrofen.user.fragment.PublicPhotoFragment
import com.ralrofen.user.infoStuff.StuffInfoDialog
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part, with Robolectric as the host: starts the stand-ins (the server replacement, the
 * media store, the Play store's products), signs in a non-gold user the server holds, starts each
 * screen as its callers do and prints what it shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    /**
     * Read on each use; Robolectric supplies the Application for the run.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun start() {
        val server = startStandIns()
        // The finally block stops the server even when opening or printing a screen throws.
        try {
            showScreens(server)
        } finally {
            server.stop()
        }
    }

    private fun startStandIns(): LocalServer {
        val server = LocalServer().start()
        // One JPEG, 600 by 800 pixels at quality 80, is written to every device photo below, so
        // the gallery has real image bytes to decode.
        val jpeg = java.io.ByteArrayOutputStream().also {
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it)
        }.toByteArray()
        // attachId and url both use owner-n. For example, photo("me", 2) is at
        // ${baseUrl}files/me-2 and has likeCnt 2.
        fun photo(owner: String, n: Int, about: String = "", private: Boolean = false) = PhotoEntity(
            attachId = "$owner-$n", userId = owner, url = "${server.baseUrl}files/$owner-$n", about = about,
            isPrivate = private, likeCnt = n,
        )
        // The user who signs in. This user has filled out body (2), has three public photos with
        // the first as avatar, one private photo, and one first-date idea whose text is repeated
        // six times.
        server.addUser(
            UserEntity(
                userId = "me", username = "Alex", gender = 1, matchGender = 2, verified = 1, body = 2,
                photos = mutableListOf(photo("me", 1).apply { avatar = true }, photo("me", 2), photo("me", 3)),
                privateAlbum = mutableListOf(photo("me", 4, private = true)), privateAlbumCnt = 1,
                perfectDate = mutableListOf(PerfectDateEntity(1, "Coffee", "A long walk by the river, then coffee. ".repeat(6))),
            )
        )
        // The profile that the photo browser opens: two of its three photos have captions, and
        // privateAlbumCnt is 2 with no private photos listed.
        server.addUser(
            UserEntity(
                userId = "joanna", username = "Joanna", gender = 2, matchGender = 1, avatar = "${server.baseUrl}files/joanna-1",
                photos = mutableListOf(photo("joanna", 1, "At the beach"), photo("joanna", 2, "Hiking"), photo("joanna", 3)),
                privateAlbumCnt = 2,
            )
        )
        // Both comments are on "me", the profile that the comments fragment asks for.
        server.addComment("me", ProfileCommentEntity("c1", "joanna", "Joanna", content = "Lovely photos!"))
        server.addComment("me", ProfileCommentEntity("c2", "anne", "Anne", content = "Where was the second one taken?"))
        // The plan's product ids match the three products added to PlayStore just below.
        server.paymentPlan = PaymentPlanEntity(1, 0, mutableListOf("gold_6_months", "gold_3_months", "gold_1_month"))
        PlayStore.reset()
        PlayStore.addProduct("gold_6_months", BillingClient.SkuType.SUBS, "$59.99", 59_990_000, "USD")
        PlayStore.addProduct("gold_3_months", BillingClient.SkuType.SUBS, "$39.99", 39_990_000, "USD")
        PlayStore.addProduct("gold_1_month", BillingClient.SkuType.SUBS, "$19.99", 19_990_000, "USD")

        // The device's photos and videos.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, "media")
        // Six images, IMG_1 to IMG_6, whose DATE_ADDED and DATE_MODIFIED run 1 to 6, so each has a
        // distinct date.
        for (i in 1..6) {
            // mkdirs creates DCIM/Camera under filesDir before the first write.
            val file = File(app.filesDir, "DCIM/Camera/IMG_$i.jpg").apply { parentFile!!.mkdirs(); writeBytes(jpeg) }
            app.contentResolver.insert(GalleryConstant.allUri, ContentValues().apply {
                put(FileColumns.DATA, file.path)
                put(FileColumns.MEDIA_TYPE, FileColumns.MEDIA_TYPE_IMAGE)
                put(FileColumns.WIDTH, 600)
                put(FileColumns.HEIGHT, 800)
                put(FileColumns.DATE_ADDED, i)
                put(FileColumns.DATE_MODIFIED, i)
            })
        }

        // Signing in: the app is pointed at the server and keeps the user it answers with.
        SharedPreferenceUtil.put(ApiService.KEY_BASE_URL, server.baseUrl)
        // The user the server returns for "me" becomes the current user, and saveUser is called so
        // screens reading UserManager find it.
        UserManager.getInstance().user = server.signIn("me")
        UserManager.getInstance().saveUser()

        // The conversations the message module has stored.
        runBlocking {
            // runBlocking waits for insertList to finish, so the rows exist before chat search
            // opens. Two of the three conversations have realChat = 1, and created runs 3, 2, 1.
            MessageDatabase.getInstance().messageUsersDao().insertList(
                listOf(
                    MessageUsers(userId = "joanna", username = "Joanna", roomId = "r1", realChat = 1, lastMessage = "See you Friday!", created = 3),
                    MessageUsers(userId = "anne", username = "Anne", roomId = "r2", realChat = 1, lastMessage = "Hi there", created = 2),
                    MessageUsers(userId = "bob", username = "Bob", roomId = "r3", lastMessage = "Hello", created = 1),
                )
            )
        }
        return server
    }

    private fun showScreens(server: LocalServer) {
        // The gallery allows at most 3 selections and offers both images and videos.
        show("Gallery", start(GalleryActivity::class.java) {
            putExtra("max_selected_size", 3).putIntegerArrayListExtra("select_type", arrayListOf(GalleryConstant.typeImage, GalleryConstant.typeVideo))
        })
        show("Add caption", start(addCaptionActivity::class.java) {
            // Points the caption screen at IMG_1, which startStandIns wrote.
            putExtra(addCaptionActivity.PHOTO_URL, File(app.filesDir, "DCIM/Camera/IMG_1.jpg").path)
        })
        show("Photo browser", start(PhotoBrowserActivity::class.java) {
            // Opens Joanna's photos at index 1, her second photo, with commenting allowed.
            putExtra("user_entity", server.user("joanna")).putExtra("index", 1).putExtra("IS_CAN_COMMENT", true)
                .putExtra("is_preview", false)
        })
        val chatSearch = start(ChatSearchActivity::class.java) {}
        chatSearch.findViewById<EditText>(com.ralrofen.message.R.id.etChatSearch).setText("an")
        // Waits a full second after typing "an", so the search has time to answer before printing.
        settle(1000)
        show("Chat search for \"an\"", chatSearch)
        show("Edit my first-date idea", start(EditMyFirstDateIdeaActivity::class.java) {})
        // The upgrade screen, opened the way the privileges list opens it.
        host(null)
        // A bare activity is started first. The launch goUpgrade records is then read from
        // Robolectric's list of started activities and rebuilt from its class and extras, since
        // Robolectric does not start it by itself.
        goUpgrade(source = "MY_Privilege_Upgrade_Now")
        val upgrade = shadowOf(app).nextStartedActivity
        // The cast is unchecked because Class.forName returns Class<*>.
        @Suppress("UNCHECKED_CAST")
        show("Upgrade", start(Class.forName(upgrade.component!!.className) as Class<Activity>) { putExtras(upgrade) })

        show("Register: gender", host(RegisterGenderFragment().apply { arguments = bundleOf("is_register" to true) }))
        show("Privileges: free", host(AuthorityFreeFragment()))
        show("Privileges: gold", host(AuthorityGoldForNoPurchaseFragment()))
        show("My public photos", host(PublicPhotoFragment()))
        show("My private photos", host(PrivatePhotoFragment()))
        // profId "me" matches the comments added to the server.
        show("Comments on my profile", host(ProfileCommentFragment().apply { arguments = bundleOf("profId" to "me") }))
        val stuffHost = host(null)
        // user[body] is a field that "me" has filled out (body = 2).
        val stuff = StuffInfoDialog.newInstance("user[body]")
        // The cast gives access to supportFragmentManager; host always builds an
        // AppCompatActivity.
        stuff.show((stuffHost as AppCompatActivity).supportFragmentManager, "stuff")
        settle()
        // The dialog has its own window, so its decor view is printed instead of the host's.
        show("Profile attributes from \"user[body]\"", stuff.requireDialog().window!!.decorView)
    }

    private fun <T : Activity> start(screen: Class<T>, extras: Intent.() -> Unit): Activity {
        // setup() moves the activity through create, start, resume and visible; settle then lets
        // its first loads answer.
        val activity = Robolectric.buildActivity(screen, Intent(app, screen).apply(extras)).setup().get()
        settle()
        return activity
    }

    /** A bare host activity showing the fragment, as the screens that hold these fragments do. */
    private fun host(fragment: Fragment?): Activity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow adds the fragment right away, so its view exists before settle and printing.
        fragment?.let { activity.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
        settle()
        return activity
    }

    /** Lets requests answer and the main thread run what they post. */
    private fun settle(millis: Long = 500) {
        // Ten slices of real sleep plus main-looper idling: the sleep lets background replies
        // arrive, and the idling runs what they post. With the default 500 ms, each slice is 50
        // ms.
        repeat(10) {
            Thread.sleep(millis / 10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis / 10))
        }
    }

    /**
     * An activity is printed from its window's decor view.
     */
    private fun show(title: String, activity: Activity) = show(title, activity.window.decorView)

    private fun show(title: String, root: View) {
        println("== $title")
        print(root, "  ")
        println()
    }

    /** The visible texts in screen order; a list prints its rows, one line each. */
    private fun print(view: View, indent: String) {
        // A hidden view is skipped along with everything under it.
        if (!view.isShown) return
        // RecyclerView is matched before ViewGroup, which it also is, so lists print as rows;
        // EditText is matched as a TextView.
        when (view) {
            is RecyclerView -> {
                // Only attached children are read, so a long list prints its laid-out rows, while
                // the header counts every adapter item.
                val rows = (0 until view.childCount).map { texts(view.getChildAt(it)).joinToString(" | ") }
                println("$indent[list of ${view.adapter?.itemCount ?: 0}]")
                // A row with no text at all prints as (image).
                rows.forEach { println("$indent  - ${it.ifEmpty { "(image)" }}") }
            }
            is TextView -> view.text.toString().takeIf { it.isNotBlank() }?.let {
                // Line breaks become " / " so each text stays on one line; EditText contents are
                // bracketed to set input apart from labels.
                println(indent + it.replace("\n", " / ").let { t -> if (view is EditText) "[$t]" else t })
            }
            is ViewGroup -> (0 until view.childCount).forEach { print(view.getChildAt(it), indent) }
        }
    }

    /**
     * Collects a row's texts depth first, skipping hidden views; print joins them with " | ".
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> listOf()
        view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() }?.replace("\n", " / "))
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }
}
