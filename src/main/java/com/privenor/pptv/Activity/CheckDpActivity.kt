package com.privenor.pptv.Activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.privenor.pptv.R

/**
 * Shown by the splash when the DP check fails: the server's message, with no way on into the app.
 */
class CheckDpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_dp)
        findViewById<TextView>(R.id.txt_message).text = intent.getStringExtra("message")
    }
}
