/*
 * Opens the player for a CompositionArgs: callers start the Intent built by intent, and onCreate
 * adds the fragment.
 */
package com.bridalor.naturephotoanimatedeffects

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bridalor.naturephotoanimatedeffects.model.CompositionArgs

/** Hosts one PlayerFragment, which gets the Intent's extras (the args' filename and fileUri) as its arguments. */
class PlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        // Only on first creation; after recreation the fragment manager restores the fragment
        // already added, and adding again would stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.player_container, PlayerFragment().apply { arguments = intent.extras })
                .commit()
        }
    }

    companion object {
        fun intent(context: Context, args: CompositionArgs): Intent =
            Intent(context, PlayerActivity::class.java).apply {
                // url, json and rawRes of the args are not carried.
                putExtra("fileUri", args.fileUri)
                putExtra("filename", args.filename)
            }
    }
}
