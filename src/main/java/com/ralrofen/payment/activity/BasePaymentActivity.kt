/*
 * Base screen for buying subscriptions and in-app products through Google Play Billing. Subclasses
 * supply the product ids and build the option list. The flow runs initView → initBasePayment
 * (cached or requested plan) → connectBilling → querySkuDetails, which fills skuDetails and calls
 * onAddSku for each product before initPayView draws the options. A purchase starts in
 * toBuyGooglePlay and comes back through onPurchasesUpdated → handlePurchase, which acknowledges
 * unacknowledged subscriptions first. After that, verifyDeveloperPayload checks the buyer against
 * the logged-in user and starts a 5-second polling loop of verifyPurchase until the server accepts
 * or rejects the token. The mutable fields below are shared state between these asynchronous
 * steps.
 */
package com.ralrofen.payment.activity

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.appsflyer.AFInAppEventParameterName
import com.appsflyer.AFInAppEventType
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.ralrofen.common.analysis.AnalysisHelper
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.dialog.CustomAlertDialog
import com.ralrofen.common.event.PaySuccessEvent
import com.ralrofen.common.manager.PaymentPlanManager
import com.ralrofen.common.manager.ServiceConfigManager
import com.ralrofen.common.manager.SuccessStoryManager
import com.ralrofen.common.manager.UserManager
import com.ralrofen.common.net.ApiService
import com.ralrofen.common.net.exception.ErrorCode
import com.ralrofen.common.net.helper.RxUtil
import com.ralrofen.common.net.subscriber.HttpResultSubscriber
import com.ralrofen.common.router.provider.FbProvider
import com.ralrofen.common.util.SharedPreferenceUtil
import com.ralrofen.common.util.ToastUtils
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.BaseActivity
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.string
import com.ralrofen.libs.utils.EventBusHelper
import com.ralrofen.libs.utils.json.JsonUtil
import com.ralrofen.payment.R
import com.ralrofen.payment.dialog.PaymentStayDialog
import com.ralrofen.payment.modle.PayExtraData
import com.ralrofen.payment.modle.SkuShowTextBean
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Subclasses provide loadingView, getSkus, onAddSku and initPayView. The activity itself is
 * registered as the PurchasesUpdatedListener in connectBilling, so Play delivers purchase results
 * to onPurchasesUpdated here.
 */
abstract class BasePaymentActivity : BaseActivity(), PurchasesUpdatedListener {
    /**
     * Product ids returned by getSkus. querySkuDetails orders skuDetails by this list rather than
     * by the order Play returns.
     */
    protected var mSku = listOf<String>()
    open var billingClient: BillingClient? = null
    /**
     * Filled with subscription details first, then in-app details, each group in mSku order.
     * toBuyGooglePlay and recordPaymentSuccess look products up here by sku.
     */
    var skuDetails = mutableListOf<SkuDetails>()
    /**
     * Filled only by subclasses in onAddSku. Its positions are the buyIndex values used by
     * toBuyGooglePlay, and its isSub flag decides in handlePurchase whether a purchase is
     * acknowledged.
     */
    protected var skuShowList = mutableListOf<SkuShowTextBean>()
    /**
     * Index into skuShowList that stillPay buys again when the user continues from a cancel
     * dialog.
     */
    protected var currentSelectItem = 0 // default first item
    protected open var months = intArrayOf(6, 3, 1)

    protected var bannerType: String =
        "PAYMENT_BANNER_INDEX_MESSAGE" // 入口类型
    protected var userGender = -1 // avatar性别信息
    protected var userAvatar = "" // 头像信息
    protected var openFrom = "" // pay来源
    protected var paymentActivity: String = "" // pay活动入口

    val ITEM_TYPE_SUBS = "subs"

