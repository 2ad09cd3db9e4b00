/*
 * Customizes the JzvdStd player with its own layout and start-button handling: the button shows a
 * pause image while playing and a play image otherwise, and it hides on error. The replay text
 * appears only after playback completes.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.ralrofen.record_video.R

class ClearJzvdStd : JzvdStd {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The base class inflates this layout, and startButton and replayTextView are used below, so
     * the layout must provide the views the base binds to them.
     */
    override fun getLayoutId(): Int {
        return R.layout.layout_jzstd_clear
    }

    /**
     * Left empty, so the start button keeps the size the layout gives it.
     */
    override fun changeStartButtonSize(size: Int) {

    }

    override fun updateStartImage() {
        when (state) {
            Jzvd.STATE_PLAYING -> {
                startButton.visibility = View.VISIBLE
                startButton.setImageResource(com.ralrofen.common.R.drawable.pause)
                replayTextView.visibility = View.GONE
            }
            Jzvd.STATE_AUTO_COMPLETE -> {
                startButton.visibility = View.VISIBLE
                startButton.setImageResource(com.ralrofen.common.R.drawable.play)
                replayTextView.visibility = View.VISIBLE
            }
            Jzvd.STATE_ERROR -> {
                startButton.visibility = View.INVISIBLE
                replayTextView.visibility = View.GONE
            }
            else -> {
                // Visibility is not reset here, so a button hidden in STATE_ERROR stays hidden.
                startButton.setImageResource(com.ralrofen.common.R.drawable.play)
                replayTextView.visibility = View.GONE
            }
        }
    }

    /**
     * Empty, so the back action does nothing in this player.
     */
    override fun clickBack() {
    }
}
