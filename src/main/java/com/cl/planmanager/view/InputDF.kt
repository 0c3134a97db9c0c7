/*
 * A bottom-sheet dialog for editing a short text, which passes the trimmed result to a ContentCall
 * along with the type tag it was built with. onCreate wires up the inflated layout: a live
 * trimmed-length counter, a keyboard send action, a submit button, a cancel button and a keyboard
 * listener. The initial content is placed with the cursor at its end, and focus is requested.
 * onStart sets the content view and clears the sheet's background.
 */
package com.cl.planmanager.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.cl.library.utils.SoftKeyBoardListener
import com.cl.planmanager.R
import com.google.android.material.bottomsheet.BottomSheetDialog

class InputDF(val mCon: Context, val content: String?, val call: ContentCall? = null, val type: Int = 0) : BottomSheetDialog(mCon, R.style.BottomSheetEdit) {
    /**
     * Inflated lazily, so onStart and onCreate work on the same view instance; it has no parent at
     * inflation, so it gets its layout params from setContentView.
     */
    val popupWindow_view: View by lazy { layoutInflater.inflate(R.layout.df_content_input, null, false) }

    override fun onStart() {
        super.onStart()
        setContentView(popupWindow_view)
        // Makes the sheet's own container transparent, so only the background of the inflated
        // layout shows.
        window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val etComment = popupWindow_view.findViewById<EditText>(R.id.et_comment)
        val tvCount = popupWindow_view.findViewById<TextView>(com.time.manage.R.id.tv_count)
        val tvSubmit = popupWindow_view.findViewById<TextView>(R.id.tv_submit)
        popupWindow_view.findViewById<TextView>(com.time.manage.R.id.tv_cancel).setOnClickListener { dismiss() }
        etComment?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The counter shows the trimmed length against 30, so "  hi " displays 2/30; it
                // only displays the count and does not limit input.
                tvCount.text = "${s.toString().trim().length}/30"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        etComment?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    // The send key reports the text but leaves the dialog open, whereas the submit
                    // button below also dismisses it.
                    EditorInfo.IME_ACTION_SEND -> {
                        call?.contentCall(type,etComment.text.toString().trim())
                        return true
                    }
                }
                return false
            }


        })
        SoftKeyBoardListener.setListener(etComment, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
            }

            // Hiding the keyboard closes the sheet, so the sheet stays open only while the
            // keyboard is up.
            override fun keyBoardHide(height: Int) {
                dismiss()
            }
        })
        tvSubmit.setOnClickListener {
            call?.contentCall(type,etComment.text.toString().trim())
            dismiss()
        }
        etComment.setText(content)
        // If content is null, the field is empty and the cursor goes to position 0.
        etComment.setSelection(content?.length?:0)
        etComment.isFocusable = true
        etComment.isFocusableInTouchMode = true
        etComment.requestFocus()
    }


    interface ContentCall {
        fun contentCall(type:Int,content: String)
    }

}