    /**
     * Handle of the verification polling loop. It is assigned only in verifyDeveloperPayload,
     * which is why onDestroy checks isInitialized before disposing it.
     */
    lateinit var subscribe: Disposable
    /**
     * planId and promoId are sent to the server as strings by verifyPurchase and stay 0 unless a
     * subclass sets them.
     */
    protected var planId = 0
    protected var promoId = 0
    /**
     * Lowest price among the loaded products, in currency units rather than micros, computed in
     * querySkuDetails.
     */
    protected var minPrice = 0f
    /**
     * Counts repeated-payment errors from the server during polling. Starting at 0, the check
     * loopCount < 5 lets five such errors pass, and the sixth stops polling. Nothing shown here
     * resets it.
     */
    open var loopCount = 0
    /**
     * Set by the cancel dialogs to "Still_Pay" or "Still_Pay_NEW", and cleared when the user
     * declines. When it is non-empty, success and failure analytics report it as the source
     * instead of openFrom.
     */
    protected var dialogFrom: String? = null // 挽留弹窗记录
    protected abstract val loadingView: DataLoadingView
    /**
     * Labels for analytics that line up with skuShowList positions. toBuyGooglePlay falls back to
     * the first label when the index is past the end.
     */
    protected open var paymentType = arrayOf("6_Months", "3_Months", "1_Month") // 记录用户选的服务
    /**
     * lateinit, so it must not be read before initView assigns its default. After that it is
     * overwritten on every purchase attempt.
     */
    private lateinit var currentPaymentType: String

    /**
     * Retries the purchase of the currently selected option. The cancel dialogs call it when the
     * user chooses to continue.
     */
    open fun stillPay() {
        toBuyGooglePlay(currentSelectItem)
    }

    /**
     * Each field falls back to its default when the intent has no extras. Bundle.getInt returns 0
     * rather than -1 for a missing key, so userGender is -1 only when extras are absent
     * altogether.
     */
    override fun initBeforeSetContent() {
        bannerType =
            intent.extras?.getString("PAYMENT_BANNER_TYPE")
                ?: "PAYMENT_BANNER_INDEX_MESSAGE"
        userGender = intent.extras?.getInt("PAYMENT_BANNER_USER_GENDER") ?: -1
        userAvatar = intent.extras?.getString("PAYMENT_BANNER_USER_AVATAR") ?: ""
        openFrom = intent.extras?.getString("PAYMENT_OPEN_FROM") ?: "Message_Send"
        paymentActivity =
            intent.extras?.getString("PAYMENT_ACTIVITY") ?: "PAYMENT_ACTIVITY_NORMAL"
    }

    /**
     * Starts loading billing data and logs the page-open event. The "50%" event name and key are
     * used only when paymentActivity marks the half-price variant.
     */
    override fun initView() {
        initBasePayment()
        val params = hashMapOf<String , String>()
        if (paymentActivity == "PAYMENT_ACTIVITY_HAS_HALF_PRICE") {
            params["Key_Page_50%_Page_From"] = openFrom
            AnalysisHelper.logEvent("Upgrade_Page_Open_50%", params)
        } else {
            params["Key_Page_Open_From"] = openFrom
            AnalysisHelper.logEvent("Upgrade_Page_Open", params)
        }
        // Default label is index 1, "3_Months", until toBuyGooglePlay records a real choice.
        currentPaymentType = paymentType[1] // 初始化默认为3Month
        AppsFlyerLib.getInstance().logEvent( this, "Upgrade_Page_Open", null)
    }

    /**
     * Uses the cached payment plan when LiveData already holds one; otherwise requests it. On
     * request failure the error view's click listener re-enters this method, so each retry repeats
     * the whole load.
     */
    protected fun initBasePayment() {
        loadingView.showLoading()
        PaymentPlanManager.getInstance().paymentPlanLiveData.value?.let {
            connectBilling(it)
        } ?: PaymentPlanManager.getInstance().requestPaymentPlanInfo(this, 1, {
            connectBilling(it)
        }, {
            loadingView.showErrorView()
            // 重试
            loadingView.setErrorClickListener {
                initBasePayment()
            }
        })
    }

