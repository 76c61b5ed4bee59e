/*
 * Runs the main screen of a video-download app. It takes a video link from a share intent, the
 * clipboard or a text field, posts it with a watermark choice to a backend, and hands the link the
 * backend returns to the system DownloadManager. The share and paste paths run extractUrl and send
 * the request straight away when the auto-download switch is on, while the download button sends
 * the field text as typed. Every response or error restores the download button, and each finished
 * download brings a toast, a count kept in the "STATUS" preferences and, until rating is turned
 * off, a rate dialog. The two switches are read from those preferences by loadData and written
 * back by saveData, while native and interstitial ads load alongside.
 */
package free.kwai.kwaivideo

import android.Manifest
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.formats.UnifiedNativeAd
import java.io.File
import java.util.Random
import org.json.JSONObject

/**
 * Holds the ad objects, the clipboard handle and the receiver flag for the activity's lifetime,
 * and onDestroy releases the native ad and the receiver.
 */
class Start_Activity : AppCompatActivity() {
    lateinit var mAdView: AdView
    /**
     * Created in onCreate before any click listener can use it. The videos button reuses this one
     * instance and reloads it after each close.
     */
    private lateinit var mInterstitialAd: InterstitialAd
    @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
    private var myClipboard: ClipboardManager? = null
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so a result
     * with any other code is ignored.
     */
    private val STORAGE_PERMISSION_CODE = 1000
    // onComplete is registered once, with the first download, and unregistered in onDestroy.
    private var receiving = false
    // The native ad shown now, destroyed when another replaces it or the activity is destroyed.
    private var nativeAd: UnifiedNativeAd? = null
    // The backend that the three requests below go to; the "kwai.backend" system property points it elsewhere.
    private val backendUrl: String
        get() = System.getProperty("kwai.backend", "https://video-backend.example/kwai.php")
    // One request queue, kept for the whole app as Volley advises, serves the three requests below.
    private val requestQueue: RequestQueue
        get() = sharedQueue ?: Volley.newRequestQueue(applicationContext).also { sharedQueue = it }

