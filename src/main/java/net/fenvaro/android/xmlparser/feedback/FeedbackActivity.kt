/*
 * Applies the ui_mode extra as the local night mode before super.onCreate, defaulting to following
 * the system when it is absent. The send button trims the message. An empty message shows a toast;
 * any other message goes to send. send appends the device manufacturer, model and Android release,
 * then offers a message/rfc822 ACTION_SEND through a chooser and finishes once the chooser starts.
 * When no activity takes the intent, a toast shows and the form stays open with the text.
 */
package net.fenvaro.android.xmlparser.feedback

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import collage.photocollage.editor.collagemaker.R

/**
 * The feedback form: the user writes a message and sends it with a mail app. The extra ui_mode is
 * AppCompat's night mode for this screen (1 light, 2 dark).
 */
class FeedbackActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val uiMode = intent.getIntExtra(EXTRA_UI_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        // This must come before super.onCreate so that the first inflation already uses the chosen
        // mode.
        delegate.localNightMode = uiMode
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<android.view.View>(R.id.feedback_back).setOnClickListener { finish() }
        val message = findViewById<EditText>(R.id.feedback_message)
        findViewById<Button>(R.id.feedback_send).setOnClickListener {
            // Trimming makes a message of only spaces or new lines count as empty.
            val text = message.text.toString().trim()
            if (text.isEmpty()) {
                Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show()
            } else {
                send(text)
            }
        }
    }

    private fun send(text: String) {
        // E.g. "Hello" becomes "Hello", a blank line, then "<manufacturer> <model>, Android
        // <release>".
        val body = text + "\n\n" + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
        // The type message/rfc822 narrows the chooser to apps that take mail.
        val intent = Intent(Intent.ACTION_SEND)
            .setType("message/rfc822")
            .putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject, getString(R.string.app_name)))
            .putExtra(Intent.EXTRA_TEXT, body)
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.feedback_send)))
            // The form closes as soon as the chooser starts, so the typed text is not kept if the
            // user backs out of the mail app.
            finish()
        } catch (e: ActivityNotFoundException) {
            // The activity does not finish here, so the message stays in the field.
            Toast.makeText(this, R.string.feedback_no_mail_app, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        const val EXTRA_UI_MODE = "ui_mode"
    }
}
