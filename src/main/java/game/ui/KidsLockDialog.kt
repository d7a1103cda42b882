/*
 * Shows a number puzzle dialog. onCreate binds the views, writes two random operands with a "?"
 * result, gives each number button a ResultClickListener carrying its index, and gives the close
 * icon a ClickDispatcher with code 0. Every cancel listener is wrapped in DismissCancelListener,
 * show goes through ImmersiveModeHelper, and dismiss clears the animator listeners and releases
 * the click sound.
 */
package game.ui

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import kr.co.sysavan.ssgamelib.R
import schedule.ImmersiveModeHelper
import java.util.Random

class KidsLockDialog(
    _context: Activity,
    val onCorrect: () -> Unit,
    val onWrong: () -> Unit
) : AppCompatDialog(_context, 0){
    val activityContext: Context = _context
    val click = MediaPlayer.create(context, R.raw.button)
    val random = Random()
    lateinit var mRoot: LinearLayout
    lateinit var leftOpText: TextView
    lateinit var rightOpText: TextView
    lateinit var resultText: TextView

    val collectOptions by lazy(NumberButtonsProvider(this))

    val wrongAnimator: ObjectAnimator by lazy(ShakeAnimatorFactory(this))

    init {
        // This goes through the override below, so a DismissCancelListener is installed even if no
        // caller ever sets a listener.
        setOnCancelListener(null)
    }

    override fun dismiss() {
        // Reading wrongAnimator here creates it if it was never used, just before its listeners
        // are cleared.
        wrongAnimator.removeAllListeners()
        // Each dialog is shown once: its click sound's player goes with it.
        click?.release()
        super.dismiss()
    }

    fun collectFormula() {
        val n1 = random.nextInt(8) + 1
        // nextInt(9 - n1) gives 0 to 8 - n1, so n1 + n2 stays within 1 to 8. For n1 = 8 the only
        // choice is n2 = 0.
        val n2 = random.nextInt(9 - n1)
        leftOpText.text = n1.toString()
        rightOpText.text = n2.toString()
        resultText.text = "?"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        delegate.requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_kidslock)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mRoot = findViewById<LinearLayout>(R.id.root)!!
        leftOpText = findViewById<TextView>(R.id.operand_left)!!
        rightOpText = findViewById<TextView>(R.id.operand_right)!!
        resultText = findViewById<TextView>(R.id.result)!!
        collectFormula()
        collectOptions.forEachIndexed { index, textView ->
            textView.setOnClickListener(ResultClickListener(this, index))
            textView.isSoundEffectsEnabled = false
        }
        findViewById<ImageView>(R.id.close)!!.run {
            val parent = parent as View
            // Posted to the parent's queue, so it runs later rather than inside onCreate.
            parent.post(TouchAreaExpander(this, parent))
            setOnClickListener(ClickDispatcher(0, this@KidsLockDialog))
        }
        setCanceledOnTouchOutside(false)
    }

    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        super.setOnCancelListener(DismissCancelListener(this, listener))
    }

    override fun show() {
        // The as? cast gets the Activity passed to the constructor, and super.show() is handed to
        // the helper as a block for it to run.
        ImmersiveModeHelper.applyImmersive(this, activityContext as? Activity) {
            super.show()
        }
    }
}
