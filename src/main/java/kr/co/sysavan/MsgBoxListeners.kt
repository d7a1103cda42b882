package kr.co.sysavan

import android.content.DialogInterface
import android.widget.EditText

/**
 * Listeners of SSGameMsgBox's dialog. Each reports the box's result with the number of the chosen
 * button in the order the game added it (0, 1, 2); cancelling the box reports -1. An input box also
 * reports the typed text.
 */
private fun report(type: String, id: Int, btnId: Int, input: EditText?) =
    SSGameMsgBox.msgBoxMessageInternal(type, id, btnId, input?.text?.toString())

class CancelListener(private val type: String, private val id: Int, private val input: EditText?) :
    DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = report(type, id, -1, input)
}

class SingleButtonListener(private val type: String, private val id: Int, private val input: EditText?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = report(type, id, 0, input)
}

class TwoButtonListener(private val type: String, private val id: Int, private val input: EditText?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) =
        report(type, id, if (which == DialogInterface.BUTTON_POSITIVE) 0 else 1, input)
}

class ThreeButtonListener(private val type: String, private val id: Int, private val input: EditText?) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = report(
        type, id,
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> 0
            DialogInterface.BUTTON_NEUTRAL -> 1
            else -> 2
        },
        input
    )
}
