/*
 * Builds the exit dialog inside a DialogFragment, so the fragment manager owns its lifetime and
 * calls onCreateDialog again whenever it rebuilds the dialog.
 */
package com.google.firebase

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

/** Asks whether to leave the app; Yes finishes the activity. */
class cb0 : DialogFragment() {
    /**
     * requireActivity throws if the fragment is detached; the Yes listener calls it again at click
     * time rather than keeping the builder's activity.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity())
            .setMessage("Do you want to exit?")
            .setPositiveButton("Yes") { _, _ -> requireActivity().finish() }
            .setNegativeButton("No") { d, _ -> d.dismiss() }
            .create()
}