    /**
     * These four parts are joined in onCreate and compared with the running package name.
     */
    val v1 = "fre"
    val v2 = "e.kw"
    val v3 = "ai.kwaivide"
    val v4 = "o"
    /**
     * Order matters here: the layout is set before any findViewById, and loadData sets the
     * switches before their listeners are attached, so restoring them does not call saveData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start)
        val realPackage=this.packageName.equals("$v1$v2$v3$v4")
        // If the package name differs from the joined parts, onCreate throws at once, before ads,
        // switches or listeners are set up.
        if (!realPackage){
            throw NullPointerException()
        }
        loadData()
        MobileAds.initialize(this)
        // The ad unit id comes from a string resource, and the callback below runs once for each
        // native ad that arrives.
        val builder = AdLoader.Builder(this, getString(R.string.natives))
                .forUnifiedNativeAd { unifiedNativeAd ->
                    val styles = NativeTemplateStyle.Builder().build()
                    val template: TemplateView = findViewById(R.id.my_template)
                    template.setStyles(styles)
                    template.setNativeAd(unifiedNativeAd)
                    nativeAd?.destroy()
                    nativeAd = unifiedNativeAd
                    // An ad that arrives after the activity is gone is destroyed at once, because
                    // onDestroy has already released the earlier one and will not see this one.
                    if (isDestroyed) {
                        unifiedNativeAd.destroy()
                    }
                }
        val adLoader = builder.build()
        // This asks for up to three native ads, but each one is bound to the same single template.
        // The last ad to arrive is the one shown; each one it replaces is destroyed.
        adLoader.loadAds(AdRequest.Builder().build(), 3)

       val downloadSwitch = findViewById<Switch>(R.id.downloadSwitch)
        // A change to either switch rewrites both stored values, so the two preferences are saved
        // together.
        downloadSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            saveData()
        }
        val waterMarkSwitch = findViewById<Switch>(R.id.WaterMarkSwitch)
        waterMarkSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            saveData()
        }
        val inputLink = findViewById<EditText>(R.id.Linkinput)
        // Fetched once here and read later by the paste button's listener.
        myClipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?

        val action = intent.action
        val type = intent.type
        // Only a plain-text share is handled. Any other action or type leaves the field as it is
        // and starts nothing.
        if (Intent.ACTION_SEND == action && type != null) {
            if ("text/plain" == type) {
                inputLink.setText(extractUrl(intent.getStringExtra(Intent.EXTRA_TEXT).orEmpty()))
                // extractUrl is called again on the same extra rather than reusing the value
                // already put in the field. The sentinel "No Link Found" is what tells the two
                // branches apart, so a link that literally equalled that text would be treated as
                // missing. A share without text reads as empty, which holds no link.
                if (extractUrl(intent.getStringExtra(Intent.EXTRA_TEXT).orEmpty()) == "No Link Found") {
                    Toast.makeText(
                            applicationContext,
                            "No link found in the Pasted text",
                            Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                            applicationContext,
                            "The Link of video Pasted & The Download is starting ... ",
                            Toast.LENGTH_SHORT
                    ).show()
                    // With auto-download off, a shared link only fills the field, and the user has
                    // to press the download button.
                    if (downloadSwitch.isChecked) {
                        // A checked watermark switch sends "NO" and an unchecked one sends "OUI".
                        // The same mapping is used on all three request paths.
                        var water_status = "OUI"
                        if (waterMarkSwitch.isChecked)
                            water_status = "NO";
                        val jsonObject = JSONObject()
                        jsonObject.put("link", extractUrl(intent.getStringExtra(Intent.EXTRA_TEXT).orEmpty()))
                        // The body carries three keys: the extracted link, the package name under
                        // ZDEK13, and the watermark flag.
                        jsonObject.put("ZDEK13", packageName.toString())
                        jsonObject.put("WaterMark", water_status)
                        val jsonObjectRequest = JsonObjectRequest(Request.Method.POST, backendUrl, jsonObject,
                                Response.Listener { response ->
                                    val link = response.getString("link");

                                    // The backend reports failure with the literal string "false"
                                    // in its link field. Any other value is passed to
                                    // startDownloading as a URL.
                                    if (link != "false") {
                                        startDownloading(link)
                                        // Restoring the button here matches the button path, where
                                        // it was disabled while the request ran.
                                        findViewById<Button>(R.id.downloadBtn).isEnabled = true
                                        findViewById<Button>(R.id.downloadBtn).text = "DOWNLOAD"
                                    } else {
                                        Toast.makeText(this@Start_Activity, "Error in downloading from Kwai Video , please send us a message from SETTING page : ERRORXD01", Toast.LENGTH_SHORT).show()
                                        findViewById<Button>(R.id.downloadBtn).isEnabled = true
                                        findViewById<Button>(R.id.downloadBtn).text = "DOWNLOAD"
                                    }

                                  },
                                Response.ErrorListener { error ->
                                    //displaying the error in toast if occur
                                    Toast.makeText(this@Start_Activity, "Error in downloading from Kwai Video, please send us a message from SETTING page : ERRORXD02", Toast.LENGTH_SHORT).show()
                                    findViewById<Button>(R.id.downloadBtn).isEnabled = true
                                    findViewById<Button>(R.id.downloadBtn).text = "DOWNLOAD"
                                })

                        requestQueue.add(jsonObjectRequest)
                    }
                }
            }
        }
        val settings = findViewById<Button>(R.id.setting)
        settings.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Settings opens with no extras, so nothing from this screen's state is passed
                // along.
                val intent: Intent = Intent(this@Start_Activity, Setting_Activity::class.java)
                startActivity(intent)
            }
        })
        MobileAds.initialize(this)
        // Loaded once up front so that an ad may be ready when the videos button is first pressed.
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.artsial)

        mInterstitialAd.loadAd(AdRequest.Builder().build())
        val videos = findViewById<Button>(R.id.videos)
        videos.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent: Intent = Intent(this@Start_Activity, Videos_Activity::class.java)

                // The listener is replaced on each press, so onAdClosed starts the intent built
                // for that press. It also reloads the ad so that the next press can show one.
                mInterstitialAd.adListener = object : AdListener() {
                    override fun onAdClosed() {
                        mInterstitialAd.loadAd(AdRequest.Builder().build())
                        startActivity(intent)
                    }
                }
                // If no ad has loaded yet, the videos screen opens at once and the ad is not
                // waited for.
                if (mInterstitialAd.isLoaded) {
                    mInterstitialAd.show()
                } else {
                    startActivity(intent)
                }

            }
        })


        val download = findViewById<Button>(R.id.downloadBtn)
        download.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                // The button stays disabled while a request is in flight so that repeated presses
                // don't queue duplicates. Every branch below, including Volley's two callbacks,
                // enables it again and restores its label.
                findViewById<Button>(R.id.downloadBtn).isEnabled = false
                findViewById<Button>(R.id.downloadBtn).text = "Wait please"
                if (isNetworkAvailable(this@Start_Activity)) {
                    // Only an empty field is rejected. Whitespace, or text without a link, is sent
                    // as it stands.
                    if (inputLink.text.toString().equals("")) {
                        Toast.makeText(this@Start_Activity, "Please paste the link of Kwai video to download", Toast.LENGTH_LONG).show()
                        findViewById<Button>(R.id.downloadBtn).isEnabled = true
                        findViewById<Button>(R.id.downloadBtn).text = "DOWNLOAD"
                    } else {
                        // initializing our variables here.
                        var water_status = "OUI"
                        if (waterMarkSwitch.isChecked)
                            water_status = "NO";
                        val jsonObject = JSONObject()
                        // Unlike the share and paste paths, the field's text goes in without
                        // extractUrl, so whatever the user typed is sent.
                        jsonObject.put("link", inputLink.text)
                        jsonObject.put("ZDEK13", packageName.toString())
                        jsonObject.put("WaterMark", water_status)
                        val jsonObjectRequest = JsonObjectRequest(Request.Method.POST, backendUrl, jsonObject,
                                Response.Listener { response ->
                                    val link = response.getString("link");

                                    // Same handling as the share path: "false" means the backend
                                    // returned no video link.
                                    if (link != "false") {
                                        startDownloading(link)
                                        findViewById<Button>(R.id.downloadBtn).isEnabled = true
                                        findViewById<Button>(R.id.downloadBtn).text = "DOWNLOAD"
                                    } else {
                                        Toast.makeText(this@Start_Activity, "Error in downloading from Kwai Video , please send us a message from SETTING page : ERRORXD01", Toast.LENGTH_SHORT).show()
                                        findViewById<Button>(R.id.downloadBtn).isEnabled = true
                                        findViewById<Button>(R.id.downloadBtn).text = "DOWNLOAD"
                                    }

                                  },
                                Response.ErrorListener { error ->
                                    //displaying the error in toast if occur
                                    Toast.makeText(this@Start_Activity, "Error in downloading from Kwai Video , please send us a message from SETTING page : ERRORXD02", Toast.LENGTH_SHORT).show()
                                    findViewById<Button>(R.id.downloadBtn).isEnabled = true
                                    findViewById<Button>(R.id.downloadBtn).text = "DOWNLOAD"
                                })

                        requestQueue.add(jsonObjectRequest)


                    }
                } else {
                    // The network is checked before building the request, so with no connection
                    // nothing is sent.
                    Toast.makeText(this@Start_Activity, "Please , Connect to internet", Toast.LENGTH_SHORT).show()
                    findViewById<Button>(R.id.downloadBtn).isEnabled = true
                    findViewById<Button>(R.id.downloadBtn).text = "DOWNLOAD"
                }
            }
        })



        val paste = findViewById<Button>(R.id.PasteBtn)
        paste.setOnClickListener(object : View.OnClickListener {
            @RequiresApi(Build.VERSION_CODES.HONEYCOMB)
            override fun onClick(v: View?) {
                // With an empty clipboard, item is null and item?.text.toString() yields the text
                // "null". That text holds no link, so the "No link found" toast is shown.
                val clip = myClipboard?.primaryClip
                val item = clip?.getItemAt(0)

                // As on the share path, extractUrl runs again for the check, and the sentinel text
                // decides which toast appears.
                inputLink.setText(extractUrl(item?.text.toString()))
                if (extractUrl(item?.text.toString()) == "No Link Found") {
                    Toast.makeText(
                            applicationContext,
                            "No link found in the Pasted text",
                            Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Toast.makeText(
                            applicationContext,
                            "The Link of video Pasted, please wait ... ",
                            Toast.LENGTH_SHORT
                    ).show()
                    // With auto-download on, pasting starts the request immediately and the
                    // download button is not needed.
                    if (downloadSwitch.isChecked) {
                        var water_status = "OUI"
                        if (waterMarkSwitch.isChecked)
                            water_status = "NO";
                        val jsonObject = JSONObject()
                        // The link is extracted again from the clip rather than read back from the
                        // field.
                        jsonObject.put("link", extractUrl(item?.text.toString()))
                        jsonObject.put("ZDEK13", packageName.toString())
                        jsonObject.put("WaterMark", water_status)
                        val jsonObjectRequest = JsonObjectRequest(Request.Method.POST, backendUrl, jsonObject,
                                Response.Listener { response ->
                                    val link = response.getString("link");

                                    if (link != "false") {
                                        startDownloading(link)
                                        findViewById<Button>(R.id.downloadBtn).isEnabled = true
                                        findViewById<Button>(R.id.downloadBtn).text = "DOWNLOAD"
                                    } else {
                                        Toast.makeText(this@Start_Activity, "Error in downloading from Kwai Video , please send us a message from SETTING page : ERRORXD01", Toast.LENGTH_SHORT).show()
                                        findViewById<Button>(R.id.downloadBtn).isEnabled = true
                                        findViewById<Button>(R.id.downloadBtn).text = "DOWNLOAD"
                                    }

                                  },
                                Response.ErrorListener { error ->
                                    //displaying the error in toast if occur
                                    Toast.makeText(this@Start_Activity, "Error in downloading from Kwai Video , please send us a message from SETTING page : ERRORXD02", Toast.LENGTH_SHORT).show()
                                    findViewById<Button>(R.id.downloadBtn).isEnabled = true
                                    findViewById<Button>(R.id.downloadBtn).text = "DOWNLOAD"
                                })

                        requestQueue.add(jsonObjectRequest)
                    }
                }
            }
        })
        // Storage permission is requested only on Android M and later, where runtime grants exist,
        // and only while it is denied. The answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_DENIED
            ) {
                requestPermissions(
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        STORAGE_PERMISSION_CODE
                )
            }
        }
    }

     /**
      * Called from the response listeners with the backend's link. Each call enqueues one
      * DownloadManager job, and only the first call registers the completion receiver.
      */
     internal fun startDownloading(link:String) {
        // An empty link only shows a toast, and nothing is enqueued or registered.
        if(link == "") {
            Toast.makeText(this@Start_Activity, "Please paste the link of Kwai Video video to download", Toast.LENGTH_LONG).show()
        }
        else{
            //create directory KwaiVid2 if it doesn't exist
            val dirPath: String = "/KwaiVid2/"
            val projDir: File = File(dirPath)

            if(!projDir.isDirectory()) {
                projDir.mkdir()
                projDir.mkdirs()
            }
            val generator = Random()

            //------------------------ Starting Download

            val request = DownloadManager.Request(Uri.parse(link))
            // Both mobile and Wi-Fi are allowed, so the download is not held back waiting for
            // Wi-Fi.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or
                    DownloadManager.Request.NETWORK_WIFI)
            //set the title of this download, to be displayed in notifications
            request.setTitle("Kwai Video Downloader")
            //set a description of this download, to be displayed in notifications
            request.setDescription("The video is downloading ...")
            // Asks for the finished file to be scanned so that media apps can list it.
            request.allowScanningByMediaScanner()
            //set visibility state of the download in the Downloads UI
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            // the file is named after the Random instance's string form
            request.setDestinationInExternalFilesDir(this@Start_Activity, dirPath, generator.toString() + ".mp4")
            //get download service and enqueue file
            val manager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
            // The id that enqueue returns is not kept, so onComplete treats every completion
            // broadcast alike.
            manager.enqueue(request)
            Toast.makeText(this, "Start Downloading ...", Toast.LENGTH_LONG).show()
            // The receiver is registered with the first started download only, so each completion
            // gives one toast and one count increment.
            if (!receiving) {
                this.registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
                receiving = true
            }
        }
    }
    /**
     * Runs on each ACTION_DOWNLOAD_COMPLETE broadcast for as long as startDownloading's
     * registration lasts, which ends in onDestroy.
     */
    var onComplete: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctxt: Context, intent: Intent) {
            Toast.makeText(ctxt, "Download Finished", Toast.LENGTH_LONG).show()
            // "STATUS" is the shared preference file also written by saveData, saveDownloadCount and
            // disableRate. RATE_STATUS defaults to true, so the rate dialog appears after each
            // finished download until clickRate stores false.
            val prefs: SharedPreferences = this@Start_Activity.getSharedPreferences("STATUS", MODE_PRIVATE)
            // A missing count reads as 0, so the first finished download stores 1.
            val count: Int = prefs.getInt("COUNT_DOWNLOAD", 0)
            val showRate: Boolean = prefs.getBoolean("RATE_STATUS", true)
            if (showRate){
            // The dialog shows only the inflated dialog_rate layout, with no title or buttons
            // added by the builder.
            val alert = AlertDialog.Builder(this@Start_Activity)
            alert.setView(this@Start_Activity.getLayoutInflater().inflate(R.layout.dialog_rate, null));
            alert.show()
            }
            // The stored count only goes up by one per broadcast received. For example, a stored 4
            // becomes 5.
            saveDownloadCount(count + 1)
        }
    }
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        // Only the storage request is handled. A grant needs no action, and anything else shows
        // "Permission Denied", including an empty result from a cancelled request.
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_LONG).show()
            }
        }
    }
    /**
     * From Android Q on, a network counts only if it has a cellular, Wi-Fi or Ethernet transport,
     * and any other transport falls through to false. Earlier versions check activeNetworkInfo and
     * whether it is connected.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        // A null context returns false without any logging.
        if (context == null) return false
        val connectivityManager = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (networkCapabilities != null) {
                    when {
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> return true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> return true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> return true
                    }
                }
            } else {
                // An exception here is logged and the method goes on to return false.
                try {
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                        Log.i("update_statut", "Network is available : true")
                        return true
                    }
                } catch (e: Exception) {
                    Log.i("update_statut", "" + e.message)
                }
            }
        }
        Log.i("update_statut", "Network is available : FALSE ")
        return false
    }
    /**
     * The rate dialog is turned off before the store page opens, so even when no store is
     * installed the dialog stops appearing after downloads.
     */
    fun clickRate(view: View) {
        disableRate()
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)
                )
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, "There is no app store installed on your device.", Toast.LENGTH_LONG).show()
        }
    }
    /**
     * Opens the named package if it is installed. A null launch intent is turned into
     * NameNotFoundException, so a missing app always reaches the store fallback.
     */
    fun OpenLikee(view: View) {
        val intent: Intent? = getPackageManager().getLaunchIntentForPackage("com.kwai.video")
        try {
            if(intent!=null) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER)

                startActivity(intent)
            }else
                throw PackageManager.NameNotFoundException()

        }catch (e:PackageManager.NameNotFoundException){
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.kwai.video")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, "There is no app store installed on your device.", Toast.LENGTH_LONG).show()
            }
        }
    }
    fun extractUrl(input: String): String {

        // Prepare the list of words from a given phrase.
        val words: List<String> = input.split(" ")

//Declare variable to store required result.
        var url = "No Link Found"

//Loop through the array to check url.
        for (i in words.indices) {
            if (words[i].contains("www.") || words[i].contains("https://") || words[i].contains("http://")) {

             // Store the result.
                url = words[i]
            }
        }
        return url
    }
    /**
     * Reads both switches from the view rather than from the listener arguments, so the call that
     * saves one switch also saves the other's current state.
     */
    fun saveData(){
        val prefs : SharedPreferences = getSharedPreferences("STATUS", MODE_PRIVATE)
        val editor: SharedPreferences.Editor = prefs.edit()
        val downloadSwitch = findViewById<Switch>(R.id.downloadSwitch)
        editor.putBoolean("AUTO_DOWNLOAD", downloadSwitch.isChecked)
        val waterMarkSwitch = findViewById<Switch>(R.id.WaterMarkSwitch)
        editor.putBoolean("WATERMARK", waterMarkSwitch.isChecked)
        // apply writes in the background, so the change is visible to later reads in this process
        // right away even before it reaches disk.
        editor.apply()
    }
    /**
     * Overwrites the stored count with the given value. onComplete supplies the previous count
     * plus one.
     */
    fun saveDownloadCount(count: Int){
        val prefs : SharedPreferences = getSharedPreferences("STATUS", MODE_PRIVATE)
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putInt("COUNT_DOWNLOAD", count)

        editor.apply()
    }

    /**
     * Stores false under RATE_STATUS, the key that onComplete reads with a default of true, so the
     * rate dialog no longer appears.
     */
    fun disableRate(){
        val prefs : SharedPreferences = getSharedPreferences("STATUS", MODE_PRIVATE)
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putBoolean("RATE_STATUS", false)
        editor.apply()
    }
    /**
     * Releases the native ad and, only if startDownloading registered it, the receiver.
     * Unregistering a receiver that was never registered would throw IllegalArgumentException.
     */
    override fun onDestroy() {
        nativeAd?.destroy()
        if (receiving) {
            unregisterReceiver(onComplete)
        }
        super.onDestroy()
    }

    /**
     * Static, so the queue outlives any one activity instance and is shared by later ones.
     */
    companion object {
        private var sharedQueue: RequestQueue? = null
    }

    /**
     * On first run, with nothing stored yet, the watermark switch starts off and auto-download
     * starts on.
     */
    private fun loadData(){
        val prefs : SharedPreferences = getSharedPreferences("STATUS", MODE_PRIVATE)
        val waterMark = prefs.getBoolean("WATERMARK", false)
        val autoDownload = prefs.getBoolean("AUTO_DOWNLOAD", true)

        val downloadSwitch = findViewById<Switch>(R.id.downloadSwitch)
        downloadSwitch.isChecked = autoDownload
        val waterMarkSwitch = findViewById<Switch>(R.id.WaterMarkSwitch)
        waterMarkSwitch.isChecked = waterMark

    }


}
