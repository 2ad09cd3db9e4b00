/*
 * Binds each sort option in a certified filter list: the row shows the option's key, and its icons
 * depend on whether the current user is gold. Gold users see the normal icon, plus a check on the
 * option whose key matches currentSortTypeEntity. Everyone else sees only a lock. The adapter
 * starts with a null data list. Reassigning currentSortTypeEntity only affects rows bound after
 * the change.
 */
package com.ralrofen.discover.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.FilterSortTypeEntity
import com.ralrofen.common.manager.UserManager
import com.ralrofen.discover.R
import com.ralrofen.libs.extend.gone
import com.ralrofen.libs.extend.visible

class CertifiedFilterSortAdapter(var currentSortTypeEntity: FilterSortTypeEntity) :
    BaseQuickAdapter<FilterSortTypeEntity, BaseViewHolder>(R.layout.item_ceritified_filter_sort, null) {

    override fun convert(helper: BaseViewHolder, item: FilterSortTypeEntity) {
        helper.getView<TextView>(R.id.tvSort).text = item.key
        val ivChoice = helper.getView<ImageView>(R.id.ivChoice)
        val ivNormal = helper.getView<ImageView>(R.id.ivNormal)
        val ivLock = helper.getView<ImageView>(R.id.ivLock)
        // `== true` treats a missing user or a null flag as not gold, so those users get the
        // locked layout.
        if(UserManager.getInstance().user?.isGold == true){
            ivNormal.visible()
            ivLock.gone()
            // The selection is matched by key rather than by object identity, so a different
            // entity carrying the same key still shows as chosen.
            if (currentSortTypeEntity.key == item.key) {
                ivChoice.visible()
            }else{
                ivChoice.gone()
            }
        }else{
            // The check is cleared here too, because a recycled holder may still show a check from
            // an earlier gold bind.
            ivChoice.gone()
            ivNormal.gone()
            ivLock.visible()
        }
    }
}
