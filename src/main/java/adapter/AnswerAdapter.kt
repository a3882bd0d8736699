/*
 * Binds each answer into a row inflated from answer_item. When the row is an
 * ImageTextSingleChoiceItem, it sets the label text and then either shows the answer's image or
 * hides it. The image size depends on whether the answer also has text. Rows are recycled through
 * convertView, so each branch sets visibility and size again to clear what an earlier answer left
 * behind. The image is loaded through getAppComponent.
 */
package adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import app.util.getAppComponent
import dalvinex.anonymous.chat.R
import dalvinex.anonymous.chat.backend.model.Answer
import dalvinex.anonymous.chat.utils.AppGlobals
import dalvinex.anonymous.chat.view.ImageTextSingleChoiceItem

class AnswerAdapter(
    context: Context,
) : ArrayAdapter<Answer>(
    context,
    R.layout.answer_item,
    R.id.item_text
) {

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Reuses the recycled row if there is one; otherwise inflates a new row without attaching
        // it, because the list attaches the returned view itself.
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context)
                .inflate(
                    R.layout.answer_item,
                    parent,
                    false
                )
        }
        val item = getItem(position)
        if (view != null) {
            // Rows of any other view type are returned without any answer data bound to them.
            if (view is ImageTextSingleChoiceItem) {
                view.textItem.text = item?.value
                // A null item or a null or empty imageUrl counts as having no image.
                if (!TextUtils.isEmpty(item?.imageUrl)) {
                    view.imageItem.visibility = View.VISIBLE
                    // Answers without text get a larger image
                    if (TextUtils.isEmpty(item?.value)) {
                        view.imageItem.layoutParams.width = AppGlobals.appContext.resources
                            .getDimension(R.dimen.answer_large_icon_width)
                            .toInt()
                        view.imageItem.layoutParams.height = AppGlobals.appContext.resources
                            .getDimension(R.dimen.answer_large_icon_height)
                            .toInt()
                    } else {
                        // With text beside it, the image is a square that uses one dimension for
                        // both width and height.
                        view.imageItem.layoutParams.width = AppGlobals.appContext.resources
                            .getDimension(R.dimen.answer_small_icon_size)
                            .toInt()
                        view.imageItem.layoutParams.height = AppGlobals.appContext.resources
                            .getDimension(R.dimen.answer_small_icon_size)
                            .toInt()
                    }
                    view.imageItem.getAppComponent()
                        .load(item?.imageUrl)
                        .into(view.imageItem)
                } else {
                    // GONE rather than INVISIBLE, so a recycled row shows no stale image and the
                    // image takes no space.
                    view.imageItem.visibility = View.GONE
                }
            }
        }
        return view!!
    }
}
