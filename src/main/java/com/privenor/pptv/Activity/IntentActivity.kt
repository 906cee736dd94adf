/*
 * Turns the string extras of an incoming intent into a launch of MainActivity that carries the
 * same keys, then closes itself. All the work happens in onCreate: it reads the extras, converts
 * id and ep_id to Int, starts MainActivity and finishes.
 */
package com.privenor.pptv.Activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.privenor.pptv.Main.MainActivity
import com.privenor.pptv.R
import java.io.Serializable

class IntentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty "screen" value stays empty and is still forwarded, because only a null value
        // skips the launch.
        val screen = if(intent.getStringExtra("screen") != "") intent.getStringExtra("screen") else ""
        // An empty "id" becomes "0", but an absent one stays null and is not put on the new
        // intent.
        val id = if(intent.getStringExtra("id") != "") intent.getStringExtra("id") else "0"
        val ep_id = if(intent.getStringExtra("ep_id") != "") intent.getStringExtra("ep_id") else "0"
        val ref_id = if(intent.getStringExtra("ref_id") != "") intent.getStringExtra("ref_id") else ""
        val name = if(intent.getStringExtra("name") != "") intent.getStringExtra("name") else ""
        val category_slug = if(intent.getStringExtra("category_slug") != "") intent.getStringExtra("category_slug") else ""
        val slug = if(intent.getStringExtra("slug") != "") intent.getStringExtra("slug") else ""
        // When no "screen" extra was sent, nothing is launched and this activity just finishes.
        screen?.let {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("screen", screen)
            // toIntOrNull turns "42" into the Int 42; a non-numeric value such as "abc" gives a
            // null extra.
            id?.let { it2 -> intent.putExtra("id", it2.toIntOrNull() as Serializable?) }
            ep_id?.let { it2 -> intent.putExtra("ep_id", it2.toIntOrNull() as Serializable?) }
            // These string extras are forwarded unchanged and may be null.
            intent.putExtra("ref_id", ref_id)
            intent.putExtra("name", name)
            intent.putExtra("category_slug", category_slug)
            intent.putExtra("slug", slug)
            // Called after startActivity and finish so the fade applies to this hand-off to MainActivity.
            startActivity(intent)
            finish()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        } ?: finish()
    }
}
