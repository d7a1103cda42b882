/*
 * Shows Android alert dialogs for the game and hands the user's answer back to native code.
 * Callers add button labels with addBtn, then call showMsgBox or showMsgInputBox, and the dialog
 * is built in a coroutine on the Cocos2dx activity's scope. Answers go through
 * msgBoxMessageInternal, which runs the native callback on SharedGLQueue and clears the guard
 * against duplicate boxes. Button labels and that guard live in this object and are shared by
 * every dialog.
 */
package kr.co.sysavan

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kr.co.sysavan.sscore.ActivityTracker
import kr.co.sysavan.sscore.SSAppHolder
import kr.co.sysavan.ssgamelib.R
import kr.co.sysavan.ssgamelib.SharedGLQueue
import org.cocos2dx.lib.Cocos2dxActivity
import scope.ScopeProvider
import java.util.ArrayList
import java.util.Locale

@SuppressLint("StaticFieldLeak")
object SSGameMsgBox {
    /**
     * Labels are kept in order, and they carry over to the next dialog until reset replaces the
     * list.
     */
    private var arrBtns = ArrayList<String>()
    /**
     * Holds the key of the last box requested, in the form title_msg_count; a request with the
     * same key is ignored until a result clears it.
     */
    private var prevData: String? = ""

    @JvmStatic
    fun addBtn(btn: String) {
        arrBtns.add(btn)
    }

    /**
     * This is null when no Cocos2dxActivity exists, and then showInternal launches nothing and
     * returns null.
     */
    private val mainScope: CoroutineScope?
        get() {
            val activity: Cocos2dxActivity? = Cocos2dxActivity.getActivity()
            return if (activity != null) ScopeProvider.scopeOf(activity) else null
        }

    @JvmStatic
    fun msgBoxMessageInternal(type: String, id: Int, btnId: Int, input: String?) {
        // The native callback and the guard reset are deferred to SharedGLQueue instead of running
        // on the caller's thread.
        SharedGLQueue.enqueue {
            if (type == "inputbox") {
                onSSGameMsgInputBoxResult(id, btnId, input)
            } else {
                onSSGameMsgBoxResult(id, btnId)
            }
            // Clearing the guard lets an identical box be shown again once this one has been
            // answered.
            prevData = ""
        }
    }

    @JvmStatic
    external fun onSSGameMsgBoxResult(id: Int, btnId: Int)

    @JvmStatic
    external fun onSSGameMsgInputBoxResult(id: Int, btnId: Int, input: String?)

    @JvmStatic
    fun reset() {
        arrBtns = ArrayList<String>()
    }

    @JvmStatic
    fun showInternal(title: String, msg: String, type: String, id: Int): Job? {
        val scope = mainScope
        return scope?.launch {
            val activity: Activity = ActivityTracker.getCurrentActivity()
            val builder = AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)

            var inputText: EditText? = null
            if (type == "inputbox") {
                val inflater = SSAppHolder.sharedApplication.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater
                val dialogView = inflater.inflate(R.layout.msginputbox, null)
                builder.setView(dialogView)
                inputText = dialogView.findViewById<View>(R.id.editTextDialogUserInput) as EditText
            }

            // A cancelled dialog reports through CancelListener with the same type, id and input
            // field.
            builder.setOnCancelListener(CancelListener(type, id, inputText))

            // Only one to three labels produce buttons; with zero or more than three, the dialog
            // gets no buttons. The second label is the negative button with two labels but the
            // neutral button with three.
            when (arrBtns.size) {
                1 -> {
                    builder.setPositiveButton(
                        arrBtns.get(0),
                        SingleButtonListener(type, id, inputText)
                    )
                }
                2 -> {
                    val listener = TwoButtonListener(type, id, inputText)
                    builder.setPositiveButton(arrBtns.get(0), listener)
                    builder.setNegativeButton(arrBtns.get(1), listener)
                }
                3 -> {
                    val listener = ThreeButtonListener(type, id, inputText)
                    builder.setPositiveButton(arrBtns.get(0), listener)
                    builder.setNeutralButton(arrBtns.get(1), listener)
                    builder.setNegativeButton(arrBtns.get(2), listener)
                }
            }

            builder.show()
        }
    }

    @JvmStatic
    fun showMsgBox(title: String, msg: String, id: Int, iCount: Int) {
        val prev = prevData
        // For example, title "A", msg "B" and iCount 2 give "A_B_2", and a second identical call
        // before a result arrives returns early.
        prevData = String.format(Locale.US, "%s_%s_%d", title, msg, iCount)
        if (prevData?.equals(prev) == true) {
            return
        }

        showInternal(title, msg, "msgbox", id)
    }

    @JvmStatic
    fun showMsgInputBox(title: String, msg: String, id: Int, iCount: Int) {
        val prev = prevData
        // This guard is shared with showMsgBox, so a message box and an input box with the same
        // title, message and count also count as duplicates.
        prevData = String.format(Locale.US, "%s_%s_%d", title, msg, iCount)
        if (prevData?.equals(prev) == true) {
            return
        }

        showInternal(title, msg, "inputbox", id)
    }
}
