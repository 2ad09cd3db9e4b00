/*
 * Fills in the purchase flow of BasePaymentActivity for this screen. The plan's SKU ids go to the
 * base, each product detail that comes back becomes a display row, and the finished list fills the
 * adapter. Tapping a row updates both currentSelectItem, which the continue button buys, and the
 * adapter's highlight.
 */
package com.ralrofen.payment.activity

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.ralrofen.common.data.entity.PaymentPlanEntity
import com.ralrofen.common.widget.dataLoad.DataLoadingView
import com.ralrofen.libs.extend.bind
import com.ralrofen.libs.extend.click
import com.ralrofen.libs.extend.gone
import com.ralrofen.payment.R
import com.ralrofen.payment.adapter.SkuAdapter
import com.ralrofen.payment.modle.SkuShowTextBean
import java.util.Locale

/**
 * The upgrade screen (route /payment/upgrade): the plan's products at the store's prices, one to
 * pick, and continue to buy it.
 */
class UpgradeActivity : BasePaymentActivity() {

    override val loadingView by bind<DataLoadingView>(R.id.loading_view)
    private val rvSku by bind<RecyclerView>(R.id.rv_sku)
    private val btnContinue by bind<TextView>(R.id.btn_continue)
    private val skuAdapter = SkuAdapter()

    override fun getLayoutId(): Int = R.layout.activity_upgrade

    override fun initView() {
        toolbar.left(com.ralrofen.common.R.drawable.icon_back).click { finish() }
        toolbar.center(getString(R.string.label_upgrade_title))
        rvSku.adapter = skuAdapter
        // currentSelectItem and the adapter's selected are set together, so the highlighted row is
        // the one that is bought.
        skuAdapter.setOnItemClickListener { _, _, position ->
            currentSelectItem = position
            skuAdapter.selected = position
        }
        btnContinue.click { toBuyGooglePlay(currentSelectItem) }
        super.initView()
    }

    override fun getSkus(paymentPlan: PaymentPlanEntity): List<String> {
        // Saves the plan and promo ids in the base class's fields before returning the SKU ids.
        planId = paymentPlan.planId
        promoId = paymentPlan.promoId
        return paymentPlan.skus
    }

    /** The products come in the plan's order, the order of months. */
    override fun onAddSku(details: SkuDetails, index: Int) {
        // An index past the end of months falls back to the first entry.
        val monthCount = if (index < months.size) months[index] else months[0]
        // priceAmountMicros is in millionths of the currency unit. For example, 59990000 micros
        // over 6 months is 59.99 / 6 = 9.998, printed as "10.00". Locale.US keeps the decimal
        // point a dot.
        val monthly = String.format(Locale.US, "%.2f", details.priceAmountMicros / 1000000f / monthCount)
        // The monthly text is prefixed with whatever findUnit takes from the store's formatted
        // price.
        skuShowList.add(
            SkuShowTextBean(
                details.sku,
                details.type == BillingClient.SkuType.SUBS,
                monthCount,
                details.price,
                findUnit(details.price) + monthly,
            )
        )
    }

    override fun initPayView(dataList: List<SkuShowTextBean>) {
        loadingView.gone()
        // The loading view is hidden before the rows are shown.
        skuAdapter.setList(dataList)
    }
}
