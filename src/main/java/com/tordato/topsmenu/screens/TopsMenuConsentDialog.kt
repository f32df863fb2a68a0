/*
 * Shows the consent dialog built by TopsMenuResource, reading its title, HTML message, button text
 * and privacy policy marker from the fragment arguments. The link spans in the message are
 * replaced so that only a click on the privacy policy link reaches the host. Every way of closing
 * the dialog is reported through Listener.dismissedDialog, and the host activity must implement
 * Listener.
 */
package com.tordato.topsmenu.screens

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

import com.tordato.radios.ar.R
import com.tordato.topsmenu.databinding.DialogTopsMenuConsentBinding

internal class TopsMenuConsentDialog : DialogFragment() {
    internal interface Listener {
        fun dismissedDialog()
        fun clickedShowPrivacyPolicy()
    }

    private var listener: Listener? = null
    private lateinit var binding: DialogTopsMenuConsentBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the attaching context does not implement Listener.
        listener = context as Listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar)
        // Back presses and outside touches cancel the dialog, and a cancel also passes through
        // onDismiss.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.window?.setBackgroundDrawableResource(R.drawable.dialog_rounded_background)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogTopsMenuConsentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener!!.dismissedDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val title = args.getString("topsmenu.dialog.title")
        // The message is required, while the title, button text and URL may be null.
        val message = args.getString("topsmenu.dialog.message")!!
        val continueText = args.getString("topsmenu.dialog.continue")
        val privacyPolicyUrl = args.getString("topsmenu.dialog.privacy_policy_url")

        binding.title.text = title;

        // Both branches produce a Spanned whose anchor tags become URLSpans, which the loop below
        // rewrites.
        binding.message.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(message)
        }

        binding.btnContinue.text = continueText

        // Make the text clickable
        val onUrlClicked: (String) -> Unit = { url ->
            if (url == privacyPolicyUrl) {
                listener?.clickedShowPrivacyPolicy()
            }
        }
        // Copies the parsed text into an editable builder so the spans can be swapped in place.
        // Each ClickableSpan keeps the range of the span it replaces.
        val builder = SpannableStringBuilder.valueOf(binding.message.text)
        val spans = builder.getSpans(0, builder.length, URLSpan::class.java)
        for (span in spans) {
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onUrlClicked(span.url)
                }
            }, builder.getSpanStart(span), builder.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.removeSpan(span)
        }
        binding.message.text = builder
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        binding.message.movementMethod = LinkMovementMethod.getInstance()

        binding.btnContinue.setOnClickListener {
            // Dismissing reaches onDismiss, so the host learns of it the same way as a cancel.
            dismiss()
        }
    }
}
