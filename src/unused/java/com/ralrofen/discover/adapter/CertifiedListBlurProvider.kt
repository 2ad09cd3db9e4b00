/*
 * Binds a user list item by loading the avatar with rounded corners and toggling the certified
 * badge from a boolean resource; view type 5 separates it from other providers in the same
 * adapter.
 */
package com.ralrofen.discover.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralrofen.common.data.entity.ListUserEntity
import com.ralrofen.common.extend.load
import com.ralrofen.discover.R
import com.ralrofen.libs.extend.boolean
import com.ralrofen.libs.extend.dimen

class CertifiedListBlurProvider : BaseItemProvider<ListUserEntity>() {
    override val layoutId: Int
        get() = R.layout.item_certified_list_blur
    override val itemViewType: Int
        get() = 5

    override fun convert(helper: BaseViewHolder, item: ListUserEntity) {
        val header = helper.getView<ImageView>(R.id.ivHeader)
        header.load(
            item.avatar,
            roundCorner = true,
            radius = header.dimen(R.dimen.fillet_radius_browse)
        )
        // setGone hides the badge when the resource is true, so its visibility is fixed by
        // configuration, not by the item.
        helper.setGone(R.id.ivCertified, boolean(R.bool.browse_need_verified_list_by_gender))
    }
}
