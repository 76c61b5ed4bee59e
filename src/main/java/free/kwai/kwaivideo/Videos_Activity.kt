/*
 * Shows the .mp4 files from the KwaiVid2 folder under the app's external files directory as a
 * grid, newest first. onCreate collects the paths through getListFiles and either shows the
 * novideos message or hands the paths to GridAdapter. Each cell plays its file in VideoActivity,
 * deletes it, or shares it through a FileProvider URI. Deleting restarts this activity so the
 * folder is read again.
 */
package free.kwai.kwaivideo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_videos.*
import kotlinx.android.synthetic.main.row_grid.view.*

import java.io.File

class Videos_Activity : AppCompatActivity() {
    private var adapter: GridAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_videos)
        val directory =  File(getExternalFilesDir(null)?.getAbsolutePath() + "/KwaiVid2/")
        // mkdirs also creates missing parent folders, and returns false without failing when the
        // folder already exists.
        directory.mkdirs()
        if (!directory.isDirectory){
            directory.mkdirs()
        }
        val files: List<File> = getListFiles(directory)
        val list = ArrayList<String>()
        for (element in files){
            list.add(element.absolutePath)
        }
        // An empty folder shows the novideos message and leaves the grid without an adapter.
        if(list.size==0){
            novideos.visibility= View.VISIBLE
        }else{
            novideos.visibility= View.GONE
            gridView.adapter=GridAdapter(this,list)
        }


        setting.setOnClickListener {
            var intent = Intent(this, Setting_Activity::class.java)
            startActivity(intent);
        }
        home.setOnClickListener {
            var intent = Intent(this, Start_Activity::class.java)
            startActivity(intent);
        }


    }
    /**
     * Only extensions exactly equal to "mp4" are kept, so a.MP4 is left out. Sorting by
     * lastModified descending turns times 100, 300, 200 into 300, 200, 100.
     */
    private fun getListFiles(parentDir: File): List<File> {
        val inFiles = parentDir.listFiles().filter { it.extension=="mp4" }.toMutableList()
        if (inFiles.size>1) {
            inFiles.sortByDescending { it.lastModified() }
        }

        return inFiles
    }
    /**
     * A new row_grid view is built for every position. Each click listener captures its position,
     * which indexes my_array of absolute paths in newest-first order.
     */
    class GridAdapter(context: Context, array: ArrayList<String>): BaseAdapter(){
        val my_array=array
        val my_context=context;
        override fun getCount(): Int {
            return my_array.size
        }

        override fun getItem(position: Int): Any {
            return "";
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Passing parent with false takes layout params from the grid without attaching the
            // row, since the grid adds it itself.
            var view: View = LayoutInflater.from(my_context).inflate(R.layout.row_grid, parent, false)
            Glide.with(my_context)
                .asBitmap()
                .load(my_array.get(position))
                .into(view.imageVideo)
            view.imageVideo.setOnClickListener({
                var intent = Intent(my_context, VideoActivity::class.java)
                intent.putExtra("video",my_array.get(position))
                my_context.startActivity(intent);
            })
            // After the file is deleted, Videos_Activity is started again so the grid is rebuilt
            // from the folder, and this one, with the old grid, finishes.
            view.remove.setOnClickListener({
                var file: File = File(my_array.get(position))
                if (file.exists()){
                    file.delete()
                }
                // The cast to Activity holds because Videos_Activity creates this adapter with
                // itself as the context.
                var intent = Intent(my_context, Videos_Activity::class.java)
                my_context.startActivity(intent);
                (my_context as Activity).finish()
            })
            // The authority, package name plus ".fileprovider", must match a FileProvider declared
            // for the app, or getUriForFile throws.
            view.share.setOnClickListener({
                // The share intent carries a content URI of the file, which the receiving app may read.
                var videoUri:Uri =  FileProvider.getUriForFile(my_context, my_context.packageName + ".fileprovider", File(my_array.get(position)))
                var shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = "video/mp4"
                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                my_context.startActivity(Intent.createChooser(shareIntent, "Share to"))
            })
            return view;
        }
    }
}
