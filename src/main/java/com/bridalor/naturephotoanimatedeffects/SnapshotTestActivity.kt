/*
 * Shows the name of the snapshot being recorded and counts the recordings. recordSnapshot posts
 * its work to the counter view's message queue, so both labels change later on the UI thread, not
 * at the time of the call.
 */
package com.bridalor.naturephotoanimatedeffects

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class SnapshotTestActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_snapshot_tests)
    }

    fun recordSnapshot(snapshotName: String, snapshotVariant: String) {
        findViewById<TextView>(R.id.counterTextView).post {
            findViewById<TextView>(R.id.statusTextView).text =
                    if (snapshotVariant == "default") snapshotName else "$snapshotName - $snapshotVariant"
            val currentCount = findViewById<TextView>(R.id.counterTextView).text.toString()
            // The counter text must already hold an integer, or toInt throws.
            findViewById<TextView>(R.id.counterTextView).text = (currentCount.toInt() + 1).toString()
        }
    }
}