    /**
     * Builds a new BillingClient on every call, with this activity as the purchase listener. Only
     * a setup result of OK proceeds to querySkuDetails. A failed setup or a later disconnect shows
     * the error view, switched to the main dispatcher because these callbacks are not tied to the
     * UI thread.
     */
    private fun connectBilling(planEntity: PaymentPlanEntity) {
        mSku = getSkus(planEntity)
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode ==  BillingClient.BillingResponseCode.OK) {
                    querySkuDetails()
                } else {
                    lifecycleScope.launch(Dispatchers.Main) {
                        loadingView.showErrorView()
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                lifecycleScope.launch(Dispatchers.Main) {
                    loadingView.showErrorView()
                }
            }

        })
    }

    /**
     * The in-app query is started inside the subscription callback, so both lists are complete
     * before any purchase is handled. handlePurchase then runs on the main dispatcher for each
     * collected purchase, subscriptions first.
     */
    open fun queryHistoryOrder() {
        val unDealList = ArrayList<Purchase>()
        billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, subPurchaseList ->
            unDealList.addAll(subPurchaseList)
            billingClient?.queryPurchasesAsync(BillingClient.SkuType.INAPP) {_, inAppPurchaseList ->
                unDealList.addAll(inAppPurchaseList)
                lifecycleScope.launch(Dispatchers.Main) {
                    for (purchase in unDealList) {
                        handlePurchase(purchase)
                    }
                }
            }
        }
    }

    /**
     * Both lists are cleared first so a repeated setup does not duplicate entries. The in-app
     * query is nested inside the subscription callback, so all subscription details are added
     * before any in-app details, and both finish before prices and views are built.
     */
    private fun querySkuDetails() {
        skuDetails.clear()
        skuShowList.clear()
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(mSku).setType(BillingClient.SkuType.SUBS)
        lifecycleScope.launch(Dispatchers.Main) {
            billingClient?.querySkuDetailsAsync(params.build()) { _, list ->
                list?.let {
                    // Looping over mSku on the outside keeps the result in mSku order. A sku
                    // returned by both queries would be added twice.
                    for (sku in mSku) {
                        for (skuDetail in list) {
                            if (sku == skuDetail.sku) {
                                skuDetails.add(skuDetail)
                            }
                        }
                    }
                }
                val inAppParams = SkuDetailsParams.newBuilder()
                inAppParams.setSkusList(mSku).setType(BillingClient.SkuType.INAPP)
                billingClient?.querySkuDetailsAsync(inAppParams.build()) { _, inAppList ->
                    inAppList?.let {
                        for (sku in mSku) {
                            for (skuDetail in inAppList) {
                                if (sku == skuDetail.sku) {
                                    skuDetails.add(skuDetail)
                                }
                            }
                        }
                    }

                    // Prices come in micros, so 4990000 becomes 4.99. If no details were loaded,
                    // minPrice keeps its previous value, which is 0 at first.
                    if (skuDetails.size > 0) {
                        minPrice = skuDetails[0].priceAmountMicros / 1000000f
                    }
                    // 获取最低价格
                    for (detail in skuDetails) {
                        val price = detail.priceAmountMicros / 1000000f
                        if (minPrice > price) {
                            minPrice = price
                        }
                    }

                    // onAddSku receives each detail with its position in skuDetails. Subclasses
                    // are expected to append to skuShowList here, before initPayView reads it.
                    for (i in skuDetails.withIndex()) {
                        onAddSku(i.value, i.index)
                    }

                    // The view is built on the main dispatcher, since this runs inside a billing
                    // callback.
                    lifecycleScope.launch(Dispatchers.Main) {
                        initPayView(skuShowList)
                    }
                }
            }
        }
    }

    protected abstract fun getSkus(paymentPlan: PaymentPlanEntity): List<String>

    protected abstract fun initPayView(dataList: List<SkuShowTextBean>)

    protected abstract fun onAddSku(details: SkuDetails, index: Int)

    open fun toBuyGooglePlay(buyIndex: Int) {
        if (skuDetails.isNotEmpty()) {
            val skuShow = skuShowList[buyIndex]
            var skuDetail: SkuDetails? = null
            for (i in 0 until skuDetails.size) {
                if (skuShow.sku == skuDetails[i].sku) {
                    skuDetail = skuDetails[i]
                }
            }

            skuDetail?.let {
                val builder = BillingFlowParams.newBuilder()
                val userId = UserManager.getInstance().user?.userId
                if (userId != null) {
                    builder.setObfuscatedAccountId(userId)
                    builder.setObfuscatedProfileId(userId)
                    val billingFlowParams = builder.setSkuDetails(it).build()
                    billingClient?.launchBillingFlow(this, billingFlowParams)
                }
            }
            // 记录选择的服务
            currentPaymentType = if (buyIndex < paymentType.size) paymentType[buyIndex] else paymentType[0]
            val params = hashMapOf<String, String>()
            if (paymentActivity == "PAYMENT_ACTIVITY_HAS_HALF_PRICE") {
                params["Key_Page_50%_Page_From"] = openFrom
                params["Key_Page_50%_Continue_Type"] = currentPaymentType
                AnalysisHelper.logEvent("Upgrade_Now_Touch_50%", params)
            } else {
                params["Key_Page_Open_From"] = openFrom
                params["Key_Page_Continue_Type"] = currentPaymentType
                AnalysisHelper.logEvent("Upgrade_Now_Touch", params)
            }
            AppsFlyerLib.getInstance().logEvent( this, "af_purchase_click", null)
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, null)
            // Facebook reporting is controlled by a boolean resource. The content id sent there
            // joins the product type and user id with "---".
            if (boolean(com.ralrofen.common.R.bool.need_facebook_ad)) {
                val userId = UserManager.getInstance().user?.userId
                userId?.let {
                    FbProvider.getInstance().service?.faceBookAddToCart(
                        skuDetail?.type + "---" + userId,
                        skuDetail?.sku,
                        skuDetail?.priceCurrencyCode)
                }
            }
        }
    }

    /**
     * An OK result with a list hands each purchase to handlePurchase. User cancellation picks a
     * message by bannerType first, then by openFrom, and shows the cancel dialog. An already-owned
     * item shows a toast. Any other response code is ignored.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (purchase in list) {
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            val content = if (bannerType == "PAYMENT_BANNER_INDEX_FILTER") {
                string(R.string.label_payment_cancel_content)
            } else {
                if (openFrom == "Likes_Me_Card" || openFrom == "Likes_Me_Button") {
                    string(R.string.label_payment_cancel_like_content)
                } else if (openFrom == "Visited_Me_Card" || openFrom == "Visited_Me_Button") {
                    string(R.string.label_payment_cancel_visitor_content)
                } else {
                    string(R.string.label_payment_cancel_message_content)
                }
            }
            showCancelPaymentAlert(content)
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            // The user already owns the item.
            ToastUtils.textToast(getString(R.string.error_sub))
        }
    }

    /**
     * Only purchases in the PURCHASED state go further, so pending ones are skipped. The purchase
     * is matched to skuShowList by its first sku, and one with no match is treated as
     * non-subscription. Subscriptions are acknowledged before verification, and if acknowledgement
     * does not return OK, verification never starts.
     */
    protected open fun handlePurchase(purchase: Purchase?) {
        purchase?.let {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                var isSub = false
                for (sku in skuShowList) {
                    if (purchase.skus.size > 0 && sku.sku == purchase.skus[0]) {
                        isSub = sku.isSub
                        break
                    }
                }
                if (isSub) {
                    if (!purchase.isAcknowledged) {
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken)
                            .build()
                        billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                            val responseCode = billingResult.responseCode
                            if (responseCode == BillingClient.BillingResponseCode.OK) {
                                // 购买成功
                                lifecycleScope.launch(Dispatchers.Main) {
                                    verifyDeveloperPayload(purchase)
                                }
                            }
                        }
                    } else {
                        verifyDeveloperPayload(purchase)
                    }
                } else {
                    verifyDeveloperPayload(purchase)
                }
            }
        }
    }

    private fun verifyDeveloperPayload(purchase: Purchase?) {
        if (isFinishing) {
            return
        }
        showLoading()
        val developerPayload = purchase?.developerPayload
        if (TextUtils.isEmpty(developerPayload)) {
            val purchaseAccountIdentifiers = purchase!!.accountIdentifiers
            if (purchaseAccountIdentifiers == null) {
                ToastUtils.textToast(getString(R.string.payment_fail_2_pay))
                dismissLoading()
                return
            }
            val userId = UserManager.getInstance().user?.userId
            if (!userId.equals(purchaseAccountIdentifiers.obfuscatedAccountId)) {
                dismissLoading()
                return
            }
        } else {
            val extraData = JsonUtil.fromJson(developerPayload, PayExtraData::class.java)
            if (extraData.username != UserManager.getInstance().user?.username) {
                ToastUtils.textToast(getString(R.string.payment_fail_2_pay))
                dismissLoading()
                return
            }
        }
        // 每5秒请求一次校验
        subscribe = Observable.interval(0, 5, TimeUnit.SECONDS)
            .doOnNext {
                verifyPurchase(purchase)
            }
            .subscribe()
    }

    /**
     * Sends the package name, first sku (or an empty string), purchase token, planId and promoId
     * to the server. On success the user is marked as a member with auto-renew and saved, a
     * PaySuccessEvent is posted, and the activity finishes. A repeated-payment error is absorbed
     * so the next tick tries again. Any other error, or a sixth repeated-payment error, stops
     * polling and reports the failure.
     */
    protected open fun verifyPurchase(purchase: Purchase?) {
        purchase?.let {
            val sku = if (purchase.skus.size > 0) purchase.skus[0] else ""
            ApiService.api
                .verifyPurchase(
                    purchase.packageName, sku, purchase.purchaseToken, planId.toString(),
                    promoId.toString()
                )
                .compose(RxUtil.ioMain())
                .subscribe(HttpResultSubscriber(null, {
                    // Disposing first stops further ticks from sending more verification requests
                    // after success.
                    subscribe.dispose()
                    ServiceConfigManager.getInstance().requestConfig(
                    )
                    //请求完重新设值
                    UserManager.getInstance().user?.member = 1
                    UserManager.getInstance().user?.autoRenew = 1
                    UserManager.getInstance().saveUser()

                    EventBusHelper.post(PaySuccessEvent())
                    recordPaymentSuccess(purchase)
                    dismissLoading()
                    finish()
                }, {error ->
                    if (error.code == ErrorCode.ERROR_VERIFY_ANDROID_PAYMENT_REPEATED.code && loopCount < 5) {
                        loopCount++
                    } else {
                        subscribe.dispose()
                        if (error.code == ErrorCode.ERROR_VERIFY_ANDROID_PAYMENT_REPEATED.code) {
                            CustomAlertDialog(
                                this,
                                message = string(R.string.label_has_subscription_tip),
                                btnRight = getString(com.ralrofen.common.R.string.label_ok),
                                btnRightTextColor = com.ralrofen.common.R.color.text_theme)
                                .show()
                        } else {
                            ToastUtils.textToast(error.message)
                        }
                        recordPaymentFailed()
                        dismissLoading()
                    }
                }, null))
        }
    }

    /**
     * The reported source is dialogFrom when set, otherwise openFrom. The product is found by the
     * purchase's first sku and may be null, in which case AppsFlyer and Facebook receive null
     * values. Facebook gets the amount converted from micros, so 12990000 becomes 12.99.
     */
    private fun recordPaymentSuccess(purchase: Purchase) {
        val params = hashMapOf<String, String>()
        if (paymentActivity == "PAYMENT_ACTIVITY_HAS_HALF_PRICE") {
            val fromDalog = if (dialogFrom.isNullOrEmpty()) openFrom else dialogFrom
            params["Key_Pay_50%_Successful_From"] = fromDalog!!
            params["Key_Pay_50%_Successful_Type"] = currentPaymentType
            AnalysisHelper.logEvent("Pay_Successful_50%", params)
        } else {
            val fromDalog = if (dialogFrom.isNullOrEmpty()) openFrom else dialogFrom
            params["Key_Page_Open_From"] = fromDalog!!
            params["Key_Pay_Successful_Type"] = currentPaymentType
            AnalysisHelper.logEvent("Pay_Successful" , params)
        }
        var purchaseProduct: SkuDetails? = null
        for (sku in skuDetails) {
            if (purchase.skus.size > 0 && sku.sku == purchase.skus[0]) {
                purchaseProduct = sku
            }
        }
        // purchase
        AppsFlyerLib.getInstance()
            .logEvent( this, AFInAppEventType.PURCHASE, mapOf(
                AFInAppEventParameterName.REVENUE to purchaseProduct?.price,
                AFInAppEventParameterName.CONTENT_TYPE to purchaseProduct?.type,
                AFInAppEventParameterName.CONTENT_ID to purchaseProduct?.sku,
                AFInAppEventParameterName.CURRENCY to purchaseProduct?.priceCurrencyCode
            ))

        FirebaseAnalytics.getInstance(this).logEvent("Pay_Successful", null)

        if (boolean(com.ralrofen.common.R.bool.need_facebook_ad)) {
            // facebook
            FbProvider.getInstance().service?.faceBookLogPurchase(
                purchaseProduct?.let { BigDecimal.valueOf(it.priceAmountMicros.toDouble() / 1000000) },
                purchaseProduct?.priceCurrencyCode
            )
        }
    }

    /**
     * Uses the same source choice as recordPaymentSuccess. Both branches log "Pay_Failure", and
     * only the half-price branch adds the chosen type.
     */
    private fun recordPaymentFailed() {
        val params = hashMapOf<String, String>()
        if (paymentActivity == "PAYMENT_ACTIVITY_HAS_HALF_PRICE") {
            val fromDalog = if (dialogFrom.isNullOrEmpty()) openFrom else dialogFrom
            params["Key_Pay_50%_Failure_From"] = fromDalog!!
            params["Key_Pay_50%_Failure_Type"] = currentPaymentType
            AnalysisHelper.logEvent("Pay_Failure", params)
        } else {
            val fromDalog = if (dialogFrom.isNullOrEmpty()) openFrom else dialogFrom
            params["Key_Page_Open_From"] = fromDalog!!
            AnalysisHelper.logEvent("Pay_Failure", params)
        }
    }

    /**
     * Keeps a second cancel dialog from opening while one is showing. It is set after show and
     * cleared by each dialog's dismiss listener.
     */
    private var isShowingCancelDialog = false
    private fun showCancelPaymentAlert(content: String) {
        if (!isFinishing) {
            if (!isShowingCancelDialog) {
                val storyList = SuccessStoryManager.getInstance().successStoryListLiveData.value
                // The success-story dialog is used only when the stored "key_pay_stay_test" value
                // is "true" (the default when unset) and success stories are already loaded.
                // Otherwise a plain alert shows the content chosen in onPurchasesUpdated.
                if ("true" == SharedPreferenceUtil.get("key_pay_stay_test", "true") && !storyList.isNullOrEmpty()) {
                    val params = hashMapOf<String, String>()
                    params["Key_Page_Open_From"] = openFrom
                    AnalysisHelper.logEvent("Upgrade_Still_Pay_Show_NEW", params)
                    // The first callback retries the purchase and marks the source. The second
                    // clears dialogFrom so analytics fall back to openFrom.
                    val dialog = PaymentStayDialog(this, {
                        stillPay()
                        AnalysisHelper.logEvent("Upgrade_Still_Pay_Continue_Touch_NEW")
                        dialogFrom = "Still_Pay_NEW"
                    }, {
                        dialogFrom = null
                    })
                    dialog.show()
                    dialog.setOnDismissListener {
                        isShowingCancelDialog = false
                    }
                } else {
                    val params = hashMapOf<String, String>()
                    params["Key_Page_Open_From"] = openFrom
                    AnalysisHelper.logEvent("Upgrade_Still_Pay_Show", params)
                    val dialog = CustomAlertDialog(
                        this, string(R.string.label_payment_cancel_title),
                        content,
                        btnRight = string(com.ralrofen.common.R.string.label_continue),
                        btnLeft = string(R.string.lable_not_now),
                        btnLeftTextColor = com.ralrofen.common.R.color.color_666666,
                        btnRightTextColor = com.ralrofen.common.R.color.text_theme,
                        btnLeftClick = {
                            dialogFrom = null
                        },
                        btnRightClick = {
                            AnalysisHelper.logEvent("Upgrade_Still_Pay_Continue_Touch")
                            dialogFrom = "Still_Pay"
                            stillPay()
                        },
                    )
                    dialog.show()
                    dialog.setOnDismissListener {
                        isShowingCancelDialog = false
                    }
                }
                isShowingCancelDialog = true
            }
        }
    }

    /**
     * Closes the billing connection and stops verification polling, but only if polling was ever
     * started.
     */
    override fun onDestroy() {
        super.onDestroy()
        billingClient?.endConnection()
        if (::subscribe.isInitialized) {
            subscribe.dispose()
        }
    }

    /**
     * 从价格文本中去掉金额和字母，取出货币符号
     */
    protected fun findUnit(source: String): String {
        // Example: "$4.99" becomes "$", and "US$1,234.50" loses "1,234.50" and then "US", giving
        // "$". Only ASCII letters are removed, so a symbol such as "€" stays.
        val regex = "\\d+,?\\d*\\.?\\d*".toRegex()
        var unit = source.replace(regex, "") //扣除金额后
        unit = unit.replace("[a-zA-Z]".toRegex(), "")
        return unit
    }
}
