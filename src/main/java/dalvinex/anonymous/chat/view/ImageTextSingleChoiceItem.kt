/*
 * A row that combines an image with a checkable label and implements Checkable, so list choice
 * modes can mark it. The checked state lives only in the label: isChecked, setChecked and toggle
 * all forward to it.
 */
package dalvinex.anonymous.chat.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Checkable
import android.widget.CheckedTextView
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import app.databinding.OptionBinding

class ImageTextSingleChoiceItem
    constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayoutCompat(context, attrs, 0),
        Checkable {

    val binding: OptionBinding

    val textItem: CheckedTextView

    val imageItem: ImageView

    init {
        val inflater = LayoutInflater.from(context)
        // Inflates the option layout attached to this view, so its children become children of
        // this layout.
        binding = OptionBinding.inflate(
            inflater,
            this,
            true
        )
        textItem = binding.optionLabel
        imageItem = binding.icon
    }

    override fun isChecked(): Boolean {
        return textItem.isChecked
    }

    override fun setChecked(checked: Boolean) {
        textItem.isChecked = checked
    }

    override fun toggle() {
        textItem.toggle()
    }
}
