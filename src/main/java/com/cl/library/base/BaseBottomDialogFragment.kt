/*
 * Keeps the base fragment's layout and init hooks, but hosts them in a BottomSheetDialog that uses
 * the fragment's theme.
 */
package com.cl.library.base

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A BaseDialogFragment shown as a bottom sheet.
 */
abstract class BaseBottomDialogFragment : BaseDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }
}
