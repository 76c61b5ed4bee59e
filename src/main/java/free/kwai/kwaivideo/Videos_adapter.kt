package free.kwai.kwaivideo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView

/**
 * An ArrayAdapter over Videos items, built with the layout resource passed to the constructor.
 */
class Videos_adapter: ArrayAdapter<Videos> {
    private val getContext: Context
    private val Vid_item:ArrayList<Videos>
    private val id:Int
    constructor(context: Context, resource:Int, objects: ArrayList<Videos>): super(context,resource,objects){
        getContext = context
        id = resource
        Vid_item = objects
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The row view comes from ArrayAdapter's default handling of that resource and is returned
        // unchanged.
        val v = super.getView(position, convertView, parent)



        return v
    }

    class ViewHolder {
        internal var img: ImageView? = null




    }
}
