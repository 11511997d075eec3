/*
 * Renders a summary card for files being dragged: from a DragMessage it shows the first item's
 * name, its formatted size and date, and its icon, plus a count badge and stacked shadow views.
 * The layout is inflated into this ConstraintLayout once in init, which caches the child views.
 * setFileMessage can then be called any number of times to refresh them. The item count decides
 * which of three badge TextViews is shown and how many shadows appear behind the first item.
 */
package com.oplus.remotecontrol.feature.desktop.drop.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.oplus.remotecontrol.core.common.log.LogUtils
import com.oplus.remotecontrol.feature.filetransfer.R
import com.oplus.remotecontrol.feature.filetransfer.receivefile.DragMessage
import com.oplus.remotecontrol.feature.filetransfer.utils.FileTransUtil

class DragFileMovingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * SIZE_ values are the bounds of the count ranges in setFileMessage. The ranges 1, 2, 3–9,
     * 10–99 and 100 upward each select a different badge and shadow layout.
     */
    companion object {
        private const val TAG = "DragFileMovingView"

        private const val SIZE_1 = 1
        private const val SIZE_2 = 2
        private const val SIZE_3 = 3
        private const val SIZE_10 = 10
        private const val SIZE_9 = 9
        private const val SIZE_99 = 99
    }

    /**
     * These child views are filled in init. They are nullable because findViewById returns null
     * when an id is absent from the inflated layout, and every later access uses ?. so a missing
     * view is skipped.
     */
    private var fileIcon: ImageView? = null
    private var fileName: TextView? = null
    private var fileSize: TextView? = null
    private var secondShadowView: View? = null
    private var thirdShadowView: View? = null
    private var dragFileNumTv: TextView? = null
    private var dragFileNumTv2: TextView? = null
    private var dragFileNumTv3: TextView? = null

    init {
        LogUtils.d(TAG, "DragFileMovingView create")
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as? LayoutInflater)?.inflate(
            R.layout.drag_file_moving_view, this
        )
        // These lookups must come after the inflate call, because the ids exist only once the
        // layout has been added as children of this view.
        fileIcon = findViewById(R.id.file_icon)
        fileName = findViewById(R.id.file_name)
        fileSize = findViewById(R.id.file_size)
        secondShadowView = findViewById(R.id.second_drag_file_img)
        thirdShadowView = findViewById(R.id.third_drag_file_img)
        dragFileNumTv = findViewById(R.id.drag_file_num_1)
        dragFileNumTv2 = findViewById(R.id.drag_file_num_2)
        dragFileNumTv3 = findViewById(R.id.drag_file_num_3)
    }

    // Keeps only the text before the first space (e.g. the date of "date time").
    private fun removeFirstPart(s: String): String {
        val parts = s.split(" ")
        return if (parts.isNotEmpty()) parts[0] else s
    }

    @SuppressLint("SetTextI18n")
    fun setFileMessage(dragMessage: DragMessage) {
        LogUtils.d(TAG, "dragMessage $dragMessage")
        val dragNum = dragMessage.dragNum
        val isFile = dragMessage.firstIsFile
        // A creation time with a date and time separated by a space keeps only the date part,
        // which then fills the size line as "<size> | <date>".
        val time = removeFirstPart(dragMessage.firstFileCreateTime)
        val sizeStr = FileTransUtil.formatFileSize(dragMessage.firstFileSize)
        LogUtils.d(TAG, "sizeStr $sizeStr")
        fileName?.text = dragMessage.firstFileName
        fileSize?.text = "$sizeStr | $time"
        // Files get an icon chosen by FileTransUtil from the first name, while folders use the
        // fixed folder drawable.
        if (isFile) {
            fileIcon?.setImageResource(FileTransUtil.getIconResource(dragMessage.firstFileName))
        } else {
            fileIcon?.setImageResource(R.drawable.folder)
        }

        // There is no else branch, so a dragNum of zero or below matches nothing and the badges
        // and shadows keep whatever state a previous call left.
        when (dragNum) {
            // A single item shows no shadows; INVISIBLE rather than GONE keeps their space in the
            // layout.
            SIZE_1 -> {
                dragFileNumTv?.text = dragNum.toString()
                dragFileNumTv?.visibility = View.VISIBLE
                dragFileNumTv2?.visibility = View.GONE
                dragFileNumTv3?.visibility = View.GONE
                secondShadowView?.visibility = View.INVISIBLE
                thirdShadowView?.visibility = View.INVISIBLE
            }

            // Two items show one shadow; the third shadow is GONE, so it takes no layout space.
            SIZE_2 -> {
                dragFileNumTv?.text = dragNum.toString()
                dragFileNumTv?.visibility = View.VISIBLE
                dragFileNumTv2?.visibility = View.GONE
                dragFileNumTv3?.visibility = View.GONE
                secondShadowView?.visibility = View.VISIBLE
                thirdShadowView?.visibility = View.GONE
            }

            in SIZE_3..SIZE_9 -> {
                dragFileNumTv?.text = dragNum.toString()
                dragFileNumTv?.visibility = View.VISIBLE
                dragFileNumTv2?.visibility = View.GONE
                dragFileNumTv3?.visibility = View.GONE
                secondShadowView?.visibility = View.VISIBLE
                thirdShadowView?.visibility = View.VISIBLE
            }

            in SIZE_10..SIZE_99 -> {
                dragFileNumTv2?.text = dragNum.toString()
                dragFileNumTv?.visibility = View.GONE
                dragFileNumTv2?.visibility = View.VISIBLE
                dragFileNumTv3?.visibility = View.GONE
                secondShadowView?.visibility = View.VISIBLE
                thirdShadowView?.visibility = View.VISIBLE
            }

            in (SIZE_99 + 1)..Int.MAX_VALUE -> {
                dragFileNumTv3?.text = dragNum.toString()
                dragFileNumTv?.visibility = View.GONE
                dragFileNumTv2?.visibility = View.GONE
                dragFileNumTv3?.visibility = View.VISIBLE
                secondShadowView?.visibility = View.VISIBLE
                thirdShadowView?.visibility = View.VISIBLE
            }
        }
    }
}
