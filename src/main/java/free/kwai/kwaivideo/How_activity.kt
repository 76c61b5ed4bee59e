/*
 * Shows a static screen whose single button opens Start_Activity; the button is looked up by id in
 * activity_how_activity and given a click listener once, in onCreate.
 */
package free.kwai.kwaivideo

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

class How_activity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_how_activity)
        findViewById<Button>(R.id.go).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Uses a plain intent with no flags, and this activity is not finished, so going
                // back from Start_Activity returns here.
                val go = Intent(this@How_activity, Start_Activity::class.java)
                startActivity(go)
            }
        })

    }
}
