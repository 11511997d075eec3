/*
 * Shows activity_main and makes its jump_setting button open the settings screen through an
 * implicit intent restricted to this app's package.
 */
package com.oplus.remotecontrol

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_main)
        initView()
    }

    private fun initView(){
        findViewById<Button>(R.id.jump_setting)?.setOnClickListener {
            Log.d("MainActivity","jump_setting")
            // setPackage keeps resolution inside this package; if nothing here handles the action,
            // startActivity throws ActivityNotFoundException.
            val in2 = Intent()
            in2.setAction("oplus.action.remotecontrol.setting")
            in2.setPackage(packageName)
            in2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(in2)
        }
    }


}
