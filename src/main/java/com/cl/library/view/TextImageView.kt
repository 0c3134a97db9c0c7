/*
 * An AppCompatTextView with only the two-argument constructor that XML inflation uses, adding no
 * behaviour.
 */
package com.cl.library.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class TextImageView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)
