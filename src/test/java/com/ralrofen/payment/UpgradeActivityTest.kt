/*
 * Runs UpgradeActivity against a LocalServer for user u1 and a fake PlayStore stocked with three
 * subscription products. setUp resets the store, clears the cached plan and success stories, and
 * registers the test on EventBus to count PaySuccessEvent. tearDown stops the server, unregisters
 * the test and resets RxJava hooks. Helpers start the screen with string extras, wait for three
 * product rows, and press continue until a new dialog shows or the screen finishes. The cases
 * cover a verified purchase, cancel dialogs chosen by opener, failing plan or billing setup with
 * retry, and repeated verification of an already used token.
 */
package com.ralrofen.payment

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.PlayStore
import com.appsflyer.AppsFlyerLib
import com.ralrofen.awaitMain
import com.ralrofen.common.data.entity.ConfigEntity
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.data.entity.UserEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.PaySuccessEvent
import com.ralrofen.common.manager.ItemsCacheManager
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.manager.SuccessStoryManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.router.goUpgrade
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.payment.activity.UpgradeActivity
import com.ralrofen.payment.dialog.PaymentStayDialog
import com.ralrofen.startServer
import com.ralrofen.stubs.server.LocalServer
import com.ralrofen.texts
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpgradeActivityTest {

    private val user = UserEntity(userId = "u1", username = "ann")
    private lateinit var server: LocalServer
    /**
     * Counts PaySuccessEvent deliveries to onPaid during one test.
     */
    private var paid = 0

    @Subscribe
    fun onPaid(event: PaySuccessEvent) {
        paid++
    }

    @Before
    fun setUp() {
        serve()
        PlayStore.reset()
        // Prices are also given in micros: 59_990_000 micros is $59.99.
        PlayStore.addProduct("gold_6m", SkuType.SUBS, "$59.99", 59_990_000, "USD")
        PlayStore.addProduct("gold_3m", SkuType.SUBS, "$35.97", 35_970_000, "USD")
        PlayStore.addProduct("gold_1m", SkuType.SUBS, "$14.99", 14_990_000, "USD")
        // These LiveData holders belong to singletons, so they are cleared to keep values set by
        // another test from carrying over.
        PaymentPlanManager.getInstance().paymentPlanLiveData.value = null
        SuccessStoryManager.getInstance().successStoryListLiveData.value = null
        EventBusHelper.register(this)
    }

    @After
    fun tearDown() {
        server.stop()
        EventBusHelper.unregister(this)
        RxJavaPlugins.reset()
    }

    private fun serve() {
        server = startServer(user)
        // The product ids are listed in the order the rows are expected to appear.
        server.paymentPlan = PaymentPlanEntity(7, 0, mutableListOf("gold_6m", "gold_3m", "gold_1m"))
    }

    /**
     * Each pair becomes a string extra on the intent.
     */
    private fun start(vararg extras: Pair<String, String>) = start(
        Intent(RuntimeEnvironment.getApplication(), UpgradeActivity::class.java).apply { extras.forEach { putExtra(it.first, it.second) } }
    )

    private fun start(intent: Intent) = Robolectric.buildActivity(UpgradeActivity::class.java, intent).setup().get()

    private fun open(vararg extras: Pair<String, String>) = start(*extras).also { it.awaitProducts() }

    private fun UpgradeActivity.products() = findViewById<RecyclerView>(R.id.rv_sku)

    private fun UpgradeActivity.awaitProducts() = awaitMain { products().childCount == 3 }

    /**
     * The error view is the second child of loading_view.
     */
    private fun UpgradeActivity.errorView() = findViewById<ViewGroup>(R.id.loading_view).getChildAt(1)

    private fun UpgradeActivity.buy() {
        // Remembering the previous dialog keeps a stale one from passing as the new result.
        // Finishing also counts as an outcome, since a completed purchase closes the screen.
        val before = ShadowDialog.getLatestDialog()
        findViewById<View>(R.id.btn_continue).performClick()
        awaitMain { ShadowDialog.getLatestDialog().let { it !== before && it.isShowing } || isFinishing }
    }

    private fun dialogText() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_message).text.toString()

    @Test
    fun aSubscriptionBoughtThroughGoUpgradeIsVerifiedAndMakesTheUserGold() {
        // A replace-words config served here must later reach ItemsCacheManager.
        server.config = ConfigEntity(mapOf("darn" to "d**n"))
        // goUpgrade starts the screen from the activity in front.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        goUpgrade(source = "Likes_Me_Card")
        // Robolectric records started activities without launching them, so the recorded intent is
        // built here by hand.
        val activity = start(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
        activity.awaitProducts()
        assertFalse(activity.findViewById<View>(R.id.loading_view).isShown)
        // The monthly figure divides the price by the months: 59.99 / 6 = 9.998, shown as $10.00.
        // The 1-month row shows $14.99 for both amounts.
        assertEquals(listOf("6 Months", "$10.00/month", "$59.99"), activity.products().getChildAt(0).texts())
        assertEquals(listOf("1 Month", "$14.99/month", "$14.99"), activity.products().getChildAt(2).texts())

        activity.products().getChildAt(1).performClick()
        // Selecting row 1 must also clear the selection on row 0.
        awaitMain { activity.products().getChildAt(1).isSelected && !activity.products().getChildAt(0).isSelected }
        // The queued purchase is what the next store flow returns, bought by u1.
        PlayStore.queuePurchase("gold_3m", "token-1", user.userId)
        activity.findViewById<View>(R.id.btn_continue).performClick()
        awaitMain { activity.isFinishing }

        // After verification the purchase is acknowledged, the server and local user become
        // members with auto renew, one PaySuccessEvent is posted, and the config words are stored.
        assertTrue(PlayStore.purchases(SkuType.SUBS).single().isAcknowledged)
        assertEquals(1, server.user("u1")!!.member)
        assertEquals(listOf(1, 1), UserManager.getInstance().user!!.let { listOf(it.member, it.autoRenew) })
        assertEquals(1, paid)
        awaitMain { ItemsCacheManager.instance.getReplaceWords() == mapOf("darn" to "d**n") }
    }

    @Test
    fun aCancelledPurchaseAsksToGoOnWithTheOpenersText() {
        val cases = listOf(
            arrayOf("PAYMENT_BANNER_TYPE" to "PAYMENT_BANNER_INDEX_FILTER", "PAYMENT_OPEN_FROM" to "Likes_Me_Card") to R.string.label_payment_cancel_content,
            arrayOf("PAYMENT_OPEN_FROM" to "Likes_Me_Button") to R.string.label_payment_cancel_like_content,
            arrayOf("PAYMENT_OPEN_FROM" to "Visited_Me_Card") to R.string.label_payment_cancel_visitor_content,
            arrayOf("PAYMENT_OPEN_FROM" to "MY_Privilege_Upgrade_Now") to R.string.label_payment_cancel_message_content,
        )
        for ((extras, text) in cases) {
            // No purchase is queued, so the store flow ends without a purchase and the cancel
            // dialog appears.
            open(*extras).buy()
            assertEquals(string(text), dialogText())
        }
        // Continue buys again; this time a purchase is set.
        val activity = open()
        activity.products().getChildAt(1).performClick()
        activity.buy()
        PlayStore.queuePurchase("gold_3m", "token-2", user.userId)
        // btn_right continues, and this time the queued purchase completes and the screen
        // finishes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_right).performClick()
        awaitMain { activity.isFinishing }

        // With success stories held, the stay dialog asks instead; its continue buys again.
        SuccessStoryManager.getInstance().successStoryListLiveData.value = listOf("story")
        val second = open()
        second.buy()
        // The count is taken before the click so that only its increase is checked.
        val clicks = AppsFlyerLib.getInstance().loggedEvents.count { it.first == "af_purchase_click" }
        val stay = ShadowDialog.getLatestDialog() as PaymentStayDialog
        stay.findViewById<View>(R.id.btn_still_pay).performClick()
        assertEquals(clicks + 1, AppsFlyerLib.getInstance().loggedEvents.count { it.first == "af_purchase_click" })

        // A plan with more products than months holds gives each a row; the fourth goes to the store.
        SuccessStoryManager.getInstance().successStoryListLiveData.value = null
        PlayStore.addProduct("gold_12m", SkuType.SUBS, "$95.88", 95_880_000, "USD")
        // The plan is set straight on the manager. The screen is expected to show its four
        // products, not the server's three.
        PaymentPlanManager.getInstance().paymentPlanLiveData.value = PaymentPlanEntity(7, 0, mutableListOf("gold_12m", "gold_6m", "gold_3m", "gold_1m"))
        val four = start()
        awaitMain { four.products().adapter!!.itemCount == 4 }
        // The fourth row may lie outside the laid-out area, so the list scrolls to it and waits
        // for its view holder.
        four.products().scrollToPosition(3)
        awaitMain { four.products().findViewHolderForAdapterPosition(3) != null }
        val fourth = four.products().findViewHolderForAdapterPosition(3)!!.itemView
        assertEquals("$14.99", fourth.texts().last())
        fourth.performClick()
        four.buy()
        // Without an opener extra, cancelling shows the same text as the MY_Privilege_Upgrade_Now
        // case.
        assertEquals(string(R.string.label_payment_cancel_message_content), dialogText())
    }

    @Test
    fun aFailedPlanOrBillingSetupShowsTheErrorViewAndRetryLoads() {
        // With the server stopped the plan request fails. After the restart, clicking the error
        // view loads the products again.
        server.stop()
        val activity = start()
        awaitMain { activity.errorView().isShown }
        serve()
        activity.errorView().performClick()
        activity.awaitProducts()

        // A failed billing connection also ends in the error view.
        PlayStore.failSetup = true
        val second = start()
        awaitMain { second.errorView().isShown }
    }

    @Test
    fun aTokenAlreadyVerifiedEndsInTheHasSubscriptionDialogAfterTheRetries() {
        val ticks = TestScheduler()
        // The computation scheduler is replaced by virtual time, so delayed retries fire only when
        // the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
        // Verifying the token "used" once here makes the purchase's own verification meet an
        // already used token.
        ApiService.api.verifyPurchase("com.ralrofen.common", "gold_6m", "used", "7", "0").blockingFirst()
        val activity = open()
        PlayStore.queuePurchase("gold_6m", "used", user.userId)
        activity.findViewById<View>(R.id.btn_continue).performClick()

        // triggerActions runs work due at virtual time zero, which gives the first attempt.
        awaitMain { ticks.triggerActions(); activity.loopCount == 1 }
        // Each 5 s step gives one more attempt, up to 5, at 0, 5, 10, 15 and 20 seconds, and no
        // alert appears in that time.
        for (retry in 2..5) {
            ticks.advanceTimeBy(5, TimeUnit.SECONDS)
            awaitMain { activity.loopCount == retry }
        }
        assertFalse(ShadowDialog.getLatestDialog() is CustomAlertDialog)
        // The next 5 s step, at 25 seconds, ends the retries with the has-subscription dialog. The
        // screen stays open and the user is not gold.
        ticks.advanceTimeBy(5, TimeUnit.SECONDS)
        awaitMain { ShadowDialog.getLatestDialog() is CustomAlertDialog }
        assertEquals(string(R.string.label_has_subscription_tip), dialogText())
        assertFalse(activity.isFinishing)
        assertFalse(UserManager.getInstance().user!!.isGold())
    }
}
