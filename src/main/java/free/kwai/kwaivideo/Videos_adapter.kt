/*
 * Wraps a list of Videos in an ArrayAdapter and keeps the context, layout id and list in fields.
 * getView defers to ArrayAdapter's default, which writes each item's toString into a TextView from
 * the given layout.
 */
package free.kwai.kwaivideo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView

class Videos_adapter: ArrayAdapter<Videos> {
    private val adapterContext: Context
    private val videos:ArrayList<Videos>
    private val id:Int
    constructor(context: Context, resource:Int, objects: ArrayList<Videos>): super(context,resource,objects){
        adapterContext = context
        id = resource
        videos = objects
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return super.getView(position, convertView, parent)
    }

    class ViewHolder {
        internal var img: ImageView? = null




    }
}
