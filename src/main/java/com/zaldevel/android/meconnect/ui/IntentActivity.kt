/*
 * Relays an incoming intent's extras to MainActivity and closes itself. It reads seven string
 * extras and copies them under the same keys into a new MainActivity intent. id and ep_id are
 * converted to integers with toIntOrNull on the way.
 */
package com.zaldevel.android.meconnect.ui

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import kotlin.text.toIntOrNull

class IntentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var screen = intent.getStringExtra("screen")
        var id = intent.getStringExtra("id")
        var epid = intent.getStringExtra("ep_id")
        var refid = intent.getStringExtra("ref_id")
        var name = intent.getStringExtra("name")
        var cateSlug = intent.getStringExtra("category_slug")
        var slug = intent.getStringExtra("slug")
        screen = if (screen != "") intent.getStringExtra("screen") else ""
        // An empty id or ep_id becomes "0", so it later converts to 0. Empty text in the other
        // extras stays empty, and a missing extra stays null.
        id = if (id != "") intent.getStringExtra("id") else "0"
        epid = if (epid != "") intent.getStringExtra("ep_id") else "0"
        refid = if (refid != "") intent.getStringExtra("ref_id") else ""
        name = if (name != "") intent.getStringExtra("name") else ""
        cateSlug = if (cateSlug != "") intent.getStringExtra("category_slug") else ""
        slug = if (slug != "") intent.getStringExtra("slug") else ""
        // Without a screen extra nothing is started and this activity just finishes.
        if (screen != null) {
            // An empty screen extra is not null, so MainActivity is still started, with screen set
            // to empty.
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("screen", screen)
            // A missing id or ep_id is left out. Non-numeric text such as "12a" gives null from
            // toIntOrNull.
            if(id != null) intent.putExtra("id", id.toIntOrNull())
            if(epid != null) intent.putExtra("ep_id", epid.toIntOrNull())
            intent.putExtra("ref_id", refid)
            intent.putExtra("name", name)
            intent.putExtra("category_slug", cateSlug)
            intent.putExtra("slug", slug)
            // Called after startActivity and finish, so the fade applies to this hand-off.
            startActivity(intent)
            finish()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        } else {
            finish()
        }

    }

}
